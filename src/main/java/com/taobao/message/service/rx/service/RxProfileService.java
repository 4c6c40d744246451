package com.taobao.message.service.rx.service;

import com.taobao.message.kit.core.Scheduler;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import io.reactivex.Observable;

import java.util.List;

/**
 * An account's profile service as observables.
 */
public interface RxProfileService {
    Observable<List<Profile>> listProfile(List<ProfileParam> profileParamList, FetchStrategy fetchStrategy);

    Observable<List<Profile>> listProfile(List<ProfileParam> profileParamList, FetchStrategy fetchStrategy, Scheduler scheduler);

    void addEventListener(ProfileService.EventListener listener);

    void removeEventListener(ProfileService.EventListener listener);
}
