/*
 * A centered text label with three looks: normal, selected, and deletable with a close icon after
 * the text. The constructor reads the look once from the favTagType XML attribute, falling back to
 * NOR, and changeType can swap it later. Both paths end in initView, which replaces the
 * background, text color and trailing drawable together, so the tag never mixes parts of two
 * looks.
 */
package com.alibaba.wireless.favorite.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.DisplayUtil;

/**
 * 收藏：选中标签样式
 */
public class FavTagView extends AppCompatTextView {

    public static final int NOR = 1;  // 正常
    public static final int SEL = 2;  // 被选中
    public static final int DEL = 3;  // 可删除
    private int drawablePadding = DisplayUtil.dipToPixel(3);
    /**
     * The constructor overwrites this from XML; a value other than NOR, SEL or DEL makes initView
     * leave the current styling as it is.
     */
    private int type = 0;

    public FavTagView(Context context) {
        this(context, null);
    }

    public FavTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FavTagType);
        type = ta.getInteger(R.styleable.FavTagType_favTagType, NOR);
        // Returns the TypedArray to the system pool; it must not be read after this call.
        ta.recycle();

        initView();
    }

    /**
     * 修改type
     *
     * @param type
     */
    public void changeType(int type) {
        this.type = type;
        initView();
    }

    private void initView() {
        switch (type) {
            case NOR:
                // Clears any close icon left from an earlier DEL state, because changing the
                // background does not remove compound drawables.
                setCompoundDrawables(null, null, null, null);
                setCompoundDrawablePadding(0);
                setBackgroundResource(R.drawable.fav_tag_selector);
                setTextColor(getContext().getResources().getColor(R.color.fav_light));
                break;
            case SEL:
                setCompoundDrawables(null, null, null, null);
                setCompoundDrawablePadding(0);
                setBackgroundResource(R.drawable.fav_home_sel_tag_bg);
                setTextColor(getContext().getResources().getColor(R.color.fav_high));
                break;
            case DEL:
                Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.fav_home_sel_tag_close, null);
                // setCompoundDrawables does not size the drawable, unlike the WithIntrinsicBounds
                // variant, so without these bounds the icon would not be drawn.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());//设置显示绘制矩形
                setCompoundDrawables(null, null, drawable, null);
                // drawablePadding is 3 dp converted to pixels once per instance and separates the
                // text from the close icon.
                setCompoundDrawablePadding(drawablePadding);
                setBackgroundResource(R.drawable.fav_home_del_tag_bg);
                setTextColor(getContext().getResources().getColor(R.color.fav_high));
                break;
            default:
                break;
        }
    }

}
