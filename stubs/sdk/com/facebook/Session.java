/*
 * Stand-in for the Facebook SDK 3.x Session, a sign-in service that is not rebuilt here. The
 * signed-in Facebook user comes from the JVM system properties stubs.facebook.first_name,
 * stubs.facebook.last_name and stubs.facebook.email. With them set, opening a session succeeds;
 * without them the login fails (CLOSED_LOGIN_FAILED), as when the user cancels. State changes are
 * reported on the main looper, as the real login's result is.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class Session {
    private static Session activeSession;
    private SessionState state = SessionState.CREATED;
    private String accessToken;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions,
            StatusCallback callback) {
        Session session = new Session(activity);
        setActiveSession(session);
        session.openForRead(new OpenRequest(activity).setPermissions(permissions).setCallback(callback));
        return session;
    }

    public void openForRead(final OpenRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Exception exception = null;
                if (System.getProperty("stubs.facebook.first_name") != null) {
                    state = SessionState.OPENED;
                    accessToken = "token-" + System.nanoTime();
                } else {
                    state = SessionState.CLOSED_LOGIN_FAILED;
                    exception = new IllegalStateException("Log in attempt failed");
                }
                if (request.callback != null) {
                    request.callback.call(Session.this, state, exception);
                }
            }
        });
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void closeAndClearTokenInformation() {
        state = SessionState.CLOSED;
        accessToken = null;
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class OpenRequest {
        private StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}
