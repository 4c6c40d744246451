// Part of the message SDK stand-in: an account's user profiles, kept in memory. A profile asked
// for and not yet known is made from its key: the target, the biz type and the nick the caller
// passes in its extra values.
package com.taobao.message.launcher.api;

import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileUpdateData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

class LocalProfileService implements IProfileServiceFacade {
    private final Map<String, Profile> mProfiles = new HashMap<>();
    private final List<ProfileService.EventListener> mListeners = new CopyOnWriteArrayList<>();

    @Override
    public void listProfile(List<ProfileParam> params, FetchStrategy strategy, DataCallback<List<Profile>> callback) {
        List<Profile> list = new ArrayList<>();
        synchronized (this) {
            for (ProfileParam param : params) {
                list.add(profileOf(param));
            }
        }
        callback.onData(list);
        callback.onComplete();
    }

    @Override
    public void listProfile(final List<ProfileParam> params, final FetchStrategy strategy, final DataCallback<List<Profile>> callback, Scheduler scheduler) {
        if (scheduler == null) {
            listProfile(params, strategy, callback);
            return;
        }
        scheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                listProfile(params, strategy, callback);
            }
        });
    }

    @Override
    public void addEventListener(ProfileService.EventListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeEventListener(ProfileService.EventListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void updateProfile(List<ProfileUpdateData> updates, DataCallback<List<ProfileUpdateData>> callback) {
        synchronized (this) {
            for (ProfileUpdateData update : updates) {
                Profile profile = profileOf(update.profileParam);
                Map<String, Object> data = update.data;
                if (data.containsKey("displayName")) {
                    profile.setDisplayName((String) data.get("displayName"));
                }
                if (data.containsKey("avatarURL")) {
                    profile.setAvatarURL((String) data.get("avatarURL"));
                }
                if (data.get("extInfo") instanceof Map) {
                    profile.getExtInfo().putAll((Map<String, Object>) data.get("extInfo"));
                }
            }
        }
        List<Profile> changed = new ArrayList<>();
        synchronized (this) {
            for (ProfileUpdateData update : updates) {
                changed.add(profileOf(update.profileParam));
            }
        }
        for (ProfileService.EventListener listener : mListeners) {
            listener.onProfileUpdate(changed);
        }
        callback.onData(updates);
        callback.onComplete();
    }

    private Profile profileOf(ProfileParam param) {
        String key = param.getTarget() + "|" + param.getBizType();
        Profile profile = mProfiles.get(key);
        if (profile == null) {
            profile = new Profile();
            profile.setTarget(param.getTarget());
            profile.setBizType(param.getBizType());
            Object nick = param.getExtInfo().get("userNick");
            String name = nick != null ? nick.toString()
                    : param.getTarget() == null ? null : param.getTarget().getTargetId();
            profile.setNick(name);
            profile.setDisplayName(name);
            mProfiles.put(key, profile);
        }
        profile.getExtInfo().putAll(param.getExtInfo());
        return profile;
    }
}
