/*
 * Chat feature extension that ties the chat container's lifecycle to an MPChatBizComponentService
 * registered per identity and data source. Before mount it increments a shared per-key count and
 * registers a new BcChatBizComponentAdapter for the group. When the DefaultChatComponent appears,
 * it asks the service to initialise its business components. Bubble and notify events go to the
 * service before the default handling. On unmount the count goes down, and the service is
 * unregistered only at zero.
 */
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

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * 旧的BC参数分发Adapter
 * 包含一些参数的分发处理。
 *
 */
@ExportExtension
public class OldBCAdapterCompatFeautre extends ChatBizFeature {

    public static String NAME = "extension.message.compat.oldbcAdapterLifeCircle";

    private static final String TAG = "OldBCAdapterCompatFeautre";

    /**
     * Mounted chat groups per identity and data source. The service for a key is unregistered only
     * when the last chat group under that key unmounts.
     */
    private static final Map<String, Integer> bizAdapterRegCounts = new HashMap<>();

    /**
     * String.valueOf turns a null identity or data source into "null", so null fields still form a
     * usable key.
     */
    private String regKey() {
        return String.valueOf(mIdentity) + "|" + String.valueOf(mDataSource);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup){

        super.componentWillMount(componentGroup);
        Integer regCount = bizAdapterRegCounts.get(regKey());
        // The count goes up before registering; each mount then registers a fresh adapter bound to
        // its own group under the same key.
        bizAdapterRegCounts.put(regKey(), regCount == null ? 1 : regCount + 1);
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
                        // The service is fetched when the chat component is emitted, so it is
                        // whichever adapter is registered for the key at that moment; if there is
                        // none, the step is skipped.
                        if (bcService != null) {
                            bcService.initBizComponents((AbsComponentGroup)iChat);
                        }
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors in the observation stream are logged, and the subscription then
                        // ends.
                        MessageLog.e(TAG, Log.getStackTraceString(throwable));
                    }
                })
        );
    }

    @Override
    public void componentWillUnmount(){
        super.componentWillUnmount();
        // Unregistering only at zero keeps other open chats with the same keys working. Each
        // identity and data source has its own count.
        Integer regCount = bizAdapterRegCounts.get(regKey());
        // A missing entry counts as zero, so an unmount without a recorded mount still
        // unregisters.
        int remaining = regCount == null ? 0 : regCount - 1;
        if (remaining <= 0) {
            bizAdapterRegCounts.remove(regKey());
            GlobalContainer.getInstance().unregister(MPChatBizComponentService.class, mIdentity, mDataSource);
        } else {
            bizAdapterRegCounts.put(regKey(), remaining);
        }
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        //to service handle
        MPChatBizComponentService bcService = GlobalContainer.getInstance().get(MPChatBizComponentService.class, mIdentity, mDataSource);
        // The service sees the event first; the default handling still runs and decides the return
        // value.
        if (bcService != null) {
            bcService.handleEvent(event);
        }
        return super.handleEvent(event);
    }

    @Override
    public void onReceive(NotifyEvent<?> event) {
        //to service handle
        MPChatBizComponentService bcService = GlobalContainer.getInstance().get(MPChatBizComponentService.class, mIdentity, mDataSource);
        // Notify events take the same path: the service receives them first, then the default
        // handling.
        if (bcService != null) {
            bcService.onReceiveNotifyEvent(event);
        }
        super.onReceive(event);
    }

}
