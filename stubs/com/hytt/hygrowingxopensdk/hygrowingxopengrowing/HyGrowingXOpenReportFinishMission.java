// Stand-in: HyGrowingX growth SDK (ad service).
package com.hytt.hygrowingxopensdk.hygrowingxopengrowing;

import com.hytt.hygrowingxopensdk.HyGrowingXOpenSdk;
import com.hytt.hygrowingxopensdk.interfoot.HyGrowingXOpenReportFinishMissionListener;

public class HyGrowingXOpenReportFinishMission {

    public HyGrowingXOpenReportFinishMission(String uid, String missionId, HyGrowingXOpenReportFinishMissionListener listener)
    {
        HyGrowingXOpenSdk.log("finish mission " + missionId + " uid=" + uid);
        if (missionId == null) listener.onReportFinishMissionError(-1, "no mission");
        else listener.onReportFinishMissionSuccess(0);
    }
}
