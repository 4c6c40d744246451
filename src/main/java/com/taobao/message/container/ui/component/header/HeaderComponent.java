/*
 * Builds the navigation header of a message container page and routes its settings and clicks. On
 * mount it makes a vertical LinearLayout and either hands the widget the host's support action bar
 * or hides any action bar and places the widget's custom view under a spacer the height of the
 * status bar. Props, notify events and direct interface calls all reach the same setters, which
 * forward to HeaderWidget and post through MDCUtil when called off the main thread. Click bubble
 * events whose Action is "custom" are renamed in intercept, and handleEvent then closes the
 * activity or opens http/https links with the client params bound in. The widget is created in the
 * Context constructor or in onCreate; mContext, mClientParam and mLinearLayout are set only in
 * componentWillMount, so the setters and handlers that use them need that call first.
 */
package com.taobao.message.container.ui.component.header;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.legacy.widget.Space;

import com.taobao.android.nav.Nav;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.model.Action;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.container.dynamic.util.SizeUtil;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.util.CompatWXViewUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.tao.util.SystemBarDecorator;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 头部
 */
@ExportComponent(name = HeaderComponent.NAME, register = true, preload = true)
public class HeaderComponent extends AbsComponent<HeaderContract.Props> implements HeaderContract.Interface {

    /**
     * Used both as the exported component name in the annotation and as the value getName returns.
     */
    public static final String NAME = "component.key.base.naviBar";
    public static final String TAG = "HeaderComponent";

    /**
     * Created by the Context constructor or lazily in onCreate; every setter, getter and
     * getSnapshot dereferences it.
     */
    private HeaderWidget mWidget;
    /**
     * Root view returned by getUIView; it holds the optional status-bar spacer and the widget's
     * custom view, and stays null until componentWillMount.
     */
    private LinearLayout mLinearLayout;
    private Context mContext;
    /**
     * Runtime params from the container, bound into every URL that nav opens.
     */
    private Bundle mClientParam;

    public HeaderComponent() {

    }

    /**
     * Builds the widget here, so the null check in onCreate keeps this instance instead of making
     * a new one.
     */
    public HeaderComponent(Context context) {
        mWidget = new HeaderWidget(context);
    }

    @Nullable
    @Override
    public View getUIView() {
        return mLinearLayout;
    }

    /**
     * Reads the widget's current view objects for the five item keys and returns them under the
     * same keys.
     */
    @Override
    public Map<String, Object> getSnapshot() {
        Map<String, Object> ext = new HashMap<>();
        ext.put("title", mWidget.getItemVO("title"));
        ext.put("subtitle", mWidget.getItemVO("subtitle"));
        ext.put("left", mWidget.getItemVO("left"));
        ext.put("right", mWidget.getItemVO("right"));
        ext.put("more", mWidget.getItemVO("more"));
        return ext;
    }

    @Override
    public void onCreate(RuntimeContext context) {
        super.onCreate(context);
        // Only the no-arg constructor leaves the widget unset, so that path gets its widget here.
        if (mWidget == null) {
            mWidget = new HeaderWidget(context.getContext());
        }
    }

    @Override
    public void componentWillMount(HeaderContract.Props props) {
        super.componentWillMount(props);
        mContext = getRuntimeContext().getContext();
        mClientParam = getRuntimeContext().getParam();
        mLinearLayout = new LinearLayout(mContext);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);

        // A requested action bar is honoured only when the context is an AppCompatActivity; any
        // other context falls back to the custom header.
        boolean isActionBar = props.isUseActionBar();
        if (!(mContext instanceof AppCompatActivity)) {
            isActionBar = false;
        }
        if (isActionBar) {
            // Both branches init the widget the same way; only this one also gives it the support
            // action bar to drive.
            mWidget.init(mContext, props.isTitleInCenter(), props.isUseDivideLine());
            mWidget.setActionBar(((AppCompatActivity) mContext).getSupportActionBar());
        } else {
            mWidget.init(mContext, props.isTitleInCenter(), props.isUseDivideLine());
            if (mContext instanceof AppCompatActivity) {

                ActionBar actionBar = ((AppCompatActivity) mContext).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.hide();
                }
            } else {
                // Precondition: a context that is not an AppCompatActivity must still be an
                // Activity, since it is cast here.
                android.app.ActionBar actionBar = ((Activity) mContext).getActionBar();
                if (actionBar != null) {
                    actionBar.hide();
                }
            }
        }
        if (!isActionBar) {
            //using customer actionBar, compute screen top height and add to linearlayout;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The spacer keeps the custom header below the status bar; for example a 72 px status
            // bar gives a 72 px Space above the header.
            int statusbarHeight = SizeUtil.getStatusBarHeight(mContext);
            layoutParams.height = statusbarHeight;
            mLinearLayout.addView(new Space(mContext), layoutParams);
        }

        // The widget may survive a remount while its view is still attached to the old layout, and
        // Android's addView throws IllegalStateException for a view that already has a parent, so
        // it is detached first.
        ViewParent viewParent = mWidget.getCustomView().getParent();
        if (viewParent != null) {
            ViewGroup view = (ViewGroup) viewParent;
            view.removeView(mWidget.getCustomView());
        }

        // Header height is 100 converted by CompatWXViewUtil.getRealPxByWidth and truncated to an
        // int.
        mLinearLayout.addView(mWidget.getCustomView(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Float.valueOf(CompatWXViewUtil.getRealPxByWidth(100.0F)).intValue()
        ));
        mWidget.setDispatchParent(this);
        // Initial props are applied only after the view tree is built, so
        // setBackgroundColorWithImmersive has a layout to paint.
        update(props);
    }

    @Override
    public void componentWillReceiveProps(HeaderContract.Props props) {
        super.componentWillReceiveProps(props);
        update(props);
    }

    /**
     * Null props are ignored, and each setter skips null or empty values, so an unset prop keeps
     * the widget's earlier state instead of clearing it. Visibility is applied only when non-null
     * because setVisibility takes an int and unboxing null would throw.
     */
    private void update(HeaderContract.Props props) {
        if (null == props) {
            return;
        }

        this.setLeftItem(props.getLeft());
        this.setRightItem(props.getRight());
        this.setMoreItem(props.getMore());
        this.setTitle(props.getTitle());
        this.setSubTitle(props.getSubTitle());
        this.setFontColor(props.getFontColor());
        this.setBackgroundColor(props.getBgColor());
        this.setBackgroundColorWithImmersive(props.getBgColorImmersive());
        if (props.getVisible() != null) {
            this.setVisibility(props.getVisible());
        }
    }

    /**
     * Null input is ignored. Off the main thread the change is posted through MDCUtil and lands
     * later; on the main thread it is applied at once. The setters and update methods below follow
     * the same pattern.
     */
    @Override
    public void setTitle(@Nullable final DynamicViewVO dynamicViewVO) {
        if (dynamicViewVO == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setTitle(dynamicViewVO));
        } else {
            mWidget.setTitle(dynamicViewVO);
        }
    }

    @Override
    public void setSubTitle(@Nullable final DynamicViewVO dynamicViewVO) {
        if (dynamicViewVO == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setSubTitle(dynamicViewVO));
        } else {
            mWidget.setSubTitle(dynamicViewVO);
        }
    }

    @Override
    public void setLeftItem(@Nullable final DynamicViewVO dynamicViewVO) {
        if (dynamicViewVO == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setLeftItem(dynamicViewVO));
        } else {
            mWidget.setLeftItem(dynamicViewVO);
        }
    }

    @Override
    public void setRightItem(@Nullable final DynamicViewVO dynamicViewVO) {
        if (dynamicViewVO == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setRightItem(dynamicViewVO));
        } else {
            mWidget.setRightItem(dynamicViewVO);
        }
    }

    @Override
    public void setMoreItem(@Nullable final DynamicViewVO dynamicViewVO) {
        if (dynamicViewVO == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setMoreItem(dynamicViewVO));
        } else {
            mWidget.setMoreItem(dynamicViewVO);
        }
    }

    @Override
    public void setTips(@Nullable final DynamicViewVO dynamicViewVO) {
        if (dynamicViewVO == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setTips(dynamicViewVO));
        } else {
            mWidget.setTips(dynamicViewVO);
        }
    }

    /**
     * Forwards to the widget's updateTitle rather than setTitle, under the same null and threading
     * rules.
     */
    @Override
    public void updateTitle(@Nullable final DynamicViewVO dynamicViewVO) {
        if (dynamicViewVO == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.updateTitle(dynamicViewVO));
        } else {
            mWidget.updateTitle(dynamicViewVO);
        }
    }

    @Override
    public void updateSubTitle(@Nullable final DynamicViewVO dynamicViewVO) {
        if (dynamicViewVO == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.updateSubTitle(dynamicViewVO));
        } else {
            mWidget.updateSubTitle(dynamicViewVO);
        }
    }

    @Override
    public void updateLeftItem(@Nullable final DynamicViewVO dynamicViewVO) {
        if (dynamicViewVO == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.updateLeftItem(dynamicViewVO));
        } else {
            mWidget.updateLeftItem(dynamicViewVO);
        }
    }

    @Override
    public void updateRightItem(@Nullable final DynamicViewVO dynamicViewVO) {
        if (dynamicViewVO == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.updateRightItem(dynamicViewVO));
        } else {
            mWidget.updateRightItem(dynamicViewVO);
        }
    }

    @Override
    public void updateMoreItem(@Nullable final DynamicViewVO dynamicViewVO) {
        if (dynamicViewVO == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.updateMoreItem(dynamicViewVO));
        } else {
            mWidget.updateMoreItem(dynamicViewVO);
        }
    }

    /**
     * Null or empty strings are ignored, so an empty colour cannot reset the background.
     */
    @Override
    public void setBackgroundColor(final String bgColor) {
        if (TextUtils.isEmpty(bgColor)) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setBackgroundColor(bgColor));
        } else {
            mWidget.setBackgroundColor(bgColor);
        }
    }

    @Override
    public void setBackground(@Nullable Drawable drawable) {
        if (null == drawable) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setBackground(drawable));
        } else {
            mWidget.setBackground(drawable);
        }
    }

    /**
     * Paints the outer LinearLayout, status-bar spacer included, while setBackgroundColor goes to
     * the widget. Color.parseColor throws IllegalArgumentException on an unparseable string; off
     * the main thread that happens inside the posted task.
     */
    @Override
    public void setBackgroundColorWithImmersive(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mLinearLayout.setBackgroundColor(Color.parseColor(color)));
        } else {
            mLinearLayout.setBackgroundColor(Color.parseColor(color));
        }
    }

    /**
     * Same target as the immersive colour setter: the whole layout, spacer included, not just the
     * widget.
     */
    @Override
    public void setBackgroundWithImmersive(@Nullable Drawable drawable) {
        if (null == drawable) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> ViewCompat.setBackground(mLinearLayout, drawable));
        } else {
            ViewCompat.setBackground(mLinearLayout, drawable);
        }
    }

    @Override
    public void setFontColor(String fontColor) {
        if (TextUtils.isEmpty(fontColor)) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setFontColor(fontColor));
        } else {
            mWidget.setFontColor(fontColor);
        }
    }

    /**
     * "dark" calls enableImmersiveStatusBar(true) and "light" calls it with false; any other
     * value, null included, does nothing. Unlike the other setters it runs on the caller's thread
     * without posting.
     */
    @Override
    public void setStatusFontColor(String fontColor) {
        SystemBarDecorator systemBarDecorator = new SystemBarDecorator(getRuntimeContext().getContext());
        if ("dark".equals(fontColor)) {
            systemBarDecorator.enableImmersiveStatusBar(true);
        } else if ("light".equals(fontColor)) {
            systemBarDecorator.enableImmersiveStatusBar(false);
        }
    }

    /**
     * No null guard, since an int cannot be null; callers with a boxed value must check first, as
     * update does.
     */
    @Override
    public void setVisibility(int visibility) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> mWidget.setVisibility(visibility));
        } else {
            mWidget.setVisibility(visibility);
        }
    }

    @Override
    public boolean isActionBar() {
        return mWidget.isActionBar();
    }


    @Override
    public DynamicViewVO getItemVO(String itemKey) {
        return mWidget.getItemVO(itemKey);
    }

    @Nullable
    @Override
    public View getItemView(String itemKey) {
        return mWidget.getItemView(itemKey);
    }

    /**
     * For the five header click events carrying an Action of type "custom", the event is renamed
     * to the Action's value before super.intercept runs. Those events then match none of the cases
     * in handleEvent and go straight to super.handleEvent. Other payloads pass through unchanged.
     */
    @Override
    public boolean intercept(BubbleEvent<?> event) {
        String eventName = event.name;
        switch (eventName) {
            case "event.header.title.click":
            case "event.header.subTitle.click":
            case "event.header.right.click":
            case "event.header.more.click":
            case "event.header.left.click":
                if (event.object == null || !(event.object instanceof Action)) {
                    break;
                }
                Action action = (Action) event.object;
                if (TextUtils.equals("custom", action.actionType)) {
                    event.name = action.actionValue;
                }
                break;
            default:
                break;
        }
        return super.intercept(event);
    }

    /**
     * Left clicks are settled in the switch. The other four click events only break out of it and
     * are handled by the check below it.
     */
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        String eventName = event.name;
        switch (eventName) {
            case "event.header.title.click":
                break;
            case "event.header.subTitle.click":
                break;
            case "event.header.right.click":
                break;
            case "event.header.more.click":
                break;
            case "event.header.left.click":
                // A left click without an Action closes the page, so a plain back button works
                // with no configuration.
                if(null == event.object || !(event.object instanceof Action) ){
                    ((Activity) mContext).finish();
                    return true;
                }
                Action action = (Action) event.object;
                if ("link".equals(action.actionType)) {
                    // Only absolute http or https URLs are opened; an empty or other-scheme value
                    // is logged and falls through to super.handleEvent.
                    if (!TextUtils.isEmpty(action.actionValue) && (action.actionValue.startsWith("http://") || action.actionValue.startsWith("https://"))) {
                        nav(action.actionValue);
                        return true;
                    }else{
                        MessageLog.e(TAG,"actionValue is invalid!!!");
                    }
                } else if("back".equals(action.actionType)){
                    ((Activity)mContext).finish();
                    return true;
                }
                break;
            default:
                break;
        }
        // Title, subtitle, right and more clicks open http/https links the same way; anything
        // else, including an invalid link, goes to super.handleEvent without a log entry.
        if (("event.header.title.click".equals(eventName) || "event.header.subTitle.click".equals(eventName) || "event.header.right.click".equals(eventName) || "event.header.more.click".equals(eventName)) && event.object != null && event.object instanceof Action) {

            Action action = (Action) event.object;
            if ("link".equals(action.actionType) && !TextUtils.isEmpty(action.actionValue) && (action.actionValue.startsWith("http://") || action.actionValue.startsWith("https://"))) {
                nav(action.actionValue);
                return true;
            }
        }
        return super.handleEvent(event);
    }

    private void nav(String actionValue) {
        Uri uri = Uri.parse(actionValue);
        String requestCode = uri.getQueryParameter("requestCode");
        if (!TextUtils.isEmpty(requestCode) && MDCUtil.isInteger(requestCode)) {
            Nav.from(mContext).forResult(Integer.valueOf(requestCode)).toUri(URLUtil.bindParamWith$(actionValue, mClientParam));
        } else {
            Nav.from(mContext).toUri(URLUtil.bindParamWith$(actionValue, mClientParam));
        }
    }

    /**
     * Maps each header notify name to its setter after the super call. View-object and Drawable
     * payloads are type-checked and skipped on mismatch; string payloads are cast, so a present
     * object must be a String, with strArg0 used when the object is null.
     */
    @Override
    public void onReceive(NotifyEvent<?> notifyEvent) {
        super.onReceive(notifyEvent);
        switch (notifyEvent.name) {
            case "event.header.title.set":
                if (notifyEvent.object instanceof DynamicViewVO) {
                    setTitle((DynamicViewVO) notifyEvent.object);
                }
                break;
            case "event.header.subTitle.set":
                if (notifyEvent.object instanceof DynamicViewVO) {
                    setSubTitle((DynamicViewVO) notifyEvent.object);
                }
                break;
            case "event.header.left.set":
                if (notifyEvent.object instanceof DynamicViewVO) {
                    setLeftItem((DynamicViewVO) notifyEvent.object);
                }
                break;
            case "event.header.right.set":
                if (notifyEvent.object instanceof DynamicViewVO) {
                    setRightItem((DynamicViewVO) notifyEvent.object);
                }
                break;
            case "event.header.more.set":
                if (notifyEvent.object instanceof DynamicViewVO) {
                    setMoreItem((DynamicViewVO) notifyEvent.object);
                }
                break;
            case "event.header.bgDrawable.set":
                if (notifyEvent.object instanceof Drawable) {
                    setBackground((Drawable) notifyEvent.object);
                }
                break;
            case "event.header.bgDrawableImsv.set":
                if (notifyEvent.object instanceof Drawable) {
                    setBackgroundWithImmersive((Drawable) notifyEvent.object);
                }
                break;
            case "event.header.bgColor.set":
                setBackgroundColor(null == notifyEvent.object ? notifyEvent.strArg0 : (String) notifyEvent.object);
                break;
            case "event.header.bgColorImsv.set":
                setBackgroundColorWithImmersive(null == notifyEvent.object ? notifyEvent.strArg0 : (String) notifyEvent.object);
                break;
            case "event.header.fontColor.set":
                setFontColor(null == notifyEvent.object ? notifyEvent.strArg0 : (String) notifyEvent.object);
                break;
            case "event.header.visible.set":
                // The object must be an Integer when present, since the cast unboxes it; when it
                // is null, intArg0 is used instead.
                setVisibility(null == notifyEvent.object ? notifyEvent.intArg0 : (int) notifyEvent.object);
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        // Returns a fixed value of 1.
        return 1;
    }
}
