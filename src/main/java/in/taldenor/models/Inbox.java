/*
 * Holds one inbox message: an int id, a subject, the message text, a sent_on string and an unread
 * flag. sent_on stays a string, so nothing here parses a date, and unread is false until set. All
 * setters store the value as given.
 */
package in.taldenor.models;

/**
 * Model for Inbox
 */
public class Inbox {

    private int msg_id;
    private String subject;
    private String message;
    private String sent_on;
    private boolean unread;

    public int getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSent_on() {
        return sent_on;
    }

    public void setSent_on(String sent_on) {
        this.sent_on = sent_on;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
