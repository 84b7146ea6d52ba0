/*
 * Dismisses the dialog through the parent listener, then opens the system settings screen where
 * the user can allow this package to install unknown apps.
 */
package app;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.lordator.applinked.ActivityStore;

public class AllowInstallListener extends ManualCancelListener {

    public AllowInstallListener(ActivityStore store, Dialog dialog) {
        super(store, dialog);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        store.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + store.getPackageName())));
    }
}
