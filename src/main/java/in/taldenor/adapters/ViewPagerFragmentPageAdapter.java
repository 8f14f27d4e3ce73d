/*
 * Supplies the three pager tabs: business categories at position 0, favorites at 1 and recent at
 * 2. The favorites and recent fragments each get their title from string resources. Any other
 * position falls back to business categories.
 */
package in.taldenor.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import in.taldenor.R;
import in.taldenor.fragments.tabs.BusinessCategoryFragment;
import in.taldenor.fragments.tabs.FavoriteFragment;
import in.taldenor.fragments.tabs.RecentFragment;

public class ViewPagerFragmentPageAdapter extends FragmentPagerAdapter {
	Context mContext;
	public ViewPagerFragmentPageAdapter(Context context, FragmentManager fm) {
		super(fm);
		mContext = context;
	}

	@Override
	public Fragment getItem(int i) {
		Fragment fragment ;
		switch (i) {
		case 0:
			fragment = BusinessCategoryFragment.getInstance();
			break;
		case 1:
			fragment = FavoriteFragment.getInstance(mContext.getResources().getString(R.string.favorite));
			break;
		case 2:
			fragment = RecentFragment.getInstance(mContext.getResources().getString(R.string.recent));
			break;
		default:
		    fragment = BusinessCategoryFragment.getInstance();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// Must stay equal to the number of cases in getItem.
		return 3;
	}


}
