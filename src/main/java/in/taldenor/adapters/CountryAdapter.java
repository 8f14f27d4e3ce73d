/*
 * Shows countries with their calling codes and marks the one whose name equals the selected
 * country with a check icon and a highlight colour. Rows are recycled through a holder stored in
 * the row tag. setSelectedCountry changes which name is marked on the next redraw.
 */
package in.taldenor.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import in.taldenor.R;
import in.taldenor.models.Country;
import in.taldenor.utils.AndroidUtils;

import java.util.ArrayList;

/**
 * this class is used to display country item list in country code list
 */
public class CountryAdapter extends TextingAppFilterAdapter<Country> {

    /**
     * Must be an Activity, because getView casts it to get the layout inflater.
     */
    private Context mContext;
    /**
     * The same list that is passed to the superclass; getView reads rows from it by position.
     */
    private ArrayList<Country> mCountries;
    private String mSelectedCountry;

    public CountryAdapter(Context context, int textViewResourceId, ArrayList<Country> countries, String selectedCountry) {

        super(context, textViewResourceId, countries);
        mContext = context;
        mCountries = countries;
        mSelectedCountry = selectedCountry;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CountryListItemHolder countryListItemHolder;

        if (convertView == null) {
            countryListItemHolder = new CountryListItemHolder();
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.country_list_item, parent,
                    false);
            countryListItemHolder.countryName = (TextView) convertView.findViewById(R.id.country_name);
            countryListItemHolder.countryCode = (TextView) convertView.findViewById(R.id.country_code);
            countryListItemHolder.checkedImage = (ImageView) convertView.findViewById(R.id.country_checked);
            convertView.setTag(countryListItemHolder);
        } else {
            countryListItemHolder = (CountryListItemHolder) convertView.getTag();
        }

        AndroidUtils.setCustomFont(mContext, countryListItemHolder.countryCode, "MuseoSans_500.ttf");
        AndroidUtils.setCustomFont(mContext, countryListItemHolder.countryName, "MuseoSans_500.ttf");
        countryListItemHolder.countryName.setText(mCountries.get(position).getCountry_name());
        // The calling code gets a plus prefix, so a calling code of 44 shows as +44.
        countryListItemHolder.countryCode.setText("+" + mCountries.get(position).getCountry_calling_code());

        // Names are compared with equals, so a null mSelectedCountry marks no row. If more than
        // one entry has a matching name, each of them is marked.
        if (mCountries.get(position).getCountry_name().equals(mSelectedCountry)) {
            countryListItemHolder.checkedImage.setVisibility(View.VISIBLE);
            countryListItemHolder.countryName.setTextColor(mContext.getResources().getColor(R.color.blue_color_resend));
        } else {
            // INVISIBLE rather than GONE keeps the check icon's space, so the rows stay aligned.
            countryListItemHolder.checkedImage.setVisibility(View.INVISIBLE);
            countryListItemHolder.countryName.setTextColor(mContext.getResources().getColor(R.color.total_review_text_color));
        }
        return convertView;
    }

    public void setSelectedCountry(String selectedCountry) {
        mSelectedCountry = selectedCountry;
    }

    public static class CountryListItemHolder {

        private TextView countryName;
        private TextView countryCode;
        private ImageView checkedImage;
    }
}
