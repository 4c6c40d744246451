package com.taobao.message.service.rx;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.service.rx.impl.RxConversationServiceImpl;
import com.taobao.message.service.rx.impl.RxGroupMemberServiceImpl;
import com.taobao.message.service.rx.impl.RxMessageServiceImpl;
import com.taobao.message.service.rx.impl.RxProfileServiceImpl;
import com.taobao.message.service.rx.service.RxConversationService;
import com.taobao.message.service.rx.service.RxGroupMemberService;
import com.taobao.message.service.rx.service.RxIllegalStateException;
import com.taobao.message.service.rx.service.RxMessageService;
import com.taobao.message.service.rx.service.RxProfileService;

/**
 * The rx form of an account's SDK services, by identifier and channel; null while the account's
 * SDK is not started.
 */
public class RxService {

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> clazz, String identifier, String type) {
        IDataSDKServiceFacade service = MsgSdkAPI.getInstance().getDataService(identifier, type);
        if (service == null) {
            return null;
        }
        if (clazz == RxConversationService.class) {
            return (T) new RxConversationServiceImpl(service.getConversationService());
        }
        if (clazz == RxGroupMemberService.class) {
            return (T) new RxGroupMemberServiceImpl(service.getGroupMemberService());
        }
        if (clazz == RxMessageService.class) {
            return (T) new RxMessageServiceImpl(service.getMessageService());
        }
        if (clazz == RxProfileService.class) {
            return (T) new RxProfileServiceImpl(service.getProfileService());
        }
        return null;
    }

    public static Throwable buildThrowable(String errorCode, String errorMsg) {
        return new RxIllegalStateException(errorCode, errorMsg);
    }
}
