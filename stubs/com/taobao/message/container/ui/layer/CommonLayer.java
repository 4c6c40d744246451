// Stand-in for the message container's layer CommonLayer (com.taobao.message.container.ui.layer.CommonLayer):
// the page's base layer (status bar and navigation bar). A full-screen frame that shows the views of the components assembled into it; it hands
// them no props of its own. When its bizData names a naviBar, it shows the header (the container's naviBar
// component, HeaderComponent) with those props, and other layers reach that header through this layer
// (LayerTransactor.getRemoteInterface(HeaderContract.Interface)).
package com.taobao.message.container.ui.layer;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.layer.BaseLayer;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.component.header.HeaderComponent;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.message.kit.util.MessageLog;

public class CommonLayer extends BaseLayer<Object> implements HeaderContract.Interface {
    public static final String NAME = "layer.key.base.common";
    private FrameLayout mContainer;
    private HeaderContract.Interface mHeader;

    @Override
    public void onCreate(RuntimeContext runtimeContext) {
        super.onCreate(runtimeContext);
        mContainer = new FrameLayout(runtimeContext.getContext());
    }

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        JSONObject bizData = JSON.parseObject(getRuntimeContext().getBizData());
        if (bizData != null && bizData.containsKey("naviBar")) {
            HeaderContract.Props naviBar = bizData.getObject("naviBar", HeaderContract.Props.class);
            getRuntimeContext().getComponent(HeaderComponent.NAME).subscribe(header -> {
                mHeader = (HeaderContract.Interface) header;
                assembleComponent(header, naviBar);
            }, throwable -> MessageLog.e(NAME, throwable.toString()));
        }
    }

    @Override
    public void assembleComponent(IComponentized component, Object props) {
        super.assembleComponent(component, props);
        View view = component.getUIView();
        if (mContainer != null && view != null && view.getParent() == null) {
            mContainer.addView(view);
        }
    }

    @Override
    protected Object getChildProps(String componentName, Object props) {
        return null;
    }

    @Override
    public View getUIView() {
        super.getUIView();
        return mContainer;
    }

    @Override
    public void setTitle(@Nullable DynamicViewVO vo) { mHeader.setTitle(vo); }

    @Override
    public void setSubTitle(@Nullable DynamicViewVO vo) { mHeader.setSubTitle(vo); }

    @Override
    public void setLeftItem(@Nullable DynamicViewVO vo) { mHeader.setLeftItem(vo); }

    @Override
    public void setRightItem(@Nullable DynamicViewVO vo) { mHeader.setRightItem(vo); }

    @Override
    public void setMoreItem(@Nullable DynamicViewVO vo) { mHeader.setMoreItem(vo); }

    @Override
    public void setTips(@Nullable DynamicViewVO vo) { mHeader.setTips(vo); }

    @Override
    public void updateTitle(@Nullable DynamicViewVO vo) { mHeader.updateTitle(vo); }

    @Override
    public void updateSubTitle(@Nullable DynamicViewVO vo) { mHeader.updateSubTitle(vo); }

    @Override
    public void updateLeftItem(@Nullable DynamicViewVO vo) { mHeader.updateLeftItem(vo); }

    @Override
    public void updateRightItem(@Nullable DynamicViewVO vo) { mHeader.updateRightItem(vo); }

    @Override
    public void updateMoreItem(@Nullable DynamicViewVO vo) { mHeader.updateMoreItem(vo); }

    @Override
    public void setBackgroundColor(String bgColor) { mHeader.setBackgroundColor(bgColor); }

    @Override
    public void setBackground(@Nullable Drawable drawable) { mHeader.setBackground(drawable); }

    @Override
    public void setBackgroundColorWithImmersive(String color) { mHeader.setBackgroundColorWithImmersive(color); }

    @Override
    public void setBackgroundWithImmersive(@Nullable Drawable drawable) { mHeader.setBackgroundWithImmersive(drawable); }

    @Override
    public void setFontColor(String fontColor) { mHeader.setFontColor(fontColor); }

    @Override
    public void setStatusFontColor(String fontColor) { mHeader.setStatusFontColor(fontColor); }

    @Override
    public void setVisibility(int visibility) { mHeader.setVisibility(visibility); }

    @Override
    public boolean isActionBar() { return mHeader.isActionBar(); }

    @Override
    public DynamicViewVO getItemVO(String itemKey) { return mHeader.getItemVO(itemKey); }

    @Nullable
    @Override
    public View getItemView(String itemKey) { return mHeader.getItemView(itemKey); }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
