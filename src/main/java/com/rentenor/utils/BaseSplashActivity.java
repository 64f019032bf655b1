/*
 * Plays a full-screen splash sequence of drawables named splash_img_0, splash_img_1 and so on,
 * then hands control to the subclass through onSplashStop. startSplash collects the image resource
 * ids, builds a hidden layout holding one ImageView, and calls showSplash with index 0. Each
 * showSplash run fades one image in and out, and the nested listener's onAnimationEnd then calls
 * showSplash with the next index. The chain ends when the index passes the end of the list, which
 * calls StopSplash. The animating flag and the container are shared between the activity and the
 * listener.
 */
package com.rentenor.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSplashActivity extends Activity {

  private RelativeLayout container;
  private ImageView img;
  private List<Integer> imgList = new ArrayList<Integer>();
  /**
   * True while one image's fade set is running; showSplash ignores calls made during that time, so
   * two sets never overlap on the container.
   */
  private boolean animating = false;

  protected void onCreate(Bundle savedInstanceState) {
    HttpRequester.OnCreate();
    super.onCreate(savedInstanceState);
    // The title and fullscreen settings are applied before startSplash, which calls
    // setContentView, because Android rejects requestWindowFeature once content is set.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.getWindow().setFlags(
      WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN);
    try {
      startSplash();
    } catch (Exception e) {
      Log.e("Unity", e.getMessage());
      e.printStackTrace();
    }
  }

  public void startSplash() {
    // 获取资源ID
    int resourceId = this.getResources().getIdentifier(
      "splash_img_0",
      "drawable",
      getPackageName());
    // With no splash_img_0, the subclass is told at once and no layout is built.
    if (resourceId == 0) {
      StopSplash();
      return;
    }
    this.imgList.clear();
    // Ids are taken in order until the first missing name, so a gap ends the list: with
    // splash_img_0, _1 and _3, only two images play.
    for (int i = 0; true; i++) {
      resourceId = this.getResources().getIdentifier(
        "splash_img_" + i,
        "drawable",
        getPackageName());
      if (resourceId == 0)
        break;
      this.imgList.add(resourceId);
    }

    int background = this.getBackgroundColor();
    this.container = new RelativeLayout(this);
    this.container.setBackgroundColor(background);
    // Starts hidden; showSplash makes it visible only once the fade, which begins at alpha 0, is
    // running, so nothing flashes up.
    this.container.setVisibility(View.INVISIBLE);
    LayoutParams parentParams = new LayoutParams(
      LayoutParams.FILL_PARENT,
      LayoutParams.FILL_PARENT);
    this.img = new ImageView(this);
    this.img.setScaleType(ScaleType.CENTER_CROP);
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
      LayoutParams.FILL_PARENT,
      LayoutParams.FILL_PARENT);
    this.container.addView(this.img, lp);

    this.setContentView(this.container, parentParams);
    showSplash(0);
  }

  private void showSplash(int idx) {
    if (this.imgList.size() > idx) {
      if (!animating) {
        animating = true;
        this.img.setImageResource(this.imgList.get(idx));
        AlphaAnimation a = new AlphaAnimation(0, 1);
        a.setInterpolator(new DecelerateInterpolator());
        a.setDuration(500);
        AlphaAnimation b = new AlphaAnimation(1, 0);
        b.setInterpolator(new AccelerateInterpolator());
        // Each image takes 2000 ms: a 500 ms fade in, a hold until the fade out starts at 1500 ms,
        // then a 500 ms fade out. AnimationSet(false) lets each part keep its own interpolator.
        b.setStartOffset(1500);
        b.setDuration(500);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(a);
        set.addAnimation(b);
        set.setAnimationListener(new BaseSplashActivityAnimationListener(this, idx));
        this.container.startAnimation(set);
        this.container.setVisibility(View.VISIBLE);
      }
    } else {
      this.StopSplash();
    }
  }

  static class BaseSplashActivityAnimationListener implements AnimationListener {

    private final BaseSplashActivity activity;
    private final int index;

    BaseSplashActivityAnimationListener(BaseSplashActivity baseSplashActivity, int idx) {
      activity = baseSplashActivity;
      index = idx;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      // Hides the container and clears the flag before asking for the next image, so showSplash
      // accepts the call; past the last index it ends the splash.
      activity.container.setVisibility(View.INVISIBLE);
      activity.animating = false;
      activity.showSplash(index + 1);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
  }

  public void StopSplash() {
    onSplashStop();
  }

  protected void onResume() {
    super.onResume();
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any returned activity result replays the whole splash from the first image.
    startSplash();
  }

  public abstract int getBackgroundColor();

  public abstract void onSplashStop();
}
