/*
 * Handles the result of real-name verification for RealNameActivity. On failure it hides the
 * progress bar and shows a toast chosen by the error code; on success it closes the activity. Both
 * paths log and record an analytics event when showType is 2.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.view.View;

import com.ixtenix.talkingfriends.bradedex.listener.OnRealNameResultListener;
import com.ixtenix.talkingfriends.bradedex.real.RealNameActivity;

public  class RealNameResultCallback implements OnRealNameResultListener {
    public final RealNameActivity activity;

    public RealNameResultCallback( RealNameActivity activity){
         this.activity=activity;
    }


    @Override
    public void onFail(String msg, int code) {
        Logger.log("LIBADS_LimitUtils_RealNameActivity", "onFail:" + msg+" /code :"+code);
        // Any exception while updating the UI is printed rather than thrown, so it does not reach
        // the caller of onFail.
        try {
            this.activity.progressBar.setVisibility(View.GONE);

            if (this.activity.showType==2){
                Analytics.trackEvent(Analytics.TrackEvent.GUIDIAN_REAL_FAILE);
            }


            // The known codes -1 to -5, -11, 1201 and 4001 each map to their own message, and any
            // other code gets the generic retry message; for example, code -6 falls through to the
            // final else.
            if (code==-1){
                this.activity.showToast("姓名和身份证号不一致");
            } else if (code==-2){
                this.activity.showToast("非法身份证号（长度、校验位等不正确");
            } else if (code==-3){
                this.activity.showToast("非法姓名（长度、格式等不正确）");
            } else if (code==-4){
                this.activity.showToast("证件库服务异常");
            } else if (code==-5){
                this.activity.showToast("证件库中无此身份证记录");
            }else if (code==-11){
                this.activity.showToast("用户已做过验证");
            } else if (code==1201){
                this.activity.showToast("信息错误，请输入正确的身份信息");
            } else if (code==4001){
                this.activity.showToast("其他法定监护人不得低于18岁");
            }else {
                this.activity.showToast("认证失败，请稍后重试");
            }



        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccess(String result) {

        Logger.log( "LIBADS_LimitUtils_RealNameActivity","onSuccess");

        if (this.activity.showType==2){
            Analytics.trackEvent(Analytics.TrackEvent.GUIDIAN_REAL_SUCCESS);
        }

        // Finishing closes the verification screen, and no result is passed back from here.
        this.activity.finish();
    }


}
