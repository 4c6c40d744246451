package com.taobao.message.container.ui.component.triver;

import com.alibaba.fastjson.JSONObject;

/**
 * A mini-app view in the page: its address, the data handed to it and its size (0: wrap the
 * height, fill the width).
 */
public interface TriverContract {

    class Props {
        public String url;
        public JSONObject data;
        public int height;
        public int width;
    }
}
