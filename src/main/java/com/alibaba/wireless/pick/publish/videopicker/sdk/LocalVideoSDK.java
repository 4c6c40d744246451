/*
 * Lists the device's local videos through the external MediaStore video table, keeping only rows
 * whose duration is below a given limit, newest-modified first, and wraps them in a VideoListData.
 * For each video row it runs a second query on the thumbnails table, keyed by that video's ID, to
 * find a thumbnail file path. The page, pageSize and codeType arguments are not read, so every
 * matching row comes back in one list. The content resolver comes from the application context
 * taken at construction.
 */
package com.alibaba.wireless.pick.publish.videopicker.sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.wireless.pick.publish.videopicker.sdk.pojo.VideoItemData;
import com.alibaba.wireless.pick.publish.videopicker.sdk.pojo.VideoListData;
import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本地视频SDK
 */
public class LocalVideoSDK implements VideoStore {

    /**
     * 加载所有视频的URI
     */
    private static final Uri CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * 所需要的projection参数
     */
    private static final String[] projection = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
    /**
     * 过滤时长参数，只返回时长小于指定值的视频
     */
    private static final String selection = MediaStore.Video.Media.DURATION + "<?" + " ";
    /**
     * 排序方式
     */
    private static final String sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " desc";

    /**
     * 存储上下文
     */
    private Context mContext;

    /**
     * The application context is held so queries do not depend on any Activity's lifetime.
     */
    public LocalVideoSDK() {
        mContext = AppUtil.getApplication();
    }

    @Override
    public VideoListData getVideos(int page, int pageSize, int codeType, int maxDuration) {
        // Stays the immutable empty list if the query yields no cursor or throws before a row is
        // read, so callers still get a VideoListData and not null.
        List<VideoItemData> videos = Collections.emptyList();
        // Bound to the "duration<?" selection; for example maxDuration 15000 keeps only videos
        // shorter than 15000 ms, the unit MediaStore uses for DURATION.
        String[] selectionArgs = new String[]{String.valueOf(maxDuration)};

        Cursor cursor = null;
        try {
            // Query the video media store
            cursor = mContext.getContentResolver()
                    .query(CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                videos = new ArrayList<>();
                while (cursor.moveToNext()) {
                    // Meta
                    int videoID = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    // Stays empty when no thumbnail row exists for this video, and is still turned
                    // into a file URI below.
                    String thumbPath = "";
                    
                    // Thumbnail
                    Cursor thumbCursor = mContext.getApplicationContext().getContentResolver().query(
                            MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, null,
                            MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoID, null, null);
                    
                    if (thumbCursor.moveToFirst()) {
                        thumbPath = thumbCursor.getString(thumbCursor
                                .getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                    }
                    // Each thumbnail cursor is closed inside the loop, so at most one is open at a
                    // time.
                    thumbCursor.close();

                    // VideoPickerItem
                    int imageId = 0;
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    String thumb = Uri.fromFile(new File(thumbPath)).toString();
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    // The image id is always 0 here, and the thumbnail is passed as a file URI
                    // string, not a bare path.
                    VideoItemData VideoPickerItem = new VideoItemData(imageId, path, thumb);
                    VideoPickerItem.setDuration(duration);
                    videos.add(VideoPickerItem);
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing column from getColumnIndexOrThrow, is only printed;
            // rows read before it are still returned.
            e.printStackTrace();
        } finally {
            // The outer cursor is closed on both the normal and the failing path.
            if (cursor != null) {
                cursor.close();
            }
        }

        // Data
        VideoListData data = new VideoListData(videos);
        return  data;
    }
}
