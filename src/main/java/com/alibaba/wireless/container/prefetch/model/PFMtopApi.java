package com.alibaba.wireless.container.prefetch.model;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

/**
 * The request a prefetch config entry names: API, version, flags and the parameters filled in from
 * the page URL.
 */
public class PFMtopApi extends MtopApi {
}
