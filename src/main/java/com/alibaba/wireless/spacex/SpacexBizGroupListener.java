package com.alibaba.wireless.spacex;

import com.alibaba.fastjson.JSON;

/**
 * Told the new data of a config item (biz group and data key) it was registered for.
 */
public interface SpacexBizGroupListener {
    void onDataChange(JSON data);
}
