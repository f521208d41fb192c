// Stand-in: HyGrowingX growth SDK (ad service).
package com.hytt.hygrowingxopensdk.interfoot;

public interface HyGrowingXOpenGetRewardPageUrlListener {
    void onGetRewardPageUrlSuccess(int code, String url);
    void onGetRewardPageUrlError(int code, String msg);
}
