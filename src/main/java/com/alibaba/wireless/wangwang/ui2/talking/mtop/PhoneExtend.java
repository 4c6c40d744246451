package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The callee's phone details in the video chat identity answer.
 */
public class PhoneExtend implements IMTOPDataObject {
}
