// Stand-in for WindVane (android.taobao.windvane): told of the container's events.
package android.taobao.windvane.service;

public interface WVEventListener {
    WVEventResult onEvent(int id, WVEventContext context, Object... params);
}
