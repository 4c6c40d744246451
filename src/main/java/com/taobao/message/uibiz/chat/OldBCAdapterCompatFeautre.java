package com.taobao.message.uibiz.chat;

import android.util.Log;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.functions.Consumer;

/**
 * 旧的BC参数分发Adapter
 * 包含一些参数的分发处理。
 *
 */
@ExportExtension
public class OldBCAdapterCompatFeautre extends ChatBizFeature {

    /**
     * Creates and registers the BC component adapter with each chat group, and forwards bubble and
     * notify events to it.
     */
    public static String NAME = "extension.message.compat.oldbcAdapterLifeCircle";

    private static final String TAG = "OldBCAdapterCompatFeautre";

    /**
     * This is shared across all instances, so it counts how many chat groups are mounted in the
     * process. The service is unregistered only when the last one unmounts.
     */
    private static int bizAdapterRegCount = 0;

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup){

        super.componentWillMount(componentGroup);
        // Each mount registers a new adapter under the same identity and data source, which
        // replaces the earlier one while the count goes up.
        bizAdapterRegCount++;
        //注册bc组件
        BcChatBizComponentAdapter adapter = new BcChatBizComponentAdapter(mIdentity, mDataSource, componentGroup);
        //注册
        GlobalContainer.getInstance().register(MPChatBizComponentService.class, mIdentity, mDataSource, adapter);
    }

    @Override
    public void componentDidMount() {
        super.componentDidMount();
        //chat 组件创建后初始化
        mDisposables.add(observeComponentById("DefaultChatComponent", ChatContract.IChat.class)
                .subscribe(new Consumer<ChatContract.IChat>() {
                    @Override
                    public void accept(ChatContract.IChat iChat) throws Exception {
                        //create bcservice ref
                        MPChatBizComponentService bcService = GlobalContainer.getInstance().get(MPChatBizComponentService.class,
                                mIdentity, mDataSource);
                        if (bcService != null) {
                            bcService.initBizComponents((AbsComponentGroup)iChat);
                        }
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged, so a failed initialisation leaves the chat
                        // running without biz components.
                        MessageLog.e(TAG, Log.getStackTraceString(throwable));
                    }
                })
        );
    }

    @Override
    public void componentWillUnmount(){
        super.componentWillUnmount();
        bizAdapterRegCount--;
        // Unregistering only at zero keeps other open chats with the same keys working. Because
        // the count is static, mounts under different keys share it.
        if (bizAdapterRegCount == 0) {
            GlobalContainer.getInstance().unregister(MPChatBizComponentService.class, mIdentity, mDataSource);
        }
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        //to service handle
        MPChatBizComponentService bcService = GlobalContainer.getInstance().get(MPChatBizComponentService.class, mIdentity, mDataSource);
        if (bcService != null) {
            bcService.handleEvent(event);
        }
        // The service sees the event first. The return value still comes from the base feature, so
        // the service cannot consume the event.
        return super.handleEvent(event);
    }

    @Override
    public void onReceive(NotifyEvent<?> event) {
        //to service handle
        MPChatBizComponentService bcService = GlobalContainer.getInstance().get(MPChatBizComponentService.class, mIdentity, mDataSource);
        if (bcService != null) {
            bcService.onReceiveNotifyEvent(event);
        }
        super.onReceive(event);
    }

}
