package com.alibaba.wireless.guess.data;

import com.alibaba.wireless.roc.data.ComponentData;

/**
 * The data of the recommendation list's header and divider components.
 */
public class GuessHeaderModel implements ComponentData {
}
