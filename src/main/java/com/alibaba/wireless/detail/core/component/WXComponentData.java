/*
 * Holds what a Weex-rendered component needs: the template record, the raw data string that
 * WXComponet.loadData hands back to scripts, and the original model object.
 */
package com.alibaba.wireless.detail.core.component;

import com.alibaba.wireless.roc.model.ComponentTemplateDO;

public class WXComponentData<T> implements ComponentData<T>{
  private ComponentTemplateDO mComponentTemplateDO;
  private String mOriginal;
  private T mOriginalModel;

  public ComponentTemplateDO getComponentTemplateDO() {
    return mComponentTemplateDO;
  }

  public void setComponentTemplateDO(ComponentTemplateDO mComponentTemplateDO) {
    this.mComponentTemplateDO = mComponentTemplateDO;
  }

  public String getOriginal() {
    return mOriginal;
  }

  public void setOriginal(String mOriginal) {
    this.mOriginal = mOriginal;
  }

  public T getOriginalModel() {
    return mOriginalModel;
  }

  public void setOriginalModel(T mOriginalModel) {
    this.mOriginalModel = mOriginalModel;
  }

  /**
   * Always returns false, so building this type through ComponentDataManager.getComponentData
   * yields null.
   */
  @Override
  public boolean init(T t) {
    return false;
  }
}
