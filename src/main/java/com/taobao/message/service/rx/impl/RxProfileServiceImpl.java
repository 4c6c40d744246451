/*
 * Presents profile lookups from an IProfileServiceFacade as RxJava Observables and passes profile
 * event listeners through. The two listProfile overloads differ only in that one also hands the
 * facade a Scheduler. Both wrap the emitter in a DataEmitterV2, so the facade's callbacks drive
 * the Observable's items, completion and errors. Listener methods do nothing when the facade is
 * null.
 */
package com.taobao.message.service.rx.impl;

import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.service.rx.DataEmitterV2;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.message.service.rx.service.RxProfileService;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import io.reactivex.Observable;

import java.util.List;

public class RxProfileServiceImpl implements RxProfileService {
	/**
	 * Used without a null check by both listProfile overloads.
	 */
	private IProfileServiceFacade mService;
	public RxProfileServiceImpl(IProfileServiceFacade imessage) {
		this.mService = imessage;
	}

	@Override
	public Observable<List<Profile>> listProfile(final List<ProfileParam> profileParamList,final FetchStrategy fetchStrategy) {
		// The facade is called only when the lambda runs with an emitter. A new DataEmitterV2 is
		// made for each such run.
		return PureObservable.create(emitter -> {
			mService.listProfile(profileParamList,fetchStrategy,new DataEmitterV2<List<Profile>>(emitter));
		});
	}
	
	@Override
	public Observable<List<Profile>> listProfile(final List<ProfileParam> profileParamList, final FetchStrategy fetchStrategy,
			final Scheduler scheduler) {
		// The argument order to the facade differs from this method's signature: the scheduler
		// comes after the DataEmitterV2 callback.
		return PureObservable.create(emitter -> mService.listProfile(profileParamList,fetchStrategy,new DataEmitterV2<List<Profile>>(emitter),scheduler));
	}

	@Override
	public void addEventListener(ProfileService.EventListener listener) {
		// Without a facade, listener registration is skipped silently.
		if(null != mService){
			mService.addEventListener(listener);
		}
	}

	@Override
	public void removeEventListener(ProfileService.EventListener listener) {
		if(null != mService){
			mService.removeEventListener(listener);
		}
	}

}
