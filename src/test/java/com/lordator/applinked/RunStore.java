/*
 * Smoke run that makes no assertions. It starts the local server, sets up the activity, waits
 * until the grid has an adapter, prints the codes and the first store's titles, and then stops the
 * server.
 */
package com.lordator.applinked;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunStore {

    @Test
    public void run() throws Exception {
        HttpServer server = ActivityStoreTest.startServer();
        final ActivityStore store = Robolectric.setupActivity(ActivityStore.class);
        ActivityStoreTest.waitFor(() -> store.gridView.getAdapter() != null);
        System.out.println("Store codes: " + store.codes);
        System.out.println("Apps of " + store.codes.get(0) + ": " + ActivityStoreTest.titles(store));
        server.stop(0);
    }
}
