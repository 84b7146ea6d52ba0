/*
 * Handles the confirm click of the code-entry dialog. An empty code gets a toast and the dialog
 * stays open. Any other code closes the dialog, is stored as pendingCode and is checked by the
 * store's loadCodes.
 */
package app;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import app.ui.ToastHelper;

import com.lordator.applinked.ActivityStore;

public class ManualCodeListener implements View.OnClickListener {

    public final ActivityStore store;
    public final EditText codeInput;
    public final Dialog dialog;

    public ManualCodeListener(ActivityStore store, EditText codeInput, Dialog dialog) {
        this.store = store;
        this.codeInput = codeInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String code = codeInput.getText().toString();
        if (code.isEmpty()) {
            ToastHelper.showToast(store, "Please enter a store code");
            return;
        }
        dialog.dismiss();
        store.pendingCode = code;
        store.loadCodes();
    }
}
