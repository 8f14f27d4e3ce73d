/*
 * Shows a dialog with one business contact value and two buttons, where the arguments set the
 * title, the shown value and whether the action button reads call or mail. Pressing the action
 * button builds a tracking event and opens the email client or the dialer. When a network is
 * available it also starts TrackUserActivityService with the event, and then it dismisses; cancel
 * only dismisses. onAttach stores the context that the later callbacks use, so it has to run
 * before onCreateView and onClick.
 */
package in.taldenor.fragments.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.taldenor.R;
import in.taldenor.controller.ConnectivityController;
import in.taldenor.models.TrackUserActivity;
import in.taldenor.service.TrackUserActivityService;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.enums.CustomerCareType;
import in.taldenor.utils.ConstantsUtils;

import java.io.UnsupportedEncodingException;

/**
 * Dialog Fragment that offers to either call or mail the given business info, based on the
 * "email or phone" argument passed in by the phone Tab and email Tab
 */

public class TaldenorDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Contact value from the "business info" argument, set in onCreateView and reused in onClick
     * both as the target to open and as the tracked event data.
     */
    private String mInfo;
    /**
     * Activity captured in onAttach and used for fonts, resources, the email client and starting
     * the service.
     */
    private Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        String title = getArguments().getString("dialog title");
        mInfo = getArguments().getString("business info");
        // An empty or missing title leaves the dialog's default title in place.
        if (!TextUtils.isEmpty(title)) {
            getDialog().setTitle(title);
        }
        View view = inflater.inflate(R.layout.dialog_fragment_for_business_details, container, false);
        // An empty or missing info value keeps whatever text the layout already holds.
        if (!TextUtils.isEmpty(mInfo)) {
            ((TextView) view.findViewById(R.id.info)).setText(mInfo);
        }
        // The view with id call is the action button for both phone and email, and only its label
        // changes between the two.
        TextView callOrMail = (TextView) view.findViewById(R.id.call);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        callOrMail.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Any other value leaves the button with its layout text.
        int phoneOrEmail = getArguments().getInt("email or phone");
        if (phoneOrEmail == CustomerCareType.PHONE.getValue())
            callOrMail.setText(getResources().getString(R.string.call));
        else if (phoneOrEmail == CustomerCareType.EMAIL.getValue())
            callOrMail.setText(getResources().getString(R.string.mail));

        // The same font file is applied to the info text and to both buttons.
        AndroidUtils.setCustomFont(mContext, (TextView) view.findViewById(R.id.info), "MuseoSans_500.ttf");
        AndroidUtils.setCustomFont(mContext, (TextView) view.findViewById(R.id.call), "MuseoSans_500.ttf");
        AndroidUtils.setCustomFont(mContext, (TextView) view.findViewById(R.id.cancel), "MuseoSans_500.ttf");

        return view;
    }

    @Override
    public void onClick(View view) {
        // The bundle is created on every click but is filled only on the call path, when the
        // network check passes.
        Bundle bundle = new Bundle();
        switch (view.getId())
        {
            case R.id.call :
                TrackUserActivity trackUserActivity = new TrackUserActivity();
                trackUserActivity.setBusinessId((getArguments().getInt("business id")));
                // The device type is tablet or phone, based on the isTablet boolean resource.
                if (mContext.getResources().getBoolean(R.bool.isTablet))
                    trackUserActivity.setDeviceTypeId(ConstantsUtils.DEVICE_ID_FOR_TABLET);
                else
                    trackUserActivity.setDeviceTypeId(ConstantsUtils.DEVICE_ID_FOR_PHONE);
                trackUserActivity.setEventData(mInfo);
                // For any other value nothing is opened and the event type is not set, yet the
                // event is still tracked.
                if (getArguments().getInt("email or phone") == CustomerCareType.EMAIL.getValue()) {
                    trackUserActivity.setEventTypeId(ConstantsUtils.EVENT_TYPE_ID_FOR_EMAIL);
                    try {
                        // The contact value is passed as the email target, with null for the other
                        // two arguments. An encoding failure is only printed, and the event is
                        // still tracked and the dialog still dismissed.
                        AndroidUtils.OpenEmailClient(mContext,mInfo, null, null);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if (getArguments().getInt("email or phone") == CustomerCareType.PHONE.getValue()) {
                    trackUserActivity.setEventTypeId(ConstantsUtils.EVENT_TYPE_ID_FOR_PHONE);
                    // The dialer is opened with the stored contact value as the number.
                    AndroidUtils.OpenDialer(getActivity(), mInfo);
                }

                // The event is sent only when the network check passes, and is otherwise dropped.
                // The email client or dialer has already been started by this point either way.
                if (ConnectivityController.isNetworkAvailable(mContext)) {
                    Intent mIntent = new Intent(mContext, TrackUserActivityService.class);
                    bundle.putSerializable("track user activity", trackUserActivity);
                    mIntent.putExtras(bundle);
                    mContext.startService(mIntent);
                }

                // The dialog closes after the action whether or not tracking was sent.
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }
}
