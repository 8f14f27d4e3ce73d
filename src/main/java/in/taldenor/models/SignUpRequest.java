/*
 * Collects what a phone sign-up sends: the country calling code as an int, the phone number and
 * country short code as strings, a device type id, the user's full name and an e-mail address.
 * Each setter stores its value as given; nothing here validates the e-mail or joins the calling
 * code to the number.
 */
package in.taldenor.models;

/**
 * Model for SignUpRequest
 */
public class SignUpRequest {

    /**
     * Held as an int, so a leading plus sign or leading zeros cannot be kept here.
     */
    private int countryCallingCode;
    private String phoneNumber;
    private String countryShortCode;
    private int deviceTypeId;
    private String userFullName;
    private String email;

    public int getCountryCallingCode() {
        return countryCallingCode;
    }

    public void setCountryCallingCode(int countryCallingCode) {
        this.countryCallingCode = countryCallingCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCountryShortCode() {
        return countryShortCode;
    }

    public void setCountryShortCode(String countryShortCode) {
        this.countryShortCode = countryShortCode;
    }

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
