package com.alibaba.wireless.share.micro.share;

import com.alibaba.wireless.detail.component.ConditionHandle;

/**
 * Before an ISV channel opens, checks that the user meets the seller's distribution condition for
 * the scene, offering to set up the relation when not.
 */
public class ISVConsignHandler extends ConditionHandle {
}
