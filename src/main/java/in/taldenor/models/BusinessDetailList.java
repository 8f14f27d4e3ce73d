package in.taldenor.models;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Model for BusinessDetailList: the care headings of a business in order, and the rows under each
 */
public class BusinessDetailList {

    private ArrayList<String> headers;
    private HashMap<String, ArrayList<BusinessDetail>> childs;

    public ArrayList<String> getHeaders() {
        return headers;
    }

    public void setHeaders(ArrayList<String> headers) {
        this.headers = headers;
    }

    public HashMap<String, ArrayList<BusinessDetail>> getChilds() {
        return childs;
    }

    public void setChilds(HashMap<String, ArrayList<BusinessDetail>> childs) {
        this.childs = childs;
    }
}
