// Stand-in for the message SDK kit's ThumbnailUtils (com.taobao.message.kit.util): the thumbnail of a
// picked picture or video, addressed as video://?id=..&path=.. or image://?id=..&path=.., as JPEG bytes;
// made by Android's own android.media.ThumbnailUtils.
package com.taobao.message.kit.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Size;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ThumbnailUtils {

    private static final Size SIZE = new Size(512, 384);

    public static InputStream getThumbnailByPath(String uri) throws IOException {
        Uri parsed = Uri.parse(uri);
        String path = parsed.getQueryParameter("path");
        if (path == null || !new File(path).exists()) {
            return null;
        }
        Bitmap bitmap = "video".equals(parsed.getScheme())
                ? android.media.ThumbnailUtils.createVideoThumbnail(new File(path), SIZE, null)
                : android.media.ThumbnailUtils.createImageThumbnail(new File(path), SIZE, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return new ByteArrayInputStream(out.toByteArray());
    }
}
