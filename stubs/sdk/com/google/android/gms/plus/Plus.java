/*
 * Stand-in for the Google+ API of Google Play services: the person and account of the stand-in
 * GoogleApiClient's signed-in account.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    public static final Object API = new Object();
    public static final Object SCOPE_PLUS_LOGIN = new Object();

    public static final People PeopleApi = new People() {
        @Override
        public Person getCurrentPerson(GoogleApiClient client) {
            String name = client.isConnected() ? System.getProperty("stubs.google.name") : null;
            return name == null ? null : new Person(name);
        }
    };

    public static final Account AccountApi = new Account();

    private Plus() {
    }

    public static class Account {
        public String getAccountName(GoogleApiClient client) {
            return client.isConnected() ? System.getProperty("stubs.google.email") : null;
        }

        /**
         * Forgets the chosen account: the client must connect again to use it.
         */
        public void clearDefaultAccount(GoogleApiClient client) {
            client.disconnect();
        }
    }
}
