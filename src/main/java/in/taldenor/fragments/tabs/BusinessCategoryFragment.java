/*
 * Lists the business categories for the country code stored in shared preferences, and shows a
 * placeholder naming that country when there are none. A local "country changed" broadcast,
 * registered in onCreate and unregistered in onDestroy, reloads the list into the same adapter.
 * Tapping a row increments that category's hit count and opens BusinessActivity with the category
 * id and name. The receiver and onItemClick depend on the view, list and adapter fields set in
 * onCreateView, and on mCategories holding the list the adapter currently shows.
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
import in.taldenor.activities.BusinessActivity;
import in.taldenor.adapters.CategoryListAdapter;
import in.taldenor.controller.TaldenorDataController;
import in.taldenor.models.Category;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.storage.TaldenorSharedPrefrence;

import java.util.ArrayList;

/**
 * Must have an empty constructor for it to be run by the Android system.
 */
public class BusinessCategoryFragment extends Fragment implements AdapterView.OnItemClickListener
{

    private CategoryListAdapter mCategoryListAdapter;
    private ListView mListView;
    /**
     * The list loaded most recently. The receiver replaces it and onItemClick indexes it by
     * position, so it must match what the adapter shows.
     */
    private ArrayList<Category> mCategories;
    /**
     * Root view, kept so the receiver and showPlaceHolder can reach child views after
     * onCreateView.
     */
    private View mView;

    /**
     * Returns a fresh instance with no arguments, and the fragment reads none.
     */
    public static Fragment getInstance()
    {
        return new BusinessCategoryFragment();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver uses mView, mListView and mCategoryListAdapter, so it relies on
        // onCreateView having run before any broadcast arrives.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("country changed"));

    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Reload the categories for the newly selected country
            mCategories = TaldenorDataController.getInstance(getActivity()).getCategories(TaldenorSharedPrefrence.getInstance(getActivity()).getCountryShortCode(""));
            // A non-empty result hides the placeholder, shows the list and hands the new list to
            // the existing adapter before refreshing it. A null or empty result shows the
            // placeholder with the current country name and hides the list.
            if(mCategories!=null && mCategories.size()!=0) {
                mView.findViewById(R.id.place_holder_layout).setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mCategoryListAdapter.setCategories(mCategories);
                mCategoryListAdapter.notifyDataSetChanged();
            }
            else
            {
                showPlaceHolder();
                mListView.setVisibility(View.GONE);

            }
    }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        mView = inflater.inflate(R.layout.fragment_business_category, container, false);
        // The country code is read from shared preferences, and the same lookup is repeated in the
        // receiver and in showPlaceHolder.
        String countryShortCode= TaldenorSharedPrefrence.getInstance(getActivity()).getCountryShortCode("");
        mCategories = TaldenorDataController.getInstance(getActivity()).getCategories(countryShortCode);
        mListView = (ListView)mView.findViewById(R.id.category_list);
        // The adapter receives the list even when it is null or empty, and the visibility check
        // below decides what is shown.
        mCategoryListAdapter = new CategoryListAdapter(getActivity(),mCategories);
        mListView.setAdapter(mCategoryListAdapter);


        AndroidUtils.setCustomFont(getActivity(),(TextView)mView.findViewById(R.id.place_holder_header), "MuseoSansRounded-300.otf");
        AndroidUtils.setCustomFont(getActivity(), (TextView) mView.findViewById(R.id.place_holder_description), "MuseoSans_500.ttf");

        // A null list and an empty list are handled the same way.
        if(mCategories == null || mCategories.size()==0)
        {
            showPlaceHolder();
            mListView.setVisibility(View.GONE);
        }
        else
        {
            mView.findViewById(R.id.place_holder_layout).setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }

        mListView.setOnItemClickListener(this);


        return mView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // The hit count for the tapped category id is updated before the next activity opens.
        TaldenorDataController.getInstance(getActivity()).updateCategoryHitCount(mCategories.get(i).getCategory_id());
        Intent intent  = new Intent(getActivity(), BusinessActivity.class);
        // BusinessActivity receives the category id and the category name, under these two keys.
        intent.putExtra("show business by category",mCategories.get(i).getCategory_id());
        intent.putExtra("business title",mCategories.get(i).getCategory_name());
        startActivity(intent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, so the receiver lives for the fragment's
        // whole life, across any view recreation.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);

    }


    /**
     * Makes the placeholder visible and fills in its text, but leaves the list's visibility to the
     * caller. Both callers hide the list right after calling it.
     */
    public void showPlaceHolder() {
        mView.findViewById(R.id.place_holder_layout).setVisibility(View.VISIBLE);

        String currentCountryShortCode = TaldenorSharedPrefrence.getInstance(getActivity()).getCountryShortCode("");
        // The country name is looked up by the stored code and substituted into the description's
        // format string.
        String currentCountryName = TaldenorDataController.getInstance(getActivity()).getCountryName(currentCountryShortCode);
        ((TextView) mView.findViewById(R.id.place_holder_header)).setText(getResources().getString(R.string.category_not_available_message));
        ((TextView) mView.findViewById(R.id.place_holder_description)).setText(String.format(getResources().getString(R.string.you_can_choose_another_country_from_more_options),currentCountryName));
    }
}
