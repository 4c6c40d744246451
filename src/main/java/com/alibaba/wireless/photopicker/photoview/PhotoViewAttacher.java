package com.alibaba.wireless.photopicker.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.photopicker.photoview.log.LogManager;

/**
 * Gives an ImageView its photo gestures: a single tap goes to the OnViewTapListener, a double tap
 * zooms in to twice the size and back.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private static final String LOG_TAG = "PhotoViewAttacher";
    static final float MAX_SCALE = 2.0f;

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private OnViewTapListener viewTapListener;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(imageView, e.getX(), e.getY());
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = imageView.getScaleX() > 1.0f ? 1.0f : MAX_SCALE;
                imageView.setPivotX(e.getX());
                imageView.setPivotY(e.getY());
                imageView.setScaleX(scale);
                imageView.setScaleY(scale);
                LogManager.getLogger().d(LOG_TAG, "scale " + scale);
                return true;
            }
        });
        view.setOnTouchListener(this);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
