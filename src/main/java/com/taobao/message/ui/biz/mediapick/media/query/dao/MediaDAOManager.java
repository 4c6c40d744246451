package com.taobao.message.ui.biz.mediapick.media.query.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.taobao.message.uikit.media.query.bean.ImageBucket;

import java.util.EnumMap;
import java.util.Map;

/**
 * Hands out one media store DAO a type: item DAOs give MediaVO rows, bucket DAOs ImageBucket rows.
 */
public class MediaDAOManager {

    private static final MediaDAOManager INSTANCE = new MediaDAOManager();

    private final Map<MediaDAOType, AbstractCommonTemplateDAO<?>> daos = new EnumMap<>(MediaDAOType.class);

    public static MediaDAOManager getInstance() {
        return INSTANCE;
    }

    public synchronized Object getDAO(Context context, MediaDAOType type) {
        AbstractCommonTemplateDAO<?> dao = daos.get(type);
        if (dao == null) {
            dao = create(context, type);
            daos.put(type, dao);
        }
        return dao;
    }

    private static AbstractCommonTemplateDAO<?> create(Context context, MediaDAOType type) {
        switch (type) {
            case IMAGE:
                return new MediaDAO(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            case VIDEO:
                return new MediaDAO(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            case ALLBUCKET:
                return new BucketDAO(context, MediaStore.Files.getContentUri("external"));
            case IMAGEBUCKET:
                return new BucketDAO(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            case VIDEOBUCKET:
                return new BucketDAO(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            default:
                return new MediaDAO(context, MediaStore.Files.getContentUri("external"));
        }
    }

    private static class MediaDAO extends AbstractCommonTemplateDAO<MediaVO> {

        MediaDAO(Context context, Uri uri) {
            super(context, uri);
        }

        @Override
        protected MediaVO convert(Cursor cursor) {
            MediaVO vo = new MediaVO();
            vo.id = getLong(cursor, "_id");
            vo.mimeType = getString(cursor, MediaStore.MediaColumns.MIME_TYPE);
            vo.path = getString(cursor, MediaStore.MediaColumns.DATA);
            vo.dateAdded = getLong(cursor, MediaStore.MediaColumns.DATE_ADDED);
            vo.size = getLong(cursor, MediaStore.MediaColumns.SIZE);
            vo.duration = (int) getLong(cursor, MediaStore.MediaColumns.DURATION);
            vo.orientation = (int) getLong(cursor, MediaStore.MediaColumns.ORIENTATION);
            return vo;
        }
    }

    private static class BucketDAO extends AbstractCommonTemplateDAO<ImageBucket> {

        BucketDAO(Context context, Uri uri) {
            super(context, uri);
        }

        @Override
        protected ImageBucket convert(Cursor cursor) {
            ImageBucket bucket = new ImageBucket();
            bucket.setBucketId(getString(cursor, MediaStore.MediaColumns.BUCKET_ID));
            bucket.setBucketName(getString(cursor, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
            return bucket;
        }
    }
}
