package in.taldenor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import in.taldenor.R;
import in.taldenor.activities.LoginActivity;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;

/**
 * Dialogs shared by the screens.
 */
public class Dialog {

	/**
	 * Tells the user that the server refused the api key. OK logs the user out and opens the login
	 * screen in place of the current task.
	 */
	public static void showDialogForUnauthorizedUser(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.app_name));
		builder.setMessage(context.getResources().getString(R.string.unauthorized));
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				TaldenorSharedPrefrence.getInstance(context).setApiKey("");
				TaldenorSharedPrefrence.getInstance(context).setUserLogin(false);
				Intent intent = new Intent(context, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				dialog.dismiss();
				((Activity) context).finish();
			}
		});
		builder.create().show();
	}
}
