/*
 * Holds one social network as an int id and a name, set through plain setters with no checks; the
 * id starts at 0 and the name at null.
 */
package in.taldenor.models;

/**
 * Model for SocialShare
 */
public class SocialShare {

    private int social_network_id;
    private String social_network_name;

    public int getSocial_network_id() {
        return social_network_id;
    }

    public void setSocial_network_id(int social_network_id) {
        this.social_network_id = social_network_id;
    }

    public String getSocial_network_name() {
        return social_network_name;
    }

    public void setSocial_network_name(String social_network_name) {
        this.social_network_name = social_network_name;
    }
}
