/*
 * Hosts one snack bar's content, rendered from a URL by a slot render instance. renderByUrl starts
 * the render; when the instance calls onViewCreated, the returned view replaces this layout's
 * children, wrapped in a swipe-watching CTSnackBarContainer when it has layout params, and a
 * RenderListener hears protocol and component results. Layout and attach events are relayed to the
 * CTBaseSnackBar listeners set through the package-private setters, and detaching destroys the
 * render instance. An upward swipe reaches the SlideOutListener only for URLs with an isAppPush
 * query parameter.
 */
package com.alibaba.wireless.cybertron.snack;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.slot.SlotSDKInstance;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.component.ui.DinamicRenderContainer;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.application.common.ApmManager;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class CTSnackBarLayout extends FrameLayout implements ICTRenderListener {
    private static final String TAG = "CTSnackBarLayout";
    private PageContext mPageContext;
    private DinamicRenderContainer containerView;
    private View mRealContentView;
    private CTSDKInstance mCTInstance;
    private Context mContext;
    private CTBaseSnackBar.OnLayoutChangeListener mOnLayoutChangeListener;
    private CTBaseSnackBar.OnAttachStateChangeListener mOnAttachStateChangeListener;

    private RenderListener mRenderListener;
    private String mUrl;
    private SlideOutListener slideOutListener;

    public void setSlideOutListener(SlideOutListener slideOutListener) {
        this.slideOutListener = slideOutListener;
    }

    public CTSnackBarLayout(@NonNull Context context) {
        this(context, null);
    }

    public CTSnackBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CTSnackBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The page context is built on the application context and the slot instance is bound to
        // it, so the render URL and event bus set later on the page context belong to the same
        // render.
        mPageContext = new PageContext(AppUtil.getApplication());
        mCTInstance = new SlotSDKInstance(mPageContext);

        ((SlotSDKInstance) mCTInstance).setSlotComponentRenderListener(new SlotSDKInstance.SlotComponentRenderListener() {
            @Override
            public void onComponentRenderFinish(boolean success, RocUIComponent component) {
                // Component results are forwarded only when a listener was set with
                // addRenderListener; otherwise they are dropped.
                if (null == mRenderListener) {
                    return;
                }
                mRenderListener.onComponentFinish(success, component);
                Log.d(TAG, "onComponentRenderFinish = " + success);
            }
        });
        // Registering this layout routes onViewCreated and onException back here, where the
        // rendered view is placed or the failure reported.
        mCTInstance.registerRenderListener(this);
    }

    public void renderByUrl(String groupId, String url, Map<String, String> params) {
        // The URL goes on the page context before rendering and is kept in mUrl, which the swipe
        // handler parses later.
        mPageContext.setRenderUrl(url);
        mCTInstance.renderByUrl(groupId, url, params, null);
        mUrl = url;
    }

    public void setEventBus(EventBus eventBus) {
        mPageContext.attachEventBus(eventBus);
    }


    public void addRenderListener(@NonNull RenderListener listener) {
        // Only one render listener is kept; a later call replaces the earlier one.
        this.mRenderListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds are passed on after the FrameLayout has laid out its children.
        if (mOnLayoutChangeListener != null) mOnLayoutChangeListener.onLayoutChange(this, left, top, right, bottom);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mOnAttachStateChangeListener != null) mOnAttachStateChangeListener.onViewAttachedToWindow(this);
        // requestApplyInsets makes the framework dispatch window insets again, so this newly
        // attached view receives them.
        ViewCompat.requestApplyInsets(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mOnAttachStateChangeListener != null) mOnAttachStateChangeListener.onViewDetachedFromWindow(this);
        // The render instance is created only in the constructor; detaching destroys it and clears
        // the render listener so no further results are reported through it.
        if (mCTInstance != null) mCTInstance.onDestroy();
        mRenderListener = null;
    }

    void setOnLayoutChangeListener(CTBaseSnackBar.OnLayoutChangeListener listener) {
        this.mOnLayoutChangeListener = listener;
    }

    void setOnAttachStateChangeListener(CTBaseSnackBar.OnAttachStateChangeListener listener) {
        this.mOnAttachStateChangeListener = listener;
    }

    @Override
    public void onViewCreated(CTSDKInstance ctsdkInstance, View realContentView) {
        Log.d(TAG, "onViewCreated");
        // Skipped when no render listener is set, as in the component callback.
        if (mRenderListener != null) mRenderListener.onProtocolFinish(true, "", "");
        CTSnackBarContainer ctSnackBarContainer = new CTSnackBarContainer(mPageContext);
        // A view without layout params is added as it is, with no swipe container; otherwise it is
        // wrapped so upward swipes can be caught.
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) realContentView.getLayoutParams();
        if (marginLayoutParams == null) {
            mRealContentView = realContentView;
            // removeAllViews keeps a single child, so each new content view replaces the previous
            // one.
            removeAllViews();
            addView(mRealContentView);
        } else {
            int topMargin = DisplayUtil.getStatusBarHeight();
            //获得slot传回来的view layout参数
            mRealContentView = realContentView;
            if (isFullScreen()) {
                // Under a layout-fullscreen window the status bar height is added to the existing
                // top margin; e.g. 10 px plus a 60 px status bar gives 70 px.
                marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin + topMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
            }
            ctSnackBarContainer.addView(mRealContentView);
            ctSnackBarContainer.setListener(new ISlideListener() {
                @Override
                public void slideOut() {
                    // getQueryParameter returns null when isAppPush is absent, so only then is the
                    // swipe ignored; an empty value still counts as present.
                    Uri uri = Uri.parse(mUrl);
                    if (null != uri.getQueryParameter("isAppPush")){
                        slideOutListener.slideOut();
                    }
                }
            });
            removeAllViews();
            addView(ctSnackBarContainer);
        }
        // Requests a new layout pass after the children were swapped, so the new content is
        // measured and positioned.
        requestLayout();
    }

    private boolean isFullScreen() {
        // Fullscreen is read from SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN on the decor view, using the
        // context when it is an Activity and otherwise ApmManager's top activity; below Lollipop
        // or with no top activity the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mContext instanceof Activity) {
                int vis2 = ((Activity) mContext).getWindow().getDecorView().getSystemUiVisibility();
                if ((vis2 & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                    return true;
            } else {
                Activity activity = ApmManager.getTopActivity();
                if (activity != null) {
                    int vis2 = activity.getWindow().getDecorView().getSystemUiVisibility();
                    if ((vis2 & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                        return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onRenderSuccess(CTSDKInstance ctsdkInstance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance ctsdkInstance, int width, int height) {

    }

    @Override
    public void onException(CTSDKInstance ctsdkInstance, String errCode, String msg) {
        // A render failure is reported as a protocol result with success false plus the instance's
        // error code and message.
        if (mRenderListener != null) mRenderListener.onProtocolFinish(false, errCode, msg);
        Log.d("BarContentLayout", msg+ errCode);
    }

    /**
     * onProtocolFinish gets true with empty strings when the content view is created, or false
     * with an error code on exception; onComponentFinish relays the slot component callback.
     */
    public interface RenderListener {
        //当滑层请求协议返回时回调
        void onProtocolFinish(boolean success, String errorCode, String msg);

        //当滑层内部的组件渲染完成时回调，
        void onComponentFinish(boolean success, RocUIComponent component);
    }

    public interface SlideOutListener {
        void slideOut();
    }
}
