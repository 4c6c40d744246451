package com.taobao.message.container.common.layer;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.event.NotifyEvent;

import io.reactivex.Observable;

/**
 * The layers of a page: components stacked by z-index, found, shown, hidden and told events by
 * name or id.
 */
public interface ILayerManager {

    Observable<IComponentized> findLayerByName(String name);

    Observable<IComponentized> findLayerById(String id);

    Observable<IComponentized> findLayerByClass(Class clazz);

    int addLayer(String name, int zIndex, String bizId, String bizData);

    int removeLayer(String name);

    int removeLayerById(String id);

    int showLayer(String name);

    int showLayerById(String id);

    int hideLayer(String name);

    int hideLayerById(String id);

    void removeAllLayers();

    void notifyLayer(NotifyEvent event, String name);

    void notifyLayerById(NotifyEvent event, String id);

    void notifyLayers(NotifyEvent event);

    int getLayerCount();

    IComponentized getLayerAt(int index);
}
