/*
 * Registers the geo message component in ClassPool under the same name string as
 * GeoMessageView.NAME, and asks the pool to preload that name with the application context.
 */
package com.taobao.message.ui.biz.map.precompile;

import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.kit.util.Env;
import com.taobao.message.ui.biz.map.message.GeoMessageView;

public class MapExportCRegister {
  public static void preload(){
    ClassPool.instance().preload(Env.getApplication(),"component.message.flowItem.geo");
  }

  public static void register() {
    ClassPool.instance().put("component.message.flowItem.geo", GeoMessageView.class);
}
}
