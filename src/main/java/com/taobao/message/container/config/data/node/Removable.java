package com.taobao.message.container.config.data.node;

import com.taobao.message.container.config.model.Scene;

import java.util.List;

/**
 * A fetch step that holds resources a caller can drop: its cache, or its cache and store.
 */
public interface Removable {
    void removeCache(List<Scene> sceneList);

    void removeStore(List<Scene> sceneList);
}
