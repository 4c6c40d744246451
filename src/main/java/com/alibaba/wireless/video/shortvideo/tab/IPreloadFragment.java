/*
 * Lets pages receive the list of tab positions they should start loading early.
 */
package com.alibaba.wireless.video.shortvideo.tab;

import java.util.List;

public interface IPreloadFragment {

    void preload(List<Integer> indexs);
}
