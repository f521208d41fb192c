// Stand-in for the Turbo attribution SDK (an ad service): logs what it is given, with the OAID
// that its proxy gives at that moment.
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

public class TurboAgent {
    private static TurboConfig config;

    public static void init(TurboConfig c) { config = c; log("init " + c.appId + " " + c.appName + " " + c.appChannel); }

    private static void log(String event) { Log.i("TurboAgent", event + " oaid=" + config.oaidProxy.getOAID()); }

    public static void onPageResume(Activity activity) { log("resume"); }

    public static void onPagePause(Activity activity) { log("pause"); }

    public static void onAppActive() { log("active"); }

    public static void onPay(double amount) { log("pay " + amount); }
}
