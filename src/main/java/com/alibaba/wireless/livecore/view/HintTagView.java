/*
 * Lays out one tappable TextView per string in rows that wrap, up to a maximum number of rows.
 * setWord or setMaxLine stores the list and the limit, then initViews rebuilds the children.
 * onMeasure walks the children with the same width test as onLayout to size the height and hide
 * later views once the limit is reached, and onLayout then positions them. Both passes share
 * mTagSpace and mLineSpace, and the optional listeners report taps, long presses, whether the
 * limit was hit, and how many tags were placed.
 */
package com.alibaba.wireless.livecore.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

public class HintTagView extends ViewGroup {
    /**
     * Same list object the caller passed to setWord; click handlers read it at tap time and
     * clear() empties it.
     */
    protected List<String> mWords;
    private OnLayoutFinishListener mLayoutFinishListener;
    private OnTagClickListener mTagClickListener;
    private OnTagLongClickListener mTagLongClickListener;
    private OnCountOverListener mCountOverListener;
    /**
     * Vertical gap between rows; mTagSpace is the horizontal gap added after every tag. Both are
     * in pixels and default to 16 when the attribute is absent.
     */
    private float mLineSpace;
    private float mTagSpace;
    /**
     * Row cap; setWord(words) replaces this default of 5 with 10.
     */
    private int mMaxLine = 5;

    public HintTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HintTagView(Activity context) {
        super(context);
        init(null);
    }

    /**
     * A null attrs is accepted here, so the Activity constructor also gets the default spacings.
     */
    private void init(AttributeSet attrs) {
        TypedArray ta;
        ta = getContext().obtainStyledAttributes(attrs, R.styleable.HintTagView);
        mLineSpace = ta.getDimension(R.styleable.HintTagView_line_space, 16);
        mTagSpace = ta.getDimension(R.styleable.HintTagView_tag_space, 16);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int maxHeight = 0;                      //存最大高度
        int cWidth = 0;                         //子View针对当前行宽度
        int itemHeight = 0;                     //item高度
        boolean removeFlag = false;
        int childCount = getChildCount();
        int horizontalCount = 0;                //已换行的行数
        for (int i = 0; i < childCount; i++) {
            View itemView = getChildAt(i);
            measureChild(itemView, widthMeasureSpec, heightMeasureSpec);
            itemHeight = itemView.getMeasuredHeight();
            // The gap is counted after every tag, so a tag fits only if its width plus mTagSpace
            // stays within maxWidth. Example: maxWidth 300, gap 16, tags 100 wide and 27 high:
            // cWidth goes to 116, then 232; the third tag would reach 348, so it wraps, maxHeight
            // becomes 43 and cWidth 116; the final row then adds 27, giving 70.
            if ((cWidth + itemView.getMeasuredWidth() + mTagSpace) > maxWidth) {
                // cWidth stays 0 after an oversized tag, so the next tag starts a new row;
                // horizontalCount is not advanced in this case.
                if (cWidth == 0) {
                    //单个子View超出行宽，单独占一行
                    maxHeight = (int) (maxHeight + itemView.getMeasuredHeight() + mLineSpace);
                } else {
                    //换行
                    horizontalCount++;
                    // Reaching mMaxLine means this tag would open a row past the cap, so later
                    // tags are hidden and measuring stops; maxHeight covers only the rows kept.
                    if (horizontalCount >= mMaxLine) {
                        removeOtherView(i);
                        removeFlag = true;
                        // The listener is called on every measure pass: with true here, or with
                        // false after the loop.
                        if (mCountOverListener != null) {
                            mCountOverListener.onCountOver(true);
                        }
                        break;
                    }
                    // Adds a row height plus gap as each new row opens; the last row's height is
                    // added after the loop without a gap.
                    maxHeight = (int) (maxHeight + itemView.getMeasuredHeight() + mLineSpace);
                    cWidth = (int) (itemView.getMeasuredWidth() + mTagSpace);
                }
            } else {
                //设置宽度累加
                cWidth = (int) (cWidth + itemView.getMeasuredWidth() + mTagSpace);
            }
        }
        if (!removeFlag && mCountOverListener != null) {
            mCountOverListener.onCountOver(false);
        }
        // cWidth is still 0 only when the last tag overflowed alone, and that tag's height was
        // already counted.
        if (cWidth > 0) {
            maxHeight = maxHeight + itemHeight;
        }
        if (childCount == 0) {
            setMeasuredDimension(0, 0);
        } else {
            // Wrap-content style modes take the computed height plus padding; EXACTLY keeps the
            // parent's height. The width always takes the spec size.
            if ((heightMode == MeasureSpec.AT_MOST) || (heightMode == MeasureSpec.UNSPECIFIED)) {
                setMeasuredDimension(widthSize, maxHeight + getPaddingTop() + getPaddingBottom());
            } else {
                setMeasuredDimension(widthSize, heightSize);
            }
        }
    }

    /**
     * Sets GONE on the children after startIndex, counting up to the word list size; nothing
     * happens when startIndex is the last word.
     */
    private void removeOtherView(int startIndex) {
        if (startIndex + 1 >= mWords.size()) {
            return;
        }
        for (int i = startIndex + 1; i < mWords.size(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        // Right edge of the padded content area, so the wrap test matches the maxWidth used in
        // onMeasure.
        int maxWidth = getMeasuredWidth() - getPaddingRight();
        int startTop = getPaddingTop();
        int startLeft = getPaddingLeft();
        int widthViewLine = 0;
        int childTop = startTop;
        int childRight = startLeft;
        int processCount = 0;
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            int childBottom = childAt.getMeasuredHeight();
            int childWidth = childAt.getMeasuredWidth();
            // Wraps only when the row already holds a tag, so an oversized tag is placed alone at
            // the left edge. The new row's top adds this tag's height plus mLineSpace.
            if ((childRight + childWidth + mTagSpace) > maxWidth && childRight != getPaddingLeft()) {
                childRight = getPaddingLeft();
                childTop = (int) (childTop + childBottom + mLineSpace);
                childBottom = childAt.getMeasuredHeight();
                widthViewLine++;
                // At the cap, the remaining children stay unplaced and the listener receives how
                // many were laid out; it is not called when every tag fits.
                if (widthViewLine >= mMaxLine) {
                    if (mLayoutFinishListener != null) {
                        mLayoutFinishListener.onLayoutFinish(processCount);
                    }
                    return;
                }
            }
            childAt.layout(childRight, childTop, childRight + childWidth,
                    childTop + childBottom);
            childRight = (int) (childRight + childWidth + mTagSpace);
            processCount++;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams.
        return new MarginLayoutParams(getContext(), attrs);
    }

    public void setWord(List<String> words) {
        // Uses a cap of 10 rows.
        setWord(words, 10);
    }

    public void setWord(List<String> words, int mMaxLine) {
        this.mWords = words;
        this.mMaxLine = mMaxLine;
        initViews();
    }

    public void setMaxLine(int maxLine) {
        this.mMaxLine = maxLine;
        initViews();
    }

    /**
     * Rebuilds all children from scratch; a null list leaves the view empty.
     */
    private void initViews() {
        removeAllViews();
        if (mWords == null) {
            return;
        }
        int count = mWords.size();
        for (int i = 0; i < count; i++) {
            View view = createTextView(mWords.get(i));
            // Each tag keeps its own index, and its text is read from mWords when it is tapped.
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTagClickListener != null) {
                        mTagClickListener.onTagClick(position, mWords.get(position));
                    }
                }
            });

            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mTagLongClickListener != null) {
                        mTagLongClickListener.onTagLongClick(position, mWords.get(position));
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });
            addView(view);
        }
    }

    /**
     * setBackground(Drawable) exists from API 16, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private View createTextView(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_input_hint_tag));
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(13);
        // Width wraps the text; the height is fixed at 27dp, converted to pixels.
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPixel(27)));
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setSingleLine(true);
        return textView;
    }

    /**
     * Empties the caller's list and removes all tags; does nothing if no list was set.
     */
    public void clear() {
        if (mWords != null) {
            mWords.clear();
            initViews();
        }
    }

    public void setLayoutFinishListener(OnLayoutFinishListener listener) {
        this.mLayoutFinishListener = listener;
    }

    public void setTagClickListener(OnTagClickListener listener) {
        this.mTagClickListener = listener;
    }

    public void setTagLongClickListener(OnTagLongClickListener listener) {
        this.mTagLongClickListener = listener;
    }

    public void setCountOverListener(OnCountOverListener listener) {
        this.mCountOverListener = listener;
    }

    /**
     * Receives the number of tags laid out when onLayout stops at the row cap.
     */
    public interface OnLayoutFinishListener {
        void onLayoutFinish(int showCount);
    }

    public interface OnTagClickListener {
        void onTagClick(int position, String text);
    }

    public interface OnTagLongClickListener {
        void onTagLongClick(int position, String text);
    }

    /**
     * true when onMeasure hit the cap and hid later tags, false otherwise.
     */
    public interface OnCountOverListener {
        void onCountOver(boolean flag);
    }
}
