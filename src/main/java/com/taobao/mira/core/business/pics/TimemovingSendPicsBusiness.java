/*
 * Uploads two image pairs and reports them in one send-pics request. report starts four
 * asynchronous uploads, a combined and an original image for each pair, and keeps them in
 * mUploadObjList. Every upload callback marks its entry finished and calls sendPics, which sends
 * the request only once all four entries are finished, whether they succeeded, failed or were
 * cancelled.
 */
package com.taobao.mira.core.business.pics;

import android.text.TextUtils;

import com.taobao.mira.core.UploaderManager;
import com.taobao.mira.core.adapter.TMiraAdapter;
import com.taobao.mira.core.adapter.uploader.IMiraTaskListener;
import com.taobao.mira.core.adapter.uploader.IMiraTaskResult;
import com.taobao.mira.core.adapter.uploader.IMiraUploaderTask;
import com.taobao.mira.core.adapter.uploader.MiraTaskError;
import com.taobao.mira.core.context.MiraContext;
import com.taobao.mira.core.processor.ItemRecognizerProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TimemovingSendPicsBusiness {

    private String mItemId;
    private String mContentId;
    private List<ItemRecognizerProcessor.CombinationImage>mImgs;
    /**
     * Order is fixed: combined 0, original 0, combined 1, original 1; sendPics reads URLs by these
     * positions.
     */
    private List<UploadObj> mUploadObjList;
    private int mType;
    private UploaderManager mUploaderManager;


    public void report(String itemId, String contentId,List<ItemRecognizerProcessor.CombinationImage> imgs, MiraContext miraContext,int type){
        mItemId = itemId;
        mContentId = contentId;
        mImgs = imgs;
        mType = type;
        // Only exactly two images start uploads; null or any other count starts nothing and sends
        // no request.
        if(mImgs != null && mImgs.size() == 2){
            mUploadObjList = new ArrayList<>();
            for(int i = 0; i<2;i++){
                UploadObj obj = new UploadObj();
                obj.localPath = mImgs.get(i).mCombinationImgPath;
                obj.index = i;
                obj.finish = false;
                // Each entry joins the list before its upload begins, and sendPics requires four
                // entries, so an early finish cannot send the request before the list is full.
                mUploadObjList.add(obj);
                upload(obj,miraContext);
                obj = new UploadObj();
                obj.localPath = mImgs.get(i).mOrangeImgPath;
                obj.index = i;
                obj.finish = false;
                mUploadObjList.add(obj);
                upload(obj,miraContext);
            }
        }
    }


    private void sendPics(MiraContext miraContext){
        // Returns unless all four entries are finished; an entry with an empty path never uploads
        // and stays unfinished, so then no request is sent.
        if(mUploadObjList == null || mUploadObjList.size() != 4 || !mUploadObjList.get(0).finish || !mUploadObjList.get(1).finish || !mUploadObjList.get(2).finish || !mUploadObjList.get(3).finish)
            return;
        MtopMediaplatformLiveTimemovingSendPicsRequest request = new MtopMediaplatformLiveTimemovingSendPicsRequest();
        request.setAccountId(miraContext.getBroadCasterInfo().accountId);
        request.setContentId(mContentId);
        request.setContentType("item");
        request.setGenFrom(""+mType);
        request.setItemId(mItemId);
        request.setLiveId(miraContext.getLiveRoomInfo().liveId);
        // Positions 0 and 2 feed pic1 and pic2, positions 1 and 3 the original URLs; a failed or
        // cancelled upload leaves its URL null.
        request.setPic1(mUploadObjList.get(0).imgUrl);
        request.setPic2(mUploadObjList.get(2).imgUrl);
        request.setOriginPic1(mUploadObjList.get(1).imgUrl);
        request.setOriginPic2(mUploadObjList.get(3).imgUrl);
        TMiraAdapter.getInstance().getNetworkAdapter().request(request,null,false);
    }

    /**
     * Empty paths are skipped; the uploader manager is created once and reused for later uploads
     * of this object.
     */
    private void upload(UploadObj uploadObj,final MiraContext miraContext){
        if(TextUtils.isEmpty(uploadObj.localPath))return;
        if(mUploaderManager == null){
            mUploaderManager = new UploaderManager();
        }
        // Describes one JPEG upload under the tblive business type with no meta info.
        IMiraUploaderTask task = new IMiraUploaderTask() {
            @Override
            public String getFilePath() {
                return uploadObj.localPath;
            }

            @Override
            public String getBizType() {
                return "tblive";
            }

            @Override
            public String getFileType() {
                return ".jpg";
            }

            @Override
            public Map<String, String> getMetaInfo() {
                return null;
            }


        };
        mUploaderManager.uploadAsync(task, new IMiraTaskListener() {

            @Override
            public void onWait(IMiraUploaderTask iMiraUploaderTask) {

            }

            @Override
            public void onStart(IMiraUploaderTask iMiraUploaderTask) {

            }

            @Override
            public void onSuccess(IMiraUploaderTask iMiraUploaderTask, IMiraTaskResult iMiraTaskResult) {
                // The entry counts as finished first; the URL is stored and the local file deleted
                // only when the result carries a URL.
                uploadObj.finish = true;
                if(iMiraTaskResult == null || iMiraTaskResult.getFileUrl() == null){
                    sendPics(miraContext);
                    return;
                }
                uploadObj.imgUrl = iMiraTaskResult.getFileUrl();
                File file = new File(uploadObj.localPath);
                if(file.exists()){
                    file.delete();
                }
                sendPics(miraContext);
            }

            @Override
            public void onFailure(IMiraUploaderTask iMiraUploaderTask, MiraTaskError miraTaskError) {
                // Failure and cancellation also count as finished, so one bad upload does not
                // block the request; its URL stays null.
                uploadObj.finish = true;
                sendPics(miraContext);
            }

            @Override
            public void onPause(IMiraUploaderTask iMiraUploaderTask) {

            }

            @Override
            public void onResume(IMiraUploaderTask iMiraUploaderTask) {

            }

            @Override
            public void onProgress(IMiraUploaderTask task, int progress) {

            }

            @Override
            public void onCancel(IMiraUploaderTask iMiraUploaderTask) {
                uploadObj.finish = true;
                sendPics(miraContext);
            }
        }, null);
    }

    /**
     * State of one upload: local path, resulting URL, finish flag and the pair position 0 or 1
     * shared by the combined and original image.
     */
    static class UploadObj{
        String localPath;
        String imgUrl;
        boolean finish;
        int index;
    }

}
