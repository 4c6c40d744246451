/*
 * Detects the soft keyboard while measuring by comparing the window's visible frame with the root
 * view's height. When the shown/hidden state flips, it tells every registered listener. While the
 * keyboard is up, it measures itself to an exact height ending at the root view's bottom.
 */
package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class TaoLiveKeyboardLayout extends RelativeLayout {
	protected boolean mHasKeybord;
	private android.graphics.Rect mRect = new android.graphics.Rect();
	private List<OnKeyboardChangedListener> mOnKeyboardChangedListeners;
	
	public TaoLiveKeyboardLayout(Context context) {
        super(context);
    }

    public TaoLiveKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaoLiveKeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
    	getWindowVisibleDisplayFrame(mRect);
		final int screenHeight = getRootView().getHeight();
		// This is the height hidden from the visible frame. For example, a root of 2000 with a
		// visible frame of 0..1200 gives 800, which exceeds 2000 / 5 = 400 and counts as keyboard
		// shown.
		final int heightDiff = screenHeight - (mRect.bottom - mRect.top);
		if(heightDiff > screenHeight/5){
			// Listeners hear only a change of state, not every measure pass.
			if(!mHasKeybord){
				mHasKeybord = true;
				if(mOnKeyboardChangedListeners != null){
					for(OnKeyboardChangedListener listener : mOnKeyboardChangedListeners){
						listener.onKeyboadChanged(mHasKeybord);
					}
				}
			}
			
			if(mHasKeybord){
				
				// Forces an exact height from the frame's top to the root's bottom, ignoring the
				// height spec from the parent.
				int modeHeight = MeasureSpec.makeMeasureSpec(screenHeight-mRect.top, MeasureSpec.EXACTLY);
				super.onMeasure(widthMeasureSpec, modeHeight);
			}else{
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
			
		}else{
			//当前键盘是隐藏的
			if(mHasKeybord){
				mHasKeybord = false;
				if(mOnKeyboardChangedListeners != null){
					for(OnKeyboardChangedListener listener : mOnKeyboardChangedListeners){
						listener.onKeyboadChanged(mHasKeybord);
					}
				}
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
    
    public void addOnKeyboardShowListener(OnKeyboardChangedListener listener){
    	if(mOnKeyboardChangedListeners == null){
    		mOnKeyboardChangedListeners = new ArrayList<TaoLiveKeyboardLayout.OnKeyboardChangedListener>();
    	}
    	// There is no duplicate check, so a listener added twice is notified twice.
    	mOnKeyboardChangedListeners.add(listener);
    }
    
    public boolean hasKeyBord(){
    	return mHasKeybord;
    }
    
    public void clearOnKeyboardShowListener(){
    	if(mOnKeyboardChangedListeners == null){
    		return;
    	}
    	mOnKeyboardChangedListeners.clear();
    }
    
    public static interface OnKeyboardChangedListener {
		/**
		 * @param isShow  true show,false hide.
		 */
		public void onKeyboadChanged(boolean isShow);
	}
}
