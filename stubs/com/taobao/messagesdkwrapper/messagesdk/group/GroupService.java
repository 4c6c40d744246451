// Stand-in for the message SDK's group service (com.taobao.messagesdkwrapper.messagesdk.group.GroupService):
// the events it sends to a group listener.
package com.taobao.messagesdkwrapper.messagesdk.group;

import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.List;

public interface GroupService {

    interface EventListener {
        void onGroupAdd(List<Group> list);

        void onGroupUpdate(List<Group> list);

        void onGroupDelete(List<Group> list);

        void onDisbandGroup(Target target);
    }
}
