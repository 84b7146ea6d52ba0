/*
 * Robolectric tests that drive ActivityStore end to end against a local HTTP server listening on
 * the port of the store_url resource. setUp starts the server, sets up the activity and waits for
 * the first store's apps, Notes and Clock. tearDown stops the server so the next test can bind the
 * same port. Helpers poll the main looper until a condition holds, read titles back from the grid
 * adapter and click through the dialogs. The tests cover browsing, adding codes, downloading, the
 * unknown-sources prompt, pressing back twice to exit and reloading on resume.
 */
package com.lordator.applinked;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListAdapter;

import app.prefs.PrefsStore;

import com.bjdmod.appblue.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityStoreTest {

    HttpServer server;
    ActivityController<ActivityStore> controller;
    ActivityStore store;

    /**
     * Taking the port from store_url makes the app's requests reach this server.
     */
    public static HttpServer startServer() throws Exception {
        return StoreServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.store_url)).getPort());
    }

    /**
     * Polls up to 250 times with a 20 ms sleep between checks, about five seconds in all. Each
     * round runs the pending main-looper tasks, so runOnUiThread posts from worker threads take
     * effect before the check.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Returns an empty list while no adapter is set, so a wait on titles keeps polling instead of
     * failing.
     */
    public static List<String> titles(ActivityStore store) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = store.gridView.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            titles.add((String) ((Map<?, ?>) adapter.getItem(i)).get("title"));
        return titles;
    }

    public static void waitForTitles(final ActivityStore store, final String... expected) throws Exception {
        waitFor(() -> titles(store).equals(Arrays.asList(expected)));
    }

    @Before
    public void setUp() throws Exception {
        server = startServer();
        controller = Robolectric.buildActivity(ActivityStore.class).setup();
        store = controller.get();
        // Every test starts only after the first store's catalog is shown.
        waitForTitles(store, "Notes", "Clock");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void startListsDefaultCodesAndBrowsesStores() throws Exception {
        assertEquals(Arrays.asList("1001", "1002"), store.codes);
        assertEquals("1001,1002", new PrefsStore(store).getPreference("DEFAULTCODES"));
        // Selecting the second code loads the catalog of store 1002.
        store.codeSpinner.setSelection(1);
        waitForTitles(store, "Paint", "Chess");
    }

    /**
     * Opens the code dialog with the store's button, types the code into its EditText and clicks
     * view id0045.
     */
    void enterCode(String code) {
        store.button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.id00a2)).setText(code);
        dialog.findViewById(R.id.id0045).performClick();
    }

    @Test
    public void enteredCodeIsAddedOnlyWhenTheStoreIsKnown() throws Exception {
        // An empty code keeps the dialog open, so the test dismisses it by hand before the next
        // entry.
        enterCode("");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.showedCustomToast("Please enter a store code", R.id.id018f));
        ShadowDialog.getLatestDialog().dismiss();
        // A code the server has no catalog for must leave codes unchanged.
        enterCode("9999");
        waitFor(() -> ShadowToast.showedCustomToast("Store 9999 not found", R.id.id018f));
        assertEquals(Arrays.asList("1001", "1002"), store.codes);
        // A known code is appended, saved and selected, and selecting it loads its apps.
        enterCode("2001");
        waitForTitles(store, "Radio", "Maps");
        assertEquals(Arrays.asList("1001", "1002", "2001"), store.codes);
        assertEquals("1001,1002,2001", new PrefsStore(store).getPreference("DEFAULTCODES"));
    }

    /**
     * Clicks the grid item at position, then clicks id0097 in the dialog that opens.
     */
    void download(int position) {
        store.gridView.performItemClick(null, position, position);
        ShadowDialog.getLatestDialog().findViewById(R.id.id0097).performClick();
    }

    @Test
    public void downloadSavesApkAndStartsInstall() throws Exception {
        download(0);
        waitFor(() -> ShadowToast.showedToast("Download Finished.. Attempting to install.."));
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/Notes.apk");
        // The saved file must match the served APK byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/store/apk/notes.apk")), Files.readAllBytes(apk.toPath()));
        // The install intent must carry a content URI under the app's provider authority.
        Intent intent = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content", intent.getData().getScheme());
        assertEquals("com.bjdmod.appblue.provider", intent.getData().getAuthority());
        // Points the second item at a URL the server has no file for, so its download must end
        // with the error toast.
        store.items.get(1).put("href", store.getString(R.string.store_url) + "apk/missing.apk");
        download(1);
        waitFor(() -> ShadowToast.showedToast("Error: Try Again - please report this to SampleDevTeam"));
    }

    @Test
    public void allowOpensUnknownSourcesSettings() {
        // Uses the first dialog shown since startup. Clicking id0097 in it must close it and open
        // the unknown-sources settings for this package.
        Dialog dialog = ShadowDialog.getShownDialogs().get(0);
        dialog.findViewById(R.id.id0097).performClick();
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(store).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, intent.getAction());
        assertEquals("package:com.bjdmod.appblue", intent.getDataString());
    }

    @Test
    public void secondBackExits() {
        // The first back press only warns. The process is killed only on the second press.
        store.onBackPressed();
        assertTrue(ShadowToast.showedCustomToast("Please click BACK again to exit", R.id.id018f));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        store.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void resumeReloadsSelectedStore() throws Exception {
        store.codeSpinner.setSelection(1);
        waitForTitles(store, "Paint", "Chess");
        // Clearing the adapter shows that the titles come back from a fresh load on resume, not
        // from what was already set.
        store.gridView.setAdapter(null);
        controller.pause().resume();
        waitForTitles(store, "Paint", "Chess");
    }
}
