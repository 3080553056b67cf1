// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk): not the real SDK, it serves placeholder
// ads on this machine only.
package com.bytedance.sdk.openadsdk;

/** SDK settings, made through the Builder. */
public final class TTAdConfig {
    String appId;
    String appName;
    boolean debug;

    public static final class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        /**
         * Builder methods that leave config untouched ignore their arguments here; the real SDK
         * applies these player, notification and download settings.
         */
        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
