/*
 * Hosts a Triver canal instance inside a message-container component. Before mounting, it builds
 * its props, creates an empty FrameLayout as its UI view, and asks the instance to render a URL;
 * when rendering succeeds, the rendered view is added to that frame. Page lifecycle events from
 * the runtime context reach the instance through an Rx subscription held in a CompositeDisposable,
 * and unmount clears that subscription before destroying the instance. Render outcomes go upward
 * as bubble events that carry the rendered URL. Rendering needs a FragmentActivity host; otherwise
 * only an error is logged and the frame stays empty.
 */
package com.taobao.message.container.ui.component.triver;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.cannal_engine.TRCanalWrapper;
import com.alibaba.triver.cannal_engine.TRCannalInstance;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Map;

@ExportComponent(name = TriverComponent.NAME, preload = true)
public class TriverComponent extends AbsComponent<TriverContract.Props>{
    public static final String NAME = "component.key.base.triver";

    private FrameLayout mRootView;
    private CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Null until componentWillMount runs with a FragmentActivity host.
     */
    private TRCannalInstance cannalInstance;

    @Nullable
    @Override
    public View getUIView() {
        // Null before componentWillMount runs; afterwards it is a frame, which stays empty until a
        // render succeeds.
        return mRootView;
    }

    @Override
    public void componentWillMount(TriverContract.Props props) {
        super.componentWillMount(props);
        String bizJSONData = this.getRuntimeContext().getBizData();
        // Non-empty biz data replaces the incoming props as a whole rather than merging field by
        // field, so a field missing from the JSON is not taken from the passed props.
        if(!TextUtils.isEmpty(bizJSONData)){
            props = JSON.parseObject(bizJSONData, TriverContract.Props.class);
        }
        Activity activity = this.getRuntimeContext().getContext();
        mRootView = new FrameLayout(activity);
        // Guarantees a map to merge into; runtime page parameters are then copied over it, so a
        // parameter with the same key as a data entry overwrites that entry.
        if(props.data == null){
            props.data = new JSONObject();
        }
        props.data.putAll(MDCUtil.bundle2Map(this.getRuntimeContext().getParam()));
        if(activity instanceof FragmentActivity){
            cannalInstance = new TRCannalInstance((FragmentActivity) activity);
            mDisposables.add(this.getRuntimeContext().getPageLifecycle().subscribe(lifecycle -> {
                if(PageLifecycle.PAGE_RESUME.equals(lifecycle)){
                    cannalInstance.resume();
                }else if(PageLifecycle.PAGE_PAUSE.equals(lifecycle)){
                    cannalInstance.pause();
                }else if(PageLifecycle.PAGE_STOP.equals(lifecycle)){
                    cannalInstance.stop();
                }else if(PageLifecycle.PAGE_DESTORY.equals(lifecycle)){
                    cannalInstance.destroy();
                }
            }, throwable -> MessageLog.e(AbsComponent.class.getSimpleName(), throwable.toString())));
            // The anonymous listener cannot capture props, because the parameter is reassigned
            // above and so is not effectively final; this final copy is what the callbacks read.
            final String renderUrl = props.url;
            // A zero height or width means unset: height 0 becomes WRAP_CONTENT (-2) and width 0
            // becomes MATCH_PARENT (-1), and the ternaries also write these values back into
            // props; any nonzero value passes through unchanged.
            cannalInstance.renderByUrl(props.url, props.data,
                    props.height == 0 ? props.height = ViewGroup.LayoutParams.WRAP_CONTENT : props.height,
                    props.width == 0 ? props.width = ViewGroup.LayoutParams.MATCH_PARENT : props.width,
                    new TRCanalWrapper.RenderListener() {
                @Override
                public void onRenderSuccess(View view) {
                    // The rendered view fills the frame whatever size was requested from the
                    // instance.
                    mRootView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    BubbleEvent renderSuccess = new BubbleEvent("event.base.triver.renderSuccess");
                    // Success and failure events both carry the URL that was actually rendered,
                    // including when biz data replaced the props above.
                    renderSuccess.strArg0 = renderUrl;
                    dispatch(renderSuccess);
                }

                @Override
                public void onRenderError(ErrorInfo errorInfo, @Nullable Map<String, String> data) {
                    MessageLog.e(AbsComponent.class.getSimpleName(), "triver render fail, " + JSON.toJSONString(errorInfo));
                    BubbleEvent renderFail = new BubbleEvent("event.base.triver.renderFail");
                    renderFail.strArg0 = renderUrl;
                    dispatch(renderFail);
                }
            });
        }else{
            MessageLog.e(AbsComponent.class.getSimpleName(), "fragment activity is necessary!!!");
        }
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // Disposing the lifecycle subscription first stops later page events from reaching an
        // instance that is about to be destroyed.
        mDisposables.clear();
        // no instance is created when the host is not a FragmentActivity
        if(cannalInstance != null){
            cannalInstance.destroy();
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
