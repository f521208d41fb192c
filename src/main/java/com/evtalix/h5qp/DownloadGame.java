/*
 * Fetches one game's file list, then every file in it, into a subfolder of the download path named
 * after the game. It reports progress to the page after each file and ends with downloadCompleted
 * or downloadFailed under "game/" plus the name.
 */
package com.evtalix.h5qp;

import com.alibaba.fastjson.JSONObject;
import com.evtalix.h5qp.gtea.tools.SysTools;
import com.evtalix.h5qp.gtea.tools.TDF;
import com.evtalix.h5qp.gtea.utils.ComFunc;

/** Downloads game name's file list, then its files, into the download folder. */
public class DownloadGame extends Thread {

    private final MainWebView activity;
    private final String name;

    public DownloadGame(MainWebView activity, String name)
    {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void run()
    {
        // Server and local paths both get the game's own subfolder.
        String url = SysTools.GetMetaData("appinfo.updateurl") + name + "/";
        String dir = activity.downloadPath + name + "/";
        TDF list = new TDF();
        // If the list download fails, LoadFile is skipped; an empty list also gives false. In both
        // cases the loop runs zero times and failure is reported.
        boolean ok = ComFunc.download(url + activity.listFilename, dir + activity.listFilename)
                && list.LoadFile(dir + activity.listFilename);
        int done = 0;
        for (String path : list.rows.keySet()) {
            ok = ComFunc.download(url + path, dir + path);
            if (!ok) break;
            // Progress counts finished files: with 4 files it sends 25, 50, 75, 100, always with
            // finish false.
            activity.callFunction("onDownloadGameProgress", new JSONObject()
                    .fluentPut("progress", ++done * 100 / list.rows.size()).fluentPut("name", name).fluentPut("finish", false));
        }
        if (ok)
            activity.downloadCompleted("game/" + name);
        else
            activity.downloadFailed("game/" + name);
    }
}
