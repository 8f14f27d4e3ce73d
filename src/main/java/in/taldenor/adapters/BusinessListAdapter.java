/*
 * Fills each row of a business list with the business name, a favorite icon, an optional chat
 * button, a premium background colour and a logo. Rows are reused through a view holder kept in
 * the row's tag. getView writes the row position into the favorite and chat views' tags, and
 * onClick reads it back to find the business in the same list. A favorite click runs an
 * add-to-favorite task that reports to the listener given at construction, while a chat click
 * starts a service and opens the detail screen for a result. setBusinessList swaps the backing
 * list.
 */
package in.taldenor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import in.taldenor.R;
import in.taldenor.activities.BusinessDetailActivity;
import in.taldenor.asyntasks.AddToFavoriteAsynTask;
import in.taldenor.controller.ConnectivityController;
import in.taldenor.enums.BusinessPremiumType;
import in.taldenor.listeners.OnAsynTaskFinishedListener;
import in.taldenor.models.Business;
import in.taldenor.service.UserRecentServiceService;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.ImageUtils;
import in.taldenor.volley.VolleySingleton;
import in.taldenor.utils.ConstantsUtils;

import java.util.ArrayList;

/**
 * this class is used to display Business list corresponding to current
 * category displayed by the user
 */

public class BusinessListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Must be an Activity whenever chat is tapped, since onClick casts it to start the detail
     * screen for a result.
     */
    private Context mContext;
    private ArrayList<Business> mBusinesses;
    /**
     * Holder of the row most recently bound; getView overwrites it on every call, so it only has
     * meaning within a single getView pass.
     */
    private ViewHolder mViewHolder;
    /**
     * Shared Volley image loader taken from the singleton, used for logos that are not found
     * locally.
     */
    private ImageLoader mImageLoader;
    private int mBusinessId;
    /**
     * Handed to each add-to-favorite task so the owner learns when that task finishes.
     */
    private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;

    public BusinessListAdapter(Context context, ArrayList<Business> businesses, OnAsynTaskFinishedListener onAsynTaskFinishedListener) {
        mContext = context;
        mBusinesses = businesses;
        mImageLoader = VolleySingleton.getInstance().getImageLoader();
        mOnAsynTaskFinishedListener = onAsynTaskFinishedListener;
    }

    @Override
    public int getCount() {
        return mBusinesses.size();
    }

    @Override
    public Object getItem(int position) {
        return mBusinesses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it changes whenever the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means there is no row to recycle, so one is inflated, its views are
        // looked up once and stored in the tag; otherwise the stored holder is reused.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.business_list_item, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.mBusinessLogo = (ImageView) convertView.findViewById(R.id.category_image);
            mViewHolder.mBusinessName = (TextView) convertView.findViewById(R.id.category_name);
            mViewHolder.mFavorite = (ImageView) convertView.findViewById(R.id.favorite);
            mViewHolder.mchat_now = (ImageView) convertView.findViewById(R.id.chat_now);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.mBusinessName.setText(mBusinesses.get(position).getBusiness_name());

        // A flag value of 1 marks a business already in favorites; any other value shows the
        // unselected icon.
        if (mBusinesses.get(position).getAddToFavoriteFlag() == 1) {
            mViewHolder.mFavorite.setImageResource(R.drawable.favorite_icon_selected);
        } else {
            mViewHolder.mFavorite.setImageResource(R.drawable.favorite_icon_unselected);
        }

        if (mBusinesses.get(position).getChat_service_enable_flag() == ConstantsUtils.CHAT_SERVICE_ENABLED_FLAG) {
            mViewHolder.mchat_now.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.mchat_now.setVisibility(View.GONE);
        }

        // The checks run from PLATINUM to SILVER. An id that matches none of the three types gets
        // a white background, which also clears any colour left over from a recycled row.
        if (mBusinesses.get(position).getPremium_type_id() == BusinessPremiumType.PLATINUM.getPosition()) {
            convertView.setBackgroundResource(BusinessPremiumType.PLATINUM.getColor());
        } else if (mBusinesses.get(position).getPremium_type_id() == BusinessPremiumType.GOLD.getPosition()) {
            convertView.setBackgroundResource(BusinessPremiumType.GOLD.getColor());
        } else if (mBusinesses.get(position).getPremium_type_id() == BusinessPremiumType.SILVER.getPosition()) {
            convertView.setBackgroundResource(BusinessPremiumType.SILVER.getColor());
        } else {
            convertView.setBackgroundResource(android.R.color.white);
        }
        AndroidUtils.setCustomFont(mContext, mViewHolder.mBusinessName, "MuseoSansRounded-300.otf");

        // The position is stored on both buttons so the single onClick shared by all rows can tell
        // which business was tapped.
        mViewHolder.mFavorite.setTag(position);
        mViewHolder.mchat_now.setTag(position);

        mViewHolder.mFavorite.setOnClickListener(this);
        mViewHolder.mchat_now.setOnClickListener(this);

        // A recycled row drops the logo request of the item it showed before.
        if (mViewHolder.mLogoRequest != null) {
            mViewHolder.mLogoRequest.cancelRequest();
        }
        // The logo source is chosen in order. An empty logo value shows the placeholder, and a
        // locally saved image is loaded by URI. Otherwise the loader fetches it, showing the
        // placeholder both while loading and on error.
        if (TextUtils.isEmpty(mBusinesses.get(position).getBusiness_logo())) {
            mViewHolder.mBusinessLogo.setImageResource(R.drawable.icon_placeholder);
        } else if (ImageUtils.isImageExists(mContext, mBusinesses.get(position).getBusiness_logo())) {
            mViewHolder.mBusinessLogo.setImageURI(ImageUtils.getBitmapUri(mContext, mBusinesses.get(position).getBusiness_logo()));
        } else {
            mViewHolder.mLogoRequest = mImageLoader.get(mBusinesses.get(position).getBusiness_logo(), ImageLoader.getImageListener(mViewHolder.mBusinessLogo, R.drawable.icon_placeholder, R.drawable.icon_placeholder));
        }

        return convertView;
    }

    //Handles clicks on the favorite and chat buttons of a list item
    @Override
    public void onClick(View v) {

        // Only the favorite and chat buttons register this listener, so the view id tells which of
        // the two was tapped, and the tag holds the row position set in getView.
        switch (v.getId()) {
            case R.id.favorite:
                // An existing favorite is not added again; a toast is shown instead.
                if (mBusinesses.get((Integer) v.getTag()).getAddToFavoriteFlag() == 1) {
                    AndroidUtils.showToast(mContext, mContext.getString(R.string.conflict));
                } else {
                    // Without a network connection a toast is shown and no task starts.
                    if (!ConnectivityController.isNetworkAvailable(mContext)) {
                        AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.internet_connection_error));
                    } else {
                        AddToFavoriteAsynTask addToFavoriteAsynTask = new AddToFavoriteAsynTask(mContext, mBusinesses.get((Integer) v.getTag()).getBusiness_id());
                        addToFavoriteAsynTask.setOnAsynTaskFinishedListener(mOnAsynTaskFinishedListener);
                        addToFavoriteAsynTask.execute();
                    }
                }
                break;
            case R.id.chat_now:
                // The service receives the business id under the "message id" key before the
                // detail screen opens.
                Intent intentService = new Intent(mContext, UserRecentServiceService.class);
                intentService.putExtra("message id", mBusinesses.get((Integer) v.getTag()).getBusiness_id());
                mContext.startService(intentService);

                Intent intentBusiness = new Intent(mContext, BusinessDetailActivity.class);
                intentBusiness.putExtra("business id", mBusinesses.get((Integer) v.getTag()).getBusiness_id());
                intentBusiness.putExtra("business name", mBusinesses.get((Integer) v.getTag()).getBusiness_name());
                // Opens the detail screen with chat open; the calling activity gets the result.
                intentBusiness.putExtra("IS_CHAT_OPEN", true);
                ((Activity) mContext).startActivityForResult(intentBusiness, ConstantsUtils.REQUEST_CODE_FOR_FAVORITE);
                break;
        }
    }

    /**
     * Only replaces the reference; the list shows the new data once the caller calls
     * notifyDataSetChanged.
     */
    public void setBusinessList(ArrayList<Business> businesses) {
        mBusinesses = businesses;

    }

    /**
     * Views of one row plus its pending logo request, kept so a recycled row can cancel that
     * request before loading another.
     */
    private class ViewHolder {
        private ImageView mBusinessLogo;
        private TextView mBusinessName;
        private ImageView mFavorite;
        private ImageView mchat_now;
        private ImageLoader.ImageContainer mLogoRequest;
    }
}
