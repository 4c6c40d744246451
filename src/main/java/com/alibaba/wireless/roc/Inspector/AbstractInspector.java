/*
 * Base for inspectors that map a URL to a cache key and then to cached content. The defaults use
 * the URL itself as the key and return a fixed value. Subclasses can write content into a folder
 * under the app's external cache directory.
 */
package com.alibaba.wireless.roc.Inspector;

import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public abstract class AbstractInspector {
    public AbstractInspector(){}

    public  String getCacheKey(String url){
        return url;
    };
    public String getCacheValue(String cacheKey){
        return "";
    }

    protected void writeToFile(String fileName, String content){
        File rootDir = new File(AppUtil.getApplication().getExternalCacheDir(), "1688/rocCache");
        if(!rootDir.exists()){
            rootDir.mkdirs();
        }
        File file = new File(rootDir, fileName);
        FileWriter writer = null;

        try {
            // A file with the same name in the 1688/rocCache folder is overwritten, not appended
            // to.
            writer = new FileWriter(file);
            writer.write(content);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
