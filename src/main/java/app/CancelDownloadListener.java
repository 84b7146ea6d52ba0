/*
 * Only dismisses its dialog, because it adds nothing to the inherited click handling.
 */
package app;

import android.app.Dialog;

import com.lordator.applinked.ActivityStore;

public class CancelDownloadListener extends ManualCancelListener {

    public CancelDownloadListener(ActivityStore store, Dialog dialog) {
        super(store, dialog);
    }
}
