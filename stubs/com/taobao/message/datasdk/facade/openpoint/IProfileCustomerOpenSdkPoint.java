// Stand-in for the message SDK's profile open point
// (com.taobao.message.datasdk.facade.openpoint.IProfileCustomerOpenSdkPoint): an app-side source of
// profiles for the biz types it supports.
package com.taobao.message.datasdk.facade.openpoint;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.List;

public interface IProfileCustomerOpenSdkPoint {
    void onInitContext(UserContext userContext);

    boolean requestProfile(List<ProfileParam> list, DataCallback<List<Profile>> dataCallback);

    List<String> supportBizTypes();

    long getProfileRole();
}
