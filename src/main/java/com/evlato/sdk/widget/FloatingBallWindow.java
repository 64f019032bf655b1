/*
 * Shows a draggable floating ball as an application panel window, with a second window holding two
 * sub-buttons that fan out in an arc when the ball is tapped. The constructor builds the ball view
 * and adds both windows to the WindowManager. The touch listener drags the ball; on release,
 * snapToEdge pins it to the left or right edge (or a bottom corner), and delayed runnables then
 * slide it half off screen and fade it to 0.3 alpha. The shared GravityPosition holds the last
 * gravity and offsets: snapToEdge writes it, and release() returns it after removing both windows.
 */
package com.evlato.sdk.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.device.DeviceScreenInfo;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.DrawableUtils;
import com.evlato.sdk.utils.JsonUtils2;
import com.evlato.sdk.utils.NotchUtils;
import com.evlato.sdk.utils.ThrottledClickListener;
import com.evlato.sdk.widget.animation.GravityPosition;
import com.evlato.sdk.widget.animation.ItemState;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the ball image and for both sub-buttons, so every click from
 * those views arrives in the overridden onThrottledClick.
 */
public class FloatingBallWindow extends ThrottledClickListener {

    // 子按钮与悬浮球的view id，点击时按id区分
    private static final int SUB_USER_ID = 1;
    private static final int SUB_DISMISS_ID = 2;
    private static final int BALL_ID = 3;

    /**
     * Drag bounds set in init from the display metrics; with minX and minY fixed at 0, maxX is the
     * display width and maxY the display height. They are read only in the ACTION_UP branch of the
     * touch listener.
     */
    private int maxX = 0;
    private int maxY = 0;
    private int minX = 0;
    private int minY = 0;

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * builds this object; both delayed fade runnables are posted here.
     */
    private Handler handler = new Handler();

    public WindowManager windowManager;
    /**
     * Root view of the ball window; release() sets it to null, and the posted runnables check it
     * so they do nothing after release.
     */
    public View floatView;
    /**
     * Window parameters of the ball, mutated in place by dragging, snapping and fading and then
     * pushed with updateViewLayout.
     */
    public WindowManager.LayoutParams layoutParams;

    // View的边界区域
    private int ballWidth;
    private int ballHeight;
    /**
     * Notch description parsed from NotchUtils; snapToEdge parses again if this is still null and
     * reads the notch width and height from it.
     */
    private DeviceScreenInfo config;
    private int rotation = Surface.ROTATION_90;
    /**
     * Expanded state of the sub-buttons; expand and collapse each flip it only when no animation
     * is running.
     */
    private boolean expanded = false;
    /**
     * Set true once the sub-button animators start and cleared by the first end callback; it
     * blocks expand, collapse and all touch handling.
     */
    private boolean animating = false;
    /**
     * Alpha the ball returns to after collapse; the fade runnables write 0.3 here instead of the
     * view while the menu is open, so the next collapse restores 0.3.
     */
    private float baseAlpha = 0.3f;
    /**
     * Set by any movement between DOWN and UP and reset on the next DOWN, so the click at the end
     * of a drag does not toggle the menu.
     */
    private boolean dragged = false;

    // Touch offsetY
    private int touchOffsetY;
    /**
     * Finger offset inside the view at ACTION_DOWN; window position is raw screen coordinate minus
     * this offset.
     */
    private float downX;
    private float downY;
    /**
     * Last raw screen coordinates seen by the touch listener; MOVE deltas and snapToEdge both read
     * them.
     */
    private float rawTouchX;
    private float rawTouchY;
    private int statusBarHeight = 0;
    private boolean positioning = false;
    private int screenWidth;
    private int screenHeight;
    /**
     * Both are filled by snapToEdge from the notch width and height; edgeX is the x that
     * scheduleDelayedFade uses when the ball sits beside a notch.
     */
    private int screenCenterOffset;
    private int edgeX;
    /**
     * Separate window that holds the sub-buttons; its Boolean tag records whether its size and
     * radius were already computed.
     */
    private FrameLayout container;
    private WindowManager.LayoutParams containerParams;
    private List<ItemState> items;
    /**
     * Gap in pixels (12dp) between the ball and a sub-button, used in the radius and container
     * size.
     */
    private int padding;
    /**
     * Distance from a sub-button's start point to its expanded position, computed once in
     * addSubButton.
     */
    private int radius;

    private View.OnClickListener clickListener;
    private GravityPosition info;
    private Context context;

    /**
     * init runs at once, so constructing this object adds both windows and posts the first fade;
     * it must be built on a thread that has a Looper because of the Handler field.
     */
    public FloatingBallWindow(Context context, GravityPosition info) {
        super();
        this.context = context;
        this.info = info;
        init();
    }

    private void init() {
        //实例化WindowManager
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        config = JsonUtils2.getInstance().fromJson(NotchUtils.getNotchInfo(context), DeviceScreenInfo.class);

        touchOffsetY = 0;
        minX = 0;
        minY = 0;

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        // With minX and minY at 0 this reduces to the full display size, e.g. 1080 x 2340.
        maxX = dm.widthPixels - minX;
        maxY = dm.heightPixels - (minY + minX);

        // From API 17 the size comes from the default display's metrics; older releases fall back
        // to the resource metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            screenHeight = dm.heightPixels;
            screenWidth = dm.widthPixels;
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }

        // WRAP_CONTENT makes the ball window as large as its image.
        ballWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        ballHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        // floatView must be assigned before attachWindow, which makes it invisible and adds it by
        // the field rather than the argument.
        floatView = createBallView();

        // 设置触摸监听
        floatView.setOnTouchListener(new TouchListener());

        // 将小悬浮球的参数传入
        attachWindow(floatView, ballWidth, ballHeight);
    }

    /**
     * The root TouchInterceptLayout receives the drag listener, while the inner ImageView carries
     * BALL_ID and the click listener, so taps and drags are handled on different views.
     */
    private View createBallView() {
        TouchInterceptLayout parentView = new TouchInterceptLayout(context);
        parentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView smallSuspendView = new ImageView(context);
        smallSuspendView.setId(BALL_ID);

        // A hide_logo value of exactly "1" switches to the drawable named user_logo; a missing,
        // empty or other value keeps the default user icon.
        String hideLogo = ConfigManager.getInstance().getConfig("hide_logo");
        if (!TextUtils.isEmpty(hideLogo) && hideLogo.equals("1")) {
            // 图标
            Drawable drawable = DrawableUtils.loadDrawableByName(context, "user_logo");
            smallSuspendView.setImageDrawable(drawable);
        } else {
            // 默认图标
            Drawable drawable = DrawableUtils.getDrawableSafe(context, "user");
            smallSuspendView.setImageDrawable(drawable);
        }

        parentView.addView(smallSuspendView);
        smallSuspendView.setOnClickListener(this);

        return parentView;
    }

    public void setOnItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Not-focusable leaves key input to the underlying window, and no-limits lets x go negative
     * for the half-hidden resting position. The container window is added before the ball, and the
     * sub-buttons after both, because addSubButton updates the container's layout. The ball starts
     * INVISIBLE and stays so until setBallVisibility is called.
     */
    private void attachWindow(View view, int width, int height) {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        layoutParams.gravity = info.gravity;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        layoutParams.width = width;
        layoutParams.height = height;
        // An offsetX of 0 counts as unset and gives 50 px; an offsetY of -1 counts as unset and
        // gives the status bar height.
        layoutParams.x = info.offsetX != 0 ? info.offsetX : 50;
        layoutParams.y = info.offsetY != -1 ? info.offsetY : getStatusBarHeight();
        layoutParams.format = PixelFormat.RGBA_8888;

        floatView.setVisibility(View.INVISIBLE);
        addContainer();
        windowManager.addView(floatView, layoutParams);
        scheduleAlphaFade();
        addSubButtons();
    }

    /**
     * The container copies the ball window's type, flags and format. A false tag means the first
     * addSubButton call must still size it. Padding is read later, in addSubButton.
     */
    private void addContainer() {
        container = new FrameLayout(context);
        container.setTag(false);
        containerParams = new WindowManager.LayoutParams(layoutParams.type, layoutParams.flags, layoutParams.format);
        boolean adjusted = adjustContainerGravity();
        if (!adjusted) {
            containerParams.gravity = layoutParams.gravity;
        }
        windowManager.addView(container, containerParams);
        items = new ArrayList<>();
        padding = DensityUtils.dpToPx(context, 12.0F);
    }

    /**
     * Keeps the container aligned with the ball. x always follows the ball; y follows only when
     * adjustContainerGravity did not translate a centred gravity.
     */
    private void updateContainerLayout() {
        if (container != null) {
            if (!adjustContainerGravity()) {
                containerParams.gravity = layoutParams.gravity;
                containerParams.y = layoutParams.y;
            }
            containerParams.x = layoutParams.x;
            windowManager.updateViewLayout(container, containerParams);
        }
    }

    /**
     * The ball's gravity must match left or right centre-vertical exactly; then the container uses
     * TOP with y at half the screen height, e.g. 1170 on a 2340 px screen. y is written even when
     * false is returned, and callers then overwrite it.
     */
    private boolean adjustContainerGravity() {
        boolean adjusted;
        containerParams.y = NotchUtils.getScreenHeight() / 2;
        if (layoutParams.gravity == (Gravity.LEFT | Gravity.CENTER_VERTICAL)) {
            containerParams.gravity = Gravity.LEFT | Gravity.TOP;
            adjusted = true;
        } else if (layoutParams.gravity == (Gravity.RIGHT | Gravity.CENTER_VERTICAL)) {
            containerParams.gravity = Gravity.RIGHT | Gravity.TOP;
            adjusted = true;
        } else
            adjusted = false;
        return adjusted;
    }

    private void addSubButtons() {
        // Both sub-buttons are 36dp squares at angles 0 and 60 degrees; the angle decides where
        // each lands in positionSubButton.
        final int itemSize = DensityUtils.dpToPx(context, 36.0F);

        ImageView locate = new ImageView(context);
        locate.setLayoutParams(new FrameLayout.LayoutParams(itemSize, itemSize));
        Drawable locateDrawable = DrawableUtils.getDrawableSafe(context, "icon_sub_user");
        locate.setImageDrawable(locateDrawable);
        locate.setId(SUB_USER_ID);
        locate.setOnClickListener(this);
        addSubButton(locate, 0);

        ImageView other = new ImageView(context);
        other.setLayoutParams(new FrameLayout.LayoutParams(itemSize, itemSize));
        other.setId(SUB_DISMISS_ID);
        Drawable otherDrawable = DrawableUtils.getDrawableSafe(context, "icon_sub_dismiss");
        other.setImageDrawable(otherDrawable);
        other.setOnClickListener(this);
        addSubButton(other, 60);
    }

    /**
     * Only the first call sizes things. measure(0,0) gives the image's natural size. With a 120 px
     * ball, 36 px padding and a 108 px item, radius = 60 + 36 + 54 = 150 and the container is 264
     * x 264. Every item starts GONE and is shown by expand.
     */
    private void addSubButton(View itemView, int angle) {
        ItemState item = new ItemState(itemView, angle);
        if (!(boolean) container.getTag()) {
            container.setTag(true);

            floatView.measure(0, 0);
            int containerRadius = floatView.getMeasuredHeight() / 2 + padding + item.height / 2;
            radius = containerRadius;
            containerParams.width = floatView.getMeasuredWidth() + padding + item.width;
            containerParams.height = floatView.getMeasuredHeight() + padding + item.height;
            container.setVisibility(View.GONE);
            updateContainerLayout();
        }
        itemView.setVisibility(View.GONE);
        container.addView(itemView);
        items.add(item);
    }

    /**
     * Converts the item's angle to an offset on a circle of the given radius: 0 degrees gives
     * (150, 0) and 60 degrees gives about (75, 130). The start corner and the signs follow the
     * ball's gravity so the items open away from the screen edge. With distance 6 on a left-top
     * ball, the 60 degree item goes from (6,6) to about (81,136). Gravities outside these cases
     * leave the points unchanged.
     */
    private void positionSubButton(ItemState item) {
        double radians = Math.toRadians(item.angle);
        float x = (float) (Math.cos(radians) * radius);
        float y = (float) (Math.sin(radians) * radius);

        int distance = floatView.getMeasuredHeight() / 2 - item.height / 2;
        switch (info.gravity) {
            case Gravity.LEFT | Gravity.CENTER_VERTICAL:
            case Gravity.LEFT | Gravity.TOP:
            case Gravity.START | Gravity.CENTER_VERTICAL:
            case Gravity.START | Gravity.TOP:
                item.setStartPoint(distance, distance);
                item.setEndPoint(item.startX + x, item.startY + y);
                break;
            case Gravity.RIGHT | Gravity.CENTER_VERTICAL:
            case Gravity.RIGHT | Gravity.TOP:
            case Gravity.END | Gravity.CENTER_VERTICAL:
            case Gravity.END | Gravity.TOP:
                item.setStartPoint(radius, distance);
                item.setEndPoint(item.startX - x, item.startY + y);
                break;
            case Gravity.LEFT | Gravity.BOTTOM:
            case Gravity.START | Gravity.BOTTOM:
                item.setStartPoint(distance, radius);
                item.setEndPoint(item.startX + x, item.startY - y);
                break;
            case Gravity.RIGHT | Gravity.BOTTOM:
            case Gravity.END | Gravity.BOTTOM:
                item.setStartPoint(radius, radius);
                item.setEndPoint(item.startX - x, item.startY - y);
                break;
        }
    }

    /**
     * Each item is positioned again on every expand because info.gravity may have changed since
     * the last snap. Delays are (size - i) * 50 ms, so with two items item 0 waits 100 ms and item
     * 1 waits 50 ms. The ball's fade from baseAlpha to 1 is started once per item.
     */
    private void expand() {
        if (!expanded && !animating) {
            expanded = true;

            baseAlpha = floatView.getAlpha();
            container.setVisibility(View.VISIBLE);
            for (int i = 0; i < items.size(); i++) {
                final ItemState item = items.get(i);
                positionSubButton(item);

                item.itemView.setScaleX(0);
                item.itemView.setScaleY(0);
                item.itemView.setAlpha(0);
                item.itemView.setVisibility(View.VISIBLE);

                PropertyValuesHolder transitionX = PropertyValuesHolder.ofFloat(View.X, item.startX, item.endX);
                PropertyValuesHolder transitionY = PropertyValuesHolder.ofFloat(View.Y, item.startY, item.endY);
                PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1);
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1);
                PropertyValuesHolder rotate = PropertyValuesHolder.ofFloat(View.ROTATION, 360);

                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(item.itemView, transitionX, transitionY, alpha, scaleX, scaleY, rotate);

                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                    }
                });
                animator.setDuration(250);
                animator.setStartDelay((items.size() - i) * 50);
                ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(floatView, View.ALPHA, baseAlpha, 1);
                animatorAlpha.setDuration(250);
                animatorAlpha.start();
                animator.start();

                animating = true;
            }
        }
    }

    /**
     * Animates each item from its current position back to its start point, scaling and fading it
     * out. Each end callback hides its own item and restores the ball to baseAlpha. The callback
     * of the last item in the list also hides the container.
     */
    private void collapse() {
        if (expanded && !animating) {
            expanded = false;

            for (int i = 0; i < items.size(); i++) {
                final ItemState item = items.get(i);
                final int itemIndex = i;

                PropertyValuesHolder transitionX = PropertyValuesHolder.ofFloat(View.X, item.itemView.getX(), item.startX);
                PropertyValuesHolder transitionY = PropertyValuesHolder.ofFloat(View.Y, item.itemView.getY(), item.startY);
                PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1, 0);
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0);
                PropertyValuesHolder rotate = PropertyValuesHolder.ofFloat(View.ROTATION, -360);

                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(item.itemView, transitionX, transitionY, alpha, scaleX, scaleY, rotate);

                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                        item.itemView.setVisibility(View.GONE);
                        floatView.setAlpha(baseAlpha);
                        if (itemIndex == items.size() - 1) {
                            container.setVisibility(View.GONE);
                        }
                    }
                });
                animator.setDuration(250);
                animator.setStartDelay((items.size() - i) * 50);
                ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(floatView, View.ALPHA, 1, baseAlpha);
                animatorAlpha.setDuration(250);
                animatorAlpha.start();
                animator.start();

                animating = true;
            }
        }
    }

    /**
     * Runs 2 s after attach. In portrait, or when offsetX is 0, the ball moves to x = -width/2
     * (e.g. -60 for a 120 px ball); otherwise it moves to offsetX - width/2. It does nothing if
     * the ball was already released.
     */
    private void scheduleAlphaFade() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (floatView == null || floatView.getParent() == null || windowManager == null)
                    return;
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT || info.offsetX == 0)
                    layoutParams.x = 0 - floatView.getWidth() / 2;
                else
                    layoutParams.x = info.offsetX - floatView.getWidth() / 2;
                if (expanded || animating)
                    baseAlpha = 0.3f;
                else
                    floatView.setAlpha(0.3f);
                updateContainerLayout();

                windowManager.updateViewLayout(floatView, layoutParams);
            }
        }, 2000);
    }

    /**
     * Sub-button clicks go to the listener from setOnItemClickListener, if one is set. A ball
     * click toggles the menu unless the gesture moved.
     */
    @Override
    protected void onThrottledClick(View view) {
        switch (view.getId()) {
            case SUB_USER_ID:
            case SUB_DISMISS_ID:
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            case BALL_ID:
                if (dragged)
                    return;
                if (expanded)
                    collapse();
                else
                    expand();
                break;
        }
    }

    /**
     * Hides the container at once with no animation and clears expanded, leaving each item's own
     * visibility as it was; the next expand makes them visible again.
     */
    public void hide() {
        container.setVisibility(View.GONE);
        expanded = false;
        setBallVisibility(View.GONE);
    }

    /**
     * 移动到边缘
     */
    private void snapToEdge() {
        // Rotation and notch size are read again on each release, so a device turned since the
        // last drag is handled.
        rotation = windowManager.getDefaultDisplay().getRotation();
        if (config == null) {
            config = JsonUtils2.getInstance().fromJson(NotchUtils.getNotchInfo(context), DeviceScreenInfo.class);
        }

        int notchWidth = config.getNotchWidth(); // 缺口宽度
        screenCenterOffset = notchWidth;
        int notchHeight = config.getNotchHeight(); // 缺口高度
        edgeX = notchHeight;

        if (floatView == null || floatView.getParent() == null || windowManager == null)
            return;

        // The side is chosen by where the finger lifts: at or right of the middle gives RIGHT,
        // else LEFT. y comes from the finger's raw y minus its offset in the view.
        layoutParams.x = 0;
        layoutParams.y = (int) (rawTouchY - downY);
        if (rawTouchX >= screenWidth / 2) {
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        } else {
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        }

        if (layoutParams.y <= 0) {
            layoutParams.y = 0;
        } else if (layoutParams.y > screenHeight - floatView.getHeight() * 2) {
            layoutParams.y = 0;
            if (rawTouchX >= screenWidth / 2) {
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            } else {
                layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            }
        } else {
            // The band lines up with the notch on the side edge. With a height of 1080, a notch
            // width of 200 and a 120 px ball, it spans y 400 to 560. In rotation 90 on the left
            // half, or rotation 270 on the right half, x moves out by the notch height.
            if (layoutParams.y >= (screenHeight - notchWidth) / 2 - floatView.getHeight() / 3 && layoutParams.y <= (screenHeight - notchWidth) / 2 + notchWidth - floatView.getHeight() * 2 / 3) {
                if (rotation == Surface.ROTATION_90) {
                    if (rawTouchX <= screenWidth / 2) {
                        layoutParams.x = notchHeight;
                    }
                }

                if (rotation == Surface.ROTATION_270) {
                    if (rawTouchX >= screenWidth / 2) {
                        layoutParams.x = notchHeight;
                    }
                }
            }
        }

        // Records the final position in the shared GravityPosition. The container is updated
        // before the ball so both windows land together.
        info.offsetX = layoutParams.x;
        info.offsetY = layoutParams.y;
        info.gravity = layoutParams.gravity;
        updateContainerLayout();
        windowManager.updateViewLayout(floatView, layoutParams);

    }

    /**
     * Runs 1 s after a release. A ball at x 0 moves half off the edge; a ball pushed beside a
     * notch is placed half over edgeX instead. This relies on snapToEdge having already set x.
     */
    private void scheduleDelayedFade() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (floatView == null || floatView.getParent() == null || windowManager == null)
                    return;

                if (layoutParams.x == 0)
                    layoutParams.x = 0 - floatView.getWidth() / 2;
                else {
                    layoutParams.x = edgeX - floatView.getWidth() / 2;
                }

                if (expanded || animating)
                    baseAlpha = 0.3f;
                else
                    floatView.setAlpha(0.3f);
                updateContainerLayout();

                windowManager.updateViewLayout(floatView, layoutParams);

            }
        }, 1000);
    }

    /**
     * Gravity is forced to TOP|LEFT so x and y are plain screen coordinates: a raw touch at
     * (500,800) with an offset of (30,40) places the window at (470,760). The fields change even
     * when the view is detached.
     */
    private void updatePosition() {
        layoutParams.x = (int) (rawTouchX - downX);
        layoutParams.y = (int) (rawTouchY - downY);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        if (floatView == null || floatView.getParent() == null || windowManager == null)
            return;

        windowManager.updateViewLayout(floatView, layoutParams);
    }

    public void setBallVisibility(int visibility) {
        if (floatView != null) {
            floatView.setVisibility(visibility);
        }
    }

    /**
     * Both windows are removed only while the ball is still attached. The returned info holds the
     * last snapped gravity and offsets.
     */
    public GravityPosition release() {
        if (floatView != null && floatView.getParent() != null && windowManager != null) {
            windowManager.removeViewImmediate(floatView);
            floatView = null;
            windowManager.removeViewImmediate(container);
            container = null;
            items.clear();
        }

        if (layoutParams != null) {
            layoutParams.x = 0;
            layoutParams.y = 0;
        }

        if (windowManager != null)
            windowManager = null;

        return info;
    }

    /**
     * Reads the internal status_bar_height dimen by reflection and caches the pixel size; any
     * exception leaves 0, so a later call tries again.
     */
    private int getStatusBarHeight() {
        if (context == null)
            return 0;
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(obj);
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * Moves the ball window from its position on each animation frame and sets positioning while
     * it runs.
     */
    public class PositionAnimator implements Animator.AnimatorListener,
            ValueAnimator.AnimatorUpdateListener {
        ObjectAnimator moveAnimator;
        private Interpolator interpolator;
        private Position position;

        public PositionAnimator() {
            // Cubic ease-out, (x - 1)^3 + 1: 0 maps to 0, 0.5 to 0.875 and 1 to 1, so motion
            // starts fast and settles gently.
            interpolator = new Interpolator() {
                @Override
                public float getInterpolation(float x) {
                    float t = x - 1.0f;
                    return t * t * t + 1.0f;
                }
            };
        }

        private class Position {
            private float x;
            private float y;

            public float getX() {
                return x;
            }

            public float getY() {
                return y;
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            moveAnimator = null;
            position = null;
            positioning = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
            positioning = true;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The view is checked for attachment before updateViewLayout so a frame after release
            // does nothing.
            if (windowManager != null && layoutParams != null) {
                layoutParams.x = (int) position.getX();
                layoutParams.y = (int) position.getY();

                if (floatView == null || floatView.getParent() == null || windowManager == null)
                    return;
                windowManager.updateViewLayout(floatView, layoutParams);
            }
        }
    }

    /**
     * 触摸监听器
     */
    public class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (expanded || animating)
                return false;
            /**
             * rawX是触摸位置相对于屏幕的坐标，getX是相对于控件的坐标
             */
            float lastRawX = rawTouchX;
            // The previous raw position is saved before it is overwritten, so the MOVE branch can
            // compute a per-event delta.
            float lastRawY = rawTouchY;
            rawTouchX = event.getRawX();
            rawTouchY = event.getRawY();

            // Any touch brings the ball to full opacity until the next delayed fade.
            floatView.setAlpha(1f);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 相对于控件的坐标
                    downX = event.getX();
                    downY = event.getY() + touchOffsetY;
                    dragged = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The deltas are measured from the previous event's raw position. Once any
                    // movement is seen, dragged stays true until the next DOWN.
                    float moveX = event.getRawX() - lastRawX;
                    float moveY = event.getRawY() - lastRawY;

                    if (moveX != 0 || moveY != 0) {
                        dragged = true;
                    }

                    // Offsets reset to zero by an earlier UP or CANCEL are captured again from the
                    // first MOVE, in case no DOWN reached this listener.
                    if (downX == 0 && downY == 0) {
                        downX = event.getX();
                        downY = event.getY() + touchOffsetY;
                    }
                    // The window moves only when the in-view offset and the raw screen position
                    // differ by more than 50 px on either axis: an offset of (30,40) at raw
                    // (60,70) does not move it.
                    if (Math.abs(downY - rawTouchY) > 50 || Math.abs(downX - rawTouchX) > 50) {
                        updatePosition();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Snapping must come before the fade is scheduled, because the fade runnable
                    // reads the x that snapToEdge sets.
                    snapToEdge();
                    scheduleDelayedFade();

                    PositionAnimator controller = new PositionAnimator();

                    int left = layoutParams.x;
                    int top = layoutParams.y;
                    int right = layoutParams.x;
                    int bottom = layoutParams.y;

                    if (layoutParams.x + layoutParams.width < minX) {
                        left = minX - layoutParams.width;
                    }

                    if (layoutParams.x > maxX) {
                        right = maxX;
                    }

                    if (layoutParams.y + layoutParams.height < minY) {
                        top = minY - layoutParams.height;
                    }

                    if (layoutParams.y > maxY) {
                        bottom = maxY;
                    }

                    // Clearing the offsets lets the MOVE branch detect a gesture that arrives
                    // without its own DOWN.
                    downX = 0;
                    downY = 0;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    downX = 0;
                    downY = 0;
                    break;
            }
            return false;
        }
    }
}
