/*
 * Holds a user's profile: full name, e-mail, phone, country short code, and two flags for whether
 * the e-mail and the phone are verified. A bean mapper such as Jackson derives property names from
 * the accessors, so this class exposes names like user_full_name next to emailVerified and
 * phoneVerified. Renaming a getter or setter renames that property.
 */
package in.taldenor.models;

/**
 * Model for UserProfile
 */
public class UserProfile {

    private String user_full_name;
    private String user_email;
    private String user_phone;
    private String country_short_code;
    /**
     * Both verified flags start false until set.
     */
    private boolean emailVerified;
    private boolean phoneVerified;

    public String getUser_full_name() {
        return user_full_name;
    }

    public void setUser_full_name(String user_full_name) {
        this.user_full_name = user_full_name;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getCountry_short_code() {
        return country_short_code;
    }

    public void setCountry_short_code(String country_short_code) {
        this.country_short_code = country_short_code;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }
}
