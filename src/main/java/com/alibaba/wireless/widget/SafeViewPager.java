/*
 * A ViewPager that consumes touches while it has no pages or no adapter, and swallows index,
 * argument and null-pointer exceptions from the base touch handling. It also runs an auto-play
 * loop on the main looper. startAutoPlay builds one Runnable through start() and posts it, and
 * each run advances one page, wrapping from the last page to the first, then reposts itself after
 * intervalTime. stopAutoPlay removes the pending post and clears runnable and isRunning.
 */
package com.alibaba.wireless.widget;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.core.util.Log;

public class SafeViewPager extends ViewPager {
    private static final String TAG = "SafeViewPager";
    private SafeHandler handler = new SafeHandler(Looper.getMainLooper());
    private boolean isRunning;
    private Runnable runnable;

    /**
     * Delay between page turns in milliseconds. 10 * 1000 gives ten seconds until
     * startAutoPlay(long) replaces it.
     */
    private long intervalTime = 10 * 1000;

    public SafeViewPager(Context context) {
        super(context);
    }

    public SafeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int item = getCurrentItem();
        // Returning true consumes the event without reaching ViewPager. This happens when page 0
        // has no child views laid out, or when the adapter is absent or empty.
        if(item == 0 && getChildCount() == 0){
            return true;
        }
        if(getAdapter()==null||getAdapter().getCount()==0)
            return true;
        // If the base call throws one of the caught exceptions, result keeps its initial true, so
        // the event counts as handled.
        boolean result = true;
        try{
            result = super.onTouchEvent(ev);
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int item = getCurrentItem();
        // Same guards as onTouchEvent. Returning true here intercepts the gesture, so children get
        // no events while there is nothing to page.
        if(item == 0 && getChildCount() == 0){
            return true;
        }
        if(getAdapter()==null||getAdapter().getCount()==0)
            return true;
        boolean result = true;
        try{
            result = super.onInterceptTouchEvent(ev);
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        return result;
    }


    public void startAutoPlay(long intervalTime){
        this.intervalTime = intervalTime;
        startAutoPlay();
    }
    public void startAutoPlay(){
        // A live loop is left alone, so repeated calls never post a second runnable. A new
        // interval from startAutoPlay(long) takes effect on the next repost.
        if(isRunning){
            return;
        }
        stopAutoPlay();
        PagerAdapter pagerAdapter = getAdapter();
        if(pagerAdapter == null){
            com.alibaba.wireless.core.util.Log.e(TAG, "startAutoPlay no item " + this.hashCode());
            return;
        }
        // With one page or none there is nothing to rotate, so the loop does not start and
        // isRunning stays false.
        if(pagerAdapter.getCount() > 1){
            com.alibaba.wireless.core.util.Log.e(TAG, "startAutoPlay " + this.hashCode());
            start();
            handler.postDelayed(runnable, intervalTime);
            isRunning = true;
        }else{
            com.alibaba.wireless.core.util.Log.e(TAG, "startAutoPlay single item "+ this.hashCode());
        }
    }

    public void stopAutoPlay(){
        if(runnable!=null){
            com.alibaba.wireless.core.util.Log.e(TAG, "stopAutoPlay "+ this.hashCode());
            handler.removeCallbacks(runnable);
            runnable = null;
            isRunning = false;
        }
    }


    private void start(){
        if(runnable != null){
            return;
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                com.alibaba.wireless.core.util.Log.e(TAG, "autoPlay running "+ SafeViewPager.this.hashCode());
                PagerAdapter pagerAdapter = getAdapter();
                if(pagerAdapter == null){
                    return;
                }
                // Example: with 3 pages the index goes 0, 1, 2 and then back to 0. If the adapter
                // is removed or shrinks to one page, the runnable does not repost, so the loop
                // ends.
                if(pagerAdapter.getCount() > 1){
                    int topIndex = getAdapter().getCount() -1;
                    int currentIndex = getCurrentItem();
                    if(currentIndex >= topIndex){
                        currentIndex = 0;
                    }else{
                        currentIndex += 1;
                    }
                    setCurrentItem(currentIndex, true);
                    handler.postDelayed(runnable, intervalTime);
                }
            }
        };

    }


}
