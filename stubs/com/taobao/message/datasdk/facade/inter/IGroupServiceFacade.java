// Stand-in for the message SDK's group service facade (com.taobao.message.datasdk.facade.inter.IGroupServiceFacade):
// an account's groups.
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.List;

public interface IGroupServiceFacade {
    String getIdentifier();

    String getType();

    void listGroupWithGroupIds(List<Target> groupIds, FetchStrategy fetchStrategy, DataCallback<List<Group>> callback);

    void addEventListener(GroupService.EventListener listener);

    void removeEventListener(GroupService.EventListener listener);
}
