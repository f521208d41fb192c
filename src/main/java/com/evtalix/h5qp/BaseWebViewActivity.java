/*
 * Hosts a web game in two web views kept under a splash image: a loading page that shows update
 * progress, and a game page that gets a JavaScript bridge. onCreate must run first, because it
 * sets the static instance through which SysTools.GetMetaData reads every manifest value. Startup
 * goes from copying the bundled assets, to fetching the server's file list through CheckThread, to
 * merging downloads into gamePath through downloadCompleted and copyDownloadFiles. Native code
 * reaches the pages only through evaluate, which posts to the UI thread, so background threads
 * call setSysWebViewJs, setWebViewJs and callBack directly.
 */
package com.evtalix.h5qp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.evtalix.h5qp.gtea.tools.SysTools;
import com.evtalix.h5qp.gtea.utils.ComFunc;
import com.evtalix.h5qp.plugin.ThirdParty;
import com.evtalix.h5qp.plugin.WeChat;
import com.mimerex.kdby.BuildConfig;
import com.mimerex.kdby.R;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/** Settings, splash, loading and game web views, the page's bridge and the update steps. */
public class BaseWebViewActivity extends Activity {

    /**
     * Set in onCreate and read by SysTools.GetMetaData for its Context, so it is null until the
     * first onCreate.
     */
    private static BaseWebViewActivity instance;

    public WeChat weChat;
    public ThirdParty m3rdParty; // no channel SDK in this build
    public int adSDK;
    public String channel, partner, gameName, gameUrl, oaid = "";
    /**
     * bLocal picks the local index.html over gameUrl; bCopied picks the copied loading.html over
     * the asset one.
     */
    public boolean bLocal, bCopied, bLoadingOK;
    public int apiVersion = BuildConfig.VERSION_CODE;
    /**
     * gamePath is joined directly to names such as "index.html", so it must end with a path
     * separator.
     */
    public String filePath, gamePath, checkFile, downloadPath;
    /**
     * listFilename names the version list under the update URL and in both the download and game
     * folders.
     */
    public String copyFilename = "copied.txt", listFilename = "filelist.txt";
    public WebView webView, loadingWebView;
    public ImageView imageView;
    public CheckThread checkThread;
    /**
     * CheckThread.run reads the files to fetch from here, so it must be built before that thread
     * starts.
     */
    public Config config;

    /**
     * Bound to the main looper, so the view changes run on the UI thread whichever thread sends
     * the message.
     */
    public Handler baseHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) splashEnd(); // the loading page is drawn
            else if (msg.what == 8) loadingWebView.setVisibility(View.GONE); // the game page is ready
        }
    };

    // Copies the bundled game into gamePath, then marks it copied with checkFile.
    public Runnable copyAssets = new Runnable() {
        @Override
        public void run() {
            try {
                // Copies the asset folder "release" recursively into gamePath.
                ComFunc.copyAssets(getAssets(), "release", new File(gamePath));
                // Only reached when the whole copy succeeded, so checkFile marks a full copy.
                new File(checkFile).createNewFile();
            } catch (IOException e) {
                myLog("copyAssets:" + e);
            }
            // Also called after a failure, so the update check starts even when the copy fails.
            copyAssetsFinish("main/copy");
        }
    };

    public static BaseWebViewActivity getInstance()
    {
        return instance;
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before the GetMetaData calls below, which reach the package through
        // getInstance.
        instance = this;

        // String.valueOf turns a missing value into "null", so appinfo.adsdk must be present and
        // an integer, or parseInt throws.
        adSDK = Integer.parseInt(String.valueOf(SysTools.GetMetaData("appinfo.adsdk")));
        channel = (String) SysTools.GetMetaData("appinfo.channel");
        partner = (String) SysTools.GetMetaData("appinfo.partner");
        gameName = (String) SysTools.GetMetaData("appinfo.gamename");
        gameUrl = (String) SysTools.GetMetaData("appinfo.gameurl");
        // A missing appinfo.local becomes "null", which parseBoolean reads as false, so the game
        // then loads from gameUrl.
        bLocal = Boolean.parseBoolean(String.valueOf(SysTools.GetMetaData("appinfo.local")));
        filePath = getFilesDir().getAbsolutePath();
        weChat = new WeChat(this, (String) SysTools.GetMetaData("appinfo.wxappid"));
        checkThread = new CheckThread(this);

        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.splash);
        setContentView(imageView);
    }

    public void myLog(String msg)
    {
        android.util.Log.d("h5qp", msg);
    }

    public String getResString(String name)
    {
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        return getString(getResources().getIdentifier(name, "string", getPackageName()));
    }

    public void setSysWebViewJs(String js)
    {
        evaluate(loadingWebView, "loading js:", js);
    }

    public void setWebViewJs(String js)
    {
        evaluate(webView, "game js:", js);
    }

    private void evaluate(final WebView view, final String tag, final String js)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The tests match on this logged "h5qp" line, for example "game js:f({...});".
                myLog(tag + js);
                // evaluateJavascript must run on the UI thread; the null callback drops the
                // script's result.
                view.evaluateJavascript(js, null);
            }
        });
    }

    public void callFunction(String name, JSONObject params)
    {
        // params becomes the call's single JSON argument: name "onX" with {"a":1} evaluates
        // onX({"a":1});.
        setWebViewJs(name + "(" + params.toJSONString() + ");");
    }

    /** Hands a native result to the page for the call that gave callback_id. */
    public void callBack(int callback_id, JSONObject result)
    {
        // fluentPut adds callback_id to result itself, so callBack(3, {"code":1}) evaluates
        // onNativeCallback({"code":1,"callback_id":3}); and the caller's object keeps callback_id.
        callFunction("onNativeCallback", result.fluentPut("callback_id", callback_id));
    }

    public void initLoadingWebView()
    {
        loadingWebView = new WebView(this);
        loadingWebView.getSettings().setJavaScriptEnabled(true);
        loadingWebView.setVisibility(View.INVISIBLE); // under the splash until splashEnd
        ((ViewGroup) imageView.getParent()).addView(loadingWebView, 0);
    }

    public void loadLoadingHtml()
    {
        // Before the copy the page comes from the APK assets; after it, from the copied folder,
        // which may hold updated files.
        loadingWebView.loadUrl(bCopied ? "file://" + gamePath + "loading.html" : "file:///android_asset/release/loading.html");
    }

    public void initGameWebView()
    {
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page-to-native bridge: gbxNative.invoke(method, callbackId, jsonArgs) calls the
        // public method of that name with (callback_id, List), (List) or ().
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void invoke(final String method, final int callbackId, final String args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // args is a JSON array: "[{'channel':'wx'}]" gives a one-element list.
                        List p = JSON.parseArray(args);
                        // getMethods lists public methods, inherited ones included, in no fixed
                        // order, so which overload of a name runs is not fixed.
                        for (Method m : BaseWebViewActivity.this.getClass().getMethods()) {
                            Class[] t = m.getParameterTypes();
                            // Only three shapes qualify: no parameters, a single List, or int then
                            // List; any other method gets null and is skipped.
                            Object[] values = t.length == 0 ? new Object[0]
                                    : t.length == 1 && t[0] == List.class ? new Object[] {p}
                                    : t.length == 2 && t[0] == int.class && t[1] == List.class ? new Object[] {callbackId, p} : null;
                            if (values == null || !m.getName().equals(method)) continue;
                            try {
                                m.invoke(BaseWebViewActivity.this, values);
                            } catch (Exception e) {
                                // Exceptions thrown by the target arrive wrapped, so the cause is
                                // logged when there is one.
                                myLog("bridge " + method + ":" + (e.getCause() != null ? e.getCause() : e));
                            }
                            // Stops at the first match; a method name with no match does nothing
                            // and sends no callback.
                            return;
                        }
                    }
                });
            }
        }, "gbxNative");
        addContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void loadGameHtml()
    {
        // bLocal loads the game from gamePath, otherwise from the remote gameUrl.
        webView.loadUrl(bLocal ? "file://" + gamePath + "index.html" : gameUrl);
    }

    public void waitingForEnterGame()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only creates the game view; loading its page is left to loadGameHtml.
                initGameWebView();
            }
        });
    }

    /** Merges the download folder into the game folder. */
    public void copyDownloadFiles(String qname)
    {
        try {
            ComFunc.moveFiles(new File(downloadPath), new File(gamePath));
        } catch (IOException e) {
            myLog("copyDownloadFiles:" + e);
            // A failed merge is reported under the same stage name as the download.
            downloadFailed(qname);
            return;
        }
        updateFinish(qname);
    }

    public void updateFinish(String qname)
    {
        myLog("updateFinish:" + qname);
    }

    public void downloadCompleted(String qname)
    {
        // Here every completed stage, whatever its qname, goes straight to the merge.
        copyDownloadFiles(qname);
    }

    public void downloadFailed(String qname)
    {
        myLog("downloadFailed:" + qname);
    }

    public void splashEnd()
    {
        loadingWebView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.INVISIBLE);
    }

    public void copyAssetsFinish(String qname)
    {
        // qname is ignored; a finished copy always starts the file-list fetch.
        checkThread.getConfigPHP();
    }

    public void usrReg()
    {
        myLog("usrReg");
    }

    public void usrLogin(List p)
    {
        // A bridge target taking the page's JSON array as a single List; here it only logs.
        myLog("usrLogin:" + p);
    }

    public void usrPay(List p)
    {
        myLog("usrPay:" + p);
    }

    public void openActivityPage(List p)
    {
        myLog("openActivityPage:" + p);
    }

    public void openMissionPage(List p)
    {
        myLog("openMissionPage:" + p);
    }

    public void missionCompleted(List p)
    {
        myLog("missionCompleted:" + p);
    }

    public void WeChat(String method, int callback_id, Map data)
    {
        // Any method other than Login or Pay is ignored, with no callback.
        if (method.equals("Login")) weChat.login(callback_id);
        else if (method.equals("Pay")) weChat.pay(callback_id, data);
    }

    public void Alipay(String method, final int callback_id, final Map data)
    {
        if (!method.equals("Pay")) return;
        // The pay task blocks, so it runs off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // data must hold the order string under orderInfo; the result map's keys reach the
                // page unchanged.
                Map result = new PayTask(BaseWebViewActivity.this).payV2((String) data.get("orderInfo"), true);
                // Can be called from this thread because evaluate posts the script to the UI
                // thread.
                callBack(callback_id, new JSONObject(result));
            }
        }).start();
    }
}
