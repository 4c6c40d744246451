/*
 * Shows a floating bar whose content is rendered from a URL by CTSnackBarLayout, with display
 * turns granted by the CTSnackbarManager singleton. Callers configure the bar through the fluent
 * setters and call show(), which merges the URL's parsed parameters into the options and starts
 * rendering. When rendering finishes, the render listener pulls the rendered data, reads extInfo
 * and showType, and asks the manager to show the bar. The manager calls back through
 * mManagerCallback, which posts to the main-thread sHandler so that showView and hideView always
 * run on the main looper. Swipes, slide-outs, DismissSnackBarEvent posts on the private bus, and
 * detaching from the window all end in hideView or onViewHidden, which report to the manager and
 * then notify the registered callbacks in reverse order.
 */
package com.alibaba.wireless.cybertron.snack;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;
import com.alibaba.wireless.cybertron.component.container.CTContainerComponent;
import com.alibaba.wireless.cybertron.event.DismissSnackBarEvent;
import com.alibaba.wireless.rehoboam.report.UserActionReportHelper;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.ut.DataTrack;
import com.google.android.material.behavior.SwipeDismissBehavior;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class for lightweight feedback messages that will appear on screen.
 */
public class CTBaseSnackBar<B extends CTBaseSnackBar<B>> {
    /**
     * Log tag, also used by the default BaseCallback implementations.
     */
    private static final String TAG = "CTBaseSnackBar";
    /**
     * mDuration is never initialised, so a bar whose duration() is not called starts with 0, which
     * equals LENGTH_LONG.
     */
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    /**
     * Required before show(). Its query parameters vibrator, sound and isAppPush are read again in
     * showView.
     */
    private String mUrl;
    private Map<String, String> mOptions;
    private int mDuration;
    /**
     * Together with mUrl and mManagerCallback, identifies this bar in every CTSnackbarManager
     * call.
     */
    private String mUuid;

    private final ViewGroup mTargetParent;
    private final Context mContext;
    private final CTSnackBarLayout mView;
    private final ContentViewCallback mContentViewCallback;
    /**
     * Created lazily by addCallback. Null means no callback was ever added, and every notify loop
     * checks for that.
     */
    private List<BaseCallback<B>> mCallbacks;
    /**
     * Set only when the rendered component is a DinamicUIComponent and not a container. It
     * supplies the parameters for the expose, close and autoDismiss reports.
     */
    private DinamicUIComponent dinamicUIComponent;
    /**
     * The extInfo object of the rendered data. It stays null when the data is null or has no such
     * key.
     */
    private JSONObject payloadInfo;
    private static final String KEY_EXT_INFO = "extInfo";

    /**
     * A bus owned by this instance and handed to the layout, so DismissSnackBarEvent posts from
     * inside the rendered content reach onEvent. It is registered only while the view is attached
     * to a window.
     */
    private final EventBus mBus = new EventBus();

    /**
     * Both the channel the manager uses to drive this bar and the identity token passed to every
     * manager call. Each method only posts a message, so showView and hideView run on the main
     * thread whatever thread the manager calls from.
     */
    final CTSnackbarManager.Callback mManagerCallback = new CTSnackbarManager.Callback() {
        @Override
        public void show() {
            sHandler.sendMessage(sHandler.obtainMessage(MSG_SHOW, CTBaseSnackBar.this));
        }

        @Override
        public void dismiss(int event) {
            sHandler.sendMessage(sHandler.obtainMessage(MSG_DISMISS, event, 0, CTBaseSnackBar.this));
        }
    };

    /**
     * Shared by all instances and bound to the main looper. message.obj carries the bar to act on,
     * and arg1 carries the dismiss event.
     */
    static final Handler sHandler;
    static final int MSG_SHOW = 0;
    static final int MSG_DISMISS = 1;

    private SoundPool mSoundPool;

    static {
        sHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case MSG_SHOW:
                        ((CTBaseSnackBar<?>) message.obj).showView();
                        return true;
                    case MSG_DISMISS:
                        ((CTBaseSnackBar<?>) message.obj).hideView(message.arg1);
                        return true;
                }
                // Any other message code is left unhandled.
                return false;
            }
        });
    }

    /**
     * Source-only marker limiting duration values to the three LENGTH constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LENGTH_INDEFINITE, LENGTH_SHORT, LENGTH_LONG})
    public @interface Duration {
    }

    /**
     * Delegates with no URL. url() must be called before show(), or show() throws.
     */
    protected CTBaseSnackBar(@NonNull final ViewGroup parent) {
        this(parent, null);
    }

    protected CTBaseSnackBar(@NonNull final ViewGroup parent, @Nullable String url) {
        this(parent, url, null);
    }

    /**
     * The layout is created here, so getView() returns a non-null view before show() is ever
     * called. The content callback created here does nothing.
     */
    protected CTBaseSnackBar(@NonNull final ViewGroup parent, @Nullable String url, @Nullable Map<String, String> options) {
        mTargetParent = parent;
        mContentViewCallback = new ContentViewCallback() {
            @Override
            public void animateContentIn(int delay, int duration) {
            }

            @Override
            public void animateContentOut(int delay, int duration) {
            }
        };
        mContext = parent.getContext();
        mUrl = url;
        mOptions = options;
        mView = new CTSnackBarLayout(mContext);
        mView.setEventBus(mBus);
        // A slide-out calls hideView directly with MANUAL rather than going through the manager's
        // dismiss. The manager still hears of it through onViewHidden, and the close report is
        // sent.
        mView.setSlideOutListener(new CTSnackBarLayout.SlideOutListener() {
            @Override
            public void slideOut() {
                CTBaseSnackBar.this.hideView(BaseCallback.DISMISS_EVENT_MANUAL);
                DataTrack.getInstance().customEvent("", "scrollClose");
            }
        });
    }

    /**
     * Each fluent setter returns this cast unchecked to B. The cast holds only when the subclass
     * declares itself as B.
     */
    public B url(String url) {
        mUrl = url;
        return (B) this;
    }

    public B uuid(String uuid) {
        mUuid = uuid;
        return (B) this;
    }

    public B options(Map<String, String> options) {
        mOptions = options;
        return (B) this;
    }

    /**
     * Used only when the rendered data's showType is 0 or absent.
     */
    public B duration(int duration) {
        mDuration = duration;
        return (B) this;
    }

    @Duration
    public int getDuration() {
        return mDuration;
    }

    public Context getContext() {
        return mContext;
    }

    public CTSnackBarLayout getView() {
        return mView;
    }

    /**
     * Throws when the URL is null or empty. Otherwise it fills the options and starts rendering,
     * and nothing is queued with the manager until the render listener reports. The caller's
     * options map is changed in place.
     */
    public void show() {
        if (TextUtils.isEmpty(mUrl)) {
            throw new IllegalArgumentException("Url can not be null.");
        }
        if (mOptions == null) {
            mOptions = new HashMap<>();
        }
        if (!mOptions.containsKey("URL")) {
            // mUrl is known non-empty here, so a missing "URL" key is always filled with it.
            if (!TextUtils.isEmpty(mUrl)) {
                mOptions.put("URL", mUrl);
            }
        }
        // The parsed entries are merged last, so any key they share with the caller's options
        // takes the parsed value.
        mOptions.putAll(LayoutProtocolUrlParse.parse(mUrl));

        mView.renderByUrl("float", mUrl, mOptions);
        // The listener decides whether the bar is queued at all (onComponentFinish) or reported as
        // an error (onProtocolFinish).
        mView.addRenderListener(new CTSnackBarLayout.RenderListener() {
            @Override
            public void onComponentFinish(boolean success, @Nullable RocUIComponent component) {
                // For a container, the first element of its list data is the payload. A null or
                // empty list gives null.
                if (component instanceof CTContainerComponent) {

                    JSONArray array = ((CTContainerComponent) component).getListData();
                    JSONObject object = null;

                    if (array == null || array.size() <= 0) {
                        object = null;
                    } else {
                        JSONArray originalData = array;
                        object = originalData.getJSONObject(0);
                    }
                    handlerComponentRenderFinish(success, object);
                } else if (component != null && component.mRocComponent != null) {
                    handlerComponentRenderFinish(success, component.mRocComponent.getOriginalData());
                    if (component instanceof DinamicUIComponent) {
                        dinamicUIComponent = (DinamicUIComponent) component;
                    }
                } else {
                    // A null component, or one without mRocComponent, still passes on the success
                    // flag, with no payload.
                    handlerComponentRenderFinish(success, null);
                }
            }

            @Override
            public void onProtocolFinish(boolean success, String error, String errorMsg) {
                // A protocol failure only notifies onError. A success does nothing here, because
                // queuing waits for onComponentFinish.
                if (!success) {
                    onError(error, errorMsg);
                }
            }
        });
    }

    /**
     * Derives the display length: a nonzero "showType" in the payload wins over mDuration. For
     * example, showType 3000 queues the bar with 3000, while an absent key reads as 0 and falls
     * back to mDuration. A null payload makes getIntValue throw, which the catch absorbs, leaving
     * 0.
     */
    private void handlerComponentRenderFinish(boolean success, JSONObject originalData) {
        if (originalData != null) {
            payloadInfo = originalData.getJSONObject(KEY_EXT_INFO);
        }

        int showTime = 0;
        try {
            showTime = originalData.getIntValue("showType");
        } catch (Exception e) {
            //ignore
        }
        // A failed render never reaches the manager and only fires onNoShow on the callbacks.
        if (success) {
            int duration = showTime;
            if (duration == 0) {
                duration = mDuration;
            }
            // From here the manager decides when to call mManagerCallback.show().
            CTSnackbarManager.getInstance().show(mUuid, mUrl, duration, mManagerCallback);
        } else {
            onNoShow();
        }
    }


    /**
     * Removes nothing synchronously. The manager is asked to dismiss, and the view is hidden later
     * when MSG_DISMISS is handled.
     */
    public void dismiss() {
        dispatchDismiss(BaseCallback.DISMISS_EVENT_MANUAL);
    }

    void dispatchDismiss(int event) {
        CTSnackbarManager.getInstance().dismiss(mUuid, mUrl, mManagerCallback, event);
    }

    /**
     * A null callback is ignored even though the parameter is marked NonNull. The same callback
     * added twice sits in the list twice and is notified twice.
     */
    @NonNull
    public B addCallback(@NonNull BaseCallback<B> callback) {
        if (callback == null) {
            return (B) this;
        }
        if (mCallbacks == null) {
            mCallbacks = new ArrayList<>();
        }
        mCallbacks.add(callback);
        return (B) this;
    }

    @NonNull
    public B removeCallback(@NonNull BaseCallback<B> callback) {
        if (callback == null) {
            return (B) this;
        }
        if (mCallbacks == null) {
            return (B) this;
        }
        mCallbacks.remove(callback);
        return (B) this;
    }

    /**
     * Both this and isShownOrQueued ask isCurrent with the same arguments, so they always agree.
     */
    public boolean isShown() {
        return CTSnackbarManager.getInstance().isCurrent(mUuid, mUrl, mManagerCallback);
    }

    public boolean isShownOrQueued() {
        return CTSnackbarManager.getInstance().isCurrent(mUuid, mUrl, mManagerCallback);
    }

    /**
     * Runs on the main thread via MSG_SHOW. For example, "vibrator=200" vibrates for 200 ms. The
     * value must be an integer string, because parseInt throws on anything else.
     */
    final void showView() {
        Uri uri = Uri.parse(mUrl);
        if (uri.getQueryParameter("vibrator") != null) {
            int vibrator = Integer.parseInt(uri.getQueryParameter("vibrator"));
            Vibrator vib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (vib != null) {
                vib.vibrate(vibrator);
            }
        }
        // Only the exact value "true" enables sound. Each call builds a new SoundPool, and
        // playback starts only when loading of R.raw.push completes.
        if ("true".equals(uri.getQueryParameter("sound"))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA).build();
                mSoundPool = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(audioAttributes).build();
            } else {
                mSoundPool = new SoundPool(60, AudioManager.STREAM_MUSIC, 8);
            }
            int id = mSoundPool.load(mContext, R.raw.push, 1);
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    mSoundPool.play(id, 1, 1, 1, 0, 1.0F);
                }
            });
        }
        // This is the only place shouldAnimate is set, and it is never reset. Once a URL with
        // isAppPush=true is shown, later shows and hides of this instance also animate.
        if ("true".equals(uri.getQueryParameter("isAppPush"))) {
            shouldAnimate = true;
        }
        // Ties bus registration to window attachment. If the view is detached while the manager
        // still considers it current, onViewHidden(HOST_DESTROY) is posted so that the manager and
        // the callbacks learn the bar is gone.
        mView.setOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!mBus.isRegistered(CTBaseSnackBar.this)) {
                    mBus.register(CTBaseSnackBar.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (mBus.isRegistered(CTBaseSnackBar.this)) {
                    mBus.unregister(CTBaseSnackBar.this);
                }
                if (CTBaseSnackBar.this.isShownOrQueued()) {
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onViewHidden(BaseCallback.DISMISS_EVENT_HOST_DESTROY);
                        }
                    });
                }
            }
        });

        // Adds the view only when it has no parent, so a repeated showView does not add it twice.
        if (mView.getParent() == null) {
            final ViewGroup.LayoutParams lp = mView.getLayoutParams();
            // Under a CoordinatorLayout, the bar gets swipe-to-dismiss from start to end. It
            // starts fading at 10% of its width and is fully faded at 60%.
            if (lp instanceof CoordinatorLayout.LayoutParams) {
                final CoordinatorLayout.LayoutParams clp = (CoordinatorLayout.LayoutParams) lp;
                final CTBaseSnackBar.Behavior behavior = new CTBaseSnackBar.Behavior();
                behavior.setStartAlphaSwipeDistance(0.1f);
                behavior.setEndAlphaSwipeDistance(0.6f);
                behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
                behavior.setListener(new SwipeDismissBehavior.OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        // The view is hidden first, so the later hideView sees it not VISIBLE and
                        // skips the exit animation.
                        view.setVisibility(View.GONE);
                        dispatchDismiss(BaseCallback.DISMISS_EVENT_SWIPE);
                    }

                    @Override
                    public void onDragStateChanged(int state) {
                        // While the bar is being dragged or settling, the manager's timeout is
                        // paused. It is restored once the bar is idle again.
                        switch (state) {
                            case SwipeDismissBehavior.STATE_DRAGGING:
                            case SwipeDismissBehavior.STATE_SETTLING:
                                CTSnackbarManager.getInstance().pauseTimeout(mManagerCallback);
                                break;
                            case SwipeDismissBehavior.STATE_IDLE:
                                CTSnackbarManager.getInstance().restoreTimeoutIfPaused(mManagerCallback);
                                break;
                        }
                    }
                });
                clp.setBehavior(behavior);
                clp.insetEdge = Gravity.BOTTOM;
            } else if (lp == null) {
                // With no layout params, the bar fills the parent with bottom gravity. Params of
                // any other non-null type are left unchanged.
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                flp.gravity = Gravity.BOTTOM;
                mView.setLayoutParams(flp);
            }

            mTargetParent.addView(mView);
        }

        if (ViewCompat.isLaidOut(mView)) {
            if (shouldAnimate()) {
                // If animations are enabled, animate it in
                animateViewIn();
            } else {
                // Otherwise, just call the onShown() method
                onViewShown();
            }
        } else {
            // The view hasn't been laid out yet, so we can't animate it in
            // Instead we will just call onViewShown() below once the view
            // has been laid out
            // Add a OnLayoutChangeListener to the SnackbarLayout so that we can
            // get notified when the height/layout has changed
            mView.setOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom) {
                    // Now that we're laid out, remove the listener
                    mView.setOnLayoutChangeListener(null);
                    if (shouldAnimate()) {
                        animateViewIn();
                    } else {
                        onViewShown();
                    }
                }
            });
        }
    }

    /**
     * The push-in animation's interpolator and duration are replaced with
     * FAST_OUT_SLOW_IN_INTERPOLATOR and 500. The manager hears onShown only when the animation
     * ends.
     */
    void animateViewIn() {
        Animation animation = AnimationUtils.loadAnimation(mView.getContext(), R.anim.design_push_in);
        animation.setInterpolator(FAST_OUT_SLOW_IN_INTERPOLATOR);
        animation.setDuration(ANIMATION_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onViewShown();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing
            }
        });

        mView.startAnimation(animation);
    }

    /**
     * onViewHidden, and with it the removal from the parent, waits for the push-out animation to
     * end.
     */
    private void animateViewOut(final int event) {
        Animation animation = AnimationUtils.loadAnimation(mView.getContext(), R.anim.design_push_out);
        animation.setInterpolator(FAST_OUT_SLOW_IN_INTERPOLATOR);
        animation.setDuration(ANIMATION_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onViewHidden(event);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing
            }
        });

        mView.startAnimation(animation);
    }

    /**
     * The exit animation runs only when animations are on and the view is still VISIBLE. The
     * report below is sent at once, before any animation ends.
     */
    final void hideView(int event) {
        if (shouldAnimate() && mView.getVisibility() == View.VISIBLE) {
            animateViewOut(event);
        } else {
            // If animations aren't enabled, just call onViewHidden()
            onViewHidden(event);
        }

        // Report parameters come from the nested "data" object when present, otherwise from the
        // whole component data. They stay empty when no DinamicUIComponent was rendered.
        JSONObject param = new JSONObject();
        if (dinamicUIComponent != null && dinamicUIComponent.getData() != null) {
            if (dinamicUIComponent.getData().get("data") != null) {
                param.putAll((Map) dinamicUIComponent.getData().getJSONObject("data"));
            } else {
                param.putAll((Map) dinamicUIComponent.getData());
            }
        }
        // Only TIMEOUT and MANUAL dismissals are reported. Swipe, host-destroy and other events
        // send nothing.
        if (event == BaseCallback.DISMISS_EVENT_TIMEOUT) {
            UserActionReportHelper.report(mUrl, UserActionReportHelper.EventType.autoDismiss, param);
        } else if (event == BaseCallback.DISMISS_EVENT_MANUAL) {
            UserActionReportHelper.report(mUrl, UserActionReportHelper.EventType.close, param);
        }
    }

    /**
     * The manager is told first, then the callbacks. The expose report goes out at once if the
     * data already says isMatch; otherwise the check is repeated when the DX render finishes. A
     * null payload also takes the deferred path.
     */
    void onViewShown() {
        CTSnackbarManager.getInstance().onShown(mUuid, mUrl, mManagerCallback);
        if (mCallbacks != null) {
            // Notify the callbacks. Do that from the end of the list, so that if a callback added another in its onShown, we won't
            // call the new one
            for (int i = mCallbacks.size() - 1; i >= 0; i--) {
                mCallbacks.get(i).onShown((B) this);
            }
        }
        if (dinamicUIComponent != null) {

            if (dinamicUIComponent.getData() != null && checkFloatViewShow(dinamicUIComponent.getData())) {
                JSONObject param = new JSONObject();
                if (dinamicUIComponent.getData().get("data") != null) {
                    param.putAll((Map) dinamicUIComponent.getData().getJSONObject("data"));
                } else {
                    param.putAll((Map) dinamicUIComponent.getData());
                }
                UserActionReportHelper.report(mUrl, UserActionReportHelper.EventType.expose, param);
            } else {
                dinamicUIComponent.setDxRenderListener(new DinamicUIComponent.DXRenderListener() {
                    @Override
                    public void onRenderFinish(long costTime) {
                        if (checkFloatViewShow(dinamicUIComponent.getData())) {
                            JSONObject param = new JSONObject();
                            if (dinamicUIComponent.getData().get("data") != null) {
                                param.putAll((Map) dinamicUIComponent.getData().getJSONObject("data"));
                            } else {
                                param.putAll((Map) dinamicUIComponent.getData());
                            }
                            UserActionReportHelper.report(mUrl, UserActionReportHelper.EventType.expose, param);
                        }
                    }
                });
            }

        }
    }

    /**
     * Reads the isMatch flag, taking it from the nested "data" object when the top level has none.
     */
    private boolean checkFloatViewShow(DinamicComponentData data) {
        // For {"data":{"isMatch":true}} the result is true. For
        // {"isMatch":false,"data":{"isMatch":true}} the top-level false wins. Null data gives
        // false.
        if (data != null) {
            if (data.get("data") instanceof JSONObject && !data.containsKey("isMatch")) {
                return data.getJSONObject("data").getBooleanValue("isMatch");
            } else {
                return data.getBooleanValue("isMatch");
            }
        }
        return false;
    }

    /**
     * The order is manager, callbacks, then view removal, so callbacks still see the view
     * attached. A null or non-ViewGroup parent leaves the view where it is.
     */
    void onViewHidden(int event) {
        // First tell the SnackbarManager that it has been dismissed
        CTSnackbarManager.getInstance().onDismissed(mUuid, mUrl, mManagerCallback);
        if (mCallbacks != null) {
            // Notify the callbacks. Do that from the end of the list, so that if a callback added another in its onDismissed, we won't
            // call the new one
            for (int i = mCallbacks.size() - 1; i >= 0; i--) {
                mCallbacks.get(i).onDismissed((B) this, event);
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // Hide the view before removing it
            mView.setVisibility(View.GONE);
        }
        // Finally, remove ourself from the view and target hierarchy
        ViewParent parent = mView.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            group.removeView(mView);
        }
    }

    /**
     * Runs only on a protocol failure during show(). The bar was never queued with the manager, so
     * nothing is dismissed.
     */
    void onError(String error, String errorMsg) {
        if (mCallbacks != null) {
            // Notify the callbacks. Do that from the end of the list, so that if a callback added another in its onError, we won't
            // call the new one
            for (int i = mCallbacks.size() - 1; i >= 0; i--) {
                mCallbacks.get(i).onError((B) this, error, errorMsg);
            }
        }
    }

    /**
     * Runs when component rendering reports failure. As with onError, the manager never hears of
     * this bar.
     */
    void onNoShow() {
        if (mCallbacks != null) {
            // Notify the callbacks. Do that from the end of the list, so that if a callback added another in its onNoShow, we won't
            // call the new one
            for (int i = mCallbacks.size() - 1; i >= 0; i--) {
                mCallbacks.get(i).onNoShow((B) this);
            }
        }
    }

    /**
     * False unless a shown URL carried isAppPush=true.
     */
    boolean shouldAnimate() {
        return shouldAnimate;
    }

    /**
     * Interpolator to use for entrance and exit of the snack bar.
     */
    static final Interpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInInterpolator();
    /**
     * Duration of entrance and exit animations.
     */
    static final int ANIMATION_DURATION = 500;
    /**
     * Duration of the fade out animation, which is used when being swiped.
     */
    static final int ANIMATION_FADE_DURATION = 180;
    /**
     * Defaults to false, so without isAppPush the bar appears and disappears without animation.
     */
    private boolean shouldAnimate;

    /**
     * Delivered on the main thread, and only while the view is attached. The dismissal goes
     * through the manager with the event's own dismiss type.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DismissSnackBarEvent event) {
        dispatchDismiss(event.getDismissType());
    }

    /**
     * Null until a successful render supplies a payload containing extInfo.
     */
    public JSONObject getPayloadInfo() {
        return payloadInfo;
    }

    /**
     * A callback class for {@link CTBaseSnackBar}.
     *
     * @param <B> {@link CTBaseSnackBar} or its subclass.
     */
    public abstract static class BaseCallback<B> {
        /**
         * Source-only marker for the six dismiss event codes below.
         */
        @IntDef({DISMISS_EVENT_SWIPE, DISMISS_EVENT_ACTION, DISMISS_EVENT_TIMEOUT,
                DISMISS_EVENT_MANUAL, DISMISS_EVENT_CONSECUTIVE, DISMISS_EVENT_HOST_DESTROY})
        @Retention(RetentionPolicy.SOURCE)
        public @interface DismissEvent {
        }

        /**
         * In this class SWIPE comes from the swipe behavior, MANUAL from dismiss() and slide-out,
         * and HOST_DESTROY from window detach. Other codes arrive only as values passed to
         * dispatchDismiss or hideView.
         */
        public static final int DISMISS_EVENT_SWIPE = 0;
        public static final int DISMISS_EVENT_ACTION = 1;
        public static final int DISMISS_EVENT_TIMEOUT = 2;
        public static final int DISMISS_EVENT_MANUAL = 3;
        public static final int DISMISS_EVENT_CONSECUTIVE = 4;
        public static final int DISMISS_EVENT_HOST_DESTROY = 5;

        /**
         * Called when the given {@link CTBaseSnackBar} has been dismissed, either through a time-out,
         * having been manually dismissed, or an action being clicked.
         *
         * @param snackBar The {@link CTBaseSnackBar} which has been dismissed.
         * @param event    The event which caused the dismissal. One of either: {@link
         *                 #DISMISS_EVENT_SWIPE}, {@link #DISMISS_EVENT_ACTION}, {@link
         *                 #DISMISS_EVENT_TIMEOUT}, {@link #DISMISS_EVENT_MANUAL}, {@link
         *                 #DISMISS_EVENT_CONSECUTIVE} or {@link #DISMISS_EVENT_HOST_DESTROY}.
         * @see CTBaseSnackBar#dismiss()
         */
        public void onDismissed(B snackBar, @DismissEvent int event) {
            // The default implementations only log, so subclasses override just the notifications
            // they need.
            Log.d(TAG, "onDismissed event = " + event);
        }

        /**
         * Called when the given {@link CTBaseSnackBar} has been shown.
         *
         * @param snackBar The {@link CTBaseSnackBar} which has been shown.
         * @see CTBaseSnackBar#show()
         */
        public void onShown(B snackBar) {
            Log.d(TAG, "onShown ");
        }

        /**
         * Called when the given {@link CTBaseSnackBar} has error happened.
         *
         * @param snackBar The {@link CTBaseSnackBar} on which the error happened.
         * @param error    error
         * @see CTBaseSnackBar#show()
         */
        public void onError(B snackBar, String error, String errorMsg) {
            Log.d(TAG, "onError error = " + error + " | errorMsg = " + errorMsg);
        }

        /**
         * Called when rendering fails and the bar is never queued. It also has no documentation
         * tag like the others.
         */
        public void onNoShow(B snackBar) {
            Log.d(TAG, "onNoShow ");
        }

    }

    /**
     * Hooks for animating the inner content. The instance this class creates in its constructor
     * does nothing.
     */
    public interface ContentViewCallback {

        /**
         * Animate the content in from its hidden state.
         *
         * <p>This method should only animate properties that don't impact layout, e.g. alpha,
         * translationX, and translationY.
         *
         * @param delay    How long till the animation should begin in milliseconds.
         * @param duration How long the animation should last in milliseconds.
         */
        void animateContentIn(int delay, int duration);

        /**
         * Animate the content out to its hidden state.
         *
         * <p>This method should only animate properties that don't impact layout, e.g. alpha,
         * translationX, and translationY.
         *
         * @param delay    How long till the animation should begin in milliseconds.
         * @param duration How long the animation should last in milliseconds.
         */
        void animateContentOut(int delay, int duration);
    }

    /**
     * The {@link Behavior} of this layout is specialized for more fine-grained control over
     * swipe-to-dismiss than {@link SwipeDismissBehavior} by itself.
     */
    final class Behavior extends SwipeDismissBehavior<CTSnackBarLayout> {

        /**
         * An inner, non-static class, so it reaches mManagerCallback of the bar that created it.
         * Only a CTSnackBarLayout child can be swiped away.
         */
        @Override
        public boolean canSwipeDismissView(View child) {
            return child instanceof CTSnackBarLayout;
        }

        @Override
        public boolean onInterceptTouchEvent(CoordinatorLayout parent, CTSnackBarLayout child,
                                             MotionEvent event) {
            // A touch down inside the bar pauses the manager's timeout, and up or cancel restores
            // it. super still decides whether to intercept, so swiping keeps working.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (parent.isPointInChildBounds(child, (int) event.getX(), (int) event.getY())) {
                        CTSnackbarManager.getInstance().pauseTimeout(mManagerCallback);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    CTSnackbarManager.getInstance().restoreTimeoutIfPaused(mManagerCallback);
                    break;
                default:
                    break;
            }
            return super.onInterceptTouchEvent(parent, child, event);
        }

    }

    /**
     * The listener type accepted by mView's setter in showView. It is declared here with its own
     * signature rather than reusing View's listener interfaces.
     */
    interface OnAttachStateChangeListener {
        void onViewAttachedToWindow(View v);

        void onViewDetachedFromWindow(View v);
    }

    /**
     * Passed to mView's setter in showView. The listener there removes itself on its first call,
     * so it fires only once per show.
     */
    interface OnLayoutChangeListener {
        void onLayoutChange(View view, int left, int top, int right, int bottom);
    }
}
