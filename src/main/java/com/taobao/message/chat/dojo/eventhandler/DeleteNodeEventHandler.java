/*
 * Handles a delete-node action by submitting a tree task through TreeOpFacade for the user set via
 * identifier(). The task runs asynchronously and its result is observed on a QuickHandlerScheduler
 * bound to the main Looper, so the failure Toast is created on the UI thread. Success is ignored;
 * any error shows a short retry message.
 */
package com.taobao.message.chat.dojo.eventhandler;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.taobao.message.chat.util.QuickHandlerScheduler;
import com.taobao.message.kit.util.Env;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.CommandHandler;
import com.taobao.message.lab.comfrm.inner2.EventHandler;
import com.taobao.message.lab.comfrm.inner2.ServiceProvider;
import com.taobao.message.lab.comfrm.support.UserIdentifier;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.Task;

import java.util.Map;

public class DeleteNodeEventHandler implements EventHandler, UserIdentifier {
    private static final String FAIL_MSG = "操作失败，请重试";
    /**
     * User identifier that scopes the TreeOpFacade call. identifier() must run before handle,
     * otherwise the facade is asked for a null identifier.
     */
    private String mIdentifier;

    @Override
    @SuppressLint("CheckResult")
    public void handle(Action action, ActionDispatcher actionDispatcher, CommandHandler commandHandler, ServiceProvider serviceProvider) {
        // Action data is expected to be a Map with a String "nodeId". A missing key yields a null
        // nodeId, which is passed into the task unchecked.
        Map data = (Map) action.getData();
        String nodeId = (String) data.get("nodeId");
        // 10002: delete-node task type
        TreeOpFacade.identifier(mIdentifier).customTask(new Task<>(10002, new BaseTreeData("1", nodeId)))
                .observeOn(new QuickHandlerScheduler(new Handler(Looper.getMainLooper())))
                .subscribe(o -> {
                }, throwable -> Toast.makeText(Env.getApplication(), FAIL_MSG, Toast.LENGTH_SHORT).show());
    }


    @Override
    public void identifier(String identifier) {
        this.mIdentifier = identifier;
    }
}
