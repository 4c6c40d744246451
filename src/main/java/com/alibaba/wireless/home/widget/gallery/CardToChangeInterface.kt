package com.alibaba.wireless.home.widget.gallery

/**
 * 获取当前卡片位置的回调
 */

interface CardToChangeInterface {
    /**
     * 获取当前滚动位置
     */
    fun getNowPosition(): Int
}
