/*
 * Lays out one pill-shaped text tag per word, wrapping them left to right into rows capped at
 * mMaxLine. setItem and setMaxLine rebuild the children through initViews. mWords and mUrls are
 * parallel lists, and mUrls must hold at least as many entries as mWords. onMeasure sums row
 * heights, hides the tags after the wrap that would exceed the cap and reports the overflow
 * through OnCountOverListener. onLayout then places the children row by row and stops at the same
 * cap.
 */
package com.alibaba.wireless.detail.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.detail_dx.uikit.UrlImageSpan;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

public class PropertyTagView extends ViewGroup {

    // 标签间隔
    private float mTagSpace;
    // 行间距
    private float mLineSpace;
    // 最大行数
    private int mMaxLine = 5;

    /**
     * Kept from the constructor; the rest of the class reads getContext() instead.
     */
    private Context mContext;

    private OnLayoutFinishListener mLayoutFinishListener;

    private OnTagClickListener mTagClickListener;

    private OnTagLongClickListener mTagLongClickListener;

    private OnCountOverListener mCountOverListener;

    /**
     * Image URL for each tag at the same index as mWords; a null entry yields a text-only tag.
     */
    protected List<String> mUrls;

    /**
     * Holds the list passed to setItem without copying it, so clear() empties the caller's list
     * too.
     */
    protected List<String> mWords;

    public PropertyTagView(Activity context) {
        super(context);
        mContext = context;
        init(null);
    }

    public PropertyTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.PropertyTagView);
        // Without the attribute, both spacings default to 16 pixels.
        mLineSpace = a.getDimension(R.styleable.PropertyTagView_line_space, 16);
        mTagSpace = a.getDimension(R.styleable.PropertyTagView_tag_space, 16);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = 0;
        int heightSize = 0;

        int childLeft = 0;
        int childBottom = 0;

        // 可用宽度(去除padding)
        int maxWidth = specWidthSize - getPaddingLeft() - getPaddingRight();
        boolean isOverCountSet = false;

        // 超过最大行数后不再摆放，并隐藏剩余的标签
        int childCount = getChildCount();
        int currentLine = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            // 测量每个子view的宽和高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // 得到子view的测量宽高
            childBottom = child.getMeasuredHeight();
            // The check counts one trailing mTagSpace after the tag. With maxWidth 300, spacing 16
            // and three 100-wide tags, the third gives 232+100+16=348>300 and wraps; the first two
            // fit at 116 and 232.
            boolean isOverMaxWidth = (childLeft + child.getMeasuredWidth()
                    + mTagSpace > maxWidth);
            // 换下一行赋值
            if (isOverMaxWidth) {
                // A tag too wide even at the start of a row takes a row by itself. childLeft stays
                // 0 and currentLine is not incremented, so the next tag starts a fresh row.
                if (childLeft == 0) {
                    heightSize += child.getMeasuredHeight() + mLineSpace;
                    childLeft = 0;
                } else {
                    currentLine++;
                    if (currentLine >= mMaxLine) {
                        isOverCountSet = true;
                        // Hides the children after index i; the tag at i itself is not hidden
                        // here.
                        removeOtherView(i);
                        if (null != mCountOverListener) {
                            mCountOverListener.onCountOver(true);
                        }
                        break;
                    } else {
                        heightSize += child.getMeasuredHeight() + mLineSpace;
                        // The wrapped tag now starts the new row, so childLeft is its width plus
                        // spacing, for example 116 in the example above.
                        childLeft = (int) (child.getMeasuredWidth() + mTagSpace);
                    }

                }

            } else {
                childLeft = (int) (childLeft + mTagSpace + child
                        .getMeasuredWidth());
            }

        }

        // Each measure pass with a listener set reports exactly once: true when it stopped at the
        // cap, false otherwise.
        if (isOverCountSet == false && null != mCountOverListener) {
            mCountOverListener.onCountOver(false);
        }

        // Earlier rows added height when they wrapped, so the final row still needs childBottom,
        // the last measured child's height. In the three-tag example the total is h + lineSpace +
        // h plus padding.
        if (childLeft > 0) {
            // 加上最后一行的孩子的高度
            heightSize += childBottom;
        }

        // With no children the view measures 0 by 0. Under UNSPECIFIED or AT_MOST the width is the
        // full spec width and the height is the computed sum.
        if (childCount == 0) {
            setMeasuredDimension(0, 0);
        } else if (heightMode == MeasureSpec.UNSPECIFIED
                || heightMode == MeasureSpec.AT_MOST) {
            widthSize = specWidthSize;
            // 最后加上padding的高度
            heightSize += getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(widthSize, heightSize);
        } else {
            // 如果是MATCH_PARENT和具体数值，则使用父亲给的参考值
            setMeasuredDimension(specWidthSize, specHeightSize);
        }

    }

    /**
     * The upper bound is mWords.size(), so it relies on the children having been built from mWords
     * by initViews.
     */
    private void removeOtherView(int index) {
        if ((index + 1) >= mWords.size()) {
            return;
        }
        for (int i = index + 1; i < mWords.size(); i++) {
            getChildAt(i).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int childRight = getPaddingRight();
        int maxWidth = getMeasuredWidth() - childRight;
        int childCount = getChildCount();
        int currentLine = 0;
        int visibleCount = 0;
        if (childCount == 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int child_height = child.getMeasuredHeight();
            int child_width = child.getMeasuredWidth();
            // A row wraps only when it already holds a tag, so an oversized tag is placed at the
            // start of a row instead of leaving an empty row.
            boolean isOverMaxWidth = (childLeft + child_width + mTagSpace > maxWidth)
                    && childLeft != getPaddingLeft();
            // 换下一行赋值
            if (isOverMaxWidth) {
                childLeft = getPaddingLeft();
                // The row advances by this child's own height, which matches the others because
                // every tag is built 27 dp tall.
                childTop = (int) (childTop + (child_height + mLineSpace));
                child_height = child.getMeasuredHeight();
                currentLine++;
                if (currentLine >= mMaxLine) {
                    // 只在超出最大行数时通知已摆放的标签数
                    if (mLayoutFinishListener != null) {
                        mLayoutFinishListener.onLayoutFinish(visibleCount);
                    }
                    return;
                }
            }
            child.layout(childLeft, childTop, childLeft + child_width,
                    childTop + child_height);
            // mTagSpace is a float, so the compound assignment truncates the new left edge to an
            // int.
            childLeft += child_width + mTagSpace;
            visibleCount++;

        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Lets children inflated from XML carry margin attributes.
        return new MarginLayoutParams(getContext(), attrs);
    }

    public void setItem(List<String> list, List<String> imgUrls) {
        // This overload caps the tags at two rows, not the field's default of five.
        setItem(list, imgUrls, 2);
    }

    public void setItem(List<String> list, List<String> imgUrls, int maxLine) {
        mWords = list;
        mUrls = imgUrls;
        mMaxLine = maxLine;
        initViews();
    }

    public void setMaxLine(int maxLine) {
        mMaxLine = maxLine;
        initViews();
    }

    private void initViews() {
        // Removing the old children first keeps repeated calls from stacking duplicate tags.
        removeAllViews();
        if (null == mWords) {
            return;
        }

        int size = mWords.size();
        for (int i = 0; i < size; i++) {
            // Each listener keeps its own index and reads mWords at click time, so it sees the
            // list as it is then.
            final int position = i;
            View view = createTextView(mWords.get(i), mUrls.get(i));
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != mTagClickListener) {
                        mTagClickListener.onTagClick(position, mWords.get(position));
                    }
                }
            });
            view.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {

                    if (null != mTagLongClickListener) {
                        mTagLongClickListener.onTagLongClick(position, mWords
                                .get(position));
                        // Returning true consumes the long press, so no click follows it, whether
                        // or not a listener is set.
                        return true;
                    }
                    return true;
                }
            });
            addView(view);
        }
    }

    private View createTextView(String name, String url) {

        TextView textView = new TextView(getContext());
        StringBuilder temp = new StringBuilder();
        // Two spaces pad each side of the name; when a URL is present, the image span covers the
        // first of them.
        temp.append("  ").append(name).append("  ");
        if (null != url) {

            SpannableStringBuilder span = new SpannableStringBuilder(
                    temp);
            UrlImageSpan imagespan = new UrlImageSpan(AppUtil.getApplication()
                    .getApplicationContext(), url,
                    DisplayUtil.dipToPixel(18), new UrlImageSpan.ImageListener() {

                        @Override
                        public void onImageLoaded() {

                        }
                    });
            span.setSpan(imagespan, 0, 1, 1);
            textView.setText(span);
        } else {
            textView.setText(temp);
        }

        textView.setBackground(getContext().getResources().getDrawable(
                R.drawable.property_tab));
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(12);
        // Every tag is 27 dp tall and one line, cut with an ellipsis at the end; onLayout relies
        // on this shared height.
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPixel(27));
        textView.setLayoutParams(lp);
        textView.setTextColor(Color.parseColor("#888888"));
        textView.setSingleLine(true);
        return textView;
    }

    public void clear() {
        if (null != mWords) {
            mWords.clear();
            // The list is now empty, so initViews removes every tag and adds none.
            initViews();
        }
    }

    public interface OnLayoutFinishListener {
        public void onLayoutFinish(int visibleCount);
    }

    public void setLayoutFinishListener(OnLayoutFinishListener listener) {
        mLayoutFinishListener = listener;
    }

    public interface OnTagClickListener {
        public void onTagClick(int position, String text);
    }

    public interface OnTagLongClickListener {
        public void onTagLongClick(int position, String text);
    }

    public void setTagClickListener(OnTagClickListener listener) {
        mTagClickListener = listener;
    }

    public void setTagLongClickListener(OnTagLongClickListener listener) {
        mTagLongClickListener = listener;
    }

    public interface OnCountOverListener {
        public void onCountOver(boolean isOver);
    }

    public void setCountOverListener(OnCountOverListener listener) {
        mCountOverListener = listener;
    }

}
