/*
 * Persists diagnose records for failed paths as Java-serialized files under the app-private
 * "diagnose" directory, laid out as module/page/path/<statKey>.txt, and reads them back.
 * flushErrorInfo writes one path's record through store, findErrorInfo walks one module's tree and
 * rebuilds DPathData objects through load, and clearExpireFiles prunes stat files older than a
 * week. The record format is a list of DiagnoseData whose first entry is "occurTime"; when
 * reading, findErrorInfo also accepts a map keyed by diagnose key. All I/O errors are logged or
 * swallowed rather than thrown.
 */
package com.alibaba.wireless.divine.support.store;

import android.content.Context;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.support.data.DPathData;
import com.alibaba.wireless.divine.support.data.DiagnoseData;
import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DiagnoseFileIO {
    private static final String TAG = "diagnose_io";
    private static final String DIAGNOSE_DIR = "diagnose";

    public static void flushErrorInfo(DPathData pathData) {
        if (pathData == null) {
            return;
        }
        try {
            File diagnoseDir = AppUtil.getApplication().getDir(DIAGNOSE_DIR, Context.MODE_PRIVATE);
            // The nesting here must match the three directory levels that findErrorInfo and
            // clearExpireFiles walk below the diagnose directory.
            File moduleDir = new File(diagnoseDir.getPath() + File.separator + pathData.getModuleName() + File.separator + pathData.getPageName() + File.separator + pathData.getPathName());
            if (!moduleDir.exists()) {
                moduleDir.mkdirs();
            }
            File statFile = new File(moduleDir, pathData.getStatKey() + ".txt");
            // A directory occupying the stat file's name is emptied first, so the delete below can
            // remove it and the file can be created in its place.
            if (statFile.isDirectory()) {
                File[] files = statFile.listFiles();
                for (File file : files) {
                    file.delete();
                }
            }
            // Deleting and recreating leaves an empty file even when there is no info to write;
            // findErrorInfo later skips such a file because loading it yields null.
            statFile.delete();
            statFile.createNewFile();
            if (pathData.getDiagnoseInfo().isEmpty()) {
                return;
            }
            // Prepends the occurrence time only once, so flushing the same DPathData twice does
            // not add a second "occurTime" entry; findErrorInfo strips this entry back out into
            // the occur-time field.
            if (!"occurTime".equals(pathData.getDiagnoseInfo().get(0).getDiagnoseKey())) {
                pathData.getDiagnoseInfo().add(0, new DiagnoseData("occurTime", pathData.getOccurTime()));
            }
            // The data getter runs after the time entry is added and before serializing, so
            // whatever it contributes to the info list is written in the same file.
            pathData.executeDataGetter();
            store(pathData.getDiagnoseInfo(), statFile);
        } catch (Exception exp){
            Log.e(TAG, "flushErrorInfo invoke error:" + exp.getMessage());
        }
    }

    /**
     * Returns null when the module has no directory, and otherwise a possibly empty list with one
     * DPathData per readable stat file; page and path names come from the directory names.
     */
    public static List<DPathData> findErrorInfo(String module) {
        File diagnoseDir = AppUtil.getApplication().getDir(DIAGNOSE_DIR, Context.MODE_PRIVATE);
        File moduleDir = new File(diagnoseDir, module);
        if (!moduleDir.exists()) {
            return null;
        }
        List<DPathData> paths = new ArrayList<DPathData>();
        File[] pageDirs = moduleDir.listFiles();
        if (pageDirs != null) {
            for (File pageDir : pageDirs) {
                File[] pathDirs = pageDir.listFiles();
                if (pathDirs != null) {
                    for (File pathDir : pathDirs) {
                        File[] statFiles = pathDir.listFiles();
                        if (statFiles != null) {
                            for (File statFile : statFiles) {
                                DPathData data = new DPathData();
                                data.setModuleName(module);
                                data.setPageName(pageDir.getName());
                                data.setPathName(pathDir.getName());
                                try {
                                    Object infos = load(new FileInputStream(statFile));
                                    // Map form: "occurTime" is removed before the remaining
                                    // entries become DiagnoseData, so the time does not appear
                                    // twice; the order of the rebuilt list follows the map's key
                                    // order.
                                    if (infos instanceof Map) {
                                        Object occurTime = ((Map) infos).remove("occurTime");
                                        List<DiagnoseData>  diagnoseInfos = new ArrayList<DiagnoseData>();
                                        for (Object key : ((Map) infos).keySet()) {
                                            diagnoseInfos.add(new DiagnoseData((String) key, ((Map) infos).get(key)));
                                        }
                                        data.setDiagnoseInfo(diagnoseInfos);
                                        data.setOccurTime((Long)occurTime);
                                        // Drops the four-character ".txt" suffix written by
                                        // flushErrorInfo, so "net_err.txt" gives the stat key
                                        // "net_err".
                                        data.setStatKey(statFile.getName().substring(0, statFile.getName().length() - 4));
                                        paths.add(data);
                                    } else if (infos instanceof List) {
                                        List<DiagnoseData> diagnoseInfos = (List<DiagnoseData>) infos;
                                        if (!diagnoseInfos.isEmpty()) {
                                            DiagnoseData timeInfo = diagnoseInfos.get(0);
                                            if ("occurTime".equals(timeInfo.getDiagnoseKey())) {
                                                diagnoseInfos.remove(0);
                                                data.setOccurTime((Long)timeInfo.getDiagnoseData());
                                            }
                                            data.setDiagnoseInfo(diagnoseInfos);
                                        }
                                        data.setStatKey(statFile.getName().substring(0, statFile.getName().length() - 4));
                                        paths.add(data);
                                    }
                                } catch (FileNotFoundException e) {
                                    // only an unreadable stat file is removed
                                    statFile.delete();
                                }
                            }
                        }
                    }
                }
            }
        }
        return paths;
    }

    /**
     * Overwrites reportFile with the serialized object; the object and its contents must be
     * Serializable, otherwise the exception is logged and the file may be left partly written.
     */
    public static void store(Object reports, File reportFile) {
        if (reports != null && reportFile != null) {
            FileOutputStream fout = null;
            ObjectOutputStream out = null;

            try {
                fout = new FileOutputStream(reportFile);
                out = new ObjectOutputStream(fout);
                out.writeObject(reports);
            } catch (Exception e) {
                Log.e(TAG, "store file error.", e);
            } finally {
                // Both streams are closed in the finally block so the file handle is released even
                // when writeObject fails.
                if (out != null) {
                    safeClose(out);
                }

                if (fout != null) {
                    safeClose(fout);
                }

            }

        } else {
            Log.e(TAG, "store file error:object or file is null!");
        }
    }

    /**
     * Close errors are ignored on purpose, so these helpers can be used inside finally blocks
     * without masking the original exception.
     */
    public static void safeClose(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
            }
        }

    }

    public static void safeClose(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }

    }

    /**
     * Always closes the given stream, through the wrapper or directly if the header read fails;
     * returns null on any error.
     */
    public static Object load(InputStream fin) {
        if (fin == null) {
            Log.e(TAG, "load file error:input stream is null!");
            return null;
        }

        ObjectInputStream in = null;
        Object report = null;

        // The ObjectInputStream constructor reads the stream header, so an empty file fails here
        // with in still null.
        try {
            in = new ObjectInputStream(fin);
            report = in.readObject();
        } catch (Exception e) {
            Log.e(TAG, "load reports error.", e);
        } finally {
            // Closing the wrapper also closes fin; fin is closed directly only when the wrapper
            // was never built.
            if (in != null) {
                safeClose(in);
            } else {
                safeClose(fin);
            }
        }

        return report;
    }

    /**
     * Deletes only stat files at the fourth level below the diagnose directory; the module, page
     * and path directories stay even when they become empty.
     */
    public static void clearExpireFiles() {
        File diagnoseDir = AppUtil.getApplication().getDir(DIAGNOSE_DIR, Context.MODE_PRIVATE);
        File[] moduleDirs = diagnoseDir.listFiles();
        if (moduleDirs != null) {
            for (File moduleDir : moduleDirs) {
                File[] pageDirs = moduleDir.listFiles();
                if (pageDirs != null) {
                    for (File pageDir : pageDirs) {
                        File[] pathDirs = pageDir.listFiles();
                        if (pathDirs != null) {
                            for (File pathDir : pathDirs) {
                                File[] statFiles = pathDir.listFiles();
                                if (statFiles != null) {
                                    for (File statFile : statFiles) {
                                        long lastModify = statFile.lastModified();
                                        Date modifyDate = new Date(lastModify);
                                        // The cutoff is the current time minus one week and is
                                        // recomputed for each file; a file last modified more than
                                        // seven days ago is deleted.
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(new Date());
                                        calendar.add(Calendar.WEEK_OF_YEAR, -1);
                                        Date expirDate = calendar.getTime();
                                        if (modifyDate.before(expirDate)) {
                                            statFile.delete();
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
