package com.taobao.message.chat.page.chat.chatparser;

import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.util.Map;

/**
 * First parse step: reads the page's values from the intent extras ("ext"), falling back to the
 * url's query ("url"); the entity type and data source follow from the biz type unless given.
 */
public class ParseParamTransformer implements ObservableTransformer<Bundle, ChatIntentContext> {
    private final Map<String, Object> mContextMap;

    public ParseParamTransformer(Map<String, Object> contextMap) {
        mContextMap = contextMap;
    }

    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<Bundle> upstream) {
        return upstream.map(bundle -> {
            Bundle ext = bundle.getBundle("ext");
            Bundle url = bundle.getBundle("url");
            ChatIntentContext context = new ChatIntentContext();
            context.contextMap = mContextMap;
            context.identifier = bundle.getString("identifier");
            context.targetId = value(ext, url, "targetId");
            context.targetType = value(ext, url, "targetType");
            context.targetNick = value(ext, url, "targetNick");
            context.targetUid = value(ext, url, "targetUid");
            context.ccode = value(ext, url, "ccode");
            context.accessKey = value(ext, url, "accessKey");
            context.accessSecret = value(ext, url, "accessSecret");
            context.sceneParam = value(ext, url, "sceneParam");
            String bizType = value(ext, url, "bizType");
            if (!TextUtils.isEmpty(bizType)) {
                try {
                    context.bizType = Integer.parseInt(bizType);
                } catch (NumberFormatException e) {
                    context.bizType = -1;
                }
            }
            context.entityType = value(ext, url, "entityType");
            context.dataSourceType = value(ext, url, "datasourceType");
            if (context.bizType != -1 && (TextUtils.isEmpty(context.entityType) || TextUtils.isEmpty(context.dataSourceType))) {
                ICvsBizTypeMapperProvider.Types types = ConfigManager.getInstance().getCvsBizTypeMapperProvider()
                        .getTypesFromBizTypeAllowDegrade(String.valueOf(context.bizType));
                if (types != null) {
                    if (TextUtils.isEmpty(context.entityType)) {
                        context.entityType = types.entityType;
                    }
                    if (TextUtils.isEmpty(context.dataSourceType)) {
                        context.dataSourceType = types.dataSourceType;
                    }
                }
            }
            if (mContextMap != null && context.dataSourceType != null) {
                mContextMap.put("datasourceType", context.dataSourceType);
            }
            return context;
        });
    }

    /** The message the page is to open at, from "messageId" and "clientId"; null without one. */
    public static MsgCode getInitMessageCode(Bundle bundle, Bundle query) {
        String messageId = value(bundle, query, "messageId");
        if (TextUtils.isEmpty(messageId)) {
            return null;
        }
        return new MsgCode(messageId, value(bundle, query, "clientId"));
    }

    private static String value(Bundle ext, Bundle url, String key) {
        Object value = ext == null ? null : ext.get(key);
        if (value == null && url != null) {
            value = url.get(key);
        }
        return value == null ? null : String.valueOf(value);
    }
}
