/*
 * Drives the app inside Robolectric, with a shadow WebView that reports every page as loaded and
 * lets a test "draw" the loading page. Meta-data is edited directly to point updates at the local
 * stubs/server folder, and each check reads the page scripts back from the log. launch runs the
 * full startup, start stops after the loading page is drawn, and call and fromWeChat imitate the
 * page bridge and WeChat's return intents.
 */
package com.evtalix.h5qp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.ds.plane.wxapi.WXEntryActivity;
import com.ds.plane.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the app does, run in Robolectric against stubs/server, the tests playing the device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.DrawingWebView.class)
public class AppTest {

    /**
     * toURI ends an existing folder with "/", so file names and "missing/" can be appended
     * directly.
     */
    static final String SERVER = new File("stubs/server").toURI().toString();

    // The renderer: pages load; a test draws one through its picture listener.
    @Implements(WebView.class)
    public static class DrawingWebView extends ShadowWebView {
        @RealObject WebView real;
        /**
         * Captured so start can fire the loading page's picture listener as if the page were
         * drawn.
         */
        WebView.PictureListener pictureListener;

        @Implementation
        protected void setPictureListener(WebView.PictureListener listener) { pictureListener = listener; }

        @Override
        @Implementation
        protected void setWebViewClient(WebViewClient client)
        {
            super.setWebViewClient(client);
            // Attaching a client counts as a successful page load, so pages never stall.
            performSuccessfulPageLoadClientCallbacks();
        }
    }

    static Bundle settings()
    {
        // The package's live meta-data; a change here is seen by the next GetMetaData call.
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.ds.plane").applicationInfo.metaData;
    }

    @Before
    public void serveUpdates()
    {
        // Runs before every test; AppHost overrides it to keep the manifest's URL and print the
        // logs.
        settings().putString("appinfo.updateurl", SERVER);
    }

    static DrawingWebView view(com.tencent.smtt.sdk.WebView webView)
    {
        // The web view wraps a platform WebView, whose shadow is the DrawingWebView.
        return (DrawingWebView) shadowOf((WebView) webView.getView());
    }

    static MainWebView start()
    {
        MainWebView activity = Robolectric.buildActivity(MainWebView.class).setup().get();
        DrawingWebView loading = view(activity.loadingWebView);
        // Signals that the loading page has been drawn, which is what lets startup continue past
        // the splash.
        loading.pictureListener.onNewPicture(loading.real, null);
        return activity;
    }

    static MainWebView launch() throws Exception
    {
        MainWebView activity = start();
        waitFor(() -> activity.webView != null);
        // Runs the UI tasks still queued, such as the scripts posted by evaluate.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void waitFor(BooleanSupplier condition) throws Exception
    {
        // Allows up to 500 rounds of idle plus 20 ms, about 10 seconds, and prints the log on
        // timeout.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out: " + logs(), i < 500);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static List<String> logs()
    {
        // Each entry becomes "tag:msg", matching the "h5qp:game js:..." lines that evaluate logs.
        return ShadowLog.getLogs().stream().map(item -> item.tag + ":" + item.msg).toList();
    }

    // Waits until the game page gets function(json), fields in any order.
    static void expect(String function, String json) throws Exception
    {
        String call = "h5qp:game js:" + function + "(";
        // Drops the prefix and the trailing ");" and compares the parsed objects, so field order
        // doesn't matter.
        waitFor(() -> logs().stream().anyMatch(line -> line.startsWith(call)
                && JSON.parseObject(line.substring(call.length(), line.length() - 2)).equals(JSON.parseObject(json))));
    }

    // Calls native code through the game page's bridge, as the page does.
    static void call(MainWebView activity, String method, int callbackId, String args) throws Exception
    {
        Object bridge = view(activity.webView).getJavascriptInterface("gbxNative");
        var invoke = bridge.getClass().getMethod("invoke", String.class, int.class, String.class);
        // The bridge is an anonymous class, so its method needs setAccessible before reflection
        // can invoke it.
        invoke.setAccessible(true);
        invoke.invoke(bridge, method, callbackId, args);
    }

    @Test
    public void firstLaunchCopiesUpdatesAndOpensTheLobby() throws Exception
    {
        MainWebView activity = launch();
        assertEquals(View.INVISIBLE, activity.imageView.getVisibility());
        assertTrue(logs().containsAll(List.of("h5qp:loading js:setHintText('Initializing...');",
                "h5qp:loading js:setProgress(100);setHintText('Update complete...');",
                "h5qp:game js:gbxBridge.deviceType='android';gbxBridge.version=2;")));
        assertTrue(new File(activity.checkFile).exists());
        assertEquals("var lobbyVersion = 2;\n", Files.readString(new File(activity.gamePath, "lobby.js").toPath()));
        assertEquals("file://" + activity.gamePath + "index.html", view(activity.webView).getLastLoadedUrl());

        // A second launch finds the copy and so loads loading.html from gamePath.
        MainWebView second = Robolectric.buildActivity(MainWebView.class).setup().get();
        assertEquals("file://" + activity.gamePath + "loading.html", view(second.loadingWebView).getLastLoadedUrl());
    }

    @Test
    public void unreachableServerShowsFailureAndRetries() throws Exception
    {
        // A folder that doesn't exist makes every download fail.
        settings().putString("appinfo.updateurl", SERVER + "missing/");
        MainWebView activity = start();
        waitFor(() -> logs().contains("h5qp:loading js:setProgress(0);setHintText('Update failed, retrying...');"));
        assertNull(activity.webView);
        // Restoring the URL lets a later retry succeed, which the wait then sees as the game view
        // appearing.
        settings().putString("appinfo.updateurl", SERVER);
        waitFor(() -> activity.webView != null);
    }

    @Test
    public void loginAnswersTheCallback() throws Exception
    {
        MainWebView activity = launch();
        call(activity, "UnifiedLogin", 3, "[{'channel':'shanyan'}]");
        call(activity, "UnifiedLogin", 4, "[{'channel':'wx'}]");
        call(activity, "UnifiedLogin", 5, "[{'channel':'qq'}]");
        expect("onNativeCallback", "{'code':1,'result':'unavailable','callback_id':3}");
        expect("onNativeCallback", "{'errCode':-3,'callback_id':4}");
        // The qq channel gets no callback at all.
        assertFalse(logs().toString().contains("\"callback_id\":5"));
    }

    // An intent as WeChat sends it back to the wxapi activity.
    static Intent fromWeChat(BaseResp resp, String activity)
    {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.ds.plane";
        args.targetClassName = "com.ds.plane.wxapi." + activity;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The key the SDK expects before it accepts the bundle as a reply.
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // MMessageActV2.send starts the target activity; the shadow application hands back the
        // intent it used.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void weChatRepliesReachTheCallbackThatAsked() throws Exception
    {
        launch();
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "c0de";
        // The state carries the callback id back, as WeChat.login put it there.
        auth.state = "6";
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(auth, "WXEntryActivity")).setup();
        expect("onNativeCallback", "{'errCode':0,'code':'c0de','callback_id':6}");

        PayResp pay = new PayResp();
        pay.extData = "7";
        // The pay reply arrives through newIntent rather than a fresh create.
        Robolectric.buildActivity(WXPayEntryActivity.class).newIntent(fromWeChat(pay, "WXPayEntryActivity"));
        expect("onNativeCallback", "{'errCode':0,'callback_id':7}");
    }

    @Test
    public void payStartsEachPaymentAndOnlyADeliveredResultPays() throws Exception
    {
        MainWebView activity = launch();
        call(activity, "UnifiedPay", 1, "['alipay',{'orderInfo':'o1'}]");
        expect("onNativeCallback", "{'resultStatus':'6001','callback_id':1}");

        call(activity, "UnifiedPay", 9, "['hcchinaums',{'amount':1}]");
        // The pay activity was started for a result, with the data map as the "order" extra.
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("{\"amount\":1}", pay.getStringExtra("order"));
        // A cancelled result must not reach the page.
        shadowOf(activity).receiveResult(pay, Activity.RESULT_CANCELED, null);
        assertFalse(logs().toString().contains("pay_result"));
        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        expect("onNativeCallback", "{'pay_result':'success','callback_id':9}");
        // A further result arrives after the pay was answered, when no pay is waiting.
        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void attributionReportsToTheSdkOfTheMode() throws Exception
    {
        // Each mode gets its own launch, so the SDK is chosen from appinfo.adsdk at startup.
        for (int mode = 1; mode <= 3; mode++) {
            settings().putInt("appinfo.adsdk", mode);
            MainWebView activity = launch();
            activity.oaid = "oaid" + mode;
            call(activity, "usrReg", 0, "[]");
            call(activity, "usrPay", 0, "[1999]");
        }
        assertTrue(logs().containsAll(List.of("PAPAction:init 0 pdd_secret", "PAPAction:order -1 19 true",
                "TurboAgent:active oaid=oaid2", "TurboAgent:pay 19.99 oaid=oaid2", "WNLogger:purchase 19.99 true")));
    }

    @Test
    public void growthPagesGoThroughHyGrowingX() throws Exception
    {
        settings().putInt("appinfo.adsdk", 4);
        MainWebView activity = launch();
        for (String page : List.of("openActivityPage", "openMissionPage", "openShopPage"))
            call(activity, page, 0, "[{'uid':7}]");
        call(activity, "missionCompleted", 0, "[{'uid':7,'missionId':'m1'}]");
        call(activity, "usrLogin", 0, "[{'loginType':'phone','uid':7,'phone':'555'}]");
        assertTrue(logs().containsAll(List.of("h5qp:GetActivityPageUrl:hygrowingx://activity?appKey=growing_key&uid=7",
                "h5qp:GetMissionCenterPageUrl:hygrowingx://mission?appKey=growing_key&uid=7",
                "h5qp:GetRewardPageUrl:hygrowingx://reward?appKey=growing_key&uid=7",
                "h5qp:FinishMissionSuccess:任务完成上报成功", "HyGrowingX:update user 7 unionId=null openId=null phone=555")));
    }

    @Test
    public void gameDownloadRetriesThenLandsInTheGameFolder() throws Exception
    {
        MainWebView activity = launch();
        // The download starts against a folder that doesn't exist, then the URL is restored after
        // a second, so only a retry can finish.
        settings().putString("appinfo.updateurl", SERVER + "missing/");
        call(activity, "downloadGame", 0, "['demo']");
        Thread.sleep(1000);
        settings().putString("appinfo.updateurl", SERVER);
        expect("onDownloadGameProgress", "{'progress':100,'name':'demo','finish':false}");
        // The finish:true call follows the last per-file progress, once the files are merged into
        // the game folder.
        expect("onDownloadGameProgress", "{'progress':100,'name':'demo','finish':true}");
        assertTrue(new File(activity.gamePath, "demo/index.html").exists());
    }
}
