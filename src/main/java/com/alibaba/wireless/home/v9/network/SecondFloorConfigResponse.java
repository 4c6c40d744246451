/*
 * Nests a SecondFloorPOJO under the list field.
 */
package com.alibaba.wireless.home.v9.network;

import com.alibaba.wireless.home.secendfloor.SecondFloorPOJO;

public class SecondFloorConfigResponse {
    public SecondFloorPOJO list;
}
