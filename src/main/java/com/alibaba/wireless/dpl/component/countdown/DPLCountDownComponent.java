/*
 * Shows the time left until an end timestamp as one box per digit for hours, minutes and seconds,
 * with optional day boxes and an optional row of unit labels beneath. The constructor reads styled
 * attributes into fields and then calls initShow, which builds the number row and calls
 * validateModeType to add or remove the day boxes and the label row according to showDay and
 * showText. A HandlerTimer runs updateCountDownViewTime, which subtracts server time from endTime
 * and writes one digit into each box. Attach, detach, focus and visibility callbacks start and
 * stop that timer, and each setter both stores its value for views built later and applies it to
 * the views that already exist.
 */
package com.alibaba.wireless.dpl.component.countdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint.Style;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.uikit.utils.HandlerTimer;

import java.text.SimpleDateFormat;

public class DPLCountDownComponent extends LinearLayout {

    /**
     * Static, so this one LayoutParams instance is given to both the number row and the label row,
     * in every instance of this view.
     */
    public static final LayoutParams WRAP = new LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
    public static final LayoutParams MATCH = new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);

    /**
     * Called from updateCountDownViewTime on a tick where endTime has already passed; the timer is
     * stopped right after the call.
     */
    public static interface CountDownTimerListener {
        /**
         * When CountDown timer Did end;
         */
        public void onTimerDidEnd();
    }

    /** 8个时间的Field，分别为10天，1天，10小时，1小时，10分，1分，10秒，1秒 **/
    private TextView timed1; //10天
    private TextView timed2; //1天
    private TextView timeh1; //十小时
    private TextView timeh2; //一小时
    private TextView timem1; //十分
    private TextView timem2; //一分
    private TextView times1; //十秒
    private TextView times2; //一秒

    private SimpleDateFormat endTimeDataFormat;

    /**
     * Absolute end time in milliseconds, compared against TimeStampManager.getServerTime(); a
     * value of zero or below counts as unset, and getLastTime then reports zero.
     */
    private long endTime;

    /** 那4个时间单位 **/
    private TextView timeTypeD;
    private TextView timeTypeH;
    private TextView timeTypeM;
    private TextView timeTypeS;

    /** 时间分隔符的三个field **/
    private TextView splitdh; //天小时之间
    private TextView splithm; //小时分钟之间
    private TextView splitms; //分钟秒钟之间

    /** 同样，那三条时间分隔符 **/
    private TextView typeSplitdh; //天小时之间
    private TextView typeSplithm; //小时分钟之间
    private TextView typeSplitms; //分钟秒钟之间

    /** 时间数字部分ViewGroup **/
    private LinearLayout timeNumberContainer;
    /** 时间文字部分ViewGroup **/
    private LinearLayout timeTypeContainer;

    /**
     * Corner radius in pixels for the digit background; initShow sets it to 2dp and setShapeRadius
     * can replace it.
     */
    private int RADIUS = 0;

    /**
     * One drawable is shared as the background of every digit box, so a color or shape change
     * reaches all of them at once.
     */
    private ShapeDrawable shapeDrawable;

    private HandlerTimer mTimer;

    /**
     * Starts true so that a start request made before any focus callback is not blocked; the timer
     * only restarts when this is true and the view is shown.
     */
    private boolean mHasWindowFocus = true;

    private CountDownTimerListener mCountDownTimerListener = null;

    private int itemWidth;
    private int itemHeight;

    private float mTimeTextSize;
    private float mTimeTypeTextSize;
    private float mDaySplitTextSize;
    private float mTimeSplitTextSize;
    private int mTimeTextColor;
    private int mTimeTypeTextColor;
    private int mTimeBgColor;
    private int mDaySplitTextColor;
    private int mTimeSplitTextColor;

    private boolean showDay;

    private boolean showText;

    public DPLCountDownComponent(Context context) {
        this(context, null);
    }

    public DPLCountDownComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPLCountDownComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        setOrientation(VERTICAL);
        // Values come from the view's attributes, the defStyle attribute or the
        // Base_Widget_Design_DPLCountDown default style, in that order of precedence.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DPLCountDown,
                defStyle, R.style.Base_Widget_Design_DPLCountDown);
        itemWidth = a.getDimensionPixelSize(R.styleable.DPLCountDown_itemWidth, DisplayUtil.dipToPixel(14));
        itemHeight = a.getDimensionPixelSize(R.styleable.DPLCountDown_itemHeight, DisplayUtil.dipToPixel(20));
        // Each field is written only when the attribute resolves to a value; otherwise it keeps
        // its Java default (0, or false for showDay and showText), and views built later use those
        // defaults.
        if (a.hasValue(R.styleable.DPLCountDown_timeTextSize)) {
            mTimeTextSize = a.getDimensionPixelSize(R.styleable.DPLCountDown_timeTextSize, 20);
        }
        if (a.hasValue(R.styleable.DPLCountDown_timeTypeTextSize)) {
            mTimeTypeTextSize = a.getDimensionPixelSize(R.styleable.DPLCountDown_timeTypeTextSize, 20);
        }
        if (a.hasValue(R.styleable.DPLCountDown_daySplitTextSize)) {
            mDaySplitTextSize = a.getDimensionPixelSize(R.styleable.DPLCountDown_daySplitTextSize, 20);
        }
        if (a.hasValue(R.styleable.DPLCountDown_timeSplitTextSize)) {
            mTimeSplitTextSize = a.getDimensionPixelSize(R.styleable.DPLCountDown_timeSplitTextSize, 20);
        }
        if (a.hasValue(R.styleable.DPLCountDown_timeTextColor)) {
            mTimeTextColor = a.getColorStateList(R.styleable.DPLCountDown_timeTextColor).getDefaultColor();
        }
        if (a.hasValue(R.styleable.DPLCountDown_timeTypeTextColor)) {
            mTimeTypeTextColor = a.getColorStateList(R.styleable.DPLCountDown_timeTypeTextColor).getDefaultColor();
        }
        if (a.hasValue(R.styleable.DPLCountDown_timeBgColor)) {
            mTimeBgColor = a.getColorStateList(R.styleable.DPLCountDown_timeBgColor).getDefaultColor();
        }
        if (a.hasValue(R.styleable.DPLCountDown_daySplitColor)) {
            mDaySplitTextColor = a.getColorStateList(R.styleable.DPLCountDown_daySplitColor).getDefaultColor();
        }
        if (a.hasValue(R.styleable.DPLCountDown_timeSplitColor)) {
            mTimeSplitTextColor = a.getColorStateList(R.styleable.DPLCountDown_timeSplitColor).getDefaultColor();
        }
        if (a.hasValue(R.styleable.DPLCountDown_showDay)) {
            showDay = a.getBoolean(R.styleable.DPLCountDown_showDay, false);
        }
        if (a.hasValue(R.styleable.DPLCountDown_showTimeType)) {
            showText = a.getBoolean(R.styleable.DPLCountDown_showTimeType, false);
        }
        a.recycle();
        // Runs only after every attribute is read, because the view builders use the size, color
        // and flag fields.
        initShow();
    }

    public void initShow() {
        timeNumberContainer = new LinearLayout(getContext());
        timeNumberContainer.setGravity(Gravity.CENTER_VERTICAL);
        timeNumberContainer.setOrientation(HORIZONTAL);
        timeNumberContainer.setLayoutParams(WRAP);
        timeNumberContainer.setBackgroundColor(Color.TRANSPARENT);

        //开始准备layout中需要用到的资源
        RADIUS = DisplayUtil.dipToPixel(2);
        shapeDrawable = new ShapeDrawable();
        shapeDrawable.setShape(createShape());
        shapeDrawable.getPaint().setColor(mTimeBgColor);
        shapeDrawable.getPaint().setStyle(Style.FILL);
        //初始化所有的控件

        validateModeType();

        timeh1 = createTimeTextView();
        timeh2 = createTimeTextView();
        ((LinearLayout.LayoutParams) timeh2.getLayoutParams()).rightMargin = 0;
        timem1 = createTimeTextView();
        timem2 = createTimeTextView();
        ((LinearLayout.LayoutParams) timem2.getLayoutParams()).rightMargin = 0;
        times1 = createTimeTextView();
        times2 = createTimeTextView();
        ((LinearLayout.LayoutParams) times2.getLayoutParams()).rightMargin = 0;

        splithm = createSTextView(false);
        splitms = createSTextView(false);

        timeNumberContainer.addView(timeh1);
        timeNumberContainer.addView(timeh2);
        timeNumberContainer.addView(splithm);
        timeNumberContainer.addView(timem1);
        timeNumberContainer.addView(timem2);
        timeNumberContainer.addView(splitms);
        timeNumberContainer.addView(times1);
        timeNumberContainer.addView(times2);
        // Inserted at index 0 so the number row sits above any label row that validateModeType
        // already appended, given the vertical orientation.
        addView(timeNumberContainer, 0);

        // In the layout editor no timer or date formatter is created; endTimeDataFormat stays
        // null.
        if (isInEditMode()) {
            //如果是Edit状态的话，就不建立
        } else {
            mTimer = getTimer();

                /* 倒计时所需要的时间格式 */
            endTimeDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    }

    /**
     * 校验那四个字的样式
     */
    private void validateModeType() {
        if (showText) {
            buildTimeTypeView();
        } else {
            if (timeTypeContainer != null) {
                removeView(timeTypeContainer);
                timeTypeContainer = null;
            }
        }

        //增加天时间的view
        if (showDay) {
            if (timed1 == null) {
                timed1 = createTimeTextView();
                timeNumberContainer.addView(timed1, 0);

            }
            if (timed2 == null) {
                timed2 = createTimeTextView();
                ((LinearLayout.LayoutParams) timed2.getLayoutParams()).rightMargin = 0;
                timeNumberContainer.addView(timed2, 1);
            }
            if (splitdh != null) {
                timeNumberContainer.removeView(splitdh);
                splitdh = null;
            }
            // Recreated on every call so its text follows the current showText. Without labels it
            // reads "天" in the day style; with labels it is a ":" in the time style, because the
            // label row already supplies the day word.
            splitdh = createSTextView(!showText);
            timeNumberContainer.addView(splitdh, 2);

        } else {
            if (timed1 != null) {
                timeNumberContainer.removeView(timed1);
                timed1 = null;
            }
            if (timed2 != null) {
                timeNumberContainer.removeView(timed2);
                timed2 = null;
            }
            if (splitdh != null) {
                timeNumberContainer.removeView(splitdh);
                splitdh = null;
            }
        }
    }

    /**
     * The width is two digit widths plus the 2dp right margin of the first digit, so each label
     * spans exactly the digit pair above it and its centered text lines up with that pair.
     */
    private TextView createTimeTypeTextView() {
        TextView typeW = new TextView(getContext());
        typeW.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeTypeTextSize);
        typeW.setTextColor(mTimeTypeTextColor);
        typeW.setEllipsize(TruncateAt.END);
        typeW.setSingleLine();
        typeW.setGravity(Gravity.CENTER);
        LayoutParams lp1 = new LayoutParams(itemWidth * 2 + DisplayUtil.dipToPixel(2), LayoutParams.WRAP_CONTENT);
        typeW.setLayoutParams(lp1);
        return typeW;
    }


    private TextView createTimeTextView() {
        TextView tv = new TextView(getContext());
        tv.setBackgroundDrawable(shapeDrawable);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeTextSize);
        tv.setTextColor(mTimeTextColor);
        tv.setText("0");
        tv.setEllipsize(TruncateAt.END);
        tv.setSingleLine();
        tv.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        layoutParams1.rightMargin = DisplayUtil.dipToPixel(2);
        tv.setLayoutParams(layoutParams1);
        return tv;
    }

    /**
     * isDay picks the text, size, color and margin: "天" with 4dp margins on each side, or ":" with
     * 2dp. The height matches the parent so the separator centers vertically against the digit
     * boxes.
     */
    private TextView createSTextView(boolean isDay) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, isDay ? mDaySplitTextSize : mTimeSplitTextSize);
        tv.setText(isDay ? "天" : ":");
        tv.setTextColor(isDay ? mDaySplitTextColor : mTimeSplitTextColor);
        tv.setEllipsize(TruncateAt.END);
        tv.setSingleLine();
        tv.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.leftMargin = DisplayUtil.dipToPixel(isDay ? 4 : 2);
        lp.rightMargin = lp.leftMargin;
        tv.setLayoutParams(lp);
        return tv;
    }

    private void buildTimeTypeView() {
        if (timeTypeContainer != null) {
            // An existing label row is emptied and refilled rather than replaced, so it keeps its
            // position in this view.
            timeTypeContainer.removeAllViewsInLayout();
        } else {
            timeTypeContainer = new LinearLayout(getContext());
            addView(timeTypeContainer);
        }

        timeTypeContainer.setGravity(Gravity.CENTER_VERTICAL);
        timeTypeContainer.setOrientation(HORIZONTAL);
        timeTypeContainer.setLayoutParams(WRAP);
        timeTypeContainer.setBackgroundColor(Color.TRANSPARENT);

        //添加那四个字
        if (showDay) {
            timeTypeD = createTimeTypeTextView();
            timeTypeD.setText("天");
            timeTypeContainer.addView(timeTypeD);

            typeSplitdh = createSTextView(false);
            // The label row contains invisible copies of the ":" separators. INVISIBLE still takes
            // up space, so each label stays under its digit pair.
            typeSplitdh.setVisibility(View.INVISIBLE);
            timeTypeContainer.addView(typeSplitdh);
        }

        timeTypeH = createTimeTypeTextView();
        timeTypeH.setText("时");
        timeTypeContainer.addView(timeTypeH);

        typeSplithm = createSTextView(false);
        typeSplithm.setVisibility(View.INVISIBLE);
        timeTypeContainer.addView(typeSplithm);

        timeTypeM = createTimeTypeTextView();
        timeTypeM.setText("分");
        timeTypeContainer.addView(timeTypeM);

        typeSplitms = createSTextView(false);
        typeSplitms.setVisibility(View.INVISIBLE);
        timeTypeContainer.addView(typeSplitms);

        timeTypeS = createTimeTypeTextView();
        timeTypeS.setText("秒");
        timeTypeContainer.addView(timeTypeS);
    }

    public HandlerTimer getTimer() {
        if (mTimer == null) {
            // Created lazily with the value 1000 and a Runnable that redraws the digits.
            // onDetachedFromWindow nulls the field, so a later call builds a new timer.
            mTimer = new HandlerTimer(1000, new Runnable() {

                @Override
                public void run() {
                    updateCountDownViewTime();
                }
            });
        }
        return mTimer;
    }

    public void setEndTime(long time) {
        endTime = time;
        updateCountDownViewTime();
    }

    public void setListener(CountDownTimerListener listener) {
        mCountDownTimerListener = listener;
    }

    public void releaseListener() {
        mCountDownTimerListener = null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    /**
     * On any exception, including the null formatter in edit mode, endTime becomes 0, and the
     * redraw then shows all zeros.
     */
    public void setyyyyMMddHHmmssEndTime(String time) {
        try {
            endTime = endTimeDataFormat.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            endTime = 0;
        }
        updateCountDownViewTime();
    }


    /**
     * Returns the signed remainder; it is negative once server time passes endTime, and exactly 0
     * when endTime is unset.
     */
    public long getLastTime() {
        if (endTime <= 0) {
            return 0;
        }
        long now = TimeStampManager.getServerTime();
        return endTime - now;
    }

    /**
     * A remainder of zero or more is split into units and then into tens and ones digits. A
     * negative remainder leaves every digit at 0 and goes to the end-of-countdown branch. An unset
     * endTime gives exactly 0, so it shows zeros without notifying the listener.
     */
    public void updateCountDownViewTime() {
        long remain = getLastTime();

        int d1 = 0, d2 = 0, h1 = 0, h2 = 0, f1 = 0, f2 = 0, m1 = 0, m2 = 0;
        if (remain >= 0) {//剩余的时间>=0
            long deltamms = remain;

            // Each step takes the whole units out and keeps the rest. For example, 93,784,000 ms
            // gives 1 day, leaves 7,384,000 for 2 hours, then 184,000 for 3 minutes, then 4,000
            // for 4 seconds.
            long days = deltamms / (24 * 60 * 60 * 1000);

            deltamms = deltamms - (days * 24 * 60 * 60 * 1000);
            long hours = deltamms / (60 * 60 * 1000);

            deltamms = deltamms - (hours * 60 * 60 * 1000);
            long minutes = deltamms / (60 * 1000);

            deltamms = deltamms - (minutes * 60 * 1000);
            long seconds = deltamms / 1000;

            // Without day boxes, the days are folded into hours; the example above shows 26:03:04.
            // At 100 hours or more, such as 4 days 5 hours (101 hours), the display is held at
            // 99:59:59 because there are only two hour boxes.
            if (!showDay) {
                hours = days * 24 + hours;
                if (hours >= 100) {
                    //如果不允许显示天，则最多显示99小时59分59秒
                    hours = 99;
                    minutes = 59;
                    seconds = 59;
                }
            } else {
                //获取天的十位和个位
                d1 = (int) (days / 10);
                d2 = (int) (days % 10);
            }

            //获取小时的十位和个位
            h1 = (int) (hours / 10);
            h2 = (int) (hours % 10);
            //获取分钟的十位和个位
            f1 = (int) (minutes / 10);
            f2 = (int) (minutes % 10);
            //获取秒的十位和个位
            m1 = (int) (seconds / 10);
            m2 = (int) (seconds % 10);
        } else {
            //倒计时已结束：通知监听者并停止计时，全部显示0
            if (mCountDownTimerListener != null) {
                mCountDownTimerListener.onTimerDidEnd();
                getTimer().stop();
            }
        }

        // The day boxes are null whenever showDay is off, and all boxes are null before initShow
        // finishes building them, so every write is guarded.
        if (timed1 != null) {
            timed1.setText(d1 + "");
        }
        if (timed2 != null) {
            timed2.setText(d2 + "");
        }

        if (timeh1 != null) {
            timeh1.setText(h1 + "");
        }
        if (timeh2 != null) {
            timeh2.setText(h2 + "");
        }

        if (timem1 != null) {
            timem1.setText(f1 + "");
        }
        if (timem2 != null) {
            timem2.setText(f2 + "");
        }

        if (times1 != null) {
            times1.setText(m1 + "");
        }
        if (times2 != null) {
            times2.setText(m2 + "");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // getTimer rebuilds the timer if a previous detach nulled it, so re-attaching resumes the
        // countdown.
        getTimer().start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The timer is stopped and dropped, and the listener is cleared as well. A caller that
        // re-attaches this view must call setListener again to get onTimerDidEnd.
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
        releaseListener();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The focus flag is stored first so the visibility callbacks below can also read it.
        mHasWindowFocus = hasWindowFocus;
        if (mTimer != null) {
            if (isShown() && mHasWindowFocus) {
                mTimer.start();
            } else {
                mTimer.stop();
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The timer stops whenever the window is not VISIBLE. It restarts only if the view is also
        // shown and the window has focus; otherwise the timer is left as it is.
        if (visibility != View.VISIBLE) {
            if (mTimer != null) {
                mTimer.stop();
            }
        } else {
            if (mTimer != null) {
                if (isShown() && mHasWindowFocus) {
                    mTimer.start();
                }
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (mTimer != null) {
            // Runs when this view or an ancestor changes visibility. isShown checks the whole
            // ancestor chain, so hiding any parent stops the timer.
            if (isShown() && mHasWindowFocus) {
                mTimer.start();
            } else {
                mTimer.stop();
            }
        }
    }

    /**
     * Set showDay
     *
     * @param showDay
     */
    public void setShowDay(boolean showDay) {
        this.showDay = showDay;
        // The boxes are added or removed first, and then the redraw fills in or re-splits the
        // digits. Turning days off folds them into the hours.
        validateModeType();
        updateCountDownViewTime();
    }

    /**
     * Set if use text to descript time type
     *
     * @param showText
     */
    public void setShowText(boolean showText) {
        this.showText = showText;
        // validateModeType builds or removes the label row, and it also recreates splitdh so the
        // day separator switches between "天" and ":".
        validateModeType();
        updateCountDownViewTime();
    }

    /**
     * Set time text color
     *
     * @param mTimeTextColor
     */
    public void setTimeTextColor(int mTimeTextColor) {
        // The stored color is used for digit boxes created later, such as day boxes added by
        // setShowDay.
        this.mTimeTextColor = mTimeTextColor;

        if (timed1 != null)
            timed1.setTextColor(mTimeTextColor);
        if (timed2 != null)
            timed2.setTextColor(mTimeTextColor);

        if (timeh1 != null)
            timeh1.setTextColor(mTimeTextColor);
        if (timeh2 != null)
            timeh2.setTextColor(mTimeTextColor);

        if (timem1 != null)
            timem1.setTextColor(mTimeTextColor);
        if (timem2 != null)
            timem2.setTextColor(mTimeTextColor);

        if (times1 != null)
            times1.setTextColor(mTimeTextColor);
        if (times2 != null)
            times2.setTextColor(mTimeTextColor);
    }

    /**
     * Set time type text color
     *
     * @param timeTypeTextColor
     */
    public void setTimeTypeTextColor(int timeTypeTextColor) {
        this.mTimeTypeTextColor = timeTypeTextColor;
        if (timeTypeD != null) {
            timeTypeD.setTextColor(timeTypeTextColor);
        }

        if (timeTypeH != null) {
            timeTypeH.setTextColor(timeTypeTextColor);
        }

        if (timeTypeM != null) {
            timeTypeM.setTextColor(timeTypeTextColor);
        }

        if (timeTypeS != null) {
            timeTypeS.setTextColor(timeTypeTextColor);
        }
    }

    /**
     * Only splitdh is updated. It uses the day style only while labels are hidden, but this color
     * is applied to it either way; validateModeType reuses the stored value when it recreates
     * splitdh.
     */
    public void setDaySplitTextColor(int mDaySplitTextColor) {
        this.mDaySplitTextColor = mDaySplitTextColor;
        if (splitdh != null) {
            splitdh.setTextColor(mDaySplitTextColor);
        }
    }

    public void setTimeSplitTextColor(int mTimeSplitTextColor) {
        this.mTimeSplitTextColor = mTimeSplitTextColor;
        if (splithm != null) {
            splithm.setTextColor(mTimeSplitTextColor);
        }
        if (splitms != null) {
            splitms.setTextColor(mTimeSplitTextColor);
        }
    }

    /**
     * Set time bg color
     *
     * @param beijing
     */
    public void setTimeBgColor(int beijing) {
        this.mTimeBgColor = beijing;
        // Changes the paint of the shared drawable, so every digit box picks up the color,
        // including boxes created later.
        shapeDrawable.getPaint().setColor(beijing);


    }

    /**
     * Set time type text size
     *
     * @param timeTypeTxtSize
     */
    public void setTimeTypeTextSize(float timeTypeTxtSize) {
        // The invisible separators in the label row are left out here. They follow the separator
        // size setters instead.
        this.mTimeTypeTextSize = timeTypeTxtSize;
        if (timeTypeD != null) {
            timeTypeD.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTypeTxtSize);
        }
        if (timeTypeH != null) {
            timeTypeH.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTypeTxtSize);
        }
        if (timeTypeM != null) {
            timeTypeM.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTypeTxtSize);
        }
        if (timeTypeS != null) {
            timeTypeS.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTypeTxtSize);
        }
    }

    /**
     * Set time text size
     *
     * @param timeTxtSize
     */
    public void setTimeTextSize(float timeTxtSize) {
        this.mTimeTextSize = timeTxtSize;
        if (timed1 != null)
            timed1.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTxtSize);
        if (timed2 != null)
            timed2.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTxtSize);

        if (timeh1 != null)
            timeh1.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTxtSize);
        if (timeh2 != null)
            timeh2.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTxtSize);

        if (timem1 != null)
            timem1.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTxtSize);
        if (timem2 != null)
            timem2.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTxtSize);

        if (times1 != null)
            times1.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTxtSize);
        if (times2 != null)
            times2.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTxtSize);
    }

    /**
     * Also resizes the invisible label-row separator so the labels stay aligned with a resized day
     * separator.
     */
    public void setDaySplitTextSize(float mDaySplitTextSize) {
        this.mDaySplitTextSize = mDaySplitTextSize;
        if (splitdh != null) {
            splitdh.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDaySplitTextSize);
        }
        if (typeSplitdh != null) {
            typeSplitdh.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDaySplitTextSize);
        }
    }

    public void setTimeSplitTextSize(float mTimeSplitTextSize) {
        this.mTimeSplitTextSize = mTimeSplitTextSize;
        if (splithm != null) {
            splithm.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeSplitTextSize);
        }
        if (splitms != null) {
            splitms.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeSplitTextSize);
        }
        if (typeSplithm != null) {
            typeSplithm.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeSplitTextSize);
        }
        if (typeSplitms != null) {
            typeSplitms.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeSplitTextSize);
        }
    }

    /**
     * Set item size
     *
     * @param itemW
     * @param itemH
     */
    public void setItemSize(int itemW, int itemH) {

        // The existing LayoutParams objects are changed in place, and the new sizes are kept for
        // boxes created later.
        this.itemWidth = itemW;
        this.itemHeight = itemH;

        if (timed1 != null) {
            timed1.getLayoutParams().width = itemW;
            timed1.getLayoutParams().height = itemH;
        }
        if (timed2 != null) {
            timed2.getLayoutParams().width = itemW;
            timed2.getLayoutParams().height = itemH;
        }

        if (timeh1 != null) {
            timeh1.getLayoutParams().width = itemW;
            timeh1.getLayoutParams().height = itemH;
        }
        if (timeh2 != null) {
            timeh2.getLayoutParams().width = itemW;
            timeh2.getLayoutParams().height = itemH;
        }

        if (timem1 != null) {
            timem1.getLayoutParams().width = itemW;
            timem1.getLayoutParams().height = itemH;
        }
        if (timem2 != null) {
            timem2.getLayoutParams().width = itemW;
            timem2.getLayoutParams().height = itemH;
        }

        if (times1 != null) {
            times1.getLayoutParams().width = itemW;
            times1.getLayoutParams().height = itemH;
        }
        if (times2 != null) {
            times2.getLayoutParams().width = itemW;
            times2.getLayoutParams().height = itemH;
        }

        // Same formula as createTimeTypeTextView, so each label keeps spanning its digit pair
        // after a resize.
        int typeW = itemW * 2 + DisplayUtil.dipToPixel(2);

        if (timeTypeD != null) {
            timeTypeD.getLayoutParams().width = typeW;
        }

        if (timeTypeH != null) {
            timeTypeH.getLayoutParams().width = typeW;
        }

        if (timeTypeM != null) {
            timeTypeM.getLayoutParams().width = typeW;
        }

        if (timeTypeS != null) {
            timeTypeS.getLayoutParams().width = typeW;
        }
    }

    /**
     * RoundRectShape takes an x and y radius for each of the four corners, which makes eight
     * values. With no inset rectangle, the result is a solid rounded rectangle.
     */
    private Shape createShape() {
        float[] shapeRadius = new float[8];
        shapeRadius[0] = RADIUS;
        shapeRadius[1] = RADIUS;
        shapeRadius[2] = RADIUS;
        shapeRadius[3] = RADIUS;
        shapeRadius[4] = RADIUS;
        shapeRadius[5] = RADIUS;
        shapeRadius[6] = RADIUS;
        shapeRadius[7] = RADIUS;
        RoundRectShape shape = new RoundRectShape(shapeRadius, null,
                null);
        return shape;
    }

    /**
     * Swaps the shape on the shared drawable, so the new radius applies to all digit boxes
     * together.
     */
    public void setShapeRadius(int r) {
        RADIUS = r;
        shapeDrawable.setShape(createShape());
    }
}
