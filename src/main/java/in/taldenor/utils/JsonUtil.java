package in.taldenor.utils;

import android.util.Log;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class JsonUtil {
	private static final String TAG = JsonUtil.class.getName();
	
	/**
	 * This method will convert given model class object into String JSON
	 * Format
	 * 
	 * @param object
	 *            any Model class object need to be converted into String
	 * @return JSON format of object in String
	 */
	public static String toJson(Object object) {
		ObjectMapper mapper = new ObjectMapper();
		try {
			return mapper.writeValueAsString(object);
		} catch (JsonGenerationException e) {
			Log.e(TAG, "Error in Converting Model to Json", e);
		} catch (JsonMappingException e) {
			Log.e(TAG, "Error in Converting Model to Json", e);
		} catch (IOException e) {
			Log.e(TAG, "Error in Converting Model to Json", e);
		}
		return null;
	}
	
	
	/**
	 * This method will Convert and JSON String into given Model Class Object
	 * using Generics
	 * 
	 * @param json
	 *            json in String to be converted
	 * @param object
	 *            the Model class object to be filled
	 * @return object of expected Type
	 */
	public static <T> Object toModel(String json, Class<T> object) {
		ObjectMapper mapper = new ObjectMapper();
		try {
			return mapper.readValue(json, object);
		} catch (JsonGenerationException e) {
			Log.e(TAG, "Error in Converting JSON to Model", e);
		} catch (JsonMappingException e) {
			Log.e(TAG, "Error in Converting JSON to Model", e);
		} catch (IOException e) {
			Log.e(TAG, "Error in Converting JSON to Model", e);
		}
		return null;
	}
	
	/**
	 * This method will Convert and JSON String into the type given by a
	 * TypeReference
	 * 
	 * @param json
	 *            json in String to be converted
	 * @param typeReference
	 *            the type to convert into
	 * @return object of expected Type
	 */
	public static <T> Object convertJacksonJSONToModel(String json,
			TypeReference typeReference) {
		ObjectMapper mapper = new ObjectMapper();
		try {
			return mapper.readValue(json, typeReference);
		} catch (JsonGenerationException e) {
			Log.e(TAG, "Error in json generation", e);
		} catch (JsonMappingException e) {
			Log.e(TAG, "Error in convert json to model", e);
		} catch (IOException e) {
			Log.e(TAG, "Input Output Exception", e);
		}
		return null;
	}
}
