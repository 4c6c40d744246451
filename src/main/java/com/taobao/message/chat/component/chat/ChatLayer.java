// Stand-in for the chat component library's chat layer (layer.message.chat.chat): the chat page's
// layer under the header, holding the chat (its message list and input bar) that the layer's
// features observe as "DefaultChatComponent".
package com.taobao.message.chat.component.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.layer.BaseLayer;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.disposables.CompositeDisposable;

@ExportComponent(name = ChatLayer.NAME, preload = true, register = true)
public class ChatLayer extends BaseLayer<Object> {
    public static final String NAME = "layer.message.chat.chat";
    private FrameLayout mContainer;
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    public void onCreate(RuntimeContext runtimeContext) {
        super.onCreate(runtimeContext);
        mContainer = new FrameLayout(runtimeContext.getContext());
        mContainer.setBackgroundColor(runtimeContext.getContext().getResources().getColor(R.color.mp_chat_bg_color));
    }

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        mDisposable.add(getRuntimeContext().getComponent(ChatComponent.NAME, "DefaultChatComponent").subscribe(chat -> {
            assembleComponent(chat);
            mContainer.addView(chat.getUIView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }, throwable -> MessageLog.e("ChatLayer", throwable.toString())));
    }

    /** The chat reads the page's parameters. */
    @Override
    protected Object getChildProps(String componentName, Object props) {
        return getRuntimeContext().getParam();
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        mDisposable.dispose();
    }

    @Nullable
    @Override
    public View getUIView() {
        return mContainer;
    }

    /** Under the header. */
    @Override
    public boolean fullScreen() {
        return false;
    }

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
