/*
 * Wraps Twitter Kit login behind ILogin. The static init builds a TwitterConfig from the consumer
 * key and secret in AssetConfig and initializes Twitter, and each instance then holds its own
 * TwitterAuthClient. signIn calls authorize with a callback that turns the session into a Platform
 * for the listener, or reports the exception's message as an error. The host must pass results to
 * onActivityResult so the client can finish the flow. A static helper compares an installed
 * package's signing certificates with an expected string.
 */
package com.quanorix.firebaselib.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.widget.Toast;

import com.facebook.login.widget.LoginButton;
import com.quanorix.firebaselib.config.AssetConfig;
import com.quanorix.firebaselib.data.bean.Platform;
import com.quanorix.firebaselib.exception.LoginException;
import com.quanorix.firebaselib.listener.PlatformActionListener;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

public class TwitterLoginer implements ILogin {

    /**
     * Created in prepare, which the constructor calls; signIn, signOut and onActivityResult all
     * use it.
     */
    private TwitterAuthClient mTwitterAuthClient;
    private PlatformActionListener mPlatformActionListener;
    public static final String NAME = "Twitter";
    /**
     * Set by init; checkInit shows a toast while it is false.
     */
    private static boolean isInitSuccess;
    private static Context mContext;
    /**
     * Keys in AssetConfig.twitterConfigMap for the credentials passed to TwitterAuthConfig.
     */
    public static final String CONSUMER_KEY = "ConsumerKey";
    public static final String CONSUMER_SECRET = "ConsumerSecret";

    /**
     * Package names paired with certificate strings in the form checkAppSignature compares
     * against.
     */
    static final String DOGFOOD_PACKAGE_NAME = "com.twitter.android.beta";
    static final String DOGFOOD_SIGNATURE = "308203523082023aa00302010202044fd0006b300d06092a864886f70d0101050500306b310b3009060355040613025553310b3009060355040813024341311630140603550407130d53616e204672616e636973636f3110300e060355040a130754776974746572310f300d060355040b13064d6f62696c65311430120603550403130b4a6f6e617468616e204c65301e170d3132303630373031313431395a170d3339313032343031313431395a306b310b3009060355040613025553310b3009060355040813024341311630140603550407130d53616e204672616e636973636f3110300e060355040a130754776974746572310f300d060355040b13064d6f62696c65311430120603550403130b4a6f6e617468616e204c6530820122300d06092a864886f70d01010105000382010f003082010a028201010089e6cbdfed4288a9c0a215d33d4fa978a5bdd20be426ef4b497d358a9fd1c6efec9684f059f6955e60e5fda1b5910bb2d097e7421a78f9c81e95cd8ef3bf50add7f8d9f073c0478736a6c7fd38c5871559783a76420d37f3f874f2114ec02532e85587791d24037485b1b95ec8cbc75b52042867988b51c7c3589d5b5972fd20a2e8a7c9ced986873f5008a418b2921daa7cfb78afc174eecdb8a79dc0961bea9740d09c4656ac9b8c86263a788e35af1d4a3f86ce053a1aefb5369def91614a390219f896f378712376baa05934a341798950e229f4f735b86004952b259f23cc9fc3b8c1bc8171984884dc92940e91f2e9a78a84a78f0c2946b7e37bbf3b9b0203010001300d06092a864886f70d010105050003820101001cf15250365e66cc87bb5054de1661266cf87907841016b20dfa1f9f59842020cbc33f9b4d41717db0428d11696a0bade6a4950a48cc4fa8ae56c850647379a5c2d977436b644162c453dd36b7745ccb9ff0b5fc070125024de73dab6dcda5c69372e978a49865f569927199ed0f61d7cbee1839079a7da2e83f8c90f7421a8c81b3f17f1cc05d52aedac9acd6e092ffd9ad572960e779a5b91a78e1aeb2b3c7b24464bd223c745e40abd74fc586310809520d183443fcca3c6ade3be458afedbd3325df9c0e552636e35bb55b240eb8c0ba3973c4fb81213f22363be2d70e85014650c2f4fc679747a7ec31ea7b08da7dd9b9ba279a7fbbc1bd440fbe831bf4";
    static final String TWITTER_PACKAGE_NAME = "com.twitter.android";
    static final String TWITTER_SIGNATURE = "3082025d308201c6a00302010202044bd76cce300d06092a864886f70d01010505003073310b3009060355040613025553310b3009060355040813024341311630140603550407130d53616e204672616e636973636f31163014060355040a130d547769747465722c20496e632e310f300d060355040b13064d6f62696c65311630140603550403130d4c656c616e6420526563686973301e170d3130303432373233303133345a170d3438303832353233303133345a3073310b3009060355040613025553310b3009060355040813024341311630140603550407130d53616e204672616e636973636f31163014060355040a130d547769747465722c20496e632e310f300d060355040b13064d6f62696c65311630140603550403130d4c656c616e642052656368697330819f300d06092a864886f70d010101050003818d003081890281810086233c2e51c62232d49cc932e470713d63a6a1106b38f9e442e01bc79ca4f95c72b2cb3f1369ef7dea6036bff7c4b2828cb3787e7657ad83986751ced5b131fcc6f413efb7334e32ed9787f9e9a249ae108fa66009ac7a7932c25d37e1e07d4f9f66aa494c270dbac87d261c9668d321c2fba4ef2800e46671a597ff2eac5d7f0203010001300d06092a864886f70d0101050500038181003e1f01cb6ea8be8d2cecef5cd2a64c97ba8728aa5f08f8275d00508d64d139b6a72c5716b40a040df0eeeda04de9361107e123ee8d3dc05e70c8a355f46dbadf1235443b0b214c57211afd4edd147451c443d49498d2a7ff27e45a99c39b9e47429a1dae843ba233bf8ca81296dbe1dc5c5434514d995b0279246809392a219b";


    /**
     * Warns with a long toast when init failed, and does nothing if init never stored a context;
     * it never stops the caller.
     */
    private void checkInit() {
        if (mContext == null) {
            return;
        }
        if (!isInitSuccess) {
            Toast.makeText(mContext
                    , "Twitter init fail"
                    , Toast.LENGTH_LONG).show();
        }
    }

    public static void init(Context context) {

        try {
            // The application context is kept so the static field does not hold an Activity.
            mContext = context.getApplicationContext();
            // A throw while building the config or initializing Twitter lands in the catch and
            // leaves isInitSuccess false.
            final TwitterConfig config = new TwitterConfig.Builder(context)
                    .twitterAuthConfig(new TwitterAuthConfig(
                            (String) AssetConfig.twitterConfigMap.get(CONSUMER_KEY),
                            (String) AssetConfig.twitterConfigMap.get(CONSUMER_SECRET)))
                    .build();
            Twitter.initialize(config);
            isInitSuccess = true;
        } catch (Throwable e) {
            isInitSuccess = false;
            e.printStackTrace();
        }

    }

    /**
     * Each instance builds its own auth client here, through prepare.
     */
    public TwitterLoginer() {
        prepare();
    }

    public void prepare() {
        mTwitterAuthClient = new TwitterAuthClient();
    }

    @Override
    public void signIn(Activity activity) {
        checkInit();
        PackageManager packageManager = activity.getApplicationContext().getPackageManager();
        // Starts the login; the callback fires only after onActivityResult forwards the result to
        // this same client.
        mTwitterAuthClient.authorize(activity, new Callback<TwitterSession>() {


            @Override
            public void failure(TwitterException exception) {
                // The error Platform carries only NAME, with the exception's message wrapped in a
                // LoginException.
                Platform platform=new Platform();
                platform.setName(NAME);
                if (mPlatformActionListener != null) {
                    mPlatformActionListener.onError(platform,new LoginException(exception.getMessage()));
                }
            }

            @Override
            public void success(Result<TwitterSession> result) {
                Platform platform=new Platform();
                // Copies the OAuth token string; the token secret is not stored in the Platform.
                platform.setToken(result.data.getAuthToken().token);
                platform.setName(NAME);
                // The numeric user id is turned into text, e.g. 12345L gives "12345".
                platform.setOpenId(String.valueOf(result.data.getUserId()));
                platform.setUserName(result.data.getUserName());
                if (mPlatformActionListener != null) {
                    mPlatformActionListener.OnComplete(platform);
                }
            }

        });
    }


    @Override
    public void signIn(Activity activity, LoginButton button) {

    }


    @Override
    public void signOut(Activity activity) {
        checkInit();
        // Cancels any authorization still in progress on this client.
        mTwitterAuthClient.cancelAuthorize();
    }

    @Override
    public void checkLastSignedInAccount(Activity activity) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        checkInit();
        // No request code filter is applied here; every result goes to the auth client.
        mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Returns true when the package is installed and each of its signing certificates, as
     * toCharsString, equals signature, and false on any mismatch or a missing package; a package
     * with two certificates passes only if both match.
     */
    private static boolean checkAppSignature(PackageManager packageManager, String packageName, String signature) {
        try {
            final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            for (Signature signatureCheck : packageInfo.signatures) {
                if (!signature.equals(signatureCheck.toCharsString())) {
                    return false;
                }
            }
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
        return true;
    }


    /**
     * Clears the listener only when the same object is passed in.
     */
    public void removePlatformActionListener(PlatformActionListener platformActionListener) {
        if (mPlatformActionListener == platformActionListener) {
            mPlatformActionListener = null;
        }
    }

    @Override
    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        // Per-instance listener; replaces any earlier one.
        this.mPlatformActionListener = platformActionListener;
    }

}
