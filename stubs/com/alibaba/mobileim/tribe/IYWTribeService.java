// Stand-in for the legacy IM SDK's group service (com.alibaba.mobileim.tribe.IYWTribeService):
// a group by its number.
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

public interface IYWTribeService {
    YWTribe getTribe(long tribeId);
}
