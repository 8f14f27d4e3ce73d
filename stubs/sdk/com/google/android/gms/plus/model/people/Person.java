/*
 * Stand-in for a Google+ person.
 */
package com.google.android.gms.plus.model.people;

/**
 * A class here; in Play services Person is an interface.
 */
public class Person {
    private final String displayName;

    public Person(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
