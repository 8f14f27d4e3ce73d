package in.taldenor.models;

import java.io.InputStream;

/**
 * The status code and body stream of an answer of the server
 */
public class Response {

    private int statusCode;
    private InputStream inputStream;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }
}
