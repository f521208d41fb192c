package com.evtalix.h5qp;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The start, against the update server the manifest names: mvn test -Dtest=AppHost#run */
public class AppHost extends AppTest {

    @Override
    public void serveUpdates()
    {
        ShadowLog.stream = System.out;
    }

    @Test
    public void run() throws Exception
    {
        MainWebView activity = launch();
        System.out.println("loading page: " + view(activity.loadingWebView).getLastLoadedUrl());
        System.out.println("game page: " + view(activity.webView).getLastLoadedUrl());
    }
}
