/*
 * Shows a list of Inbox items as an expandable list. Each item is a group row with its subject,
 * sent time and unread marker, and has one child row holding the message body. The child row turns
 * the message from HTML into plain text, finds its links with pullLinks, and makes each link
 * clickable. An e-mail link opens a mail client; any other link opens OpenUrlLinkActivity, but
 * only when a network is available. setGroupList must be called before the list asks for counts,
 * because getGroupCount reads mHeaderList with no null check.
 */
package in.taldenor.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.taldenor.R;
import in.taldenor.activities.OpenUrlLinkActivity;
import in.taldenor.controller.ConnectivityController;
import in.taldenor.models.Inbox;
import in.taldenor.models.LinkInfo;
import in.taldenor.models.UrlDetail;
import in.taldenor.utils.AndroidUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class InboxExpendableListAdapter extends BaseExpandableListAdapter {

	private Context mContext;

	/**
	 * Holds the list given to setGroupList by reference, not as a copy, so the caller's later
	 * changes appear after a notifyDataSetChanged.
	 */
	private ArrayList<Inbox> mHeaderList;

	public InboxExpendableListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getGroupCount() {
		return mHeaderList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has exactly one child, the message body, so getChild ignores childPosition.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mHeaderList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mHeaderList.get(groupPosition).getMessage();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		// Inflates the row and looks up its views only when the list has no row to recycle; a
		// recycled row gets its holder back from the view tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.header_row, parent, false);
			holder = new HeaderViewHolder();
			holder.mSubject = (TextView) convertView.findViewById(R.id.subject);
			holder.mTime = (TextView) convertView.findViewById(R.id.time);
			holder.mUnreadMessageView = convertView
					.findViewById(R.id.unread_message_view);
			holder.mHeaderLayout = (RelativeLayout) convertView
					.findViewById(R.id.header_view);
			holder.mChevron = convertView.findViewById(R.id.chevron);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// Fonts are set on every bind, including for recycled rows.
		AndroidUtils.setCustomFont(mContext, holder.mSubject,
				"MuseoSansRounded-700.otf");
		AndroidUtils.setCustomFont(mContext, holder.mTime,
				"MuseoSans_500.ttf");
		Inbox header = (Inbox) getGroup(groupPosition);
		holder.mSubject.setText(header.getSubject());
		holder.mTime.setText(header.getSent_on());
		// The chevron is tagged with the group position so that any code reading the tag can find
		// out which group was touched.
		holder.mChevron.setTag(Integer.valueOf(groupPosition));
		// Both branches set the visibility and the background, because a recycled row may still
		// show the other state. INVISIBLE keeps the marker's space, so the layout does not shift
		// between read and unread rows.
		if (header.isUnread()) {
			holder.mUnreadMessageView.setVisibility(View.VISIBLE);
			holder.mHeaderLayout.setBackgroundColor(mContext.getResources()
					.getColor(R.color.unread_message_background_color));
		} else {
			holder.mUnreadMessageView.setVisibility(View.INVISIBLE);
			holder.mHeaderLayout.setBackgroundColor(mContext.getResources()
					.getColor(android.R.color.white));
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.child_row, parent, false);
			holder = new ChildViewHolder();
			holder.mMessage = (TextView) convertView
					.findViewById(R.id.message);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		AndroidUtils.setCustomFont(mContext, holder.mMessage,
				"MuseoSans_500.ttf");
		// The HTML is converted first so that the link offsets from pullLinks index into the same
		// plain text that the builder holds.
		final String message = AndroidUtils
				.getStringFromHtmlString((String) getChild(groupPosition,
						childPosition));
		final SpannableStringBuilder sb = new SpannableStringBuilder(message);
		final ArrayList<LinkInfo> arrayList = AndroidUtils
				.pullLinks(message);
		for (int i = 0; i < arrayList.size(); i++) {
			// The loop index is copied into a final local so the anonymous span can capture which
			// link it belongs to.
			final int position = i;
			ClickableSpan clickableSpan = new ClickableSpan() {

				@Override
				public void onClick(View textView) {
					// E-mail links open a mail client, other links open in the in-app browser
					if (arrayList.get(position).isEmailAddresss()) {
						try {
							AndroidUtils.OpenEmailClient(mContext, arrayList
									.get(position).getLink(), "", "");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						// Only web links need the network check; with no network the user sees a
						// toast and nothing opens.
						if (!ConnectivityController.isNetworkAvailable(mContext)) {
							AndroidUtils.showToast(
									mContext,
									mContext.getResources().getString(
											R.string.internet_connection_error));
							return;
						}
						// The link goes into a UrlDetail with an empty first argument and is
						// passed under the "url" extra.
						UrlDetail urlDetail = new UrlDetail("", arrayList
								.get(position).getLink());
						if (urlDetail != null) {
							Intent intent = new Intent(mContext,
									OpenUrlLinkActivity.class);
							intent.putExtra("url",
									urlDetail);
							mContext.startActivity(intent);

						}
					}
				}
			};
			// Each link's start and end become the span bounds. For example, start 5 and end 10
			// make characters 5 to 9 clickable, and EXCLUSIVE_EXCLUSIVE keeps text inserted at
			// either edge outside the span.
			sb.setSpan(clickableSpan, arrayList.get(i).getStart(),
					arrayList.get(i).getEnd(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		holder.mMessage.setText(sb);
		// Without LinkMovementMethod the TextView would not send touches to the ClickableSpans.
		holder.mMessage.setMovementMethod(LinkMovementMethod.getInstance());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Replaces the list reference only; call notifyDataSetChanged afterwards so the list redraws.
	 */
	public void setGroupList(ArrayList<Inbox> groups) {
		this.mHeaderList = groups;
	}

	private class HeaderViewHolder {
		private TextView mSubject;
		private TextView mTime;
		private View mUnreadMessageView;
		private RelativeLayout mHeaderLayout;
		private View mChevron;
	}

	private class ChildViewHolder {
		private TextView mMessage;
	}

}
