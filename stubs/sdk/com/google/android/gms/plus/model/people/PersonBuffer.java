/*
 * Stand-in for a buffer of Google+ people.
 */
package com.google.android.gms.plus.model.people;

import java.util.ArrayList;
import java.util.List;

public class PersonBuffer {
    /**
     * Never filled here, so getCount is always 0.
     */
    private final List<Person> people = new ArrayList<Person>();

    public int getCount() {
        return people.size();
    }

    public Person get(int position) {
        return people.get(position);
    }

    public void close() {
        people.clear();
    }
}
