/*
 * Pairs a status code with an api key, both fixed in the constructor; with no setters, new values
 * need a new object.
 */
package in.taldenor.models;

/**
 * Model for SignUpViaPhoneNumberResponse
 */
public class SignUpViaPhoneNumberResponse {

    private int statusCode;
    private String apiKey;

    public SignUpViaPhoneNumberResponse(int statusCode, String apiKey) {
        this.statusCode = statusCode;
        this.apiKey = apiKey;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getApiKey() {
        return apiKey;
    }
}
