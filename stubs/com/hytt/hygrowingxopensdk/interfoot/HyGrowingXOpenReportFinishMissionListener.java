// Stand-in: HyGrowingX growth SDK (ad service).
package com.hytt.hygrowingxopensdk.interfoot;

public interface HyGrowingXOpenReportFinishMissionListener {
    void onReportFinishMissionSuccess(int code);
    void onReportFinishMissionError(int code, String msg);
}
