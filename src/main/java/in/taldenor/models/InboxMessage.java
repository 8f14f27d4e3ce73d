/*
 * Holds one page of inbox messages plus a flag telling whether another page follows; the list is
 * stored as passed and is null until set.
 */
package in.taldenor.models;

import java.util.ArrayList;

/**
 * Model for InboxMessage
 */
public class InboxMessage {

    private ArrayList<Inbox> inbox;
    private boolean next_page;

    public ArrayList<Inbox> getInbox() {
        return inbox;
    }

    public void setInbox(ArrayList<Inbox> inbox) {
        this.inbox = inbox;
    }

    public boolean isNext_page() {
        return next_page;
    }

    public void setNext_page(boolean next_page) {
        this.next_page = next_page;
    }
}
