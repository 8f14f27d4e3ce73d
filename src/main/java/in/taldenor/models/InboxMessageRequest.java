/*
 * Request holder for one page of inbox messages: a page number and a time zone string, neither of
 * them checked.
 */
package in.taldenor.models;

public class InboxMessageRequest {
    private int pageNo;
    private String timeZone;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
