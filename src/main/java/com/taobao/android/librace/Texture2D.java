/*
 * Wraps an OpenGL texture together with a native engine handle. The init methods create or adopt a
 * GL texture id, register it with native code through nInit, and record its size with nSetSize so
 * getSize and the read-back methods can use it. A texture this class generated is owned and
 * deleted on release; one passed in is not, unless setOwn changes that. Pixels go from a Bitmap
 * into the texture in updateWithBitmap and come back through glReadPixels, between nBeginRead and
 * nEndRead, into a ByteBuffer, a Bitmap or a compressed file. The GL calls act on whatever context
 * is current on the calling thread.
 */
package com.taobao.android.librace;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Texture2D extends BaseHandle {
    public static final String TAG = "Sticker";

    /**
     * -1 until an init method sets it; release only deletes ids above 0.
     */
    private int mTextureId = -1;
    /**
     * GL_TEXTURE_EXTERNAL_OES or GL_TEXTURE_2D once initialized; -1 before that, so isOes is
     * false.
     */
    private int mTarget = -1;
    /**
     * Whether release deletes mTextureId: true for textures generated by init(boolean), false for
     * ones adopted through init(int, int, int, boolean).
     */
    private boolean mIsOwn = true;

    public Texture2D(long handle) {
        super.mEngineHandle = handle;
    }

    /**
     * Releases any previous texture and handle first, so re-initializing frees the old texture
     * when it is owned; success means nInit returned a handle above 0.
     */
    public boolean init(boolean oes) {
        release();

        final int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        mTarget = oes ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        mTextureId = texture[0];

        mHandle = nInit(mEngineHandle, mTextureId, oes);
        mIsOwn = true;
        return mHandle > 0;
    }

    /**
     * Allocates w×h RGBA storage with no initial pixels after init; returns false without
     * allocating if init fails.
     */
    public boolean initWithSize(int w, int h, boolean oes) {
        if (!init(oes)) {
            return false;
        }

        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        nSetSize(mHandle, w, h);
        return true;
    }

    /**
     * Adopts a texture created elsewhere: it is not owned, so release leaves it in place, and the
     * caller supplies its size because nothing here queries it.
     */
    public boolean init(int texture, int w, int h, boolean oes) {
        release();

        mTarget = oes ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        mTextureId = texture;
        mHandle = nInit(mEngineHandle, mTextureId, oes);
        mIsOwn = false;
        nSetSize(mHandle, w, h);
        return mHandle > 0;
    }

    public boolean isOes() {
        return mTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    public boolean initWithBitmap(Bitmap bitmap) {
        if (!init(false)) {
            return false;
        }
        return updateWithBitmap(bitmap);
    }

    public boolean updateWithBitmap(Bitmap bitmap) {
        checkState();

        // Calls active(0) before the upload; GLUtils.texImage2D writes into whichever texture is
        // bound to mTarget on the active unit.
        active(0);

        // A bitmap with either side 0 uploads nothing and leaves the stored size unchanged, though
        // active(0) has already run.
        if ((bitmap.getWidth() * bitmap.getHeight()) == 0) {
            return false;
        }

        GLUtils.texImage2D(mTarget, 0, bitmap, 0);

        nSetSize(mHandle, bitmap.getWidth(), bitmap.getHeight());
        return true;
    }

    public void active(int index) {
        checkState();
        nActive(mHandle, index);
    }

    public Point getSize() {
        checkState();

        int[] ret = new int[2];
        nGetSize(mHandle, ret);

        Point point = new Point();
        point.set(ret[0], ret[1]);
        return point;
    }

    /**
     * Reuses imageBuffer only when its capacity equals width*height*4, e.g. 640×480 needs exactly
     * 1,228,800 bytes; otherwise a new direct buffer is allocated, so callers must use the
     * returned buffer rather than the one passed in.
     */
    public ByteBuffer readToByteBuffer(ByteBuffer imageBuffer) {
        checkState();

        Point size = getSize();
        final int width = size.x, height = size.y;
        final int dataSize = width * height * 4; // RGBA8888
        if (imageBuffer == null || dataSize != imageBuffer.capacity()) {
            imageBuffer = ByteBuffer.allocateDirect(dataSize);
        }
        imageBuffer.order(ByteOrder.LITTLE_ENDIAN);

        // Rewound before the read so glReadPixels fills from byte 0, and again after so the caller
        // reads from the start.
        imageBuffer.rewind();

        // The pixel read happens between nBeginRead and nEndRead; glReadPixels itself reads from
        // whatever framebuffer is bound for reading.
        nBeginRead(mHandle);
        GLES20.glReadPixels(0, 0, width, height,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, imageBuffer);
        nEndRead(mHandle);
        imageBuffer.rewind();

        return imageBuffer;
    }

    /**
     * Copies the RGBA bytes unchanged into an ARGB_8888 bitmap, whose in-memory byte order is R,
     * G, B, A, so no channel swap is needed.
     */
    public Bitmap readToBitmap() {
        checkState();

        Point size = getSize();
        ByteBuffer buffer = readToByteBuffer(null);
        Bitmap bitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        return bitmap;
    }

    /**
     * Replaces any file at path, creating parent directories, and writes the compressed bitmap,
     * which is recycled after compress; any exception is printed and yields false.
     */
    public boolean saveToFile(String path, Bitmap.CompressFormat format, int quality) {
        Bitmap bitmap = readToBitmap();
        if (bitmap == null) {
            return false;
        }

        try {
            File file = new File(path);
            // Failures of delete and createNewFile are only logged; the FileOutputStream below
            // still opens the file and truncates it.
            if (file.exists() && !file.delete()) {
                Log.e(TAG, "delete() FAIL:" + file.getAbsolutePath());
            }
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.createNewFile()) {
                Log.e(TAG, "createNewFile() FAIL:" + file.getAbsolutePath());
            }
            FileOutputStream outputStream = new FileOutputStream(file);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
            bitmap.compress(format, quality, bufferedOutputStream);
            bitmap.recycle();

            outputStream.flush();
            bufferedOutputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private native long nInit(long handle, int texture, boolean oes);
    private native void nRelease(long handle);
    private native void nSetSize(long handle, int width, int height);
    private native void nGetSize(long handle, int[] size);
    private native void nBeginRead(long handle);
    private native void nEndRead(long handle);
    private native void nActive(long handle, int index);

    public int getTextureId() {
        return mTextureId;
    }

    public boolean isOwn() {
        return mIsOwn;
    }

    public void setOwn(boolean own) {
        mIsOwn = own;
    }

    /**
     * Deletes the GL texture only when owned and a real id, then frees the native handle if valid,
     * before the base class release.
     */
    @Override
    public void release() {
        if (mIsOwn && mTextureId > 0) {
            RaceUtil.deleteTexture(mTextureId);
            mTextureId = -1;
        }

        if (isValid()) {
            nRelease(mHandle);
        }
        super.release();
    }
}
