/*
 * Completes a chat context whose bizType is 0 or -1, or whose entityType is empty, by fetching the
 * profile for its target. The target comes from targetType and targetId, through the profile
 * service for the context's identifier and dataSourceType. When the first returned profile's
 * bizType maps to known types, it sets bizType, entityType and profile on the context. Other
 * outcomes only log, and the context is emitted either way. isOfficialUri is a separate static
 * check on a URI.
 */
package com.taobao.message.chat.page.chat.chatparser;

import android.net.Uri;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.message.service.rx.RxService;
import com.taobao.message.service.rx.service.RxProfileService;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.util.Collections;
import java.util.List;

public class LoadIMBAProfileTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {

    /**
     * True if the URL without its query contains "official", or if its bizType query value is
     * 20000 or more. A non-numeric bizType does not count as official.
     */
    public static boolean isOfficialUri(Uri uri) {
        boolean result1 = false;
        if (uri != null) {
            // Query parameters are stripped first, so "official" appearing only in a query value
            // does not count.
            String cleanUrl = URLUtil.getUrlWithoutParameters(uri.toString());
            if (!TextUtils.isEmpty(cleanUrl) && cleanUrl.contains("official")) {
                result1 = true;
            }
        }
        boolean result2 = false;
        // The bizType check runs only when the path check failed; for example, bizType=20001 gives
        // true and bizType=abc gives false.
        if (!result1 && uri != null) {
            String bizType = uri.getQueryParameter("bizType");
            try {
                if (!TextUtils.isEmpty(bizType) && Integer.valueOf(bizType) >= 20000) {
                    result2 = true;
                }
            } catch (NumberFormatException e) {
                result2 = false;
            }

        }
        return result1 || result2;
    }

    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
        return upstream.flatMap(context -> {
            // bizType未确定或entityType为空时，通过Profile补全
            if (context.bizType == 0
                    || context.bizType == -1
                    || TextUtils.isEmpty(context.entityType)) {
                ProfileParam param = new ProfileParam(Target.obtain(context.targetType, context.targetId));
                // A bizType of 0 is sent as "-1"; other values are sent as their decimal text, so
                // -1 stays "-1".
                param.setBizType( 0 == context.bizType ? "-1" : context.bizType + "");
                return RxService.get(RxProfileService.class, context.identifier, context.dataSourceType)
                        .listProfile(Collections.singletonList(param), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL)
                        .flatMap(profiles -> {
                            if (profiles != null && profiles != null && profiles.size() > 0) {
                                Profile profile = profiles.get(0);
                                // Mapping is looked up first, so the context is changed only when
                                // the profile's bizType is recognised.
                                ICvsBizTypeMapperProvider.Types types = ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(profile.getBizType());
                                if(types != null){
                                    // Parses the profile's bizType string; a non-numeric value
                                    // throws and ends the stream with an error.
                                    context.bizType = Integer.parseInt(profile.getBizType());
                                    context.entityType = types.entityType;
                                    context.profile = profile;
                                } else  {
                                    MessageLog.e("ChatIntentParser", "补充Imba参数错误（bizType)！");
                                }
                            } else {
                                MessageLog.e("ChatIntentParser", "补充Imba参数错误（Profile)！");
                            }
                            // Emits the context even when the lookup found nothing, so later steps
                            // always receive it.
                            return Observable.just(context);
                        });
            }

            return Observable.just(context);
        });
    }

}
