/*
 * Reads application meta-data from the manifest through the activity instance.
 */
package com.evtalix.h5qp.gtea.tools;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evtalix.h5qp.BaseWebViewActivity;

public class SysTools {

    /** The application's meta-data value for key, or null. */
    public static Object GetMetaData(String key)
    {
        // Needs BaseWebViewActivity.onCreate to have set the instance; before that this throws
        // NullPointerException.
        Context context = BaseWebViewActivity.getInstance();
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing key also gives null, through Bundle.get.
            return null;
        }
    }
}
