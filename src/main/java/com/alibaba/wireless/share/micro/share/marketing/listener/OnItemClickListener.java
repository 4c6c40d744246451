package com.alibaba.wireless.share.micro.share.marketing.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
