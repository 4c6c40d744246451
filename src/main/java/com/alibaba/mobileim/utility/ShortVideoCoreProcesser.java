// Stand-in for the legacy IM SDK's short video core (com.alibaba.mobileim.utility): the base that
// ShortVideoKitProcesser extends; the kit layer holds all that is called.
package com.alibaba.mobileim.utility;

public class ShortVideoCoreProcesser {
}
