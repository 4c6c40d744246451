// Stand-in for the message SDK's profile service of one account
// (com.taobao.message.datasdk.facade.inter.IProfileServiceFacade).
package com.taobao.message.datasdk.facade.inter;

import com.taobao.message.kit.core.Scheduler;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileUpdateData;

import java.util.List;

public interface IProfileServiceFacade {
    void listProfile(List<ProfileParam> params, FetchStrategy strategy, DataCallback<List<Profile>> callback);

    /** As listProfile, with the callback run through the scheduler. */
    void listProfile(List<ProfileParam> params, FetchStrategy strategy, DataCallback<List<Profile>> callback, Scheduler scheduler);

    void addEventListener(ProfileService.EventListener listener);

    void removeEventListener(ProfileService.EventListener listener);

    void updateProfile(List<ProfileUpdateData> updates, DataCallback<List<ProfileUpdateData>> callback);
}
