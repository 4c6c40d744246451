/*
 * Picks a notch detector by device manufacturer from a static registry that starts with Huawei,
 * OPPO, vivo and Xiaomi entries. Each entry is a single shared instance, so its cached result
 * lasts for the process.
 */
package com.alibaba.wireless.common.notch;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.alibaba.wireless.common.notch.brand.HWDetector;
import com.alibaba.wireless.common.notch.brand.OPPODetector;
import com.alibaba.wireless.common.notch.brand.VIVODetector;
import com.alibaba.wireless.common.notch.brand.XiaoMiDetector;

import java.util.HashMap;
import java.util.Map;

public class NotchDetectorFactory {
    private static Map<String, INotchDetector> DETECTOR_MAP = new HashMap<>();
    static {
        registerNotchDetector("huawei", new HWDetector());
        registerNotchDetector("oppo", new OPPODetector());
        registerNotchDetector("vivo", new VIVODetector());
        registerNotchDetector("xiaomi", new XiaoMiDetector());
    }

    /**
     * 规范所有方法输入为小写字母
     */
    public static void registerNotchDetector(String manufacturer, INotchDetector iNotchDetector) {
        // Null detectors and null or empty names are ignored, and a repeated name replaces the
        // earlier detector. Keys must be lowercase, since lookup lowercases the manufacturer.
        if (iNotchDetector == null) {
            return;
        }

        if (TextUtils.isEmpty(manufacturer)) {
            return;
        }

        DETECTOR_MAP.put(manufacturer, iNotchDetector);
    }

    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    public static INotchDetector getNotchDetector() {
        // Returns null for a manufacturer with no registration; for example, a MANUFACTURER of
        // "Xiaomi" is looked up as "xiaomi".
        return DETECTOR_MAP.get(Build.MANUFACTURER.toLowerCase());
    }
}
