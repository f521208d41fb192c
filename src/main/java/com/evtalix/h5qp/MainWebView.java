/*
 * Drives the app's start-up and update flow around two web views: a loading page and the game
 * page. onCreate sets the release and cache paths and shows the loading page. splashEnd starts the
 * update: the first run copies bundled assets, otherwise the remote config is fetched.
 * downloadCompleted, downloadFailed, copyAssetsFinish and updateFinish move through named stages,
 * file list then lobby, with game/ names for single games. Each stage updates the loading page's
 * hint and progress through setSysWebViewJs. Failed stages are retried after three seconds. When
 * the lobby is done, updateFinish hands off to waitingForEnterGame, and the game page is loaded by
 * loadGameHtml.
 */
package com.evtalix.h5qp;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evtalix.h5qp.gtea.tools.SysTools;
import com.evtalix.h5qp.gtea.tools.TDF;
import com.evtalix.h5qp.gtea.utils.ComFunc;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainWebView extends DynamicBaseWebViewActivity {

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The loading page also needs gamePath, so all paths are set here before the loading web
        // view is built.
        gamePath = filePath + "/release/";//启动载入h5启动画面也需要path
        checkFile = gamePath + copyFilename;
        downloadPath = filePath + "/Cache/release/";

        //判断为首次启动
        if(new File(checkFile).exists())
            bCopied = true;
        // bCopied is set first, from whether the copied marker file already exists under gamePath.
        initLoadingWebView();
        loadLoadingHtml();
    }

    /**
     * Called from splashEnd. If the marker file is missing, this is a first run and the assets are
     * copied, with copyAssetsFinish continuing the flow; otherwise the config request starts at
     * once.
     */
    private void startUpdate()
    {
        //通知webview
        setSysWebViewJs("setHintText('" + getResString("initing") +  "...');");

        //首次启动，需复制文件
        if(!ComFunc.fileIsExists(checkFile))
        {
            new Thread(copyAssets).start();
        }
        else
        {
            setSysWebViewJs("setProgress(0);" + "setHintText('" + getResString("check_update") +  "...');");
            checkThread.getConfigPHP();
        }
    }

    public void initGameWebView(){
        super.initGameWebView();

        // This client replaces the one set by super.initGameWebView, and the game page is loaded
        // only after it is set.
        webView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                myLog("loadOK:" + view.getUrl());

                //设置gbxBridge变量
                setWebViewJs("gbxBridge.deviceType='android';gbxBridge.version=" + apiVersion + ";");

                // For the fangka partner and three named games, message 8 is posted to baseHandler
                // one second after the page finishes.
                if(partner.equals("fangka")) {
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 8;
                            baseHandler.sendMessage(msg);
                        }
                    }, 1000);
                }
                else if (gameName.equals("jinjie_h_2")) {
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 8;  //将要进入真正得大厅
                            baseHandler.sendMessage(msg);
                        }
                    }, 1000);

                }
                else if (gameName.equals("jinjie_h")) {
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 8;
                            baseHandler.sendMessage(msg);
                        }
                    }, 1000);
                }
                else if (gameName.equals("fhyl")) {
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 8;
                            baseHandler.sendMessage(msg);
                        }
                    }, 1000);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of going on.
                handler.cancel();
            }
        });


        //必须放置到最后
        loadGameHtml();
    }

    /**
     * The lobby partner uses the base loader. Any partner other than lobby or fangka loads nothing
     * here.
     */
    public void loadGameHtml()
    {
        if(partner.equals("lobby")) {
            super.loadGameHtml();
        }
        else if (partner.equals("fangka")) {
            // Builds the query from the non-empty channel and invitecode values. For channel a1
            // and an empty invitecode the query is ?channel=a1; with both empty it is just ?.
            ArrayList items = new ArrayList();
            String invitecode = (String) SysTools.GetMetaData("appinfo.invitecode");
            if (channel != null && !channel.equals("")) items.add("channel=" + channel);
            if (invitecode != null && !invitecode.equals("")) items.add("invitecode=" + invitecode);

            String query = "?";
            for (int i = 0; i < items.size(); i++) {
                query += items.get(i);
                if (i < items.size() - 1)
                    query += "&";
            }

            // In local mode the downloaded index.html under gamePath is used when present, else
            // the bundled asset copy. Outside local mode the remote gameUrl is always used.
            File checkfile = new File(gamePath + "index.html");
            if (!checkfile.exists() && bLocal) {
                webView.loadUrl("file:///android_asset/release/index.html" + query);
            } else if (checkfile.exists() && bLocal) {
                webView.loadUrl("file://" + gamePath + "index.html" + query);
            } else
                webView.loadUrl(gameUrl + query);
        }
    }

    public void initLoadingWebView()
    {
        super.initLoadingWebView();

        // The base class may leave the loading web view null, and then no listeners are attached.
        if(loadingWebView == null) return;

        loadingWebView.setWebViewClient(new WebViewClient()
        {
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error)
            {
                handler.cancel();
            }

            // 拦截链接跳转，在当前页面内加载
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are loaded inside the same view, and returning true stops the system from
                // opening them elsewhere.
                view.loadUrl(url);
                return true;
            }
        });

        loadingWebView.setPictureListener(new WebView.PictureListener() {
            @Override
            public void onNewPicture(WebView webView, Picture picture) {

                // The bLoadingOK flag makes sure message 0 is sent only on the first drawn frame
                // of the loading page.
                if(!bLoadingOK) {
                    bLoadingOK = true;
                    Message msg = new Message();
                    msg.what = 0;
                    baseHandler.sendMessage(msg);
                }
            }
        });
    }

//重载行为-------------------------------------------------------

    public void downloadCompleted(String qname)
    {
        if(qname == "main/filelist")
        {
            // If the file list parses, a fresh Config is built and the check thread runs.
            // Otherwise a failure hint is shown and the config request is repeated after three
            // seconds.
            if (new TDF().LoadFile(checkThread.m_sFileListCPath + this.listFilename)) {
                config = new Config(this);
                new Thread(this.checkThread).start();
            }
            else
            {
                setSysWebViewJs("setProgress(0);" + "setHintText('" + getResString("update_fail") + "...');");
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        checkThread.getConfigPHP();
                    }
                }, 3000);
            }
        }
        else if(qname == "main/lobby")
        {
            // The lobby step shows 100 with a merge hint, because merging has no percentage of its
            // own.
            setSysWebViewJs("setProgress(100);" + "setHintText('" + getResString("merge_res") + "...');");//合并资源，不显示百分比
            copyDownloadFiles(qname);
        }
        else {
            copyDownloadFiles(qname);
        }
    }

    public void downloadFailed(final String qname)
    {
        // Only main/ stages change the loading hint; game/ failures stay silent there.
        if(qname.indexOf("main/") == 0)
        {
            setSysWebViewJs("setProgress(0);" + "setHintText('" + getResString("update_fail") +  "...');");
        }
        // Each retry waits three seconds. A file list failure refetches the config, and a lobby
        // failure reruns the check thread. A game/ failure restarts that game's download on the UI
        // thread, with the five-character game/ prefix removed. Any other name is not retried.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if(qname == "main/filelist")
                    checkThread.getConfigPHP();
                else if(qname == "main/lobby")
                    new Thread(checkThread).start();
                else if(qname.indexOf("game/") == 0)
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new DownloadGame(MainWebView.this, qname.substring(5)).start();
                        }
                    });
            }
        }, 3000);
    }
    // The page asks for game p[0] through the bridge.
    public void downloadGame(List p)
    {
        new DownloadGame(this, (String) p.get(0)).start();
    }

    /**
     * The loading view is shown before the update starts, so its hint and progress calls have a
     * visible page.
     */
    public void splashEnd()
    {
        //显示loadingWebView
        loadingWebView.setVisibility(View.VISIBLE);

        //启动更新
        startUpdate();
        //关闭启动动画
        if (imageView == null) return;
        // The splash bitmap is recycled once hidden, to free its memory. The isRecycled check
        // avoids recycling it twice.
        imageView.setVisibility(View.INVISIBLE);
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if ((bitmap != null) && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public void copyAssetsFinish(String qname)
    {
        // After the first-run copy, the flow goes on just as a normal start would, with a config
        // request.
        setSysWebViewJs("setProgress(0);" + "setHintText('" + getResString("check_update") +  "...');");
        checkThread.getConfigPHP();
    }
	
	public void updateFinish(String qname)
    {
    	if(qname == "main/lobby")
    	{
            // A Config is built here only if the file list step did not already build one.
            if(config == null) config = new Config(this);
            myLog("UPDATE_FINISH");
            setSysWebViewJs("setProgress(100);" + "setHintText('" + getResString("update_success") +  "...');");
            waitingForEnterGame();
    	}
    	else if(qname.indexOf("game/") == 0)
    	{
    		// For game/ names the page is told the game is fully downloaded, with the prefix
    		// stripped from the name.
    		JSONObject params = new JSONObject();
            params.put("progress", 100);
            params.put("name", qname.substring(5));
    		params.put("finish", true);
    		callFunction("onDownloadGameProgress", params);
    	}
    	
        // The base handling runs for every stage name, after the stage-specific steps above.
        super.updateFinish(qname);
    }
}
