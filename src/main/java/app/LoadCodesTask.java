/*
 * Checks on a background thread that the pending store code answers by fetching its catalog and
 * discarding the body. If the fetch fails, it shows a not-found toast and stops. If it succeeds,
 * it appends the code to the comma-separated default codes, saves them under DEFAULTCODES,
 * rebuilds the spinner and selects the last entry.
 */
package app;

import android.app.Activity;

import app.prefs.PrefsStore;
import app.ui.ToastHelper;

import com.lordator.applinked.ActivityStore;

public class LoadCodesTask extends Thread {

    public final Activity activity;
    public final ActivityStore store;

    public LoadCodesTask(Activity activity, ActivityStore store) {
        this.activity = activity;
        this.store = store;
    }

    @Override
    public void run() {
        // The code is read once, so the toast and the saved list use the same value.
        final String code = store.pendingCode;
        try {
            LoadAppsTask.fetch(activity, code);
        } catch (Exception e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showToast(activity, "Store " + code + " not found");
                }
            });
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.defaultCodes = ToastHelper.defaultCodes + "," + code;
                new PrefsStore(activity).setPreference("DEFAULTCODES", ToastHelper.defaultCodes);
                store.setupSpinner();
                store.codeSpinner.setSelection(store.codes.size() - 1);
            }
        });
    }
}
