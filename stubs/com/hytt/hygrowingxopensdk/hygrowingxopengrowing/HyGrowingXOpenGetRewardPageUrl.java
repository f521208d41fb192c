// Stand-in: HyGrowingX growth SDK (ad service).
package com.hytt.hygrowingxopensdk.hygrowingxopengrowing;

import com.hytt.hygrowingxopensdk.HyGrowingXOpenSdk;
import com.hytt.hygrowingxopensdk.interfoot.HyGrowingXOpenGetRewardPageUrlListener;

public class HyGrowingXOpenGetRewardPageUrl {

    public HyGrowingXOpenGetRewardPageUrl(android.content.Context context, String uid, String rewardId, HyGrowingXOpenGetRewardPageUrlListener listener)
    {
        listener.onGetRewardPageUrlSuccess(0, HyGrowingXOpenSdk.getInstance().pageUrl("reward", uid));
    }
}
