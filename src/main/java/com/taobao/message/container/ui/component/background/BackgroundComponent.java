/*
 * Paints the page background behind a parent component's view and can show an error panel inside
 * it. The root view comes from the parent in componentWillMount. The inflated layout, holding the
 * back image, fore image and error views, comes from an asynchronous inflation started in
 * onCreate, or from a synchronous one in componentWillMount if mView is still unset. Props go
 * through update on mount and on each new set of props, and NotifyEvent messages call the same
 * setters at runtime. These setters record the applied strings in a snapshot map returned by
 * getSnapshot.
 */
package com.taobao.message.container.ui.component.background;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.model.Style;
import com.taobao.message.container.ui.component.dynamic.DynamicView;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.util.MsgAsyncLayoutInflater;
import com.taobao.uikit.extend.component.TBErrorView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.Map;

@ExportComponent(name=BackgroundComponent.NAME,preload = true,register = true)
public class BackgroundComponent extends AbsComponent<BackgroundContract.Props> implements BackgroundContract.Interface {

    public static final String NAME = "component.key.base.bg";

    private ViewGroup mRootView;

    private View mView;

    /**
     * Holds the last applied color, back image URL and fore image URL under the keys background,
     * backImage and foreImage; three entries fit the initial capacity.
     */
    private Map<String, Object> mSnapshot = new HashMap<>(3);

    @Override
    public Map<String, Object> getSnapshot() {
        return mSnapshot;
    }

    @Override
    public void onCreate(RuntimeContext runtimeContext) {
        super.onCreate(runtimeContext);
        // The callback fills mView only if componentWillMount has not already inflated it
        // synchronously, so a late asynchronous result never replaces the view already in use.
        new MsgAsyncLayoutInflater(runtimeContext.getContext()).inflate(R.layout.msg_opensdk_bg, mRootView, (view, resId, parent) -> {
            if (view==null){
                MessageLog.e("mdc_perf_tag","bg preRender null");
            }
            if (mView == null) {
                mView = view;
            }
        });
    }

    @Override
    public void componentWillMount(BackgroundContract.Props props) {
        super.componentWillMount(props);
        // mRootView must be set here, before update, because the setters paint mRootView or look
        // up views inside mView.
        mRootView = (ViewGroup) getParent().getUIView();
        if(mView == null) {
            mView = LayoutInflater.from(getRuntimeContext().getContext()).inflate(R.layout.msg_opensdk_bg, mRootView, false);
        }
        update(props);
    }

    @Override
    public void componentWillReceiveProps(BackgroundContract.Props props) {
        super.componentWillReceiveProps(props);
        update(props);
    }

    /**
     * Applies one background source by priority: a non-empty image URL wins over a gradient, and a
     * gradient wins over a color. For example, props with bgImageUrl set and bgColor #FFFFFF show
     * only the image. With none of the three set, nothing changes.
     */
    private void update(BackgroundContract.Props props){
        String bgColor = props.getBgColor();
        String bgImageUrl = props.getBgImageUrl();
        Style.BgGradientColor bgGradientColor = props.getBgGradientColor();

        if(!TextUtils.isEmpty(bgImageUrl)){
            setBackground4BackImage(bgImageUrl);
        }else if(bgGradientColor != null){
            setBackgroundGradient(bgGradientColor, 0);
        }else if(!TextUtils.isEmpty(bgColor)){
            setBackground(bgColor);
        }
    }

    @Override
    @Nullable
    public View getUIView() {
        return mView;
    }

    @Override
    public void setBackground(String bgColor) {
        // Starts from the resource color, so an empty or unparseable value still paints something.
        // For example, #FF0000 parses to opaque red, while a malformed string is logged and the
        // default is kept. The raw string goes into the snapshot before parsing, even if parsing
        // then fails.
        int defaultColor = ContextCompat.getColor(getRuntimeContext().getContext(), R.color.open_page_head_title_bar_gb);
        if (!TextUtils.isEmpty(bgColor)) {
            mSnapshot.put("background", bgColor);
            try{
                defaultColor = Color.parseColor(bgColor);
            }catch (Exception e){
                MessageLog.e("AbsComponent", e.toString());
            }
        }
        mRootView.setBackgroundColor(defaultColor);
    }

    @Override
    public void setBackgroundGradient(final Style.BgGradientColor bgGradientColor, int type) {
        // When style2Gradient returns null, the current background stays untouched.
        GradientDrawable gradientDrawable = DynamicView.style2Gradient(bgGradientColor, type, null);
        if (gradientDrawable != null) {
            mRootView.setBackgroundDrawable(gradientDrawable);
        }
    }

    @Override
    public void setBackground4BackImage(String image) {
        // An empty URL falls back to the default color. Otherwise the root's own background is
        // cleared so the image view shows, and the back view is made visible if it was gone.
        if (TextUtils.isEmpty(image)) {
            setBackground(null);
        } else {
            mSnapshot.put("backImage", image);
            mRootView.setBackgroundDrawable(null);
            TUrlImageView backView = (TUrlImageView) mView.findViewById(R.id.back);
            if(backView.getVisibility() == View.GONE) {
                backView.setVisibility(View.VISIBLE);
            }
            backView.setImageUrl(image);
        }
    }

    @Override
    public void setBackground4BackImage(Drawable drawable) {
        // A null drawable resets the root to the default color, as an empty URL does. A non-null
        // drawable is set as the back view's background rather than its image.
        if(drawable == null){
            setBackground(null);
        }else{
            mRootView.setBackgroundDrawable(null);
            TUrlImageView backView = (TUrlImageView) mView.findViewById(R.id.back);
            if(backView.getVisibility() == View.GONE) {
                backView.setVisibility(View.VISIBLE);
            }
            backView.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void setBackground4ForeImage(String image) {
        // Unlike the back image, an empty URL leaves everything as it is.
        if (TextUtils.isEmpty(image)) {
            return;
        } else {
            mSnapshot.put("foreImage", image);
            TUrlImageView backView = (TUrlImageView) mView.findViewById(R.id.fore);
            if(backView.getVisibility() == View.GONE) {
                backView.setVisibility(View.VISIBLE);
            }
            backView.setImageUrl(image);
        }
    }

    @Override
    public void setBackground4ForeImage(Drawable drawable) {
        // A null drawable resets the root to the default color. A non-null one also clears the
        // root's background before showing the drawable in the fore view.
        if(drawable == null){
            setBackground(null);
        }else{
            mRootView.setBackgroundDrawable(null);
            TUrlImageView backView = (TUrlImageView) mView.findViewById(R.id.fore);
            if(backView.getVisibility() == View.GONE) {
                backView.setVisibility(View.VISIBLE);
            }
            backView.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void showErrorView(String title, String subTitle, int iconRes, String btnText, View.OnClickListener clickListener) {
        // Only a non-empty title or subtitle and a non-zero icon overwrite the panel's current
        // values. The left button is set only when both text and listener are given, and the right
        // button is always hidden.
        TBErrorView errorView = (TBErrorView) mView.findViewById(R.id.error_layout);
        if(errorView != null){
            if(!TextUtils.isEmpty(title)){
                errorView.setTitle(title);
            }
            if(!TextUtils.isEmpty(subTitle)){
                errorView.setSubTitle(subTitle);
            }
            if(iconRes != 0){
                errorView.setIcon(iconRes);
            }
            if(clickListener != null && !TextUtils.isEmpty(btnText)){
                errorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, btnText, clickListener);
            }
            errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_RIGHT, View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorViewStr(String data){
        if(!TextUtils.isEmpty(data)) {
            JSONObject errorData = JSON.parseObject(data);
            if(errorData != null){
                // a missing icon means no icon
                Integer iconRes = errorData.getInteger("iconRes");
                showErrorView(errorData.getString("title"), errorData.getString("subTitle"), iconRes == null ? 0 : iconRes, null, null);
            }
        }
    }

    @Override
    public void setErrorVisibility(int visibillity) {
        View errorView = mView.findViewById(R.id.error_layout);
        if(errorView != null){
            errorView.setVisibility(visibillity);
        }
    }

    @Override
    public void onReceive(NotifyEvent notifyEvent) {
        super.onReceive(notifyEvent);
        if(TextUtils.isEmpty(notifyEvent.name)){
            return;
        }
        switch (notifyEvent.name){
            case "event.back.color.set":
                if(notifyEvent.object instanceof String){
                    setBackground((String)notifyEvent.object);
                }
                break;
            case "event.back.image.set":
                if(notifyEvent.object instanceof String){
                    setBackground4BackImage((String)notifyEvent.object);
                }else if(notifyEvent.object instanceof Drawable){
                    setBackground4BackImage((Drawable)notifyEvent.object);
                }
                break;
            case "event.fore.image.set":
                if(notifyEvent.object instanceof String){
                    setBackground4ForeImage((String)notifyEvent.object);
                }else if(notifyEvent.object instanceof Drawable){
                    setBackground4ForeImage((Drawable)notifyEvent.object);
                }
                break;
            case "event.error.visibility.set":
                if(notifyEvent.object instanceof Integer){
                    setErrorVisibility((Integer)notifyEvent.object);
                }
            case "event.error.show.set":
                if(notifyEvent.object instanceof String){
                    showErrorViewStr((String)notifyEvent.object);
                }
                break;
            default:
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }

}
