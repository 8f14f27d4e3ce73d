/*
 * Stand-in for the People API of Google+.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

/**
 * Unlike Google Play services' People, which also loads lists of people, this stub offers only
 * getCurrentPerson.
 */
public interface People {

    Person getCurrentPerson(GoogleApiClient client);

    interface LoadPeopleResult {
        Status getStatus();

        PersonBuffer getPersonBuffer();
    }
}
