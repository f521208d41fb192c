package com.evtalix.h5qp.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** ChinaUMS pay that answers the page's callback id. */
public class HCChinaUMS extends ChinaUMS {

    public HCChinaUMS(Activity activity, Context context, Application application)
    {
        super(activity, context, application);
    }
}
