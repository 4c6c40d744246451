// Stand-in for the legacy IM SDK's group (com.alibaba.mobileim.gingko.model.tribe.YWTribe): its name.
package com.alibaba.mobileim.gingko.model.tribe;

public interface YWTribe {
    String getTribeName();
}
