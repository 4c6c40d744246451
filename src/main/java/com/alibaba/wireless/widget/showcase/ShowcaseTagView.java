/*
 * Hosts a showcase tag: the tag layout is inflated into this frame at construction, and a view
 * holder is attached that callers obtain through getViewHolder() and feed data through bindData.
 * Subclasses can swap in a different holder with setViewHolder.
 */
package com.alibaba.wireless.widget.showcase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.mro.R;

public class ShowcaseTagView extends FrameLayout {
    private View mContent;
    private IViewHolder mHolder;
    public ShowcaseTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShowcaseTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // With a non-null root, inflate attaches the layout to this frame and returns the root, so
        // mContent is this view itself.
        mContent = LayoutInflater.from(context).inflate(R.layout.layout_showcase_tag, this);
        // The holder must be created after inflation, because its constructor finds the child text
        // views through getContentView().
        setViewHolder(new ShowcaseTagViewHolder(this));
    }

    protected View getContentView(){
        return mContent;
    }

    protected void setViewHolder(IViewHolder holder){
        mHolder = holder;
    }

    public IViewHolder getViewHolder(){
        return mHolder;
    }

    public interface IViewHolder{
        void bindData(Object data);
    }
}
