/*
 * Builds a business's "More" tab. On view creation it fills quick links and social buttons from
 * locally held data, then starts a network fetch of rating and review data whose result comes back
 * through onAsynTaskFinished. Every button, including the inflated quick-link rows, shares one
 * onClick that picks the action by view id and treats any other view as a link carrying a
 * UrlDetail tag. mBusinessRatingAndReview stays null until a fetch succeeds, and the rate button
 * depends on it. Posting a review, or returning from the rating screen with code 200, reruns the
 * same fetch path to refresh the section.
 */
package in.taldenor.fragments.tabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.taldenor.R;
import in.taldenor.activities.OpenUrlLinkActivity;
import in.taldenor.activities.RateBusinessActiivty;
import in.taldenor.activities.ViewAllReviewsActivity;
import in.taldenor.asyntasks.GetReviewAndRatingAsynTask;
import in.taldenor.asyntasks.PostBusinessReviewAsynTask;
import in.taldenor.controller.TaldenorDataController;
import in.taldenor.controller.ConnectivityController;
import in.taldenor.listeners.OnAsynTaskFinishedListener;
import in.taldenor.models.AsynTaskData;
import in.taldenor.models.BusinessQuickLink;
import in.taldenor.models.BusinessRatingAndReview;
import in.taldenor.models.BusinessRatingAndReviewRequest;
import in.taldenor.models.BusinessSocialMedia;
import in.taldenor.models.PostBusinessReview;
import in.taldenor.models.UrlDetail;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.ConstantsUtils;
import in.taldenor.utils.Dialog;

import java.util.ArrayList;

/**
 * The "More" tab for one business. Quick links and social links come from TaldenorDataController. The
 * rating and review section is fetched over the network. One click handler serves every button,
 * and both async tasks report back to onAsynTaskFinished, which tells them apart by the task's
 * class name.
 */
public class BusinessDetailMoreFragment extends Fragment implements OnClickListener, OnAsynTaskFinishedListener {

	/**
	 * Root of the inflated layout; every helper below looks its views up through it, so they can
	 * only run after onCreateView has assigned it.
	 */
	private View mView;
	private String mBusinessName;
	private int mBusinessId;
	private ProgressBar mProgressBar;
	private RelativeLayout mRatingAndReviewLayout;
	/**
	 * Assigned only when a rating fetch returns non-null data in onAsynTaskFinished; while it is
	 * null, the rate button shows the connection error instead of opening the rating screen.
	 */
	private BusinessRatingAndReview mBusinessRatingAndReview;

	/**
	 * Stores the id and name under the "business id" and "business name" keys that onCreateView
	 * reads back; the argument bundle is kept by the framework when the fragment is recreated.
	 */
	public static BusinessDetailMoreFragment getInstance(int businessId, String businessName) {
		BusinessDetailMoreFragment fragment = new BusinessDetailMoreFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("business id", businessId);
		bundle.putString("business name", businessName);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.fragment_business_detail_more, container, false);
		// The arguments are read before the set* helpers below, because all of them use
		// mBusinessId, and the social buttons also use mBusinessName.
		mBusinessId = getArguments().getInt("business id");
		mBusinessName = getArguments().getString("business name");
		mRatingAndReviewLayout = (RelativeLayout) mView.findViewById(R.id.rating_and_review_layout);
		mProgressBar = (ProgressBar) mView.findViewById(R.id.progress_bar);
		// The two layout fields above must be assigned first, because setRatingAndReviews and
		// callAsynTask toggle mRatingAndReviewLayout and mProgressBar.
		setBusinessQuickLinks();
		setBusinessSocialMedia();
		setRatingAndReviews();

		// The social buttons get the listener even when no entry matched them; only a matched
		// button carries a UrlDetail tag, so only that one opens a link in onClick's default
		// branch.
		mView.findViewById(R.id.youtube_social).setOnClickListener(this);
		mView.findViewById(R.id.facebook_social).setOnClickListener(this);
		mView.findViewById(R.id.twitter_social).setOnClickListener(this);
		mView.findViewById(R.id.google_pluse_social).setOnClickListener(this);
		mView.findViewById(R.id.linkedin_social).setOnClickListener(this);
		mView.findViewById(R.id.pinterest_social).setOnClickListener(this);
		mView.findViewById(R.id.tumblr_social).setOnClickListener(this);
		// These three ids have their own cases in onClick; every other clicked view goes to the
		// default branch.
		mView.findViewById(R.id.view_review).setOnClickListener(this);
		mView.findViewById(R.id.rate_this_business).setOnClickListener(this);
		mView.findViewById(R.id.send_review).setOnClickListener(this);
		
		AndroidUtils.setCustomFont(getActivity(), (TextView) mView.findViewById(R.id.quick_link_text_view), "MuseoSansRounded-700.otf");
		AndroidUtils.setCustomFont(getActivity(), (TextView) mView.findViewById(R.id.quick_link_decription_text_view), "MuseoSans_500.ttf");
		AndroidUtils.setCustomFont(getActivity(), (TextView) mView.findViewById(R.id.get_scoilly_connected_text_view), "MuseoSansRounded-700.otf");
		AndroidUtils.setCustomFont(getActivity(), (TextView) mView.findViewById(R.id.rating_and_review_text_view), "MuseoSansRounded-700.otf");
		AndroidUtils.setCustomFont(getActivity(), (TextView) mView.findViewById(R.id.rating_text_view), "MuseoSans_500.ttf");
		AndroidUtils.setCustomFont(getActivity(), (TextView) mView.findViewById(R.id.total_rating_text_view), "MuseoSans_500.ttf");
		AndroidUtils.setCustomFont(getActivity(), (TextView) mView.findViewById(R.id.number_of_five_star), "MuseoSans_500.ttf");
		AndroidUtils.setCustomFont(getActivity(), (TextView) mView.findViewById(R.id.number_of_four_star), "MuseoSans_500.ttf");
		AndroidUtils.setCustomFont(getActivity(), (TextView) mView.findViewById(R.id.number_of_three_star), "MuseoSans_500.ttf");
		AndroidUtils.setCustomFont(getActivity(), (TextView) mView.findViewById(R.id.number_of_two_star), "MuseoSans_500.ttf");
		AndroidUtils.setCustomFont(getActivity(), (TextView) mView.findViewById(R.id.number_of_one_star), "MuseoSans_500.ttf");
		AndroidUtils.setCustomFont(getActivity(), (TextView) mView.findViewById(R.id.user_name), "MuseoSansRounded-700.otf");
		AndroidUtils.setCustomFont(getActivity(), (TextView) mView.findViewById(R.id.date_and_time), "MuseoSans_500.ttf");
		AndroidUtils.setCustomFont(getActivity(), (TextView) mView.findViewById(R.id.user_review), "MuseoSans_500.ttf");
		AndroidUtils.setCustomFont(getActivity(), (Button) mView.findViewById(R.id.view_review), "MuseoSans_500.ttf");
		AndroidUtils.setCustomFont(getActivity(), (TextView) mView.findViewById(R.id.reviews), "MuseoSans_500.ttf");
		return mView;
	}

	private void setBusinessQuickLinks() {
		ArrayList<BusinessQuickLink> businessQuickLinks = TaldenorDataController.getInstance(getActivity()).getBusinessQuickLink(mBusinessId);
		LinearLayout quickLinkLayout = (LinearLayout) mView.findViewById(R.id.quick_link_layout);
		// A null or empty list hides the whole quick-link section instead of leaving an empty
		// header.
		if (businessQuickLinks == null || businessQuickLinks.size() == 0) {
			quickLinkLayout.setVisibility(View.GONE);
		} else {
			showQuickLinks(quickLinkLayout, businessQuickLinks);
		}
	}

	/**
	 * Inflates one row per link into parent and tags each row with a UrlDetail of its title and
	 * URL, so clicks reach onClick's default branch. The divider is hidden only on the last row:
	 * with three links, rows 0 and 1 keep it and row 2 (size - 1) drops it.
	 */
	private void showQuickLinks(ViewGroup parent, ArrayList<BusinessQuickLink> businessQuickLinks) {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < businessQuickLinks.size(); i++) {
			View view = inflater.inflate(R.layout.quick_link_list_item, parent, false);
			if (businessQuickLinks.size() - 1 == i) {
				view.findViewById(R.id.quick_link_divider).setVisibility(View.GONE);
			}
			((TextView) view.findViewById(R.id.link_description)).setText(businessQuickLinks.get(i).getQuick_link_title());
			view.setTag(new UrlDetail(businessQuickLinks.get(i).getQuick_link_title(), businessQuickLinks.get(i).getQuick_link_url()));
			view.setOnClickListener(this);
			AndroidUtils.setCustomFont(getActivity(), (TextView) view.findViewById(R.id.link_description), "MuseoSans_500.ttf");
			parent.addView(view);
		}
	}

	private void setBusinessSocialMedia() {
		ArrayList<BusinessSocialMedia> businessSocialMedias = TaldenorDataController.getInstance(getActivity()).getBusinessSocialMedia(mBusinessId);
		// A null or empty list hides the social section; otherwise only the buttons with a
		// matching entry are made visible below.
		if (businessSocialMedias == null || businessSocialMedias.size() == 0) {
			mView.findViewById(R.id.social_share_link_layout).setVisibility(View.GONE);
		} else {
			showBusinessSocialMedia(businessSocialMedias);
		}
	}

	/**
	 * Matches each entry's type name exactly, case included, against fixed names plus
	 * ConstantsUtils.YOUTUBE_SOCIAL_MEDIA. A match shows that button and tags it with a UrlDetail
	 * titled "<type> - <business name>", e.g. "Twitter - Acme". Types with no match are ignored,
	 * and if two entries share a type, the later tag replaces the earlier one.
	 */
	private void showBusinessSocialMedia(ArrayList<BusinessSocialMedia> businessSocialMedias) {
		for (int i = 0; i < businessSocialMedias.size(); i++) {
			if (businessSocialMedias.get(i).getSocial_media_type_name().equals("Facebook")) {
				mView.findViewById(R.id.facebook_social).setVisibility(View.VISIBLE);
				mView.findViewById(R.id.facebook_social).setTag(new UrlDetail(businessSocialMedias.get(i).getSocial_media_type_name() + " - " + mBusinessName, businessSocialMedias.get(i).getSocial_media_url()));
			} else if (businessSocialMedias.get(i).getSocial_media_type_name().equals("Google+")) {
				mView.findViewById(R.id.google_pluse_social).setVisibility(View.VISIBLE);
				mView.findViewById(R.id.google_pluse_social).setTag(new UrlDetail(businessSocialMedias.get(i).getSocial_media_type_name() + " - " + mBusinessName, businessSocialMedias.get(i).getSocial_media_url()));
			} else if (businessSocialMedias.get(i).getSocial_media_type_name().equals("Twitter")) {
				mView.findViewById(R.id.twitter_social).setVisibility(View.VISIBLE);
				mView.findViewById(R.id.twitter_social).setTag(new UrlDetail(businessSocialMedias.get(i).getSocial_media_type_name() + " - " + mBusinessName, businessSocialMedias.get(i).getSocial_media_url()));
			} else if (businessSocialMedias.get(i).getSocial_media_type_name().equals("Linkedin")) {
				mView.findViewById(R.id.linkedin_social).setVisibility(View.VISIBLE);
				mView.findViewById(R.id.linkedin_social).setTag(new UrlDetail(businessSocialMedias.get(i).getSocial_media_type_name() + " - " + mBusinessName, businessSocialMedias.get(i).getSocial_media_url()));
			} else if (businessSocialMedias.get(i).getSocial_media_type_name().equals("Pinterest")) {
				mView.findViewById(R.id.pinterest_social).setVisibility(View.VISIBLE);
				mView.findViewById(R.id.pinterest_social).setTag(new UrlDetail(businessSocialMedias.get(i).getSocial_media_type_name() + " - " + mBusinessName, businessSocialMedias.get(i).getSocial_media_url()));
			} else if (businessSocialMedias.get(i).getSocial_media_type_name().equals("Tumblr")) {
				mView.findViewById(R.id.tumblr_social).setVisibility(View.VISIBLE);
				mView.findViewById(R.id.tumblr_social).setTag(new UrlDetail(businessSocialMedias.get(i).getSocial_media_type_name() + " - " + mBusinessName, businessSocialMedias.get(i).getSocial_media_url()));
			} else if (businessSocialMedias.get(i).getSocial_media_type_name().equals(ConstantsUtils.YOUTUBE_SOCIAL_MEDIA)) {
				mView.findViewById(R.id.youtube_social).setVisibility(View.VISIBLE);
				mView.findViewById(R.id.youtube_social).setTag(new UrlDetail(businessSocialMedias.get(i).getSocial_media_type_name() + " - " + mBusinessName, businessSocialMedias.get(i).getSocial_media_url()));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; the three explicit cases are the review and rating buttons, and
		// everything else is treated as a link view.
		switch (v.getId()) {
		case R.id.view_review:
			// Viewing all reviews checks only connectivity; the reviews screen gets the id and
			// name under the same keys as this fragment's arguments.
			if (!ConnectivityController.isNetworkAvailable(getActivity())) {
				AndroidUtils.showToast(getActivity(), getResources().getString(R.string.internet_connection_error));
			} else {
				Intent intent = new Intent(getActivity(), ViewAllReviewsActivity.class);
				intent.putExtra("business id", mBusinessId);
				intent.putExtra("business name", mBusinessName);
				startActivity(intent);
			}
			break;
		case R.id.rate_this_business:
			// The rating screen needs the user's current rating, which exists only after a
			// successful fetch, so until then this shows the connection error toast even when the
			// device is online.
			if (mBusinessRatingAndReview == null) {
				AndroidUtils.showToast(getActivity(), getResources().getString(R.string.internet_connection_error));
			} else {
				Intent intent = new Intent(getActivity(), RateBusinessActiivty.class);
				intent.putExtra("user rating", mBusinessRatingAndReview.getUser_rating());
				intent.putExtra("business id", mBusinessId);
				// The request code must match the check in onActivityResult.
				startActivityForResult(intent, ConstantsUtils.REQUEST_CODE_FOR_RATING);
			}
			break;
		case R.id.send_review:
			// The keyboard is hidden before postUserReview, which may show a toast or start the
			// upload.
			AndroidUtils.hideKeyBoard(getActivity());
			postUserReview();
			break;
		default:
			if (!ConnectivityController.isNetworkAvailable(getActivity())) {
				AndroidUtils.showToast(getActivity(), getResources().getString(R.string.internet_connection_error));
			} else {
				// A view with no UrlDetail tag, such as a social button that no entry matched,
				// does nothing here.
				UrlDetail url = (UrlDetail) v.getTag();
				if (url != null) {
					Intent intent = new Intent(getActivity(), OpenUrlLinkActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("chat", false);
					startActivity(intent);
				}
			}
			break;
		}
	}

	/**
	 * Needs a network and a non-blank review. The text is trimmed first, so input of only spaces
	 * gets the enter-your-review toast. The upload result comes back through onAsynTaskFinished,
	 * where status 200 refreshes the section and clears the box.
	 */
	private void postUserReview() {
		if (!ConnectivityController.isNetworkAvailable(getActivity())) {
			AndroidUtils.showToast(getActivity(), getResources().getString(R.string.internet_connection_error));
		} else {
			String review = ((EditText) mView.findViewById(R.id.reviews)).getText().toString().trim();
			if (TextUtils.isEmpty(review)) {
				AndroidUtils.showToast(getActivity(), getResources().getString(R.string.enter_your_review));
			} else {
				PostBusinessReview postBusinessReview = new PostBusinessReview();
				postBusinessReview.setBusinessId(mBusinessId);
				postBusinessReview.setReview(review);
				PostBusinessReviewAsynTask businessReviewAsynTask = new PostBusinessReviewAsynTask(getActivity(), postBusinessReview);
				businessReviewAsynTask.setOnAsynTaskFinishedListener(this);
				businessReviewAsynTask.execute();
			}
		}
	}

	private void setRatingAndReviews() {
		// When offline, the blur overlay is shown and the rating section hidden. Nothing retries
		// until this method is called again after a posted review or a returned rating, which
		// hides the overlay again when online.
		if (!ConnectivityController.isNetworkAvailable(getActivity())) {
			mView.findViewById(R.id.blur_view).setVisibility(View.VISIBLE);
			mRatingAndReviewLayout.setVisibility(View.GONE);
		} else {
			mView.findViewById(R.id.blur_view).setVisibility(View.GONE);
			callAsynTask();
		}
	}

	/**
	 * Hides the rating section and shows the progress bar until onAsynTaskFinished swaps them
	 * back; the request sends the device time zone id along with the business id.
	 */
	private void callAsynTask() {
		mRatingAndReviewLayout.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
		BusinessRatingAndReviewRequest businessRatingAndReviewRequest = new BusinessRatingAndReviewRequest();
		businessRatingAndReviewRequest.setBusinessId(mBusinessId);
		businessRatingAndReviewRequest.setTimeZone(AndroidUtils.getTimeZoneId());
		GetReviewAndRatingAsynTask ratingAsynTask = new GetReviewAndRatingAsynTask(getActivity(), businessRatingAndReviewRequest);
		ratingAsynTask.setOnAsynTaskFinishedListener(this);
		ratingAsynTask.execute();
	}

	@Override
	public void onAsynTaskFinished(AsynTaskData asynTaskData) {
		// A result that arrives after the screen was left has nothing to show.
		if (!isAdded()) {
			return;
		}
		// The progress bar is hidden for both task types. After a rating fetch with no data, the
		// rating section stays hidden, as callAsynTask left it.
		mView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
		// The two tasks are told apart by the fully qualified class name each reports.
		if (asynTaskData.getAsynTaskName().equals(GetReviewAndRatingAsynTask.class.getName())) {
			// A rating fetch with a null payload is handled as an unauthorized user, and
			// mBusinessRatingAndReview keeps whatever value it held before.
			if (asynTaskData.getData() == null) {
				Dialog.showDialogForUnauthorizedUser(getActivity());
			} else {
				mBusinessRatingAndReview = (BusinessRatingAndReview) asynTaskData.getData();
				setBusinessRatingAndReview();
			}
		} else if (asynTaskData.getAsynTaskName().equals(PostBusinessReviewAsynTask.class.getName())) {
			// The post task's payload is an Integer status. 200 refetches ratings and empties the
			// review box, 401 shows the unauthorized dialog, and any other code changes nothing
			// beyond hiding the progress bar.
			if (((Integer) asynTaskData.getData()).intValue() == 200) {
				setRatingAndReviews();
				((EditText) mView.findViewById(R.id.reviews)).setText("");
			} else if (((Integer) asynTaskData.getData()).intValue() == 401) {
				Dialog.showDialogForUnauthorizedUser(getActivity());
			}
		}
	}

	/**
	 * Shows the rating section and fills the star counts, then hides the latest-review block when
	 * there is no user review, or fills it otherwise.
	 */
	private void setBusinessRatingAndReview() {
		mRatingAndReviewLayout.setVisibility(View.VISIBLE);
		if (mBusinessRatingAndReview == null) {
			mView.findViewById(R.id.show_review_layout).setVisibility(View.GONE);
		} else {
			setBusinessRating();
			if (mBusinessRatingAndReview.getUser_review() == null) {
				mView.findViewById(R.id.show_review_layout).setVisibility(View.GONE);
			} else {
				setBusinessReview();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 200 for the rating request refetches. Any other result leaves the
		// shown values as they are.
		if (requestCode == ConstantsUtils.REQUEST_CODE_FOR_RATING && resultCode == 200) {
			setRatingAndReviews();
		}
	}

	/**
	 * Needs a non-null getRating_count(). The average is shown through String.valueOf, and each
	 * star count is wrapped in parentheses, e.g. a five-star count of 12 becomes "(12)".
	 */
	private void setBusinessRating() {
		((TextView) mView.findViewById(R.id.total_rating_text_view)).setText(String.valueOf(mBusinessRatingAndReview.getAverage_rating()));
		((TextView) mView.findViewById(R.id.number_of_five_star)).setText("(" + mBusinessRatingAndReview.getRating_count().getFive() + ")");
		((TextView) mView.findViewById(R.id.number_of_four_star)).setText("(" + mBusinessRatingAndReview.getRating_count().getFour() + ")");
		((TextView) mView.findViewById(R.id.number_of_three_star)).setText("(" + mBusinessRatingAndReview.getRating_count().getThree() + ")");
		((TextView) mView.findViewById(R.id.number_of_two_star)).setText("(" + mBusinessRatingAndReview.getRating_count().getTwo() + ")");
		((TextView) mView.findViewById(R.id.number_of_one_star)).setText("(" + mBusinessRatingAndReview.getRating_count().getOne() + ")");
	}

	/**
	 * Fills the latest review's name, date string and text as returned. Only a non-zero total
	 * reveals the review block and labels the button with the count, e.g. 7 reviews gives the
	 * Read_all_reviews text followed by " (7)". With a total of 0, the block and the button keep
	 * their current visibility.
	 */
	private void setBusinessReview() {
		((TextView) mView.findViewById(R.id.user_name)).setText(mBusinessRatingAndReview.getUser_review().getUser_name());
		((TextView) mView.findViewById(R.id.date_and_time)).setText(mBusinessRatingAndReview.getUser_review().getCreate_date_time());
		((TextView) mView.findViewById(R.id.user_review)).setText(mBusinessRatingAndReview.getUser_review().getUser_review());
		if (mBusinessRatingAndReview.getTotal_reviews() != 0) {
			// isShown is also false when an ancestor is hidden, so VISIBLE may be set on a block
			// that is already visible, which changes nothing.
			if (!mView.findViewById(R.id.show_review_layout).isShown()) {
				mView.findViewById(R.id.show_review_layout).setVisibility(View.VISIBLE);
			}
			((Button) mView.findViewById(R.id.view_review)).setVisibility(View.VISIBLE);
			((Button) mView.findViewById(R.id.view_review)).setText(getResources().getString(R.string.Read_all_reviews) + " (" + mBusinessRatingAndReview.getTotal_reviews() + ")");
		}
	}
}
