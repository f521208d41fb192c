// Stand-in: HyGrowingX growth SDK (ad service).
package com.hytt.hygrowingxopensdk.hygrowingxopengrowing;

import com.hytt.hygrowingxopensdk.HyGrowingXOpenSdk;
import com.hytt.hygrowingxopensdk.interfoot.HyGrowingXOpenGetActivityPageUrlListener;

public class HyGrowingXOpenGetActivityPageUrl {

    public HyGrowingXOpenGetActivityPageUrl(android.content.Context context, String uid, HyGrowingXOpenGetActivityPageUrlListener listener)
    {
        listener.onGetActivityPageUrlSuccess(0, HyGrowingXOpenSdk.getInstance().pageUrl("activity", uid));
    }
}
