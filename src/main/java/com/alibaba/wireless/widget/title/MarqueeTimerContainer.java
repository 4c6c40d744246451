/*
 * Rotates hint rows vertically inside a ViewSwitcher, driven by a repeating HandlerTimer. Setting
 * an adapter installs its onCreateView as the switcher's factory and starts the timer. Each tick
 * fills the switcher's next view through onUpdateView with a rising index, then shows it. Window
 * visibility, focus and attach callbacks pause, resume or destroy the timer, so rotation runs only
 * while the view is shown and focused. setTimeInterval rebuilds the timer, and an interval of
 * Integer.MAX_VALUE stops advancing once two entries have been shown.
 */
package com.alibaba.wireless.widget.title;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.utils.HandlerTimer;

/**
 * 标题 marquee容器。
 */
public class MarqueeTimerContainer extends LinearLayout {

    private Context mContext;

    private LiveMarqueeAdapter mAadpter;
    private ViewSwitcher vsSwitch;

    /**
     * Null before the first start and after onTimerDestroy; onTimerStart then creates it with the
     * current timeInterval.
     */
    @Nullable
    protected HandlerTimer mTimer;
    private int timeInterval = 2000; // 默认间隔时间
    /**
     * Static, so a positive adapter animation time changes it for all containers. The animations
     * read it in onFinishInflate, so a later change applies only to containers inflated
     * afterwards.
     */
    private static int anim_duration = 500; // 动画时间

    private LayoutInflater mInflater;
    protected boolean mHasWindowFocus = true;// 场景是否在前台
    protected boolean mHasWindowDetached = false;// 场景是否已经销毁
    /**
     * Next index passed to the adapter, which wraps it modulo its entry count.
     */
    private int mgsIndexSel = 0;
    private Config config;



    public MarqueeTimerContainer(Context context) {
        super(context);
        init(context, null, -1);
    }

    public MarqueeTimerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public MarqueeTimerContainer(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.marquee_container,
                this);
        vsSwitch = findViewById(R.id.marq_switcher);
    }


    /**
     * 设置轮播内容适配器
     */
    public void setMarqueeAdapter(LiveMarqueeAdapter adapter) {
        if (mAadpter != adapter) {
            mAadpter = adapter;
         }
        // A null adapter is stored, but the existing views and timer are left as they were.
        if (mAadpter != null){
        initWithAdapter();
        }
    }

    /**
     * Needs an adapter set beforehand. It rebinds the switcher's next view with index 1 without
     * advancing the switcher.
     */
    public void setIconRed(){
        mAadpter.redIcon();
        View view = vsSwitch.getNextView();
        if (view == null) {
            return;
        }
        mAadpter.onUpdateView(view, 1);
    }

    public LiveMarqueeAdapter getAadpter() {
        return mAadpter;
    }

    /**
     * 设置轮播间隔
     */
    public void setTimeInterval(int timeInterval) {
        // The old timer is destroyed rather than paused because an existing timer keeps the
        // interval it was built with. The index is reset and the first entry is shown at once.
        this.timeInterval = timeInterval;
        onTimerStop();
        onTimerDestroy();
        mgsIndexSel = 0;
        onTicket();
        // Starts regardless of current window visibility or focus.
        mTimer = new HandlerTimer(timeInterval,new Runnable() {
            @Override
            public void run() {
                onTicket();
            }
        });
        mTimer.start();
    }

    /**
     * 设置轮播内容适配器
     */
    protected void initWithAdapter() {
        // ViewSwitcher.setFactory adds two child views immediately and allows at most two
        // children, so the old adapter's views must be removed first.
        onTimerStop();
        vsSwitch.removeAllViews();
        mInflater =  LayoutInflater.from(mContext);
        vsSwitch.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return mAadpter.onCreateView(mInflater, vsSwitch);
            }
        });
        // Only positive adapter values replace the interval. A timer that already exists keeps its
        // old interval, because onTimerStart reuses it.
        int time = mAadpter.getMarqueeTime();
        if(time > 0) {
            timeInterval = time;
        }
        int animTime = mAadpter.getMarqueeAnimationTime();
        if (animTime > 0) {
            anim_duration = animTime;
        }
        onTimerStart();
    }

    /**
     * 启动定时器
     */
    protected void onTimerStart() {
        // 未设置适配器，不启动
        if (mAadpter == null) {
            return;
        }
        // 初始化定时器
        if (mTimer == null) {
            // Reused when it already exists, so a new interval takes effect only after
            // onTimerDestroy.
            mTimer = new HandlerTimer(timeInterval,new Runnable() {
                @Override
                public void run() {
                    onTicket();
                }
            });
        }
        // 首次启动，立即显示第一条消息
        onTicket();
        // Every start also ticks once, so each resume through focus or visibility advances the
        // marquee by one extra step.
        mTimer.start();
    }

    /**
     * 停止定时器
     */
    protected void onTimerStop() {
        // Pausing keeps the timer object, so the next onTimerStart resumes it with the same
        // interval.
        if (mTimer != null) {
            mTimer.pause();
        }
    }

    /**
     * 停止定时器
     */
    protected void onTimerDestroy() {
        if (mTimer != null) {
            mTimer.stop();
            // 置为null，保证下次能够进入
            mTimer = null;
        }
    }

    /**
     * 更新控件内容
     */
    private void onTicket() {
       // With a MAX_VALUE interval, ticks are ignored once the index has passed 1 and data exists;
       // with empty or unset data they still run.
       if (mgsIndexSel > 1 && timeInterval == Integer.MAX_VALUE && mAadpter.getData() != null && mAadpter.getData().size() > 0) {
            return;
        }
        // Null until the adapter's factory has supplied the views.
        View view = vsSwitch.getNextView();
        if (view == null) {
            return;
        }
        // 更新控件
        mAadpter.onUpdateView(view, mgsIndexSel);
        mgsIndexSel++;
        // After Integer.MAX_VALUE increments the int wraps to a negative value, so it is reset to
        // 0 and the adapter's modulo starts from the first entry.
        if (mgsIndexSel < 0) {
            mgsIndexSel = 0;
            // 这种情况一般不会发生，index溢出了，在索引循环的时候再回到从第一页开始了
        }
        vsSwitch.showNext();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        int disPlacement = DisplayUtil.dipToPixel(34);
        Log.e("Home", "switch height : " + disPlacement);

        // The incoming view slides up from 34dp below and the outgoing view slides 34dp up, using
        // the duration current at inflation.
        TranslateAnimation animIn = new TranslateAnimation(0, 0, disPlacement, 0);
        animIn.setFillAfter(false);
        animIn.setDuration(anim_duration);
        vsSwitch.setInAnimation(animIn);

        TranslateAnimation animOut = new TranslateAnimation(0, 0, 0, -disPlacement);
        animOut.setFillAfter(false);
        animOut.setDuration(anim_duration);
        vsSwitch.setOutAnimation(animOut);
    }

    //视图可见变化监听
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Pauses when the window is hidden, and resumes only if the view is also shown and the
        // window has focus.
        if (visibility != VISIBLE) {
            onTimerStop();
            return;
        }

        if (isShown() && mHasWindowFocus ) {
            onTimerStart();
        }
    }

    //视图焦点改变监听
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Stored for the visibility callbacks, which also require focus before restarting.
        mHasWindowFocus = hasWindowFocus;
        if (isShown() && mHasWindowFocus) {
            onTimerStart();
        } else {
            onTimerStop();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (isShown() && mHasWindowFocus) {
            onTimerStart();
        } else {
            onTimerStop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHasWindowDetached = false;
        onTimerStart();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHasWindowDetached = true;
        // Destroys the timer instead of pausing it; onAttachedToWindow later builds a new one
        // through onTimerStart.
        onTimerDestroy();
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Forwarded only to the current adapter; an adapter set afterwards does not receive it.
     */
    public void setConfig(Config config) {
        this.config = config;
        if (mAadpter != null) {
            mAadpter.setConfig(config);
        }
    }
}
