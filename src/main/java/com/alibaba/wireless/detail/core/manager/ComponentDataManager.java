/*
 * Maps a component key to a ComponentData class and builds a fresh instance for each request
 * through its public no-argument constructor. getComponentData returns the instance only if init
 * accepts the model. An empty or unknown key, a reflection failure, or init returning false all
 * yield null.
 */
package com.alibaba.wireless.detail.core.manager;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.ComponentData;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class ComponentDataManager {
  /**
   * Static, so every ComponentDataManager shares it; registering a key again replaces its class.
   */
  private static HashMap<String,Class> ALL_DATA_REGISTER = new HashMap<>();

  public static void registeComponentData(String component,Class<? extends ComponentData> clazz){
    ALL_DATA_REGISTER.put(component,clazz);
  }
  public <T>ComponentData getComponentData(String component,T t){
    if(TextUtils.isEmpty(component)){
      return null;
    }
    Class clazz = ALL_DATA_REGISTER.get(component);
    if(clazz == null){
      return null;
    }else {
      try {
        ComponentData data = (ComponentData)clazz.getConstructor().newInstance();
        if(data.init(t)){
          return data;
        }
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      } catch (InstantiationException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

}
