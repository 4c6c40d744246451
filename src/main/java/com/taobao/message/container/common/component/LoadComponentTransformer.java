/*
 * Turns a stream of ComponentInfo into the runtime contexts of the matching components. For each
 * info it asks OpenContext for the component, takes that component's RuntimeContext, and attaches
 * the optional Bundle. Because flatMap is used, results may arrive in a different order than the
 * inputs if lookups complete asynchronously.
 */
package com.taobao.message.container.common.component;

import android.os.Bundle;

import com.taobao.message.container.common.custom.protocol.OpenContext;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 *
 * atom style chain for load component.
 *
 * <p>
 *     load component of componentInfo.
 * </p>
 */
public class LoadComponentTransformer implements ObservableTransformer<ComponentInfo,RuntimeContext>{

    private static final String TAG = "LoadComponentTransformer";

    private OpenContext mOpenContext;

    /**
     * Null when built with the one-argument constructor, in which case no param is set.
     */
    private Bundle mParam;

    public LoadComponentTransformer(OpenContext openContext){
        mOpenContext = openContext;
    }

    public LoadComponentTransformer(OpenContext openContext, Bundle param){
        mOpenContext = openContext;
        mParam = param;
    }
    @Override
    public ObservableSource<RuntimeContext> apply(Observable<ComponentInfo> componentInfo) {
        return componentInfo
                .flatMap(new Function<ComponentInfo, ObservableSource<RuntimeContext>>() {
                    @Override
                    public ObservableSource<RuntimeContext> apply(ComponentInfo componentInfo) throws Exception {
                        return mOpenContext.getComponent(componentInfo).map(iComponentized -> {
                            RuntimeContext runtimeContext = iComponentized.getRuntimeContext();
                            if (mParam != null) {
                                // The same Bundle instance is set on every context this
                                // transformer emits.
                                runtimeContext.setParam(mParam);
                            }
                            return runtimeContext;
                        });
                    }
                });
    }
}
