/*
 * Frame-layout base for common views that builds its content in the constructor. A layout id from
 * onCreateView is inflated into this view; otherwise createContentView may supply a view to add.
 * onFinishChildInflate then runs once so subclasses can look up children and wire listeners. The
 * class keeps the context and an optional retry callback for subclasses, and its show and dismiss
 * hooks are empty.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 通用用View 父类
 */

public abstract class AlibabaInflateView extends FrameLayout implements BaseCommonView {

	protected Context mContext;

    protected OnTryAgainInterface mOnTryAgainInterface;
	
	public AlibabaInflateView(Context context) {
		super(context);
		initialize(context);
	}

	public AlibabaInflateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public AlibabaInflateView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	private void initialize(Context context) {
        this.mContext = context;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		int contentViewId = onCreateView();
		if(contentViewId > 0){
			// inflate with a root returns that root, so this clears the click listener on this
			// container rather than on the inflated child.
			View contentView = inflater.inflate(contentViewId, this);
            if(contentView != null){
                contentView.setOnClickListener(null);
            }
		}else{
			// Runs during the superclass constructor call, before any subclass field initializers
			// have run.
			View contentView = createContentView();
			if(contentView != null){
				contentView.setOnClickListener(null);
				addView(contentView);
			}
			
		}
		// Called on both paths, even when no content was added.
		onFinishChildInflate();
	}

    protected abstract int onCreateView();

	protected void onFinishChildInflate(){
		
	};

    @Override
    public BaseCommonView handler(Object caller){
        return this;
    }

    /**
     * 没有布局id时，子类可重写以提供内容View
     */
    protected View createContentView(){
        return null;
    }

    @Override
    public void dismissView() {

    }

    public void setOnTryAgainInterface(OnTryAgainInterface onTryAgainInterface) {
        mOnTryAgainInterface = onTryAgainInterface;
    }

    @Override
    public void showView() {
    }

    public interface OnTryAgainInterface {

        public void handler();
    }
}
