// Stand-in for the legacy IM SDK's database helper (com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils):
// queries an account's table through the content resolver, the account's id appended to the
// table's uri. No legacy IM provider is installed here, so the answer is null (no rows).
package com.alibaba.mobileim.lib.model.datamodel;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class DataBaseUtils {
    public static Cursor doContentResolverQueryWrapper(Context context, Uri uri, String userId, String[] projection,
                                                       String selection, String[] selectionArgs, String sortOrder) {
        if (context == null) {
            return null;
        }
        try {
            return context.getContentResolver().query(Uri.withAppendedPath(uri, userId), projection, selection,
                    selectionArgs, sortOrder);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
