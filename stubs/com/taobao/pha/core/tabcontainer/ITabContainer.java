// Stand-in for the PHA SDK's tab container interface: the container of a PHA page hands out the
// manifest model it shows.
package com.taobao.pha.core.tabcontainer;

import com.taobao.pha.core.phacontainer.PHAContainerModel;

public interface ITabContainer {
    PHAContainerModel getPHAContainerModel();
}
