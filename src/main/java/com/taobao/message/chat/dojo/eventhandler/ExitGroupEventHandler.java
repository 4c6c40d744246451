/*
 * Handles an exit-group action by asking the user to confirm in a dialog and, on confirmation,
 * asking the data SDK to remove the user from the group. handle validates the input and page
 * state, then posts dialog creation to the main looper. The positive button calls exit and records
 * a tracking event. exit resolves the data facade from the stored identifier, so identifier() must
 * have been called first.
 */
package com.taobao.message.chat.dojo.eventhandler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.taobao.message.chat.track.TraceUtils;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.CommandHandler;
import com.taobao.message.lab.comfrm.inner2.EventHandler;
import com.taobao.message.lab.comfrm.inner2.PageService;
import com.taobao.message.lab.comfrm.inner2.ServiceProvider;
import com.taobao.message.lab.comfrm.support.UserIdentifier;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.uikit.extend.component.unify.Dialog.DialogAction;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.TBButtonType;

import java.util.HashMap;
import java.util.Map;

public class ExitGroupEventHandler implements EventHandler, UserIdentifier {

    private String mIdentifier;

    @Override
    public void handle(Action action, ActionDispatcher actionDispatcher, CommandHandler commandHandler, ServiceProvider serviceProvider) {
        // Returns silently when there is no "groupId", when no PageService is available, or when
        // the page's activity is already finishing, so no dialog is attached to a page that is
        // closing.
        Map data = (Map) action.getData();
        final String groupId = (String) data.get("groupId");
        if (groupId == null) {
            return;
        }
        final PageService pageService = serviceProvider.service(PageService.class);
        if (pageService == null) {
            return;
        }
        Activity activity = pageService.getActivity();
        if (activity.isFinishing()) {
            return;
        }
        // Posting to the main looper builds and shows the dialog on the UI thread, whatever thread
        // handle runs on. The finishing check above is not repeated when the runnable later runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only a positive callback is set, so choosing 取消 triggers neither exit nor
                // tracing.
                TBMaterialDialog dialog = new TBMaterialDialog.Builder(pageService.getActivity())
                        .title("是否确认退出群聊？")
                        .content("退出后您将不再受到群聊内的消息")
                        .positiveText("确定").positiveType(TBButtonType.NORMAL)
                        .negativeText("取消").negativeType(TBButtonType.NORMAL)
                        .onPositive(new TBMaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull TBMaterialDialog dialog, @NonNull DialogAction which) {
                                // The trace event is recorded right after exit is requested,
                                // without waiting for the asynchronous result.
                                exit(groupId);
                                TraceUtils.traceWithoutActivity("Page_MsgCenter",
                                        2101,
                                        "Page_MsgCenter_Conversation_ConfirmQuit", null, null, new HashMap<String, String>());

                            }
                        }).build();
                // Touching outside the dialog does not cancel it, so the user has to choose a
                // button.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    private void exit(String groupId) {
        Target target = Target.obtain(groupId);
        // The facade is looked up by user identifier plus the "im_cc" key. If none is found, the
        // exit is skipped with no feedback, and the callback below ignores data, errors and
        // completion alike.
        IDataSDKServiceFacade dataFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentifier, "im_cc");
        if (dataFacade != null) {
            dataFacade.getGroupMemberService().exitFromGroup(target,
                    new DataCallback<Boolean>() {
                        @Override
                        public void onData(Boolean aBoolean) {
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg, Object errorObj) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void identifier(String identifier) {
        this.mIdentifier = identifier;
    }
}
