/*
 * Stores byte arrays as files under one root directory, the external files dir or else the
 * internal files dir plus persistent_store. Each key is hashed by MD5 into a 32-character
 * uppercase hex file name. That file sits inside a group subdirectory, default_store when no group
 * is given. getInstance must run first with a non-null Context, since it sets the root path and
 * the lock map that the path-building methods read. store and load synchronize on a per-path
 * ReadAndWriteMarket kept in mLocks, so callers for the same key run one at a time while different
 * keys proceed independently. Deletion works per key, per group directory, or over every group.
 */
package com.taobao.persistentstore;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 持久化存储引擎
 * 
 * 支持对byte[]的存储，默认路径{externalfilesdir or filesdir}/persistent_store
 *
 * 通过getInstance(Context context)方法获取单例
 *
 * 存储：存储是覆写file。一般情况下，使用{@link PersistentStore#store(String, String, byte[])} @see store(String key, byte[] data)。
 *
 * 读取：{@link PersistentStore#load(String, String)} @see load(String key)
 *
 * 删除：{@link PersistentStore#delete(String, String)} 、 {@link PersistentStore#deleteAll()}
 *
 *
 */
public class PersistentStore {
    private static final String TAG = "PersistentStore";
    /**
     * Set once in init from context.getApplicationContext() and used there only to resolve the
     * root directory.
     */
    private static Context mContext;
    /**
     * Root for all groups; stays empty until init runs with a non-null context.
     */
    private static String mPath = "";
    private static volatile PersistentStore mSelf;
    /**
     * Maps each full file path to the object store and load synchronize on; created in init and
     * still null if the first getInstance call passed a null context.
     */
    private static volatile Map<String, ReadAndWriteMarket> mLocks;
    private static final String ROOT_DIR = "persistent_store";
    private static final String DEFAULT_GROUP = "default_store";

    private static void init(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
            // getExternalFilesDir returns null when shared storage is unavailable, so the internal
            // files dir is the fallback root.
            if(mContext.getExternalFilesDir(null) != null){
                mPath = mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + ROOT_DIR;
            }else{
                mPath = mContext.getFilesDir().getAbsolutePath() + File.separator + ROOT_DIR;
            }
            mLocks = new ConcurrentHashMap<>();
        }
    }

    /**
     * 唯一实例
     *
     * @param context 上下文引用
     * @return PersistentStore单例
     */
    public static PersistentStore getInstance(Context context) {
        // Double-checked locking on the volatile mSelf lets later calls skip the monitor, and init
        // runs only once, so any Context passed after the first call is ignored.
        if (mSelf == null)
            synchronized (PersistentStore.class) {
                if (mSelf == null) {
                    init(context);
                    mSelf = new PersistentStore();
                }
            }
        return mSelf;
    }

    /**
     * 根据key是否存在
     *
     * @param key
     * @return true 存在 false不存在
     */
    public boolean isExist(String key) {
        return isExist(null, key);
    }

    /**
     * 根据group、key是否存在
     *
     * @param group
     * @param key
     * @return true 存在 false不存在
     */
    public boolean isExist(String group, String key) {
        // The key is hashed with MD5 before it is joined to the path, as store and load do.
        return FileAccesser
            .hasFile((group == null || group.length() == 0) ? mPath + File.separator
                                                              + DEFAULT_GROUP
                                                              + File.separator + MD5(key)
                                                            : mPath
                                                              + File.separator
                                                              + group
                                                              + File.separator
                                                              + MD5(key));

    }

    /**
     * 存储byte[]
     *
     * @param key
     * @param data
     * @return
     */
    public boolean store(String key, byte[] data) {
        return store(null, key, data);
    }

    /**
     * 存储byte[]
     *
     * @param key
     * @param data
     * @return
     */
    public boolean store(String group, String key, byte[] data) {

        // A null or empty key returns false before any hashing or file access.
        if (key != null && key.length() != 0) {
            /**
             * md5作用
             * 1、用户传过来的key的长度不可控，转换成固定长度能统一长度；
             * 2、用户传过来的key可能是个url，其中会包含"/"，非法路径；
             */
            String tmp = MD5(key);
            String path = "";
            // Example: group "img" and key "a/b?c=1" give mPath/img/ followed by 32 hex
            // characters, so slashes in the key never add directory levels.
            if (group != null && group.length() != 0) {
                path = mPath + File.separator + group + File.separator + tmp;
            } else {
                path = mPath + File.separator + DEFAULT_GROUP + File.separator
                        + tmp;
            }
            // mLocks is a concurrent map read outside the monitor; only the insert is guarded, so
            // one lock object per path is created under the instance monitor.
            if (mLocks.get(path) == null) {
                synchronized (PersistentStore.this) {
                    if (mLocks.get(path) == null) {
                        mLocks.put(path, new ReadAndWriteMarket());
                    }
                }
            }

            // The map is read again here; since entries are only added, this is the object
            // inserted above or by another thread, so every caller for one path shares one
            // monitor.
            synchronized (mLocks.get(path)){
                //ByteBuffer.wrap如果data过大，可能导致OOM
                ByteBuffer byteBuffer = null;
                try {
                    byteBuffer = ByteBuffer.wrap(data);
                }catch (OutOfMemoryError error){
                    return false;
                }
                // Returns whatever FileAccesser.write reports; NotEnoughSpace is logged with the
                // hashed name rather than the raw key and turned into false.
                try{
                    return FileAccesser.write(path, byteBuffer);
                }catch (NotEnoughSpace notEnoughSpace){
                    Log.e(TAG, notEnoughSpace.getMessage() + " to store " + tmp);
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * 读取byte[]
     *
     * @param key
     * @return null:没值
     */
    public byte[] load(String key) {
        return load(null,key);
    }

    /**
     * 读取byte[]
     *
     * @param key
     * @return null:没值
     */
    public byte[] load(String group, String key) {
        // An empty key yields null, the same result as a missing entry, so callers cannot tell the
        // two apart.
        if (key == null || key.length() == 0) {
            return null;
        } else {
            String tmp = MD5(key);
            String path = "";
            if(group == null){
                path = mPath + File.separator + DEFAULT_GROUP + File.separator + tmp;
            }else{
                path = mPath + File.separator + group + File.separator + tmp;
            }
            if (mLocks.get(path) == null) {
                synchronized (PersistentStore.this) {
                    if (mLocks.get(path) == null) {
                        mLocks.put(path, new ReadAndWriteMarket());
                    }
                }
            }
            // Holding the same per-path monitor as store means a read through this class never
            // overlaps a write of that file through store.
            synchronized (mLocks.get(path)){
                return FileAccesser.read(path);
            }
        }
    }

    /**
     * 删除key
     *
     * @param key
     * @return
     */
    public boolean delete(String key) {
        return delete(null, key);
    }

    /**
     * 删除key
     *
     * @param key
     * @return
     */
    public boolean delete(String group, String key) {
        // The key is hashed with MD5, as in store, so the same key reaches the stored file.
        String path = "";
        if(group == null){
            path = mPath + File.separator + DEFAULT_GROUP + File.separator + MD5(key);
        }else{
            path = mPath + File.separator + group + File.separator + MD5(key);
        }

        return FileAccesser.delete(path);
    }

    /**
     * 删除目录
     *
     */
    public boolean deleteDir() {
        return deleteDir(null);
    }

    /**
     * 删除目录
     * @param group 分区
     * @return true 删除成功 false 删除失败
     */
    public boolean deleteDir(String group){
        String path = "";
        if(group == null){
            path = mPath + File.separator + DEFAULT_GROUP;
        }else{
            path = mPath + File.separator + group;
        }
        // Only the group directory's direct entries go through FileAccesser.delete before the
        // directory itself is removed.
        File folder = new File(path);
        if(!folder.exists()){
            return false;
        }else{
            String[] list = folder.list();
            boolean flag = true;
            for(String s : list){
                // Because && short-circuits, once one delete returns false the remaining entries
                // are not attempted, the folder delete is skipped, and false is returned.
                flag = flag && FileAccesser.delete(path + File.separator + s);
            }
            flag = flag && folder.delete();
            return flag;
        }
    }

    /**
     * 删除所有的分区
     * @return true 删除成功 false 删除失败
     */
    public boolean deleteAll(){
        // Subdirectories are removed through deleteDir using their name as the group, and plain
        // files are removed directly; the persistent_store root itself is kept, and false is
        // returned when it does not exist yet.
        File folder = new File(mPath);
        if(!folder.exists()){
            return false;
        }else{
            String[] list = folder.list();
            boolean flag = true;
            for(String s : list){
                File file = new File(mPath + File.separator + s);
                if(file.isDirectory()){
                    flag = flag && deleteDir(s);
                }else{
                    flag = flag && FileAccesser.delete(file.getAbsolutePath());
                }
            }
            return flag;
        }
    }

    /**
     * 将字节数组转化为16进制字符串的工具方法
     *
     */
    public static String byteArrayToHex(byte[] byteArray) {

        // 首先初始化一个字符数组，用来存放每个16进制字符
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};
        // new一个字符数组，这个就是用来组成结果字符串的（解释一下：一个byte是八位二进制，也就是2位十六进制字符（2的8次方等于16的2次方））
        char[] resultCharArray = new char[byteArray.length * 2];
        // 遍历字节数组，通过位运算，转换成字符放到字符数组中去

        int index = 0;
        // Example: byte 0xAF is the int -81; b >>> 4 gives 0x0FFFFFFA and & 0xf keeps 0xA, while b
        // & 0xf gives 0xF, so "AF" is written; the mask drops the sign-extended bits.
        for (byte b : byteArray) {
            resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b & 0xf];
        }
        // 字符数组组合成字符串返回
        return new String(resultCharArray);
    }

    /**
     * 获取MD5体
     * @param name
     * @return
     */
    public static String MD5(String name) {
        try {
            // MD5 yields 16 bytes, so the hex string is 32 characters; getBytes here uses the
            // platform default charset.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(name.getBytes());
            byte[] md5 = md.digest();
            return byteArrayToHex(md5);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * 私有化构造器，单例
     */
    private PersistentStore() {
    }

    /**
     * 读写标记
     */
    class ReadAndWriteMarket{
        volatile int read;
        volatile int write;
    }
}
