/*
 * Runs the two update downloads on background threads: getConfigPHP fetches the server's file
 * list, and run fetches each file that Config marks as changed. Each stage ends by calling
 * downloadCompleted or downloadFailed on the activity with a stage name.
 */
package com.evtalix.h5qp;

import com.evtalix.h5qp.gtea.tools.SysTools;
import com.evtalix.h5qp.gtea.utils.ComFunc;

import java.util.List;

/** Off the UI thread, getConfigPHP fetches the server's file list; run downloads what changed. */
public class CheckThread implements Runnable {

    /**
     * Snapshot of downloadPath taken when getConfigPHP starts; Config reads the remote list from
     * here.
     */
    public String m_sFileListCPath;
    private final BaseWebViewActivity activity;

    public CheckThread(BaseWebViewActivity activity)
    {
        this.activity = activity;
    }

    public void getConfigPHP()
    {
        m_sFileListCPath = activity.downloadPath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Fetches the update URL plus "filelist.txt"-style listFilename into the same name
                // under the download path.
                if (ComFunc.download(SysTools.GetMetaData("appinfo.updateurl") + activity.listFilename, m_sFileListCPath + activity.listFilename))
                    activity.downloadCompleted("main/filelist");
                else
                    activity.downloadFailed("main/filelist");
            }
        }).start();
    }

    @Override
    public void run()
    {
        // activity.config must already be built, or this throws NullPointerException.
        List<String> files = activity.config.changedFiles;
        Object url = SysTools.GetMetaData("appinfo.updateurl");
        for (int i = 0; i < files.size(); i++) {
            // Stops at the first failed file; files fetched before it stay in the download path.
            if (!ComFunc.download(url + files.get(i), activity.downloadPath + files.get(i))) {
                activity.downloadFailed("main/lobby");
                return;
            }
            // Multiplying before dividing keeps the progress nonzero: with 3 files it sends 33,
            // 66, 100. An empty list skips straight to completion.
            activity.setSysWebViewJs("setProgress(" + (i + 1) * 100 / files.size() + ");");
        }
        activity.downloadCompleted("main/lobby");
    }
}
