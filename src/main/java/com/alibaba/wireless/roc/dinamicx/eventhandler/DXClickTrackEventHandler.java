/*
 * Reports a click for a DinamicX event: the first argument names the component, and an optional
 * second argument is a dotted path that picks a sub-object of the render context's data to report
 * instead of the whole data. Path segments may carry one array index, as in a.b[0].c, and any
 * exception while casting, walking or reporting is printed and swallowed.
 */
package com.alibaba.wireless.roc.dinamicx.eventhandler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * 点击埋点
 *
 * 参数: 组件名, 可选的数据路径(如 a.b[0].c)
 */

public class DXClickTrackEventHandler extends DXAbsEventHandler{

    public static final long DX_EVENT_CLICKTRACK = -5446914880765466107L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        // Without arguments nothing is reported, and a null context also leads to no report.
        if(args == null)
            return;

        if(context != null){
            try {
                // An empty argument array or a non-string argument fails here or below and lands
                // in the catch, so no click is sent.
                String componentName = (String) args[0];

                // 点击带上的路径，按路径取出对应数据
                if(args.length > 1 && !TextUtils.isEmpty((String)args[1])){
                    JSONObject json = context.getData();
                    String p = (String)args[1];
                    String[] paths;
                    if(p.contains(".")){
                        // The dot is escaped because split takes a regex; a.b[0].c splits into a,
                        // b[0] and c, each applied in turn to the current object.
                        paths = p.split("\\.");
                    }else{
                        paths = new String[1];
                        paths[0] = p;
                    }

                    // 逐段解析路径，支持数组下标
                    int pathNum = paths.length;
                    for(int i = 0 ; i < pathNum; i++){
                        String path = paths[i];

                        if(path.contains("[") && path.contains("]")){
                            // For b[0], startIndex is 1 and endIndex 3, so realPath is b and index
                            // 0; an empty pair as in b[] leaves the current object as it is, as
                            // does a key that is absent.
                            int startIndex = path.indexOf('[');
                            int endIndex = path.indexOf(']');
                            String realPath = path.substring(0,startIndex);
                            if(startIndex + 1 < endIndex){
                                String index = path.substring(startIndex + 1, endIndex);
                                int indexInt = Integer.parseInt(index);
                                if(json.containsKey(realPath)){
                                    json = json.getJSONArray(realPath).getJSONObject(indexInt);
                                }
                            }
                        }else{
                            json = json.getJSONObject(path);
                        }
                    }

                    // The object reached by the last segment is reported, for example
                    // data.a.b[0].c for the path above.
                    ClickHelper.clickComponent(componentName, json);
                }else{
                    // 普通点击
                    ClickHelper.clickComponent(componentName, context.getData());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
