/*
 * Reports whether a path exists; a null path, or any exception raised by File, yields false
 * instead of propagating.
 */
package com.alibaba.wireless.flowgateway.util;

import java.io.File;

public class FileUtil {

    public static boolean fileIsExists(String filePath){
        try{
            File file = new File(filePath);
            if(!file.exists()){
                return false;
            }
        }catch (Exception e) {
            return false;
        }
        return true;
    }
}
