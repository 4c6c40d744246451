/*
 * In debug builds, attaches a MonitorNode to a container's view. The node reads the container's
 * components, follows its resume and pause through a presenter, and is registered as an extension
 * node. A null container or a non-debug build leaves the container untouched.
 */
package com.taobao.message.container.dynamic.ext;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.container.dynamic.container.CustomPresenterAdapter;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.container.tool.node.MonitorNode;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.List;

public class MonitorNodeHelper {

    public static void attach(DynamicContainer container){
        if(container == null){
            return;
        }
        if(!Env.isDebug()){
            return;
        }
        try{
            final MonitorNode node = new MonitorNode(container.getContext(),
                    container.getView(), 2000,
                    () -> {
                        // The list is rebuilt on each call, so components added later are
                        // included. Components that are not AbsComponent are skipped.
                        final List<AbsComponent> components = new ArrayList<>();
                        JAVA8.forEach(container.getComponents(),component-> {
                            if(component instanceof AbsComponent){
                                components.add((AbsComponent) component);
                            }
                        });
                        return components;
                    });
            // Forwards only resume and pause, so the node follows the container's visible
            // lifecycle.
            container.addCustomPresenter(new CustomPresenterAdapter(){
                @Override
                public void onResume() {
                    node.onResume();
                }

                @Override
                public void onPause() {
                    node.onPause();
                }
            });
            container.addExtensionNode(node, 10);
        }catch (Throwable throwable){
            MessageLog.e(throwable.toString());
        }
    }
}
