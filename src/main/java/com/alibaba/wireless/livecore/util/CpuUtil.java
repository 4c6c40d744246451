package com.alibaba.wireless.livecore.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** The device's CPU cores and each core's top frequency (kHz, as the kernel reports it). */
public class CpuUtil {

    public static int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** "0" when the kernel does not tell. */
    public static String getMaxCpuFreq(int core) {
        String path = "/sys/devices/system/cpu/cpu" + core + "/cpufreq/cpuinfo_max_freq";
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line == null ? "0" : line.trim();
        } catch (IOException e) {
            return "0";
        }
    }
}
