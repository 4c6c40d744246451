package com.taobao.mira.core.processor;

import com.taobao.mira.core.context.MiraContext;
import com.taobao.mira.core.model.MediaIO;

/**
 * Looks for the live room's items in the video frames. The recognizer is the engine's native
 * library, so frames pass through unchanged where it is not loaded.
 */
public class ItemRecognizerProcessor extends Processor {

    private final MiraContext mMiraContext;

    public ItemRecognizerProcessor(MiraContext miraContext) {
        mMiraContext = miraContext;
    }

    @Override
    public MediaIO process(MediaIO mediaIO) {
        return mediaIO;
    }

    /** A recognised item's picture: the frame combined with the item, and the original frame. */
    public static class CombinationImage {
        public String mCombinationImgPath;
        public String mOrangeImgPath;
    }
}
