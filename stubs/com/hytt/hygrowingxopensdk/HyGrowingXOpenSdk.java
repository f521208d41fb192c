// Stand-in for the HyGrowingX growth SDK (an ad service): logs what it is given and answers each
// request from its input.
package com.hytt.hygrowingxopensdk;

import android.content.Context;
import android.util.Log;

import com.hytt.hygrowingxopensdk.config.HyGrowingXConfig;

public class HyGrowingXOpenSdk {

    private static final HyGrowingXOpenSdk instance = new HyGrowingXOpenSdk();
    private String appKey;

    public static HyGrowingXOpenSdk getInstance()
    {
        return instance;
    }

    public void init(Context context, HyGrowingXConfig config)
    {
        appKey = config.appKey;
        log("init " + appKey);
    }

    public String pageUrl(String page, String uid)
    {
        return log("hygrowingx://" + page + "?appKey=" + appKey + "&uid=" + uid);
    }

    public static String log(String event)
    {
        Log.i("HyGrowingX", event);
        return event;
    }
}
