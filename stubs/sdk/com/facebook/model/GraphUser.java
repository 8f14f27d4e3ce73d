/*
 * Stand-in for the Facebook SDK 3.x Graph user.
 */
package com.facebook.model;

public class GraphUser {
    private final String firstName;
    private final String lastName;
    private final String email;

    public GraphUser(String firstName, String lastName, String email) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Object getProperty(String name) {
        // Only email answered here; the SDK's GraphUser returns any property.
        return "email".equals(name) ? email : null;
    }
}
