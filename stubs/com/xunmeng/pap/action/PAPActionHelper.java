// Stand-in: PAP attribution SDK (ad service), logging what it is given.
package com.xunmeng.pap.action;

import android.util.Log;

public class PAPActionHelper {
    public static void onEventRegister(int type, boolean ok) { Log.i("PAPAction", "register " + type + " " + ok); }

    public static void onEventOrderWay(int type, int amount, boolean ok) { Log.i("PAPAction", "order " + type + " " + amount + " " + ok); }
}
