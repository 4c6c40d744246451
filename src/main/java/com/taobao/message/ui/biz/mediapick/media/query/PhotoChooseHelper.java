/*
 * Builds the album list and paged media lists for a photo and video picker by querying MediaStore
 * through DAOs. loadImageAndVideoBucketList fills a caller-owned bucket list: the first call adds
 * synthetic buckets for all media or all images, plus a video bucket when videos are allowed, and
 * later calls append real albums after the last one. loadMediaListPage appends items to a bucket
 * and advances the (date added, id) cursor stored in it. Both methods recurse to make up for
 * skipped rows. The static initializer lets Phenix load thumbnails from the video: and image: URIs
 * built here.
 */
package com.taobao.message.ui.biz.mediapick.media.query;

import android.annotation.SuppressLint;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.mro.R;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ThumbnailUtils;
import com.taobao.message.ui.biz.mediapick.media.query.dao.AbstractCommonTemplateDAO;
import com.taobao.message.ui.biz.mediapick.media.query.dao.MediaDAOManager;
import com.taobao.message.ui.biz.mediapick.media.query.dao.MediaDAOType;
import com.taobao.message.ui.biz.mediapick.media.query.dao.MediaVO;
import com.taobao.message.uikit.media.query.bean.ImageBucket;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.loader.LocalSchemeHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PhotoChooseHelper {
    /**
     * Both display names fall back to literal strings when no application exists at class
     * initialization.
     */
    public final static String ALL_PIC_BUCKET_NAME = Env.getApplication() == null ? "图片和视频" : Env.getApplication().getString(R.string.aliwx_photo_video);
    public final static String VIDEO_BUCKET_NAME = Env.getApplication() == null ? "视频" : Env.getApplication().getString(R.string.aliwx_video);
    private static final String TAG = "PhotoChooseHelper";
    /**
     * Unless this business config is "1" (it defaults to "0"), HEIC and HEIF rows are left out of
     * every query built below.
     */
    private static final String KEY_ENABLE_HEIF = "enable_degradeimage_format_heif";

    static {
        // Runs once when the class loads, so the handler is in place before any URI produced by
        // loadMediaListPage reaches Phenix.
        Phenix.instance().registerLocalSchemeHandler(new LocalSchemeHandler() {
            @Override
            public boolean isSupported(String uri) {
                try {
                    String protocol = Uri.parse(uri).getScheme();
                    // True only when the scheme equals "video" or "image"; TextUtils.equals
                    // accepts a null scheme and returns false.
                    return !(!TextUtils.equals("video", protocol) && !TextUtils.equals("image", protocol));
                } catch (Exception e) {
                    MessageLog.w(TAG, "unsupport media: " + uri);
                    return false;
                }
            }

            @SuppressLint("NewApi")
            @Override
            public ResponseData handleScheme(String uri) throws IOException {
                // Returns null, so nothing is handled, when no thumbnail stream is available; the
                // stream's length is taken from available().
                InputStream thumbnailStream = ThumbnailUtils.getThumbnailByPath(uri);
                if (null != thumbnailStream) {
                    return new ResponseData(thumbnailStream, thumbnailStream.available());
                }
                return null;
            }
        });
    }

    private PhotoChooseHelper() {

    }



    /**
     * 加载图片&视频相册列表
     *
     * @param imageList 相册列表 每个像册列表带分页
     * @param size   分页大小
     */
    @WorkerThread
    public static void loadImageAndVideoBucketList(boolean isSelectVideo, List<ImageBucket> imageList, long size) {
        // Every clause appended to selection ends in "AND ", so the clause added last by each
        // query completes the expression.
        String selection ="";
        if(!"1".equals(ConfigCenterManager.getBusinessConfig(KEY_ENABLE_HEIF,"0"))) { //配置不为1时过滤HEIC HEIF格式
            selection += "mime_type != 'image/heic' AND mime_type != 'image/heif' AND ";
        }
        // A non-empty list means the first page, with its synthetic buckets, already exists, so
        // this branch fetches the next real albums.
        if (imageList.size() > 0) {
            // query pick next page
            String lastPosBucketId = imageList.get(imageList.size() - 1).getBucketId();
            AbstractCommonTemplateDAO dao;
            if (isSelectVideo) {
                // Media types 1 and 3 are MediaStore's image and video types; the image-only
                // branch adds no media_type clause.
                selection += "(media_type=1 OR media_type=3) AND ";
                dao = (AbstractCommonTemplateDAO) MediaDAOManager.getInstance().getDAO(Env
                        .getApplication(), MediaDAOType.ALLBUCKET);
            } else {
                dao = (AbstractCommonTemplateDAO) MediaDAOManager.getInstance().getDAO(Env
                        .getApplication(), MediaDAOType.IMAGEBUCKET);
            }
            List<ImageBucket> newBuckerList = dao
                    .queryList(
                            new String[]{MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME},
                            selection + MediaStore.MediaColumns.BUCKET_ID + " < ? AND "
                                    + MediaStore.MediaColumns.BUCKET_ID + " IS NOT NULL AND "
                                    + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " IS NOT NULL AND "
                                    + MediaStore.MediaColumns.SIZE + " > 0",
                            new String[]{lastPosBucketId},
                            MediaStore.MediaColumns.BUCKET_ID + " desc", String.valueOf(size), MediaStore.MediaColumns.BUCKET_ID);
            int bucketCount = 0;
            if (newBuckerList != null) {
                for (ImageBucket bucket : newBuckerList) {
                    // Buckets already in the list, judged by ImageBucket equality, are skipped and
                    // do not count toward bucketCount.
                    if (imageList.contains(bucket)) {
                        continue;
                    }
                    // Each album's count reuses the same filters (HEIF and media type) restricted
                    // to its bucket id.
                    bucket.setCount(dao.queryCount(new String[]{"_id"}, selection + MediaStore.MediaColumns.SIZE + " > 0 and " + MediaStore.MediaColumns.BUCKET_ID + "=?", new String[]{bucket.getBucketId()}));
                    bucket.setImageList(new CopyOnWriteArrayList<ImageItem>());
                    imageList.add(bucket);
                    bucketCount++;
                    // Only one item is loaded for each new album here; later pages come from
                    // separate loadMediaListPage calls.
                    loadMediaListPage(isSelectVideo, bucket, 1);

                }
                // Refills a short page: if size is 10 and 10 albums come back but 3 are already
                // listed, bucketCount is 7 and the call recurses for 3 more. An empty result ends
                // the recursion.
                if (newBuckerList.size() > 0 && bucketCount < size) {
                    loadImageAndVideoBucketList(isSelectVideo, imageList, size - bucketCount);
                }
            }
        }else {
            // 第一页加入所有照片相册
            if (isSelectVideo) {
                selection += "(media_type=1 OR media_type=3) AND ";
            } else {
                selection += "media_type=1 AND ";
            }
            AbstractCommonTemplateDAO dao = (AbstractCommonTemplateDAO) MediaDAOManager.getInstance().getDAO(Env
                    .getApplication(), MediaDAOType.MEDIA_ALL);
            ImageBucket allPhotosBucket = new ImageBucket();
            allPhotosBucket.setBucketName(isSelectVideo?ALL_PIC_BUCKET_NAME :"所有图片" );
            // The synthetic bucket's id is the DAO type's name, which loadMediaListPage recognizes
            // so that it queries without a bucket-id filter.
            allPhotosBucket.setBucketId((isSelectVideo? MediaDAOType.MEDIA_ALL:MediaDAOType.IMAGE).toString());
            allPhotosBucket.setCount(dao.queryCount(new String[]{"_id"}, selection + MediaStore.MediaColumns.SIZE + " > 0", null));
            allPhotosBucket.setImageList(new CopyOnWriteArrayList<ImageItem>());
            imageList.add(allPhotosBucket);

            if (isSelectVideo) {
                //第一页加入视频相册
                dao = (AbstractCommonTemplateDAO) MediaDAOManager.getInstance().getDAO(Env
                        .getApplication(), MediaDAOType.VIDEOBUCKET);
                ImageBucket videoBuket = new ImageBucket();
                videoBuket.setBucketId(MediaDAOType.VIDEO.toString());
                videoBuket.setBucketName(VIDEO_BUCKET_NAME);
                videoBuket.setImageList(new CopyOnWriteArrayList<ImageItem>());
                // The video count ignores the accumulated selection and filters only on size > 0.
                videoBuket.setCount(dao.queryCount(new String[]{"_id"}, MediaStore.MediaColumns.SIZE + " > 0", null));
                imageList.add(videoBuket);
                // Only the video bucket gets its first item loaded here; the all-media bucket is
                // added without items.
                loadMediaListPage(isSelectVideo,videoBuket,1);
            }
        }
    }



    /**
     * 查询指定相册分页
     *
     * @param bucket bucket
     */
    @WorkerThread
    public static void loadMediaListPage(boolean isSelectVideo, ImageBucket bucket,long pageSize){
        long startTime = System.currentTimeMillis();
        String [] fields = null;
        // From Android 10 the duration and orientation columns are also requested; earlier
        // versions query five columns.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            fields = new String[]{"_id", MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED,MediaStore.MediaColumns.SIZE,MediaStore.Images.Media.DURATION
                    ,MediaStore.Images.ImageColumns.ORIENTATION};
        }else{
            fields = new String[]{"_id", MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED,MediaStore.MediaColumns.SIZE};
        }
        String selection ="";
        if(!"1".equals(ConfigCenterManager.getBusinessConfig(KEY_ENABLE_HEIF,"0"))) { //配置不为1时过滤HEIC HEIF格式
            selection += "mime_type != 'image/heic' AND mime_type != 'image/heif' AND ";
        }
        AbstractCommonTemplateDAO dao = null;
        boolean isAll = false;
        // The three synthetic bucket ids choose a DAO and set isAll, so no BUCKET_ID clause is
        // added. Only MEDIA_ALL adds a media-type clause.
        if (TextUtils.equals(MediaDAOType.MEDIA_ALL.toString(), bucket.getBucketId())) {
            isAll = true;
            dao = (AbstractCommonTemplateDAO) MediaDAOManager.getInstance().getDAO(Env
                    .getApplication(), MediaDAOType.MEDIA_ALL);
            selection += "(media_type=1 OR media_type=3) AND ";
        }else if ( TextUtils.equals(MediaDAOType.IMAGE.toString(), bucket.getBucketId())){
            isAll = true;
            dao = (AbstractCommonTemplateDAO) MediaDAOManager.getInstance().getDAO(Env
                .getApplication(),MediaDAOType.IMAGE);
        }else if(TextUtils.equals(MediaDAOType.VIDEO.toString(),bucket.getBucketId())) {
            isAll = true;
            dao = (AbstractCommonTemplateDAO) MediaDAOManager.getInstance().getDAO(Env
                .getApplication(),MediaDAOType.VIDEO);
        } else {
            // Real albums are queried through the all-media DAO, filtered to images and videos,
            // when videos are allowed, and otherwise through the image DAO; the album itself is
            // selected by the BUCKET_ID clause.
            if (isSelectVideo) {
                dao = (AbstractCommonTemplateDAO) MediaDAOManager.getInstance().getDAO(Env
                        .getApplication(), MediaDAOType.MEDIA_ALL);
                selection+= "(media_type=1 OR media_type=3) AND ";
            }else {
                dao = (AbstractCommonTemplateDAO) MediaDAOManager.getInstance().getDAO(Env
                        .getApplication(),MediaDAOType.IMAGE);
            }

        }

        // The keyset cursor is the (date added, id) of the last row seen. With ordering by date
        // desc then id desc, the selection returns only rows after it. For example, a cursor of
        // (1000, 57) matches rows with date 1000 and id below 57, or any date below 1000.
        long datePosition = bucket.getStartQueryTime();
        long idPos = bucket.getStartQueryId();
        List<MediaVO> result =null;
        if(isAll){
            selection += MediaStore.MediaColumns.SIZE + " > 0 and (("+MediaStore.MediaColumns.DATE_ADDED+"=? and _id<?) or "+MediaStore.MediaColumns.DATE_ADDED+"<?)";
            result = dao.queryList(fields,
                        selection, new String[]{String.valueOf(datePosition),String.valueOf(idPos), String.valueOf(datePosition)},
                        MediaStore.Images.Media.DATE_ADDED + " desc" + "," + MediaStore.Images.Media._ID + " desc", String.valueOf(pageSize), null);
        }else{
            selection += MediaStore.MediaColumns.SIZE + " > 0 and "+MediaStore.MediaColumns.BUCKET_ID+"=? and (("+MediaStore.MediaColumns.DATE_ADDED+"=? and _id<?) or "+MediaStore.MediaColumns.DATE_ADDED+"<?)";
            result = dao.queryList(fields,
                    selection, new String[]{bucket.getBucketId(),String.valueOf(datePosition),String.valueOf(idPos), String.valueOf(datePosition)},
                    MediaStore.Images.Media.DATE_ADDED + " desc" + "," + MediaStore.Images.Media._ID + " desc", String.valueOf(pageSize), null);
        }
        int resultCount = 0;
        if(result!= null && !result.isEmpty()){
            for (MediaVO imageVO : result) {
                // check date save image Id
                bucket.setStartQueryId(imageVO.id);
                bucket.setStartQueryTime(imageVO.dateAdded);
                File file = new File(imageVO.path);
                if (!file.exists()) {
                    // A missing file lowers the bucket count by one, floored at zero: a count of 1
                    // or 0 becomes 0.
                    bucket.setCount(bucket.getCount() > 1 ? bucket.getCount() - 1 : 0);
                } else {
                    ImageItem imageItem;
                    //视频
                    if (!TextUtils.isEmpty(imageVO.mimeType) && imageVO.mimeType.contains("video/")) {
                        imageItem = new VideoItem();
                        Uri.Builder imagePathBuilder = new Uri.Builder().scheme("video").authority("")
                                .appendQueryParameter("id", String.valueOf(imageVO.id))
                                .appendQueryParameter("path", imageVO.path);
                        Uri imagePath = imagePathBuilder.build();
                        imageItem.setImagePath(imagePath.toString());
                        // A positive stored duration is used directly. Otherwise it is read from
                        // the file's metadata, and any failure, such as a missing or non-numeric
                        // value, leaves the duration unset.
                        if (imageVO.duration> 0) {
                            ((VideoItem) imageItem).setDuration(imageVO.duration);
                        }else {
                            try {
                                MediaMetadataRetriever r = new MediaMetadataRetriever();
                                r.setDataSource(imageVO.path);
                                String duration = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                ((VideoItem) imageItem).setDuration(Integer.parseInt(duration));

                            }catch (Exception e){
                                //NULL
                            }
                        }
                        ((VideoItem)imageItem).setSize(imageVO.size);
                        ((VideoItem) imageItem).setVideoPath(imageVO.path);
                        //文件不可读时：Android 10 改用uri路径，其他版本跳过
                        if(!file.canRead()){
                            // For an unreadable file, exactly API 29 switches the video path to
                            // the URI; every other version drops the item and decrements the
                            // count.
                            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                ((VideoItem) imageItem).setVideoPath(imagePath.toString());
                            }else{
                                bucket.setCount(bucket.getCount() > 1 ? bucket.getCount() - 1 : 0);
                                continue;
                            }
                        }
                    } else { //非视频
                        imageItem = new ImageItem();
                        imageItem.setImagePath(imageVO.path);
                        imageItem.setOrientation(imageVO.orientation);

                        //文件不可读时：Android 10 改用uri路径，其他版本跳过
                        if (!file.canRead()){
                            // Same rule for images: on API 29 an unreadable file is addressed by
                            // an image: URI carrying its id and path; elsewhere the item is
                            // dropped.
                            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                Uri.Builder imagePathBuilder = new Uri.Builder().scheme("image").authority("")
                                        .appendQueryParameter("id", String.valueOf(imageVO.id))
                                        .appendQueryParameter("path", imageVO.path);
                                imageItem.setImagePath(imagePathBuilder.build().toString());
                            }else{
                                bucket.setCount(bucket.getCount() > 1 ? bucket.getCount() - 1 : 0);
                                continue;
                            }
                        }
                    }

                    imageItem.setImageId(imageVO.id);
                    // When MediaStore reports a date of 0, the file's last-modified time is
                    // converted from milliseconds to seconds. If the path is empty or the file is
                    // gone, Long.MAX_VALUE is used instead.
                    if (imageVO.dateAdded != 0) {
                        imageItem.setDateAdded(imageVO.dateAdded);
                    } else {// if date added is 0
                        if (TextUtils.isEmpty(imageVO.path) || !new File(imageVO.path).exists()) {
                            imageItem.setDateAdded(Long.MAX_VALUE);
                        } else {
                            imageItem.setDateAdded(new File(imageVO.path).lastModified() / 1000);
                        }
                    }
                    // Only items actually added count toward the page, so dropped rows do not use
                    // up pageSize.
                    resultCount++;
                    bucket.getImageList().add(imageItem);
                }
            }
            // Refills a short page from the advanced cursor: for a page size of 20 where 4 of 20
            // rows are dropped, 16 are added and the call recurses for 4. Recursion happens only
            // when the last query returned rows, so it stops at the end of the data.
            if(resultCount < pageSize){
                loadMediaListPage(isSelectVideo,bucket,pageSize-resultCount);
            }
        }
        long endTime = System.currentTimeMillis();
        MessageLog.i(TAG, "getImageListPage spend=" + (endTime-startTime)
                + ",bucket=" +bucket +",result size="+(bucket == null?0:bucket.getImageList().size()));
    }

}
