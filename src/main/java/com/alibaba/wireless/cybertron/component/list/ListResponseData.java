package com.alibaba.wireless.cybertron.component.list;

import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;

/**
 * The response of a list component's data api.
 */
public class ListResponseData extends MtopResponseData {
}
