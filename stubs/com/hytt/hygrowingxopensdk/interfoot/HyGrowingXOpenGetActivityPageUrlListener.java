// Stand-in: HyGrowingX growth SDK (ad service).
package com.hytt.hygrowingxopensdk.interfoot;

public interface HyGrowingXOpenGetActivityPageUrlListener {
    void onGetActivityPageUrlSuccess(int code, String url);
    void onGetActivityPageUrlError(int code, String msg);
}
