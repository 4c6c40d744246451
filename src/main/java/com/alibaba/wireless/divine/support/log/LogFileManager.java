/*
 * Persists the page logs from LogCache, plus monitor output from FeedbackMgr, as text files in the
 * app's private "diagnose2" directory and reads them back. flushErrorInfo accepts at most one call
 * per 60 seconds, names the file from the page name plus, when present, MD5 hashes of the URL
 * without its query and of the log key, recreates it empty, runs trimToSize, then lets store write
 * it. trimToSize bounds file count and bytes, clearExpireFiles removes week-old files, and
 * readFile returns a file by stem or else the oldest one.
 */
package com.alibaba.wireless.divine.support.log;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.support.split.StatisticalBean;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class LogFileManager {

    private static final String LOG_DIR = "diagnose2";// 日志目录名

    /**
     * Time of the last accepted flush, shared by all callers; it starts at 0, so the first call
     * passes the throttle.
     */
    private static long sLastModified;

    public static void flushErrorInfo(StatisticalBean bean, List<PageLog> logCache) {

        try {
            long current = System.currentTimeMillis();

            // Example: last flush at 70,000 ms and a call at 100,000 ms gives 30,000 < 60,000, so
            // it returns. The timestamp is set before the argument checks, so a call rejected for
            // a null bean or empty cache still starts a new window.
            if (current - sLastModified < 60 * 1000) {
                return;
            } else {
                sLastModified = System.currentTimeMillis();
            }
            if (bean == null || TextUtils.isEmpty(bean.getPageName()) || logCache == null || logCache.size() == 0) {
                return;
            }
            String pageName = bean.getPageName();
            if (!TextUtils.isEmpty(bean.getUrl())) {
                String url = bean.getUrl();
                // Splits on a literal "?": "shop/item?id=1" hashes "shop/item", so query variants
                // share one file. A URL of just "?" splits into an empty array and is hashed
                // whole.
                String[] urls = url.split("\\?");
                pageName += MD5.getNewMD5(urls != null && urls.length > 0 ? urls[0] : url);

            }

            if (!TextUtils.isEmpty(bean.getLogKey())) {
                pageName += MD5.getNewMD5(bean.getLogKey());
            }
            Application context = AppUtil.getApplication();

            File dir = context.getDir(LOG_DIR, Context.MODE_PRIVATE);

            File folder = new File(dir.getPath());

            if (!folder.exists()) {
                folder.mkdirs();
            }

            File file = new File(folder, pageName + ".txt");

            // File.delete removes only empty directories, so a directory with this name first has
            // its direct children deleted.
            if (file.isDirectory()) {
                File[] fis = file.listFiles();
                for (File f : fis) {
                    f.delete();
                }
            }

            // Recreating the file gives it the newest modification time, so trimToSize, which
            // keeps the newest files first, counts it as the first entry.
            file.delete();
            file.createNewFile();
            trimToSize();
            store(logCache, file);
        } catch (Exception e) {
            Log.d("exception", "e:" + e.getMessage());
        }

    }

    /**
     * Writes, with \r\n line ends, a block per page ("page :<name>url :<url>" then each entry's
     * toString) between # rules, followed by a section of title:desc lines from the monitor.
     * Nothing is written when logCache is null or empty, though the monitor is still prepared and
     * read.
     */
    public static void store(List<PageLog> logCache, File file) {
        FeedbackMgr.getInstance().getMonitor().prepare();
        List<IMonitor.LogElement> logElements = FeedbackMgr.getInstance().getMonitor().outputDesc();
        logElements.addAll(FeedbackMgr.getInstance().getMonitor().outputFile());
        if (logCache != null && logCache.size() > 0) {
            FileWriter fw = null;
            try {
                fw = new FileWriter(file, false);
                for (PageLog pageLog : logCache) {
                    fw.write("######################################");
                    fw.write("\r\n");
                    fw.write("page :"+pageLog.pageName+"url :"+pageLog.url );
                    fw.write("\r\n");
                    List<LogEntity> logEntities = pageLog.entities;
                    if (logEntities != null && logEntities.size() > 0) {
                        for (LogEntity logEntity : logEntities) {
                            fw.write(logEntity.toString());
                            fw.write("\r\n");
                        }
                    }
                    fw.write("######################################");
                    fw.write("\r\n");
                }

                fw.write("######################################");
                fw.write("\r\n");
                fw.write("截屏反馈日志");
                fw.write("\r\n");
                for (IMonitor.LogElement logElement : logElements) {
                    fw.write(logElement.title);
                    fw.write(":");
                    fw.write(logElement.desc);
                    fw.write("\r\n");
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                safeClose(fw);
            }
        }
    }

    /**
     * Sorts the directory newest first, then walks it adding each file to a count and a byte
     * total; a file is deleted once the count reaches sMaxFileSize or the total reaches
     * sMaxFileMemorySize, and since both only grow every older file goes too. Example: with
     * sMaxFileSize 3, the two newest files stay and the rest are deleted.
     */
    public static void trimToSize() {
        Application context = AppUtil.getApplication();

        File[] files = context.getDir(LOG_DIR, Context.MODE_PRIVATE).listFiles();

        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    long diff = f1.lastModified() - f2.lastModified();
                    if (diff > 0) {
                        return -1;
                    } else
                        if (diff == 0) {
                            return 0;
                        } else {
                            return 1;
                        }
                }

                public boolean equals(Object obj) {
                    return true;
                }

            });


            long size = 0;
            int count = 0;

            for (File file : files) {
                count++;
                size += file.length();
                if (count >= HygeaLogConfig.sMaxFileSize || size >= HygeaLogConfig.sMaxFileMemorySize) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Deletes each file whose modification time is more than one calendar week before the moment
     * it is checked.
     */
    public static void clearExpireFiles() {


        Application context = AppUtil.getApplication();

        File[] files = context.getDir(LOG_DIR, Context.MODE_PRIVATE).listFiles();
        if (files != null) {
            for (File file : files) {
                Date date = new Date(file.lastModified());

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.add(Calendar.WEEK_OF_YEAR, -1);
                if (date.before(calendar.getTime())) {
                    file.delete();
                }
            }
        }
    }


    public static void safeClose(FileWriter stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Reads <logkey>.txt as UTF-8 line by line, ending each line with \r\n. Here logkey is the
     * whole file stem, not the raw key that flushErrorInfo hashes. A missing or unreadable file is
     * ignored and leaves the builder empty, which leads to the fallback below.
     */
    public static String readFile(String logkey) {

        StringBuilder builder = new StringBuilder();

        Application context = AppUtil.getApplication();

        File dir = context.getDir(LOG_DIR, Context.MODE_PRIVATE);

        File folder = new File(dir.getPath());
        if (!folder.exists()) {
            return "";
        }
        File file = new File(folder, logkey + ".txt");

        BufferedReader bufferedReader = null;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;

        try {

            inputStream = new FileInputStream(file);

            inputStreamReader = new InputStreamReader(inputStream, "utf-8");

            bufferedReader = new BufferedReader(inputStreamReader);

            String str;

            while ((str = bufferedReader.readLine()) != null) {
                builder.append(str);
                builder.append("\r\n");
            }
        } catch (Exception e) {

        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ioe) {

            }
        }

        // Any empty result, from a missing, unreadable or empty file, returns instead the least
        // recently modified file in the directory; on equal times the first one listed wins.
        if (TextUtils.isEmpty(builder.toString())) {
            File[] files = folder.listFiles();

            if (files != null && files.length > 0) {
                File oldest = null;

                for (File f : files) {
                    if (oldest == null) {
                        oldest = f;
                    }

                    if (f.lastModified() < oldest.lastModified()) {
                        oldest = f;
                    }

                }

                try {

                    inputStream = new FileInputStream(oldest);

                    inputStreamReader = new InputStreamReader(inputStream, "utf-8");

                    bufferedReader = new BufferedReader(inputStreamReader);

                    String str;

                    while ((str = bufferedReader.readLine()) != null) {
                        builder.append(str);
                        builder.append("\r\n");
                    }
                } catch (Exception e) {

                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException ioe) {

                    }
                }
            }
        }

        return builder.toString();
    }
}
