/*
 * Shows the chat tab for one business. onCreateView loads the business chat info by the "business
 * id" argument and shows either a chat now layout or a coming soon layout. The loaded Business is
 * stored as the tag of the chat now layout, so onClick can read it back without another lookup. A
 * click records a chat event through TrackUserActivityService when a network is available, then
 * opens OpenUrlLinkActivity with the business's chat plugin link.
 */
package in.taldenor.fragments.tabs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.taldenor.R;
import in.taldenor.activities.OpenUrlLinkActivity;
import in.taldenor.controller.TaldenorDataController;
import in.taldenor.controller.ConnectivityController;
import in.taldenor.models.Business;
import in.taldenor.models.TrackUserActivity;
import in.taldenor.models.UrlDetail;
import in.taldenor.service.TrackUserActivityService;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.ConstantsUtils;

/**
 * Must have an empty constructor for it to be run by the Android system.
 */
public class BusinessDetailChatFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView.
     */
    private View mView;
    /**
     * Set from the arguments in onCreateView, while onClick reads the business id from the
     * arguments again.
     */
    private int mBusinessId;

    /**
     * The arguments carry the business id under "business id", the key that both onCreateView and
     * onClick read.
     */
    public static BusinessDetailChatFragment getInstance(int businessId, String businessName) {
        BusinessDetailChatFragment businessDetailChatDetailFragment = new BusinessDetailChatFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("business id", businessId);
        businessDetailChatDetailFragment.setArguments(bundle);
        return businessDetailChatDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_business_detail_chat, container, false);

        mBusinessId = getArguments().getInt("business id");
        // The result is used directly, so a Business must exist for this id.
        Business business = TaldenorDataController.getInstance(getActivity()).getBusinessChatInfo(mBusinessId);


        // Chat is offered only when it is enabled and served by a plugin. Any other combination
        // shows the coming soon layout.
        if (business.getChat_service_enable_flag() == ConstantsUtils.CHAT_SERVICE_ENABLED_FLAG && business.getChat_service_type_id() == ConstantsUtils.CHAT_SERVICE_TYPE_FOR_PLUGIN)
        {
            mView.findViewById(R.id.comming_soon_layout).setVisibility(View.GONE);
            mView.findViewById(R.id.chat_now_layout).setVisibility(View.VISIBLE);
        } else {
            mView.findViewById(R.id.comming_soon_layout).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.chat_now_layout).setVisibility(View.GONE);
        }

        // The listener and tag are set whether or not the chat layout is visible, and a view
        // hidden with GONE receives no clicks.
        mView.findViewById(R.id.chat_now_layout).setOnClickListener(this);
        // The tag carries the Business that onClick casts back and uses to build the link.
        mView.findViewById(R.id.chat_now_layout).setTag(business);


        AndroidUtils.setCustomFont(getActivity(), (TextView) mView.findViewById(R.id.chat_now), "MuseoSansRounded-700.otf");
        AndroidUtils.setCustomFont(getActivity(), (TextView) mView.findViewById(R.id.instant_chat_text_view), "MuseoSansRounded-700.otf");
        AndroidUtils.setCustomFont(getActivity(), (TextView) mView.findViewById(R.id.comming_soon), "MuseoSans_500.ttf");

        return mView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onClick(View view) {
        // A new tracking event is built on every click, with the business id, the device type and
        // the chat event type.
        TrackUserActivity trackUserActivity = new TrackUserActivity();
        trackUserActivity.setBusinessId((getArguments().getInt("business id")));
        if (getResources().getBoolean(R.bool.isTablet))
            trackUserActivity.setDeviceTypeId(ConstantsUtils.DEVICE_ID_FOR_TABLET);
        else
            trackUserActivity.setDeviceTypeId(ConstantsUtils.DEVICE_ID_FOR_PHONE);
        // The device type follows the same tablet/phone rule as the call and mail dialog.
        trackUserActivity.setEventTypeId(ConstantsUtils.EVENT_TYPE_ID_FOR_CHAT);
        // Tracking is sent only when the network check passes, but the chat page opens either way.
        if (ConnectivityController.isNetworkAvailable(getActivity())) {
            Intent mIntent = new Intent(getActivity(), TrackUserActivityService.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("track user activity", trackUserActivity);
            mIntent.putExtras(bundle);
            getActivity().startService(mIntent);
        }

        Business business = (Business) view.getTag();

        // The title is "LiveChat - " followed by the business name, so a business named Acme gives
        // "LiveChat - Acme". The URL is the plugin link from the tagged Business.
        UrlDetail urlDetail = new UrlDetail("LiveChat" + " - " + business.getBusiness_name(), business.getChat_service_plugin_link());
        Intent intent = new Intent(getActivity(), OpenUrlLinkActivity.class);
        intent.putExtra("url", urlDetail);
        startActivity(intent);
    }

    /**
     * These lifecycle overrides only call through to the superclass and add no behaviour.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
