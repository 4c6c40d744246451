package com.alibaba.wireless.home.findfactory.filter;

/**
 * “全部”类目的占位符
 * */
public class AllCategoryPlaceHolder extends Category {
}
