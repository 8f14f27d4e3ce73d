/*
 * Exercises the business detail screen's call, email and more tabs, and its visit tracking. Each
 * test signs up, opens a business on a chosen tab and reads that tab's page from the pager. It
 * then checks the built views, the intent that is started, and the events the fake server holds in
 * server.activities once pending work has settled.
 */
package in.taldenor.activities;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import in.taldenor.AppTestCase;
import in.taldenor.R;
import in.taldenor.controller.TaldenorDataController;
import in.taldenor.fragments.dialogs.TaldenorDialog;
import in.taldenor.models.Business;
import in.taldenor.models.BusinessTrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BusinessDetailActivityTest extends AppTestCase {

    /** The contact list of the tab at the position. */
    private ExpandableListView contacts(BusinessDetailActivity detail, int position) {
        // The call and email pages share the phone_list id, so the pager position alone picks
        // which list is returned.
        return (ExpandableListView) page(detail, position).findViewById(R.id.phone_list);
    }

    /**
     * Builds a fresh group view with a null convertView, so the heading comes straight from the
     * adapter whatever is on screen.
     */
    private String heading(ExpandableListView list, int group) {
        return ((TextView) list.getExpandableListAdapter().getGroupView(group, true, null, list)
                .findViewById(R.id.customer_care_name)).getText().toString();
    }

    @Test
    public void thePhoneTabListsTheCareNumbersAndACallIsTracked() throws Exception {
        signUp("9876543210", "Asha Rao", "asha@example.org");
        // A network fix is simulated before the business opens so that the tracked call can carry
        // a latitude, checked below as the text 19.07.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .simulateLocation(location(19.07, 72.87));
        BusinessDetailActivity detail = openBusiness(10, "Acme Bank", R.id.business_call_tab);
        ExpandableListView list = contacts(detail, 0);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(3, adapter.getGroupCount());
        assertEquals("Customer care", heading(list, 0));
        assertEquals("Credit cards", heading(list, 1));
        // The third group's heading view is GONE, yet the group still counts toward the three.
        assertEquals(View.GONE, list.getExpandableListAdapter().getGroupView(2, true, null, list)
                .findViewById(R.id.customer_care_name).getVisibility());
        assertEquals(2, adapter.getChildrenCount(0));
        View row = adapter.getChildView(0, 0, false, null, list);
        assertEquals("Toll free", ((TextView) row.findViewById(R.id.customer_care_number_detail)).getText().toString());
        // The call button starts ACTION_DIAL with the number in a tel URI, spaces kept.
        row.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1800 010 4567", dial.getDataString());
        // The tracking upload happens after the intent starts, so settle is needed before the
        // event shows. All fields arrive as strings, hence "10" and "1" rather than numbers.
        settle();
        Map<String, Object> event = server.activities.get(0);
        assertEquals("2", event.get("event_type_id"));
        assertEquals("1800 010 4567", event.get("event_data"));
        assertEquals("10", event.get("business_id"));
        assertEquals("1", event.get("category_id"));
        assertEquals("19.07", event.get("latitude"));
    }

    @Test
    public void theEmailTabMailsThroughTheDialogAndTracksIt() throws Exception {
        signUp("9876543210", "Asha Rao", "asha@example.org");
        BusinessDetailActivity detail = openBusiness(10, "Acme Bank", R.id.business_email_tab);
        ExpandableListView list = contacts(detail, 1);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Support", heading(list, 0));
        assertEquals("Grievances", heading(list, 1));
        // Child 0 of group 1 is an address row; its button opens the app's dialog instead of
        // mailing at once.
        View row = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        row.findViewById(R.id.view_phone_number).performClick();
        settle();
        // The dialog is looked up by its class name used as the fragment tag; showing it under any
        // other tag would make this return null.
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager()
                .findFragmentByTag(TaldenorDialog.class.getName());
        View content = dialog.getView();
        assertEquals("nodal@acmebank.example", ((TextView) content.findViewById(R.id.info)).getText().toString());
        assertEquals(detail.getString(R.string.mail), ((TextView) content.findViewById(R.id.call)).getText().toString());
        // The dialog's call button carries the mail label and starts a mailto intent; the tracked
        // event has type 3, not the call's 2.
        content.findViewById(R.id.call).performClick();
        Intent mail = shadowOf(detail).getNextStartedActivity();
        assertEquals("mailto:nodal@acmebank.example", mail.getDataString());
        settle();
        assertEquals("3", server.activities.get(0).get("event_type_id"));
    }

    @Test
    public void theMoreTabShowsQuickLinksAndTheBusinesssSocialMedia() throws Exception {
        signUp("9876543210", "Asha Rao", "asha@example.org");
        BusinessDetailActivity detail = openBusiness(10, "Acme Bank", R.id.business_more_tab);
        ViewGroup quickLinks = (ViewGroup) detail.findViewById(R.id.quick_link_layout);
        // Quick links are child views in a fixed order: index 2 holds the text checked here, and
        // index 3's divider is hidden.
        assertEquals("Block my card", ((TextView) quickLinks.getChildAt(2).findViewById(R.id.link_description)).getText().toString());
        assertEquals(View.GONE, quickLinks.getChildAt(3).findViewById(R.id.quick_link_divider).getVisibility());
        // Three social buttons show; the other four are GONE, so they take no space.
        for (int id : new int[] { R.id.facebook_social, R.id.twitter_social, R.id.youtube_social }) {
            assertEquals(View.VISIBLE, detail.findViewById(id).getVisibility());
        }
        for (int id : new int[] { R.id.google_pluse_social, R.id.linkedin_social, R.id.pinterest_social, R.id.tumblr_social }) {
            assertEquals(View.GONE, detail.findViewById(id).getVisibility());
        }
    }

    @Test
    public void anOpenedBusinessIsCountedAndShowsInRecent() throws Exception {
        HomeActivity home = signUp("9876543210", "Asha Rao", "asha@example.org");
        shadowOf((ListView) home.findViewById(R.id.category_list)).performItemClick(1);
        BusinessActivity banks = next(home, BusinessActivity.class);
        // Position 2 of the second category is business 13. Opening it once must store one hit and
        // put it first in the recent tab.
        shadowOf((ListView) banks.findViewById(R.id.business_list)).performItemClick(2);
        next(banks, BusinessDetailActivity.class);
        settle();
        BusinessTrack hit = TaldenorDataController.getInstance(banks).getBusinessHitCount().get(0);
        assertEquals(13, hit.getBusiness_id());
        assertEquals(1, hit.getClick_count());
        home.findViewById(R.id.recent).performClick();
        settle();
        // The recent tab is pager page 2, and its list reuses the category_list id.
        ListView recent = (ListView) page(home, 2).findViewById(R.id.category_list);
        assertEquals("Lotus Savings Bank", ((Business) recent.getAdapter().getItem(0)).getBusiness_name());
    }

    /**
     * Network-provider fix stamped with the current time.
     */
    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
