package com.evtalix.h5qp.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chinaums.pay.UmsPayActivity;
import com.evtalix.h5qp.BaseWebViewActivity;

import java.util.Map;

/** ChinaUMS pay; the result comes through onActivityResult to the plugin whose pay waits. */
public class ChinaUMS {

    private final BaseWebViewActivity activity;
    private Integer callbackId;

    public ChinaUMS(Activity activity, Context context, Application application)
    {
        this.activity = (BaseWebViewActivity) activity;
    }

    // No callback id: the result goes to callback -1.
    public void pay(Map data)
    {
        pay(-1, data);
    }

    public void pay(int callback_id, Map data)
    {
        callbackId = callback_id;
        UmsPayActivity.pay(activity, JSON.toJSONString(data));
    }

    public void umspayResult(String result)
    {
        if (callbackId == null) return;
        activity.callBack(callbackId, new JSONObject().fluentPut("pay_result", result));
        callbackId = null;
    }
}
