/*
 * Fills each category row with the category name in a custom font and its logo, and hides the chat
 * button that the row layout contains. Rows are recycled through a view holder stored in the row
 * tag. Each holder remembers its pending Volley logo request, so a reused row can cancel it before
 * loading the next logo. setCategories swaps the backing list.
 */
package in.taldenor.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import in.taldenor.R;
import in.taldenor.models.Category;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.ImageUtils;
import in.taldenor.volley.VolleySingleton;

import java.util.ArrayList;

/**
 * this adapter class is used to display categories in the app
 */
public class CategoryListAdapter extends BaseAdapter {

    private ArrayList<Category> mCategories;
    private Context mContext;
    /**
     * Holder of the row last bound; it is reassigned on each getView call.
     */
    private ViewHolder mViewHolder;
    private ImageLoader mImageLoader;

    public CategoryListAdapter(Context context, ArrayList<Category> categories) {
        mContext = context;
        mCategories = categories;
        mImageLoader = VolleySingleton.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        return mCategories.size();
    }

    @Override
    public Object getItem(int position) {
        return mCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, so ids do not stay the same across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Views are inflated and cached only when no recycled row is supplied; otherwise the
        // holder comes from the tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.category_list_item, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.mCategoryLogo = (ImageView) convertView.findViewById(R.id.category_image);
            mViewHolder.mCategoryName = (TextView) convertView.findViewById(R.id.category_name);
            mViewHolder.mchatNow = (ImageView) convertView.findViewById(R.id.chat_now);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // The chat button is always hidden here, whatever state a recycled row carried.
        mViewHolder.mchatNow.setVisibility(View.GONE);

        AndroidUtils.setCustomFont(mContext, mViewHolder.mCategoryName, "MuseoSans_500.ttf");
        mViewHolder.mCategoryName.setText(mCategories.get(position).getCategory_name());

        // A recycled row drops the logo request of the item it showed before.
        if (mViewHolder.mLogoRequest != null) {
            mViewHolder.mLogoRequest.cancelRequest();
        }
        // An empty logo value gives the placeholder, and a locally stored image is shown by URI.
        // Otherwise the loader downloads it, using the placeholder as both the default and the
        // error image.
        if (TextUtils.isEmpty(mCategories.get(position).getCategory_logo())) {
            mViewHolder.mCategoryLogo.setImageResource(R.drawable.icon_placeholder);
        } else if (ImageUtils.isImageExists(mContext, mCategories.get(position).getCategory_logo())) {
            mViewHolder.mCategoryLogo.setImageURI(ImageUtils.getBitmapUri(mContext, mCategories.get(position).getCategory_logo()));
        } else {
            mViewHolder.mLogoRequest = mImageLoader.get(mCategories.get(position).getCategory_logo(), ImageLoader.getImageListener(mViewHolder.mCategoryLogo, R.drawable.icon_placeholder, R.drawable.icon_placeholder));
        }

        return convertView;
    }

    /**
     * Does not refresh the view; the caller must call notifyDataSetChanged to redraw.
     */
    public void setCategories(ArrayList<Category> categories) {
        mCategories = categories;
    }

    private class ViewHolder {
        private TextView mCategoryName;
        private ImageView mCategoryLogo;
        private ImageView mchatNow;
        private ImageLoader.ImageContainer mLogoRequest;
    }
}
