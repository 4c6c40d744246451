/*
 * Central entry point of the plugin page runtime. It owns one PageStack and a map from PluginInfo
 * to PluginInstance, and keeps both in step with the activity lifecycle. The constructor registers
 * PluginPageLifecycleCallbacks with the Application. Those callbacks call the synchronized
 * pushPage and popPage as IPageContext activities are created and destroyed. Public methods start
 * plugin pages through an implicit intent and forward page-stack operations, ignoring contexts
 * that are not IPageContext.
 */
package com.alibaba.wireless.plugin.runtime;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.plugin.pkg.PluginPkgMgr;
import com.alibaba.wireless.plugin.pkg.model.PluginInfo;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * weex page lifecycle manager
 *
 * 第三方页面管理类，实现的目标如下：
 * 1.管理插件与页面关系，插件切换与页面切换
 * 2.管理插件页面栈
 * 3.插件页面的启动与关闭
 */

public class PluginRuntimeManager {

    private static String TAG = PluginRuntimeManager.class.getSimpleName();
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks;//activity生命周期管理

    private PageStack mPageStack;

    private Map<PluginInfo,PluginInstance> mPluginInstances;//插件实例管理

    /**
     * Holder idiom: the instance is built on the first getInstance, and class initialization makes
     * that thread-safe. AppUtil.getApplication() must already return the Application by then,
     * because the constructor registers callbacks on it.
     */
    private static class LazyHolder {
        private static final PluginRuntimeManager INSTANCE = new PluginRuntimeManager();
    }

    public final static PluginRuntimeManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    private PluginRuntimeManager(){

        mActivityLifecycleCallbacks = new PluginPageLifecycleCallbacks();
        mPageStack = new PageStack();
        mPluginInstances = new HashMap<PluginInfo, PluginInstance>();
        registerPageLifecycleCallbacks();
    }

    /**
     * Leaves the singleton in place but detached: getInstance keeps returning this instance, which
     * no longer hears lifecycle events.
     */
    public void destroy(){
        unregisterPageLifecycleCallbacks();
        mPageStack.clear();
        mPluginInstances.clear();
    }

    private void registerPageLifecycleCallbacks(){

        AppUtil.getApplication().registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    private void unregisterPageLifecycleCallbacks(){
        AppUtil.getApplication().unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    /**
     *
     * 进栈
     * 只针对页面进行处理，包括子页面
     *
     * @param component
     */
    synchronized void pushPage(IPageContext component){
        // The stack is updated first. component must be non-null, because it is dereferenced below
        // even when PageStack ignored it.
        mPageStack.pushPage(component);

        // One PluginInstance per PluginInfo, created on the plugin's first page.
        if(!mPluginInstances.containsKey(component.getPluginInfo())){
            PluginInstance instance = new PluginInstance(component.getPluginInfo());
            mPluginInstances.put(component.getPluginInfo(),instance);
        }

        mPluginInstances.get(component.getPluginInfo()).createPage(RuntimeUtil.getPageToken(component));
    }

    /**
     * 出栈
     * 只管理界面的创建与销毁，包括子界面
     * @param component
     */
    synchronized void popPage(IPageContext component){
        // The stack and the instance map are updated separately, so a page still sitting in a
        // lower stack pair is removed from its PluginInstance anyway.
        mPageStack.popPage(component);

        // Every destroyed page is removed from its PluginInstance, so isOnlyPage stays accurate.
        if(mPluginInstances.containsKey(component.getPluginInfo())){
            //销毁该页面
            mPluginInstances.get(component.getPluginInfo()).destroyPage(RuntimeUtil.getPageToken(component));
        }
    }

    /**
     * 启动一个插件页面
     * @param context:peek component or application
     * @param rapUrl
     * @param intent
     */
    public void startPluginPage(Context context,String rapUrl,Intent intent){

        if(TextUtils.isEmpty(rapUrl)){
            return;
        }

        if(context == null){
            return;
        }

        if(!rapUrl.startsWith("rap://openplugin/")){
            return;
        }

        //在前端路由的时候就是这个选择插件逻辑了
        PluginIntent pluginIntent = PluginPkgMgr.getInstance().getPluginRuntimeInfo(rapUrl);
        startPlugin(context,pluginIntent, intent);
    }

    /**
     * 内置插件入口
     * @param context
     * @param pluginInfo
     * @param intent
     */
    public void startPlugin(Context context, PluginIntent pluginInfo, Intent intent) {
        // Implicit intent by action name. The caller's extras are copied first and the resolved
        // PluginIntent is added after them under "plugin_runtime_info", so a caller extra of that
        // name is replaced. intent must be non-null.
        Intent pluginIntent = new Intent("com.alibaba.android.rap.activity");
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            pluginIntent.putExtras(bundle);
        }
        pluginIntent.putExtra("plugin_runtime_info", pluginInfo);

        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context such as the Application.
        if(!(context instanceof  Activity)){
            pluginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(pluginIntent);
    }

    /**
     * 关闭上一步页面
     * 对于当前页面需要调用对应activity的finish方法
     * @param context
     */
    public void closePluginPage(Context context)  {
        // Non-Activity contexts are ignored.
        if(context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 获取当前子栈深度
     * 暂时不关注是否是插件内的页面栈，只管整体页面栈
     * @param context:current component context,broadcast,service等非IPageContext返回1
     * @return
     */
    public int getPageSubStackDeep(Context context){
        // Non-page contexts count as depth 1, and a page not found in the stack gives 0.
        if(!(context instanceof IPageContext)){
            return 1;
        }
        return mPageStack.getPageSubStackDeep((IPageContext)context);
    }

    /**
     * 清理当前页面栈顶部页面
     */
    public void clearBottomPage(Context context,int nPageNum){
        if(!(context instanceof IPageContext)){
            return;
        }

        mPageStack.clearBottomPage((IPageContext)context,nPageNum);
    }
    /**
     * 跳转子栈页面
     * @param nPageNum
     */
    public void gotoPage(Context context,int nPageNum){
        if(!(context instanceof IPageContext)){
            return;
        }

        mPageStack.gotoPage((IPageContext)context,nPageNum);
    }

    /**
     * 关闭当前子栈
     */
    public void closePageSubStack(Context context){
        if(!(context instanceof IPageContext)){
            return;
        }

        mPageStack.closePageSubStack((IPageContext)context);
    }

}
