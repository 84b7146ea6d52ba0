/*
 * Downloads an APK over HTTP into the shared Download folder, then hands it to the system
 * installer. The constructor fills the static context, activity and apkName that DownloadTask and
 * installApk both read, and apkUrl must be set before the task starts, since nothing here assigns
 * it. onPreExecute shows a progress dialog, doInBackground streams the file and publishes
 * percentages for onProgressUpdate, and onPostExecute closes the dialog and toasts the outcome.
 * Because the fields are static, the last constructor call decides the name and context for every
 * task.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bjdmod.appblue.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ApkDownloader extends Activity {
    public static Context context ;
    public static String apkUrl;
    public static String apkName;
    public static Dialog progressDialog;
    public static TextView titleText;
    public static TextView progressText;
    public static ProgressBar progressBar;
    public static Activity activity;

    /**
     * The context is cast to Activity, so passing anything else throws ClassCastException; that
     * activity is what the progress dialog is built on.
     */
    public ApkDownloader(Context ctx,String name) {

        context = ctx;
        activity = (Activity) ctx;
        apkName = name;
    }



    /**
     * Raw AsyncTask: its parameters are ignored, progress values are Integer arrays and the result
     * is a Boolean.
     */
    public class DownloadTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] params) {
            Boolean result = Boolean.FALSE;
            try {
                HttpURLConnection openConnection = (HttpURLConnection) new URL(apkUrl).openConnection();
                openConnection.setRequestMethod("GET");
                openConnection.connect();
                // The path ends in a slash because installApk appends apkName and ".apk" straight
                // to it to find the same file.
                String downloadDir = Environment.getExternalStorageDirectory() + "/Download/";
                File file = new File(downloadDir);
                file.mkdirs();
                File apkFile = new File(file, apkName + ".apk");
                // An earlier file with the same name is removed before writing.
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                try (FileOutputStream fileOutputStream = new FileOutputStream(apkFile);
                     InputStream inputStream = openConnection.getInputStream()) {
                    // -1 when the server sends no length: the bar then stays indeterminate
                    float contentLength = openConnection.getContentLength();
                    byte[] buffer = new byte[1024];
                    float downloaded = 0.0f;
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                        downloaded += read;
                        // Example: with a length of 2,000,000 bytes and 500,000 read, (500000 ×
                        // 100) / 2000000 gives 25, cast to an int for the bar.
                        if (contentLength > 0)
                            publishProgress(new Integer[]{(int) ((downloaded * 100.0f) / contentLength)});
                    }
                }

                // Runs only after the try-with-resources block has closed both streams, so the
                // installer sees the finished file.
                installApk(downloadDir);

                return Boolean.TRUE;
            } catch (MalformedURLException e) {
                Log.e("DownloadApk", "Update Error: " + e.getMessage());
                return result;
            } catch (IOException e) {
                e.printStackTrace();

            }
            return result;
        }

        @Override
        public void onPostExecute(Object result) {
            Boolean success = (Boolean) result;
            super.onPostExecute(success);
            // Clearing the field lets the next task's onPreExecute build a fresh dialog, since it
            // builds one only when the field is null.
            if (progressDialog.isShowing()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog=null;
                }
            }
            if (success){
                Toast.makeText(context, "Download Finished.. Attempting to install..", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Error: Try Again - please report this to SampleDevTeam", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if(progressDialog==null) {

                progressDialog = new Dialog(activity, R.style.style01d2);
                progressDialog.setContentView(R.layout.layout0030);
                progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleText = progressDialog.findViewById(R.id.id00f8);
                titleText.setText("Downloading " + apkName + " please wait....");
                progressText = progressDialog.findViewById(R.id.id0130);
                progressBar = progressDialog.findViewById(R.id.id0134);
                // Not cancelable, so the user cannot dismiss it while the download runs;
                // onPostExecute closes it.
                progressDialog.setCancelable(false);
                progressDialog.show();

            }

        }

        @Override
        public void onProgressUpdate(Object[] params) {
            Integer[] values = (Integer[]) params;
            super.onProgressUpdate(values);
            // The first update takes the bar out of its indeterminate state and fixes its range to
            // 0–100.
            progressBar.setIndeterminate(false);
            progressBar.setMax(100);
            progressBar.setProgress(values[0].intValue());
            // The ternary picks the whole text: 100 shows "Finishing... " with no number, while 42
            // shows "Downloading... 42%".
            String status = values[0].intValue() > 99 ? "Finishing... " : "Downloading... " + values[0] + "%";
            progressText.setText(status);
        }
    }



    /**
     * Relies on the static context and apkName set by the constructor, and expects path to end
     * with a separator.
     */
    public static void installApk(String path) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri apkUri ;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            apkUri = Uri.fromFile(new File(path + apkName + ".apk"));
        }else{
            // From Android N on, the file has to be shared through the FileProvider
            String authority = context.getApplicationContext().getPackageName() + ".provider";
            File file = new File(path + apkName + ".apk");
            // getUriForFile needs a FileProvider declared with this package-name-plus-".provider"
            // authority whose paths cover the Download folder, otherwise it throws
            // IllegalArgumentException.
            apkUri = FileProvider.getUriForFile(context, authority, file);
        }

        intent.setDataAndType(apkUri,
                "application/vnd.android.package-archive");
        // NEW_TASK lets the install screen start even when context is not an Activity, and the
        // read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

}
