/*
 * Shows user reviews in a list, with each row giving the reviewer's name, the review date and the
 * review text. Rows are recycled: views are looked up once per inflated row and cached in a
 * ViewHolder stored in the row's tag.
 */
package in.taldenor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.taldenor.R;
import in.taldenor.models.UserReview;
import in.taldenor.utils.AndroidUtils;

import java.util.ArrayList;

public class ViewReviewsAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Shared across calls and overwritten on every getView, so it is valid only within the current
	 * call.
	 */
	private ViewHolder mViewHolder;
	private ArrayList<UserReview> mReviews;

	public ViewReviewsAdapter(Context context,
			ArrayList<UserReview> reviewList) {
		mContext = context;
		// The list is kept by reference, and getCount reads its size, so it must not be null.
		mReviews = reviewList;
	}

	@Override
	public int getCount() {
		return mReviews.size();
	}

	@Override
	public Object getItem(int position) {
		return mReviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is given; otherwise the cached holder comes back from
		// the tag.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.view_list_adapter, parent,
					false);
			mViewHolder = new ViewHolder();
			mViewHolder.mUserName = (TextView) convertView
					.findViewById(R.id.textViewName);
			mViewHolder.mUserReview = (TextView) convertView
					.findViewById(R.id.textViewReciewDetails);
			mViewHolder.mReviewDate = (TextView) convertView
					.findViewById(R.id.textViewDate);
			convertView.setTag(mViewHolder);

		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Fonts are set again on each bind because recycled rows pass through here too.
		AndroidUtils.setCustomFont(mContext, mViewHolder.mUserName,
				"MuseoSansRounded-700.otf");
		AndroidUtils.setCustomFont(mContext, mViewHolder.mReviewDate,
				"MuseoSans_500.ttf");
		AndroidUtils.setCustomFont(mContext, mViewHolder.mUserReview,
				"MuseoSans_500.ttf");
		mViewHolder.mUserName.setText(mReviews.get(position).getUser_name());
		mViewHolder.mReviewDate.setText(mReviews.get(position)
				.getCreate_date_time());
		mViewHolder.mUserReview.setText(mReviews.get(position).getUser_review());

		return convertView;
	}

	/**
	 * Replaces the list reference only; call notifyDataSetChanged so the rows redraw.
	 */
	public void setReviews(ArrayList<UserReview> reviews) {
		this.mReviews = reviews;
	}

	private class ViewHolder {

		private TextView mUserName;
		private TextView mReviewDate;
		private TextView mUserReview;
	}

}
