/*
 * Runs a three-page vertical introduction pager with a row of dot indicators and one button that
 * steps through the pages and then moves on to LoginActivity. The button's tag records which page
 * the button should act on. onClick reads that tag to choose the next page, and onPageSelected
 * rewrites the button's text, tag and dots whenever the page changes, whether by button or by
 * swipe. mCurrentPosition holds the last selected page so its dot can be cleared on the next
 * change. Flurry analytics sessions open in onStart and close in onStop.
 */
package in.taldenor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

import in.taldenor.R;
import in.taldenor.adapters.TaldenorIntroductionFragmentPageAdapter;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.view.VerticalViewPager;

public class IntroductionActivity extends FragmentActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private VerticalViewPager mViewPager;
	private Button mButton;
	/**
	 * Index of the page whose dot is highlighted; it starts at 0, matching the pager's first page.
	 */
	private int mCurrentPosition = 0;
	/**
	 * One indicator per page, in page order, so a page index is also an index into this array.
	 */
	private ImageView[] mDots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduction);
		mViewPager = (VerticalViewPager) findViewById(R.id.pager);
		TaldenorIntroductionFragmentPageAdapter introductionFragmentPageAdapter = new TaldenorIntroductionFragmentPageAdapter(this,
				getSupportFragmentManager());
		int[] dotsImageIds = { R.id.first_fragment_dots, R.id.second_fragment_dots,
				R.id.third_fragment_dots };
		mDots = new ImageView[dotsImageIds.length];
		for (int i = 0; i < dotsImageIds.length; i++)
		{
			mDots[i] = (ImageView) findViewById(dotsImageIds[i]);
		}
		mViewPager.setAdapter(introductionFragmentPageAdapter);
		mButton = (Button) findViewById(R.id.next);
		mButton.setOnClickListener(this);
		// With this listener set, swipes also go through onPageSelected, which keeps the button's
		// tag in step with the visible page.
		mViewPager.setOnPageChangeListener(this);
		AndroidUtils.setCustomFont(this, mButton, "MuseoSansRounded-300.otf");

	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_api_id));
	}

	@Override
	public void onClick(View view) {
		// The tag selects the step, not the pager's current item. On the first page a click moves
		// to page 1. On the second it relabels the button and moves to page 2. On the third it
		// opens the login screen.
		if (view.getTag().equals(getResources().getString(R.string.first_introduction_screen)))
		{
			view.setTag(getResources().getString(R.string.second_introduction_screen));
			mViewPager.setCurrentItem(1, true);
		} else if (view.getTag().equals(
				getResources().getString(R.string.second_introduction_screen)))
		{
			view.setTag(getResources().getString(R.string.third_introduction_screen));
			((Button) view).setText(getResources().getString(R.string.Continue));
			mViewPager.setCurrentItem(2, true);
		} else if (view.getTag()
				.equals(getResources().getString(R.string.third_introduction_screen)))
		{
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			// Finishing takes the introduction off the back stack, so Back from login does not
			// return here.
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position)
	{
		if (mCurrentPosition != -1)
		{
			// Clears the dot of the page being left before the new one is highlighted; for
			// example, moving from 0 to 1 unselects dot 0 and selects dot 1.
			mDots[mCurrentPosition].setBackgroundResource(R.drawable.page_control_unselected);
		}
		// Each branch sets the label and tag the button needs on that page, so a later click
		// carries on from wherever a swipe left off.
		if (position == 0)
		{
			mButton.setText(getResources().getString(R.string.next));
			mButton.setTag(getResources().getString(R.string.first_introduction_screen));
			mDots[position].setBackgroundResource(R.drawable.page_control_selected);
		} else if (position == 1)
		{
			mButton.setText(getResources().getString(R.string.next));
			mButton.setTag(getResources().getString(R.string.second_introduction_screen));
			mDots[position].setBackgroundResource(R.drawable.page_control_selected);
		} else if (position == 2)
		{
			mButton.setText(getResources().getString(R.string.Continue));
			mButton.setTag(getResources().getString(R.string.third_introduction_screen));
			mDots[position].setBackgroundResource(R.drawable.page_control_selected);
		}
		mCurrentPosition = position;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
