/*
 * Describes one image load for LocalPhotoLoader: the file path, the default drawable id, the
 * target size, and whether a MediaStore thumbnail or the file itself is decoded. Requests come
 * only from Builder, whose build() checks that a path and a positive type are set. It then derives
 * the cache key as path@type, so a thumbnail of /sdcard/a.jpg is keyed /sdcard/a.jpg@2.
 */
package com.alibaba.wireless.photopicker.localphotoloader;

import android.text.TextUtils;

public class Request {
    public String mPath;
    public int mDefaultId;
    public String mStableKey;
    public int mTargetWidth;
    public int mTargetHeight;
    /**
     * ORIGINAL is 1 and THUMB is 2 (1 shifted left once); both are above zero, as createStableKey
     * requires.
     */
    public static  int ORIGINAL = 0x01;
    public static  int THUMB = ORIGINAL << 1;
    public int mBitmapType;

    private Request(String path, int defaultId, String stableKey, int targetWidth, int targetHeight, int bitmapType) {
        this.mPath = path;
        this.mDefaultId = defaultId;
        this.mStableKey = stableKey;
        this.mTargetWidth = targetWidth;
        this.mTargetHeight = targetHeight;
        this.mBitmapType = bitmapType;
    }

    public static final  class Builder {
        public String mPath;
        public int mDefaultId;
        public String mStableKey;
        public int mTargetWidth;
        public int mTargetHeight;
        public int mBitmapType;
        public Builder(String path) {
            setPath(path);
        }


        /**
         * Leaves the path unset, so build throws unless setPath is called first.
         */
        public Builder(int defaultId) {
            this.mDefaultId = defaultId;
        }

        public Builder(String path, int defaultId) {
            this.mPath = path;
            this.mDefaultId = defaultId;
        }

        private Builder(Request request) {
            this.mPath = request.mPath;
            this.mDefaultId = request.mDefaultId;
            this.mStableKey = request.mStableKey;
            this.mTargetWidth = request.mTargetWidth;
            this.mTargetHeight = request.mTargetHeight;

        }

        public Builder setPath(String path) {
            this.mPath = path;
            return this;
        }



        public Builder setBitmapType(int bitmapType){
            this.mBitmapType = bitmapType;
            return this;
        }

        /**
         * Putting the type after the path keeps a thumbnail and a full decode of the same file
         * apart in the cache; a type of zero, the Builder's default, is rejected.
         */
        private Builder createStableKey() {
            if (TextUtils.isEmpty(mPath)) {
                throw new IllegalArgumentException("path 一定要设置");
            }
            if (mBitmapType<=0){
                throw new IllegalArgumentException("图片类型 一定要设置");
            }
            mStableKey = mPath + "@" + mBitmapType;
            return this;
        }

        /**
         * Zero is allowed for either side, and both sides stay zero if resize is never called.
         */
        public Builder resize(int targetWidth, int targetHeight) {
            if (targetWidth < 0) {
                throw new IllegalArgumentException("Width必须大于等于0");
            }
            if (targetHeight < 0) {
                throw new IllegalArgumentException("Height 必须大于等于0");
            }
            this.mTargetWidth = targetWidth;
            this.mTargetHeight = targetHeight;

            return this;
        }

        public Request build() {
            createStableKey();
            return new Request(mPath, mDefaultId, mStableKey, mTargetWidth, mTargetHeight, mBitmapType);
        }

    }


}
