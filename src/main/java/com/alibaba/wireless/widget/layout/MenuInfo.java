/*
 * Holds one menu entry: tag id, name, click listener, action id, red point counts, right margin
 * and one of four logo sources, with mLogotype recording which source applies. Constructors set
 * the logo type for the source they take, and setBitmap, setResId and setResUrl each switch it to
 * their own source. transferData copies every field from another entry and sets the logo type
 * last, so the source setters before it can't overwrite it.
 */
package com.alibaba.wireless.widget.layout;

import android.graphics.Bitmap;

/**
 * 菜单项
 *
 */
public class MenuInfo {

    public final static String FEEDBACK_PAGE_TITLE_NEW = "我要反馈";
    public final static String FEEDBACK_PAGE_TITLE = "意见反馈";
    public final static int MAIN_PAGE_TAG = 1001, WANGWANG_PAGE_TAG = 1002, FEEDBACK_PAGE_TAG = 1003,FEEDBACK_PAGE_TAG_NEW=2004;

    /**
     * Values for mLogotype, one per logo source: text only, resource id, bitmap and url.
     */
    public static final int LOGO_IS_TEXT = 0, LOGO_IS_RESID = 1, LOGO_IS_BITMAP = 2, LOGO_IS_URL = 3;

    private Bitmap mBitmap;
    /**
     * Stays 4 unless a setter or transferData changes it.
     */
    private int rightMargin = 4;

    private int mRedPointNum;
    private int mNoRedPointNum;

    public int getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public boolean hasOverride = false;

    public int getNoRedPointNum() {
        return mNoRedPointNum;
    }

    public void setNoRedPointNum(int mNoRedPointNum) {
        this.mNoRedPointNum = mNoRedPointNum;
    }

    public int getRedPointNum() {
        return mRedPointNum;
    }

    public void setRedPointNum(int mRedPointNum) {
        this.mRedPointNum = mRedPointNum;
    }

    private String mMenuName;
    private int mResId;
    private int mLogotype; // 显示类型
    private int mTagId; // 点击时要处理的msg
    private MenuClickListener mClickListener; // 点击事件
    private String actionId;

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    private String mResUrl;

    public MenuInfo() {
    }

    public MenuInfo(int tagId, String menuName, MenuClickListener listener) {
        mTagId = tagId;
        mMenuName = menuName;
        mLogotype = LOGO_IS_TEXT;
        mClickListener = listener;
    }

    /**
     * tag id取菜单名的hashCode
     *
     * @param menuName
     * @param resId
     * @param logoType
     * @param listener
     */
    public MenuInfo(String menuName, int resId, int logoType, MenuClickListener listener) {
        // Delegates to the five-argument constructor with the name's hashCode as tag id, so
        // entries with equal names share a tag id; a null menuName throws NullPointerException
        // here.
        this(menuName, menuName.hashCode(), resId, logoType, listener);
    }

    public MenuInfo(int tagId, int resId, String menuName, MenuClickListener listener) {
        // Runs the text constructor first, then replaces its LOGO_IS_TEXT with the resource type.
        this(tagId, menuName, listener);
        mResId = resId;
        mLogotype = LOGO_IS_RESID;
    }

    /**
     * Shares its (int, second argument, String, listener) shape with the resource and bitmap
     * constructors, so the second argument's type picks which one runs, and a null literal there
     * needs a cast.
     */
    public MenuInfo(int tagId, String url, String menuName, MenuClickListener listener) {
        this(tagId, menuName, listener);
        mResUrl = url;
        mLogotype = LOGO_IS_URL;
    }

    public MenuInfo(int tagId, Bitmap bitmap, String menuName, MenuClickListener listener) {
        this(tagId, menuName, listener);
        mBitmap = bitmap;
        mLogotype = LOGO_IS_RESID;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap mBitmap) {
        mLogotype = LOGO_IS_BITMAP;
        this.mBitmap = mBitmap;
    }

    /**
     * Argument order differs from the other constructors: name first, then tag id, then resource
     * id.
     */
    public MenuInfo(String menuName, int tagId, int resId, int logoType, MenuClickListener listener) {
        mMenuName = menuName;
        mResId = resId;
        mTagId = tagId;
        mLogotype = LOGO_IS_RESID;
        mClickListener = listener;
    }

    public String getMenuName() {
        return mMenuName;
    }

    public void setMenuName(String mMenuName) {
        this.mMenuName = mMenuName;
    }

    public int getResId() {
        return mResId;
    }

    public void setResId(int mResId) {
        mLogotype = LOGO_IS_RESID;
        this.mResId = mResId;
    }

    public String getResUrl() {
        return mResUrl;
    }

    public void setResUrl(String mResUrl) {
        this.mLogotype = LOGO_IS_URL;
        this.mResUrl = mResUrl;
    }

    public int getTagId() {
        return mTagId;
    }

    public void setTagId(int mTagId) {
        this.mTagId = mTagId;
    }

    public MenuClickListener getClickListener() {
        return mClickListener;
    }

    public int getLogotype() {
        return mLogotype;
    }

    public void setLogotype(int mLogotype) {
        this.mLogotype = mLogotype;
    }

    public void setClickListener(MenuClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public static interface MenuClickListener {
        void OnClickListener(int tagId);
    }

    /**
     * The setters run in order, and setBitmap, setResId and setResUrl each overwrite the logo
     * type. For example, copying a bitmap entry leaves this one at LOGO_IS_URL after setResUrl,
     * and only the final setLogotype restores LOGO_IS_BITMAP. hasOverride is not copied.
     */
    public void transferData(MenuInfo menuInfo) {
        setActionId(menuInfo.getActionId());
        setBitmap(menuInfo.getBitmap());
        setClickListener(menuInfo.getClickListener());
        setMenuName(menuInfo.getMenuName());
        setNoRedPointNum(menuInfo.getNoRedPointNum());
        setRedPointNum(menuInfo.getRedPointNum());
        setResId(menuInfo.getResId());
        setResUrl(menuInfo.getResUrl());
        setRightMargin(menuInfo.getRightMargin());
        setTagId(menuInfo.getTagId());
        // 上面的setter会改写显示类型,最后再复制
        setLogotype(menuInfo.getLogotype());
    }

}
