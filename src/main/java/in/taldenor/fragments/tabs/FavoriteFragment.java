/*
 * Shows the user's favorite businesses as a list, with a placeholder when there are none, and lets
 * the user open or remove an entry. A long press asks for confirmation. When online, it starts
 * RemoveFavoriteAsynTask with this fragment as its listener. onAsynTaskFinished then stores the
 * removal, reloads the list and sends a "delete favorite" local broadcast. A receiver, registered
 * in onCreate and unregistered in onDestroy, reloads the list when an "add favorite" broadcast
 * arrives.
 */
package in.taldenor.fragments.tabs;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import in.taldenor.R;
import in.taldenor.TaldenorApplication;
import in.taldenor.activities.BusinessDetailActivity;
import in.taldenor.adapters.FavoriteListAdapter;
import in.taldenor.asyntasks.RemoveFavoriteAsynTask;
import in.taldenor.controller.TaldenorDataController;
import in.taldenor.controller.ConnectivityController;
import in.taldenor.listeners.OnAsynTaskFinishedListener;
import in.taldenor.models.AsynTaskData;
import in.taldenor.models.Business;
import in.taldenor.models.UserFavorite;
import in.taldenor.service.UserRecentServiceService;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.Dialog;
import in.taldenor.utils.ConstantsUtils;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment implements OnAsynTaskFinishedListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener{

	/**
	 * Favorites as last read from TaldenorDataController. The click handlers look up rows by
	 * position in this list, so it has to match the list the adapter was given.
	 */
	private ArrayList<Business> mBusinesses;
	private ListView mFavoriteListView;
	private FavoriteListAdapter mFavoriteListAdapter;
	private View mView;

	public static Fragment getInstance(String fragmentName) {
		return new FavoriteFragment();
	}
	
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Listens for the "add favorite" broadcast that RecentFragment sends after storing a new
		// favorite. It is paired with the unregister in onDestroy.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("add favorite"));
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.fragment_business_category, container, false);
		mBusinesses = TaldenorDataController.getInstance(getActivity()).getUserFavorites();
		AndroidUtils.setCustomFont(getActivity(), (TextView) mView.findViewById(R.id.place_holder_header), "MuseoSansRounded-300.otf");
		AndroidUtils.setCustomFont(getActivity(), (TextView) mView.findViewById(R.id.place_holder_description), "MuseoSans_500.ttf");
		mFavoriteListView = (ListView) mView.findViewById(R.id.category_list);
		// With zero favorites, the list view is hidden and the placeholder texts are filled in and
		// shown. The adapter is still set below, so later reloads only need to update it.
		if(mBusinesses.size() == 0 ) {
			mFavoriteListView.setVisibility(View.GONE);
			showPlaceHolder();
		} else {
			mFavoriteListView.setVisibility(View.VISIBLE);
			mView.findViewById(R.id.place_holder_layout).setVisibility(View.GONE);
		}
		mFavoriteListAdapter = new FavoriteListAdapter(getActivity(), mBusinesses);
		mFavoriteListView.setAdapter(mFavoriteListAdapter);
		mFavoriteListView.setOnItemLongClickListener(this);
		mFavoriteListView.setOnItemClickListener(this);
		return mView;
	}

	@Override
	public void onAsynTaskFinished(AsynTaskData asynTaskData) {
		// Only removal results are handled; results carrying any other task name are ignored.
		if (asynTaskData.getAsynTaskName().equals(RemoveFavoriteAsynTask.class.getName())) {
			// -1 signals an unauthorized user
			if ((Integer)asynTaskData.getData() == -1) {
				if (isAdded()) {
					Dialog.showDialogForUnauthorizedUser(getActivity());
				}
			} else {
				// The removal is stored even when the screen was left before the answer came, so the
				// application context is used.
				Context context = TaldenorApplication.getInstance();
				// A removal stores the flag 1, while RecentFragment stores 0 when a favorite is
				// added.
				TaldenorDataController.getInstance(context).setUserFavorite(new UserFavorite((Integer) asynTaskData.getData(), (byte) 1));
				mBusinesses = TaldenorDataController.getInstance(context).getUserFavorites();
				// This is sent before the isAdded check, so RecentFragment reloads its recent list
				// even when this fragment is no longer attached.
				Intent sendBroadcastIntent = new Intent("delete favorite");
				LocalBroadcastManager.getInstance(context).sendBroadcast(sendBroadcastIntent);
				if (!isAdded()) {
					return;
				}
				// Example: removing the only favorite reloads an empty list, so the list view is
				// hidden and the placeholder shown. The adapter keeps its old rows, but they are
				// no longer visible.
				if (mBusinesses.size() == 0) {
					mFavoriteListView.setVisibility(View.GONE);
					showPlaceHolder();
				} else {
					mFavoriteListAdapter.setUserFavorites(mBusinesses);
					mFavoriteListAdapter.notifyDataSetChanged();
				}
			}

		}
	}

	/**
	 * Context and listener are passed in explicitly. Yes starts the removal only when a network is
	 * available and otherwise shows a toast; the dialog is closed either way. The listener
	 * receives the task's result.
	 */
	private static void showDialogForDeleteFavorite(final Context context, String title, String message, final int businessId,
			final OnAsynTaskFinishedListener onAsynTaskFinishedListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(true);

		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {


			public void onClick(DialogInterface dialog, int id) {
				if (ConnectivityController.isNetworkAvailable(context)) {
					RemoveFavoriteAsynTask favoriteAsynTask = new RemoveFavoriteAsynTask(context, businessId);
					favoriteAsynTask.setOnAsynTaskFinishedListener(onAsynTaskFinishedListener);
					favoriteAsynTask.execute();
				} else {
					AndroidUtils.showToast(context, context.getResources().getString(R.string.internet_connection_error));
				}
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		builder.create().show();
	}

	/**
	 * Reloads favorites on an "add favorite" broadcast. When the reload is non-empty, it hides the
	 * placeholder and shows the list, which covers adding a first favorite while the placeholder
	 * is on screen.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mBusinesses = TaldenorDataController.getInstance(getActivity()).getUserFavorites();
			if(mBusinesses.size() != 0) {
				mFavoriteListView.setVisibility(View.VISIBLE);
				mView.findViewById(R.id.place_holder_layout).setVisibility(View.GONE);
				mFavoriteListAdapter.setUserFavorites(mBusinesses);
				mFavoriteListAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
		// The business id is read from mBusinesses at the pressed position and handed through the
		// dialog to the removal task.
		showDialogForDeleteFavorite(getActivity(), getResources().getString(R.string.remove_favorite),
				getResources().getString(R.string.remove_favorite_message),mBusinesses.get(position).getBusiness_id(), FavoriteFragment.this);
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The business id is sent to the service under the "message id" key before the detail
		// screen opens.
		Intent intent = new Intent(getActivity(), UserRecentServiceService.class);
		intent.putExtra("message id", mBusinesses.get(position).getBusiness_id());
		getActivity().startService(intent);
		Intent activityIntent = new Intent(getActivity(), BusinessDetailActivity.class);
		activityIntent.putExtra("business id", mBusinesses.get(position).getBusiness_id());
		activityIntent.putExtra("business name", mBusinesses.get(position).getBusiness_name());
		startActivityForResult(activityIntent, ConstantsUtils.REQUEST_CODE_FOR_FAVORITE);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
	};
	
	/**
	 * Sets the favorites texts on the placeholder and makes it visible. Callers hide the list view
	 * themselves.
	 */
	private void showPlaceHolder() {
		String placeHolderHeaderText = getResources().getString(R.string.no_favorite_business_list);
		String placeHolderDescriptionText = getResources().getString(R.string.not_added_favorite_yet_add_one_now);
		((TextView) mView.findViewById(R.id.place_holder_header)).setText(placeHolderHeaderText);
		((TextView) mView.findViewById(R.id.place_holder_description)).setText(placeHolderDescriptionText);
		mView.findViewById(R.id.place_holder_layout).setVisibility(View.VISIBLE);
	}
}
