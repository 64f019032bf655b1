/*
 * Builds the body of a reporting request. The no-argument constructor copies app, install, device
 * and hardware details from DeviceInfo and the current role from RoleProvider into public fields,
 * and each field's @SerializedName annotation gives its JSON key when Gson serializes the object.
 * The event name, id and time, the signature and the account details are not set by the
 * constructor and are filled only through setters or direct field assignment. Role values copied
 * at construction can be replaced afterwards through the role setters.
 */
package com.evlato.sdk.report.model;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.evlato.sdk.k.annotation.Span;
import com.evlato.sdk.k.annotation.Spans;
import com.evlato.sdk.provider.RoleProvider;
import com.evlato.sdk.utils.DeviceInfo;

/**
 * Every field is public and mutable, so callers can change values directly or through the
 * accessors. The accessors add no validation, and getEventId is the only one that alters a value
 * on the way out.
 */
public class ReportRequest {

    /**
     * Starts at 1 and is not touched by the constructor or any setter, so every request carries 1
     * unless a caller assigns the public field.
     */
    @SerializedName("os")
    public int os = 1;

    @SerializedName("app_id")
    public int appId;

    @SerializedName("distributor_id")
    public int distributorId;

    @SerializedName("platform_id")
    public int platformId;

    @SerializedName("store_name")
    public String storeName;

    @SerializedName("channel_id")
    public int channelId;

    /**
     * Filled from DeviceInfo.getDeviceId(), or "" when that returns null. It is separate from
     * deviceId further down, which is derived from the GAID.
     */
    @SerializedName("android_id")
    public String androidId;

    @SerializedName("device_name")
    public String deviceName;

    @SerializedName("brand")
    public String brand;

    @SerializedName("model")
    public String model;

    @SerializedName("network_info")
    public String networkInfo;

    @SerializedName("sdk_version")
    public String sdkVersion;

    @SerializedName("os_version")
    public String osVersion;

    @SerializedName("android_imsi1")
    public String imsi1;

    @SerializedName("android_imsi2")
    public String imsi2;

    @SerializedName("android_sdsize")
    public String sdSize;

    @SerializedName("android_romsize")
    public String romSize;

    @SerializedName("android_ramsize")
    public String ramSize;

    @SerializedName("android_cpu")
    public String cpu;

    @SerializedName("android_mah")
    public String mah;

    @SerializedName("ua")
    public String ua;

    @SerializedName("screen_height")
    public int screenHeight;

    @SerializedName("screen_width")
    public int screenWidth;

    @SerializedName("android_densitydpi")
    public String densityDpi;

    @SerializedName("android_density")
    public String density;

    @SerializedName("boot_time")
    public String bootTime;

    @SerializedName("orientation")
    public int orientation;

    @SerializedName("ssid")
    public String ssid;

    @SerializedName("bssid")
    public String bssid;

    @SerializedName("android_version_code")
    public int versionCode;

    @SerializedName("android_version_name")
    public String versionName;

    @SerializedName("pkg_name")
    public String pkgName;

    @SerializedName("app_name")
    public String appName;

    @SerializedName("language")
    public String language;

    @SerializedName("nation_code")
    public String nationCode;

    @SerializedName("cpu_clock_speed_min")
    public int cpuClockSpeedMin;

    @SerializedName("cpu_clock_speed_max")
    public long cpuClockSpeedMax;

    @SerializedName("mobile_Dbm")
    public int mobileDbm;

    @SerializedName("server_id")
    @Spans(value = {@Span(start = 112, end = 0),
            @Span(start = 113, end = 0),
            @Span(start = 115, end = 0),
            @Span(start = 116, end = 0),
            @Span(start = 117, end = 0),
            @Span(start = 118, end = 0),
            @Span(start = 124, end = 1),
            @Span(start = 125, end = 1)})
    public Integer serverId;

    @SerializedName("role_id")
    @Spans(value = {@Span(start = 112, end = 1),
            @Span(start = 113, end = 1),
            @Span(start = 115, end = 1),
            @Span(start = 116, end = 1),
            @Span(start = 117, end = 1),
            @Span(start = 118, end = 1),
            @Span(start = 124, end = 2),
            @Span(start = 125, end = 2)})
    public String roleId;

    @SerializedName("role_name")
    @Spans(value = {@Span(start = 112, end = 2),
            @Span(start = 113, end = 2)})
    public String roleName;

    @SerializedName("role_create_time")
    @Spans(value = {@Span(start = 112, end = 3),
            @Span(start = 113, end = 3)})
    public Integer roleCreateTime;

    /**
     * roleLevel, like serverId, roleId and vipLevel, appears under all eight start values. The
     * other role fields appear only under 112 and 113.
     */
    @SerializedName("role_level")
    @Spans(value = {@Span(start = 112, end = 4),
            @Span(start = 113, end = 4),
            @Span(start = 115, end = 2),
            @Span(start = 116, end = 2),
            @Span(start = 117, end = 2),
            @Span(start = 118, end = 2),
            @Span(start = 124, end = 3),
            @Span(start = 125, end = 3)})
    public Integer roleLevel;

    @SerializedName("vip_remain")
    @Spans(value = {@Span(start = 112, end = 5),
            @Span(start = 113, end = 5),})
    public Integer vipRemain;

    @SerializedName("vip_level")
    @Spans(value = {@Span(start = 112, end = 6),
            @Span(start = 113, end = 6),
            @Span(start = 115, end = 3),
            @Span(start = 116, end = 3),
            @Span(start = 117, end = 3),
            @Span(start = 118, end = 3),
            @Span(start = 124, end = 4),
            @Span(start = 125, end = 4)})
    public Integer vipLevel;

    @SerializedName("svip_remain")
    @Spans(value = {@Span(start = 112, end = 7),
            @Span(start = 113, end = 7),})
    public Integer svipRemain;

    @SerializedName("history_recharge")
    @Spans(value = {@Span(start = 112, end = 8),
            @Span(start = 113, end = 8),})
    public Integer historyRecharge;

    @SerializedName("currency_balance_info")
    @Spans(value = {@Span(start = 112, end = 10),
            @Span(start = 113, end = 10),})
    public String currencyBalanceInfo;

    @SerializedName("vip_type")
    @Spans(value = {@Span(start = 112, end = 11),
            @Span(start = 113, end = 11),})
    public Integer vipType;

    /**
     * The register, install and identifier fields from here on are assigned from DeviceInfo
     * without the null-to-"" fallback used above, so they can stay null in the request.
     */
    @SerializedName("register_channel_id")
    public Integer registerChannelId;

    @SerializedName("register_device_id")
    public String registerDeviceId;

    @SerializedName("register_device_app_register_time")
    public Long registerDeviceAppRegisterTime;

    @SerializedName("device_app_register_time")
    public Long deviceAppRegisterTime;

    @SerializedName("pangolin_channel_id")
    public String pangolinChannelId;

    @SerializedName("pangolin_app_id")
    public String pangolinAppId;

    @SerializedName("android_oaid")
    public String androidOaid;

    @SerializedName("o7_uid")
    public String o7Uid;

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("event_name")
    public String eventName;

    /**
     * A primitive long, so it reads 0 until setEventTime is called. eventId, by contrast, is an
     * Integer that can be null.
     */
    @SerializedName("event_time_client")
    public long eventTime;

    @SerializedName("signature")
    public String signature;

    @SerializedName("gaid")
    public String gaid;

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("account_type")
    public Integer accountType;

    @SerializedName("account_name")
    public String accountName;

    @SerializedName("account_id")
    public String accountId;

    @SerializedName("account_password")
    public String accountPassword;

    @SerializedName("event_id")
    public Integer eventId;

    /**
     * Reads every value once, at construction, so a request reflects the device and role state of
     * the moment it was built; later changes in DeviceInfo or the current role do not reach an
     * existing object. For most String sources the getter is checked for null and then called a
     * second time for the value, with "" used when it was null. Numeric getters are copied as they
     * are.
     */
    public ReportRequest() {
        this.appId = DeviceInfo.getAppId();
        this.distributorId = DeviceInfo.getDistributorId();
        this.platformId = DeviceInfo.getPlatformId();
        this.storeName = DeviceInfo.getChannel() != null ? DeviceInfo.getChannel() : "";
        this.channelId = DeviceInfo.getWalleChannel();
        this.androidId = DeviceInfo.getDeviceId()!= null ? DeviceInfo.getDeviceId() : "";
        this.deviceName = DeviceInfo.getBluetoothName()!= null ? DeviceInfo.getBluetoothName() : "";
        this.brand = Build.BRAND;
        this.model = Build.MODEL;
        this.networkInfo = DeviceInfo.getNetworkType()!= null ? DeviceInfo.getNetworkType() : "";
        this.sdkVersion = "7.4.1";
        this.osVersion = Build.VERSION.RELEASE;
        // Indexes 0 and 1 of getImsis() are read, with the array fetched anew for each check and
        // each read. The returned array must hold at least two entries or this throws
        // ArrayIndexOutOfBoundsException, and a null slot becomes "".
        this.imsi1 = DeviceInfo.getImsis()[0]!= null ? DeviceInfo.getImsis()[0] : "";
        this.imsi2 = DeviceInfo.getImsis()[1]!= null ? DeviceInfo.getImsis()[1] : "";
        this.sdSize = DeviceInfo.getSdSize() != null ? DeviceInfo.getSdSize() : "";
        this.romSize = DeviceInfo.getRomSize() != null ? DeviceInfo.getRomSize() : "";
        this.ramSize = DeviceInfo.getRamSize() != null ? DeviceInfo.getRamSize() : "";
        this.cpu = DeviceInfo.getCpuInfo() != null ? DeviceInfo.getCpuInfo() : "";
        // batteryLevel is read as a static field rather than through a getter, with the same
        // null-to-"" fallback.
        this.mah = DeviceInfo.batteryLevel != null ? DeviceInfo.batteryLevel : "";
        this.ua = DeviceInfo.getUserAgent() != null ? DeviceInfo.getUserAgent() : "";
        this.screenHeight = DeviceInfo.getScreenHeight();
        this.screenWidth = DeviceInfo.getScreenWidth();
        // Concatenating with "" stores the value's string form, so 480 becomes "480"; the same
        // happens for density on the next line.
        this.densityDpi = "" + DeviceInfo.getScreenDensityDpi();
        this.density = "" + DeviceInfo.getScreenDensity();
        this.bootTime = DeviceInfo.getBootTime() != null ? DeviceInfo.getBootTime() : "";
        this.orientation = DeviceInfo.getOrientation();
        this.ssid = DeviceInfo.getWifiSsid() != null ? DeviceInfo.getWifiSsid() : "";
        this.bssid = DeviceInfo.getWifiBssid() != null ? DeviceInfo.getWifiBssid() : "";
        this.versionCode = DeviceInfo.getVersionCode();
        this.versionName = DeviceInfo.getVersionName() != null ? DeviceInfo.getVersionName() : "";
        this.pkgName = DeviceInfo.getAppPackage() != null ? DeviceInfo.getAppPackage() : "";
        this.appName = DeviceInfo.getAppName() != null ? DeviceInfo.getAppName() : "";
        // TextUtils.isEmpty treats both null and "" as empty, so either result from getLanguage
        // yields "". The country on the next line is handled the same way.
        this.language = TextUtils.isEmpty(DeviceInfo.getLanguage())?"":DeviceInfo.getLanguage();
        this.nationCode = TextUtils.isEmpty(DeviceInfo.getCountry())?"":DeviceInfo.getCountry();
        this.cpuClockSpeedMin = DeviceInfo.getCpuMinFrequency();
        this.cpuClockSpeedMax = DeviceInfo.getCpuMaxFrequency();
        this.mobileDbm = DeviceInfo.getWifiRssi();

        // Each role value is read through a fresh getInstance().getCurrentRole() call.
        // getCurrentRole() must not return null here, or construction fails with a
        // NullPointerException. Integer role values are copied as they are and may be null, while
        // roleId, roleName and currencyBalanceInfo fall back to "".
        this.serverId = RoleProvider.getInstance().getCurrentRole().getServerId();
        this.roleId = RoleProvider.getInstance().getCurrentRole().getRoleId() != null ? RoleProvider.getInstance().getCurrentRole().getRoleId() : "";
        this.roleName = RoleProvider.getInstance().getCurrentRole().getRoleName() != null ? RoleProvider.getInstance().getCurrentRole().getRoleName() : "";
        this.roleCreateTime = RoleProvider.getInstance().getCurrentRole().getRoleCreateTime();
        this.roleLevel = RoleProvider.getInstance().getCurrentRole().getRoleLevel();
        this.vipRemain = RoleProvider.getInstance().getCurrentRole().getVipRemain();
        this.vipLevel = RoleProvider.getInstance().getCurrentRole().getVipLevel();
        this.svipRemain = RoleProvider.getInstance().getCurrentRole().getSvipRemain();
        this.historyRecharge = RoleProvider.getInstance().getCurrentRole().getHistoryRecharge();
        this.currencyBalanceInfo = RoleProvider.getInstance().getCurrentRole().getCurrencyBalanceInfo() != null ? RoleProvider.getInstance().getCurrentRole().getCurrencyBalanceInfo() : "";
        this.vipType = RoleProvider.getInstance().getCurrentRole().getVipType();

        // Copied without null checks, so a missing registration value stays null in the request
        // rather than becoming "".
        this.registerChannelId = DeviceInfo.getRegisterChannelId();
        this.registerDeviceId = DeviceInfo.getRegisterDeviceId();
        this.registerDeviceAppRegisterTime = DeviceInfo.getRegisterAppTime();
        this.deviceAppRegisterTime = DeviceInfo.getDeviceAppRegisterTime();
        this.pangolinChannelId = DeviceInfo.getPangolinChannelId();
        this.pangolinAppId = DeviceInfo.getPangolinAppId();
        this.androidOaid = DeviceInfo.getIdAlpha();
        this.o7Uid = DeviceInfo.getIdBeta();
        this.uuid = DeviceInfo.getOrCreateUuid();
        // The device id falls back to the persisted id when no GAID is available
        final String gaid = DeviceInfo.loadGaid();
        this.deviceId = TextUtils.isEmpty(gaid)?DeviceInfo.getPersistedDeviceId():gaid;
        // The raw GAID is stored even when it is empty. With no GAID, deviceId holds the persisted
        // id while gaid keeps the null or "" that loadGaid returned.
        this.gaid = gaid;
    }

    /**
     * Replaces the server id taken from the current role at construction. Passing null clears it.
     */
    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public Integer getServerId() {
        return serverId;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Maps a null eventId to 0, so this getter cannot tell an unset id from an explicit 0.
     */
    public int getEventId() {
        return eventId != null ? eventId : 0;
    }

    /**
     * Always stores a boxed, non-null value. The Integer overload below also accepts null.
     */
    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    /**
     * accountType is an Integer field that stays null until this boxes the given int.
     */
    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Unlike setEventId(int), this overload accepts null, after which getEventId reports 0.
     */
    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * The role getters and setters read and replace the values the constructor copied from the
     * current role. A setter given null leaves the field null, bypassing the "" fallback applied
     * to roleId, roleName and currencyBalanceInfo at construction.
     */
    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public Integer getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(Integer roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public Integer getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(Integer roleLevel) {
        this.roleLevel = roleLevel;
    }

    public Integer getVipRemain() {
        return vipRemain;
    }

    public void setVipRemain(Integer vipRemain) {
        this.vipRemain = vipRemain;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    public Integer getSvipRemain() {
        return svipRemain;
    }

    public void setSvipRemain(Integer svipRemain) {
        this.svipRemain = svipRemain;
    }

    public Integer getHistoryRecharge() {
        return historyRecharge;
    }

    public void setHistoryRecharge(Integer historyRecharge) {
        this.historyRecharge = historyRecharge;
    }

    public String getCurrencyBalanceInfo() {
        return currencyBalanceInfo;
    }

    public void setCurrencyBalanceInfo(String currencyBalanceInfo) {
        this.currencyBalanceInfo = currencyBalanceInfo;
    }

    public Integer getVipType() {
        return vipType;
    }

    public void setVipType(Integer vipType) {
        this.vipType = vipType;
    }

    /**
     * Account id, name and password are not set by the constructor and stay null until these
     * setters run.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }
}
