// Stand-in: HyGrowingX growth SDK (ad service).
package com.hytt.hygrowingxopensdk.hygrowingxopengrowing;

import com.hytt.hygrowingxopensdk.HyGrowingXOpenSdk;
import com.hytt.hygrowingxopensdk.entity.UserInfoBean;
import com.hytt.hygrowingxopensdk.interfoot.HyGrowingXOpenUpdateUserListener;

public class HyGrowingXOpenUpdateUser {

    public HyGrowingXOpenUpdateUser(String uid, String unionId, String openId, String phone, String channel,
                                    String sex, long birthday, HyGrowingXOpenUpdateUserListener listener)
    {
        HyGrowingXOpenSdk.log("update user " + uid + " unionId=" + unionId + " openId=" + openId + " phone=" + phone);
        listener.onUpdateUserSuccess(0, new UserInfoBean());
    }
}
