// Stand-in for the message SDK's profile service types (com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService):
// the listener told of changed profiles.
package com.taobao.messagesdkwrapper.messagesdk.profile;

import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.List;

public interface ProfileService {
    interface EventListener {
        void onProfileUpdate(List<Profile> profiles);
    }
}
