/*
 * Downloads one store's catalog on a background thread and shows its apps in the store's grid.
 * fetch reads the whole response from store_url with the code appended. run parses that response
 * as a JSON array of objects, keeps each object's title and href in one map, and then hands the
 * list to the UI thread. Any network or JSON failure is only printed, and the grid stays as it
 * was.
 */
package app;

import android.app.Activity;

import app.adapter.StoreAdapter;

import com.bjdmod.appblue.R;
import com.lordator.applinked.ActivityStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

public class LoadAppsTask extends Thread {

    public final Activity activity;
    public final ActivityStore store;
    public final String code;

    public LoadAppsTask(Activity activity, ActivityStore store, String code) {
        this.activity = activity;
        this.store = store;
        this.code = code;
    }

    public static String fetch(Activity activity, String code) throws IOException {
        try (Scanner scanner = new Scanner(new URL(activity.getString(R.string.store_url) + code).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // body as one token. An empty body makes next() throw NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }

    @Override
    public void run() {
        try {
            JSONArray array = new JSONArray(fetch(activity, code));
            final ArrayList<HashMap<String, String>> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject app = array.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                map.put("title", app.getString("title"));
                map.put("href", app.getString("href"));
                items.add(map);
            }
            // Views may only be changed on the UI thread, so the items list, the new adapter and
            // the grid binding are all applied there together.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    store.items = items;
                    store.adapter = new StoreAdapter(activity, items);
                    store.gridView.setAdapter(store.adapter);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
