// Stand-in for the PHA SDK's tab container interface: the container of a PHA page hands out the
// manifest model it shows and its page fragments, and takes a manifest the page sets.
package com.taobao.pha.core.tabcontainer;

import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.PHAContainerModel;

import java.util.List;

public interface ITabContainer extends IPHAContainer {
    PHAContainerModel getPHAContainerModel();

    List<IPageFragment> getPageFragments();

    void setAppManifest(String manifest);
}
