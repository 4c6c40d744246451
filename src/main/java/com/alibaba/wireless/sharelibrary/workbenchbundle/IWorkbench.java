/*
 * Service contract for the workbench bundle; being an IBundleBase, an implementation can be
 * registered with ApplicationBundleContext.addService and looked up by this interface class.
 */
package com.alibaba.wireless.sharelibrary.workbenchbundle;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.sharelibrary.IBundleBase;

import java.util.Map;

public interface IWorkbench extends IBundleBase {
    public static final String KEY_AVATAR = "com.alibaba.wireless.workbench.KEY_AVATAR";
    public static final String KEY_LOGOUT = "com.alibaba.wireless.workbench.KEY_LOGOUT";
    public static final String KEY_UNREAD_COUNT = "com.alibaba.wireless.workbench.KEY_UNREAD_COUNT";
    public Fragment getWorkbenchFragment();
    public void destroy();
    public String getWorkbenchFragmentClazzName();
    public void setParams(Map<String, String> params);
    public void registerComponents();
    /**
     * Returns a bare Object, so each caller must know the result type for the method name it
     * passes and cast it.
     */
    public Object requestData(String method, Map<String, Object> ext);
    public void requestUnread(int duartion, long ts);
}
