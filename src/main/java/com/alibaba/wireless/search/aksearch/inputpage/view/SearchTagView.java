/*
 * Lays out a list of word tags as wrapping rows, limited to a number of lines, with an optional
 * toggle button that switches between a normal and an expanded line limit. setWord and setMaxLine
 * rebuild all children through initViews: one TextView per word, with the first highLightSize tags
 * styled differently, then the toggle appended last when expansion is enabled. onMeasure walks the
 * tags row by row, hides tags that do not fit on the last allowed row, shows or hides the toggle,
 * and reports the kept count to the layout listener. onLayout then places the visible children
 * left to right. setExpandable must come before setWord or setMaxLine, because only initViews adds
 * the toggle as a child.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索框主辑词View
 */

public class  SearchTagView extends ViewGroup {
    /**
     * mShowLine starts at mMaxLine and is switched between mMaxLine and mExpandMaxLine by the
     * toggle.
     */
    private int mExpandMaxLine = Integer.MAX_VALUE; //展开时最大行数
    private int mMaxLine = 3; //最大行数
    private int mShowLine = mMaxLine; //当前显示行数
    private boolean mIsExpandEnable = false; //展开逻辑

    /**
     * Tags whose index is below this value get the highlight background and text color.
     */
    private int mHighLightSize; //高亮词个数
    private float mLineSpace;
    private float mTagSpace;

    protected List<String> mWords = new ArrayList();
    private ImageView mExpandView;

    private SearchTagView.OnClickListener mClickListener;
    private OnLayoutListener mLayoutListener;

    public SearchTagView(Activity context) {
        super(context);
        init(null);
    }

    public SearchTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SearchTagView);
        // Both spacings fall back to 16 px when the attribute is not set.
        mLineSpace = ta.getDimension(R.styleable.SearchTagView_line_space, 16);
        mTagSpace = ta.getDimension(R.styleable.SearchTagView_tag_space, 16);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int expandWidth = 0;
        int selfWidth = width - getPaddingLeft() - getPaddingRight();
        int lineHeight;
        int flowHeight = 0;
        int lineWidth = 0;
        boolean canShow = true;
        int count = getChildCount();
        int line = 1;

        // The toggle is always the last child, so it is measured separately, left out of the tag
        // count, and its width is reserved on the last allowed row.
        if(mIsExpandEnable) {
            measureChild(mExpandView, widthMeasureSpec, heightMeasureSpec);
            expandWidth = mExpandView.getMeasuredWidth();
            count = count - 1;
        }
        int show = 0;
        for (show = 0; show < count; show++) {
            View child = getChildAt(show);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            lineHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();
            // lineWidth is zero only before the first tag, because every later row starts at
            // childWidth + mTagSpace. The first row's height is therefore added here, and each
            // wrap adds one more; every row's height includes a trailing mLineSpace.
            if (lineWidth == 0) {
                flowHeight += lineHeight + mLineSpace;
            }

            if(line < mShowLine){
                // Example: selfWidth 300, mTagSpace 16, lineWidth 200 and a 90-wide tag gives 200
                // + 90 + 16 = 306 > 300, so the tag starts a new row and lineWidth becomes 106.
                if(lineWidth + childWidth + mTagSpace > selfWidth){
                    line++;
                    lineWidth = (int) (childWidth + mTagSpace);
                    flowHeight += lineHeight + mLineSpace;
                }else{
                    lineWidth += childWidth + mTagSpace;
                }
            }else if(line == mShowLine){
                // On the last allowed row the toggle's width must also fit. The first tag that
                // overflows, and every tag after it, is hidden, and show stops at that index.
                if(lineWidth + childWidth + mTagSpace + expandWidth > selfWidth){
                    removeOtherView(show);
                    canShow = false;
                    break;
                }
                lineWidth += childWidth + mTagSpace;
            }else{
                break;
            }
        }

        if (mLayoutListener != null) {
            // show is the number of tags kept; it equals count when the loop runs to the end.
            mLayoutListener.onShow(show);
        }

        if(mIsExpandEnable){
            // The toggle shows when tags were cut or when more than mMaxLine rows are in use
            // (expanded state), so the user can collapse again.
            if(line > mMaxLine || !canShow){
                mExpandView.setVisibility(VISIBLE);
            }else{
                mExpandView.setVisibility(GONE);
            }
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // count excludes the toggle here, so a view with only the toggle measures as 0 by 0.
        if (count == 0) {
            setMeasuredDimension(0, 0);
        } else if (heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(width, flowHeight + getPaddingTop() + getPaddingBottom());
        } else {
            setMeasuredDimension(width, height);
        }
    }

    /**
     * Hides tag children from start up to mWords.size() - 1 and leaves the toggle, which sits at
     * index mWords.size(), untouched. Hidden tags come back only when initViews recreates the
     * children.
     */
    private void removeOtherView(int start){
        if(start >= mWords.size()){
            return;
        }

        for (int i = start; i < mWords.size(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        if (childCount == 0) {
            return;
        }

        int selfWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop(), left = getPaddingLeft();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if(child.getVisibility() == GONE){
                continue;
            }

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // The left != getPaddingLeft() guard keeps a tag wider than the row on a row of its
            // own instead of wrapping before it. Each wrap steps down by the current child's
            // height plus mLineSpace.
            if ((left - getPaddingLeft() + childWidth + mTagSpace) > selfWidth && left != getPaddingLeft()) {
                left = getPaddingLeft();
                top += childHeight + mLineSpace;
                childHeight = child.getMeasuredHeight();
            }

            child.layout(left, top, left + childWidth, top + childHeight);
            left += childWidth + mTagSpace;
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public void setWord(List<String> words, int highLightSize) {
        // The words are copied into mWords, so later changes to the caller's list do not affect
        // the tags.
        mHighLightSize = highLightSize;
        mWords.clear();
        mWords.addAll(words);
        initViews();
    }

    public void setMaxLine(int normal, int expand){
        mMaxLine = normal;
        // Resetting mShowLine returns the view to its collapsed line limit.
        mShowLine = normal;
        mExpandMaxLine = expand;
        initViews();
    }

    public void setExpandable(boolean isExpandable){
        mIsExpandEnable = isExpandable;
        createExpandView();
    }

    public void setTagClickListener(SearchTagView.OnClickListener listener) {
        this.mClickListener = listener;
    }

    public void setLayoutFinishListener(OnLayoutListener listener) {
        mLayoutListener = listener;
    }

    private void initViews() {
        removeAllViews();
        if (mWords == null) {
            return;
        }

        for (int i = 0, size = mWords.size(); i < size; i++) {
            final TextView tv = (TextView) createTextView(i, mWords.get(i));
            // Each listener captures its index and reads the word from mWords when the tap
            // happens.
            final int position = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClickListener != null) {
                        mClickListener.onTagClick(position, mWords.get(position));
                    }
                }
            });
            tv.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mClickListener != null) {
                        mClickListener.onTagLongClick(position, mWords.get(position));
                    }
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                }
            });
            addView(tv);
        }
        // Adding the toggle last is what lets onMeasure treat the final child as the toggle.
        if(mIsExpandEnable) {
            addView(mExpandView);
        }
    }

    private View createTextView(int index, String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setBackgroundResource(index < mHighLightSize ? R.drawable.bg_rect_search_tag_highlight : R.drawable.bg_rect_search_tag);

        int padding = DisplayUtil.dipToPixel(13f);
        tv.setPadding(padding, 0, padding, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(12f);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPixel(30)));
        tv.setTextColor(Color.parseColor(index < mHighLightSize ? "#ff3f00" : "#333333"));
        tv.setSingleLine(true);
        return tv;
    }

    private void createExpandView(){
        // A new toggle with the "open" icon is built on every call; the old one is attached only
        // until initViews runs again.
        mExpandView = new ImageView(getContext());
        mExpandView.setBackgroundResource(R.drawable.bg_rect_search_tag);
        mExpandView.setImageResource(R.drawable.search_input_sheet_open);
        int padding = DisplayUtil.dipToPixel(9f);
        mExpandView.setPadding(padding, padding, padding, padding);
        mExpandView.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.dipToPixel(30), DisplayUtil.dipToPixel(30)));
        mExpandView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        mExpandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isExpand is true when the view is currently expanded, so the click collapses it.
                // Example: with mMaxLine 3 and mExpandMaxLine at its default, the first click sets
                // mShowLine to Integer.MAX_VALUE, shows the close icon and calls
                // onExpandClick(true).
                boolean isExpand = (mShowLine == mExpandMaxLine);
                mExpandView.setImageResource(isExpand ? R.drawable.search_input_sheet_open : R.drawable.search_input_sheet_close);
                mShowLine = isExpand ? mMaxLine : mExpandMaxLine;
                initViews();
                if(mClickListener != null){
                    mClickListener.onExpandClick(!isExpand);
                }
            }
        });
    }

    public interface OnClickListener {
        void onTagClick(int position, String word);

        void onTagLongClick(int position, String word);

        void onExpandClick(boolean isExpand);
    }

    /**
     * onShow runs on every measure pass, so it can fire several times for one word list.
     */
    public interface OnLayoutListener {
        void onShow(int count);
    }
}
