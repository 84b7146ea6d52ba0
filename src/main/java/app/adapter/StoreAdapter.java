/*
 * Shows each app map as one list row by binding its title to text1 of simple_list_item_1; href is
 * not displayed.
 */
package app.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.HashMap;
import java.util.List;

public class StoreAdapter extends SimpleAdapter {

    public StoreAdapter(Context context, List<HashMap<String, String>> items) {
        super(context, items, android.R.layout.simple_list_item_1, new String[]{"title"}, new int[]{android.R.id.text1});
    }
}
