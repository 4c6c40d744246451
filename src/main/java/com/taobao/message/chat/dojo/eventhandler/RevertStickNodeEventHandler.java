/*
 * Handles a stick/unstick action for a tree node by submitting a tree task through TreeOpFacade
 * for the stored user identifier. The target stick state is derived from the action's
 * "currentStick" value. Only failures reach the user, as a toast raised on the main thread.
 */
package com.taobao.message.chat.dojo.eventhandler;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.taobao.message.chat.util.QuickHandlerScheduler;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.CommandHandler;
import com.taobao.message.lab.comfrm.inner2.EventHandler;
import com.taobao.message.lab.comfrm.inner2.ServiceProvider;
import com.taobao.message.lab.comfrm.support.UserIdentifier;
import com.taobao.message.support.conversation.task.StickData;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.task.Task;

import java.util.Map;

public class RevertStickNodeEventHandler implements EventHandler, UserIdentifier {
    private static final String FAIL_MSG = "操作失败，请重试";
    /**
     * Set through identifier(). handle uses it to pick the TreeOpFacade, so it must be set before
     * any action arrives.
     */
    private String mIdentifier;

    @Override
    @SuppressLint("CheckResult")
    public void handle(Action action, ActionDispatcher actionDispatcher, CommandHandler commandHandler, ServiceProvider serviceProvider) {
        Map data = (Map) action.getData();
        String nodeId = (String) data.get("nodeId");
        // currentStick is read from the action Map with ValueUtil.getInteger. For example, 0
        // becomes true in the StickData below (stick), while 1 becomes false (unstick).
        int currentStick = ValueUtil.getInteger(data, "currentStick");
        // 10004: toggle-stick task type; sticks the node when it is not currently stuck
        TreeOpFacade.identifier(mIdentifier).customTask(new Task<>(10004, new StickData("1", nodeId, (currentStick <= 0))))
                .observeOn(new QuickHandlerScheduler(new Handler(Looper.getMainLooper())))
                .subscribe(o -> {
                }, throwable -> Toast.makeText(Env.getApplication(), FAIL_MSG, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void identifier(String identifier) {
        this.mIdentifier = identifier;
    }
}
