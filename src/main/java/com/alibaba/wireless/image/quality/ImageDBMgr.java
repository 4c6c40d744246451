/*
 * Supplies the image strategy configuration and stores strategy text. getStrategyData builds an
 * ImageConfig in code through initImageConfig. It reports a missing config, a missing host map or
 * any exception to AppMonitor, and returns the config, which is null after an exception.
 * saveStrategyData writes a given string to a file in the app's private files directory;
 * getStrategyData does not read that file.
 */
package com.alibaba.wireless.image.quality;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IOUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImageDBMgr {
    private static final String STRATEGY_FILE = "imageStrategy.json";

    public static ImageConfig getStrategyData() {
        ImageConfig config = null;
        try {
            config = initImageConfig();
            // A config without a host map is reported as a failure but still returned.
            if ((config == null) || (config.getHost2Host() == null)) {
                AppMonitor.Alarm.commitFail("ImageIniter", "getStrategyData", "ImageConfig data is error", "手动初始化失败");
            }
        } catch (Exception e) {
            AppMonitor.Alarm.commitFail("ImageIniter", "getStrategyData", e.getClass().getName(), e.getMessage());
        }
        return config;
    }

    private static ImageConfig initImageConfig() {
        ImageConfig imageConfig = new ImageConfig();
        // Each source host maps to a target host; several hosts share the same target and some map
        // to themselves.
        Map<String, String> host2Host = new HashMap<String, String>();
        host2Host.put("bimg.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("cbu01.alicdn.com", "cbu01.alicdn.com");
        host2Host.put("cbu02.alicdn.com", "cbu01.alicdn.com");
        host2Host.put("cbu03.alicdn.com", "cbu01.alicdn.com");
        host2Host.put("cbu04.alicdn.com", "cbu01.alicdn.com");
        host2Host.put("g01.a.alicdn.com", "ae01.alicdn.com");
        host2Host.put("gtms01.alicdn.com", "img.alicdn.com");
        host2Host.put("gtms02.alicdn.com", "img.alicdn.com");
        host2Host.put("gtms03.alicdn.com", "img.alicdn.com");
        host2Host.put("gtms04.alicdn.com", "img.alicdn.com");
        host2Host.put("gtms05.alicdn.com", "img.alicdn.com");
        host2Host.put("i00.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("i01.1688.alicdn.com", "cbu01.alicdn.com");
        host2Host.put("i01.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("i02.1688.alicdn.com", "cbu01.alicdn.com");
        host2Host.put("i02.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("i03.1688.alicdn.com", "cbu01.alicdn.com");
        host2Host.put("i03.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("i04.1688.alicdn.com", "cbu01.alicdn.com");
        host2Host.put("i04.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("i05.1688.alicdn.com", "cbu01.alicdn.com");
        host2Host.put("i05.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("i06.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("i07.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("i08.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("i09.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("i10.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("i11.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("i12.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("img.alicdn.com", "img.alicdn.com");
        host2Host.put("img.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("img.china.alibaba.com", "cbu01.alicdn.com");
        host2Host.put("ms.c.aliimg.com", "cbu01.alicdn.com");

        // Abbreviations with a size, which ImageBankUrlParser.getSpecialSize reads from a detail
        // to turn a token such as "summ" into 400 by 400.
        HashMap<String, Integer> abbr = new HashMap<String, Integer>();
        abbr.put("b", 220);
        abbr.put("m", 120);
        abbr.put("s", 100);
        abbr.put("search", 150);
        abbr.put("sum", 80);
        abbr.put("summ", 400);
        abbr.put("summ2", 64);

        // Per-host details keyed by four hosts: details 1 and 3 use parse mode 2, and details 2
        // and 4 use mode 1.
        Map<String, ImageConfig.ImageConfigDetail> host2Detail = new HashMap<String, ImageConfig.ImageConfigDetail>();

        ImageConfig.ImageConfigDetail configDetail1 = new ImageConfig.ImageConfigDetail();
        ImageConfig.ImageConfigDetail configDetail2 = new ImageConfig.ImageConfigDetail();
        ImageConfig.ImageConfigDetail configDetail3 = new ImageConfig.ImageConfigDetail();
        ImageConfig.ImageConfigDetail configDetail4 = new ImageConfig.ImageConfigDetail();

        configDetail1.setParseMode(2);
        configDetail1.setAbbr(abbr);
        // Only the first detail gets an exclude entry.
        ArrayList<String> excludePath = new ArrayList<String>();
        excludePath.add("/cms/upload/2015/192/004/2400291_368648654.png");
        configDetail1.setExcludePath(excludePath);

        // This one empty list instance is shared by details 2 to 4, and the abbr map by all four,
        // so changing either through one detail changes it for the others.
        excludePath = new ArrayList<String>();
        configDetail2.setParseMode(1);
        configDetail2.setExcludePath(excludePath);
        configDetail2.setAbbr(abbr);

        configDetail3.setParseMode(2);
        configDetail3.setExcludePath(excludePath);
        configDetail3.setAbbr(abbr);

        configDetail4.setParseMode(1);
        configDetail4.setExcludePath(excludePath);
        configDetail4.setAbbr(abbr);

        host2Detail.put("cbu01.alicdn.com", configDetail1);
        host2Detail.put("gtms01.alicdn.com", configDetail2);
        host2Detail.put("i00.c.aliimg.com", configDetail3);
        host2Detail.put("img.alicdn.com", configDetail4);
        imageConfig.setHost2Host(host2Host);

        imageConfig.setHost2Detail(host2Detail);
        return imageConfig;
    }

    /**
     * Synchronized on the class, so only one save writes at a time; errors from IOUtils reach the
     * caller as Exception.
     */
    public synchronized static void saveStrategyData(String content) throws Exception {
        File file = getStrategyFile();
        IOUtils.writeToFile(file, content);
    }

    /**
     * Resolves the file in the application's files directory through Context.getFileStreamPath,
     * using the application from AppUtil.
     */
    private static File getStrategyFile() {
        return AppUtil.getApplication().getFileStreamPath(STRATEGY_FILE);
    }
}
