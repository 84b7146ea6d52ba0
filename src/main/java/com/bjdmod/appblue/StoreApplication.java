/*
 * At startup, saves default_codes under DEFAULTCODES only when that preference reads null, so
 * codes added later are kept across restarts.
 */
package com.bjdmod.appblue;

import android.app.Application;

import app.prefs.PrefsStore;

public class StoreApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsStore prefsStore = new PrefsStore(this);
        if (prefsStore.getPreference("DEFAULTCODES") == null)
            prefsStore.setPreference("DEFAULTCODES", getString(R.string.default_codes));
    }
}
