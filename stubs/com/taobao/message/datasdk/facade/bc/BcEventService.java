// Stand-in for the message SDK's bc event service (com.taobao.message.datasdk.facade.bc.BcEventService);
// none of its members is called here.
package com.taobao.message.datasdk.facade.bc;

public interface BcEventService {
}
