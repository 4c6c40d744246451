// Stand-in for the message SDK's profile update (com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileUpdateData):
// the profile's key and the fields to write ("displayName", "avatarURL", "extInfo").
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import java.util.Map;

public class ProfileUpdateData {
    public ProfileParam profileParam;
    public Map<String, Object> data;
}
