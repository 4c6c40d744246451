/*
 * A ViewGroup that turns a list of words into single-line grey TextView tags and wraps them left
 * to right into rows, up to mMaxLine rows. setWord or setMaxLine rebuilds the children through
 * initViews. Android's measure pass then computes the height, hides tags past the last row and
 * reports overflow. The layout pass places the tags and reports the index where it stopped. Both
 * passes apply the same wrap test with mTagSpace and mLineSpace, so they stop at the same child.
 * Taps forward the tag's position and its word from mWords.
 */
package com.alibaba.mro.search.input.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

public class SearchTagView extends ViewGroup {

    public static interface OnTagClickListener {
        void onTagClick(int position, String tag);
    }

    public static interface OnTagLongClickListener {
        void onTagLongClick(int position, String tag);
    }

    public static interface OnLayoutFinishListener {
        void onLayoutFinish(int num);
    }

    public static interface OnCountOverListener {
        void onCountOver(boolean isCountOver);  //当控件数量超过限定数时回调
    }

    private float mLineSpace; // 行之间的间距
    private float mTagSpace; // 标签之间的间距

    /**
     * 当前控件展示的最大行数
     */
    private int mMaxLine = 2;

    private OnLayoutFinishListener mLayoutFinishListener;
    private OnTagClickListener mTagClickListener;
    private OnTagLongClickListener mTagLongClickListener;
    private OnCountOverListener mCountOverListener;

    /**
     * Matches the children index for index after initViews; click handlers and removeOtherView
     * look up words and views by position in it.
     */
    protected List<String> mWords;

    public SearchTagView(Activity context) {
        super(context);
        init(null);
    }

    public SearchTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // With null attrs, from the Activity constructor, both spacings take the default of 16 px.
        TypedArray array = this.getContext().obtainStyledAttributes(attrs, R.styleable.SearchTagView);
        // 属性下标：0 为行间距，1 为标签间距
        mLineSpace = array.getDimension(0, 16);
        mTagSpace = array.getDimension(1, 16);

        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set here is always overwritten by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int maxWidth = width - getPaddingLeft() - getPaddingRight();
        int childCount = this.getChildCount();
        int x = 0;
        int line = 0;

        int y = 0;
        int rowMaxHeight = 0;
        boolean isOver = false;   //是否超过可展示范围
        for (int index = 0; index < childCount; index++) {
            final View child = this.getChildAt(index);

            this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Holds only this child's height, not a running maximum; every tag from createTextView
            // has the same fixed height, so it equals the row height.
            rowMaxHeight = child.getMeasuredHeight();
            // 判断宽度是否够用
            if (x + child.getMeasuredWidth() + mTagSpace > maxWidth) {
                // A tag too wide even for an empty row moves y down, but it does not count toward
                // mMaxLine.
                if (x == 0) { // 如果宽度不够用，而且x等于0，则换行
                    y += child.getMeasuredHeight() + mLineSpace;
                    x = 0;
                } else {
                    // 换行需要换行的行数加1
                    line++;
                    if (line >= mMaxLine) {  //如果到达最大行数之后，不再继续往下布局
                        isOver = true;
                        // Hides only the children after index; the overflowing child itself stays
                        // visible but is never placed by onLayout.
                        removeOtherView(index);
                        if (null != mCountOverListener) {
                            // Fires on every measure pass that overflows, and measure can run
                            // several times, so the listener may be called repeatedly.
                            mCountOverListener.onCountOver(isOver);
                        }
                        break;
                    }
                    y += child.getMeasuredHeight() + mLineSpace;
                    x = (int) (child.getMeasuredWidth() + mTagSpace);
                }
            } else {
                x += child.getMeasuredWidth() + mTagSpace;
            }
        }

        // The false result is also reported on every non-overflowing pass.
        if (!isOver && null != mCountOverListener){
            mCountOverListener.onCountOver(isOver);
        }

        // y so far counts only the rows above the current one; for two 30 px rows with line
        // spacing 16 this gives 46 + 30 = 76.
        if (x > 0) { // 处理最后一个状态
            y += rowMaxHeight;
        }

        // 如果子View的个数等于0，则高和宽都设置为0
        if (childCount == 0) {
            // An empty tag list collapses the view to zero size.
            this.setMeasuredDimension(0, 0);
        } else if ((modeHeight == MeasureSpec.AT_MOST || modeHeight == MeasureSpec.UNSPECIFIED)) {
            // 宽度精确，高度不精确
            this.setMeasuredDimension(width, y + getPaddingTop() + getPaddingBottom());
        } else {
            // An EXACTLY height spec is used as given, even if the rows need more or less space.
            this.setMeasuredDimension(width, height);
        }
    }

    /**
     * 从指定位置开始移除后面所有的View
     */
    private void removeOtherView(int postion) {
        // Starts one past the overflowing child; when it is the last word, nothing needs hiding.
        if (++postion >= mWords.size()) {
            return;
        }
        for (int i = postion; i < mWords.size(); i++) {
            View view = getChildAt(i);
            if (null != view) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x; // 布局的左边坐标
        int y; // 布局的上方的坐标
        int rowMaxHeight = 0; // 行最大高度
        // Uses the measured width so wrapping matches onMeasure.
        int maxWidth = this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight(); // 最大宽度
        int childCount = this.getChildCount();

        if (childCount == 0) {
            return;
        }

        y = getPaddingTop();
        x = getPaddingLeft();
        int line = 0;
        for (int index = 0; index < childCount; index++) {
            final View child = this.getChildAt(index);
            rowMaxHeight = child.getMeasuredHeight();

            int width = child.getMeasuredWidth();

            // 判断是否需要换行
            if (x - getPaddingLeft() + width + mTagSpace > maxWidth && x != getPaddingLeft()) {
                // The x != left padding guard keeps an oversized tag on the current row instead of
                // wrapping before it.
                x = getPaddingLeft();
                y += rowMaxHeight + mLineSpace;
                rowMaxHeight = child.getMeasuredHeight();
                line++;
                // The listener receives the index of the first tag not placed, which equals the
                // number of tags shown; if every tag fits, it is never called.
                if (line >= mMaxLine) { // 达到需要展示的最大行数后，跳出循环
                    if (null != mLayoutFinishListener) {
                        mLayoutFinishListener.onLayoutFinish(index);
                    }
                    return;
                }
            }

            child.layout(x, y, x + width, y + rowMaxHeight);
            x += width + mTagSpace;
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Lets children inflated from XML carry margin params; onMeasure and onLayout do not read
        // the margins.
        return new MarginLayoutParams(this.getContext(), attrs);
    }

    public void setWord(List<String> words) {
        this.setWord(words, 2);
    }

    public void setWord(List<String> words, int maxLine) {
        // Keeps the caller's list itself, so clear() later empties that same list.
        mWords = words;
        mMaxLine = maxLine;
        initViews();
    }

    public void setMaxLine(int maxLine) {
        mMaxLine = maxLine;
        // Rebuilding also restores tags that a previous measure pass set to GONE.
        initViews();
    }

    private void initViews() {
        // Old children must go first so child indices line up with mWords positions.
        removeAllViews();
        if (mWords == null) {
            return;
        }
        int len = mWords.size();
        for (int i = 0; i < len; i++) {
            final int position = i;
            View view = createTextView(mWords.get(i));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTagClickListener != null) {
                        mTagClickListener.onTagClick(position, mWords.get(position));
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mTagLongClickListener != null) {
                        mTagLongClickListener.onTagLongClick(position, mWords.get(position));
                    }
                    // Returning true consumes the long press, so the click listener does not fire
                    // too.
                    return true;
                }
            });
            addView(view);
        }
    }

    private View createTextView(String text) {
        TextView tv = new TextView(getContext());
        // The added spaces together with the 10 px padding widen each tag around its text.
        tv.setText("  " + text + "  ");
        tv.setBackgroundColor(0xfff8f8f8);
        tv.setPadding(10, 0, 10, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(13);
        tv.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPixel(30)));
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setSingleLine(true);
        return tv;
    }

    public void clear() {
        if (mWords != null) {
            mWords.clear();
            initViews();
        }
    }

    public void setLayoutFinishListener(OnLayoutFinishListener layoutFinishListener) {
        mLayoutFinishListener = layoutFinishListener;
    }

    public void setTagClickListener(OnTagClickListener listener) {
        mTagClickListener = listener;
    }

    public void setTagLongClickListener(OnTagLongClickListener listener) {
        mTagLongClickListener = listener;
    }

    public void setCountOverListener(OnCountOverListener countOverListener) {
        mCountOverListener = countOverListener;
    }
}
