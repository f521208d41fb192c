// Stand-in for the carrier one-key login SDK (a sign-in service): with no carrier to ask, every
// login answers code 1, "unavailable".
package com.shanyan.sdk;

import android.content.Context;

public class OneKeyLogin {
    public interface Listener {
        void onResult(int code, String result);
    }

    public static void login(Context context, String appId, Listener listener)
    {
        listener.onResult(1, "unavailable");
    }
}
