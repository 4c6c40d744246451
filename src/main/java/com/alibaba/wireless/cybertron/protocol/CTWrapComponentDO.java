package com.alibaba.wireless.cybertron.protocol;

import com.alibaba.wireless.roc.model.ComponentDO;

/**
 * A component of a Cybertron layout protocol, carried as a ROC ComponentDO.
 */
public class CTWrapComponentDO extends ComponentDO {
}
