/*
 * Runs the store screen: a spinner lists the codes saved under "DEFAULTCODES", and picking one
 * starts LoadAppsTask for that code. Tapping a grid cell looks up that app's title and href in
 * items and opens a confirmation dialog whose yes button gets both, while the top button opens a
 * dialog for typing a code. From Android O on, the screen also asks for permission to install
 * unknown apps when it is missing. Every resume after the first starts RefreshTask, and two quick
 * BACK presses close the app.
 */
package com.lordator.applinked;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.AllowInstallListener;
import app.CancelDownloadListener;
import app.ConfirmDownloadListener;
import app.LoadAppsTask;
import app.LoadCodesTask;
import app.ManualCancelListener;
import app.ManualCodeListener;
import app.RefreshTask;
import app.adapter.StoreAdapter;
import app.ui.ToastHelper;

import com.bjdmod.appblue.R;
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ActivityStore extends AppCompatActivity {

    public static final int defaultIndex = 0;
    public SharedPreferences prefs;
    public Button button;
    public GridView gridView;
    /**
     * One map per grid cell with "title" and "href" keys; the tap handler indexes it by grid
     * position, so it has to match what the adapter shows.
     */
    public ArrayList<HashMap<String, String>> items;
    public SmartMaterialSpinner<String> codeSpinner;
    public List<String> codes;
    public StoreAdapter adapter;
    public String pendingCode;

    /**
     * resumed marks that onResume has already run once.
     */
    public boolean setupDone, loaded, resumed;
    public boolean exitPending = false;


    @Override
    public void onBackPressed(){
        // A second BACK press within two seconds exits the app
        if(exitPending){
            ExitHelper.exitApp();
            return;
        }
        exitPending = true;
        ToastHelper.showToast(this,"Please click BACK again to exit");
        // Example: a press at 0 s shows the toast and a second at 1.5 s exits; without a second
        // press the flag clears at 2 s, and the next press only shows the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitPending = false;
            }
        },2000);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Forces the light theme whatever the system setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        setContentView(R.layout.layout001d);

        prefs = getSharedPreferences("com.lordator.applinked", Context.MODE_PRIVATE);
        button = findViewById(R.id.id005e);
        gridView = findViewById(R.id.id00bd);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dialog for entering a code by hand
                ActivityStore store = ActivityStore.this;
                Dialog dialog = new Dialog(store, R.style.style01d2);
                dialog.setContentView(R.layout.layout002e);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout okButton = dialog.findViewById(R.id.id0045);
                LinearLayout cancelButton = dialog.findViewById(R.id.id0061);
                EditText codeInput = dialog.findViewById(R.id.id00a2);
                okButton.setOnClickListener(new ManualCodeListener(store, codeInput, dialog));
                cancelButton.setOnClickListener(new ManualCancelListener(store, dialog));
                // Not cancelable, so BACK or a tap outside does not close it; only the dialog's
                // own buttons respond.
                dialog.setCancelable(false);
                dialog.show();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                HashMap<String, String> map = items.get(i);

                // A missing key yields null, which is passed on unchanged to the listener.
                String appName = map.get("title");
                String appURL = map.get("href");

                // Ask before downloading and installing the selected app
                ActivityStore store = ActivityStore.this;
                Dialog dialog = new Dialog(store, R.style.style01d2);
                dialog.setContentView(R.layout.layout002f);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout yesButton = dialog.findViewById(R.id.id0097);
                LinearLayout noButton = dialog.findViewById(R.id.id0061);
                ((TextView) dialog.findViewById(R.id.id00f8)).setText("Do you want to download and install " + appName);
                yesButton.setOnClickListener(new ConfirmDownloadListener(store, dialog, appName, appURL));
                noButton.setOnClickListener(new CancelDownloadListener(store, dialog));
                dialog.setCancelable(false);
                dialog.show();
            }
        });

        // Must run before setupSpinner, which calls contains on defaultCodes and so needs a stored
        // value.
        ToastHelper.defaultCodes = prefs.getString("DEFAULTCODES",null);
        setupSpinner();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // canRequestPackageInstalls exists only from API 26, hence the version check around
            // it.
            if (!getPackageManager().canRequestPackageInstalls()) {
                // Ask the user to allow installing from unknown sources
                Dialog dialog = new Dialog(this, R.style.style01d2);
                dialog.setContentView(R.layout.layout0032);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.findViewById(R.id.id0097).setOnClickListener(new AllowInstallListener(this, dialog));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

    }

    @Override
    public void onResume() {
        // The first call, right after onCreate, only sets resumed; later calls start RefreshTask,
        // and any exception here is ignored.
        try{
        super.onResume();
        if(resumed)
            new RefreshTask(this, this).start();
        else
            resumed = true;

        }catch(Exception e){}
    }

    public void loadCodes(){
        new LoadCodesTask(this,this).start();
    }

    /**
     * Builds the list by splitting on commas: "A,B,C" gives three entries and "A" gives one; an
     * empty string gives a single empty entry.
     */
    public final void setupSpinner(){
        codeSpinner = findViewById(R.id.id0169);

        codes = new ArrayList<>();
        if(ToastHelper.defaultCodes.contains(",")) {
            String [] array = ToastHelper.defaultCodes.split(",");
            codes.addAll(Arrays.asList(array));
        }
        else
            codes.add(ToastHelper.defaultCodes);

        codeSpinner.setItem(codes);

        codeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner's position i is used directly as an index into codes.
                new LoadAppsTask(ActivityStore.this, ActivityStore.this, codes.get(i)).start();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
}
