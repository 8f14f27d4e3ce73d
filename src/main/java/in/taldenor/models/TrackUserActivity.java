/*
 * Describes one user event: the category and business it concerns, an event type id with a
 * free-form data string, the device type id, and a latitude and longitude. It implements
 * Serializable, so the whole object can travel in an Intent extra or a Bundle. Every field is a
 * primitive or a String, so all of them are carried along with it.
 */
package in.taldenor.models;

import java.io.Serializable;

/**
 * Model for TrackUserActivity
 */
public class TrackUserActivity implements Serializable {

    private int categoryId;
    private int businessId;
    private int eventTypeId;
    private String eventData;
    private int deviceTypeId;
    /**
     * Both coordinates are doubles that start at 0.0, so an object whose location was never set
     * reads as 0.0, 0.0.
     */
    private double latitude;
    private double longitude;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public int getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(int eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public String getEventData() {
        return eventData;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
