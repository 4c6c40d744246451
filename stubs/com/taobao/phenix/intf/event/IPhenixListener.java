// Stand-in for Phenix's IPhenixListener (com.taobao.phenix.intf.event): told of a load event;
// true means the event was handled.
package com.taobao.phenix.intf.event;

public interface IPhenixListener<T extends PhenixEvent> {

    boolean onHappen(T event);
}
