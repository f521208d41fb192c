// Stand-in: HyGrowingX growth SDK (ad service).
package com.hytt.hygrowingxopensdk.hygrowingxopengrowing;

import com.hytt.hygrowingxopensdk.HyGrowingXOpenSdk;
import com.hytt.hygrowingxopensdk.interfoot.HyGrowingXOpenGetMissionCenterPageUrlListener;

public class HyGrowingXOpenGetMissionCenterPageUrl {

    public HyGrowingXOpenGetMissionCenterPageUrl(android.content.Context context, String uid, HyGrowingXOpenGetMissionCenterPageUrlListener listener)
    {
        listener.onGetMissionCenterPageUrlSuccess(0, HyGrowingXOpenSdk.getInstance().pageUrl("mission", uid));
    }
}
