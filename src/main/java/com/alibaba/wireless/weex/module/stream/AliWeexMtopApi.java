package com.alibaba.wireless.weex.module.stream;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

/**
 * A gateway API call built from a page or component binding: its name, version and e-code flag,
 * and its parameters as map entries.
 */
public class AliWeexMtopApi extends MtopApi {
}
