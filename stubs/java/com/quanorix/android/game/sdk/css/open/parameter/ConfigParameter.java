// Stand-in for the customer-service SDK's settings (outside code, not served here).
package com.quanorix.android.game.sdk.css.open.parameter;

public class ConfigParameter {
    public final boolean useJKCssUI;
    public final String accessToken;
    public final String appId;
    public final String appKey;
    public final String platformId;
    public final String roleId;
    public final String roleName;
    public final int serverId;

    private ConfigParameter(Builder b) {
        useJKCssUI = b.useJKCssUI;
        accessToken = b.accessToken;
        appId = b.appId;
        appKey = b.appKey;
        platformId = b.platformId;
        roleId = b.roleId;
        roleName = b.roleName;
        serverId = b.serverId;
    }

    public static class Builder {
        private boolean useJKCssUI;
        private String accessToken;
        private String appId;
        private String appKey;
        private String platformId;
        private String roleId;
        private String roleName;
        private int serverId;

        public Builder useJKCssUI(boolean use) { useJKCssUI = use; return this; }

        public Builder setAccessToken(String v) { accessToken = v; return this; }

        public Builder setAppId(String v) { appId = v; return this; }

        public Builder setAppKey(String v) { appKey = v; return this; }

        public Builder setPlatformId(String v) { platformId = v; return this; }

        public Builder setRoleId(String v) { roleId = v; return this; }

        public Builder setRoleName(String v) { roleName = v; return this; }

        public Builder setServerId(int v) { serverId = v; return this; }

        public ConfigParameter build() { return new ConfigParameter(this); }
    }
}
