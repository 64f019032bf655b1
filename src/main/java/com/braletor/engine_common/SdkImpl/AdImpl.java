/*
 * Wraps one AdManager behind an on/off gate so game code can load and show banner, interstitial,
 * rewarded and native ads, query ad state and receive ad callbacks. The gate is read once, when
 * the object is built, from the "open_ad" config key; while it is off each call below only logs or
 * returns. An initAd overload must run first to create the manager. After that, the fetch, show,
 * visibility and recycle methods each check the gate, then the manager, then forward their
 * arguments to the matching manager call, reordered where noted.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;

import com.braletor.ads.AdConfigLoadListener;
import com.braletor.ads.AdManager;
import com.braletor.ads.BradedexAdListener;
import com.braletor.engine_common.listener.IAdConfigLoadListener;
import com.braletor.engine_common.listener.IAdListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

import java.util.Map;

public class AdImpl {

    /**
     * banner广告标识
     */
    public final static String BANNER = "banner";
    /**
     * 插屏广告标识
     */
    public final static String INTERSTITIAL = "interstitial";
    /**
     * 激励视频广告标识
     */
    public final static String REWARD = "reward";

    /**
     * Instance field, so its initializer runs before the constructor body and the comparison there
     * sees "0". Ads are enabled only when the config value is exactly "0"; any other value, or a
     * missing key (equals on null is false), leaves them disabled.
     */
    public final String OPEN_AD_SDK = "0";

    private static AdImpl sAdImpl;
    /**
     * Set only in the constructor and never reassigned, so changing the config after the singleton
     * exists does not affect this object.
     */
    private boolean isOpenAd = false;

    public AdImpl() {
        isOpenAd = OPEN_AD_SDK.equals(SdkConfig.getInstance().getKey("open_ad"));
        LogUtils.d("AdImpl--isOpenAd : " + isOpenAd);
    }

    /**
     * Lazily builds the shared instance with a check, a lock on the class and a second check, so
     * threads racing on first use go through one guarded construction. The constructor is public,
     * so instances made with new read the flag on their own and hold their own manager.
     */
    public static AdImpl getInstance() {
        if (sAdImpl == null) {
            synchronized (AdImpl.class) {
                if (sAdImpl == null) {
                    sAdImpl = new AdImpl();
                }
            }
        }
        return sAdImpl;
    }

    /**
     * Null until an initAd overload gets past the gate. Every forwarding method treats null as "ad
     * init is fail" and returns without effect, so calls made before init are dropped rather than
     * queued.
     */
    private AdManager sAdManager;

    /**
     * Builds the manager from the application context and then hands it the activity for provider
     * setup; setUpAdProviders needs the new manager to exist, so the order cannot be swapped.
     */
    @Deprecated
    public void initAd(Activity activity) {
        LogUtils.d("AdImpl--initAd");
        if (!isOpenAd) {
            LogUtils.d("ad function is close");
            return;
        }
        sAdManager = new AdManager(activity.getApplicationContext());
        sAdManager.setUpAdProviders(activity);
    }

    /**
     * Each call replaces any earlier manager. The adapter forwards onSuccess and onFail messages
     * as they are; a null listener is accepted and just receives nothing. maxRetryCount and
     * retryTime go straight to the AdManager constructor.
     */
    public void initAd(Activity activity, String channelId, int maxRetryCount, int retryTime, IAdConfigLoadListener listener) {
        LogUtils.d("AdImpl--initAd");
        if (!isOpenAd) {
            LogUtils.d("ad function is close");
            return;
        }
        AdConfigLoadListener adConfigLoadListener = new AdConfigLoadListener() {
            @Override
            public void onSuccess(String msg) {
                if (listener != null) {
                    listener.onSuccess(msg);
                }
            }

            @Override
            public void onFail(String msg) {
                if (listener != null) {
                    listener.onFail(msg);
                }
            }
        };
        sAdManager = new AdManager(activity.getApplicationContext(), channelId, maxRetryCount, retryTime, adConfigLoadListener);
        sAdManager.setUpAdProviders(activity);
    }

    /**
     * Maps the seven BradedexAdListener callbacks one-to-one onto IAdListener and passes each
     * event map through unchanged. Returns without calling the manager when ads are off, init has
     * not run, or the listener is null. The adapter is handed only to the manager that exists at
     * call time, so a manager created by a later initAd is never reached by this call.
     */
    public void setAdListener(IAdListener iAdListener) {
        LogUtils.d("AdImpl--setAdListener");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        if (iAdListener == null) {
            return;
        }
        sAdManager.setAdListener(new BradedexAdListener() {
            @Override
            public void loadSuccess(Map<Object, Object> map) {
                iAdListener.loadSuccess(map);
            }

            @Override
            public void loadFail(Map<Object, Object> map) {
                iAdListener.loadFail(map);
            }

            @Override
            public void showSuccess(Map<Object, Object> map) {
                iAdListener.showSuccess(map);
            }

            @Override
            public void showFail(Map<Object, Object> map) {
                iAdListener.showFail(map);
            }

            @Override
            public void adClosed(Map<Object, Object> map) {
                iAdListener.adClosed(map);
            }

            @Override
            public void adClicked(Map<Object, Object> map) {
                iAdListener.adClicked(map);
            }

            @Override
            public void showComplete(Map<Object, Object> map) {
                iAdListener.showComplete(map);
            }
        });
    }

    /**
     * Returns false both when ads are disabled and when init has not run, so false alone does not
     * mean the manager reported the ad as not opening.
     */
    public boolean isOpeningAd(String adId) {
        LogUtils.d("AdImpl--isOpeningAd");
        if (!isOpenAd) {
            return false;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return false;
        }
        return sAdManager.isOpeningAd(adId);
    }

    /**
     * Only logs; these three deprecated methods never reach the manager, whatever adId is passed.
     */
    @Deprecated
    public void fetchAd(String adId) {
        LogUtils.d("AdImpl--fetchAd");
    }

    @Deprecated
    public void showAd(String adId) {
        LogUtils.d("AdImpl--showAd");
    }

    @Deprecated
    public void closeAd(String adId) {
        LogUtils.d("AdImpl--closeAd");
    }

    /**
     * The deprecated overloads without an adId call the manager's parameterless variants. The
     * newer overloads add adId and, in some cases, channelId.
     */
    @Deprecated
    public void fetchBannerAd() {
        LogUtils.d("AdImpl--fetchBanner");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchBanner();
    }

    public void fetchBannerAd(String adId) {
        LogUtils.d("AdImpl--fetchBanner");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchBanner(adId);
    }

    /**
     * Takes channelId first, then adId, and forwards them in that order.
     */
    public void fetchBannerAd(String channelId, String adId) {
        LogUtils.d("AdImpl--fetchBanner");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchBanner(channelId, adId);
    }

    /**
     * The order here is adId then channelId, the reverse of the two-string overload above;
     * fetchInterval and retryTimes reach the manager untouched.
     */
    public void fetchBannerAd(String adId, String channelId, int fetchInterval, int retryTimes) {
        LogUtils.d("AdImpl--fetchBanner");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchBanner(adId, channelId, fetchInterval, retryTimes);
    }

    @Deprecated
    public void isShowBannerAd(boolean isShow) {
        LogUtils.d("AdImpl--isShowBannerAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.isShowBannerAd(isShow);
    }

    public void isShowBannerAd(String adId, boolean isShow) {
        LogUtils.d("AdImpl--isShowBannerAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.isShowBannerAd(adId, isShow);
    }

    /**
     * Banners have two placement styles: a single gravity int, or explicit x and y coordinates.
     * Each style also has a deprecated form without adId.
     */
    @Deprecated
    public void showBannerAd(Activity activity, int gravity) {
        LogUtils.d("AdImpl--showBannerAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showBanner(activity, gravity);
    }

    public void showBannerAd(Activity activity, int gravity, String adId) {
        LogUtils.d("AdImpl--showBannerAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showBanner(activity, gravity, adId);
    }

    @Deprecated
    public void showBannerAd(Activity activity, int x, int y) {
        LogUtils.d("AdImpl--showBannerAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showBanner(activity, x, y);
    }

    public void showBannerAd(Activity activity, int x, int y, String adId) {
        LogUtils.d("AdImpl--showBannerAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showBanner(activity, x, y, adId);
    }

    @Deprecated
    public void fetchInterAd() {
        LogUtils.d("AdImpl--fetchInter");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchInter();
    }

    public void fetchInterAd(String adId) {
        LogUtils.d("AdImpl--fetchInter");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchInter(adId);
    }

    public void fetchInterAd(String channelId, String adId) {
        LogUtils.d("AdImpl--fetchInter");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchInter(channelId, adId);
    }

    /**
     * Unlike the one- and two-argument forms, this calls the manager's fetchInterAd rather than
     * fetchInter, with adId before channelId and the scene id last.
     */
    public void fetchInterAd(String adId, String channelId, String adSceneId) {
        LogUtils.d("AdImpl--fetchInter");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchInterAd(adId, channelId, adSceneId);
    }

    @Deprecated
    public void showInterAd() {
        LogUtils.d("AdImpl--showInterAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showInter();
    }

    public void showInterAd(String adId) {
        LogUtils.d("AdImpl--showInterAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showInter(adId);
    }

    /**
     * Forwards to the manager's showInterAd with adId then channelId, while the one-argument form
     * uses showInter.
     */
    public void showInterAd(String adId, String channelId) {
        LogUtils.d("AdImpl--showInterAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showInterAd(adId, channelId);
    }

    @Deprecated
    public void fetchRewardAd() {
        LogUtils.d("AdImpl--fetchReward");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchReward();
    }

    public void fetchRewardAd(String adId) {
        LogUtils.d("AdImpl--fetchReward");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchReward(adId);
    }

    /**
     * channelId comes before adId here, matching the two-string banner and interstitial fetch
     * overloads.
     */
    public void fetchRewardAd(String channelId, String adId) {
        LogUtils.d("AdImpl--fetchReward");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchReward(channelId, adId);
    }

    @Deprecated
    public void showRewardAd() {
        LogUtils.d("AdImpl--showReward");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showReward();
    }

    public void showRewardAd(String adId) {
        LogUtils.d("AdImpl--showReward");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showReward(adId);
    }

    /**
     * Native ads offer only these full forms: channelId, adId and scene id are all passed for
     * fetch, and show adds the activity.
     */
    public void fetchNativeAd(String channelId, String adId, String adSceneId) {
        LogUtils.d("AdImpl--fetchNativeAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchNativeAd(channelId, adId, adSceneId);
    }

    public void showNativeAd(Activity activity, String channelId, String adId, String adSceneId) {
        LogUtils.d("AdImpl--showNativeAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showNativeAd(activity, channelId, adId, adSceneId);
    }

    /**
     * The parameters are reordered for the manager, which takes isShow first and channelId second.
     */
    public void isShowNativeAd(String channelId, boolean isShow) {
        LogUtils.d("AdImpl--isShowNativeAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.isShowNativeAd(isShow, channelId);
    }

    /**
     * Delegates the release to the manager but keeps the sAdManager reference, so later calls on
     * this object still reach that same manager instead of stopping at the null check.
     */
    public void recycle() {
        LogUtils.d("AdImpl--recycle");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.recycle();
    }

}
