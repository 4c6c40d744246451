/*
 * Swaps this placeholder layout, inside its parent, for a view that CommonViewManager returns for
 * a type string, and later puts the placeholder back. show removes the placeholder and adds the
 * common view at the same child index with the placeholder's layout params. Before that, it
 * dismisses any common view this placeholder is already showing. dismiss reverses the swap, but
 * only while the shown view is still attached to a parent. The shared state is the current type
 * string and a weak reference to the shown view, and the shown view is tagged with this
 * placeholder under COMMON_VIEW_TAG while it is shown.
 */
package com.alibaba.wireless.widget.view.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.alibaba.wireless.widget.view.AlibabaInflateView;
import com.alibaba.wireless.widget.view.BaseCommonView;
import com.alibaba.wireless.widget.view.CommonViewManager;
import com.alibaba.wireless.widget.view.ICommonView;

import java.lang.ref.WeakReference;

public class CommonRelativeLayout extends RelativeLayout implements ICommonView{
    /**
     * Type of the view currently shown; it is reset to empty after dismiss, so dismiss(type) with
     * any other type does nothing.
     */
    protected String mCommonViewType = "";
    protected Context mContext;
    /**
     * Weak, so the placeholder does not keep the swapped-in view alive; a cleared reference turns
     * dismiss into a no-op.
     */
    protected WeakReference<View> mCommonViewRef;
    public CommonRelativeLayout(Context context) {
        super(context);
        initialize(context);
    }

    public CommonRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CommonRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    protected void initialize(Context context){
        this.mContext = context;
    }

    @Override
    public BaseCommonView show(String commonViewType) {
        return inflateCommonView(commonViewType);
    }

    @Override
    public void dismiss(String commonViewType) {
        // Only the type that is currently shown is dismissed; a stale or different type is
        // ignored.
        if(!mCommonViewType.equals(commonViewType)){
            return;
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // Acts only if the shown view is still referenced and still has a parent, so a second
        // dismiss or a view already removed elsewhere is harmless.
        if(mCommonViewRef != null && mCommonViewRef.get()!= null && mCommonViewRef.get().getParent() != null){
            View commonView = mCommonViewRef.get();
            ViewParent viewParent = commonView.getParent();
            if(viewParent != null && viewParent instanceof ViewGroup){
                ViewGroup parentView = (ViewGroup)viewParent;
                //获取自己的位置
                int index = parentView.indexOfChild(commonView);
                // The index is read before removal so the placeholder returns to the same slot;
                // for example, a common view at child 2 gives the placeholder back child 2.
                parentView.removeViewInLayout(commonView);
                //add this layout back
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                // The placeholder's own layout params are still held from before the swap and are
                // reused here, so it keeps its original size and rules.
                if(layoutParams != null) {
                    parentView.addView(this, index, layoutParams);//add a view
                }else{
                    parentView.addView(this, index);
                }
                ((AlibabaInflateView)commonView).dismissView();
                // Clears the back-link tag set in show and resets the state, so later show or
                // dismiss calls see nothing shown.
                commonView.setTag(COMMON_VIEW_TAG,null);
                mCommonViewRef = null;
                mCommonViewType = "";
            }
        }
    }
    private BaseCommonView inflateCommonView(String commontViewType) {
        View commonView = CommonViewManager.get(commontViewType);
        // An unknown type fails with IllegalStateException before the hierarchy is touched.
        if(commonView != null){
            //handle old view.
            if(mCommonViewRef != null && mCommonViewRef.get() != null && mCommonViewRef.get().getParent() != null){
                //Remove the shown common view, put this layout back in its place.
                dismiss(mCommonViewType);
            }

            //handle new view.
            ViewParent viewParent = getParent();
            // The dismiss above re-adds this layout to the parent, so a second show without an
            // explicit dismiss still finds a parent here.
            if(viewParent != null && viewParent instanceof ViewGroup){
                ViewGroup parentView = (ViewGroup)viewParent;
                //获取自己的位置
                int index = parentView.indexOfChild(this);
                // The common view takes the placeholder's index and layout params, so it occupies
                // exactly the placeholder's spot.
                parentView.removeViewInLayout(this);
                //add CommonView
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if(layoutParams != null) {
                    parentView.addView(commonView, index, layoutParams);//add a view
                }else{
                    parentView.addView(commonView,index);
                }
                // Every view CommonViewManager returns must extend BaseCommonView; otherwise this
                // cast throws after the view has already been added.
                BaseCommonView baseCommonView = (BaseCommonView) commonView;
                baseCommonView.showView();
                // The tag lets code that holds the common view reach this placeholder.
                commonView.setTag(COMMON_VIEW_TAG,this);
                mCommonViewRef = new WeakReference<View>(commonView);
                mCommonViewType = commontViewType;
                return baseCommonView;
            }
        }else{
            throw new IllegalStateException("do not find CommonView type is:" + commontViewType);
        }
        // Reached when the placeholder is not attached, or its parent is not a ViewGroup, for
        // example when show runs before the layout is added.
        throw  new IllegalStateException("CommonView must have a non-null ViewGroup viewParent");
    }
}
