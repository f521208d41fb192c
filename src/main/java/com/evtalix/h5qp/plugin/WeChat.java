/*
 * Sends WeChat login and pay requests and routes their replies back to the page. The callback id
 * travels inside the request, as the auth state or the pay extData, so onResp can recover it when
 * the reply arrives through handleIntent, even in another activity instance. If a send fails, the
 * page is answered at once.
 */
package com.evtalix.h5qp.plugin;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.evtalix.h5qp.BaseWebViewActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/** WeChat login and pay; the callback id rides in the auth state and the pay extData. */
public class WeChat implements IWXAPIEventHandler {

    private final BaseWebViewActivity activity;
    private final IWXAPI api;

    public WeChat(BaseWebViewActivity activity, String appId)
    {
        this.activity = activity;
        // Creates and registers the API with the app id from appinfo.wxappid; both must happen
        // before sendReq.
        api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
    }

    public void login(int callback_id)
    {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state comes back in SendAuth.Resp, which is how onResp finds the caller.
        req.state = String.valueOf(callback_id);
        send(callback_id, req);
    }

    public void pay(int callback_id, Map data)
    {
        PayReq req = new PayReq();
        // Reads the page's lowercase keys; a missing key leaves that field null.
        req.appId = (String) data.get("appid");
        req.partnerId = (String) data.get("partnerid");
        req.prepayId = (String) data.get("prepayid");
        req.packageValue = (String) data.get("package");
        req.nonceStr = (String) data.get("noncestr");
        req.timeStamp = (String) data.get("timestamp");
        req.sign = (String) data.get("sign");
        req.extData = String.valueOf(callback_id);
        send(callback_id, req);
    }

    private void send(int callback_id, BaseReq req)
    {
        // When the request can't be sent, the page gets an errCode answer right away instead of
        // waiting for a reply that will not come.
        if (!api.sendReq(req))
            activity.callBack(callback_id, new JSONObject().fluentPut("errCode", BaseResp.ErrCode.ERR_SENT_FAILED));
    }

    public void handleIntent(Intent intent)
    {
        // The SDK decodes the intent and calls onReq or onResp on this object.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req)
    {
        activity.myLog("WeChat request:" + req.getType());
    }

    @Override
    public void onResp(BaseResp resp)
    {
        JSONObject result = new JSONObject().fluentPut("errCode", resp.errCode);
        if (resp instanceof SendAuth.Resp)
            activity.callBack(Integer.parseInt(((SendAuth.Resp) resp).state), result.fluentPut("code", ((SendAuth.Resp) resp).code));
        else if (resp instanceof PayResp)
            activity.callBack(Integer.parseInt(((PayResp) resp).extData), result);
    }
}
