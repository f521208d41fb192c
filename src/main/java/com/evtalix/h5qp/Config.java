/*
 * Compares the server's file list in the download folder with the local one in gamePath and keeps
 * the paths whose version differs, in the server list's order.
 */
package com.evtalix.h5qp;

import com.evtalix.h5qp.gtea.tools.TDF;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The lobby files whose version on the update server differs from the local list. */
public class Config {

    public final List<String> changedFiles = new ArrayList<>();

    public Config(BaseWebViewActivity activity)
    {
        TDF remote = new TDF();
        TDF local = new TDF();
        remote.LoadFile(activity.checkThread.m_sFileListCPath + activity.listFilename);
        local.LoadFile(activity.gamePath + activity.listFilename);
        for (Map.Entry<String, String> row : remote.rows.entrySet()) {
            // A path missing locally gives null, which never equals a version, so it counts as
            // changed; paths only in the local list are ignored.
            if (!row.getValue().equals(local.rows.get(row.getKey()))) changedFiles.add(row.getKey());
        }
    }
}
