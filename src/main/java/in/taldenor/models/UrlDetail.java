package in.taldenor.models;

import java.io.Serializable;

/**
 * Model for UrlDetail: a page to open, with its title
 */
public class UrlDetail implements Serializable {

    private String title;
    private String url;

    public UrlDetail(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
