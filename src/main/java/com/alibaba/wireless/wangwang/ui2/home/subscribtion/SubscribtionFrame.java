/*
 * Hosts a rendered page inside a frame. The constructor builds a page context wired to a private
 * EventBus and the frame's event center, plus a render instance that reports back through this
 * class's listener callbacks. Rendering starts either early, through appendPageParams(key, value),
 * which sets the prefetch flag, or inside onCreateView. In the prefetch path, whichever of
 * onCreateView and onViewCreated runs second adds the view, and isViewAttached keeps it from being
 * added twice.
 */
package com.alibaba.wireless.wangwang.ui2.home.subscribtion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.container.FrameSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.roc.component.page.PageContext;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscribtionFrame extends WWIFrame implements ICTRenderListener{
    private PageContext mPageContext;
    private FrameSDKInstance instance;
    private static final String subscribtionUrl = "https://pages.example/page/tiaohuo.html?sceneName=chimera_87376";
    private ViewGroup parent;
    private Map<String, String> mPageOptionParams = new HashMap<>();
    private EventBus mBus = new EventBus();
    private boolean initTop = false;
    private boolean isViewAttached = false;
    private boolean isPrefetchProtocal = false;
    private View subView;
    private String mUrl = subscribtionUrl;


    public SubscribtionFrame(Context context, boolean landscape) {
        super(context, landscape);

        mPageContext = new PageContext(context);
        mPageContext.attachEventBus(mBus);
        // At this point mEventCenter holds whatever the base class had during construction. Later
        // calls to setEventCenter forward the new center into the page context as well.
        mPageContext.setEventCenter(mEventCenter);
        mPageContext.setRenderUrl(mUrl);
        mPageContext.utInfo.useNewExpose = true;
        instance = new FrameSDKInstance(mPageContext);
        instance.registerRenderListener(this);

    }

    @Override
    public void setEventCenter(EventCenter eventCenter) {
        super.setEventCenter(eventCenter);
        mPageContext.setEventCenter(eventCenter);
    }

    public void appendPageParams(String key,String value){
        StringBuilder builder = new StringBuilder();
        builder.append(subscribtionUrl);
        mUrl = builder.toString();
        // Rendering begins before any parent may exist, so the prefetch flag tells onViewCreated
        // to keep the view until onCreateView supplies a parent.
        instance.renderByUrl("pagename",mUrl,mPageOptionParams,"");
        isPrefetchProtocal = true;
    }

    public void appendPageParams(){
        StringBuilder builder = new StringBuilder();
        builder.append(subscribtionUrl);
        mUrl = builder.toString();

    }

    @Override
    public void onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        this.parent = parent;
        if(isPrefetchProtocal) {
            if (subView != null && !isViewAttached) {
                parent.addView(subView);
                isViewAttached = true;
            }
        }else{
            appendPageParams();
            instance.renderByUrl("pagename", mUrl, mPageOptionParams, "");
        }
    }

    public void refreshView(){
        instance.refresh(false);
    }

    @Override
    public boolean acceptMessage(int type) {
        return true;
    }

    @Override
    public void handleMessage(int type, Object data) {
        // Sends the top-component event once, on the first message with a nonzero type and
        // non-null data. initTop then blocks any repeat.
        if(!initTop){
            JSONObject jo = new JSONObject();
            jo.put("content","test");
            if(type != 0 && data != null){
                mEventCenter.sendEvent("Message", "message", jo, "live_room_top_component");
                initTop = true;

            }
        }
        List objs = new ArrayList();
        objs.add(0, type);
        objs.add(1,data);
    }

    @Override
    public void onResume() {
        // The isRegistered checks keep repeated resumes and pauses from registering or
        // unregistering the bus twice; EventBus rejects a duplicate register.
        if (!mBus.isRegistered(this)) {
            mBus.register(this);
        }
    }

    @Override
    public void onPause() {
        if (mBus.isRegistered(this)) {
            mBus.unregister(this);
        }
    }

    @Override
    public void onDataArrive(int count) {

    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int w, int h) {

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int w, int h) {

    }

    @Override
    public void onException(CTSDKInstance instance, String errCode, String msg) {

    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if(isPrefetchProtocal) {
            subView = view;
            if (parent != null && !isViewAttached) {
                parent.addView(subView);
                isViewAttached = true;
            }
        }else{
            // This path relies on onCreateView having stored parent before the render call it
            // made.
            parent.addView(view);
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void onDestroy() {
        // Lets the base class clear its handler maps first, then releases the render instance if
        // one was built.
        super.onDestroy();
        if (instance != null) {
            instance.onDestroy();
        }
    }
}
