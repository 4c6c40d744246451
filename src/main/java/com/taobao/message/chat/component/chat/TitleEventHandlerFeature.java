/*
 * On mount, waits for the remote transactor of the common layer and sends it one call for each
 * header click event: title, subtitle, left, right and more. Each call carries a
 * DefaultEventResponse bound to the mounted component group. A failure to obtain the transactor is
 * only logged, and then none of the five calls happens.
 */
package com.taobao.message.chat.component.chat;

import androidx.annotation.NonNull;

import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.DefaultEventResponse;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.container.common.layer.LayerTransactor;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.functions.Consumer;

/**
 * Description :
 *      handle header distribution event
 */
@ExportExtension
public class TitleEventHandlerFeature extends ChatBizFeature{
    public static final String NAME = "extension.message.chat.titleEventHandler";

    private static final String TAG = "TitleEventHandlerFeature";

    @Override
    public void componentWillMount(@NonNull final AbsComponentGroup component) {
        super.componentWillMount(component);
        // The subscription goes into the shared disposables, so it lives as long as the others
        // this feature holds.
        mDisposables.add(LayerTransactor.createRemoteTransactor("layer.key.base.common", mLayerManager)
                .subscribe(new Consumer<LayerTransactor>() {
                    @Override
                    public void accept(LayerTransactor layerTransactor) throws Exception {
                        // A null transactor is skipped, leaving all five header events unsent.
                        if(layerTransactor != null) {
                            // Each of the five header events gets its own response object, all
                            // bound to the same group, so a click on any header part is answered
                            // through the page's components.
                            layerTransactor.call(new Event<Object>("event.header.title.click"), new DefaultEventResponse(component));
                            layerTransactor.call(new Event<Object>("event.header.subTitle.click"), new DefaultEventResponse(component));
                            layerTransactor.call(new Event<Object>("event.header.left.click"), new DefaultEventResponse(component));
                            layerTransactor.call(new Event<Object>("event.header.right.click"), new DefaultEventResponse(component));
                            layerTransactor.call(new Event<Object>("event.header.more.click"), new DefaultEventResponse(component));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable.toString());
                    }
                }));
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
