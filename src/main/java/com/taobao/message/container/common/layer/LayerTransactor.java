package com.taobao.message.container.common.layer;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.common.event.IEventNode;

import io.reactivex.Observable;

/**
 * Reaches another layer of the page: its interfaces, and the events it handles for a caller.
 */
public class LayerTransactor {
    private final IComponentized mLayer;

    private LayerTransactor(IComponentized layer) {
        mLayer = layer;
    }

    /** The transactor of the named layer, once the layer manager has it. */
    public static Observable<LayerTransactor> createRemoteTransactor(String layerName, ILayerManager layerManager) {
        return layerManager.findLayerByName(layerName).map(LayerTransactor::new);
    }

    /** The layer as the asked interface, or null when it is not one. */
    public <T> T getRemoteInterface(Class<T> clazz) {
        return clazz.isInstance(mLayer) ? clazz.cast(mLayer) : null;
    }

    /** Lets the handler answer the layer's events of that name. */
    public void call(Event<?> event, IEventNode.IEventHandler response) {
        if (mLayer instanceof EventProcessor) {
            ((EventProcessor) mLayer).registerEventHandler(event.name, response);
        }
    }
}
