/*
 * Supplies four fixed tabs for a business detail pager, phone, email, chat and more at positions 0
 * to 3, each built from the stored business id and name.
 */
package in.taldenor.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import in.taldenor.fragments.tabs.BusinessDetailChatFragment;
import in.taldenor.fragments.tabs.BusinessDetailEmailFragment;
import in.taldenor.fragments.tabs.BusinessDetailMoreFragment;
import in.taldenor.fragments.tabs.BusinessDetailPhoneFragment;

public class BusinessDetailFragmentPageAdapter extends FragmentPagerAdapter {
	/**
	 * Read only when getItem builds a fragment, so setBusinessId and setBusinessName must run
	 * before the pager first asks for pages.
	 */
	private int mBusinessId;
	private String mBusinessName;

	public BusinessDetailFragmentPageAdapter(Context context,
			FragmentManager fragementManager) {
		super(fragementManager);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = BusinessDetailPhoneFragment.getInstance(mBusinessId,
					mBusinessName);
			break;
		case 1:

			fragment = BusinessDetailEmailFragment.getInstance(mBusinessId,
					mBusinessName);
			break;
		case 2:
			fragment = BusinessDetailChatFragment.getInstance(mBusinessId,
					mBusinessName);
			break;
		case 3:
			fragment = BusinessDetailMoreFragment.getInstance(mBusinessId,
					mBusinessName);
			break;
		// Positions outside 0 to 3 fall back to the phone tab; getCount limits the pager to four.
		default:
			fragment = BusinessDetailPhoneFragment.getInstance(mBusinessId,
					mBusinessName);
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// Must match the number of cases handled in getItem.
		return 4;
	}

	/**
	 * Method <code>setBusinessId</code> use for set business id.
	 * 
	 * @param businessId
	 *            (integer)
	 */
	public void setBusinessId(int businessId) {
		mBusinessId = businessId;
	}

	/**
	 * Method <code>setBusinessName</code> use for set business name.
	 * 
	 * @param businessName
	 *            (String)
	 */
	public void setBusinessName(String businessName) {
		mBusinessName = businessName;
	}
}
