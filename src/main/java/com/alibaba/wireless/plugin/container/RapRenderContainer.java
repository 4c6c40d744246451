/*
 * Bridges a plugin page's lifecycle, navigation and soft-keyboard changes into script events sent
 * through the page context it wraps. The four lifecycle callbacks map to WillAppear, DidAppear,
 * WillDisappear and DidDisappear on the page channel. back and close hand off to the context's
 * finish and close calls. Once the plugin view is rendered, a global layout listener compares the
 * window's visible frame with the root height to detect the keyboard. The keyboard fields persist
 * across layout passes, so the first small gap seen is remembered as bottom bar height and
 * subtracted from later keyboard heights.
 */
package com.alibaba.wireless.plugin.container;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.plugin.runtime.PluginRuntimeManager;

public class RapRenderContainer implements INavigatorHander, IRapPageLifecycle {

    /**
     * The close button shows only when the sub-stack depth is greater than this: depth 3 shows it,
     * depth 2 hides it.
     */
    private static final int CLOSE_MIN_SIZE = 2;
    /**
     * The context, activity and fragment are read from the wrapped page context once, at
     * construction.
     */
    private WXPageContextImpl mContextImpl;
    private Context mContext;
    private Fragment mFragment;
    //切换键盘的遮盖以及顶上顶下的问题
    private boolean isShowKeyboard;

    /**
     * Last keyboard height in pixels with the bottom bar height removed; it is kept after the
     * keyboard hides and only updated while the gap is above the threshold.
     */
    private int keyboardHeight;

    /**
     * Gap below the visible frame when no keyboard is up, such as a system bar; set only while
     * still zero and only from a gap under the threshold.
     */
    private int bottomBarHeight;

    public RapRenderContainer(WXPageContextImpl contextImpl) {
        this.mContextImpl = contextImpl;
        this.mContext = contextImpl.mContext;
        this.mFragment = contextImpl.mFragment;
    }

    @Override
    public void onPluginCreate() {
        fireEvent("WillAppear", null);
    }

    @Override
    public void onPluginCreated() {
        fireEvent("DidAppear", null);
    }

    @Override
    public void onPluginClose() {
        fireEvent("WillDisappear", null);
    }

    @Override
    public void onPluginClosed() {
        fireEvent("DidDisappear", null);
    }

    @Override
    public void onPluginViewRendered(View contentView, Bundle savedInstanceState) {
        // Keyboard detection starts only here, so no keyboard events fire before the plugin view
        // has been rendered.
        registerKeyboardEvent(contentView);
    }

    @Override
    public void onFragmentHiddenChange(boolean hidden) {
    }

    @Override
    public void fireEvent(String eventName, Object info) {
        // Events given without a channel go to "PageEventCenter"; the keyboard events below use
        // "GlobalEventCenter" instead.
        fireEvent("PageEventCenter", eventName, info);
    }

    @Override
    public void fireEvent(String channelName, String eventName, Object info) {
        mContextImpl.fireEvent(channelName, eventName, info);
    }

    @Override
    public boolean shouldShowClose() {
        // Asks the runtime manager singleton how deep this activity's page sub-stack is.
        return PluginRuntimeManager.getInstance().getPageSubStackDeep(mContext) > CLOSE_MIN_SIZE;
    }


    @Override
    public void back() {
        mContextImpl.finishPage();
    }

    @Override
    public void close() {
        mContextImpl.closePlugin(true);
    }

    /**
     * Runs on every layout pass of the rendered view's tree; returns without listening if the view
     * has no observer.
     */
    private void registerKeyboardEvent(View rootView) {
        ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        if(viewTreeObserver == null){
            return;
        }
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A null context means the container has been torn down, so no events are sent.
                if (mContextImpl == null) {
                    //destoryed
                    return;
                }
                // Layout passes while the fragment is hidden are ignored, so keyboard state is not
                // updated for a page the user cannot see.
                if(!mFragment.isVisible()){
                    return;
                }
                Activity activity = mFragment.getActivity();
                if(activity == null){
                    return;
                }
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                int realRootHeight = activity.getWindow().getDecorView().getRootView().getHeight();
                // Height hidden below the visible frame; for example a root of 2400 with a visible
                // bottom of 1500 gives 900.
                int keyboardPopupHeight = realRootHeight - r.bottom;
                // A third of the root height is the keyboard threshold: with a root of 2400 it is
                // 800, so a 900 gap counts as a keyboard while a 120 bar does not.
                int baseHeight = realRootHeight / 3;
                if(bottomBarHeight == 0 && keyboardPopupHeight < baseHeight){
                    //unKeyboard
                    bottomBarHeight = keyboardPopupHeight;
                }
                // With a 900 gap and a stored bar height of 120, the keyboard height becomes 780.
                if(keyboardPopupHeight > baseHeight){
                    keyboardHeight = keyboardPopupHeight - bottomBarHeight;
                }
                int screenWidth = mFragment.getResources().getDisplayMetrics().widthPixels;
                // Scales pixels to a 750-unit design width with integer division: 780 on a
                // 1080-wide screen gives 750 * 780 / 1080 = 541.
                int formatKeyboardHeight = (750 * keyboardHeight )/screenWidth;
                // Show events fire once when the gap first crosses the threshold. While shown,
                // each pass above it fires the change-frame pair, and dropping back to or below it
                // fires the hide pair with 0.
                if(isShowKeyboard){
                    if(keyboardPopupHeight <= baseHeight){
                        isShowKeyboard = false;
                        mContextImpl.fireEvent("GlobalEventCenter", "KeyboardWillHide", 0);
                        mContextImpl.fireEvent("GlobalEventCenter", "KeyboardDidHide", 0);
                    }else{
                        mContextImpl.fireEvent("GlobalEventCenter", "KeyboardWillChangeFrame", formatKeyboardHeight);
                        mContextImpl.fireEvent("GlobalEventCenter", "KeyboardDidChangeFrame", formatKeyboardHeight);
                    }
                }else{
                    if(keyboardPopupHeight > baseHeight){
                        isShowKeyboard = true;
                        mContextImpl.fireEvent("GlobalEventCenter", "KeyboardWillShow", formatKeyboardHeight);
                        mContextImpl.fireEvent("GlobalEventCenter", "KeyboardDidShow", formatKeyboardHeight);
                    }
                }
            }
        });
    }

}
