/*
 * Starts a long-lived script service for each message type that shows up in the chat's message
 * list. When the message flow component reports a full list change, each message type is mapped to
 * its render info. The info's script URL is then started once, as a plain-JS JSIComponent or a
 * Weex component mounted under this feature's component. Duplicate URLs are filtered by a
 * lock-guarded set before any work is posted. The components themselves are built on the UI
 * handler. A render success or failure adds the URL to a second set.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.feature;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.base.OnListChangedCallback;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi.JSIComponent;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi.JSIContract;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.IEventHandler;
import com.taobao.message.container.ui.component.weex.WeexComponent;
import com.taobao.message.container.ui.component.weex.WeexContract;
import com.taobao.message.container.ui.component.weex.WeexVO;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.unit.center.data.JSRenderInfo;
import com.taobao.unit.center.renderattrs.RenderAttrsManager;
import com.taobao.unit.center.util.DXJSUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@ExportExtension
public class JSFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.jsfeature";
    private static final String TAG = "JSFeature";

    /**
     * Makes the contains-then-add on jsServiceCreatedSet atomic, so two callers cannot both start
     * the same URL.
     */
    private final Object JSSericeLock = new Object();
    /**
     * URLs that have had a service scheduled. Nothing shown removes entries, so a URL is started
     * at most once per feature instance.
     */
    private Set<String> jsServiceCreatedSet = Collections.synchronizedSet(new HashSet<>());
    /**
     * URLs whose component has reported either a render success or a render failure.
     */
    private Set<String> jsServiceStartedSet = Collections.synchronizedSet(new HashSet<>());
    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // Subscribes once the message flow component becomes available. Errors from the
        // subscription are only logged, and the subscription is held in mDisposables.
        mDisposables.add(observeComponentByClass(MessageFlowComponent.class).subscribe(component -> {
            component.addOnListChangedCallback(new OnListChangedCallback<List<MessageVO>>() {
                @Override
                public void onItemRangeInserted(List<MessageVO> sender, int positionStart, int itemCount) {

                }

                @Override
                public void onItemRangeChanged(List<MessageVO> sender, int positionStart, int itemCount) {

                }

                @Override
                public void onItemRangeRemoved(List<MessageVO> sender, int positionStart, int itemCount) {

                }

                @Override
                public void onItemRangeMoved(List<MessageVO> sender, int positionStart, int itemCount) {

                }

                // Only full list changes trigger service start-up. Because of the created-set
                // check, each message type's URL is started once no matter how often it repeats.
                @Override
                public void onChanged(List<MessageVO> sender) {
                    for (MessageVO message: sender) {
                        startJSService(message.msgType);
                    }
                }

                @Override
                public void onItemLoad(int item) {

                }
            });
        }, e -> MessageLog.e(TAG, e.toString())));
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        return super.handleEvent(bubbleEvent);
    }

    /**
     * Resolves the message type to its script info; a null result is ignored by the overload
     * below.
     */
    private void startJSService(int msgType){
        startJSService(RenderAttrsManager.INSTANCE.getJSUrlInfo(msgType));
    }

    private void startJSService(JSRenderInfo info){
        if(info == null || info.getRenderAttrs() == null) return;
        String url = null;
        // js type 1 is weex, 0 is plain js
        if(info.getJsType() == 1){
            // A Weex-typed entry uses its Weex bundle URL, and a plain JS entry uses its bundle JS
            // URL.
            url = info.getRenderAttrs().getWeexJs();
        }else if(info.getJsType() == 0){
            url = info.getRenderAttrs().getBundleJs();
        }else {
            // Any other jsType starts nothing and does not mark the URL as created.
            MessageLog.w(TAG,"startJSService return , JSType is none");
            return;
        }
        synchronized (JSSericeLock) {
            if (jsServiceCreatedSet.contains(url)) {
                MessageLog.e(TAG, "startJSService -- already exists service:" + url);
                return;
            }
            // The URL is marked before the posted work runs. If that work later returns early, as
            // when Weex is unavailable, this URL is not retried.
            jsServiceCreatedSet.add(url);
        }
        final String finalUrl = url;//防止匿名内部类引用不明错误
        // Component creation and assembly are deferred to the UI handler, while deduplication
        // above happens on the calling thread.
        UIHandler.post(() -> {
            MessageLog.w(TAG,"startJSService info = " + JSON.toJSONString(info));
            if(info.getJsType() == 0) {
                MessageLog.w(TAG,"startJSService JSTYPE_JS, url is " + finalUrl);
                JSIComponent jsBaseComponent = new JSIComponent();
                JSIContract.JSVO jsvo = new JSIContract.JSVO(finalUrl);
                JSIContract.JSProps props = new JSIContract.JSProps(jsvo, finalUrl);
                // The maximum cache time is requested so the assembled component is kept as a
                // background service.
                props.setCacheTime(Integer.MAX_VALUE);
                mComponent.assembleComponent(jsBaseComponent, props);
                // Handlers for events "100" and "102" feed handleRenderSuccess and
                // handleRenderFail, reading the name from the component's own props.
                jsBaseComponent.registerEventHandler("100", new IEventHandler() {
                    @Override
                    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
                        String name = jsBaseComponent.getProps().getJsVO().getUrl();
                        return handleRenderSuccess(finalUrl, name);
                    }
                });
                jsBaseComponent.registerEventHandler("102", new IEventHandler() {
                    @Override
                    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
                        String name = jsBaseComponent.getProps().getJsVO().getUrl();
                        return handleRenderFail(finalUrl, name);
                    }
                });
            }else if(info.getJsType() == 1) {
                // Without Weex support the Weex service is skipped, although the URL stays in the
                // created set.
                if(!DXJSUtil.INSTANCE.hasWeex()){
                    return;
                }
                MessageLog.w(TAG,"startJSService JSTYPE_WEEX, url is " + finalUrl);
                WeexComponent weexComponent = new WeexComponent();
                WeexContract.WeexProps props = new WeexContract.WeexProps();
                WeexVO vo = new WeexVO();
                vo.wxUrl = finalUrl;
                props.setWeexVO(vo);
                props.setCacheTime(Integer.MAX_VALUE);
                mComponent.assembleComponent(weexComponent, props);
                // Both outcomes are recorded through the shared helpers. Their false return leaves
                // the event unconsumed.
                weexComponent.registerEventHandler("event.base.weex.renderFail", new IEventHandler() {
                    @Override
                    public boolean handleEvent(BubbleEvent<?> event) {
                        String componentName = weexComponent.getProps().getWeexVO().wxUrl;
                        return handleRenderFail(finalUrl, componentName);
                    }
                });
                weexComponent.registerEventHandler("event.base.weex.renderSuccess", new IEventHandler() {
                    @Override
                    public boolean handleEvent(BubbleEvent<?> event) {
                        String componentName = weexComponent.getProps().getWeexVO().wxUrl;
                        return handleRenderSuccess(finalUrl, componentName);
                    }
                });
            }
        });
    }

    /**
     * Records the URL as started and returns false so the render event is not consumed here.
     */
    final boolean handleRenderSuccess(String url, String componentName) {
        MessageLog.e(TAG,"component render " + componentName + " started:" + url);
        jsServiceStartedSet.add(url);
        return false;
    }

    /**
     * A failed render is still added to the started set, so that set marks a finished attempt
     * rather than a running service.
     */
    final boolean handleRenderFail(String url, String componentName) {
        jsServiceStartedSet.add(url);
        MessageLog.e(TAG,"component render " + componentName + " failed:" + url);
        return false;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

}
