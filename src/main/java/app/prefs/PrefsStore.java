/*
 * Reads and writes string values by key in one private SharedPreferences file whose name comes
 * from a string resource, looking the file up through the stored Context on every call.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.bjdmod.appblue.R;

public class PrefsStore {

    public final Context context;

    public String getPreference(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.str0050), Context.MODE_PRIVATE);
        // Gives null when the key has never been stored.
        return sharedPreferences.getString(key, null);
    }

    public void setPreference(String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.str0050), Context.MODE_PRIVATE);
        // apply() updates the in-memory values at once and writes them to disk in the background.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public PrefsStore(Context context){

        this.context = context;
    }
}
