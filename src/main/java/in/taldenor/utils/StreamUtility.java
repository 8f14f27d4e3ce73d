package in.taldenor.utils;

import android.util.Log;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads the bodies of the server's answers.
 */
public class StreamUtility {
	private static final String TAG = StreamUtility.class.getName();

	/**
	 * @return the stream read as UTF-8 text, "" when it is null or cannot be read
	 */
	public static String convertStreamToString(InputStream inputStream) {
		if (inputStream == null) {
			return "";
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			inputStream.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			Log.e(TAG, "Error in reading the stream", e);
			return "";
		}
	}

	/**
	 * @return the JSON of the stream mapped to the given type, or null when it cannot be mapped
	 */
	public static <T> T mapResponseToModel(InputStream inputStream, TypeReference<T> typeReference) {
		if (inputStream == null) {
			return null;
		}
		try {
			return new ObjectMapper().readValue(inputStream, typeReference);
		} catch (IOException e) {
			Log.e(TAG, "Error in mapping the response to the model", e);
			return null;
		}
	}

	/**
	 * @return the stream of the url, or null when it cannot be opened
	 */
	public static InputStream getStream(String url) {
		try {
			return new URL(url).openStream();
		} catch (IOException e) {
			Log.e(TAG, "Error in opening " + url, e);
			return null;
		}
	}
}
