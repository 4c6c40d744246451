/*
 * Hosts the chat message flow in a full-size FrameLayout as a message-list page, and opens a local
 * media viewer when an image bubble of a merge-forwarded message is tapped. onCreate must run
 * before componentWillMount, because the flow component's view is added to the container built
 * there. componentWillMount holds two subscriptions in one CompositeDisposable: one receives the
 * flow component, the other reaches the header of the common base layer. componentWillUnmount
 * disposes both. getChildProps gives the flow component its target, biz type, entity type and
 * channel from the runtime params, and handleEvent later reads the image list back out of that
 * same component.
 */
package com.taobao.message.chat.component.mergeforward;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.message.image.Image;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.layer.BaseLayer;
import com.taobao.message.container.common.layer.LayerTransactor;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.uikit.media.IMediaViewerService;
import com.taobao.message.uikit.media.RequestBuilder;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

@ExportComponent(name = MessageListLayer.NAME, preload = true, register = true)
public class MessageListLayer extends BaseLayer {
    /**
     * Key used both by the export annotation and by getName, so the runtime finds this layer under
     * one name.
     */
    public static final String NAME = "layer.message.list.chat";
    private FrameLayout mContainer;
    /**
     * Stays null until the flow component subscription delivers; handleEvent reads the message
     * list from it.
     */
    public MessageFlowComponent messageFlowOpenComponent;
    /**
     * Collects both subscriptions made in componentWillMount so one dispose call in
     * componentWillUnmount ends them together.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @Override
    public void onCreate(RuntimeContext runtimeContext) {
        super.onCreate(runtimeContext);
        // The container is the view getUIView returns, so it must exist before the flow view is
        // attached to it.
        mContainer = new FrameLayout(runtimeContext.getContext());
        mContainer.setBackgroundColor(runtimeContext.getContext().getResources().getColor(R.color.mp_chat_bg_color));
    }

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        // Requests the flow component by key and name; ofType drops any emitted item that is not a
        // MessageFlowComponent, so the callback only receives a usable component.
        mDisposable.add(getRuntimeContext().getComponent("component.message.chat.flow", "DefaultMessageFlowComponent")
                .ofType(MessageFlowComponent.class)
                .subscribe(messageFlowComponent -> {
                    messageFlowOpenComponent = messageFlowComponent;
                    // The component is assembled into this layer first, and then its view is added
                    // to fill the container in both directions.
                    assembleComponent(messageFlowOpenComponent);
                    mContainer.addView(messageFlowOpenComponent.getUIView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }));

        // Looks up the layer keyed layer.key.base.common. If it exposes HeaderContract.Interface,
        // its title is set to a text-type dynamic view; otherwise nothing happens.
        mDisposable.add(
                LayerTransactor.createRemoteTransactor("layer.key.base.common", getRuntimeContext().getLayerManager())
                        .subscribe(transactor -> {
                            HeaderContract.Interface headerService = transactor.getRemoteInterface(HeaderContract.Interface.class);
                            if (headerService != null) {
                                DynamicViewVO dynamicViewVO = new DynamicViewVO();
                                dynamicViewVO.attr = new Attr();
                                dynamicViewVO.attr.viewType = "text";
                                // The title comes from the msgListTitle param and falls back to a
                                // fixed default text when that param is absent.
                                dynamicViewVO.attr.viewValue = getRuntimeContext().getParam().getString("msgListTitle", "聊天记录");
                                // setTitle is posted to the UI thread so the header view changes
                                // there, whatever thread delivers the transactor.
                                getRuntimeContext().getContext().runOnUiThread(() -> headerService.setTitle(dynamicViewVO));
                            }
                        })
        );
    }

    @Override
    protected Object getChildProps(String termKey, Object termProps) {
        // Only the flow child receives props; every other child key gets null.
        if (TextUtils.equals(termKey, "component.message.chat.flow")) {
            MessageFlowContract.Props flowProps = new MessageFlowContract.Props();
            // The target param is cast to Target, so it must have been stored as one.
            flowProps.setTarget((Target) getRuntimeContext().getParam().getSerializable("target"));
            flowProps.setBizType(getRuntimeContext().getParam().getInt("bizType"));
            flowProps.setEntityType(getRuntimeContext().getParam().getString("entityType"));
            flowProps.setChannelType(getRuntimeContext().getParam().getString("datasourceType"));
            return flowProps;
        }
        return null;
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // After dispose, neither subscription callback can touch the container or the header.
        mDisposable.dispose();
    }

    @Nullable
    @Override
    public View getUIView() {
        return mContainer;
    }

    @Override
    public boolean handleEvent(BubbleEvent event) {
        // A click is consumed only when the VO wraps an Image and its origin message has
        // MergeForwardMessage set to true in local ext. Any other click falls through to
        // super.handleEvent.
        if (TextUtils.equals(event.name, "MPMMIEventBubbleClicked")) {
            Object msgObj = event.data.get("MPMMLMessageVO");
            if (msgObj instanceof MessageVO) {
                MessageVO messageVO = (MessageVO) msgObj;
                if (messageVO.content instanceof Image) {
                    Message message = (Message) messageVO.originMessage;
                    // The null check comes before the Boolean cast, so a missing flag skips the
                    // branch instead of unboxing null.
                    if (message.getLocalExt() != null && message.getLocalExt().get("MergeForwardMessage") != null) {
                        if ((Boolean) message.getLocalExt().get("MergeForwardMessage")) {
                            // Without a message code the click is still consumed, but no viewer
                            // opens.
                            if (message.getCode() != null) {
                                // Gathers the origin message of every image VO in flow order, so
                                // the viewer can page through all images of the forwarded record.
                                // For example, a flow of text, image A, text, image B yields [A,
                                // B].
                                List<MessageVO> messageVOList = messageFlowOpenComponent.getMessageVOList();
                                List<Message> messages = new ArrayList<>();
                                for (MessageVO vo : messageVOList) {
                                    if (vo.content instanceof Image) {
                                        messages.add((Message) vo.originMessage);
                                    }
                                }
                                // The request reuses the runtime params that also fed the flow
                                // props, and adds the clicked message's code, its conversation
                                // code, and the sender's name and avatar.
                                RequestBuilder requestBuilder = new RequestBuilder()
                                        .setTarget(getRuntimeContext().getParam().getSerializable("target"))
                                        .setMessageCode(message.getCode())
                                        .setIdentity(getRuntimeContext().getParam().getString("identifier"))
                                        .setDataSource(getRuntimeContext().getParam().getString("datasourceType"))
                                        .setBizType(getRuntimeContext().getParam().getInt("bizType"))
                                        .setEntityType(getRuntimeContext().getParam().getString("entityType"))
                                        .setType(4)
                                        .setCcode(message.getConversationCode())
                                        .setSenderName(messageVO.senderName)
                                        .setHeadUrl(messageVO.headUrl)
                                        .setPageName("Page_ChatInteract_Detail");
                                IMediaViewerService mediaViewer = DelayInitContainer.getInstance().get(IMediaViewerService.class);
                                Intent intent = requestBuilder.build();
                                // The clicked message and the image list travel as intent extras;
                                // the ArrayList cast holds because messages was created as one.
                                intent.putExtra("MEDIA_CHOOSE_ORI_MESSAGE", (Message) messageVO.originMessage);
                                intent.putExtra("MEDIA_OUTER_MESSAGE_LIST", (ArrayList<Message>) messages);
                                // Starts the viewer through the media service from the container,
                                // using this layer's context as the launching context.
                                mediaViewer.startMediaViewerActivityForLocal(getRuntimeContext().getContext(), 1201, intent);
                            }
                            return true;
                        }
                    }
                }
            }
        } else if (TextUtils.equals(event.name, "MPMMIEventBubbleLongPress")) {
            // Long presses are consumed here and never reach super.handleEvent.
            return true;
        }
        return super.handleEvent(event);
    }

    @Override
    public boolean fullScreen() {
        return false;
    }
}
