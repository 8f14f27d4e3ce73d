/*
 * Serializable request made of four strings: a code, a value, a field name in updateField, and a
 * country calling code.
 */
package in.taldenor.models;

import java.io.Serializable;

/**
 * Request Model for User Profile
 */
public class UpdateUserProfileRequest implements Serializable {

    private String code;
    private String value;
    private String updateField;
    /**
     * Held as a String here, while Country keeps its calling code as an int.
     */
    private String countryCallingCode;

    public String getCountryCallingCode() {
        return countryCallingCode;
    }

    public void setCountryCallingCode(String countryCallingCode) {
        this.countryCallingCode = countryCallingCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUpdateField() {
        return updateField;
    }

    public void setUpdateField(String updateField) {
        this.updateField = updateField;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
