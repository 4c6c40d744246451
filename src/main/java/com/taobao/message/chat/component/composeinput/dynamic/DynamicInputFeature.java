/*
 * Registers a dynamic chat input provider with ChatConfigManager for each mounted chat feature
 * instance, and restores an earlier one when an instance unmounts. On mount, the feature looks up
 * the group member service for its identity and data source, builds a provider from the
 * conversation details and sets it as current. The static counter and list are shared by all
 * instances, so the latest mounted remaining provider stays active. Once every mounted instance
 * has unmounted, the manager's provider is set to null.
 */
package com.taobao.message.chat.component.composeinput.dynamic;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;

@ExportExtension
public class DynamicInputFeature extends ChatBizFeature{
    public static final String NAME = "extension.message.chat.dynamicInput";

    private static final String TAG = "DynamicInputFeature";

    private DynamicChatInputProviderImpl dynamicChatInputProvider;

    /**
     * Stays null when no data-SDK facade exists for this identity and data source, and is then
     * passed to the provider as null.
     */
    public IGroupMemberServiceFacade groupMemberServiceFacade;

    /**
     * Shared by every instance. It is incremented on each mount and decremented on each unmount,
     * so it counts live mounts as long as every unmount follows its own mount.
     */
    private static int providerRegCount;

    /**
     * Providers of the currently mounted features, in mount order.
     */
    private static final List<DynamicChatInputProviderImpl> sMountedProviders = new ArrayList<>();

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup absComponentGroup) {
        super.componentWillMount(absComponentGroup);
        //get group member service by dataSource here
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mDataSource);
        if (dataSDKServiceFacade != null) {
            groupMemberServiceFacade = dataSDKServiceFacade.getGroupMemberService();
        }
        // Runs after the service lookup so that the provider receives the facade found above.
        registerInputProvider();

    }

    private void registerInputProvider() {
        providerRegCount++;
        // A conversation status of 0 is used when there is no conversation. The new provider
        // replaces whatever the manager held, so the latest mount wins.
        dynamicChatInputProvider = new DynamicChatInputProviderImpl(mBizType, mIdentity,
                mConversation == null?0:mConversation.getStatus(),
                mEntityType, mTarget, groupMemberServiceFacade);
        sMountedProviders.add(dynamicChatInputProvider);
        ChatConfigManager.getInstance().setChatInputProvider(dynamicChatInputProvider);
    }

    private void unRegisterInputProvider() {
        providerRegCount--;
        // For example, mount A then B, and B is active. Unmounting B makes A active again, and
        // unmounting A brings the count to zero and clears the manager.
        sMountedProviders.remove(dynamicChatInputProvider);
        if (providerRegCount == 0) {
            // An earlier unmount points the provider back at the most recently mounted remaining
            // instance; it is cleared when the count reaches zero.
            ChatConfigManager.getInstance().setChatInputProvider(null);
        } else if (!sMountedProviders.isEmpty()) {
            ChatConfigManager.getInstance().setChatInputProvider(
                    sMountedProviders.get(sMountedProviders.size() - 1));
        }
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        unRegisterInputProvider();
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
