/*
 * Frame container that shows one shared common view at a time, looked up by a type string from
 * CommonViewManager. show removes the current common view, adds the found view as a full-size
 * child and records its type. dismiss removes the child only when the type matches the one last
 * shown. The current child is tracked through a weak reference, and subclasses can add a
 * background layout through onCreateView during construction.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.core.util.Global;

import java.lang.ref.WeakReference;

/**
 * 通用View容器，按类型显示或移除通用View
 */

public abstract class AlibabaCommonView extends FrameLayout implements ICommonView {
    protected String mCommonViewType;
    protected Context mContext;
    /**
     * 这里使用弱引用去记住，可以达到共用的特性
     */
    protected WeakReference<View> mCommonViewRef;

    public AlibabaCommonView(Context context) {
        super(context);
        // Starts as an empty string rather than null, so the equals call in dismiss works before
        // anything has been shown.
        this.mCommonViewType = "";
        this.initialize(context);
    }

    public AlibabaCommonView(Context context, AttributeSet set) {
        super(context, set);
        this.mCommonViewType = "";
        this.initialize(context);
    }

    public AlibabaCommonView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        this.mCommonViewType = "";
        this.initialize(context);
    }

    private void initialize(Context context) {
        this.mContext = context;

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Called from the constructor, so a subclass override runs before that subclass's own
        // field initializers. Ids of 0 or below add no layout.
        int commonViewId = onCreateView();
        if (commonViewId > 0) {
            inflater.inflate(commonViewId, this);
        }
    }

    @Override
    public BaseCommonView show(String commonViewType) {
        if (TextUtils.isEmpty(commonViewType)) {
            return null;
        }
        View view = findCommonViewByType(commonViewType);
//      只为了在debug模式下打印
		if(Global.isDebug() && view != null){
			Log.i("BaseCommonView", commonViewType + view.toString());
		}
        // An unknown type returns null and leaves both the current child and the recorded type
        // unchanged.
        if (view == null) {
            return null;
        }
        Log.i("BaseCommonView", commonViewType + view.toString());
        setupCommonView(view);

        this.mCommonViewType = commonViewType;
        // Views registered in CommonViewManager must implement BaseCommonView for this cast to
        // succeed.
        return (BaseCommonView)view;
    }

    @Override
    public void dismiss(String commonViewType) {
        if (TextUtils.isEmpty(commonViewType)) {
            return;
        }
        // A type other than the last shown one is ignored. For example, show("a") followed by
        // dismiss("b") leaves "a" in place. The recorded type is not reset after removal, and a
        // repeat dismiss finds no reference and does nothing.
        if (!mCommonViewType.equals(commonViewType)) {
            return;
        }
        this.removeCurrentRefView();
    }

    /**
     * 按类型从 CommonViewManager 取出通用View
     */
    protected View findCommonViewByType(String type) {
        return CommonViewManager.get(type);
    }

    protected abstract int onCreateView();

    /**
     * 作用：移除当前引用的CommonView，并且调用它的dismiss方法#{@link ICommonView}
     */
    private void removeCurrentRefView() {
        if (mCommonViewRef != null && mCommonViewRef.get() != null) {
            try {
            	View child = mCommonViewRef.get();
            	// The child is set to GONE and, if it is an ICommonView, told to dismiss before it
            	// is detached, so a shared view leaves this container hidden.
            	child.setVisibility(View.GONE);
            	if(child instanceof ICommonView){
            		((ICommonView)mCommonViewRef.get()).dismiss();
            	}
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            this.removeView(mCommonViewRef.get());
            mCommonViewRef = null;
        }
    }

    /**
     * 作用：给this布局添加一个View
     */
    private void setupCommonView(View commonView) {
        // Removing first keeps a single common view in the container. Showing the same view again
        // detaches it and adds it back.
        this.removeCurrentRefView();
        this.addView(commonView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                                            ViewGroup.LayoutParams.FILL_PARENT));

        int add_position = this.indexOfChild(commonView);
        commonView.setVisibility(View.VISIBLE);
        View addedView = this.getChildAt(add_position);
        mCommonViewRef = new WeakReference<View>(addedView);
    }
}
