/*
 * Carries one version string, null until set; nothing here parses or compares it.
 */
package in.taldenor.models;

/**
 * Model for CurrentAppVersion
 */
public class CurrentAppVersion {

    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
