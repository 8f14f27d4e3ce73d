/*
 * Shows the businesses the user visited recently, with a placeholder when there are none, and
 * keeps that list current. The list is reloaded from TaldenorDataController when the view is
 * created, on onStart after a stop, and on a "delete favorite" broadcast from FavoriteFragment. It
 * is also reloaded when a started activity returns RESULT_CODE_FOR_BUSINESS_ADDED_INTO_FAVORITE.
 * The fragment is handed to BusinessListAdapter as its listener. A successful
 * AddToFavoriteAsynTask result stores the favorite and sends an "add favorite" broadcast so
 * FavoriteFragment reloads.
 */
package in.taldenor.fragments.tabs;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import in.taldenor.activities.BusinessDetailActivity;
import in.taldenor.adapters.BusinessListAdapter;
import in.taldenor.asyntasks.AddToFavoriteAsynTask;
import in.taldenor.controller.TaldenorDataController;
import in.taldenor.listeners.OnAsynTaskFinishedListener;
import in.taldenor.models.AsynTaskData;
import in.taldenor.models.Business;
import in.taldenor.models.UserFavorite;
import in.taldenor.service.UserRecentServiceService;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.Dialog;
import in.taldenor.utils.ConstantsUtils;

import java.util.ArrayList;

public class RecentFragment extends Fragment implements OnAsynTaskFinishedListener, AdapterView.OnItemClickListener{

	/**
	 * Rows are looked up by position in this list, so it must be the list the adapter was last
	 * given.
	 */
	private ArrayList<Business> mBusinesses;
	private BusinessListAdapter mBusinessListAdapter;
	private ListView mRecentListView;
	private View mView;
	/**
	 * This is true from onCreateView until the first onStop. onStart reloads only once it is
	 * false, so the first start after the view is created doesn't read the data a second time.
	 */
	private boolean isScreenOpenFirstTime;

	public static Fragment getInstance(String fragmentName) {
		return new RecentFragment();
	}

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// It is paired with the unregister in onDestroy. FavoriteFragment sends this broadcast
		// after a removal has been stored.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("delete favorite"));
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.fragment_business_category, container, false);
		mBusinesses = TaldenorDataController.getInstance(getActivity()).getUserRecent();
		mRecentListView = (ListView) mView.findViewById(R.id.category_list);
		if(mBusinesses.size() == 0 ) {
			mRecentListView.setVisibility(View.GONE);
			showPlaceHolder();
			mView.findViewById(R.id.place_holder_layout).setVisibility(View.VISIBLE);
		} else {
			mRecentListView.setVisibility(View.VISIBLE);
			mView.findViewById(R.id.place_holder_layout).setVisibility(View.GONE);
		}
		// This fragment is the adapter's OnAsynTaskFinishedListener, so AddToFavoriteAsynTask
		// results reach onAsynTaskFinished below.
		mBusinessListAdapter = new BusinessListAdapter(getActivity(), mBusinesses, this);
		mRecentListView.setAdapter(mBusinessListAdapter);
		mRecentListView.setOnItemClickListener(this);
		AndroidUtils.setCustomFont(getActivity(), (TextView) mView.findViewById(R.id.place_holder_header), "MuseoSansRounded-300.otf");
		AndroidUtils.setCustomFont(getActivity(), (TextView) mView.findViewById(R.id.place_holder_description), "MuseoSans_500.ttf");
		isScreenOpenFirstTime = true;
		return mView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// reload the recent list when coming back to an already created screen
		if(!isScreenOpenFirstTime) {
			ArrayList<Business> businesses = TaldenorDataController.getInstance(getActivity()).getUserRecent();
			// An empty reload leaves the previous list on screen, and the list that its rows index.
			if(businesses.size() != 0) {
				mBusinesses = businesses;
				mRecentListView.setVisibility(View.VISIBLE);
				mView.findViewById(R.id.place_holder_layout).setVisibility(View.GONE);
				mBusinessListAdapter.setBusinessList(mBusinesses);
				mBusinessListAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onAsynTaskFinished(AsynTaskData asynTaskData) {
		if (asynTaskData.getAsynTaskName().equals(AddToFavoriteAsynTask.class.getName())) {
			// A null result means an unauthorized user and shows the dialog below. Otherwise the
			// result is the added business id.
			if (asynTaskData.getData() != null) {
				Business business = null;
				// The id is matched against the list currently shown. If it isn't found, no
				// favorite is stored, but the broadcast and reload still happen.
				for(Business biz : mBusinesses) {
					if(biz.getBusiness_id() == (Integer) asynTaskData.getData()){
						business = biz;
						break;
					}
				}
				if(business != null) {
					// An add stores the flag 0, while FavoriteFragment stores 1 on removal.
					TaldenorDataController.getInstance(getActivity()).setUserFavorite(new UserFavorite(business.getBusiness_id(), (byte) 0));
				}
				// Tells FavoriteFragment to reload its favorites list.
				Intent sendBroadcastIntent = new Intent("add favorite");
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(sendBroadcastIntent);
				refreshBusinessData();
			}else {
				Dialog.showDialogForUnauthorizedUser(getActivity());
			}
		}
	}

	/**
	 * Unlike onStart and the receiver, this passes the reload to the adapter even when it is
	 * empty. It also doesn't switch between the list and the placeholder.
	 */
	private void refreshBusinessData() {
		mBusinesses = TaldenorDataController.getInstance(getActivity()).getUserRecent();
		mBusinessListAdapter.setBusinessList(mBusinesses);
		mBusinessListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), UserRecentServiceService.class);
		intent.putExtra("message id", mBusinesses.get(position).getBusiness_id());
		getActivity().startService(intent);
		Intent activityIntent = new Intent(getActivity(), BusinessDetailActivity.class);
		activityIntent.putExtra("business id", mBusinesses.get(position).getBusiness_id());
		activityIntent.putExtra("business name", mBusinesses.get(position).getBusiness_name());
		// The result is handled by resultCode only, so the request code is never checked.
		startActivityForResult(activityIntent, ConstantsUtils.REQUEST_CODE_FOR_RECENT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// A favorite reported by any started activity reloads the list.
		case ConstantsUtils.RESULT_CODE_FOR_BUSINESS_ADDED_INTO_FAVORITE:
			refreshBusinessData();
			break;

		default:
			break;
		}
	}


	/**
	 * This only brings the list back when recents exist. An empty reload leaves the view and the
	 * list that its rows index unchanged.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ArrayList<Business> businesses = TaldenorDataController.getInstance(getActivity()).getUserRecent();
			if(businesses.size() != 0) {
				mBusinesses = businesses;
				mRecentListView.setVisibility(View.VISIBLE);
				mView.findViewById(R.id.place_holder_layout).setVisibility(View.GONE);
				mBusinessListAdapter.setBusinessList(mBusinesses);
				mBusinessListAdapter.notifyDataSetChanged();
			}
		}
	};
	
	
	/**
	 * Sets the recent-list texts on the placeholder and makes it visible. Callers hide the list
	 * view themselves.
	 */
	private void showPlaceHolder() {
		String placeHolderHeaderText = getResources().getString(R.string.no_recent_business_list);
		String placeHolderDescriptionText = getResources().getString(R.string.there_are_no_businesses_you_visited_recently);
		((TextView) mView.findViewById(R.id.place_holder_header)).setText(placeHolderHeaderText);
		((TextView) mView.findViewById(R.id.place_holder_description)).setText(placeHolderDescriptionText);
		mView.findViewById(R.id.place_holder_layout).setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Marks that the view has been shown once, so the next onStart reloads the list.
		isScreenOpenFirstTime = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
	};
}
