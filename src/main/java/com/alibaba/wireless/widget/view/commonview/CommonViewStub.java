/*
 * Performs the same placeholder swap as the relative-layout version, but for a view stub whose
 * place may hold either the stub itself or the view it inflated earlier. show first dismisses any
 * common view that is already shown. Next, if an inflated view from AlibabaViewStub is attached,
 * it calls reduce with it. Then it swaps the stub for the common view at the same index. dismiss
 * removes the common view and re-adds the inflated view if one exists, or the stub otherwise. It
 * then re-tags that view and refreshes mInflatedViewRef, so the next show can find it again.
 */
package com.alibaba.wireless.widget.view.commonview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.alibaba.wireless.widget.view.BaseCommonView;
import com.alibaba.wireless.widget.view.CommonViewManager;
import com.alibaba.wireless.widget.view.ICommonView;

import java.lang.ref.WeakReference;

public class CommonViewStub extends AlibabaViewStub implements ICommonView {

    /**
     * Type currently shown; it is reset to empty on dismiss, which makes dismiss(type) ignore any
     * type that is not showing.
     */
    protected String mCommonViewType = "";
    /**
     * Weak reference to the shown common view; a cleared or detached reference makes dismiss do
     * nothing.
     */
    protected WeakReference<View> mCommonViewRef;

    public CommonViewStub(Activity activity) {
        super(activity);
    }

    public CommonViewStub(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    public CommonViewStub(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CommonViewStub(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public BaseCommonView show(String commonViewType) {
        return inflateCommonView(commonViewType);
    }

    @Override
    public void dismiss(String commonViewType) {
        // Ignores requests for a type other than the one on screen.
        if(!mCommonViewType.equals(commonViewType)){
            return;
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // Does nothing unless the shown view is still referenced and attached.
        if(mCommonViewRef != null && mCommonViewRef.get()!= null && mCommonViewRef.get().getParent() != null){
            View commonView = mCommonViewRef.get();
            ViewParent viewParent = commonView.getParent();
            if(viewParent != null && viewParent instanceof ViewGroup){
                ViewGroup parentView = (ViewGroup)viewParent;
                //获取自己的位置
                int index = parentView.indexOfChild(commonView);
                // The removed view's dismissView runs before anything is re-added to the slot.
                parentView.removeViewInLayout(commonView);
                ((BaseCommonView)commonView).dismissView();
                //add CommonViewStub (or its inflated view)
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                View addView;
                // If the stub was inflated before show, its inflated content comes back rather
                // than the bare stub, so earlier content reappears in the same slot.
                if(mInflatedView != null) {
                    addView = mInflatedView;
                }else{
                    addView = this;
                }
                if(layoutParams != null) {
                    parentView.addView(addView, index, layoutParams);//add a view
                }else{
                    parentView.addView(addView, index);
                }
                commonView.setTag(COMMON_VIEW_TAG,null);
                mCommonViewRef = null;
                mCommonViewType = "";
                // Only an inflated view is re-tagged with STUB_TAG_ID and re-referenced; the stub
                // itself needs neither.
                if(addView != this){
                    addView.setTag(STUB_TAG_ID,this);
                    mInflatedViewRef = new WeakReference<View>(addView);
                }

            }
        }
    }

    private BaseCommonView inflateCommonView(String commontViewType) {
        View commonView = CommonViewManager.get(commontViewType);
        if(commonView != null){
            //handle old view.
            if(mCommonViewRef != null && mCommonViewRef.get() != null && mCommonViewRef.get().getParent() != null){
                //Remove the shown common view, put this CommonViewStub back in its place.
                dismiss(mCommonViewType);
            }
            //if an inflated view is attached, put this stub back in its place.
            if(mInflatedViewRef != null && mInflatedViewRef.get() != null && mInflatedViewRef.get().getParent() != null){
                // This check comes after the dismiss above because that dismiss may have just
                // re-added the inflated view into the slot.
                reduce(mInflatedViewRef.get());
            }
            //handle new view.
            ViewParent viewParent = getParent();
            // show needs the stub attached to a ViewGroup; otherwise it falls through to the
            // exception at the end.
            if(viewParent != null && viewParent instanceof ViewGroup){
                ViewGroup parentView = (ViewGroup)viewParent;
                //获取自己的位置
                int index = parentView.indexOfChild(this);
                // The index is captured before removal so the common view lands where the stub
                // was.
                parentView.removeViewInLayout(this);
                //add CommonView
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if(layoutParams != null) {
                    parentView.addView(commonView, index, layoutParams);//add a view
                }else{
                    parentView.addView(commonView,index);
                }
                // Views from CommonViewManager must extend BaseCommonView, or this cast throws
                // after the view has been added.
                BaseCommonView baseCommonView = (BaseCommonView) commonView;
                baseCommonView.showView();
                // The tag links the common view back to this stub until dismiss clears it.
                commonView.setTag(COMMON_VIEW_TAG,this);
                mCommonViewRef = new WeakReference<View>(commonView);
                mCommonViewType = commontViewType;
                return baseCommonView;
            }
        }else{
            throw new IllegalStateException("do not find CommonView type is:" + commontViewType);
        }
        // Reached when the stub has no parent, or its parent is not a ViewGroup.
        throw  new IllegalStateException("CommonView must have a non-null ViewGroup viewParent");
    }

}
