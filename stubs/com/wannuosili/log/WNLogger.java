// Stand-in for the WN attribution SDK (an ad service): logs what it is given.
package com.wannuosili.log;

import android.util.Log;

public class WNLogger {
    public static void enableLog(boolean enable) { Log.i("WNLogger", "enableLog " + enable); }

    public static void setOaid(String oaid) { Log.i("WNLogger", "oaid " + oaid); }

    public static void onEventRegister(String type, boolean ok) { Log.i("WNLogger", "register " + type + " " + ok); }

    public static void onEventPurchase(double amount, boolean ok) { Log.i("WNLogger", "purchase " + amount + " " + ok); }
}
