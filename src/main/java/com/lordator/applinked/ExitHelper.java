/*
 * Ends the app by killing its own process outright.
 */
package com.lordator.applinked;

import android.os.Process;

public class ExitHelper {

    public static void exitApp() {
        Process.killProcess(Process.myPid());
    }
}
