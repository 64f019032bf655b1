/*
 * Base request body whose constructor snapshots channel, device, app, language and role data from
 * PhoneInfo and android.os.Build into fields that Gson maps to snake_case JSON keys. Many string
 * fields fall back to an empty string when PhoneInfo returns null, while role values and Build
 * strings are copied as they come. The constructor does not touch the event, account and signature
 * fields, so whoever builds the request must set them through setters. Subclasses such as Order
 * run this constructor first and then overwrite some of the collected values with their own
 * arguments.
 */
package com.fennotec.sdk.bean;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fennotec.sdk.utils.PhoneInfo;

/**
 * 请求基类
 */

public class BaseReq {

    /**
     * Set to 1 by the initializer; the constructor leaves it alone, so only setAndroidOS can
     * change it.
     */
    @SerializedName("os")
    private int androidOS = 1;//终端(1代表安卓)
    /**
     * Numeric channel from PhoneInfo.getWalleChannel(), kept apart from the store-name string held
     * in channel.
     */
    @SerializedName("channel_id")
    private int channelId; //渠道ID
    /**
     * The constructor leaves this at 0, so a request sent without setEventTime carries a zero
     * timestamp.
     */
    @SerializedName("event_time_client")
    private long eventTime; //请求的时间戳
    /**
     * Boxed and null by default; getEventId unboxes it into an int, so an id must be set before
     * that getter is called.
     */
    @SerializedName("event_id")
    private Integer eventId;  //请求接口
    /**
     * The constructor replaces this 0 with PhoneInfo.getServerId(), and Order replaces it again
     * with its own server id argument.
     */
    @SerializedName("server_id")
    private Integer serverId = 0; //对应的serverID
    /**
     * Field initializers run before the constructor body on every construction, so each new
     * request reads PhoneInfo.getAppId() afresh.
     */
    @SerializedName("app_id")
    private int appId = PhoneInfo.getAppId(); //app id
    /**
     * The constructor does not fill this; it stays null until setSignature is called.
     */
    @SerializedName("signature")
    private String signature; //signature
    /**
     * Read from PhoneInfo.getPlatformId() by the field initializer, like appId, before the
     * constructor body runs.
     */
    @SerializedName("platform_id")
    private int platformId = PhoneInfo.getPlatformId();
    /**
     * Store name from PhoneInfo.getChannel(), replaced by an empty string when that is null.
     */
    @SerializedName("store_name")
    private String channel; //市场渠道

    /**
     * Left null by the constructor; the caller names the event through setEventName.
     */
    @SerializedName("event_name")
    private String eventName; //请求的接口对应的名字
    /**
     * Boxed and null until setAccountType(int) is called; getAccountType unboxes it, so it must be
     * set first.
     */
    @SerializedName("account_type")
    private Integer accountType; //账户类型
    /**
     * Not collected from PhoneInfo; only setAccountName fills it.
     */
    @SerializedName("account_name")
    private String accountName; //账户名

    /*手机信息*/
    @SerializedName("android_id")
    private String androidId;
    /**
     * First slot of the array from PhoneInfo.getIMEI(); an empty string when the array itself is
     * null.
     */
    @SerializedName("android_imei1")
    private String androidImei1;//imei1
    /**
     * Second slot of the same array, read by a separate getIMEI() call.
     */
    @SerializedName("android_imei2")
    private String androidImei2;//imei2
    @SerializedName("mac")
    private String androidMac;
    @SerializedName("device_name")
    private String androidDeviceName;
    @SerializedName("brand")
    private String androidBrand;
    @SerializedName("model")
    private String androidModel;
    /**
     * Text from PhoneInfo.getPhoneNetworkType(), empty when that returns null.
     */
    @SerializedName("network_info")
    private String androidNetWorkinfo;
    /**
     * SDK_INT rendered as text; for example, API level 30 becomes "30".
     */
    @SerializedName("sdk_version")
    private String androidSdkVersion;
    /**
     * Build.VERSION.RELEASE is copied without a null check.
     */
    @SerializedName("os_version")
    private String androidOsVersion;
    /**
     * Filled from the two-slot array returned by PhoneInfo.getImsis(), the same way as the IMEI
     * pair.
     */
    @SerializedName("android_imsi1")
    private String androidImsi1;
    @SerializedName("android_imsi2")
    private String androidImsi2;
    @SerializedName("android_sdsize")
    private String androidSDSize;
    @SerializedName("android_romsize")
    private String androidRomSize;
    @SerializedName("android_ramsize")
    private String androidRamSize;
    @SerializedName("android_cpu")
    private String androidCpu;
    /**
     * Taken from the static field PhoneInfo.smAh rather than from a getter, so it holds whatever
     * that field contains when this object is built.
     */
    @SerializedName("android_mah")
    private String androidMah;
    @SerializedName("ua")
    private String androidUa;
    /**
     * Primitive screen sizes are copied straight from PhoneInfo with no fallback.
     */
    @SerializedName("screen_height")
    private int androidScreenHeight;
    @SerializedName("screen_width")
    private int androidScreenWidth;
    /**
     * Density values are turned into text by concatenating an empty string onto what PhoneInfo
     * returns.
     */
    @SerializedName("android_densitydpi")
    private String androidDensitydpi;
    @SerializedName("android_density")
    private String androidDensity;
    /**
     * Boot time text from PhoneInfo.getBootTime(), empty when that returns null.
     */
    @SerializedName("boot_time")
    private String androidBootTime;
    /**
     * Int value of PhoneInfo.getScreenChange(), copied without any mapping.
     */
    @SerializedName("orientation")
    private int androidOrientation;
    /**
     * Wi-Fi SSID and BSSID from PhoneInfo, each replaced by an empty string when null.
     */
    @SerializedName("ssid")
    private String androidSsid;
    @SerializedName("bssid")
    private String androidBssid;
    /**
     * Host app version data: the code is a primitive int, while the name, package and app name
     * fall back to empty strings.
     */
    @SerializedName("android_version_code")
    private int versionCode;
    @SerializedName("android_version_name")
    private String versionName;
    @SerializedName("pkg_name")
    private String pkgName;
    @SerializedName("app_name")
    private String appName;
    /**
     * The constructor tests this with TextUtils.isEmpty, so a null language and an empty one both
     * end up as an empty string.
     */
    @SerializedName("language")
    private String language;//当前语言


    //角色信息
    @SerializedName("role_id")
    public String roleId; //角色id
    /**
     * Role fields are public and also have accessors, so they can be written directly; the
     * constructor copies them from PhoneInfo without null checks.
     */
    @SerializedName("role_name")
    public String roleName;//角色名称
    /**
     * Stored as an int, unlike the two register times below, which are boxed Long values.
     */
    @SerializedName("role_create_time")
    public int roleCreateTime;//角色创建时间
    @SerializedName("role_level")
    public int roleLevel;//等级
    @SerializedName("vip_remain")
    public int vipRemain;//vip剩余
    @SerializedName("vip_level")
    public int vipLevel;//vip级别
    @SerializedName("svip_remain")
    public int svipRemain;//svip剩余
    @SerializedName("history_recharge")
    public int historyRecharge;//历史总充值
    @SerializedName("currency_balance_info")
    public String currencyBalanceInfo;//用户货币余额信息
    /**
     * Boxed fields from here down pass a null from PhoneInfo through unchanged, and their getters
     * return it without unboxing.
     */
    @SerializedName("vip_type")
    public Integer vipType; //用户vip类型
    @SerializedName("register_channel_id")
    public Integer registerChannelId; //注册渠道id
    @SerializedName("register_device_id")
    public String registerDeviceId; //注册设备id
    /**
     * Long rather than long, so an unknown time stays null instead of becoming 0.
     */
    @SerializedName("register_device_app_register_time")
    public Long registerDevAppRegisterTime;
    @SerializedName("device_app_register_time")
    public Long deviceAppRegisterTime;

    /**
     * Runs for every instance, including each Order, before that subclass's own constructor body.
     * Each field with a null fallback calls its PhoneInfo getter once for the test and again for
     * the value; fields without a fallback take the value as returned.
     */
    public BaseReq() {
        /*初始化数据:服务信息*/
        channel = PhoneInfo.getChannel() != null ? PhoneInfo.getChannel() : "";
        // channelId and channel come from two different PhoneInfo sources, one numeric and one
        // textual.
        channelId = PhoneInfo.getWalleChannel();

        //获取手机信息
        androidId = PhoneInfo.getAndroidID() != null ? PhoneInfo.getAndroidID() : "";
        // When getIMEI() returns an array, slots 0 and 1 are read, so it has to hold at least two
        // entries. A null element is stored as null, since only a null array triggers the
        // empty-string fallback.
        androidImei1 = PhoneInfo.getIMEI() != null ? PhoneInfo.getIMEI()[0] : "";
        androidImei2 = PhoneInfo.getIMEI() != null ? PhoneInfo.getIMEI()[1] : "";
        androidMac = PhoneInfo.getMacAddress() != null ? PhoneInfo.getMacAddress() : "";
        androidDeviceName = PhoneInfo.getPhoneName() != null ? PhoneInfo.getPhoneName() : "";
        // Build.BRAND and Build.MODEL are platform constants and are copied without a fallback.
        androidBrand = Build.BRAND;
        androidModel = Build.MODEL;
        androidNetWorkinfo = PhoneInfo.getPhoneNetworkType() != null ? PhoneInfo.getPhoneNetworkType() : "";
        // Uses the numeric API level, while the next line stores the release string.
        androidSdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        androidOsVersion = Build.VERSION.RELEASE;
        // Same two-slot rule as the IMEI pair: a null array gives two empty strings; otherwise
        // entries 0 and 1 are read.
        androidImsi1 = PhoneInfo.getImsis() != null ? PhoneInfo.getImsis()[0] : "";
        androidImsi2 = PhoneInfo.getImsis() != null ? PhoneInfo.getImsis()[1] : "";
        androidSDSize = PhoneInfo.getSDSize() != null ? PhoneInfo.getSDSize() : "";
        androidRomSize = PhoneInfo.getRomSize() != null ? PhoneInfo.getRomSize() : "";
        androidRamSize = PhoneInfo.getRamSize() != null ? PhoneInfo.getRamSize() : "";
        androidCpu = PhoneInfo.getCPU() != null ? PhoneInfo.getCPU() : "";
        // The static field is read twice, once for the null test and once for the value.
        androidMah = null != PhoneInfo.smAh ? PhoneInfo.smAh : "";
        androidUa = PhoneInfo.getUA() != null ? PhoneInfo.getUA() : "";
        androidScreenHeight = PhoneInfo.getScreenHeight();
        androidScreenWidth = PhoneInfo.getScreenWidth();
        // Concatenation with an empty string turns the returned number into its decimal text.
        androidDensitydpi = PhoneInfo.getScreenDensityDpi() + "";
        androidDensity = PhoneInfo.getScreenDensity() + "";
        androidBootTime = PhoneInfo.getBootTime() != null ? PhoneInfo.getBootTime() : "";
        // Orientation is taken as an int from getScreenChange(), with no mapping applied.
        androidOrientation = PhoneInfo.getScreenChange();
        androidSsid = PhoneInfo.getSSID() != null ? PhoneInfo.getSSID() : "";
        androidBssid = PhoneInfo.getBSSID() != null ? PhoneInfo.getBSSID() : "";

        //获取服务器ID
        serverId = PhoneInfo.getServerId();

        //获取APP信息
        versionCode = PhoneInfo.getVersionCode();
        // Version name, package and app name get the same empty-string fallback as the device
        // fields.
        versionName = PhoneInfo.getVersionName() != null ? PhoneInfo.getVersionName() : "";
        pkgName = PhoneInfo.getAppPkg() != null ? PhoneInfo.getAppPkg() : "";
        appName = PhoneInfo.getAppName() != null ? PhoneInfo.getAppName() : "";

        //获取手机当前语言
        language = !TextUtils.isEmpty(PhoneInfo.getCurrentLauguage()) ? PhoneInfo.getCurrentLauguage() : "";

        //角色信息
        roleId = PhoneInfo.getRoleId();
        // Role values are assigned as returned, so a null name or id from PhoneInfo remains null
        // in the request.
        roleName = PhoneInfo.getRoleName();
        // Primitive role values receive whatever int PhoneInfo returns; Order later overwrites the
        // level and the VIP level.
        roleCreateTime = PhoneInfo.getRoleCreateTime();
        roleLevel = PhoneInfo.getRoleLevel();
        vipRemain = PhoneInfo.getVipRemain();
        vipLevel = PhoneInfo.getVipLevel();
        svipRemain = PhoneInfo.getSvipRemain();
        historyRecharge = PhoneInfo.getHistoryRecharge();
        currencyBalanceInfo = PhoneInfo.getCurrencyBalanceInfo();
        // Boxed values such as the VIP type and the register channel id keep a null from
        // PhoneInfo.
        vipType = PhoneInfo.getVipType();
        registerChannelId = PhoneInfo.getRegisterChannelId();
        registerDeviceId = PhoneInfo.getRegisterDeviceId();
        // Both register times are Long and are copied as they are.
        registerDevAppRegisterTime = PhoneInfo.getRegisterDevAppRegisterTime();
        deviceAppRegisterTime = PhoneInfo.getDeviceAppRegisterTime();
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }


    /**
     * Takes an Integer; Order passes its int server id here, which autoboxes.
     */
    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    /**
     * Returns the boxed value, which can be null only if null was set here or supplied by
     * PhoneInfo.
     */
    public Integer getServerId() {
        return serverId;
    }

    /**
     * Returns 0 until setEventTime has been called.
     */
    public long getEventTime() {
        return eventTime;
    }

    /**
     * Stores the value as given; no unit conversion happens here.
     */
    public void setEventTime(long time) {
        this.eventTime = time;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Unboxes eventId, so it throws NullPointerException when no event id has been set.
     */
    public int getEventId() {
        return eventId;
    }


    /**
     * Overload taking int. An int argument binds here, while an Integer argument binds to the
     * overload further down.
     */
    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    /**
     * Unboxes accountType, so setAccountType must have run first.
     */
    public int getAccountType() {
        return accountType;
    }

    /**
     * Only an int can be stored through this setter, so accountType cannot be reset to null this
     * way.
     */
    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    /**
     * Returns the IMEI slot 0 value, which is an empty string when the IMEI array was null at
     * construction.
     */
    public String getAndroidImei1() {
        return androidImei1;
    }

    public void setAndroidImei1(String androidImei1) {
        this.androidImei1 = androidImei1;
    }

    public String getAndroidImei2() {
        return androidImei2;
    }

    public void setAndroidImei2(String androidImei2) {
        this.androidImei2 = androidImei2;
    }

    public String getAndroidMac() {
        return androidMac;
    }

    public void setAndroidMac(String androidMac) {
        this.androidMac = androidMac;
    }

    public String getAndroidDeviceName() {
        return androidDeviceName;
    }

    public void setAndroidDeviceName(String androidDeviceName) {
        this.androidDeviceName = androidDeviceName;
    }

    public String getAndroidBrand() {
        return androidBrand;
    }

    public void setAndroidBrand(String androidBrand) {
        this.androidBrand = androidBrand;
    }

    public String getAndroidModel() {
        return androidModel;
    }

    public void setAndroidModel(String androidModel) {
        this.androidModel = androidModel;
    }

    public String getAndroidNetWorkinfo() {
        return androidNetWorkinfo;
    }

    public void setAndroidNetWorkinfo(String androidNetWorkinfo) {
        this.androidNetWorkinfo = androidNetWorkinfo;
    }

    public String getAndroidSdkVersion() {
        return androidSdkVersion;
    }

    public void setAndroidSdkVersion(String androidSdkVersion) {
        this.androidSdkVersion = androidSdkVersion;
    }

    public String getAndroidOsVersion() {
        return androidOsVersion;
    }

    public void setAndroidOsVersion(String androidOsVersion) {
        this.androidOsVersion = androidOsVersion;
    }

    public String getAndroidImsi1() {
        return androidImsi1;
    }

    public void setAndroidImsi1(String androidImsi1) {
        this.androidImsi1 = androidImsi1;
    }

    public String getAndroidImsi2() {
        return androidImsi2;
    }

    public void setAndroidImsi2(String androidImsi2) {
        this.androidImsi2 = androidImsi2;
    }

    public String getAndroidSDSize() {
        return androidSDSize;
    }

    public void setAndroidSDSize(String androidSDSize) {
        this.androidSDSize = androidSDSize;
    }

    public String getAndroidRomSize() {
        return androidRomSize;
    }

    public void setAndroidRomSize(String androidRomSize) {
        this.androidRomSize = androidRomSize;
    }

    public String getAndroidRamSize() {
        return androidRamSize;
    }

    public void setAndroidRamSize(String androidRamSize) {
        this.androidRamSize = androidRamSize;
    }

    public String getAndroidCpu() {
        return androidCpu;
    }

    public void setAndroidCpu(String androidCpu) {
        this.androidCpu = androidCpu;
    }

    /**
     * Returns the value taken from PhoneInfo.smAh at construction, or an empty string when that
     * was null.
     */
    public String getAndroidMah() {
        return androidMah;
    }

    public void setAndroidMah(String androidMah) {
        this.androidMah = androidMah;
    }

    public String getAndroidUa() {
        return androidUa;
    }

    public void setAndroidUa(String androidUa) {
        this.androidUa = androidUa;
    }

    public int getAndroidScreenHeight() {
        return androidScreenHeight;
    }

    public void setAndroidScreenHeight(int androidScreenHeight) {
        this.androidScreenHeight = androidScreenHeight;
    }

    public int getAndroidScreenWidth() {
        return androidScreenWidth;
    }

    public void setAndroidScreenWidth(int androidScreenWidth) {
        this.androidScreenWidth = androidScreenWidth;
    }

    /**
     * Returns the density dpi as text, since the constructor stored it through string
     * concatenation.
     */
    public String getAndroidDensitydpi() {
        return androidDensitydpi;
    }

    public void setAndroidDensitydpi(String androidDensitydpi) {
        this.androidDensitydpi = androidDensitydpi;
    }

    public String getAndroidDensity() {
        return androidDensity;
    }

    public void setAndroidDensity(String androidDensity) {
        this.androidDensity = androidDensity;
    }

    public String getAndroidBootTime() {
        return androidBootTime;
    }

    public void setAndroidBootTime(String androidBootTime) {
        this.androidBootTime = androidBootTime;
    }

    /**
     * Returns the raw getScreenChange() value stored at construction.
     */
    public int getAndroidOrientation() {
        return androidOrientation;
    }

    public void setAndroidOrientation(int androidOrientation) {
        this.androidOrientation = androidOrientation;
    }

    public String getAndroidSsid() {
        return androidSsid;
    }

    public void setAndroidSsid(String androidSsid) {
        this.androidSsid = androidSsid;
    }

    public String getAndroidBssid() {
        return androidBssid;
    }

    public void setAndroidBssid(String androidBssid) {
        this.androidBssid = androidBssid;
    }

    /**
     * Returns 1 unless setAndroidOS changed it.
     */
    public int getAndroidOS() {
        return androidOS;
    }

    public void setAndroidOS(int androidOS) {
        this.androidOS = androidOS;
    }

    /**
     * Numeric channel id; the store-name string is held separately in channel.
     */
    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * Returns the app id read from PhoneInfo when this object was created.
     */
    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    /**
     * Store name, which is an empty string when PhoneInfo had none.
     */
    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    /**
     * Returns null until setSignature is called.
     */
    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Integer overload. Unlike setEventId(int), it accepts null, after which getEventId throws on
     * unboxing.
     */
    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * Accessor for the public roleId field; a direct field write and this setter change the same
     * value.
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

    /**
     * Order overwrites this with its roleLevel argument after construction.
     */
    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getVipRemain() {
        return vipRemain;
    }

    public void setVipRemain(int vipRemain) {
        this.vipRemain = vipRemain;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Int accessor for roleCreateTime, which is copied from PhoneInfo at construction.
     */
    public int getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public int getSvipRemain() {
        return svipRemain;
    }

    public void setSvipRemain(int svipRemain) {
        this.svipRemain = svipRemain;
    }

    public int getHistoryRecharge() {
        return historyRecharge;
    }

    public void setHistoryRecharge(int historyRecharge) {
        this.historyRecharge = historyRecharge;
    }

    public String getCurrencyBalanceInfo() {
        return currencyBalanceInfo;
    }

    public void setCurrencyBalanceInfo(String currencyBalanceInfo) {
        this.currencyBalanceInfo = currencyBalanceInfo;
    }

    /**
     * May return null, since vipType is boxed and copied without a check.
     */
    public Integer getVipType() {
        return vipType;
    }

    public void setVipType(Integer vipType) {
        this.vipType = vipType;
    }

    /**
     * May return null for the same reason as getVipType.
     */
    public Integer getRegisterChannelId() {
        return registerChannelId;
    }

    public void setRegisterChannelId(Integer registerChannelId) {
        this.registerChannelId = registerChannelId;
    }

    public String getRegisterDeviceId() {
        return registerDeviceId;
    }

    public void setRegisterDeviceId(String registerDeviceId) {
        this.registerDeviceId = registerDeviceId;
    }

    /**
     * May return null; no default replaces a missing time.
     */
    public Long getRegisterDevAppRegisterTime() {
        return registerDevAppRegisterTime;
    }

    public void setRegisterDevAppRegisterTime(Long registerDevAppRegisterTime) {
        this.registerDevAppRegisterTime = registerDevAppRegisterTime;
    }

    public Long getDeviceAppRegisterTime() {
        return deviceAppRegisterTime;
    }

    /**
     * Setter for the last boxed field; it accepts null.
     */
    public void setDeviceAppRegisterTime(Long deviceAppRegisterTime) {
        this.deviceAppRegisterTime = deviceAppRegisterTime;
    }
}
