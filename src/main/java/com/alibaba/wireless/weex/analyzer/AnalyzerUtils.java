package com.alibaba.wireless.weex.analyzer;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.weex.WXSDKEngine;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks Weex pages against the modules this app registers: reads the page urls listed in
 * files/weex_analyzer/urls.txt (one a line), fetches each page's bundle, collects the modules it
 * requires and reports those that no registered module answers. Every step writes to logs, which
 * AnalyzerDemoActivity shows; outputfile writes them to files/weex_analyzer/result.txt.
 */
public class AnalyzerUtils {

    /** The log lines so far; lock on it to read or change it. */
    public static final List<AnalyzerLog> logs = new ArrayList<>();

    /** The pages being checked: url to its bundle, then to the modules it requires. */
    public static final Map<String, String> pages = new LinkedHashMap<>();
    private static final Map<String, Set<String>> pageModules = new LinkedHashMap<>();

    private static final Pattern MODULE = Pattern.compile(
            "(?:requireModule\\(\\s*|require\\(\\s*)['\"](?:@weex-module/)?([\\w.-]+)['\"]");

    private static File dir() {
        return new File(AppUtil.getApplication().getFilesDir(), "weex_analyzer");
    }

    private static void log(String text, int level) {
        synchronized (logs) {
            logs.add(new AnalyzerLog(text, level));
        }
    }

    /** Reads the page urls; false when there are none. */
    public static boolean readurls() {
        pages.clear();
        pageModules.clear();
        File file = new File(dir(), "urls.txt");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    pages.put(line.trim(), null);
                    log("url: " + line.trim(), AnalyzerLog.VERBOSE);
                }
            }
        } catch (IOException e) {
            log("no url list at " + file.getPath(), AnalyzerLog.ERROR);
            return false;
        }
        if (pages.isEmpty()) {
            log("the url list is empty", AnalyzerLog.ERROR);
            return false;
        }
        return true;
    }

    /** Fetches each page's bundle; false when none could be fetched. */
    public static boolean geturlconfigs() {
        boolean any = false;
        for (String url : new ArrayList<>(pages.keySet())) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    pages.put(url, out.toString("UTF-8"));
                    any = true;
                    log("fetched " + url, AnalyzerLog.INFO);
                } finally {
                    conn.disconnect();
                }
            } catch (IOException e) {
                log("cannot fetch " + url + ": " + e.getMessage(), AnalyzerLog.ERROR);
            }
        }
        return any;
    }

    /** Collects the modules each fetched bundle requires; false when none requires any. */
    public static boolean getmodules() {
        boolean any = false;
        for (Map.Entry<String, String> page : pages.entrySet()) {
            if (page.getValue() == null) {
                continue;
            }
            Set<String> modules = new LinkedHashSet<>();
            Matcher m = MODULE.matcher(page.getValue());
            while (m.find()) {
                modules.add(m.group(1));
            }
            pageModules.put(page.getKey(), modules);
            any |= !modules.isEmpty();
            log(page.getKey() + " uses " + modules, AnalyzerLog.INFO);
        }
        return any;
    }

    /** Reports each required module that no registered Weex module answers. */
    public static void compare() {
        for (Map.Entry<String, Set<String>> page : pageModules.entrySet()) {
            int missing = 0;
            for (String module : page.getValue()) {
                if (WXSDKEngine.getModuleClass(module) == null) {
                    missing++;
                    log(page.getKey() + ": module " + module + " is not registered", AnalyzerLog.ERROR);
                }
            }
            if (missing == 0) {
                log(page.getKey() + ": all modules registered", AnalyzerLog.OK);
            }
        }
    }

    /** Writes the log to files/weex_analyzer/result.txt. */
    public static void outputfile() {
        File file = new File(dir(), "result.txt");
        StringBuilder text = new StringBuilder();
        synchronized (logs) {
            for (AnalyzerLog line : logs) {
                text.append(line.level).append(' ').append(line.log).append('\n');
            }
        }
        dir().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.toString().getBytes("UTF-8"));
            log("written to " + file.getPath(), AnalyzerLog.OK);
        } catch (IOException e) {
            log("cannot write " + file.getPath() + ": " + e.getMessage(), AnalyzerLog.ERROR);
        }
    }

    public static void clear() {
        synchronized (logs) {
            logs.clear();
        }
    }
}
