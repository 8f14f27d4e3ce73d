package in.taldenor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Util class for images.
 *
 */
public class ImageUtils {

	private static final int IMAGE_QURALITY = 100;

	/**
	 * Download Image from the Given URL 
	 * @param URL
	 * @return the decoded Bitmap
	 */
	public static Bitmap getImageFromInputStream(String URL) {
		InputStream inputStream = StreamUtility.getStream(URL);
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				Log.d(ImageUtils.class.getName(), "Error closing the image stream", e);
			}
		}
		return bitmap;
	}

	/**
	 * Returns the Uri of the local file for the image at the given url, or null if the folder cannot be created.
	 */
	public static Uri getBitmapUri(Context context, String url) {
		File file = getFile(context, url);
		return file == null ? null : Uri.fromFile(file);
	}

	/**
	 * This method will return the Bitmap name
	 * @param URL
	 * @return downloaded Image name
	 */
	private static String getBitmapNameFromUrl(String URL) {
		return URL.split("/")[URL.split("/").length - 1];
	}

	/**
	 * This method will store Image in File's System.
	 * @param context
	 * @param image
	 * @param url
	 * @throws IOException
	 */
	public static void storeImage(Context context, Bitmap image, String url)
			throws IOException {
		File pictureFile = getFile(context, url);
		if (pictureFile == null) {
			Log.d(ImageUtils.class.getName(),
					"Error creating media file, check storage permissions: ");
			return;
		}
		FileOutputStream fos = new FileOutputStream(pictureFile);
		image.compress(Bitmap.CompressFormat.PNG, IMAGE_QURALITY, fos);
		fos.close();
	}

	/**
	 * Returns the file in the app's external storage folder named after the
	 * last path segment of the url, or null if the folder cannot be created.
	 */
	private static File getFile(Context context, String url) {
		String FILE_ROOT_PATH = "/Android/data/"
				+ context.getPackageName() + "/Files";
		File mediaStorageDir = new File(
				Environment.getExternalStorageDirectory() + FILE_ROOT_PATH);
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				return null;
			}
		}
		String imageName = getBitmapNameFromUrl(url);
		return new File(mediaStorageDir.getPath() + File.separator
				+ imageName);
	}

	/**
	 * Checks whether the image for the given url is already stored.
	 */
	public static boolean isImageExists(Context context, String url) {
		File file = getFile(context, url);
		return file != null && file.exists();
	}
}
