/*
 * Lists the user's favorite businesses with name, logo and a chat button, reusing the category row
 * layout and its view ids. The chat button is shown only when the business has chat enabled. Each
 * row's chat button carries its position as a tag, and onClick reads it to look up the business.
 * It then starts a service with the business id and opens the detail screen with chat open,
 * expecting a result. setUserFavorites swaps the list.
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
import in.taldenor.models.Business;
import in.taldenor.service.UserRecentServiceService;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.ImageUtils;
import in.taldenor.volley.VolleySingleton;
import in.taldenor.utils.ConstantsUtils;

import java.util.ArrayList;

/**
 * this adapter class is used to display favorite list the favorite businesses added by the users
 */
public class FavoriteListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Cast to Activity in onClick, so the adapter must be created with an Activity.
     */
    private Context mContext;
    private ArrayList<Business> mBusinesses;
    /**
     * Holder of the row last bound; it is reassigned on every getView call.
     */
    private ViewHolder mViewHolder;
    private ImageLoader mImageLoader;

    public FavoriteListAdapter(Context c, ArrayList<Business> businesses) {
        mContext = c;
        mBusinesses = businesses;
        mImageLoader = VolleySingleton.getInstance().getImageLoader();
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

        // The position is used as the id, so the id changes when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are inflated from the category layout, and a recycled row supplies its holder
        // through the tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.category_list_item, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.mBusinessLogo = (ImageView) convertView.findViewById(R.id.category_image);
            mViewHolder.mBusinessName = (TextView) convertView.findViewById(R.id.category_name);
            mViewHolder.mchatNow = (ImageView) convertView.findViewById(R.id.chat_now);
            convertView.setTag(mViewHolder);
        } else {

            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // The tag and listener are set on every bind, so a recycled button always points at its
        // current position.
        mViewHolder.mchatNow.setTag(position);

        mViewHolder.mchatNow.setOnClickListener(this);

        AndroidUtils.setCustomFont(mContext, mViewHolder.mBusinessName, "MuseoSans_500.ttf");
        mViewHolder.mBusinessName.setText(mBusinesses.get(position).getBusiness_name());

        // The flag is compared against the shared enabled constant; any other value hides the
        // button.
        if (mBusinesses.get(position).getChat_service_enable_flag() == ConstantsUtils.CHAT_SERVICE_ENABLED_FLAG) {
            mViewHolder.mchatNow.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.mchatNow.setVisibility(View.GONE);
        }

        // A recycled row drops the logo request of the item it showed before.
        if (mViewHolder.mLogoRequest != null) {
            mViewHolder.mLogoRequest.cancelRequest();
        }
        // An empty logo value gives the placeholder, and a locally saved file is loaded by URI.
        // Anything else is fetched by the loader, with the placeholder shown while loading or on
        // failure.
        if (TextUtils.isEmpty(mBusinesses.get(position).getBusiness_logo())) {
            mViewHolder.mBusinessLogo.setImageResource(R.drawable.icon_placeholder);
        } else if (ImageUtils.isImageExists(mContext, mBusinesses.get(position).getBusiness_logo())) {
            mViewHolder.mBusinessLogo.setImageURI(ImageUtils.getBitmapUri(mContext, mBusinesses.get(position).getBusiness_logo()));
        } else {
            mViewHolder.mLogoRequest = mImageLoader.get(mBusinesses.get(position).getBusiness_logo(), ImageLoader.getImageListener(mViewHolder.mBusinessLogo, R.drawable.icon_placeholder, R.drawable.icon_placeholder));
        }
        return convertView;
    }

    /**
     * Replaces only the reference; the caller must call notifyDataSetChanged to redraw.
     */
    public void setUserFavorites(ArrayList<Business> businesses) {
        mBusinesses = businesses;
    }

    @Override
    public void onClick(View view) {

        // The service is started with the business id under "message id", then the detail screen
        // opens with chat open.
        Intent intentService = new Intent(mContext, UserRecentServiceService.class);
        intentService.putExtra("message id", mBusinesses.get((Integer) view.getTag()).getBusiness_id());
        mContext.startService(intentService);

        Intent intentBusiness = new Intent(mContext, BusinessDetailActivity.class);
        intentBusiness.putExtra("business id", mBusinesses.get((Integer) view.getTag()).getBusiness_id());
        intentBusiness.putExtra("business name", mBusinesses.get((Integer) view.getTag()).getBusiness_name());
        intentBusiness.putExtra("IS_CHAT_OPEN", true);
        ((Activity) mContext).startActivityForResult(intentBusiness, ConstantsUtils.REQUEST_CODE_FOR_FAVORITE);
    }

    /**
     * Views of one row and its pending logo request, which is canceled when the row is rebound.
     */
    private class ViewHolder {
        private TextView mBusinessName;
        private ImageView mBusinessLogo;
        private ImageView mchatNow;
        private ImageLoader.ImageContainer mLogoRequest;
    }
}
