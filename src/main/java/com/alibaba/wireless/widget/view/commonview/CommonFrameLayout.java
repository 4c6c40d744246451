/*
 * A FrameLayout that acts as a placeholder. show(type) takes a view from
 * CommonViewManager.get(type) and puts it into this layout's parent in its place, at the same
 * child index and with this layout's own layout params. dismiss swaps it back. The substitute is
 * held through a WeakReference together with its type string, and it gets COMMON_VIEW_TAG pointing
 * back to this layout. A show while another substitute is attached dismisses the old one first.
 * show throws IllegalStateException for an unknown type or when this layout has no ViewGroup
 * parent.
 */
package com.alibaba.wireless.widget.view.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.wireless.widget.view.AlibabaInflateView;
import com.alibaba.wireless.widget.view.BaseCommonView;
import com.alibaba.wireless.widget.view.CommonViewManager;
import com.alibaba.wireless.widget.view.ICommonView;

import java.lang.ref.WeakReference;

/**
 * 带有CommonView功能的 FrameLayout
 * 调用show方法，将会自动将此view替换成指定类型的CommonView
 * 如果要再次替换为此View, 请遵守如下规则:
 * 1、必须调用dismiss方法
 */
public class CommonFrameLayout extends FrameLayout implements ICommonView {
    /**
     * Weakly held. If it has been cleared, dismiss finds nothing to swap back.
     */
    protected WeakReference<View> mCommonViewRef;
    protected Context mContext;
    /**
     * "" means nothing is shown. dismiss(type) compares against this value.
     */
    protected String mCommonViewType = "";

    public CommonFrameLayout(Context context) {
        super(context);
        initialize(context);
    }

    public CommonFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CommonFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    protected void initialize(Context context) {
        mContext = context;
    }

    @Override
    public BaseCommonView show(String commonLayoutType) {
        return inflateCommonView(commonLayoutType);
    }

    @Override
    public void dismiss(String commonLayoutType) {
        // Acts only on the current type. After show("loading"), a call to dismiss("error") does
        // nothing.
        if (!this.mCommonViewType.equals(commonLayoutType)) {
            return;
        } else {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The substitute must still be reachable and attached, or nothing happens.
        if (mCommonViewRef != null && mCommonViewRef.get() != null && mCommonViewRef.get().getParent() != null) {
            View commonView = mCommonViewRef.get();
            ViewParent parent = commonView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup ll = (ViewGroup) parent;
                // The index is read before removal, so this layout goes back into the same slot.
                int index = ll.indexOfChild(commonView);
                // removeViewInLayout skips the layout request. The addView that follows requests
                // layout anyway.
                ll.removeViewInLayout(commonView);

                // These params stayed with this layout while it was detached, so it gets back its
                // original sizing.
                ViewGroup.LayoutParams params = this.getLayoutParams();
                if (params != null) {
                    ll.addView(this, index, params);
                } else {
                    ll.addView(this, index);
                }

                ((AlibabaInflateView) commonView).dismissView();
                // The cast above needs the substitute to be an AlibabaInflateView. Clearing the
                // tag and the stored state marks nothing as shown, so later dismiss calls do
                // nothing until the next show.
                commonView.setTag(COMMON_VIEW_TAG, null);
                mCommonViewRef = null;
                mCommonViewType = "";
            }
        }
    }

    private BaseCommonView inflateCommonView(String commonLayoutType) {
        View inflateView = CommonViewManager.get(commonLayoutType);
        if (inflateView == null) {
            // An unknown type fails here, before this layout is touched.
            throw new IllegalStateException("do not find CommonView type is:" + commonLayoutType);
        }
        // 如果当前的View上次还持有CommonView的显示View,需要先回收
        if (mCommonViewRef != null && mCommonViewRef.get() != null
                && mCommonViewRef.get().getParent() != null) {
            // The stored type always matches here, so the old substitute is swapped out and this
            // layout is back in the parent for the steps below.
            dismiss(mCommonViewType);
        }
        // 在父布局中用CommonView替换自己
        ViewParent parent = getParent();
        // Throws when this layout has no ViewGroup parent, for example if it was never added to
        // one.
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup ll = (ViewGroup) parent;
            int index = ll.indexOfChild(this);
            ll.removeViewInLayout(this);

            // The substitute takes over this layout's params, so it fills the same space.
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                ll.addView(inflateView, index, params);
            } else {
                ll.addView(inflateView, index);
            }
        } else {
            throw new IllegalStateException("CommonView must have a non-null ViewGroup viewParent");
        }

        // A substitute that is not a BaseCommonView fails this cast after it has already been
        // added to the parent.
        BaseCommonView inflatedView = (BaseCommonView) inflateView;
        inflatedView.showView();
        // The tag lets the substitute find the layout that it replaced.
        inflateView.setTag(ICommonView.COMMON_VIEW_TAG, this);
        mCommonViewRef = new WeakReference<>(inflateView);
        mCommonViewType = commonLayoutType;
        return inflatedView;
    }
}
