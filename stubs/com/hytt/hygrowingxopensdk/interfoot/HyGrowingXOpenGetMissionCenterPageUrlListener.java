// Stand-in: HyGrowingX growth SDK (ad service).
package com.hytt.hygrowingxopensdk.interfoot;

public interface HyGrowingXOpenGetMissionCenterPageUrlListener {
    void onGetMissionCenterPageUrlSuccess(int code, String url);
    void onGetMissionCenterPageUrlError(int code, String msg);
}
