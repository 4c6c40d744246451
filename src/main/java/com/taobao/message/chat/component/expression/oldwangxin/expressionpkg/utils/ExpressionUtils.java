package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.kit.util.Env;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Files of the expression packages: each account's packages download to
 * files/expression/<lid>/download and unzip to files/expression/<lid>/<shopId>.
 */
public class ExpressionUtils {

    public static String getDownloadCacheDirectory(String lid) {
        return accountDir(lid) + File.separator + "download";
    }

    public static String getExpressionPkgDir(Long shopId, String lid) {
        return getDownloadCacheDirectory(lid) + File.separator + shopId;
    }

    /** A package is ready once its folder holds its unzipped files. */
    public static boolean isPkgDone(ExpressionPkg expressionPkg) {
        if (expressionPkg == null || expressionPkg.getShopId() == null || expressionPkg.getUserId() == null) {
            return false;
        }
        String[] files = new File(getExpressionPkgDir(expressionPkg.getShopId(), expressionPkg.getUserId())).list();
        return files != null && files.length > 0;
    }

    /** Roaming keeps packages in step across devices through the account's cloud; not offered here. */
    public static boolean isSupportRoam() {
        return false;
    }

    public static void unzip(ZipFile zipFile, String destDir) throws IOException {
        File dest = new File(destDir);
        String destPath = dest.getCanonicalPath() + File.separator;
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        } finally {
            zipFile.close();
        }
    }

    public static void delDir(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delDir(child.getPath());
            }
        }
        file.delete();
    }

    private static String accountDir(String lid) {
        return Env.getApplication().getFilesDir() + File.separator + "expression" + File.separator + lid;
    }
}
