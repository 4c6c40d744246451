/*
 * Downloads a list of image URLs one at a time into a save directory, naming each file after the
 * last segment of its URL. run first checks the stop flag, the storage mount state and the target
 * directory. It then takes URLs off the front of a private copy, skipping files already present,
 * downloading through ImageService, checking free space and writing the bytes. Each outcome goes
 * to the success or fail list and to an optional DownloadListener, and onFaile decides whether the
 * loop goes on. The volatile state, stop and error fields let other threads poll progress, request
 * a stop and read the result afterwards.
 */
package com.alibaba.wireless.photopicker.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BatImgDownloadTask implements Runnable {

    public static final int STATE_PENDING = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FINISHED = 2;

    public static final int ERROR_NONE = 0;
    public static final int ERROR_NO_SPACE = 1;
    public static final int ERROR_NO_DATA = 2;
    public static final int ERROR_IO = 3;
    public static final int ERROR_IO_STORAGE_STATE = 4;
    public static final int ERROR_IO_CREATE_DIR = 5;

    /**
     * Queue of URLs not yet processed, consumed from index 0. On setup errors it is swapped with
     * mFailList.
     */
    private List<String> mOrginalUrls;
    private List<String> mFailList;
    private List<String> mSuccessList;
    private String mSavePath;
    /**
     * Moves PENDING, then RUNNING, then FINISHED. A task stopped before it starts goes straight to
     * FINISHED.
     */
    private volatile int mState = STATE_PENDING;
    private volatile boolean mStop = false;
    private volatile boolean mFinish = false;

    /**
     * Set only for the no-space, storage-state and create-dir errors. Per-item no-data and IO
     * failures leave it unchanged.
     */
    private volatile int mErrCode = ERROR_NONE;

    private ImageService mImageService;

    private DownloadListener mListener;

    private Context mContext;

    private File mDir;

    public BatImgDownloadTask(Context context, List<String> urlList, String savePath){
        // Copied so that removing entries while downloading leaves the caller's list untouched.
        this.mOrginalUrls = new ArrayList<String>(urlList);
        mFailList = new ArrayList<String>();
        mSuccessList = new ArrayList<String>();

        mSavePath = savePath;
        mContext = context;
    }

    public void setDownloadListener(DownloadListener listener){
        this.mListener = listener;
    }

    /**
     * Measures free space on the primary external storage root as block size times available
     * blocks. For example, 4096 × 100 = 409600 bytes rejects a 409600-byte image, because the
     * comparison is strict.
     */
    private boolean checkStorage(long bytesize){
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        StatFs fs = new StatFs(path);
        long blockSize = fs.getBlockSize();
        long totoalBlocks = fs.getAvailableBlocks();

        if(blockSize*totoalBlocks > bytesize){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Fails on an empty path. A plain file sitting at the path is deleted and the directories are
     * created. mDir is built once and kept for later runs.
     */
    private boolean checkTargetDir(){
        if(TextUtils.isEmpty(mSavePath)){
            return false;
        }
        boolean success = true;
        if(mDir == null){
            mDir = new File(mSavePath);
        }

        if(mDir.isFile()){
            success &= mDir.delete();
        }
        if(!mDir.exists()){
            success &= mDir.mkdirs();
        }
        return success;
    }

    /**
     * Checked only before each URL, so the item in progress still completes.
     */
    public void stop(){
        mStop = true;
    }

    public boolean isPending(){
        return mState == STATE_PENDING;
    }

    public boolean isRunning(){
        return mState == STATE_RUNNING;
    }

    public boolean isFinished(){
        return mState == STATE_FINISHED;
    }

    /**
     * Returns true once the write succeeds. An error while closing is printed but does not change
     * the result.
     */
    private boolean saveByteToFile(byte[] bytes, File targetFile){

        FileOutputStream fos = null;
        boolean success = false;
        try{
            fos = new FileOutputStream(targetFile);
            fos.write(bytes);
            success = true;
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return success;
    }

    /**
     * Keeps the text after the last slash, so a/b/c.jpg becomes c.jpg. Two URLs with the same last
     * segment share one file, and the second counts as already present.
     */
    private String getFileNameFromUrl(String url){
        String ret = url;
        if(ret.contains("/")){
            ret = ret.substring(ret.lastIndexOf("/")+1);
        }
        return ret;
    }

    private boolean checkStorageState(){
        String state = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED)){
            return true;
        }else{
            return false;
        }
    }

    private boolean continueDownload(){
        return !mStop;
    }

    @Override
    public void run() {
        // A task stopped before it runs reports finish without ever calling onTaskStart.
        if (!continueDownload()) {
            mState = STATE_FINISHED;
            onTaskFinish();
            return;
        }

        mState = STATE_RUNNING;

        // Both lists are cleared so that a rerun reports only its own results.
        mSuccessList.clear();
        mFailList.clear();

        onTaskStart();

        // The setup checks call onFaile, which always returns false for them after moving every
        // queued URL to the fail list.
        if(!checkStorageState()){
            if(!onFaile(null, ERROR_IO_STORAGE_STATE)){
                mState = STATE_FINISHED;
                onTaskFinish();
                return;
            }
        }

        if(!checkTargetDir()){
            if(!onFaile(null, ERROR_IO_CREATE_DIR)){
                mState = STATE_FINISHED;
                onTaskFinish();
                return;
            }
        }

        if(mImageService == null){
            mImageService = ServiceManager.get(ImageService.class);
        }
        while (mOrginalUrls.size() > 0 && continueDownload()) {
            byte[] imageByte = null;
            String url = mOrginalUrls.remove(0);
            String destFileName = getFileNameFromUrl(url);

            // 通知开始下载
            onItemStart(url);

            File outFile = new File(mDir, destFileName);
            String filePath = outFile.getAbsolutePath();
            // An existing file counts as a success without downloading, and it still triggers a
            // media-scan broadcast.
            if(outFile.exists()){
                this.onSuccess(url, filePath);
                continue;
            }

            imageByte = mImageService.syncDownloadImageData(url);
            // No data marks this URL failed and moves on to the next one.
            if (imageByte == null || imageByte.length <= 0) {
                // 下载失败
                if(!onFaile(url, ERROR_NO_DATA)){
                    break;
                }
                continue;
            }

            // 检查存储空间是否够用
            if(!checkStorage(imageByte.length)){
                if(!onFaile(url, ERROR_NO_SPACE)){
                    break;
                }
                continue;
            }

            boolean success = saveByteToFile(imageByte, outFile);

            if(success){
                this.onSuccess(url, filePath);
            }else{
                if(!onFaile(url, ERROR_IO)){
                    break;
                }
            }
        }
        // Reached after the queue empties, after a stop, or after a break from onFaile.
        mState = STATE_FINISHED;
        onTaskFinish();
    }

    private void onTaskStart(){
        if(mListener != null){
            mListener.onTaskStart();
        }
    }

    private void onTaskFinish(){
        mFinish = true;

        if(mListener != null){
            mListener.onTaskFinish();
        }
    }

    private void onItemStart(String url){
        if(mListener != null){
            mListener.onItemDownloadStart(url);
        }
    }

    /**
     * Returns whether the download loop should continue. No-data and IO errors fail only the
     * current URL and continue. No-space fails the current and remaining URLs and stops. The
     * storage-state and create-dir errors swap the just-cleared fail list with the queue, so three
     * queued URLs become three failures and an empty queue, and the listener is not told about
     * them.
     */
    private boolean onFaile(String url, int errCode){
        boolean retr = false;
        List<String> tmp;
        switch(errCode){
            case ERROR_NO_SPACE:
                mErrCode = ERROR_NO_SPACE;
                mFailList.add(url);
                mFailList.addAll(mOrginalUrls);
                mOrginalUrls.clear();
                retr = false;
                if(mListener != null){
                    mListener.onItemDownloadFailed(url, errCode);
                }
                break;
            case ERROR_NO_DATA:
                mFailList.add(url);
                retr = true;
                if(mListener != null){
                    mListener.onItemDownloadFailed(url, errCode);
                }
                break;
            case ERROR_IO:
                mFailList.add(url);
                retr = true;
                if(mListener != null){
                    mListener.onItemDownloadFailed(url, errCode);
                }
                break;
            case ERROR_IO_STORAGE_STATE:
                mErrCode = ERROR_IO_STORAGE_STATE;
                // all remaining urls become failed ones
                tmp = mFailList;
                mFailList = mOrginalUrls;
                mOrginalUrls = tmp;
                retr = false;
                break;
            case ERROR_IO_CREATE_DIR:
                mErrCode = ERROR_IO_CREATE_DIR;
                tmp = mFailList;
                mFailList = mOrginalUrls;
                mOrginalUrls = tmp;
                retr = false;
                break;
        }

        return retr;
    }

    /**
     * Broadcasts a media-scanner request for the saved file, then records the URL and notifies the
     * listener.
     */
    private void onSuccess(String url, String filePath){

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath));
        mContext.sendBroadcast(intent);

        mSuccessList.add(url);

        if(mListener != null){
            mListener.onItemDownloadSuccess(url, filePath);
        }

    }

    /**
     * Callbacks run on whichever thread executes run.
     */
    public interface DownloadListener{

        public void onTaskStart();

        public void onTaskFinish();

        public void onItemDownloadStart(String url);

        public void onItemDownloadFailed(String url, int errCode);

        public void onItemDownloadSuccess(String url, String filePath);

    }

    /**
     * True only after finishing with no failures and nothing left queued. A stopped task that
     * still has URLs reports false.
     */
    public boolean isSuccess(){
        return (mFinish && mFailList.size() == 0 && mOrginalUrls.size() == 0);
    }

    public int getErrorCode(){
        return mErrCode;
    }
}
