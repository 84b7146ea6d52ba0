/*
 * Loads the catalog of whichever store code is currently selected in the spinner.
 */
package app;

import android.app.Activity;

import com.lordator.applinked.ActivityStore;

public class RefreshTask extends LoadAppsTask {

    public RefreshTask(Activity activity, ActivityStore store) {
        super(activity, store, store.codes.get(selectedIndex(store)));
    }

    public static int selectedIndex(ActivityStore store) {
        int index = store.codeSpinner.getSelectedItemPosition();
        // Nothing selected gives -1, which falls back to defaultIndex.
        return index < 0 ? ActivityStore.defaultIndex : index;
    }
}
