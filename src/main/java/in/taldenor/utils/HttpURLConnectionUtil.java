package in.taldenor.utils;

import android.util.Log;

import in.taldenor.models.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * This class is Util class for making Http URL Connections for various purpose
 */
public class HttpURLConnectionUtil {
	private static final String GET = "GET";
	private static final String POST = "POST";
	public static final String TAG = HttpURLConnectionUtil.class.getName();
	public static final String CONTENT_TYPE = "Content-type";
	public static final String HEADER_ACCEPT = "Accept";
	private static final String STRING_CODE_FORMATE = "UTF-8";
	public static final String TOKEN = "Token";

	/**
	 * This will call post data for web service
	 * 
	 * @param url
	 *            webservice URL
	 * @param token
	 *            value of the Token header, not set when null
	 * @param contentType
	 *            value of the Content-type header
	 * @param objectParams
	 *            parameters sent in the body as key value pairs
	 * @return the Response, or null if the request failed
	 */
	public static Response post(String url, String token, String contentType,
			HashMap<String, String> objectParams) {
		
		Log.i(TAG, url);
		Response httpObj = null;
		try {
			URL webServiceUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) webServiceUrl
					.openConnection();
			Log.i(TAG, "connection open");
			conn.setRequestMethod(POST);

			if (token != null) {
				conn.setRequestProperty(TOKEN, token);
			}
			conn.setRequestProperty(CONTENT_TYPE, contentType);
			conn.setDoInput(true);
			conn.setDoOutput(true);

			if (objectParams != null) {
				OutputStream os = conn.getOutputStream();
				String body = getBody(objectParams);
				byte[] outputInBytes = body.getBytes(STRING_CODE_FORMATE);
				os.write(outputInBytes);
				os.close();
			}
			conn.connect();
			Log.i(TAG, "Connection Connected");

			httpObj = new Response();
			httpObj.setStatusCode(conn.getResponseCode());
			Log.i(TAG, conn.getResponseCode() + "");

			httpObj.setInputStream(getResponseStream(conn));

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return httpObj;
	}

	public static Response postForJson(String url, String token,
			String contentType, String jsonData) {

		Log.i(TAG, url);
		Response httpObj = null;
		try {
			URL webServiceUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) webServiceUrl
					.openConnection();
			Log.i(TAG, "Connection open");
			conn.setRequestMethod(POST);

			if (token != null) {
				conn.setRequestProperty(TOKEN, token);
			}
			conn.setRequestProperty(CONTENT_TYPE, contentType);
			conn.setDoInput(true);
			conn.setDoOutput(true);

		
				OutputStream os = conn.getOutputStream();
				byte[] outputInBytes = jsonData.getBytes(STRING_CODE_FORMATE);
				os.write(outputInBytes);
				os.close();
		
			conn.connect();
			Log.i(TAG, "Connection Connected");

			httpObj = new Response();
			httpObj.setStatusCode(conn.getResponseCode());

			httpObj.setInputStream(getResponseStream(conn));

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return httpObj;
	}

	/**
	 * The body of the answer: the error stream for a 4xx or 5xx status, whose input stream throws.
	 */
	private static InputStream getResponseStream(HttpURLConnection conn) throws IOException {
		return conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
	}

	/**
	 * This method will return the String of URL-encoded key value pairs using & seperator
	 * 
	 * @param hashMap
	 *            hashMap add as key value pair.
	 * @return it will return the String of key value pair seperated by & sign
	 */
	private static String getBody(HashMap<String, String> hashMap) throws UnsupportedEncodingException {
		if (hashMap == null) {
			return null;
		} else {
			String body = "";
			Set<String> set = hashMap.keySet();
			Iterator<String> iterator = set.iterator();
			while (iterator.hasNext()) {
				if (!body.equals("")) {
					body += "&";
				}
				String key = iterator.next();
				body += URLEncoder.encode(key, STRING_CODE_FORMATE) + "="
						+ URLEncoder.encode(String.valueOf(hashMap.get(key)), STRING_CODE_FORMATE);
			}
			return body;
		}
	}

	/**
	 * This will make a get request for web service
	 * 
	 * @param url
	 *            web service URL
	 * @return the Response, or null if the request failed
	 */
	public static Response get(String url, String token, String contentType) {
		Log.i(TAG, url);
		Response httpObj = null;
		try {
			URL webServiceUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) webServiceUrl
					.openConnection();
			Log.i(TAG, "Connection Open");
			conn.setRequestMethod(GET);
			if (token != null) {
				conn.setRequestProperty(TOKEN, token);
			}
			conn.setRequestProperty(CONTENT_TYPE, contentType);
			conn.setDoInput(true);

			conn.connect();
			Log.i(TAG, "Connection Connected");

			httpObj = new Response();
			httpObj.setStatusCode(conn.getResponseCode());
			Log.i(TAG, conn.getResponseCode() + "");
			httpObj.setInputStream(getResponseStream(conn));

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return httpObj;
	}
}
