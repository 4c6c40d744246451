/*
 * Stores and loads sub-resource bytes as files in one folder on external storage. Each file is
 * named by the lowercase MD5 hex of its URL, so a save and a later lookup for the same URL reach
 * the same file. saveSubResource replaces any existing file, writes the bytes, and keeps the file
 * only if its readable size matches the requested length. The lookup methods read a whole file
 * back through StreamUtil. The save and lookup methods print failures and report them as null.
 */
package com.alibaba.wireless.windvane.pagecache.downloader.SDCardUtil;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.wireless.windvane.pagecache.downloader.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SubResFileUtil {

    /**
     * Shared root folder under external storage; every URL-named file lives directly inside it.
     */
    private static final File DIR_FILE = new File(Environment.getExternalStorageDirectory(),"1688quick");


    /**
     * Returns 0 for a missing file; otherwise returns the byte count a freshly opened stream
     * reports as available, and errors opening the file propagate to the caller.
     */
    public  static int getFileSize(File file) throws Exception
    {
        int size = 0;
        if (file.exists())
        {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        }
        return size;
    }

    /**
     * Writes resouceLength bytes from the start of resource, so it must not exceed
     * resource.length. Returns the file on success. Returns null for a null resource, an empty
     * url, a folder that can't be created, or a failed write or size check.
     */
    public static File saveSubResource(String url,byte[] resource,int resouceLength){


        if(resource==null||TextUtils.isEmpty(url)){
            return null;
        }
        // Existence is checked again after mkdirs rather than relying on its return value; if the
        // folder still isn't there, nothing is saved.
        if(!DIR_FILE.exists()){
            DIR_FILE.mkdirs();
        }
        if(!DIR_FILE.exists()){
            return null;
        }

        File file = new File(DIR_FILE,stringToMD5(url));

        // An older copy for the same URL is deleted and a fresh empty file created; if creation
        // fails, the existence check below returns null.
        if(file.exists()){
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(!file.exists()){
            return null;
        }

        FileOutputStream outputStream = null;
        try {

            outputStream = new FileOutputStream(file);
            outputStream.write(resource,0,resouceLength);
            outputStream.flush();
        }catch (FileNotFoundException e){
            e.printStackTrace();
            file = null;
        }catch (IOException e){
            e.printStackTrace();
            file = null;
        }finally {
            if(outputStream!=null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if(file==null){
            return  null;
        }
        FileInputStream inputStream = null;
        boolean isSameSize = false;
        try{
            inputStream = new FileInputStream(file);
            // Size check: with resouceLength 5000, the file is kept only if reopening it reports
            // 5000 bytes available; otherwise it is deleted and null is returned.
            if(inputStream.available()==resouceLength){
                isSameSize = true;
            }
        }catch (FileNotFoundException F){
            F.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            try {
                if(inputStream!=null){
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if(!isSameSize){
            file.delete();
            file = null;
        }

        return file;
    }

    public static File getSubResourceDir(){
        return DIR_FILE;
    }



    /**
     * Looks up the file named by stringToMD5(url). Returns null for an empty url, a missing file
     * or a read error; otherwise returns the bytes StreamUtil reads for the reported available
     * size.
     */
    public static byte[] getSubResourceByUrl(String url){

        if(TextUtils.isEmpty(url)){
            return  null;
        }


        File file = new File(DIR_FILE,stringToMD5(url));

        if(!file.exists()){
            return  null;
        }

        FileInputStream inputStream = null;
        byte[] byteArr = null;
        try {
            inputStream = new FileInputStream(file.getAbsoluteFile());
            byteArr = StreamUtil.getSafeInput(inputStream,inputStream.available());
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            if(inputStream!=null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return byteArr;
    }
    /**
     * Same read as getSubResourceByUrl, but for an explicit path instead of one derived from a
     * URL.
     */
    public static byte[] getSubResourceByFilePath(String filePath){

        if(TextUtils.isEmpty(filePath)){
            return  null;
        }


        File file = new File(filePath);

        if(!file.exists()){
            return  null;
        }

        FileInputStream inputStream = null;
        byte[] byteArr = null;
        try {
            inputStream = new FileInputStream(file.getAbsoluteFile());
            byteArr = StreamUtil.getSafeInput(inputStream,inputStream.available());
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            if(inputStream!=null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return byteArr;
    }


    /**
     * Returns the lowercase hex MD5 of the text's UTF-8 bytes, or null if MD5 or UTF-8 is
     * unavailable.
     */
    public static String stringToMD5(String plainText) {
        byte[] secretBytes = null;
        try {
            secretBytes = MessageDigest.getInstance("MD5").digest(
                    plainText.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder md5code = new StringBuilder(2 * secretBytes.length);
        for (int i = 0; i < secretBytes.length; i++) {
            int tmp = (secretBytes[i] & 0xFF);
            // Bytes below 0x10 get a leading zero so each byte takes two characters: 0x0b becomes
            // "0b", not "b", keeping every name 32 characters long.
            if (tmp < 0x10)
                md5code.append("0");
            md5code.append(Integer.toHexString(tmp));
        }
        return md5code.toString();
    }
}
