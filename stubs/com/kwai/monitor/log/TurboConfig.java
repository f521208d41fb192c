// Stand-in: Turbo attribution SDK (ad service).
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {
    String appId, appName, appChannel;
    OAIDProxy oaidProxy;

    public static class TurboConfigBuilder {
        private final TurboConfig c = new TurboConfig();

        public static TurboConfigBuilder create(Context context) { return new TurboConfigBuilder(); }

        public TurboConfigBuilder setAppId(String appId) { c.appId = appId; return this; }

        public TurboConfigBuilder setAppName(String appName) { c.appName = appName; return this; }

        public TurboConfigBuilder setAppChannel(String appChannel) { c.appChannel = appChannel; return this; }

        public TurboConfigBuilder setOAIDProxy(OAIDProxy proxy) { c.oaidProxy = proxy; return this; }

        public TurboConfigBuilder setEnableDebug(boolean enable) { return this; }

        public TurboConfig build() { return c; }
    }
}
