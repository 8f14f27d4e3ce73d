/*
 * Shows the phone-type customer care entries for one business as an expandable list read from
 * CustomerCareInfoDao. Every group is expanded and group clicks are consumed, so groups stay open.
 * When the DAO returns null, the list is hidden and a placeholder naming the business is shown
 * instead. The id and name travel through the argument bundle set in getInstance and read in
 * onCreateView and showPlaceHolder.
 */
package in.taldenor.fragments.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.TextView;

import in.taldenor.R;
import in.taldenor.adapters.BusinessDetailExpendableListAdapter;
import in.taldenor.dao.CustomerCareInfoDao;
import in.taldenor.models.BusinessDetailList;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.enums.CustomerCareType;

public class BusinessDetailPhoneFragment extends Fragment implements OnGroupClickListener {
	private BusinessDetailExpendableListAdapter mExpendableListAdapter;
	private ExpandableListView mPhoneExpandableListView;
	private View mView;

	public static BusinessDetailPhoneFragment getInstance(int businessId, String businessName) {
		BusinessDetailPhoneFragment phoneDetailFragment = new BusinessDetailPhoneFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("business id", businessId);
		bundle.putString("business name", businessName);
		phoneDetailFragment.setArguments(bundle);
		return phoneDetailFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.fragment_business_detail, container, false);
		int businessId = getArguments().getInt("business id");
		BusinessDetailList businessDetailList = CustomerCareInfoDao.getInstance(getActivity()).getBusinessDetails(businessId, CustomerCareType.PHONE.getValue());
		mPhoneExpandableListView = (ExpandableListView) mView.findViewById(R.id.phone_list);
		// Only a null result uses the placeholder; a non-null result with no groups still gets an
		// adapter and shows an empty list.
		if (businessDetailList == null) {
			showPlaceHolder();
			mPhoneExpandableListView.setVisibility(View.GONE);
		} else {
			mExpendableListAdapter = new BusinessDetailExpendableListAdapter(getActivity(), getActivity().getSupportFragmentManager());
			mExpendableListAdapter.setCustomerCareHeader(businessDetailList.getHeaders());
			mExpendableListAdapter.setCustomerCareInfo(businessDetailList.getChilds());
			mExpendableListAdapter.setListType(CustomerCareType.PHONE.getValue());
			mPhoneExpandableListView.setAdapter(mExpendableListAdapter);
			setListInExpandedMode();
			mPhoneExpandableListView.setOnGroupClickListener(this);
		}
		// Placeholder fonts are set in both branches, even when the list is the visible part.
		AndroidUtils.setCustomFont(getActivity(), (TextView) mView.findViewById(
				R.id.place_holder_header), "MuseoSansRounded-300.otf");
		AndroidUtils.setCustomFont(getActivity(), (TextView) mView.findViewById(
				R.id.place_holder_description), "MuseoSans_500.ttf");
		return mView;
	}

	/**
	 * Expands groups 0 to getGroupCount() - 1; since onGroupClick also consumes clicks, the list
	 * stays fully open.
	 */
	private void setListInExpandedMode() {
		int groupCount = mExpendableListAdapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			mPhoneExpandableListView.expandGroup(i);
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true marks the click as handled, so the list never toggles the group.
		return true;
	}

	private void showPlaceHolder() {
		// The business name read from the arguments fills the description string's format
		// placeholder through String.format.
		String businessName = getArguments().getString("business name");
		((TextView) mView.findViewById(R.id.place_holder_header)).setText(getResources().getString(R.string.no_customer_care_phone_numbers));
		((TextView) mView.findViewById(R.id.place_holder_description)).setText(String.format(getResources().getString(R.string.no_customer_care_phone_numbers_description), businessName));
		mView.findViewById(R.id.place_holder_layout).setVisibility(View.VISIBLE);
	}
}
