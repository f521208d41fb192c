// Stand-in: HyGrowingX growth SDK (ad service).
package com.hytt.hygrowingxopensdk.interfoot;

import com.hytt.hygrowingxopensdk.entity.UserInfoBean;

public interface HyGrowingXOpenUpdateUserListener {
    void onUpdateUserError(int code, String msg);
    void onUpdateUserSuccess(int code, UserInfoBean user);
}
