/*
 * Screen that collects a Chinese name and an ID card number and submits them through
 * LimitUtils.setRealNameMsg, in one of two modes picked by the "showType" intent extra. onCreate
 * builds the form, lets server config decide whether the user-center link and the logo show, and
 * puts a red, tappable "详情>" link at the end of the tip text. In mode 2 the form stays hidden
 * until a stored agreement flag is true; otherwise a ChildPrivacyDialog is shown first. On submit,
 * onClick checks connectivity, then the name pattern, then the ID length and format. In mode 2 it
 * also rejects IDs whose birthday gives an age under 18, and only then shows progress and sends
 * the request. The back key is swallowed, so the screen is left through its click handlers or the
 * result callback.
 */
package com.ixtenix.talkingfriends.bradedex.real;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanorix.Initialization;
import com.ixtenix.talkingfriends.bradedex.LimitUtils;
import com.ixtenix.talkingfriends.bradedex.R;
import com.ixtenix.talkingfriends.bradedex.Analytics;
import com.ixtenix.talkingfriends.bradedex.DensityUtils;
import com.ixtenix.talkingfriends.bradedex.Logger;
import com.ixtenix.talkingfriends.bradedex.LimitTipDialog;
import com.ixtenix.talkingfriends.bradedex.ServerConfig;
import com.ixtenix.talkingfriends.bradedex.ChildPrivacyDialog;
import com.ixtenix.talkingfriends.bradedex.RealNameLinkSpan;
import com.ixtenix.talkingfriends.bradedex.RealNameLinkSpanAlt;
import com.ixtenix.talkingfriends.bradedex.NameKeyListener;
import com.ixtenix.talkingfriends.bradedex.NameInputWatcher;
import com.ixtenix.talkingfriends.bradedex.IdInputWatcher;
import com.ixtenix.talkingfriends.bradedex.DoneActionListener;
import com.ixtenix.talkingfriends.bradedex.RealNameDialogListener;
import com.ixtenix.talkingfriends.bradedex.RealNameResultCallback;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Registered in onCreate as the click listener for the tip, submit and user-center views; onClick
 * tells them apart by view id.
 */
public class RealNameActivity extends Activity implements View.OnClickListener {
    /**
     * Set to each newly created instance in onCreate; onDestroy does not reset it.
     */
    public static Activity current;
    public Context context;
    public ImageView logoImage;
    public LinearLayout contentLayout;
    public TextView tipText;
    public EditText cardEdit;
    public EditText nameEdit;
    public TextView submitText;
    public ProgressBar progressBar;
    public TextView userCenterText;//用户中心文本
    /**
     * The length of this text is the start offset of the clickable "详情>" span in onCreate, so
     * editing the text moves the span with it.
     */
    public String privacyText = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：所有网络游戏用户必须使用真实有效身份信息进行游戏账号注册并登录网络游戏。 ";
    /**
     * Used in place of privacyText in mode 2; its length positions the link span in the same way.
     */
    public String minorNoticeText = "应政策要求，不满14周岁未成年人使用服务前，需征得父母或其他监护人同意，请监护人在此实名  ";

    public int showType;// 1.防沉迷认证 2.父母监管账号
    /**
     * Created only in mode 2 while the agreement flag is false, and dismissed in onDestroy when
     * set.
     */
    public ChildPrivacyDialog childDialog;


    /**
     * Resets fontScale to 1.0 on every call and updates the shared configuration in place, so the
     * system font-size setting does not enlarge this screen's text.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1.0f) {
            config.fontScale = 1.0f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.jk_activity_real_layout);
        context = this;
        current = this;
        // Falls back to mode 1 when the launching intent has no showType extra.
        showType = getIntent().getIntExtra("showType", 1);
        contentLayout = findViewById(R.id.ll_content);
        // Mode 2 starts with the form hidden; the switch at the end of onCreate shows it only when
        // the agreement flag is already stored.
        contentLayout.setVisibility(showType == 2 ? View.GONE : View.VISIBLE);
        logoImage = findViewById(R.id.img_logo);
        tipText = findViewById(R.id.tv_tip);
        tipText.setOnClickListener(this);
        cardEdit = findViewById(R.id.eidt_card);
        nameEdit = findViewById(R.id.edit_name);
        submitText = findViewById(R.id.tv_sumbit);
        submitText.setOnClickListener(this);
        progressBar = findViewById(R.id.pbBar);

        userCenterText = findViewById(R.id.tv_usercenter);
        userCenterText.setOnClickListener(this);
        //文本加下划线
        userCenterText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // The user-center link keeps its layout default visibility unless the server config value
        // "single" is exactly "2".
        if ("2".equals(ServerConfig.getInstance().getConfig("single"))) {
            userCenterText.setVisibility(View.VISIBLE);
        }

        // A "hide_logo" value of "1" hides the logo but keeps its layout space (INVISIBLE); any
        // other value, including null, shows it.
        if ("1".equals(ServerConfig.getInstance().getConfig("hide_logo"))) {
            logoImage.setVisibility(View.INVISIBLE);
        } else {
            logoImage.setVisibility(View.VISIBLE);
        }

        //设置详情可点击
        SpannableStringBuilder style = new SpannableStringBuilder(privacyText + "详情>");
        // The span covers exactly three characters, 详, 情 and >, starting right after privacyText;
        // RealNameLinkSpan receives the tap.
        style.setSpan(new RealNameLinkSpan(this), privacyText.length(), privacyText.length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FFDF0615")), privacyText.length(), privacyText.length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //设置详情可点击
        SpannableStringBuilder minorStyle = new SpannableStringBuilder(minorNoticeText + "详情>");
        // Mode-2 version of the same three-character link, handled by RealNameLinkSpanAlt instead.
        minorStyle.setSpan(new RealNameLinkSpanAlt(this), minorNoticeText.length(), minorNoticeText.length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        minorStyle.setSpan(new ForegroundColorSpan(Color.parseColor("#FFDF0615")), minorNoticeText.length(), minorNoticeText.length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        tipText.setTextColor(Color.parseColor("#FF5D5D5D"));
        tipText.setTypeface(Typeface.DEFAULT_BOLD);
        // LinkMovementMethod is what lets the click spans receive taps; without it the link text
        // is inert.
        tipText.setMovementMethod(LinkMovementMethod.getInstance());
        // Mode 2 gives the tip 29dp side margins and a 10dp bottom margin and shows the minor
        // notice; any other mode shows privacyText.
        if (showType == 2) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)tipText.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dpToPx(context,29);
            layoutParams.rightMargin = DensityUtils.dpToPx(context,29);
            layoutParams.bottomMargin = DensityUtils.dpToPx(context,10);
            tipText.setLayoutParams(layoutParams);
            tipText.setText(minorStyle);
        }else {
            tipText.setText(style);
        }
        cardEdit.setTypeface(Typeface.DEFAULT);
        // Caps ID input at 18 characters, the longer of the two lengths accepted on submit.
        cardEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        cardEdit.setKeyListener(new NameKeyListener(this));
        nameEdit.addTextChangedListener(new NameInputWatcher(this));
        cardEdit.addTextChangedListener(new IdInputWatcher(this));
        cardEdit.setOnEditorActionListener(new DoneActionListener(this));
        // Mode 1 only records an analytics event. Mode 2 either reveals the form or shows the
        // child privacy dialog first. Any other value does nothing here.
        switch (showType) {
            case 1:
                Analytics.track(Analytics.TrackEvent.REALNAME);
                break;
            case 2:
                // Flag read from LimitUtils' SharedPreferences; the default false sends first-time
                // users down the dialog path.
                if (LimitUtils.getInstance().getSP().getBoolean("childAgreenPrivacy", false)) {
                    contentLayout.setVisibility(View.VISIBLE);
                    Analytics.track(Analytics.TrackEvent.GUIDIAN_REAL);
                } else {
                    Analytics.track(Analytics.TrackEvent.CHILD_STATEMENT);
                    childDialog = new ChildPrivacyDialog(RealNameActivity.this, 0);
                    childDialog.show();
                    // The listener is attached after show() and receives this activity so it can
                    // act on the screen.
                    childDialog.listener = new RealNameDialogListener(RealNameActivity.this);
                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        Logger.log("LIBADS_LimitUtils_RealNameActivity", "onDestroy");
        // Dismissing here keeps the dialog window from outliving the activity that owns it.
        if (childDialog != null)
            childDialog.dismiss();
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the event, so the default back handling, which would finish
            // the activity, never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Submit path: connectivity, then name, then ID length, then ID format, then the optional
        // guardian age check, then the request. The first failure shows a toast and stops.
        if (v.getId() == R.id.tv_sumbit) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // No active network, or one that reports itself unavailable, counts as offline.
            boolean noConnection =
                    networkInfo == null ? true : !networkInfo.isAvailable();
            if (noConnection) {
                showToast("当前网络状况不佳");
                return;
            }

            // The submit event is tracked only in mode 1.
            if (showType == 1) {
                Analytics.track(Analytics.TrackEvent.REALNAME_SUBMIT);
            }

            String uName = nameEdit.getText().toString().trim();
            String uCard = cardEdit.getText().toString().trim();
            //true 表示名字合法
            boolean isLawfulName;

            // Only characters U+4E00 to U+9FA5 are allowed. A name containing a dot (· or •) needs
            // exactly one dot with at least one such character on each side: 阿·布 passes, while ·阿
            // and 阿··布 fail. Empty, Latin or digit names fail.
            if (!TextUtils.isEmpty(uName)) {
                if (uName.contains("·") || uName.contains("•")) {
                    //包含"·"该特殊字符
                    isLawfulName = uName.matches("^[\\u4e00-\\u9fa5]+[·•][\\u4e00-\\u9fa5]+$");
                } else {
                    isLawfulName = uName.matches("^[\\u4e00-\\u9fa5]+$");
                }
            } else {
                isLawfulName = false;//姓名为空视为不合法
            }

            if (!isLawfulName) {
                showToast("姓名需为中文，特殊符号‘·’必须在字与字中间");
            } else if (uCard.length() < 15) {
                showToast("身份证号码长度必须为15位或者18位，请重新填写");
            } else if (uCard.length() > 15 && uCard.length() < 18) {
                showToast("身份证号码长度必须为15位或者18位，请重新填写");
            } else {
                // 18-digit form: a non-zero first digit and five more digits, a year starting 18,
                // 19 or 20 to 39, a month 01 to 12, a day 01 to 31, three digits, then a digit or
                // X/x.
                String regULS = "(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)";
                // 15-digit form: a six-digit region, a two-digit year, month, day, then three
                // characters, the last of which may be X or x.
                String regLS = "(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{2}[0-9Xx]$)";
                String regCard = "(" + regULS + ")|(" + regLS + ")";
                // Pattern.matches needs the whole string to match one of the two forms.
                if (Pattern.matches(regCard, uCard)) {
                    // Connectivity is checked a second time just before the network request.
                    NetworkInfo networkInfo2 = connectivityManager.getActiveNetworkInfo();
                    boolean noConnection2 =
                            networkInfo2 == null ? true : !networkInfo2.isAvailable();
                    if (noConnection2) {
                        showToast("当前网络状况不佳");
                        return;
                    }

                    // Mode 2 requires the submitted person to be at least 18, judged from the
                    // birthday that Analytics.getBirthday extracts. When it returns null, the age
                    // check is skipped.
                    if (showType == 2 && Analytics.getBirthday(uCard) != null) {
                        String uBirth = Analytics.getBirthday(uCard);
                        String pattern = "yyyyMMdd";
                        Calendar c = Calendar.getInstance();
                        c.setTimeZone(TimeZone.getTimeZone("GMT"));
                        // Sets the start of the two-digit-year window for the parser below to
                        // 2000-01-01 00:00 GMT.
                        c.set(2000, Calendar.JANUARY, 1, 0, 0, 0);
                        c.set(Calendar.MILLISECOND, 0);
                        Date defaultStartDates = c.getTime();
                        String dateStr = uBirth;
                        // Strips one pair of surrounding single quotes, so '19900101' becomes
                        // 19900101.
                        if (dateStr.length() > 1 && dateStr.startsWith("'") && dateStr.endsWith("'")) {
                            dateStr = dateStr.substring(1, dateStr.length() - 1);
                        }

                        Date date = null;
                        String[] formats = {pattern};
                        // Tries each pattern in turn. A parse counts as successful once the
                        // position has moved past 0, and the first success wins; if none succeeds,
                        // date stays null.
                        for (int i = 0; i < formats.length; i++) {
                            String parsePattern = formats[i];
                            {
                                SimpleDateFormat dateParser = new SimpleDateFormat(parsePattern, Locale.US);
                                dateParser.setTimeZone(TimeZone.getTimeZone("GMT"));
                                dateParser.set2DigitYearStart(defaultStartDates);
                                ParsePosition pos = new ParsePosition(0);
                                Date result = dateParser.parse(dateStr, pos);
                                if (pos.getIndex() != 0) {
                                    date = result;
                                    break;
                                }
                            }
                        }
                        // age starts at -1, so a path that leaves it unchanged fails the 18 check
                        // below.
                        int age = -1;
                        Calendar born = Calendar.getInstance();
                        if (born.before(date)) {
                            age = -1;
                        } else {
                            // Calendar months are zero-based, hence the +1 on both dates.
                            int yearNow = born.get(Calendar.YEAR);
                            int monthNow = born.get(Calendar.MONTH) + 1;
                            int dayOfMonthNow = born.get(Calendar.DAY_OF_MONTH);
                            // born first supplied today's fields and is now repointed at the birth
                            // date.
                            born.setTime(date);
                            int yearBorn = born.get(Calendar.YEAR);
                            int monthBorn = born.get(Calendar.MONTH) + 1;
                            int dayOfMonthBorn = born.get(Calendar.DAY_OF_MONTH);

                            // The year difference drops by one if this year's birthday has not
                            // arrived yet. Someone born on June 15 and checked on June 14, 18
                            // years later, gets 18 - 1 = 17 and is rejected; on June 15 the result
                            // is 18.
                            age = yearNow - yearBorn;

                            if (monthNow <= monthBorn) {
                                if (monthNow == monthBorn) {
                                    if (dayOfMonthNow < dayOfMonthBorn) {
                                        age--;
                                    }
                                } else {
                                    age--;
                                }
                            }
                        }
                        if (age < 18) {
                            showToast("其他法定监护人不得低于18岁");
                            return;
                        }
                    }
                    // Shows progress, then sends the name, the ID and a flag of 1 in mode 2 or 0
                    // otherwise, with a callback that holds this activity.
                    progressBar.setVisibility(View.VISIBLE);
                    LimitUtils.getInstance().setRealNameMsg(uName, uCard, showType == 2 ? 1 : 0, new RealNameResultCallback(this));
                } else {
                    showToast("身份证号码格式不正确，请重新填写");
                }

            }

        } else if (v.getId() == R.id.tv_usercenter) {
            // Mode 1 logs one event; any other mode logs the guardian variant.
            Analytics.track(showType == 1 ? Analytics.TrackEvent.CHANGE_REAL_NAME_SHOW : Analytics.TrackEvent.CHANGE_GUADIAN_REAL_SHOW);
            LimitUtils.getInstance().startUserCenter();
        }else if(v.getId() == R.id.img_close){
            // Chooses the follow-up from the static LimitTipDialog.message: "防沉迷提示" relaunches the
            // limit prompt, and "无法充值" passes code 1003 to setLimitMoney. The screen finishes in
            // every case.
            if(LimitTipDialog.message.equals("防沉迷提示")){
                LimitUtils.getInstance().startActivity(-1,-1,"取消","前往实名","防沉迷提示","体验时间结束，请前往实名认证。",true,"前往实名");
            }else if(LimitTipDialog.message.equals("无法充值")){
                LimitUtils.getInstance().setLimitMoney(1003,0);
            }
            finish();
        }
    }

    /**
     * Launches the screen from act, with type stored as the showType extra that onCreate reads.
     */
    public static void start(Activity act, int type) {
        Intent intent = new Intent(act, RealNameActivity.class);
        intent.putExtra("showType", type);
        act.startActivity(intent);
    }

    /**
     * Opens RealNameWebView with the URL from Initialization.getConfigUrl(6), or with the built-in
     * default when that is null or empty.
     */
    public static void openWebView(RealNameActivity realNameActivity) {
        String url = Initialization.getConfigUrl(6);
        String defaultUrl = "https://portal.example/#/article/0?type=5&hideTabbar=true";
        if (TextUtils.isEmpty(url)) {
            url = defaultUrl;
        }

        Intent webIntent = new Intent();
        webIntent.setComponent(new ComponentName(realNameActivity, RealNameWebView.class));
        webIntent.putExtra("WebViewUrl", url);
        realNameActivity.startActivity(webIntent);
    }


    /**
     * Short toast centered on screen, built from the context field set in onCreate.
     */
    public final void showToast(String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
