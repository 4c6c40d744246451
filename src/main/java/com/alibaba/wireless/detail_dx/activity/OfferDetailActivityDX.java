package com.alibaba.wireless.detail_dx.activity;

import com.alibaba.wireless.AlibabaBaseLibActivity;

/**
 * The offer detail screen that offer detail URLs open (through OfferDetailInterceptor).
 */
public class OfferDetailActivityDX extends AlibabaBaseLibActivity {
}
