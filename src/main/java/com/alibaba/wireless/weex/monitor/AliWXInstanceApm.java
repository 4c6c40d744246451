/*
 * Extends the Weex performance recorder so that each stage time, stat and property is also kept in
 * a local map and forwarded to an optional AliApmMonitor. onStageWithTime adjusts the
 * "wxInteraction" stage once setOutWxInteractionTime has stamped an outside time, reporting the
 * earlier of that stamp and the last interaction seen before it. arriveInteraction screens
 * components before the parent's own interaction handling. Components marked with the ignore
 * attribute are dropped. Leaf views mark their horizontal and vertical spans in byte coverage
 * arrays sized to the instance, and once the screen counts as filled, later components are no
 * longer passed on.
 */
package com.alibaba.wireless.weex.monitor;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.taobao.weex.performance.WXInstanceApm;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.utils.WXUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliWXInstanceApm extends WXInstanceApm {
  private AliWXSDKInstance instance;
  private AliApmMonitor mAliApmMonitor;
  /**
   * Coverage arrays, created lazily in arriveInteraction: xArea has one entry per unit of instance
   * width, yArea one per unit of height, and bottomLine marks the columns of components that reach
   * near the bottom edge; entries are only ever 0 or 1.
   */
  private byte[] xArea = null;
  private byte[] yArea = null;
  private byte[] bottomLine = null;
  /**
   * Once true, arriveInteraction stops measuring and stops forwarding components to the parent.
   */
  private boolean filled = false;
  /**
   * Counts passes of the coverage thresholds; because the test is count++ > 3, the old values 0 to
   * 3 fail and filled first becomes true on the fifth pass.
   */
  private int count = 0;
  /**
   * Last value seen per stage or stat name; stats are truncated to long when stored.
   */
  private Map<String, Long> mStageMap = new HashMap<>();
  public AliWXInstanceApm(String flag, AliWXSDKInstance instance) {
    super(flag);
    this.instance = instance;
  }

  public void setAliApmMonitor(AliApmMonitor aliApmMonitor){
    this.mAliApmMonitor = aliApmMonitor;
  }

  /**
   * Time of the most recent wxInteraction stage reported while no outside time had been stamped; 0
   * means none yet.
   */
  private long lastInteraction = 0;
  @Override
  public void onStageWithTime(String stage, long time) {
    // With an outside time stamped, the stage takes that time if no earlier interaction was
    // recorded, otherwise the smaller of the two; e.g. stamp 1500 and last 1200 gives 1200.
    // Without a stamp the given time stands and is remembered for later.
    if("wxInteraction".equals(stage)){
      if(outWxInteractionTime > 0){
        if(lastInteraction == 0){
          time = outWxInteractionTime;
        }else {
          time = Math.min(outWxInteractionTime, lastInteraction);
        }
      }else {
        lastInteraction = time;
      }
    }
    // The parent, the local map and the monitor all receive the same adjusted time.
    super.onStageWithTime(stage,time);
    if (!TextUtils.isEmpty(stage)) {
      mStageMap.put(stage,time);
    }
    if (mAliApmMonitor != null) {
      mAliApmMonitor.onStageWithTime(stage,time);
    }
  }

  @Override
  public void addStats(String name, double value) {
    super.addStats(name, value);
    if (!TextUtils.isEmpty(name)) {
      // The cast drops the fraction, so a stat of 12.7 is stored as 12.
      mStageMap.put(name,(long)value);
    }
    if (mAliApmMonitor != null) {
      mAliApmMonitor.onStageWithTime(name,value);
    }
  }

  @Override
  public void addProperty(String key, Object value) {
    super.addProperty(key, value);
    // Null values still reach the parent but are not forwarded to the monitor.
    if (mAliApmMonitor != null && value != null) {
      mAliApmMonitor.addProperty(key,value.toString());
    }
  }

  /**
   * Returns the map itself, so callers see later updates.
   */
  public Map<String, Long> getStages() {
    return mStageMap;
  }

  /**
   * Positions looked up by key in renderNewElement, and the rectangles that method accepted, whose
   * areas are summed into renderArea.
   */
  private Map<String,int[]> interactionAbsoluteMap = new HashMap<>();
  List<Rect> renderRects = new ArrayList<>();
  private int area = 0;
  private int renderArea = 0;
  @Override
  public void arriveInteraction(final WXComponent component) {
    // The attribute check has its own catch, so a failure there does not stop the measurement
    // below.
    try {
      Object ignoreStr = null;
      if(component != null){
        ignoreStr = component.getAttrByKey("igonreint");
      }
      if("true".equals(ignoreStr)){
        if(Global.isDebug()){
          Log.i("CalInteraction","Component标识了不统计可交互 : "+component.getHostView());
        }
        return ;
      }
    }catch (Throwable e){
    }
    try{
      if (Global.isDebug()){
        Log.i("CalInteraction","用旧算法计算可交互");
      }
      // The labeled block lets the measurement be skipped with break while still reaching the
      // forwarding check at the end.
      measure:
      if(!filled && component.getHostView() != null && !(component.getHostView() instanceof ViewGroup)){
        if(xArea == null || yArea == null){
          // With a zero instance width or height the arrays are not created, and measurement is
          // skipped for this component and retried on the next one.
          if(instance.getWeexWidth() != 0 && instance.getWeexHeight() != 0){
            xArea = new byte[instance.getWeexWidth()];
            yArea =  new byte[instance.getWeexHeight()];
            bottomLine =  new byte[instance.getWeexWidth()];
            Arrays.fill(xArea,0,xArea.length,(byte)0);
            Arrays.fill(yArea,0,yArea.length,(byte)0);
            Arrays.fill(bottomLine,0,bottomLine.length,(byte)0);
          }else{
            break measure;
          }
        }
        int w = (int)component.getLayoutSize().getWidth();
        int h = (int)component.getLayoutSize().getHeight();
        // A component as tall as the whole instance would fill yArea by itself, so it adds no
        // coverage.
        if(h == instance.getWeexHeight()){
          break measure;
        }
        // The start column is the parent's absolute X plus the component's own CSS left, with 0
        // for a parentless component, clamped to the last index.
        int start_x = (int)((component.getParent() == null ? 0 : component.getParent().getAbsoluteX() + component.getCSSLayoutLeft()));
        if(start_x > (xArea.length - 1)){
          start_x = (xArea.length - 1);
        }
        int end_x = start_x + w;
        if(end_x > (xArea.length-1)){
          end_x = (xArea.length-1);
        }
        int start_y =(int)((component.getParent() == null ? 0 : component.getParent().getAbsoluteY() + component.getCSSLayoutTop()));
        // start_y is clamped only from below; a start past the end of yArea makes Arrays.fill
        // throw, and the catch below drops that component's coverage.
        if(start_y <= 0){
          start_y = 0;
        }
        int end_y = start_y + h;
        if(end_y > (yArea.length-1)){
          end_y = (yArea.length-1);
        }
        // Arrays.fill treats the end index as exclusive.
        Arrays.fill(xArea,start_x,end_x,(byte)1);
        Arrays.fill(yArea,start_y,end_y,(byte)1);
        // Marks the bottom row for components whose bottom lies within 70 units of the instance's
        // bottom edge.
        if(start_y + h + 70 > instance.getWeexHeight() - 1){
          Arrays.fill(bottomLine,start_x,end_x,(byte)1);
        }
        // Coverage ratios: e.g. 700 of 750 columns marked gives xSize 0.933, past 0.9. When more
        // than 80% of the bottom row is covered, the vertical threshold relaxes from 0.9 to 0.75.
        float hSize = fillsize(bottomLine) * 1.0f / bottomLine.length;
        float hSizeLimit = hSize > 0.8F ? 0.75F : 0.9F;
        float xSize = fillsize(xArea) * 1.0f / xArea.length;
        float ySize = fillsize(yArea) * 1.0f / yArea.length;
        if((xSize > 0.9f)
                && ySize > hSizeLimit){
          filled = count++ > 3;
        }
        if(filled){
          if(Global.isDebug()){
            Log.e("AliWeexMonitor","已填充满， startX : "+start_x+" , endX : "+end_x+" , startY : "+start_y+" , endY : "+end_y+" , width : "+w+" , height : "+h+" , "+component);
          }
        }
      }
    }catch (Throwable e){
    }
    // Only non-null leaf host views reach the parent, and only until the screen counts as filled.
    if(!filled && component != null && component.getHostView() != null && !(component.getHostView() instanceof ViewGroup)){
      super.arriveInteraction(component);
    }
  }

  /**
   * Entries are only 0 or 1, so the sum is the number of marked positions.
   */
  private int fillsize(byte[] bytes){
    int result = 0;
    for(int i = 0 ; i < bytes.length ; i++){
      result += bytes[i];
    }
    return result;
  }

  /**
   * Container views always count as rendered. A leaf's rectangle comes from the position stored
   * under key and the size in rect, then shrinks by a fifth on each side; e.g. 100x50 at (0,0)
   * gives an inner box (20,10)-(80,40). If an earlier accepted rectangle contains that box, the
   * element counts as covered. Otherwise the full rectangle is recorded and its area is added. The
   * key must be present in interactionAbsoluteMap.
   */
  private boolean renderNewElement(String key, String parentKey, WXComponent component, int[] rect) {
    if(component.getHostView() instanceof ViewGroup){
      return true;
    }else{
      boolean shouldRender = true;
      int[] positon = interactionAbsoluteMap.get(key);
      Rect current = new Rect();
      current.left = positon[0];
      current.top = positon[1];
      current.right = current.left + rect[0];
      current.bottom = current.top + rect[1];
      Rect checkRect = new Rect();
      checkRect.left = current.left + ((current.right - current.left) * 2/ 10);
      checkRect.right = current.right - ((current.right - current.left) * 2/ 10);
      checkRect.top = current.top + ((current.bottom - current.top) * 2/ 10);
      checkRect.bottom = current.bottom - ((current.bottom - current.top) * 2/ 10);
      for(Rect renderRect : renderRects){
        if(renderRect.contains(checkRect)){
          if(Global.isDebug()){
            Log.i("CalInteraction","该区域已被其他元素渲染过，ignore掉 , x : "+current.left+" , y : "+current.top+" , width : "+rect[0]+" , height : "+rect[1]);
          }
          shouldRender = false;
          break;
        }
      }
      if(shouldRender){
        renderRects.add(current);
        int width = current.right - current.left;
        int height = current.bottom - current.top;
        renderArea += (width * height);
        if(Global.isDebug()){
          int[] parent = interactionAbsoluteMap.get(parentKey);
          Log.d("CalInteraction","渲染了一块区域 , x : "+positon[0]+" , y : "+positon[1]+" , width : "+rect[0]+" , height : "+rect[1]+" , key : "+key+" , parentX : "+parent[0]+" , parentY : "+parent[1]+" , parentW : "+component.getParent().getLayoutSize().getWidth()+" , parentH : "+component.getParent().getLayoutSize().getHeight());
        }
      }
      return shouldRender;
    }
  }

  /**
   * Layout width and height truncated to int, or null if reading them throws.
   */
  private int[] getRealSize(WXComponent component) {
    try{
      return new int[]{(int) component.getLayoutSize().getWidth(), (int) component.getLayoutSize().getHeight()};
    }catch (Exception e){
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Only the two axis arrays are dropped; bottomLine, filled and count keep their values.
   */
  public void releaseRes() {
    xArea = null;
    yArea = null;
  }
  /**
   * 0 means no outside interaction time has been stamped.
   */
  private long outWxInteractionTime = 0l;

  public void setOutWxInteractionTime() {
    outWxInteractionTime = WXUtils.getFixUnixTime();
  }
}
