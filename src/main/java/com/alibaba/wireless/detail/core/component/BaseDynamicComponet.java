/*
 * Component whose view is an empty FrameLayout; a subclass supplies the real content with
 * setSubView, and refreshUI attaches it. Until a content view is set, each refresh collapses the
 * frame to one pixel high. After that, the frame is set to wrap its content.
 */
package com.alibaba.wireless.detail.core.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 动态view
 * 生成的view统统add到mView上
 */
public class BaseDynamicComponet<T extends ComponentData> extends BaseComponet<T> {

    private View mContentView;

    public BaseDynamicComponet(Context context) {
        super(context);
    }

    @Override
    public void setData(T data) {
        super.setData(data);
    }

    @Override
    public View createView() {
        return new FrameLayout(getContext());
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        // The height is changed only when the frame already carries layout params; otherwise the
        // frame is left as it is.
        if(mContentView == null){
            if(mView.getLayoutParams() != null) {
                mView.getLayoutParams().height = 1;
                mView.setLayoutParams(mView.getLayoutParams());
            }

        }else {
            if(mView.getLayoutParams() != null) {
                mView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mView.setLayoutParams(mView.getLayoutParams());
            }
            // The content view is added only while it has no parent, so repeated refreshes do not
            // add it twice. Its own FrameLayout params are reused, and any other params are
            // replaced by the match-parent ones from getSubViewLayoutParams.
            if(mContentView.getParent() == null){
                //reuse getLayoutParams
                ViewGroup.LayoutParams params = mContentView.getLayoutParams();
                if(params == null || !(params instanceof FrameLayout.LayoutParams)){
                    params = getSubViewLayoutParams();
                }
                ((ViewGroup)mView).addView(mContentView, params);
            }
        }
    }

    protected View getSubView() {
        return mContentView;
    }

    protected void setSubView(View subView) {
        this.mContentView = subView;
    }

    protected FrameLayout.LayoutParams getSubViewLayoutParams(){
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }
}
