/*
 * Supplies a fixed three-page introduction pager. Each page is a new introduction fragment whose
 * arguments carry one intro text under the "introduction screen" key.
 */
package in.taldenor.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import in.taldenor.R;
import in.taldenor.fragments.IntroductionFragment;

/**
 * this adapter class is introduction pager adapter for app introduction view pager
 */
public class TaldenorIntroductionFragmentPageAdapter extends FragmentPagerAdapter {


    /**
     * Used only to read the intro string resources.
     */
    Context context;

    public TaldenorIntroductionFragmentPageAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {


        IntroductionFragment introductionFragment = new IntroductionFragment();
        Bundle bundle = new Bundle();
        // Positions 0 to 2 map to the first, second and third texts; any other position also gets
        // the third text.
        switch (position) {

            case 0:
                bundle.putString("introduction screen", context.getResources().getString(R.string.first_introduction_screen));
                break;
            case 1:
                bundle.putString("introduction screen", context.getResources().getString(R.string.second_introduction_screen));
                break;
            case 2:
                bundle.putString("introduction screen", context.getResources().getString(R.string.third_introduction_screen));
                break;
            default:
                bundle.putString("introduction screen", context.getResources().getString(R.string.third_introduction_screen));
                break;
        }
        introductionFragment.setArguments(bundle);
        return introductionFragment;

    }

    @Override
    public int getCount() {

        // Fixed at 3, matching the three explicit cases in getItem.
        return 3;
    }

}
