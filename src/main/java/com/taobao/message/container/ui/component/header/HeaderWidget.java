package com.taobao.message.container.ui.component.header;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.ViewCompat;

import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;

import java.util.HashMap;
import java.util.Map;

/**
 * The header's views: a left item (back when it has no action), the title with its subtitle and
 * tips, and the right and more items. Each item shows its text (a local image item its drawable); a tap sends
 * "event.header.&lt;item&gt;.click" with the item's action to the dispatch parent. In action bar mode
 * the title and subtitle go to the action bar.
 */
public class HeaderWidget {
    private static final String[] KEYS = {"left", "title", "subtitle", "tips", "right", "more"};

    private final Map<String, DynamicViewVO> mItems = new HashMap<>();
    private final Map<String, TextView> mViews = new HashMap<>();
    private FrameLayout mCustomView;
    private ActionBar mActionBar;
    private EventProcessor mDispatchParent;

    public HeaderWidget(Context context) {
        mCustomView = new FrameLayout(context);
    }

    public void init(Context context, boolean titleInCenter, boolean useDivideLine) {
        mCustomView = new FrameLayout(context);
        mViews.clear();
        for (String key : KEYS) {
            TextView view = new TextView(context);
            view.setTag(key);
            mViews.put(key, view);
        }
        TextView left = mViews.get("left");
        left.setText("<");
        left.setGravity(Gravity.CENTER_VERTICAL);
        left.setPadding(24, 0, 24, 0);
        mCustomView.addView(left, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(LinearLayout.VERTICAL);
        titles.setGravity(titleInCenter ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        titles.addView(mViews.get("title"));
        titles.addView(mViews.get("subtitle"));
        titles.addView(mViews.get("tips"));
        mViews.get("title").setTextSize(17);
        mViews.get("subtitle").setTextSize(12);
        mViews.get("tips").setTextSize(12);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, titleInCenter ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        if (!titleInCenter) {
            titleParams.leftMargin = 96;
        }
        mCustomView.addView(titles, titleParams);

        LinearLayout rights = new LinearLayout(context);
        rights.setGravity(Gravity.CENTER_VERTICAL);
        rights.addView(mViews.get("right"));
        rights.addView(mViews.get("more"));
        mViews.get("right").setPadding(24, 0, 24, 0);
        mViews.get("more").setPadding(24, 0, 24, 0);
        mCustomView.addView(rights, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        if (useDivideLine) {
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#E5E5E5"));
            mCustomView.addView(line, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
        }
        bindClick("left", "event.header.left.click");
        bindClick("title", "event.header.title.click");
        bindClick("subtitle", "event.header.subTitle.click");
        bindClick("right", "event.header.right.click");
        bindClick("more", "event.header.more.click");
        for (String key : KEYS) {
            if (!"left".equals(key)) {
                show(key);
            }
        }
    }

    private void bindClick(String key, String eventName) {
        mViews.get(key).setOnClickListener(v -> {
            if (mDispatchParent != null) {
                DynamicViewVO vo = mItems.get(key);
                mDispatchParent.dispatch(new BubbleEvent<>(eventName, vo == null ? null : vo.action));
            }
        });
    }

    public void setActionBar(ActionBar actionBar) {
        mActionBar = actionBar;
        if (mActionBar != null) {
            mCustomView.setVisibility(View.GONE);
        }
    }

    public boolean isActionBar() {
        return mActionBar != null;
    }

    public View getCustomView() {
        return mCustomView;
    }

    public void setDispatchParent(EventProcessor parent) {
        mDispatchParent = parent;
    }

    private void setItem(String key, DynamicViewVO vo) {
        mItems.put(key, vo);
        show(key);
    }

    /** Writes the given parts (attr values, action) over the item's current ones. */
    private void updateItem(String key, DynamicViewVO vo) {
        DynamicViewVO current = mItems.get(key);
        if (current == null) {
            setItem(key, vo);
            return;
        }
        if (vo.attr != null) {
            if (current.attr == null) {
                current.attr = new Attr();
            }
            if (vo.attr.viewType != null) {
                current.attr.viewType = vo.attr.viewType;
            }
            if (vo.attr.viewValue != null) {
                current.attr.viewValue = vo.attr.viewValue;
            }
        }
        if (vo.action != null) {
            current.action = vo.action;
        }
        show(key);
    }

    private void show(String key) {
        TextView view = mViews.get(key);
        DynamicViewVO vo = mItems.get(key);
        String text = vo == null || vo.attr == null ? null : vo.attr.viewValue;
        if (view != null && !("left".equals(key) && vo == null)) {
            // a "localImage" item names a drawable of the app, shown in place of its text
            int image = text != null && "localImage".equals(vo.attr.viewType)
                    ? view.getResources().getIdentifier(text, "drawable", view.getContext().getPackageName()) : 0;
            view.setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0);
            view.setText(image != 0 ? null : text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        if (mActionBar != null && "title".equals(key)) {
            mActionBar.setTitle(text);
        } else if (mActionBar != null && "subtitle".equals(key)) {
            mActionBar.setSubtitle(text);
        }
    }

    public void setTitle(DynamicViewVO vo) { setItem("title", vo); }

    public void setSubTitle(DynamicViewVO vo) { setItem("subtitle", vo); }

    public void setLeftItem(DynamicViewVO vo) { setItem("left", vo); }

    public void setRightItem(DynamicViewVO vo) { setItem("right", vo); }

    public void setMoreItem(DynamicViewVO vo) { setItem("more", vo); }

    public void setTips(DynamicViewVO vo) { setItem("tips", vo); }

    public void updateTitle(DynamicViewVO vo) { updateItem("title", vo); }

    public void updateSubTitle(DynamicViewVO vo) { updateItem("subtitle", vo); }

    public void updateLeftItem(DynamicViewVO vo) { updateItem("left", vo); }

    public void updateRightItem(DynamicViewVO vo) { updateItem("right", vo); }

    public void updateMoreItem(DynamicViewVO vo) { updateItem("more", vo); }

    public void setBackgroundColor(String color) {
        mCustomView.setBackgroundColor(Color.parseColor(color));
    }

    public void setBackground(Drawable drawable) {
        ViewCompat.setBackground(mCustomView, drawable);
    }

    public void setFontColor(String color) {
        int parsed = Color.parseColor(color);
        for (TextView view : mViews.values()) {
            view.setTextColor(parsed);
        }
    }

    public void setVisibility(int visibility) {
        if (mActionBar != null) {
            if (visibility == View.VISIBLE) {
                mActionBar.show();
            } else {
                mActionBar.hide();
            }
        } else {
            mCustomView.setVisibility(visibility);
        }
    }

    public DynamicViewVO getItemVO(String itemKey) {
        return mItems.get(itemKey);
    }

    public View getItemView(String itemKey) {
        return mViews.get(itemKey);
    }
}
