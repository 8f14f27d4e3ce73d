/*
 * Stand-in for the Facebook SDK 3.x share dialog. The share dialog can be presented when a
 * Facebook user is set (see Session); presenting it logs the link that is shared.
 */
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class FacebookDialog {
    private final String link;

    public enum ShareDialogFeature {
        SHARE_DIALOG
    }

    public static class PendingCall {
    }

    private FacebookDialog(String link) {
        this.link = link;
    }

    public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
        return System.getProperty("stubs.facebook.first_name") != null;
    }

    public PendingCall present() {
        Log.i("FacebookDialog", "shared " + link);
        return new PendingCall();
    }

    public static class ShareDialogBuilder {
        private String link;

        public ShareDialogBuilder(Activity activity) {
        }

        public ShareDialogBuilder setLink(String link) {
            this.link = link;
            return this;
        }

        public ShareDialogBuilder setName(String name) {
            return this;
        }

        public ShareDialogBuilder setDescription(String description) {
            return this;
        }

        public ShareDialogBuilder setPicture(String picture) {
            return this;
        }

        public FacebookDialog build() {
            return new FacebookDialog(link);
        }
    }
}
