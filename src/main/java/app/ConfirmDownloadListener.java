/*
 * Dismisses the dialog, then starts downloading the chosen app's APK under its name.
 */
package app;

import android.app.Dialog;
import android.view.View;

import app.ui.ApkDownloader;

import com.lordator.applinked.ActivityStore;

public class ConfirmDownloadListener extends ManualCancelListener {

    public final String appName;
    public final String appURL;

    public ConfirmDownloadListener(ActivityStore store, Dialog dialog, String appName, String appURL) {
        super(store, dialog);
        this.appName = appName;
        this.appURL = appURL;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The URL goes to the downloader through a static field, not the constructor, so it must
        // be set before the task is created and run.
        ApkDownloader.apkUrl = appURL;
        // DownloadTask is an inner class, so it needs a downloader instance to be created.
        new ApkDownloader(store, appName).new DownloadTask().execute();
    }
}
