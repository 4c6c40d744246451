/*
 * Keeps an ordered list of Pager tabs, tracks the current one and drives their lifecycle: showPage
 * runs onCreate and onStart at most once per pager and onResume on every show, while unShowPage
 * pauses and stops a pager. Showing a pager that is in the list also caches a ViewPagerAnimator
 * for its position in mAnimatorList and links it to the neighbouring pages' views.
 * goLastPagerByAnimator uses those animators to step back from a position to page 0, one finished
 * animation at a time. Pagers are kept or dropped by matching their keys against TopNavbar
 * entries.
 */
package com.alibaba.wireless.detail_dx.pager;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail.netdata.offerdatanet.TopNavbar;
import com.alibaba.wireless.detail.widget.ViewPagerAnimator;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DXPagerManager {
    private OnPagerShowListener mOnShowListener;
    /**
     * The constructor replaces this with the caller's list, so clear, appendPager and removePager
     * change the caller's list itself.
     */
    private List<Pager> mPagerList = new ArrayList<>();
    private Pager mCurrentPager;
    // 存储 viewpageranimator
    private HashMap<Integer, ViewPagerAnimator> mAnimatorList;

    public DXPagerManager(List<Pager> pagers){
        mPagerList = pagers;
        mAnimatorList = new HashMap<>();
    }

    public void setOnPagerShowListener(OnPagerShowListener listener){
        mOnShowListener = listener;
    }

    public View getPageView(Pager pager) {
        if (pager == null){
            return null;
        }else {
            return pager.getMainView();
        }
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException rather than returning null.
     */
    public View getPageView(int position){
        return getPageView(mPagerList.get(position));
    }

    public Pager getCurrentPager(){
        return mCurrentPager;
    }

    public void setCurrentPage(int position){
        mCurrentPager = mPagerList.get(position);
    }

    /**
     * Linear scan that returns the first pager whose key equals the argument, or null when the
     * list is empty or nothing matches.
     */
    public Pager getPager(String key){
        if (mPagerList != null && mPagerList.size() != 0) {
            for (Pager pager : mPagerList) {
                if (pager.getKey().equals(key)) {
                    return pager;
                }
            }
        }
        return null;
    }

    /**
     * An empty list is a no-op; otherwise the pager at position becomes current and runs its show
     * lifecycle, and only then is the listener told the position.
     */
    public void showPage(int position){
        if (mPagerList.size() == 0){
            return;
        }
        mCurrentPager = mPagerList.get(position);
        showPage(mCurrentPager);

        if (mOnShowListener != null){
            mOnShowListener.onPagerShow(position);
        }
    }

    public Pager getPager(int position){
        return mPagerList.get(position);
    }

    public int getPageNum(){
        return mPagerList.size();
    }

    /**
     * 展示tab
     * @param pager
     */
    public void showPage(Pager pager){
        if (pager == null){
            return;
        }
        if (!pager.isCreate()){
            pager.onCreate();
        }

        // Called only for its effect on the subclass before the animator reads the view through
        // getPageView; the return value is ignored here.
        pager.getMainView();
        // A pager that is not in the list gets -1 and no animator, but it is still started and
        // resumed.
        int position = getPosition(pager);
        if (position >= 0){
            createViewPagerAnimator(position);
        }

        // onStart delivers stored data, so a later show of an already started pager only resumes
        // it and does not deliver the data again.
        if (!pager.isStart()){
            pager.onStart();
        }
        pager.onResume();
    }

    /**
     * Compares by reference, so this finds the index of this exact instance, or -1.
     */
    private int getPosition(Pager pager){
        for (int i = 0; i < mPagerList.size(); i++){
            if (mPagerList.get(i) == pager){
                return i;
            }
        }
        return -1;
    }

    private void createViewPagerAnimator(int position){
        ViewPagerAnimator animator;
        // 按需添加animator只添加一次
        if (mAnimatorList.get(position) == null) {
            // The page view is cast to PullToRefreshBase, so a page whose main view is of another
            // type throws ClassCastException here.
            animator = new ViewPagerAnimator((PullToRefreshBase) getPageView(position),position);
            mAnimatorList.put(position, animator);
        } else {
            animator = mAnimatorList.get(position);
        }

        // Targets are registered again on every call, even for a cached animator. Position 0 gets
        // a null back target and the last position gets a null next target.
        animator.registerGoBackTarget(getLastView(position));
        animator.registerGoNextTarget(getNextView(position));
        // The pager's getAnimator stays null until the pager has been shown or the back chain has
        // passed through its position.
        getPager(position).setAnimator(animator);
    }

    /**
     * 当前页面的后面所有页面都回归原位
     */
    public void goFirstPagerByAnimator() {
        // A current pager that is not found in the list gives -1, and nothing happens.
        int position = getPosition(getCurrentPager());
        if (position < 0) {
            return;
        }
        goLastPagerByAnimator(position);
    }
    /**
     * 当前之前的所有页面都回归原位，最第一页默认是回到顶部
     * @param currentpostion
     */
    public void goLastPagerByAnimator(final int currentpostion){
        // Recursion stops here: page 0 is only scrolled to the top. From position 2 the chain runs
        // animator 2, then animator 1, then page 0's scrollToTop.
        if (currentpostion <= 0){
            getPager(0).scrollToTop();
            return;
        }
        // Each step waits for the previous animation to finish; a position never shown gets its
        // animator here.
        if (mAnimatorList.get(currentpostion) == null) {
            createViewPagerAnimator(currentpostion);
        }
        mAnimatorList.get(currentpostion).autoGoLast(new ViewPagerAnimator.goLastCallBack() {
            @Override
            public void onGoLastFinish() {
                goLastPagerByAnimator(currentpostion - 1);
            }
        });
    }

    /**
     * Returns the live map, so callers see and change the same cached animators.
     */
    public HashMap<Integer, ViewPagerAnimator> getAnimatorList() {
        return mAnimatorList;
    }

    private View getLastView(int position) {
        if (position == 0){
            return null;
        }else {
            return getPageView(position - 1);
        }
    }

    private View getNextView(int position) {
        if (mPagerList.size() == 0){
            return null;
        }
        // With 3 pagers, position 2 gets null and position 1 gets page 2's view.
        if (position == mPagerList.size() - 1){
            return null;
        }else {
            return getPageView(position + 1);
        }
    }

    public void unShowPage(Pager pager){
        if (pager == null){
            return;
        }
        // Pager's base onStop does not clear its started flag, so a later showPage on this pager
        // skips onStart and only resumes it.
        pager.onPause();
        pager.onStop();
    }

    /**
     * Leaves mCurrentPager and each pager's lifecycle untouched; destroyPager is the method that
     * stops and destroys pagers.
     */
    public void clear(){
        mPagerList.clear();
        if (mAnimatorList != null){
            mAnimatorList.clear();
        }
    }

    public void unShowCurrentPage(){
        unShowPage(mCurrentPager);
    }

    public void onBackPressed() {
        if (mCurrentPager != null){
            mCurrentPager.onBackPressed();
        }
    }

    /**
     * Only the current pager is paused, but every pager in the list is stopped and destroyed,
     * started or not. The list itself is kept.
     */
    public void destroyPager() {
        if (mCurrentPager != null){
            mCurrentPager.onPause();
            mCurrentPager = null;
        }
        for (int i = 0; i < mPagerList.size(); i++) {
            mPagerList.get(i).onStop();
            mPagerList.get(i).onDestroy();
        }
    }

    public void appendPager(Pager pager){
        // The new pager goes last, so existing positions and their cached animators keep their
        // indices.
        if (pager != null){
            mPagerList.add(pager);
        }
    }

    public void removePager(List<TopNavbar> topNavbars) {
        // A null or empty navbar list keeps every pager instead of removing them all.
        if (topNavbars == null || topNavbars.size() == 0){
            return;
        }
        List<String> keys = new ArrayList<>();
        for (TopNavbar topNavbar : topNavbars){
            keys.add(topNavbar.getKey());
        }
        // Removing through the iterator lets the list shrink during the loop. Each dropped pager
        // gets onDestroy but no onPause or onStop.
        Iterator<Pager> iter = mPagerList.iterator();
        while (iter.hasNext()){
            Pager pager = iter.next();
            // A pager stays while one of the navbar entries has its key.
            if (!keys.contains(pager.getKey())){
                pager.onDestroy();
                iter.remove();
            }
        }
    }

    public boolean hasPager(String pagerKey){
        // Null or empty keys return false at once; otherwise the result is true if any pager's key
        // equals the argument.
        if (TextUtils.isEmpty(pagerKey)){
            return false;
        }

        for (int i = 0; i < mPagerList.size(); i++){
            if (pagerKey.equals(mPagerList.get(i).getKey())){
                return true;
            }
        }
        return false;
    }

    public List<Pager> getPagerList() {
        return mPagerList;
    }

    /**
     * These forward a single lifecycle call to the current pager without a null check and without
     * showPage's create and start guards, so a current pager must be set first.
     */
    public void onCreateCurrent(){
        mCurrentPager.onCreate();
    }

    public void onDestroyCurrent(){
        mCurrentPager.onDestroy();
    }

    public void onPauseCurrent(){
        mCurrentPager.onPause();
    }

    public void onResumeCurrent(){
        mCurrentPager.onResume();
    }

    public void onStartCurrent(){
        mCurrentPager.onStart();
    }

    public void onStopCurrent(){
        mCurrentPager.onStop();
    }


    /**
     * Called from showPage(int) after the pager's lifecycle calls; showPage(Pager) alone does not
     * notify it.
     */
    public interface OnPagerShowListener{
        void onPagerShow(int position);
    }
}
