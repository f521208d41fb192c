// Stand-in: PAP attribution SDK (ad service), logging what it is given.
package com.xunmeng.pap.action;

import android.content.Context;
import android.util.Log;

public class PAPAction {
    public static void init(Context context, String appId, String secret) { Log.i("PAPAction", "init " + appId + " " + secret); }
}
