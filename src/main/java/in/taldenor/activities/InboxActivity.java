/*
 * Shows the inbox as an expandable list loaded a page at a time by InboxAsynTask, starting at page
 * 1. onAsynTaskFinished handles both page results and removal results from
 * RemoveInboxMessageAsynTask, told apart by task class name. isAsynTaskCalling allows only one
 * page request at a time, and scrolling to the end asks for the next page while
 * InboxAsynTask.isMore() holds. A long press on a message asks before removing it; clicking an
 * unread one marks it read locally and, when online, starts MarkAsReadMessage. A placeholder is
 * shown when the list is empty or there is no connection.
 */
package in.taldenor.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import in.taldenor.TaldenorApplication;
import in.taldenor.R;
import in.taldenor.adapters.InboxExpendableListAdapter;
import in.taldenor.asyntasks.InboxAsynTask;
import in.taldenor.asyntasks.RemoveInboxMessageAsynTask;
import in.taldenor.controller.ConnectivityController;
import in.taldenor.listeners.OnAsynTaskFinishedListener;
import in.taldenor.models.AsynTaskData;
import in.taldenor.models.Inbox;
import in.taldenor.models.InboxMessage;
import in.taldenor.models.InboxMessageRequest;
import in.taldenor.service.MarkAsReadMessage;
import in.taldenor.utils.AndroidUtils;
import in.taldenor.utils.Dialog;

import java.util.ArrayList;

public class InboxActivity extends ActionBarActivity implements OnAsynTaskFinishedListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnGroupExpandListener {
    /**
     * One list shared with the adapter: pages are appended, removed messages are taken out, and
     * group positions index into it.
     */
    private ArrayList<Inbox> mInboxs;
    /**
     * Page number of the latest request; callAsynTask reads it.
     */
    private int mCount;
    /**
     * True while a page request is outstanding, which blocks onScroll from starting another.
     */
    private boolean isAsynTaskCalling;
    private InboxExpendableListAdapter mInboxExpendableListAdapter;
    /**
     * Chevron of the last clicked group; onGroupClick sets it before the expand and collapse
     * callbacks use it.
     */
    private ImageView mSelectedChevron;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        Tracker t = ((TaldenorApplication) getApplication()).getTracker(TaldenorApplication.TrackerName.APP_TRACKER);
        t.setScreenName(getResources().getString(R.string.message_box_screen));
        t.send(new HitBuilders.AppViewBuilder().build());
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.taldenor_tool_bar_color));
        TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        titleTextView.setText(getResources().getString(R.string.inbox_title));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        mInboxs = new ArrayList<Inbox>();
        ExpandableListView expandableListView = (ExpandableListView) findViewById(R.id.Inbox_list);
        mInboxExpendableListAdapter = new InboxExpendableListAdapter(this);
        mInboxExpendableListAdapter.setGroupList(mInboxs);
        expandableListView.setAdapter(mInboxExpendableListAdapter);
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnGroupCollapseListener(this);
        expandableListView.setOnGroupExpandListener(this);
        // Set before the scroll listener is attached, so onScroll cannot ask for page 2 before
        // page 1 arrives.
        isAsynTaskCalling = true;
        expandableListView.setOnScrollListener(this);
        expandableListView.setOnItemLongClickListener(this);
        mCount = 1;
        AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.place_holder_header), "MuseoSansRounded-300.otf");
        AndroidUtils.setCustomFont(this, (TextView) findViewById(R.id.place_holder_description), "MuseoSans_500.ttf");
        AndroidUtils.setCustomFont(this, titleTextView, "MuseoSansRounded-700.otf");

        if (ConnectivityController.isNetworkAvailable(this)) {
            callAsynTask(true);
        } else {
            showPlaceHolder();
            AndroidUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_api_id));
    }

    private void callAsynTask(boolean isFirstTime) {
        InboxMessageRequest inboxMessageRequest = new InboxMessageRequest();
        inboxMessageRequest.setPageNo(mCount);
        inboxMessageRequest.setTimeZone(AndroidUtils.getTimeZoneId());
        if (isFirstTime) {
            // The full placeholder covers only the first load; later pages show
            // progress_bar_layout from onScroll.
            findViewById(R.id.place_holder).setVisibility(View.VISIBLE);
        }
        InboxAsynTask asynTask = new InboxAsynTask(InboxActivity.this, inboxMessageRequest);
        asynTask.setOnAsynTaskFinishedListener(this);
        asynTask.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar back arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);

    }

    public void onAsynTaskFinished(AsynTaskData asynTaskData) {
        // Both loading indicators are hidden whichever task finished.
        if (findViewById(R.id.place_holder).isShown()) {
            findViewById(R.id.place_holder).setVisibility(View.GONE);
        }
        if (findViewById(R.id.progress_bar_layout).isShown()) {
            findViewById(R.id.progress_bar_layout).setVisibility(View.GONE);
        }
        if (asynTaskData.getAsynTaskName().equals(InboxAsynTask.class.getName())) {
            // Null data from the page task is treated as an unauthorized user.
            if (asynTaskData.getData() == null) {
                Dialog.showDialogForUnauthorizedUser(this);
            } else {
                ArrayList<Inbox> inboxs = ((InboxMessage) asynTaskData.getData()).getInbox();
                if (inboxs != null) {
                    mInboxs.addAll(inboxs);
                    // Tests the accumulated list, so an empty later page does not show the
                    // placeholder once earlier pages loaded.
                    if (mInboxs.isEmpty()) {
                        showPlaceHolder();
                    } else {
                        mInboxExpendableListAdapter.setGroupList(mInboxs);
                        mInboxExpendableListAdapter.notifyDataSetChanged();
                        // Paging is re-enabled only after a non-empty list is shown.
                        isAsynTaskCalling = false;
                    }
                }
            }
        } else if (asynTaskData.getAsynTaskName().equals(RemoveInboxMessageAsynTask.class.getName())) {
            // The data is the removed message's id; -1 means the removal failed.
            if ((Integer) asynTaskData.getData() != -1) {
                for (Inbox inbox : mInboxs) {
                    if (inbox.getMsg_id() == ((Integer) asynTaskData.getData()).intValue()) {
                        // Breaking right after remove matters: continuing the for-each over the
                        // changed list would throw ConcurrentModificationException.
                        mInboxs.remove(inbox);
                        break;
                    }
                }
                if (mInboxs.isEmpty()) {
                    showPlaceHolder();
                } else {
                    mInboxExpendableListAdapter.setGroupList(mInboxs);
                    mInboxExpendableListAdapter.notifyDataSetChanged();
                }

            } else {
                Dialog.showDialogForUnauthorizedUser(this);
            }
        }

    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True once the last visible row reaches the end: first 10 plus 8 visible against 18 rows
        // asks for more.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            if (InboxAsynTask.isMore() && !isAsynTaskCalling) {
                // Incremented before callAsynTask, which sends mCount as the page number.
                mCount++;
                isAsynTaskCalling = true;
                Log.i("count", String.valueOf(mCount));
                if (ConnectivityController.isNetworkAvailable(this)) {
                    findViewById(R.id.progress_bar_layout).setVisibility(View.VISIBLE);
                    callAsynTask(false);
                } else {
                    AndroidUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
                    // Offline, the page is asked for again at the next scroll.
                    mCount--;
                    isAsynTaskCalling = false;
                }

            }

        }
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only group rows trigger removal; child rows return false, leaving the long click
        // unconsumed.
        if (ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
            showDialogForRemoveInboxMessage(this, getResources().getString(R.string.remove_message), getResources().getString(R.string.remove_inbox_message), mInboxs.get(ExpandableListView.getPackedPositionGroup(id)).getMsg_id());
            return true;
        }
        return false;
    }

    /**
     * The context is cast to OnAsynTaskFinishedListener, so it must be a listener, as this
     * activity is.
     */
    private static void showDialogForRemoveInboxMessage(final Context context, String title, String message, final int messageID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // When offline the dialog is not dismissed, so the user can press Yes again.
                if (!ConnectivityController.isNetworkAvailable(context)) {
                    AndroidUtils.showToast(context, context.getResources().getString(R.string.internet_connection_error));
                } else {
                    RemoveInboxMessageAsynTask inboxMessage = new RemoveInboxMessageAsynTask(context, messageID);
                    // The removal result comes back through onAsynTaskFinished.
                    inboxMessage.setOnAsynTaskFinishedListener((OnAsynTaskFinishedListener) context);
                    inboxMessage.execute();
                    dialog.dismiss();
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.create().show();
    }

    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // Finds the chevron by a tag equal to the group position, so the adapter must tag each
        // chevron that way.
        mSelectedChevron = (ImageView) view.findViewWithTag(groupPosition);
        // The read flag is cleared locally even when offline; the server is told only when a
        // connection exists.
        if (mInboxs.get(groupPosition).isUnread()) {
            mInboxs.get(groupPosition).setUnread(false);
            mInboxExpendableListAdapter.setGroupList(mInboxs);
            mInboxExpendableListAdapter.notifyDataSetChanged();
            if (ConnectivityController.isNetworkAvailable(this)) {
                Intent intent = new Intent(this, MarkAsReadMessage.class);
                intent.putExtra("message id", mInboxs.get(groupPosition).getMsg_id());
                startService(intent);

            }
        }
        // Returning false lets the list expand or collapse the group, which fires onGroupExpand or
        // onGroupCollapse.
        return false;
    }

    public void onGroupExpand(int groupPosition) {
        mSelectedChevron.setBackgroundResource(R.drawable.chevron_expanded);
    }

    public void onGroupCollapse(int groupPosition) {
        mSelectedChevron.setBackgroundResource(R.drawable.chevron_collapsed);
    }

    /**
     * Fills the placeholder with the empty-inbox header and description before showing it.
     */
    private void showPlaceHolder() {
        String placeHolderHeaderText = getResources().getString(R.string.no_inbox_header);
        String placeHolderDescriptionText = getResources().getString(R.string.no_message_description);
        ((TextView) findViewById(R.id.place_holder_header)).setText(placeHolderHeaderText);
        ((TextView) findViewById(R.id.place_holder_description)).setText(placeHolderDescriptionText);
        findViewById(R.id.place_holder_layout).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
