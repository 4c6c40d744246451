// Stand-in for the message SDK's bc event service (com.taobao.message.launcher.provider.BcEventServiceImpl),
// the one a channel init registers in GlobalContainer; none of its members is called here.
package com.taobao.message.launcher.provider;

import com.taobao.message.datasdk.facade.bc.BcEventService;

public class BcEventServiceImpl implements BcEventService {
}
