package com.alibaba.wireless.dpl.component.tab.biz;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The view of one tab: the tab's custom view if it has one, else its title. A tap selects the tab.
 */
public class TabView extends FrameLayout implements View.OnClickListener {

    /** A tab's own view, told to show the tab each time the tab changes (a fixed view needs no update). */
    public interface ICustomView {
        default void update(Tab tab) {
        }

        View getContentView();
    }

    private final Tab mTab;
    private final TextView mTextView;
    private View mCustomView;

    public TabView(Context context, Tab tab) {
        super(context);
        mTab = tab;
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setSingleLine();
        setOnClickListener(this);
        update();
    }

    void setTextStyle(int sizePx, boolean bold) {
        if (sizePx > 0) {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        }
        mTextView.getPaint().setFakeBoldText(bold);
    }

    public Tab getTab() {
        return mTab;
    }

    /** The view the indicator spans: the custom view or the title. */
    public View getContentView() {
        return mCustomView != null ? mCustomView : mTextView;
    }

    public TextView getmTextView() {
        return mTextView;
    }

    void update() {
        View custom = mTab.getCustomView();
        if (custom instanceof ICustomView) {
            ((ICustomView) custom).update(mTab);
        }
        if (custom != mCustomView) {
            if (mCustomView != null) {
                removeView(mCustomView);
            }
            mCustomView = custom;
            if (custom != null) {
                ViewParent parent = custom.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(custom);
                }
                addView(custom, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        }
        if (mCustomView == null) {
            if (mTextView.getParent() == null) {
                addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            mTextView.setText(mTab.getText());
        } else {
            if (mTextView.getParent() != null) {
                removeView(mTextView);
            }
            TextView customText = getCustomTextView();
            if (customText != null) {
                customText.setText(mTab.getText());
            }
        }
        setContentDescription(mTab.getContentDescription());
    }

    void setTextColor(int color) {
        mTextView.setTextColor(color);
        TextView customText = getCustomTextView();
        if (customText != null) {
            customText.setTextColor(color);
        }
    }

    /** A custom view shows the tab's title and colours in its android.R.id.text1 text view, if it has one. */
    private TextView getCustomTextView() {
        View text = mCustomView == null ? null : mCustomView.findViewById(android.R.id.text1);
        return text instanceof TextView ? (TextView) text : null;
    }

    @Override
    public void onClick(View v) {
        if (mTab.mParent != null) {
            mTab.mParent.onResponseTabClick(this);
        } else {
            mTab.select();
        }
    }
}
