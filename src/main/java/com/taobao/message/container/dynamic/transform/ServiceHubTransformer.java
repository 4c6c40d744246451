/*
 * Resolves each service action name to the runtime class of the binder that comes back when
 * binding to that service inside the app's own package. Each name becomes an inner Observable that
 * binds, emits that class on connection and then completes. flatMap merges these inner streams, so
 * results can arrive in a different order from the incoming names.
 */
package com.taobao.message.container.dynamic.transform;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.taobao.message.kit.util.MessageLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * 将服务名转换成Service Class
 */
public class ServiceHubTransformer<T> implements ObservableTransformer<String, Class<? extends T>> {

    private static final String TAG = "ServiceHubTransformer";

    Context mContext;

    public ServiceHubTransformer(Context context) {
        // Only the application context is kept, and every bind and unbind goes through it, so both
        // calls use the same context.
        mContext = context.getApplicationContext();
    }

    @Override
    public ObservableSource<Class<? extends T>> apply(Observable<String> upstream) {
        return upstream
                .flatMap(serviceName -> Observable.create((ObservableEmitter<Class<? extends T>> emitter) -> {
                    // The service name is used as the Intent action, and setting the package
                    // limits resolution to services of this app.
                    Intent intent = new Intent(serviceName);
                    intent.setPackage(mContext.getApplicationContext().getPackageName());
                    ServiceConnection connection = new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                            // The emitted class is that of the IBinder handed to
                            // onServiceConnected, cast without a check to Class<? extends T>.
                            Class<? extends T> cls = (Class<? extends T>) service.getClass();
                            // The result is emitted once and completed. Later reconnects are not
                            // emitted because the emitter is already terminated. The connection is
                            // unbound when the emitter is disposed.
                            if (!emitter.isDisposed()) {
                                emitter.onNext(cls);
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {

                        }
                    };
                    boolean ret = mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                    // When binding fails the inner Observable errors, and flatMap passes that
                    // error downstream, which ends the whole stream.
                    if (!ret) {
                        MessageLog.e(TAG,"Service bind failed, component Name: " + serviceName);
                        emitter.onError(new Exception("Service bind failed, component Name: " + serviceName));
                    } else {
                        // The cancellable is registered only after a successful bind, so
                        // unbindService is never called for a connection that was not bound.
                        emitter.setCancellable(() -> mContext.unbindService(connection));
                    }
                }));
    }
}
