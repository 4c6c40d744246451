/*
 * Static helpers that read login status from the AliMemberService obtained through ServiceManager,
 * and that derive a channel code from the TTID in AliConfig.
 */
package com.alibaba.wireless;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.AliConfig;

/**
 * app工具类
 *
 */
public class AppUtils {
    public static boolean hasLogin(Context context) {
        boolean result = false;
        AliMemberService memberService = ServiceManager.get(AliMemberService.class);
        result = memberService.isLogin();
        return result;
    }

    public static final String SAVE_FILE_ROOT_DIR = "1688";


    /**
     * 获取ttid对应渠道号
     *
     * @param context
     * @return String
     */
    public static final String getChannelCode(Context context) {

        // Returns "1001" when the context is null or the TTID is empty. Apart from this null
        // check, the context is not used.
        if (context == null) {
            return "1001";
        }
        String ttid = AliConfig.getTTID();
        if (TextUtils.isEmpty(ttid)) {
            return "1001";
        } else {
            return ttid;
        }
    }
}
