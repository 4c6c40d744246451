package com.taobao.message.chat.component.composeinput.dynamic;

import androidx.annotation.NonNull;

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

    public IGroupMemberServiceFacade groupMemberServiceFacade;

    /**
     * Static count of mounted features sharing the one global provider slot. The slot is cleared
     * only when the last one unmounts.
     */
    private static int providerRegCount;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup absComponentGroup) {
        super.componentWillMount(absComponentGroup);
        //get group member service by dataSource here
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mDataSource);
        if (dataSDKServiceFacade != null) {
            groupMemberServiceFacade = dataSDKServiceFacade.getGroupMemberService();
        }
        registerInputProvider();

    }

    /**
     * Each mount replaces the global provider, so the most recently mounted conversation wins
     * while several are alive.
     */
    private void registerInputProvider() {
        providerRegCount++;
        dynamicChatInputProvider = new DynamicChatInputProviderImpl(mBizType, mIdentity,
                mConversation == null?0:mConversation.getStatus(),
                mEntityType, mTarget, groupMemberServiceFacade);
        ChatConfigManager.getInstance().setChatInputProvider(dynamicChatInputProvider);
    }

    private void unRegisterInputProvider() {
        providerRegCount--;
        if (providerRegCount == 0) {
            // An earlier unmount does not reset the provider, so it keeps pointing at the last
            // registered instance until the count reaches zero.
            ChatConfigManager.getInstance().setChatInputProvider(null);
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
