// Stand-in: HyGrowingX growth SDK (ad service).
package com.hytt.hygrowingxopensdk.config;

public class HyGrowingXConfig {

    public String appKey;

    public static class Builder {
        private final HyGrowingXConfig config = new HyGrowingXConfig();

        public Builder appKey(String appKey) { config.appKey = appKey; return this; }

        public Builder appSecret(String appSecret) { return this; }

        public HyGrowingXConfig build() { return config; }
    }
}
