/*
 * Maps string type names to creators of ITokenRecognizer implementations and returns new instances
 * by name. The static block registers five types at class load. Registration drops null creators
 * and creators that return null, and files an empty name under none. Lookup by name falls back to
 * NoneRecognizer for an unknown name. A deprecated overload builds an instance reflectively from a
 * class instead.
 */
package com.alibaba.wireless.share.recognizer;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TokenRecognizerFactory {
    public static final String TYPE_ALI_1688_TOKEN = "ali_1688_token";
    public static final String TYPE_ZHI_TOKEN_IMG = "zhi_token_img";
    public static final String TYPE_ZHI_TOKEN = "zhi_token";
    public static final String TYPE_ALI_LINK = "ali_link";
    public static final String TYPE_NONE = "none";

    public interface Creator<T extends ITokenRecognizer> {
        T create();
    }

    private static Map<String, Creator<? extends ITokenRecognizer>> REC_MAP = new HashMap<String, Creator<? extends ITokenRecognizer>>();

    static {
        registerTokenRecognizer(TYPE_ALI_1688_TOKEN, new Creator<ITokenRecognizer>() {
            @Override
            public ITokenRecognizer create() {
                return new Ali1688TokenRecognizer();
            }
        });

        registerTokenRecognizer(TYPE_ZHI_TOKEN_IMG, new Creator<ITokenRecognizer>() {
            @Override
            public ITokenRecognizer create() {
                return new ZhiTokenImgRecognizer();
            }
        });

        registerTokenRecognizer(TYPE_ZHI_TOKEN, new Creator<ITokenRecognizer>() {
            @Override
            public ITokenRecognizer create() {
                return new ZhiTokenRecognizer();
            }
        });
        
        registerTokenRecognizer(TYPE_ALI_LINK, new Creator<ITokenRecognizer>() {
            @Override
            public ITokenRecognizer create() {
                return new AliLinkRecognizer();
            }
        });
        
        registerTokenRecognizer(TYPE_NONE, new Creator<ITokenRecognizer>() {
            @Override
            public ITokenRecognizer create() {
                return new NoneRecognizer();
            }
        });
    }

    @Deprecated
    public static <T extends ITokenRecognizer> T getTokenRecognizer(Class<T> cls) {
        T t = null;
        try {
            // Needs a public no-argument constructor; any failure is logged and null is returned.
            t = (T) Class.forName(cls.getName()).newInstance();
        } catch (Exception e) {
            Log.e("divine_share", "AliChatCustomFactory create chatCustom error");
        }
        return t;
    }

    public static ITokenRecognizer getTokenRecognizer(String name) {
        ITokenRecognizer recognizer = null;
        Creator<? extends ITokenRecognizer> creator = REC_MAP.get(name);
        if (creator != null) {
            recognizer = creator.create();
        }

        // Covers an unknown or null name: for example, "qr" has no creator, so a NoneRecognizer is
        // returned.
        if (recognizer == null) {
            recognizer = REC_MAP.get(TYPE_NONE).create();
        }

        return recognizer;
    }

    private static void registerTokenRecognizer(String name, Creator<? extends ITokenRecognizer> creator) {
        if (creator == null) {
            return;
        }
        // create is called once here as a probe, so every registered creator builds one throwaway
        // instance at class load.
        if (creator.create() == null) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            // A later registration with an empty name would replace the none fallback that lookups
            // rely on.
            name = TYPE_NONE;
        }
        // Registering the same name again overwrites the earlier creator.
        REC_MAP.put(name, creator);
    }
}
