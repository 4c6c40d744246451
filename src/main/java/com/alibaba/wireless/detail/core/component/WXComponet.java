/*
 * Renders a component through a Weex SDK instance once two separate inputs have arrived. The data
 * comes through setData, which ComponentManager.processWeex calls on a pool thread. The render
 * size comes through a StartWeexProcess event on the EventBus whose manager matches this one. Each
 * path sets its flag and calls startProcess, which renders the template only when both flags are
 * true. The SDK's onViewCreated callback installs the rendered view as the sub view and reports
 * the change; onDestroy unregisters from the bus and destroys the engine.
 */
package com.alibaba.wireless.detail.core.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail.core.manager.ComponentManager;
import com.alibaba.wireless.weex.WXJsCallback;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WXComponet<T> extends BaseDynamicComponet<WXComponentData<T>> implements WXJsCallback,IWXRenderListener{

  private AliWXSDKInstance mWaEngine;
  private int mWidth;
  private int mHeight;

  /**
   * Neither flag is ever reset, so each setData or matching event after both are true renders
   * again; both entry points are synchronized so they see a consistent pair.
   */
  private boolean isDataOK;
  private boolean isRectOK;
  protected ComponentManager mComponentManager;

  public WXComponet(Context context) {
    super(context);

    mWaEngine = new AliWXSDKInstance(context);
    mWaEngine.registerRenderListener(this);
    mWaEngine.registerJsCallback(this);
    // Registering here means every instance receives StartWeexProcess events from construction
    // until onDestroy unregisters it.
    EventBus.getDefault().register(this);
  }

  @Override
  public void setComponentManager(ComponentManager mgr){
    mComponentManager = mgr;
  }
  @Override
  public synchronized void setData(WXComponentData componentData) {
    super.setData(componentData);
    isDataOK = true;
    startProcess();
  }

  @Override
  public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {

  }

  @Override
  public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {

  }

  @Override
  public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {

  }

  @Override
  public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {

    setSubView(view);
    NotifyComponentDataChange(this);

  }

  private String readInStream(InputStream inputStream){
    // The \A delimiter makes the scanner return the whole stream as one token; an empty stream
    // gives an empty string.
    java.util.Scanner s = new java.util.Scanner(inputStream).useDelimiter("\\A");
    return s.hasNext() ? s.next() : "";
  }
  @Override
  public void onDestroy(){
    super.onDestroy();
    EventBus.getDefault().unregister(this);

    mWaEngine.registerJsCallback(null);
    mWaEngine.destroy();
  }
  @Override
  public String getJsCallback(String params) {
    // Always answers scripts with an empty JSON object, {}.
    HashMap<String,String> result = new HashMap<>();
    return hashMapToJson(result);
  }
  /**
   * Builds a flat JSON object by string concatenation, writing each key and value as-is between
   * quotes, so every value becomes a JSON string. For {a=1} the loop produces {"a":"1", and
   * cutting the last comma gives {"a":"1"}; an empty map gives {}.
   */
  public static String hashMapToJson(HashMap map) {
    String string = "{";
    for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry pairs = (Map.Entry) it.next();
      string += "\"" + pairs.getKey() + "\":";
      string += "\"" + pairs.getValue() + "\",";
    }
    // drop the trailing comma, if any entry was written
    int end = string.lastIndexOf(",");
    if (end >= 0) {
      string = string.substring(0, end);
    }
    string += "}";
    return string;
  }

  @Override
  public void onJsEvent(String event) {

  }

  @Override
  public String loadData(String params) {
    return mData.getOriginal();
  }

  // renders only once both the data and the size are known
  private void startProcess(){

    if(isRectOK && isDataOK){
      // An empty template string skips rendering, leaving the component without a sub view.
      String tem = mData.getComponentTemplateDO().getTemplate();
      if(!TextUtils.isEmpty(tem)){
          mWaEngine.render(tem,mWidth,mHeight);
      }
    }
  }

  @Subscribe
  public synchronized void onEventMainThread(StartWeexProcess event){
    // Only components built by the same ComponentManager react to an event; the manager is set by
    // ComponentManager.checkComponent before data arrives.
    if(event.getComponentManager() == mComponentManager){
      isRectOK = true;
      mWidth = event.getWidth();
      mHeight = event.getHeight();
      startProcess();
    }
  }

  /**
   * Event that carries the render width and height to every WXComponet of one ComponentManager.
   */
  public static class StartWeexProcess{
    private int mWidth;
    private int mHeight;
    private ComponentManager mComponentManager;
    public StartWeexProcess(ComponentManager componentManager,int width,int height){
      this.mWidth = width;
      this.mHeight = height;
      mComponentManager = componentManager;
    }

    public int getHeight() {
      return mHeight;
    }

    public int getWidth() {
      return mWidth;
    }


    public ComponentManager getComponentManager() {
      return mComponentManager;
    }
  }
}
