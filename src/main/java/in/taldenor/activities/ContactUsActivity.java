/*
 * Lets the user type feedback and send it with SendFeedbackAsynTask from the proceed toolbar item.
 * Sending only starts if a network is available and the trimmed text is not empty. The task
 * reports a status code back through onAsynTaskFinished: 200 clears the field and shows a success
 * toast, 401 opens the unauthorized-user dialog, and any other value shows a failure toast. Only a
 * Flurry session is recorded, opened in onStart and closed in onStop.
 */
package in.taldenor.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import in.taldenor.R;
import in.taldenor.asyntasks.SendFeedbackAsynTask;
import in.taldenor.controller.ConnectivityController;
import in.taldenor.listeners.OnAsynTaskFinishedListener;
import in.taldenor.models.AsynTaskData;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.Dialog;

public class ContactUsActivity extends ActionBarActivity implements OnAsynTaskFinishedListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		toolbar.setBackgroundColor(getResources().getColor(
				R.color.taldenor_tool_bar_color));
		TextView titleTextView = (TextView) toolbar
				.findViewById(R.id.toolbar_title);
		setSupportActionBar(toolbar);
		
		AndroidUtils.setCustomFont(this, titleTextView, "MuseoSansRounded-700.otf");
		
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.back_icon);

		titleTextView.setText(getResources().getString(R.string.contact_us));
		
		AndroidUtils.setCustomFont(this,
				(TextView) findViewById(R.id.taldenor_serve_message_text_view),
				"MuseoSans_500.ttf");
		
		AndroidUtils.setCustomFont(this,
				(TextView) findViewById(R.id.taldenor_feedback_message_text_view),
				"MuseoSans_500.ttf");
		
		// R.id.feedback is the EditText that callAsynTask reads, so the font applies to the typed
		// text too.
		AndroidUtils.setCustomFont(this,
				(TextView) findViewById(R.id.feedback),
				"MuseoSans_500.ttf");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_api_id));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.proceed, menu);

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		
		case android.R.id.home:
			finish();
			break;
		case R.id.proceed:
			// Connectivity is checked before the text is read, so when offline with an empty field
			// the user sees the connection error, not the empty-text prompt.
			if (ConnectivityController.isNetworkAvailable(this)) {
				callAsynTask();
			} else {
				AndroidUtils.showToast(this,getResources().getString(R.string.internet_connection_error));
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void callAsynTask() {
		// Trimming makes whitespace-only input count as empty. For example, "   " becomes "" and
		// produces the enter_feedback toast.
		String feedback = ((EditText) findViewById(R.id.feedback)).getText().toString().trim();
	
		if (TextUtils.isEmpty(feedback)) {
			AndroidUtils.showToast(this,getResources().getString(R.string.enter_feedback));
		} else {
			SendFeedbackAsynTask feedbackAsynTask = new SendFeedbackAsynTask(this, feedback);
			feedbackAsynTask.setOnAsynTaskFinishedListener(this);
			feedbackAsynTask.execute();
		}
	}
	
	@Override
	public void onAsynTaskFinished(AsynTaskData asynTaskData) {
		
		if (asynTaskData.getAsynTaskName().equals(SendFeedbackAsynTask.class.getName())) {
			// The payload is unboxed to an int and compared with status codes; 200 and 401 are the
			// only values treated specially.
			if ((Integer) asynTaskData.getData() == 200) {
				AndroidUtils.showToast(this,getResources().getString(R.string.feedback_send_successfuliy));
				((EditText) findViewById(R.id.feedback)).setText("");
			} else if ((Integer) asynTaskData.getData() == 401) {
				Dialog.showDialogForUnauthorizedUser(this);
			} else {
				AndroidUtils.showToast(this,getResources().getString(R.string.feedback_send_unsuccessfuliy));
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
