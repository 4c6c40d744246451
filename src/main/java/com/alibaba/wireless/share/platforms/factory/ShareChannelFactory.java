/*
 * Maps integer channel codes to creators, each of which builds a fresh IShare implementation when
 * asked. A static initializer fills the map once at class load with nine codes: 1 to 7, 9 and 11.
 * Codes 8, 10 and any other value have no entry. getShareChannel looks the code up and calls the
 * creator, so each call returns a new instance, and callers must handle null for an unknown code.
 */
package com.alibaba.wireless.share.platforms.factory;

import android.annotation.SuppressLint;

import com.alibaba.wireless.share.platforms.IShare;
import com.alibaba.wireless.share.platforms.ShareClip;
import com.alibaba.wireless.share.platforms.ShareDD;
import com.alibaba.wireless.share.platforms.ShareQQ;
import com.alibaba.wireless.share.platforms.ShareQQZone;
import com.alibaba.wireless.share.platforms.ShareSMS;
import com.alibaba.wireless.share.platforms.ShareSaveAlbum;
import com.alibaba.wireless.share.platforms.ShareSina;
import com.alibaba.wireless.share.platforms.ShareWeChat;
import com.alibaba.wireless.share.platforms.ShareWeChatTimeLine;

import java.util.HashMap;

public class ShareChannelFactory {
    public interface ShareCreator<T> {
        T get();
    }

    /**
     * Keys are boxed Integers. The lint suppression keeps a HashMap where Android lint would
     * suggest a sparse array. The map is written only in the static block below.
     */
    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, ShareCreator<? extends IShare>> SHARE_MAP = new HashMap<Integer, ShareCreator<? extends IShare>>();

    static {
        SHARE_MAP.put(9, new ShareCreator<IShare>() {
            @Override
            public IShare get() {
                return new ShareClip();
            }
        });
        SHARE_MAP.put(1, new ShareCreator<IShare>() {
            @Override
            public IShare get() {
                return new ShareWeChat();
            }
        });
        SHARE_MAP.put(2, new ShareCreator<IShare>() {
            @Override
            public IShare get() {
                return new ShareWeChatTimeLine();
            }
        });
        SHARE_MAP.put(3, new ShareCreator<IShare>() {
            @Override
            public IShare get() {
                return new ShareQQ();
            }
        });
        SHARE_MAP.put(4, new ShareCreator<IShare>() {
            @Override
            public IShare get() {
                return new ShareQQZone();
            }
        });
        SHARE_MAP.put(5, new ShareCreator<IShare>() {
            @Override
            public IShare get() {
                return new ShareDD();
            }
        });
        SHARE_MAP.put(6, new ShareCreator<IShare>() {
            @Override
            public IShare get() {
                return new ShareSina();
            }
        });
        SHARE_MAP.put(7, new ShareCreator<IShare>() {
            @Override
            public IShare get() {
                return new ShareSMS();
            }
        });
        SHARE_MAP.put(11, new ShareCreator<IShare>() {
            @Override
            public IShare get() {
                return new ShareSaveAlbum();
            }
        });
    }

    /**
     * For example, channel 2 returns a new ShareWeChatTimeLine, while channel 8 finds no creator
     * and yields null.
     */
    public static IShare getShareChannel(int channel) {
        ShareCreator<? extends IShare> creator = SHARE_MAP.get(channel);
        return creator != null ? creator.get() : null;
    }
}
