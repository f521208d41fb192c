/*
 * Starts a carrier one-key login and hands its result code and text to the page under the callback
 * id that asked for it.
 */
package com.evtalix.h5qp.plugin;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.evtalix.h5qp.BaseWebViewActivity;
import com.shanyan.sdk.OneKeyLogin;

/** One-key login by the phone's carrier number. */
public class Shanyan {

    private final BaseWebViewActivity activity;
    private final Context context;
    private final String appId;

    public Shanyan(Activity activity, Context context, String appId)
    {
        // The activity must be a BaseWebViewActivity, or the cast throws ClassCastException.
        this.activity = (BaseWebViewActivity) activity;
        this.context = context;
        this.appId = appId;
    }

    public void login(final int callback_id)
    {
        OneKeyLogin.login(context, appId, new OneKeyLogin.Listener() {
            @Override
            public void onResult(int code, String result) {
                // Both values go to the page unchanged, for example
                // {"code":1,"result":"unavailable","callback_id":3}.
                activity.callBack(callback_id, new JSONObject().fluentPut("code", code).fluentPut("result", result));
            }
        });
    }
}
