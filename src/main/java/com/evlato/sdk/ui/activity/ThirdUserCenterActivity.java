/*
 * Shows a user-center screen that lists third-party sign-in options and, once an account is signed
 * in, its masked name for each login id. On creation it restores a JSON map keyed by login id from
 * shared preferences, registers with EventBus2, listens on the engine EventBus for events 2002 and
 * 2004, and then posts 2001. The 2002 payload supplies the login ids that build the list. Facebook
 * and Google sign-ins run through their loginers and report back through platformListener, while
 * any other id is forwarded as event 2003; each sign-in result is posted to EventBus2 under the
 * "loginThirdAccount" tag. EventBus2 subscriber methods then update thirdLoginInfo, save it and
 * rebuild the rows, so thirdLoginInfo, loginIds and loginInfo are the state that every path
 * shares.
 */
package com.evlato.sdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.widget.LoginButton;
import com.braletor.engine_common.event.ActivityResult;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.quanorix.firebaselib.data.bean.Platform;
import com.quanorix.firebaselib.exception.LoginException;
import com.quanorix.firebaselib.listener.PlatformActionListener;
import com.quanorix.firebaselib.login.FacebookLoginer;
import com.quanorix.firebaselib.login.GoogleLoginer;
import com.evlato.sdk.R;
import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.config2.SdkConfig2;
import com.evlato.sdk.account.AccountIdentity;
import com.evlato.sdk.account.UserInfo2;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.eventbus.Subscribe;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.network.HttpClient;
import com.evlato.sdk.oauth.OAuthManager;
import com.evlato.sdk.ui.widget.RoundTextView;
import com.evlato.sdk.ui.widget.dialog.LogoutDialog;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.DrawableUtils;
import com.evlato.sdk.utils.FontUtils;
import com.braletor.engine_common.utils.LogUtils;
import com.evlato.sdk.utils.SystemBarUtils;
import com.evlato.sdk.utils.ToastUtils;
import com.evlato.sdk.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every registration made in onCreate (EventBus2, the two engine listeners, and platformListener
 * on the loginers) is undone in onDestroy.
 */
public class ThirdUserCenterActivity extends Activity{

    /**
     * Login ids are compared as strings, so the numbers 6 and 10005 become "6" and "10005" to
     * match login_id values and thirdLoginInfo keys; startLogin and the subscribers use the same
     * numbers as account types.
     */
    private static final String FACEBOOK_LOGIN_ID = String.valueOf(6);
    private static final String GOOGLE_LOGIN_ID = String.valueOf(10005);
    /**
     * Set only when the matching login id arrives in event 2002, so it stays null if that option
     * is never offered; every use below checks for null first.
     */
    private FacebookLoginer facebookLoginer;
    private GoogleLoginer googleLoginer;
    private TextView logoutView;
    private LinearLayout selectContainer;
    private LogoutDialog accountDialog;
    private ProgressBar progressBar;
    /**
     * Maps a login id string to that option's display data (bg, logo, icon, login_id, user_name
     * and any other payload fields); after each change it is written to preferences under
     * KEY_SP_THIRD_LOGIN_INFO, so names survive a restart.
     */
    private JSONObject thirdLoginInfo;
    private SharedPreferences prefs;

    /**
     * Handles event 2002, whose data must render as a JSON array of objects that each hold a
     * login_id string.
     */
    private EventListener billingLoginIdListener = new EventListener() {
        @Override
        public void onEvent(int eventId, Object data) {
            Log.i("LogUtils", "ThirdUserCenterActivity  login id from billing");
            // String.valueOf accepts a String or any object whose toString yields JSON; a
            // malformed payload throws and the catch below swallows it, so the list stays as it
            // was.
            String loginIdsJson = String.valueOf(data);
            try{
                JSONArray arrays = new JSONArray(loginIdsJson);
                int i = 0;
                while (i < arrays.length()){
                    JSONObject jsonObject = arrays.getJSONObject(i);
                    String loginId = jsonObject.getString("login_id");
                    // Ids are appended without clearing or de-duplication, so loginIds fixes the
                    // row order and a repeated id produces a repeated row.
                    loginIds.add(loginId);

                    // Starts from the stored entry so a saved user_name is kept; in the merge
                    // below, fields from the new payload overwrite fields with the same name.
                    JSONObject jobj = thirdLoginInfo.optJSONObject(loginId);
                    if(jobj == null){
                        jobj = new JSONObject();
                    }
                    if(FACEBOOK_LOGIN_ID.equals(loginId)){
                        // Prefers the loginer held by TrackSDK and creates one otherwise; the
                        // listener is attached in both cases so that results reach this activity.
                        if(TrackSDK.getFacebookLoginer() != null){
                            facebookLoginer = TrackSDK.getFacebookLoginer();
                        }else{
                            facebookLoginer = new FacebookLoginer();
                        }
                        facebookLoginer.setPlatformActionListener(platformListener);
                        // Drawable names that createLoginItem resolves through DrawableUtils;
                        // other ids get bg, logo and icon only from the payload or from the stored
                        // entry.
                        jsonObject.put("bg","login_btn_facebook");
                        jsonObject.put("logo","login_logo_facebook");
                        jsonObject.put("icon","user_icon_facebook");
                    }
                    if(GOOGLE_LOGIN_ID.equals(loginId)){
                        if(TrackSDK.getGoogleLoginer() != null){
                            googleLoginer = TrackSDK.getGoogleLoginer();
                        }else{
                            googleLoginer = new GoogleLoginer();
                        }
                        googleLoginer.setPlatformActionListener(platformListener);
                        jsonObject.put("bg","login_btn_google");
                        jsonObject.put("logo","login_logo_google");
                        jsonObject.put("icon","user_icon_google");
                    }

                    Iterator<String> it = jsonObject.keys();
                    while (it.hasNext()){
                        String key = it.next();
                        jobj.put(key,jsonObject.get(key));
                    }

                    // A stored name means that account is already signed in, so the logout control
                    // is shown.
                    if(!TextUtils.isEmpty(jobj.optString("user_name",""))){
                        logoutView.setVisibility(View.VISIBLE);
                    }

                    thirdLoginInfo.put(loginId,jobj);
                    i ++;
                }

                // Saved once after the loop; an exception partway through skips both the save and
                // the rebuild, although entries already put remain in memory.
                prefs.edit().putString("KEY_SP_THIRD_LOGIN_INFO",thirdLoginInfo.toString()).apply();
                refreshLoginList();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };

    /**
     * Handles event 2004, a login result for an option that this activity did not sign in itself;
     * data must be a Map holding login_id, user_name, open_id, token and optionally extra.
     */
    private EventListener loginResultListener = new EventListener() {
        @Override
        public void onEvent(int eventId, Object data) {
            Log.i("LogUtils", "ThirdUserCenterActivity  login result from billing");
            Map<String,Object> map = (Map<String, Object>) data;
            Object loginId = map.get("login_id");
            // login_id may be a String such as "6" or an Integer; any other type fails the cast
            // and non-numeric text fails parseInt, and nothing here catches either failure.
            int finalLoginId = 0;
            if(loginId instanceof String){
                finalLoginId = Integer.parseInt((String) loginId);
            }else{
                finalLoginId = (Integer) loginId;
            }

            // Fills the shared loginInfo in place; String.valueOf turns a missing key into the
            // text "null", and extra becomes the real name, or empty when absent.
            EventBus2.getDefault().post(
                    loginInfo.setNickName(String.valueOf(map.get("user_name")))
                            .setOtherOpenId(String.valueOf(map.get("open_id")))
                            .setOtherToken(String.valueOf(map.get("token")))
                            .setAccountType(finalLoginId)
                            .setRealName(
                                    map.containsKey("extra") ? String.valueOf(map.get("extra")) : ""),
                    "loginThirdAccount");
            // The spinner stays up until loginAccountSuccess or loginAccountFail hides it.
            showProgress();
        }
    };

    /**
     * Moves platform callbacks and subscriber work onto the main thread before they touch views.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<String> loginIds = new ArrayList<>();
    /**
     * A single mutable request: startLogin stores the account type here before signIn, and
     * OnComplete reads it back, so the result carries the type of the most recently started login.
     */
    private final UserInfo2 loginInfo = new UserInfo2();
    PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void OnComplete(final Platform platform) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i(getClass().getName() + "-->OnComplete");
                    showProgress();
                    EventBus2.getDefault().post(
                            loginInfo.setNickName(platform.getUserName())
                                    .setOtherOpenId(platform.getOpenId())
                                    .setOtherToken(platform.getToken())
                                    .setAccountType(loginInfo.getAccountType())
                                    .setRealName(""),
                            "loginThirdAccount");
                }
            });

        }

        @Override
        public void onCancel(Platform platform) {
            // A cancel is only logged; startLogin shows no spinner before signIn, so nothing needs
            // hiding.
            LogUtils.i("onCancel("+platform.getName()+")");
        }

        @Override
        public void onError(Platform platform, LoginException e) {
            LogUtils.i("onError("+platform.getName()+")"+e.getMessage());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showLoginError();
                }
            });

        }
    };

    /**
     * Uses one LogoutDialog, also used by isAccoutChangeShow, to show a single-button error; that
     * button hides the spinner and closes the dialog.
     */
    private void showLoginError() {
        if(accountDialog == null){
            accountDialog = new LogoutDialog(ThirdUserCenterActivity.this);
        }
        if(!accountDialog.isShowing()){
            accountDialog.dismiss();
        }
        accountDialog.setContentText(R.string.login_third_error)
                .setSingleButtonText(R.string.logout_sumbit)
                .show();
        accountDialog.setSingleButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgress();
                accountDialog.dismiss();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("LogUtils", "ThirdUserCenterActivity:onCreate");
        // Registered before any engine event is posted so that this activity's subscriber methods
        // can receive tags; unregistered in onDestroy.
        EventBus2.getDefault().register(this);
        prefs = getSharedPreferences(SdkConfig2.userCenterShareTag, Context.MODE_PRIVATE);
        // An empty or unreadable stored value falls back to an empty map, so creation does not
        // fail.
        String loginInfos = prefs.getString("KEY_SP_THIRD_LOGIN_INFO","");
        if(TextUtils.isEmpty(loginInfos)){
            thirdLoginInfo = new JSONObject();
        }else{
            try {
                thirdLoginInfo = new JSONObject(loginInfos);
            }catch (Exception e){
                e.printStackTrace();
                thirdLoginInfo = new JSONObject();
            }
        }

        // The layout is chosen by orientation at creation; both layouts must provide the view ids
        // looked up below.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            setContentView(R.layout.layout_jk_third_usercenter_land);
        }else{
            setContentView(R.layout.layout_jk_third_usercenter_por);
        }

        findViewById(R.id.jk_user_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        logoutView = findViewById(R.id.jk_user_logout);
        logoutView.setTypeface(FontUtils.getTypeface(this));
        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only posts a tag; this screen changes nothing until a subscriber method below is
                // invoked.
                EventBus2.getDefault().postTag("showLogoutView");
            }
        });
        TextView selectView = findViewById(R.id.jk_user_txt_select);
        selectView.setTypeface(FontUtils.getTypeface(this));

        TextView helpView = findViewById(R.id.jk_user_get_help);
        helpView.setTypeface(FontUtils.getTypeface(this));
        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus2.getDefault().postTag("showHelpView");
            }
        });
        // Holds one row per login id; refreshLoginList rebuilds its children.
        selectContainer = findViewById(R.id.jk_user_container_select);
        // Both listeners are added before 2001 is posted, so a reply on 2002 or 2004 can be
        // received from the start.
        EventBus.getInstance().addListener(2002,billingLoginIdListener);
        EventBus.getInstance().addListener(2004,loginResultListener);
        EventBus.getInstance().postEvent(2001);
    }

    /**
     * Clears the rows and rebuilds them in loginIds order. An id with no entry in thirdLoginInfo
     * makes getJSONObject throw, which stops the rebuild and keeps only the rows added up to that
     * point.
     */
    private void refreshLoginList(){
        selectContainer.removeAllViews();
        try{
            for(int index=0; index<loginIds.size(); ++index){
                String loginId = loginIds.get(index);
                JSONObject jobj = thirdLoginInfo.getJSONObject(loginId);
                View view = createLoginItem(jobj,index==0);
                selectContainer.addView(view);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds one 280x45 dp row. With no user_name it shows the option's background and a centred
     * logo and starts that login on tap; with a name it shows a rounded row with an icon and the
     * name, and it has no click handler.
     */
    private View createLoginItem(JSONObject jsonObject, boolean first){
        RelativeLayout rootView = new RelativeLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(this,280), DensityUtils.dp2px(this,45));
        // Every row after the first gets a 34 dp top margin; three rows, for example, take 3*45 +
        // 2*34 = 203 dp.
        if(!first) {
            params.topMargin = DensityUtils.dp2px(this,34);
        }
        rootView.setLayoutParams(params);

        try{
            String user_name = jsonObject.optString("user_name","");
            if(TextUtils.isEmpty(user_name)){
                rootView.setBackground(DrawableUtils.getDrawableSafe(this,jsonObject.getString("bg")));
                ImageView imageView = new ImageView(this);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.addRule(RelativeLayout.CENTER_IN_PARENT);
                imageView.setLayoutParams(param);
                imageView.setPadding(0,0,0,DensityUtils.dp2px(this,4));
                imageView.setImageDrawable(DrawableUtils.getDrawableSafe(this,jsonObject.getString("logo")));
                rootView.addView(imageView);

                // login_id must be in the merged entry; if it is missing, this throws and the row
                // keeps only its background and logo, with no click handling.
                final String loginId = jsonObject.getString("login_id");
                if(!FACEBOOK_LOGIN_ID.equals(loginId)){
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startLogin(loginId,v);
                        }
                    });
                }else{
                    // The Facebook row hosts a LoginButton with its text, icon and background
                    // removed so the row's own drawable shows; startLogin casts the clicked view
                    // to LoginButton, so this click must come from the button itself.
                    LoginButton loginButton = new LoginButton(this);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this,45));
                    lp.rightMargin = DensityUtils.dp2px(this,10);
                    lp.leftMargin = DensityUtils.dp2px(this,10);
                    loginButton.setLayoutParams(lp);
                    loginButton.setLoginText("");
                    loginButton.setLogoutText("");
                    loginButton.setPadding(0,DensityUtils.dp2px(this,13),0,DensityUtils.dp2px(this,13));
                    loginButton.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    loginButton.setBackgroundResource(0);
                    loginButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startLogin(loginId,v);
                        }
                    });
                    rootView.addView(loginButton);
                }
            }else{
                // Signed-in rows get no click listener, so tapping a named account does nothing on
                // this screen.
                RoundTextView itemView = new RoundTextView(this);
                RelativeLayout.LayoutParams itemParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this,45));
                itemParam.addRule(RelativeLayout.CENTER_VERTICAL);
                itemView.setLayoutParams(itemParam);
                itemView.setTextColor(0xFF424242);
                itemView.setTypeface(FontUtils.getTypeface(this));
                itemView.setTextSize(14);
                itemView.setRounded(true,null);
                itemView.setIcon(3,jsonObject.getString("icon"));
                itemView.setText(user_name);
                rootView.addView(itemView);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Records the account type in loginInfo before signIn so that OnComplete can report it;
     * Facebook and Google start only when their loginer exists, otherwise the tap is ignored. Any
     * other id is posted as event 2003 with this activity attached, for an engine listener to
     * handle.
     */
    private void startLogin(String loginId,View view){
        if(FACEBOOK_LOGIN_ID.equals(loginId)){
            if(facebookLoginer!=null) {
                loginInfo.setAccountType(6);
                facebookLoginer.signIn(this,(LoginButton) view);
            }
        }else if(GOOGLE_LOGIN_ID.equals(loginId)){
            if(googleLoginer!=null) {
                loginInfo.setAccountType(10005);
                googleLoginer.signIn(this);
            }
        }else{
            Map<String, Object> eventData = new HashMap<>();
            eventData.put("login_id", loginId);
            eventData.put("activity", this);
            EventBus.getInstance().postEvent(2003, eventData);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnData) {
        super.onActivityResult(requestCode, resultCode, returnData);
        Log.i("LogUtils", "ThirdUserCenterActivity: onActivityResult " + requestCode);
        try {
            // Each loginer gets the result inside its own try, so a failure in one does not stop
            // the other or the event fired below.
            if (googleLoginer != null) {
                googleLoginer.onActivityResult(requestCode, resultCode, returnData);
            }
        }catch (Throwable e){
            Log.i("LogUtils", "GoogleLogin onError");
        }
        try{
            if(facebookLoginer!=null){
                facebookLoginer.onActivityResult(requestCode, resultCode, returnData);
            }
        }catch (Throwable e){
            Log.i("LogUtils", "FacebookLogin onError");
        }

        // Every result, whether or not a loginer used it, is also fired as event -9 for engine
        // listeners.
        ActivityResult event = new ActivityResult(requestCode, resultCode, returnData);
        EventBus.getInstance().fireEvent(-9, event);
    }

    /**
     * On first use, adds one centred 30 dp spinner over the content; after that it only toggles
     * visibility. Immersive mode is reapplied whenever a navigation bar exists.
     */
    public void showProgress(){
        if(SystemBarUtils.hasNavigationBar()){
            SystemBarUtils.applyImmersiveMode(getWindow());
        }
        if(progressBar ==null ){
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp2px(this,30), DensityUtils.dp2px(this,30));
            params.gravity = Gravity.CENTER;
            progressBar = new ProgressBar(this);
            getWindow().addContentView(progressBar,params);
        }else{
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress(){
        if(progressBar!=null){
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Matches each stored login id against OAuthManager's account list by account type and stores
     * that account's name, or empty when no account matches; a null or empty list returns early
     * and leaves names and rows unchanged. For example, an account of type 10005 fills the entry
     * "10005", and every other id gets an empty user_name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginAccountSuccess(){
        Log.i("LogUtils", "ThirdUserCenterActivity-->loginAccountSuccess");
        logoutView.setVisibility(View.VISIBLE);
        hideProgress();
        List<AccountIdentity> loginAccountNamesFromServer = OAuthManager.getAccountList();
        if(loginAccountNamesFromServer == null || loginAccountNamesFromServer.size()==0){
            Log.e("LogUtils", "ThirdUserCenterActivity  loginAccountNamesFromServer is empty");
            return;
        }

        try{
            Iterator<String> iterator = thirdLoginInfo.keys();
            //loop the login channel list
            while (iterator.hasNext()){
                String loginId = iterator.next();
                String user_name = "";
                //compare to login user list
                for(int i = 0; i < loginAccountNamesFromServer.size(); i++){
                    if(loginId.equals(String.valueOf(loginAccountNamesFromServer.get(i).getAccountType()))){
                        user_name = loginAccountNamesFromServer.get(i).getAccountName();
                        // Only the names for types 6 and 10005 are masked; other names are shown
                        // as returned.
                        if(loginAccountNamesFromServer.get(i).getAccountType() == 6 || loginAccountNamesFromServer.get(i).getAccountType() == 10005){
                            user_name = ValidateUtils.maskName(user_name);
                        }
                        break;
                    }
                }
                JSONObject jobj = thirdLoginInfo.getJSONObject(loginId);
                jobj.put("user_name",user_name);
                thirdLoginInfo.put(loginId,jobj);
            }
            prefs.edit().putString("KEY_SP_THIRD_LOGIN_INFO",thirdLoginInfo.toString()).apply();
        }catch (Exception e){
            e.printStackTrace();
        }
        // The rows are rebuilt even if the update above threw, so they reflect whatever was stored
        // by then.
        refreshLoginList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginAccountFail(final UserInfo2 userInfo) {
        LogUtils.d("ThirdUserCenterActivity-->loginAccountFail");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                Toast.makeText(ThirdUserCenterActivity.this, "login fail", Toast.LENGTH_SHORT).show();
                if (loginInfo.getAccountType() == 10005 && googleLoginer != null) {
                    googleLoginer.signOut(ThirdUserCenterActivity.this);
                }
                if (loginInfo.getAccountType() == 6 && facebookLoginer != null) {
                    facebookLoginer.signOut(ThirdUserCenterActivity.this);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutSumbit() {
        Log.i("LogUtils", "ThirdUserCenterActivity---->logoutSumbit");
        if(!HttpClient.getInstance(this).isNetworkAvailable()) {
            ToastUtils.showToast(this,R.string.not_connected);
            return;
        }
        showProgress();
        if(facebookLoginer != null){
            facebookLoginer.signOut(this);
        }
        if(googleLoginer != null){
            googleLoginer.signOut(this);
        }
        EventBus2.getDefault().postTag("logout");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutSuccess() {
        Log.i("LogUtils", "ThirdUserCenterActivity---->logoutSuccess");
        try{
            Iterator<String> iterator = thirdLoginInfo.keys();
            //loop the login channel list
            while (iterator.hasNext()){
                String loginId = iterator.next();
                JSONObject jobj = thirdLoginInfo.getJSONObject(loginId);
                jobj.put("user_name","");
                thirdLoginInfo.put(loginId,jobj);
            }
            prefs.edit().putString("KEY_SP_THIRD_LOGIN_INFO",thirdLoginInfo.toString()).apply();
        }catch (Exception e){
            e.printStackTrace();
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isAccoutChangeShow(final UserInfo2 userInfo) {
        LogUtils.d("ThirdUserCenterActivity---->userInfo:");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (accountDialog == null) {
                    accountDialog = new LogoutDialog(ThirdUserCenterActivity.this);
                }
                if (!accountDialog.isShowing()) {
                    accountDialog.dismiss();
                }
                if (userInfo.getAccountType() == 6) {
                    accountDialog.setContentText(R.string.bind_change_facebook);
                } else if (userInfo.getAccountType() == 10005) {
                    accountDialog.setContentText(R.string.bind_change_google);
                } else {
                    accountDialog.setContentText(R.string.bind_change_tip);
                }
                accountDialog.setButtonTexts(
                        R.string.logout_cancle,
                        R.string.logout_sumbit);
                accountDialog.show();
                accountDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus2.getDefault().post(userInfo, "accoutChangeSumbit");
                        accountDialog.dismiss();
                    }
                });
                accountDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userInfo.getAccountType() == 6 && facebookLoginer != null) {
                            facebookLoginer.signOut(ThirdUserCenterActivity.this);
                        }
                        if (userInfo.getAccountType() == 10005 && googleLoginer != null) {
                            googleLoginer.signOut(ThirdUserCenterActivity.this);
                        }
                        hideProgress();
                        accountDialog.dismiss();
                    }
                });
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus2.getDefault().unregister(this);
        EventBus.getInstance().removeListener(2002,billingLoginIdListener);
        EventBus.getInstance().removeListener(2004,loginResultListener);
        if(facebookLoginer != null){
            facebookLoginer.removePlatformActionListener(platformListener);
        }
        if(googleLoginer != null){
            googleLoginer.removePlatformActionListener(platformListener);
        }
        Log.i("LogUtils", "ThirdUserCenterActivity unregister");
    }
}
