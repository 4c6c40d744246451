/*
 * Gathers app and device facts into one pipe-joined line: version name, version code, OS release,
 * screen size, brand, model, network type, total RAM and free space on the data partition. The
 * result is a single entry labelled as device info. Only outputDesc is overridden here.
 * appVersionCode and totalMemory return an empty string on failure, which leaves an empty slot
 * between two pipes.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.alibaba.wireless.voiceofusers.monitor.AMotinor;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;
import com.alibaba.wireless.voiceofusers.support.utils.FDUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

public class BasicMonitor extends AMotinor {

    public BasicMonitor(Application context) {
        super(context);
    }

    @Override
    public List<IMonitor.LogElement> outputDesc() {
        StringBuffer sb = new StringBuffer();
        // The field order is fixed, so a reader who splits on "|" finds each value at the same
        // position.
        sb.append(FDUtils.appVersion(getContext())).append("|")
                .append(appVersionCode()).append("|")
                .append(osVersion()).append("|")
                .append(screenSize()).append("|")
                .append(deviceBrand()).append("|")
                .append(deviceModel()).append("|")
                .append(FDUtils.networkType(getContext())).append("|")
                .append(totalMemory()).append("|")
                .append(freeMemory());

        return FDUtils.newLogList(new IMonitor.LogElement("设备信息", sb.toString()));
    }

    /**
     * Returns the integer versionCode as text. If the package lookup throws, the exception is
     * logged and "" is returned.
     */
    private String appVersionCode() {
        try {
            PackageInfo packageInfo = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0);
            return packageInfo.versionCode + "";
        } catch (Exception e) {
            FDLogger.printExc(BasicMonitor.class, e);
        }

        return "";
    }

    private String osVersion() {
        return Build.VERSION.RELEASE;
    }

    private String deviceBrand() {
        return Build.BRAND;
    }

    private String deviceModel() {
        return Build.MODEL;
    }

    /**
     * Reads only the first line of /proc/meminfo, expected to look like "MemTotal:  3887412 kB".
     * It strips the label and unit, parses the kB count and divides by 1000, not 1024: 3887412 kB
     * gives "3887M". A missing line or a parse failure returns "".
     */
    private String totalMemory() {
		String memInfoPath = "/proc/meminfo";
		String memTotal = "" ;
		RandomAccessFile memInfoFile = null;
		try {
			memInfoFile = new RandomAccessFile(memInfoPath, "r");
			String firstLine;
			if ((firstLine = memInfoFile.readLine()) != null) {
				int memTotalKb = Integer.parseInt(firstLine.replace("kB", "")
						.replace("MemTotal:", "").trim());
				int memTotalMb = memTotalKb / 1000;
				memTotal = memTotalMb + "M";
			}
		} catch (Exception localException) {
		} finally {
			// The file is closed in finally, so a parse error does not leave the handle open.
			if (memInfoFile != null) {
				try {
					memInfoFile.close();
				} catch (IOException e) {
				}
			}
		}
		return memTotal;
    }

    /**
     * Free bytes are the data directory's block size times its available block count. Both values
     * are held as long, so the product is computed in long; 4096 × 250000 = 1,024,000,000 bytes
     * before Android's Formatter turns it into a readable size.
     */
    private String freeMemory() {
        StatFs sf = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();

        return Formatter.formatFileSize(getContext(),
                blockSize * availCount);
    }

    /**
     * Pixel width x height from the display metrics, for example "1080x1920".
     */
    private String screenSize() {
        return getContext().getResources().getDisplayMetrics().widthPixels
                + "x"
                + getContext().getResources().getDisplayMetrics().heightPixels;
    }

}
