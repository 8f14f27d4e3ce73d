/*
 * Asks the server for the current Android app version and hands it to the listener on success.
 * doInBackground parses a 200 body with org.json into a CurrentAppVersion. onPostExecute delivers
 * that object, or shows a bad-request toast for 400. Every other outcome ends in the
 * connection-error toast.
 */
package in.taldenor.asyntasks;

import android.content.Context;
import android.os.AsyncTask;

import in.taldenor.R;
import in.taldenor.listeners.OnAsynTaskFinishedListener;
import in.taldenor.models.AsynTaskData;
import in.taldenor.models.CurrentAppVersion;
import in.taldenor.models.Response;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.StreamUtility;
import in.taldenor.utils.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the Android version string from the TaldeNor, Android, version path of the JSON response. It
 * shows no progress dialog.
 */
public class GetCurrentAppVersionAsynTask extends AsyncTask<Void, Void, CurrentAppVersion> {
	
	private Context mContext;
	/**
	 * Stays 0 when no response arrives, so that case takes the final else branch.
	 */
	private int mStatusCode;
	private static final String TALDENOR = "TaldeNor";
	private static final String ANDROID = "Android";
	private static final String VERSION = "version";
	
	public GetCurrentAppVersionAsynTask(Context context){
		mContext = context;
	}
	
	@Override
	protected CurrentAppVersion doInBackground(Void... params) {
		CurrentAppVersion currentAppVersion = null;
		Response response = WebServices.getCurrentAppVersion();
		if (response != null) {
			mStatusCode = response.getStatusCode();
			if(mStatusCode == 200){
				String jsonString = StreamUtility.convertStreamToString(response.getInputStream());
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					// getJSONObject and getString throw JSONException when a key is missing or has
					// the wrong type. A 200 body with no version field, for example, leaves the
					// result null and ends in the connection-error toast.
					JSONObject taldenor = jsonObject.getJSONObject(TALDENOR);
					JSONObject android = taldenor.getJSONObject(ANDROID);
					currentAppVersion = new CurrentAppVersion();
					currentAppVersion.setVersion(android.getString(VERSION));
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
           
			}
		}
		return currentAppVersion;
	}

	@Override
	protected void onPostExecute(CurrentAppVersion result) {
		super.onPostExecute(result);
		if( result != null){
			if( mStatusCode == 200){
				// The listener is called without a null check, so it must be set before execute.
				mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(GetCurrentAppVersionAsynTask.class.getName(), result));
			}
		}else if( mStatusCode == 400){
			AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.bad_request));
		}else{
			AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.internet_connection_error));
		}
	}
	
	private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;
	
	public void setOnAsynTaskFinishedListener(OnAsynTaskFinishedListener asynTaskFinishedListener) {
		mOnAsynTaskFinishedListener = asynTaskFinishedListener ;
	}

	public void clearOnAsynTasskFinishedListener(){
		mOnAsynTaskFinishedListener = null;
	}

}
