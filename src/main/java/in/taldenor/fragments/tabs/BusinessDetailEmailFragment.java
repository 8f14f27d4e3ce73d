/*
 * Shows a business's customer care email entries as an expandable list whose groups all start
 * expanded and cannot be collapsed by tapping. Entries come from CustomerCareInfoDao using the
 * "business id" argument. When it returns none, a placeholder naming the business from the
 * "business name" argument is shown instead. getInstance sets both arguments, and onCreateView and
 * showPlaceHolder read them.
 */
package in.taldenor.fragments.tabs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import in.taldenor.R;
import in.taldenor.adapters.BusinessDetailExpendableListAdapter;
import in.taldenor.dao.CustomerCareInfoDao;
import in.taldenor.models.BusinessDetailList;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.enums.CustomerCareType;

public class BusinessDetailEmailFragment extends Fragment implements ExpandableListView.OnGroupClickListener {

    private View mView;
    private ExpandableListView mEmailExpandableListView;
    /**
     * Created only when entries exist. setListInExpandedMode reads it, so it is called only on
     * that branch.
     */
    private BusinessDetailExpendableListAdapter mExpendableListAdapter;

    public static BusinessDetailEmailFragment getInstance(int businessId, String businessName) {
        BusinessDetailEmailFragment businessDetailEmailDetailFragment = new BusinessDetailEmailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("business id", businessId);
        bundle.putString("business name", businessName);
        businessDetailEmailDetailFragment.setArguments(bundle);
        return businessDetailEmailDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mView = inflater.inflate(R.layout.fragment_business_detail, container, false);
        int businessId = getArguments().getInt("business id");
        // EMAIL selects email entries, matching setListType below. Only a null result shows the
        // placeholder.
        BusinessDetailList businessDetailList = CustomerCareInfoDao.getInstance(getActivity()).getBusinessDetails(businessId, CustomerCareType.EMAIL.getValue());
        // The list view keeps its phone_list id in this email tab.
        mEmailExpandableListView = (ExpandableListView) mView.findViewById(R.id.phone_list);

        if (businessDetailList == null) {
            showPlaceHolder();
            mEmailExpandableListView.setVisibility(View.GONE);
        }
        else
        {
            // Headers, children and list type are all set on the adapter before it is attached, so
            // the first layout already sees the data.
            mExpendableListAdapter = new BusinessDetailExpendableListAdapter(getActivity(), getActivity().getSupportFragmentManager());
            mExpendableListAdapter.setCustomerCareHeader(businessDetailList.getHeaders());
            mExpendableListAdapter.setCustomerCareInfo(businessDetailList.getChilds());
            mExpendableListAdapter.setListType(CustomerCareType.EMAIL.getValue());
            mEmailExpandableListView.setAdapter(mExpendableListAdapter);
            // Expansion runs after setAdapter because the number of groups comes from the adapter.
            setListInExpandedMode();
            mEmailExpandableListView.setOnGroupClickListener(this);
        }
        // Fonts are applied on both branches, since the placeholder text views exist in the layout
        // in either case.
        AndroidUtils.setCustomFont(getActivity(),(TextView)mView.findViewById(R.id.place_holder_header), "MuseoSansRounded-300.otf");
        AndroidUtils.setCustomFont(getActivity(), (TextView) mView.findViewById(R.id.place_holder_description), "MuseoSans_500.ttf");
        return mView;
    }

    /**
     * Expands each group from 0 up to the group count minus one; with zero groups the loop does
     * nothing.
     */
    private void setListInExpandedMode() {
        int len = mExpendableListAdapter.getGroupCount();
        for (int i = 0; i < len; i++) {
            mEmailExpandableListView.expandGroup(i);
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        // Returning true consumes the group click, so tapping a header never collapses its group
        // and every group stays open.
        return true;
    }

    /**
     * These lifecycle overrides only call through to the superclass and add no behaviour.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }



    /**
     * Sets a fixed header and a description with the business name formatted in, then makes the
     * placeholder visible.
     */
    private void showPlaceHolder() {
        // If the argument is missing, String.format receives null and inserts the text "null".
        String businessName = getArguments().getString("business name");
        ((TextView) mView.findViewById(R.id.place_holder_header)).setText(getResources().getString(R.string.no_customer_care_email));
        ((TextView) mView.findViewById(R.id.place_holder_description)).setText(String.format(getResources().getString(R.string.no_customer_care_email_description), businessName));
        mView.findViewById(R.id.place_holder_layout).setVisibility(View.VISIBLE);
    }
}
