/*
 * Base click listener that only dismisses its dialog. Subclasses call super.onClick first, so the
 * dialog closes before their own action runs.
 */
package app;

import android.app.Dialog;
import android.view.View;

import com.lordator.applinked.ActivityStore;

public class ManualCancelListener implements View.OnClickListener {

    public final ActivityStore store;
    public final Dialog dialog;

    public ManualCancelListener(ActivityStore store, Dialog dialog) {
        this.store = store;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
