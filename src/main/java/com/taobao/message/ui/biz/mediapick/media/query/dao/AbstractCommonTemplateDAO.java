package com.taobao.message.ui.biz.mediapick.media.query.dao;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads rows of one media store table through the content resolver and turns each into a T.
 */
public abstract class AbstractCommonTemplateDAO<T> {

    protected final Context context;
    private final Uri uri;

    protected AbstractCommonTemplateDAO(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    protected abstract T convert(Cursor cursor);

    /** The rows that match, in the order given, at most limit of them, one a group when groupBy is named. */
    public List<T> queryList(String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit, String groupBy) {
        Bundle args = new Bundle();
        args.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
        args.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
        args.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder);
        if (limit != null) {
            args.putString(ContentResolver.QUERY_ARG_SQL_LIMIT, limit);
        }
        if (groupBy != null) {
            args.putString(ContentResolver.QUERY_ARG_SQL_GROUP_BY, groupBy);
        }
        List<T> result = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(uri, projection, args, null)) {
            while (cursor != null && cursor.moveToNext()) {
                result.add(convert(cursor));
            }
        }
        return result;
    }

    public int queryCount(String[] projection, String selection, String[] selectionArgs) {
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            return cursor == null ? 0 : cursor.getCount();
        }
    }

    protected static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    protected static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }
}
