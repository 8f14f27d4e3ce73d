/*
 * Feeds an expandable list of customer-care contacts: each group is a header string, and its
 * children are the BusinessDetail entries stored under that header. The owner must call
 * setCustomerCareHeader and setCustomerCareInfo before the list asks for counts, and setListType
 * chooses whether rows act as phone or email contacts. Each row carries its BusinessDetail as the
 * tag of its two image buttons. onClick uses that entry to open TaldenorDialog, or to open the
 * dialer or mail client and, when online, start TrackUserActivityService to record the contact.
 */
package in.taldenor.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.taldenor.R;
import in.taldenor.controller.ConnectivityController;
import in.taldenor.fragments.dialogs.TaldenorDialog;
import in.taldenor.models.BusinessDetail;
import in.taldenor.models.TrackUserActivity;
import in.taldenor.service.TrackUserActivityService;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.enums.CustomerCareType;
import in.taldenor.utils.ConstantsUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class <code>BusinessDetailExpendableListAdapter</code> is used to show phone
 * number and email details.
 */
public class BusinessDetailExpendableListAdapter extends
		BaseExpandableListAdapter implements View.OnClickListener {
	private Context mContext;
	private FragmentManager mFragmentManager;
	/**
	 * Group order; each entry must be a key in mCustomerCareinfo, since child counts and children
	 * are looked up by it.
	 */
	private ArrayList<String> mCustomerCareHeaders;
	/**
	 * Children per header, reached only by lookup on a header; the map's own order is not used.
	 */
	private HashMap<String, ArrayList<BusinessDetail>> mCustomerCareinfo;
	/**
	 * Set by setListType: PHONE selects the phone icon and dialer, EMAIL the email icon and mail
	 * client.
	 * It is also passed to the dialog as "email or phone".
	 */
	private int mListType;

	/**
	 * Headers and info are not set here; they stay null until their setters run.
	 */
	public BusinessDetailExpendableListAdapter(Context context,
			FragmentManager fragmentManager) {
		mContext = context;
		mFragmentManager = fragmentManager;
	}

	@Override
	public int getGroupCount() {
		return mCustomerCareHeaders.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A header missing from the map makes get return null, and this call then throws.
		return mCustomerCareinfo.get(mCustomerCareHeaders.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mCustomerCareHeaders.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mCustomerCareinfo.get(mCustomerCareHeaders.get(groupPosition))
				.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds is false, so ids carry no identity across data
		// changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		HeaderViewHolder headerViewHolder;
		// Inflates and caches a holder only for a new row; recycled rows reuse the holder stored
		// in their tag.
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.business_detail_header_list_item, parent,
							false);
			headerViewHolder = new HeaderViewHolder();
			headerViewHolder.mCustomerCareName = (TextView) convertView
					.findViewById(R.id.customer_care_name);
			convertView.setTag(headerViewHolder);
		} else {
			headerViewHolder = (HeaderViewHolder) convertView.getTag();
		}
		AndroidUtils.setCustomFont(mContext,
				headerViewHolder.mCustomerCareName,
				"MuseoSansRounded-700.otf");

		// An empty header string hides the name view, so children can be listed without a visible
		// heading; VISIBLE is set back explicitly because the row may be recycled from a hidden
		// one.
		if (mCustomerCareHeaders.get(groupPosition).equals("")) {
			headerViewHolder.mCustomerCareName.setVisibility(View.GONE);
		} else {
			headerViewHolder.mCustomerCareName.setVisibility(View.VISIBLE);
		}
		headerViewHolder.mCustomerCareName
				.setText((String) getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext
					.getSystemService((Context.LAYOUT_INFLATER_SERVICE)))
					.inflate(R.layout.business_detail_info_list_item, parent,
							false);
			childViewHolder = new ChildViewHolder();
			childViewHolder.mNumberDetail = (TextView) convertView
					.findViewById(R.id.customer_care_number_detail);
			childViewHolder.mDescription = (TextView) convertView
					.findViewById(R.id.description);
			childViewHolder.mViewPhoneNumber = (ImageView) convertView
					.findViewById(R.id.view_phone_number);
			childViewHolder.mCall = (ImageView) convertView
					.findViewById(R.id.call);
			childViewHolder.mDivider = convertView.findViewById(R.id.divider);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		// For a list type that is neither PHONE nor EMAIL the icon is not set, so the row keeps
		// whatever icon it had from the layout or from recycling.
		if (mListType == CustomerCareType.PHONE.getValue()) {
			childViewHolder.mCall.setImageResource(R.drawable.call_icon_green);
		} else if (mListType == CustomerCareType.EMAIL.getValue()) {
			childViewHolder.mCall.setImageResource(R.drawable.email_icon);
		}
		AndroidUtils.setCustomFont(mContext,
				childViewHolder.mNumberDetail, "MuseoSans_500.ttf");
		AndroidUtils
				.setCustomFont(mContext, childViewHolder.mDescription,
						"MuseoSans_500.ttf");
		BusinessDetail mBusinessDetail = (BusinessDetail) getChild(
				groupPosition, childPosition);
		childViewHolder.mNumberDetail.setText(mBusinessDetail
				.getCustcare_info_meta_key());
		childViewHolder.mDescription.setText(mBusinessDetail
				.getCustcare_info_short_desc());
		// Tagging both buttons with the entry lets the single onClick handler find the tapped
		// contact without positions.
		childViewHolder.mCall.setTag(mBusinessDetail);
		childViewHolder.mViewPhoneNumber.setTag(mBusinessDetail);
		childViewHolder.mViewPhoneNumber.setOnClickListener(this);
		childViewHolder.mCall.setOnClickListener(this);
		// The divider shows only under the last child of each group, separating groups.
		if (isLastChild) {
			childViewHolder.mDivider.setVisibility(View.VISIBLE);
		} else {
			childViewHolder.mDivider.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows themselves are not selectable; only the two image buttons react to taps.
		return false;
	}

	public void setCustomerCareHeader(ArrayList<String> customerCareHeaders) {
		mCustomerCareHeaders = customerCareHeaders;
	}

	public void setCustomerCareInfo(
			HashMap<String, ArrayList<BusinessDetail>> customerCareinfo) {
		mCustomerCareinfo = customerCareinfo;
	}

	@Override
	public void onClick(View v) {
		// Both handled button ids are tagged with a BusinessDetail in getChildView, so the cast
		// holds for them; the bundle serves either as dialog arguments or as service extras.
		BusinessDetail mBusinessDetail = (BusinessDetail) v.getTag();
		Bundle mBundle = new Bundle();
		switch (v.getId()) {
		case R.id.view_phone_number:
			TaldenorDialog mTaldenorDialog = new TaldenorDialog();
			mBundle.putString("dialog title",
					mBusinessDetail.getCustcare_info_meta_key());
			mBundle.putInt("business id",
					mBusinessDetail.getBusiness_id());
			mBundle.putString("business info",
					mBusinessDetail.getCustcare_info_meta_value());
			// Lets the dialog tell phone from email by the same list-type value.
			mBundle.putInt("email or phone", mListType);

			mTaldenorDialog.setArguments(mBundle);
			mTaldenorDialog.show(mFragmentManager, TaldenorDialog.class.getName());
			break;
		case R.id.call:
			TrackUserActivity mTrackUserActivity = new TrackUserActivity();
			mTrackUserActivity.setBusinessId(mBusinessDetail.getBusiness_id());
			// isTablet is a boolean resource, so the device type follows the resource qualifiers
			// of the running device.
			if (mContext.getResources().getBoolean(R.bool.isTablet)) {
				mTrackUserActivity
						.setDeviceTypeId(ConstantsUtils.DEVICE_ID_FOR_TABLET);
			} else {
				mTrackUserActivity
						.setDeviceTypeId(ConstantsUtils.DEVICE_ID_FOR_PHONE);
			}
			mTrackUserActivity.setEventData(mBusinessDetail
					.getCustcare_info_meta_value());
			// Other list types open nothing and send no event type.
			if (mListType == CustomerCareType.EMAIL.getValue()) {
				mTrackUserActivity
						.setEventTypeId(ConstantsUtils.EVENT_TYPE_ID_FOR_EMAIL);
				try {
					AndroidUtils.OpenEmailClient(mContext,
							mBusinessDetail.getCustcare_info_meta_value(), null,
							null);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else if (mListType == CustomerCareType.PHONE.getValue()) {
				mTrackUserActivity.setEventTypeId(ConstantsUtils.EVENT_TYPE_ID_FOR_PHONE);
				AndroidUtils.OpenDialer(mContext,
						mBusinessDetail.getCustcare_info_meta_value());
			}
			// The contact action runs regardless of connectivity; only the tracking request needs
			// a network, and offline it is dropped, not queued.
			if (ConnectivityController.isNetworkAvailable(mContext)) {
				Intent mTrackUserActivityService = new Intent(mContext,
						TrackUserActivityService.class);
				mBundle.putSerializable(
						"track user activity",
						mTrackUserActivity);
				mTrackUserActivityService.putExtras(mBundle);
				mContext.startService(mTrackUserActivityService);
			}
			break;
		default:
			break;
		}
	}

	public void setListType(int listType) {
		mListType = listType;
	}

	private class HeaderViewHolder {
		private TextView mCustomerCareName;
	}

	private class ChildViewHolder {
		private TextView mNumberDetail;
		private TextView mDescription;
		private ImageView mViewPhoneNumber;
		private ImageView mCall;
		private View mDivider;
	}
}
