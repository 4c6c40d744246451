/*
 * Tracks open plugin pages as a stack of pairs, each holding a PluginInfo and the page tokens
 * opened under it, oldest first. pushPage appends to the top pair while the same plugin keeps
 * opening pages, and pushes a new pair when the plugin changes. popPage removes a token only from
 * the top pair and drops the pair once it is empty. The other public methods find the pair holding
 * a page and call finish on some of its contexts without removing tokens; tokens leave the lists
 * only through popPage. The class has no locking of its own; PluginRuntimeManager calls push and
 * pop from synchronized methods.
 */
package com.alibaba.wireless.plugin.runtime;

import android.util.Pair;

import com.alibaba.wireless.plugin.pkg.model.PluginInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

/**
 * 堆栈结构：插件信息-Token表
 * 一个插件对应多个Token，比如spm，弹窗等
 * 如果第三方插件调用其他第三方插件出栈属于正常逻辑
 */
public class PageStack {
    /**
     * 所有栈，保存PluginInfo,Token信息
     */

   private Stack<Pair<PluginInfo, List<ComponentToken>>> mAllStack = new Stack<>();



    /**
     * 进栈
     * @param component
     */
    public void pushPage(IPageContext component) {
        // Null pages and pages without a PluginInfo are not tracked at all.
        if(!isPageContextLegal(component)){
            return;
        }
        if (mAllStack.size() == 0) {
            Pair<PluginInfo, List<ComponentToken>> pair = createPair(component);
            mAllStack.push(pair);
            return;
        }

        Pair<PluginInfo, List<ComponentToken>> pageStack = mAllStack.peek();
        // A top pair without a list cannot take the token, so it is replaced by a fresh pair for
        // this page.
        if (pageStack == null || pageStack.second == null) {
            mAllStack.pop();
            //返回空，需要重新创建新的对象
            Pair<PluginInfo, List<ComponentToken>> pair = createPair(component);
            mAllStack.push(pair);
            return;
        }

        // Only the top pair is compared, so returning to a plugin lower in the stack pushes a new
        // pair rather than reusing the old one.
        if (!pageStack.first.equals(component.getPluginInfo())) {
            //到这里，说明这里是插件切换，后一个插件需要push进去，暂时不需要检测前一个插件是否pop。。。
            Pair<PluginInfo, List<ComponentToken>> pair = createPair(component);
            mAllStack.push(pair);
            return;
        }

        //这里说明前后两个插件是一样的，只是page不一样
        pageStack.second.add(RuntimeUtil.getPageToken(component));
    }

    /**
     * 检查page合法性
     * @param component
     * @return
     */
    private boolean isPageContextLegal(IPageContext component){
        if(component == null || component.getPluginInfo() == null
                || RuntimeUtil.getPageToken(component) == null){
            return false;
        }
        return true;
    }

    /**
     * 出栈
     * @param component
     */
    public void popPage(IPageContext component) {
        if(!isPageContextLegal(component)){
            return;
        }
        if(mAllStack.empty()){
            return;
        }

        //栈顶插件包含该page时才出栈；前进中经过其他插件跳转的，回退时不处理
        if(mAllStack.peek().second.contains((RuntimeUtil.getPageToken(component)))){
            mAllStack.peek().second.remove(RuntimeUtil.getPageToken(component));
            //用户退出插件
            if(mAllStack.peek().second.size()==0){
                mAllStack.pop();
            }
        }
    }

    public void clear() {
        mAllStack.clear();
    }

    /**
     * 关闭子栈顶部的 nPageNum 个页面
     * @param component
     * @param nPageNum
     */
    public void gotoPage(IPageContext component,int nPageNum) {
        // Finishes the nPageNum newest pages of the pair holding this page. nPageNum must lie
        // between 0 and size-1, so at least the oldest page is left. With four pages and nPageNum
        // 2, indices 3 and 2 are finished.
        Pair<PluginInfo, List<ComponentToken>> pair = findPair(component);
        if(pair == null){
            return;
        }
        //从上到下，
        if(nPageNum < 0||nPageNum > pair.second.size()-1){
            return;
        }
        for(int i=0;i<nPageNum;i++){
            ComponentToken token = pair.second.get(pair.second.size()-1-i);
            // Collected contexts are skipped rather than replaced by older pages, so fewer than
            // nPageNum pages may be finished.
            if(token.getComponentContext() == null){
                continue;
            }
            token.getComponentContext().finish();
        }
    }

    public void clearBottomPage(IPageContext component,int nPageNum) {
        Pair<PluginInfo, List<ComponentToken>> pair = findPair(component);
        if(pair == null){
            return;
        }
        if(nPageNum <0 || nPageNum > pair.second.size()-1){
            return;
        }
        // Finishes from the newest page down to index nPageNum inclusive and keeps the indices
        // below it. With four pages and nPageNum 1, indices 3, 2 and 1 are finished and index 0
        // stays.
        for(int i=pair.second.size()-1;i>=nPageNum;i--){
            ComponentToken token = pair.second.get(i);
            if(token.getComponentContext() == null){
                continue;
            }
            token.getComponentContext().finish();
        }
    }

    /**
     * Walks pairs from the bottom, and each pair's tokens from newest to oldest, collecting tokens
     * until one whose live context has the given page URL. It returns the collected tokens, or
     * null if no context matches.
     */
    private List<ComponentToken> findUpPages(String url){
        List<ComponentToken> components = new ArrayList<>();
        for(int i = 0;i<mAllStack.size();i++){
            for(int j = mAllStack.get(i).second.size()-1;j>=0;j--){
                ComponentToken token = mAllStack.get(i).second.get(j);
                if(token.getComponentContext() != null
                        && url.equals(token.getComponentContext().getPageUrl())){
                    return components;
                }else{
                    components.add(token);
                }
            }
        }

        return null;
    }

    private  Pair<PluginInfo, List<ComponentToken>> findPair(IPageContext component){
        for(int i = 0;i<mAllStack.size();i++){
            PluginInfo pluginInfo = mAllStack.get(i).first;
            for(int j=0;j<mAllStack.get(i).second.size();j++){
                ComponentToken token = mAllStack.get(i).second.get(j);
                if(token.getComponentContext() == null){
                    continue;
                }

                // Matches the live context object through its own equals, not the token text, so a
                // page whose context was collected is never found.
                if(!token.getComponentContext().equals(component)){
                    continue;
                }else{
                    return mAllStack.get(i);
                }
            }
        }

        return null;
    }

    /**
     * 获取子栈深度
     * @return
     */
    public int getPageSubStackDeep(IPageContext component) {
        Pair<PluginInfo, List<ComponentToken>> pair = findPair(component);
        if(pair == null){
            return 0;
        }
        // Size of the page's own pair, not of the whole stack.
        return pair.second.size();
    }

    /**
     * 关闭整个子栈
     */
    public void closePageSubStack(IPageContext component){
        Pair<PluginInfo, List<ComponentToken>> pair = findPair(component);
        if(pair == null){
            return;
        }
        // Finishes every page of the pair, oldest first, including the calling page.
        for(int i=0;i<pair.second.size();i++){
            ComponentToken token = pair.second.get(i);
            if(token.getComponentContext() == null){
                continue;
            }
            token.getComponentContext().finish();
        }
    }

    private Pair<PluginInfo, List<ComponentToken>> createPair(IPageContext component) {
        List<ComponentToken> list = createChildStack(component);
        return new Pair<PluginInfo, List<ComponentToken>>(component.getPluginInfo(), list);
    }

    private List<ComponentToken> createChildStack(IPageContext component) {
        List<ComponentToken> stack = new Vector<ComponentToken>();
        stack.add(RuntimeUtil.getPageToken(component));
        return stack;
    }
}
