/*
 * Java front end to a native media engine: the constructors create the engine pointer through
 * nInit, and almost every public method checks that the pointer is positive and passes it, with
 * its arguments, to a native method. Input arrives as a texture id, as a bitmap uploaded into an
 * owned Texture2D, or as raw image bytes; render or renderTexture then draws, and
 * autoGenOutTexture wraps the produced texture for display. Texture2D objects handed out by
 * createTexture2D are kept in a list and released together with the input and output textures in
 * release. After that the native engine is freed and the pointer is zeroed, so later checked calls
 * throw.
 */
package com.taobao.android.librace;

import android.content.Context;
import android.graphics.Bitmap;

import com.taobao.android.librace.exception.InitializationException;
import com.taobao.android.librace.jni.ObjectFactory;
import com.taobao.android.librace.util.StorageUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class MediaChainEngine {
    public final static String TAG = "MediaChainEngine";
    /**
     * Set once by the static initializer; when false, both constructors throw before any native
     * engine call.
     */
    public static boolean sLibraryLoaded;
    public static Throwable sThrowable;

    static {
        // Runs once when the class is first loaded, before any constructor, so the flag is fixed
        // for the life of the class.
        sLibraryLoaded = ObjectFactory.initialize();
    }

    private Context mContext;

    /**
     * Filled only by createTexture2D and walked by release; entries are never removed, so the list
     * grows with each texture handed out.
     */
    private ArrayList<BaseHandle> mHandles;

    /**
     * Positive means the engine is usable; 0 before a successful nInit and again after release.
     */
    private long mEnginePtr;
    /***
     * 输入texture
     */
    private Texture2D mInputTexture = null;

    /**
     * 最终画面输出的FBO
     **/
    private Texture2D mOutTexture = null;

    private native long nInit(Context context, String momentCopyPath, boolean shareContext, boolean sharedThread);

    public MediaChainEngine(Context context, boolean shareContext)
            throws InitializationException {
        // Tested first so an unloaded library surfaces as InitializationException, with sThrowable
        // as the cause, instead of the constructor reaching the native nInit call.
        if (!isLibraryLoaded()) {
            throw new InitializationException(sThrowable);
        }
        mHandles = new ArrayList<BaseHandle>();
        init(context, false, shareContext);
        // nInit returning a non-positive pointer leaves initialized() false, so the constructor
        // throws rather than returning an engine whose every checked call would throw.
        if (!initialized()) {
            throw new InitializationException("race engine initialize failure");
        }
    }

    public MediaChainEngine(Context context, boolean shareContext, boolean shareThread) throws InitializationException {
        if (!isLibraryLoaded()) {
            throw new InitializationException(sThrowable);
        }
        mHandles = new ArrayList<BaseHandle>();
        init(context, shareContext, shareThread);
        if (!initialized()) {
            throw new InitializationException("race engine initialize failure");
        }
    }

    private void init(Context context, boolean shareContext, boolean shareThread) {
        if (isLibraryLoaded()) {
            mContext = context;
            // The download directory from StorageUtils is passed as the native momentCopyPath
            // argument.
            mEnginePtr = nInit(mContext, StorageUtils.getDownloadDir(context), shareContext, shareThread);
            String handPath = "race_res/models/hand/M_PixelAI_Hand_Detect_v2.mnn";
            // initialized() is tested first because setAlgResourcePath goes through
            // checkEngineState and would throw out of the constructor when nInit failed. The asset
            // check skips the copy in builds without that model file.
            if(initialized() && RaceUtil.fileExistAssets(mContext, handPath)){
                String handDir = mContext.getCacheDir() + "/race_res/models/hand";
                // Runs on every construction of an engine, on the calling thread, before the
                // constructor returns.
                RaceUtil.copyFilesFromAssets(mContext, "race_res/models/hand",handDir );
                // 5: hand detection algorithm
                setAlgResourcePath(5, handDir);
            }
        }
    }

    /**
     * Serves both as the constructor's success test and as the guard behind each checked public
     * call.
     */
    private boolean initialized() {
        return mEnginePtr > 0;
    }

    /**
     * Thrown both for an engine whose nInit failed and for one already released, since release
     * zeroes the pointer.
     */
    private void checkEngineState() {
        if (!initialized()) {
            throw new IllegalStateException("race engine is illegal state");
        }
    }

    public long getEngineHandler() {
        // Returns 0 after release; the Texture2D and RaceNode objects built here receive this
        // value as their engine handle.
        return mEnginePtr;
    }

    private native void nSetAlgResourcePath(long enginePtr, int algType, String path);

    public void setAlgResourcePath(int algType, String path) {
        checkEngineState();
        nSetAlgResourcePath(mEnginePtr, algType, path);
    }

    private native void nSetAlgFrameInterval(long enginePtr, int algType, int interval);

    public void setAlgFrameInterval(int algType, int interval) {
        checkEngineState();
        nSetAlgFrameInterval(mEnginePtr, algType, interval);
    }

    /**
     * Unlike the other natives this one is public, so calling it directly bypasses
     * checkEngineState.
     */
    public native void nSetInputTexture(long enginePtr, int texture, int width, int height, boolean hasRotateDegree);

    public void setInputTexture(int texture, int width, int height, boolean hasRotateDegree) {
        checkEngineState();
        nSetInputTexture(mEnginePtr, texture, width, height, hasRotateDegree);
    }

    private native void nUpdateInputTextureId(long enginePtr, int texture);

    public void updateInputTexture(int texture) {
        checkEngineState();
        nUpdateInputTextureId(mEnginePtr, texture);
    }

    /**
     * The first bitmap creates the input texture, registers it with the engine at that bitmap's
     * width and height, and resets the input flip and render and face flips to 0. Later bitmaps
     * only pass new pixels to updateWithBitmap; nSetInputTexture is not called again.
     */
    public void setInputBitMap(Bitmap bitmap) {
        checkEngineState();
        if (mInputTexture == null) {
            mInputTexture = new Texture2D(mEnginePtr);
            mInputTexture.initWithBitmap(bitmap);
            // hasRotateDegree is false for bitmap input, unlike camera textures given through
            // setInputTexture.
            nSetInputTexture(mEnginePtr, mInputTexture.getTextureId(), bitmap.getWidth(), bitmap.getHeight(), false);
            setInputFlip(0);
            setRenderAndFaceFlip(0, 0);
        } else {
            mInputTexture.updateWithBitmap(bitmap);
        }

    }


    private native void nSetScreenViewport(long enginePtr, int x, int y, int width, int height);

    public void setScreenViewport(int screenX, int screenY, int screenWidth, int screenHeight) {
        checkEngineState();
        nSetScreenViewport(mEnginePtr, screenX, screenY, screenWidth, screenHeight);
    }


    private native void nSetOutputRect(long enginePtr, int x, int y, int width, int height);

    /**
     * 输出Rect
     *
     * @param x
     * @param y
     * @param width
     * @param height
     */
    public void setOutputRect(int x, int y, int width, int height) {
        checkEngineState();
        nSetOutputRect(mEnginePtr, x, y, width, height);
    }

    private native void nUpdateOutTexture(long enginePtr, int texture, int width, int height);

    public void updateOutTexture(int texture, int width, int height) {
        checkEngineState();
        nUpdateOutTexture(mEnginePtr, texture, width, height);
    }

    private native void nSetRenderAndFaceFlip(long enginePtr, int renderFlip, int FaceFlip);

    public void setRenderAndFaceFlip(int render_flip, int face_flip) {
        checkEngineState();
        nSetRenderAndFaceFlip(mEnginePtr, render_flip, face_flip);
    }

    private native void nUpdateFaceInfo(long enginePtr, long faceinfo,
                                        int cameraWidth, int cameraHeight, int cameraOrientation);

    public void updateFaceInfo(long faceinfo, int cameraWidth,
                               int cameraHeight, int cameraOrientation) {
        checkEngineState();
        nUpdateFaceInfo(mEnginePtr, faceinfo, cameraWidth, cameraHeight, cameraOrientation);
    }

    /**
     * Overload for callers without an orientation value; passes 0 as cameraOrientation.
     */
    public void updateFaceInfo(long faceinfo, int cameraWidth, int cameraHeight) {
        checkEngineState();
        nUpdateFaceInfo(mEnginePtr, faceinfo, cameraWidth, cameraHeight, 0);
    }

    private native void nUpdateFaceInfoByteBuffer(long enginePtr, ByteBuffer buffer,
                                        int cameraWidth, int cameraHeight);
    public void updateFaceInfoByteBuffer(ByteBuffer buffer, int cameraWidth, int cameraHeight){
        checkEngineState();
        nUpdateFaceInfoByteBuffer(mEnginePtr, buffer, cameraWidth, cameraHeight);
    }
    // Sticker
    private native void nSetBitmap(long engingPtr, Bitmap bitmap, String key,
                                   float x, float y, float width, float height);

    public void setBitmap(Bitmap bitmap, String key, float x, float y,
                          float width, float height) {
        checkEngineState();
        nSetBitmap(mEnginePtr, bitmap, key, x, y, width, height);
    }

    private native void nSetBitmapByFilePath(long enginePtr, String filePath, String key,
                                             float x, float y, float width, float height);


    public void setBitmapByFilePath(String filePath, String key, float x, float y,
                                    float width, float height){
        checkEngineState();
        nSetBitmapByFilePath(mEnginePtr,filePath, key, x, y,width, height);
    }

    private native void nRemoveBitmap(long enginePtr, String key);

    public void removeBitmap(String key) {
        checkEngineState();
        nRemoveBitmap(mEnginePtr, key);
    }

    /***
     * beauty api
     ***/
    private native void nEnableBeautyType(long enginePtr, int type, boolean enable,
                                          boolean clearData);

    public void enableBeautyType(int type, boolean enable, boolean clearData) {
        checkEngineState();
        nEnableBeautyType(mEnginePtr, type, enable, clearData);
    }

    /**
     * Same as the three-argument form with clearData false.
     */
    public void enableBeautyType(int type, boolean enable) {
        enableBeautyType(type, enable, false);
    }

    private native void nSetBeautyParams(long enginePtr, int type, float value);

    public void setBeautyParam(int type, float value) {
        checkEngineState();
        nSetBeautyParams(mEnginePtr, type, value);
    }

    private native float nGetBeautyParams(long enginePtr, int type);

    public float getBeautyParam(int type) {
        checkEngineState();
        return nGetBeautyParams(mEnginePtr, type);
    }

    /***
     * make up api
     ***/
    private native void nSetMakeupImage(long enginePtr, int type, String[] imagePath,
                                        int width, int height);

    public void setMakeupImage(int type, String[] imagePath, int width, int height) {
        checkEngineState();
        nSetMakeupImage(mEnginePtr, type, imagePath, width, height);
    }

    private native void nSetMakeupAlpha(long enginePtr, int type, float alpha,
                                        float alphaPink);

    public void setMakeupAlpha(int type, float alpha, float alphaPink) {
        checkEngineState();
        nSetMakeupAlpha(mEnginePtr, type, alpha, alphaPink);
    }

    /****
     * face shape api
     */
    private native void nUpdateFaceShape(long enginePtr, int faceShapeType, float value);

    public void updateFaceShape(int faceShapeType, float value) {
        checkEngineState();
        nUpdateFaceShape(mEnginePtr, faceShapeType, value);
    }

    private native void nSetFaceShapeClipEdge(long enginePtr, int faceShapeClipEdge);

    public void setFaceShapeClipEdge(int faceShapeClipEdge) {
        checkEngineState();
        nSetFaceShapeClipEdge(mEnginePtr, faceShapeClipEdge);
    }

    private native void nSetEffect(long engingPtr, int type);

    public void setEffect(int type) {
        checkEngineState();
        nSetEffect(mEnginePtr, type);
    }

    private native void nSetInputFlip(long enginePtr, int flip);

    public void setInputFlip(int flip) {
        checkEngineState();
        nSetInputFlip(mEnginePtr, flip);
    }

    private native void nResetAllGLState(long engingPtr);

    public void resetAllGLState() {
        checkEngineState();
        nResetAllGLState(mEnginePtr);
    }

    private native void nUpdateOesTextureMatrix(long enginePtr, float[] data);

    /**
     * Uploads the matrix only; renderTexture sends the same matrix and renders in one call.
     */
    public void updateInputMatrix(float[] data) {
        checkEngineState();
        nUpdateOesTextureMatrix(mEnginePtr, data);
    }

    private native void nSetCurrentPts(long enginePtr, long pts);

    public void setCurrentPts(long pts) {
        checkEngineState();
        nSetCurrentPts(mEnginePtr, pts);
    }

    private native void nRender(long engingPtr);

    public void render() {
        checkEngineState();
        nRender(mEnginePtr);
    }

    private native int nAutoGenOutTexture(long engingPtr);

    private native void nGetOutSize(long engingPtr, int size[]);

    // 获取输出的Texture,显示使用
    public Texture2D autoGenOutTexture() {
        checkEngineState();
        // A non-positive id means no output texture, and null is returned without creating or
        // changing mOutTexture.
        int textureId = nAutoGenOutTexture(mEnginePtr);
        if (textureId <= 0) {
            return null;
        }
        // One wrapper is reused and re-initialized on each call with the current id and size, so a
        // Texture2D returned earlier changes along with it.
        if (mOutTexture == null) {
            mOutTexture = new Texture2D(mEnginePtr);
        }

        // size[0] and size[1] are handed to init as width and height, in that order.
        int[] size = new int[2];
        nGetOutSize(mEnginePtr, size);
        mOutTexture.init(textureId, size[0], size[1], false);
        return mOutTexture;
    }

    /**
     * Equivalent to updateInputMatrix followed by render, with a single state check.
     */
    public void renderTexture(float matrix[]) {
        checkEngineState();
        nUpdateOesTextureMatrix(mEnginePtr, matrix);
        nRender(mEnginePtr);
    }

    private native void nUpdateInputDataAndRunAlg(long engingPtr, byte[] data, int imageFormat,
                                                  int cameraWidth, int cameraHeight, int cameraOrientation, int facing, int needFlip, int shouldReuseData);

    public void updateInputDataAndRunAlg(byte[] data, int imageFormat,
                                         int cameraWidth, int cameraHeight, int cameraOrientation, int facing,
                                         int needFlip, int shouldReuseData) {
        checkEngineState();
        nUpdateInputDataAndRunAlg(mEnginePtr, data, imageFormat, cameraWidth, cameraHeight, cameraOrientation, facing, needFlip,
                shouldReuseData);
    }


    /**
     * Sends the bitmap's pixels as RGBA with orientation, facing, flip and reuse all 0. The buffer
     * size comes from getByteCount; for example, a 100 x 50 ARGB_8888 bitmap gives 100 * 50 * 4 =
     * 20000 bytes.
     */
    public void updateInputDataAndRunAlg(Bitmap bmp) {
        checkEngineState();
        // allocate makes a heap buffer, so array() below returns its backing bytes without another
        // copy.
        ByteBuffer buf = ByteBuffer.allocate(bmp.getByteCount());
        bmp.copyPixelsToBuffer(buf);
        updateInputDataAndRunAlg(buf.array(), ImageFormat.RGBA, bmp.getWidth(), bmp.getHeight(), 0, 0, 0, 0);
    }

    private native void nRunAlg(long engingPtr);

    public void runAlg() {
        checkEngineState();
        nRunAlg(mEnginePtr);
    }

    private native void nSetFilter(long engingPtr, String imagePath, boolean isAssetsPath);

    /**
     * Treats imagePath as a filesystem path; use the two-argument form for an asset path.
     */
    public void setFilter(String imagePath) {
        checkEngineState();
        nSetFilter(mEnginePtr, imagePath, false);
    }

    public void setFilter(String imagePath, boolean isAssetsPath) {
        checkEngineState();
        nSetFilter(mEnginePtr, imagePath, isAssetsPath);
    }

    private native void nEnableEffect(long engingPtr, int type, boolean enable);

    public void enableEffect(int type, boolean enable) {
        checkEngineState();
        nEnableEffect(mEnginePtr, type, enable);
    }

    private native boolean nIsEffectEnable(long engingPtr, int type);

    public boolean isEffectEnable(int type) {
        checkEngineState();
        return nIsEffectEnable(mEnginePtr, type);
    }

    private native boolean nIsEffectExit(long engingPtr, int type);

    public boolean isEffectExit(int type) {
        checkEngineState();
        return nIsEffectExit(mEnginePtr, type);
    }

    private native boolean nIsBitmapExit(long engingPtr, String filePath);

    public boolean isBitmapExit(String filePath) {
        checkEngineState();
        return nIsBitmapExit(mEnginePtr, filePath);
    }

    private native void nRelease(long engingPtr);

    private native void nRemoveOutTexture(long enginePtr);

    public void removeOutTexture() {
        checkEngineState();
        nRemoveOutTexture(mEnginePtr);
    }


    private native void nSetOutputNV12Data(long enginePtr);

    public void setOutputNV12Data() {
        checkEngineState();
        nSetOutputNV12Data(mEnginePtr);
    }

    private native boolean nIsOutputNV12Data(long enginePtr);

    public boolean isOutputNV12Data() {
        checkEngineState();
        return nIsOutputNV12Data(mEnginePtr);
    }

    private native void nRemoveAllBitmap(long enginePtr);

    public void removeAllBitmap() {
        checkEngineState();
        nRemoveAllBitmap(mEnginePtr);
    }

    private native boolean nAddMaterial(long engingPtr, String path);

    /**
     * The native boolean is returned as is; failure gives false and no exception.
     */
    public boolean addMaterial(String path) {
        checkEngineState();
        return nAddMaterial(mEnginePtr, path);
    }

    private native boolean nRemoveMaterial(long engingPtr, String path);

    public boolean removeMaterial(String path) {
        checkEngineState();
        return nRemoveMaterial(mEnginePtr, path);
    }

    private native long nGetScene(long engingPtr);

    /**
     * Each call builds a new RaceNode around the scene handle; these wrappers are not added to
     * mHandles, so release does not reach them.
     */
    public RaceNode getScene() {
        checkEngineState();
        long handle = nGetScene(mEnginePtr);
        RaceNode scene = new RaceNode(mEnginePtr);
        scene.setHandle(handle);
        return scene;
    }

    /**
     * Added to mHandles so that release() releases it before the native engine is freed.
     */
    public Texture2D createTexture2D() {
        checkEngineState();
        Texture2D texture2D = new Texture2D(mEnginePtr);
        mHandles.add(texture2D);
        return texture2D;
    }

    /**
     * Releases the input, output and handed-out textures while the engine pointer is still set,
     * then frees the native engine. If the engine is not initialized, nothing happens, so a second
     * call is harmless.
     */
    public void release() {
        if (initialized()) {
            if(mInputTexture != null){
                mInputTexture.release();
                mInputTexture = null;
            }
            if (mOutTexture != null) {
                mOutTexture.release();
                mOutTexture = null;
            }

            for (BaseHandle handle : mHandles) {
                handle.release();
            }

            nRelease(mEnginePtr);
            // Zeroing makes any later release a no-op and makes checkEngineState throw.
            mEnginePtr = 0;
        }
    }

    private native void nEnableFacePointDebug(long engingPtr, boolean enable);

    public void enableFacePointDebug(boolean enable) {
        checkEngineState();
        nEnableFacePointDebug(mEnginePtr, enable);
    }

    private native void nSetAliNNNegative(long handle, boolean openGesture, boolean openSemantic, boolean enableGPU);

    public Context getContext() {
        return mContext;
    }

    public void setAliNNNegative(boolean openGesture, boolean openSemantic, boolean enableGPU) {
        checkEngineState();
        nSetAliNNNegative(mEnginePtr, openGesture, openSemantic, enableGPU);
    }

    /**
     * Static, so it needs no engine and does no state check; it works even after release.
     */
    public static void convertNativeBufferToByteBuffer(ByteBuffer buffer, long nativeBuffer, long size, int width, int height, boolean isRGBA) {
        nConvertNativeBufferToByteBuffer(buffer, nativeBuffer, size, width, height, isRGBA);
    }

    private static native void nConvertNativeBufferToByteBuffer(ByteBuffer buffer, long nativeBuffer, long size, int width, int height, boolean isRGBA);

    private static boolean isLibraryLoaded() {
        return sLibraryLoaded;
    }


    /**
     * Public native with no engine pointer argument and no state check.
     */
    public native void conventNativeFaceInfo(long faceInfo,int width, int height, int orientation, int facing, float screenWidthRatio, float screenHeightRatio);
}
