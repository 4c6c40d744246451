/*
 * Carries eighteen calls between processes over Android Binder, passing strings, booleans, longs,
 * string lists and an optional BaseConfigItem. A client wraps an IBinder with Stub.asInterface and
 * gets either the Stub itself, when it lives in the same process, or a Proxy. Each Proxy method
 * writes the interface token and its arguments into a pooled Parcel, sends it under a fixed
 * transaction code, and decodes the reply. On the serving side, Stub.onTransact checks the token,
 * reads the arguments in the same order, calls the concrete implementation, and writes an
 * exception status followed by the result. Both ends share DESCRIPTOR and the TRANSACTION_ codes,
 * so argument order, encoding and code numbers must stay identical on both sides.
 */
package com.alibaba.wireless.divine_interaction;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;

public interface ITBPopAidlInterface extends IInterface {
    /**
     * Sent as code FIRST_CALL_TRANSACTION + 0 with the flag as its only argument; the reply holds
     * just the exception status, yet the caller still blocks until the serving side finishes.
     */
    void updateSubProcessShouldPop(String flag) throws RemoteException;

    /**
     * Booleans cross the Binder as an int, 1 for true and 0 for false, and the receiving side
     * treats any nonzero int as true.
     */
    boolean isSubProcessShouldPop() throws RemoteException;

    /**
     * Lists cross as string lists; a null list written by the serving side reaches a Proxy caller
     * as null, not as an empty list, so callers must check for both.
     */
    List<String> getInValidActivities() throws RemoteException;

    List<String> getInValidWindvaneMehods() throws RemoteException;

    String getCrowdToken() throws RemoteException;

    long getCrowdTimeout() throws RemoteException;

    boolean getTLogCategoryEnable(String tag, int level) throws RemoteException;

    /**
     * The config may be null; it travels behind a presence int, so the receiver knows whether to
     * rebuild a BaseConfigItem from the Parcel.
     */
    boolean getUTEnable(String pageType, BaseConfigItem config) throws RemoteException;

    /**
     * The default flag is written after the config block, so the serving side must read the config
     * block first.
     */
    boolean getUTCategoryEnable(String pageType, BaseConfigItem config, boolean def) throws RemoteException;

    boolean getAppMonitorEnable() throws RemoteException;

    boolean getAppMonitorPointEnable(String pointName) throws RemoteException;

    /**
     * The three strings are sent in declaration order, key, value, token, and read back in that
     * same order.
     */
    boolean putGlobalBindInfo(String key, String value, String token) throws RemoteException;

    /**
     * The Proxy only forwards defValue and returns whatever string the implementation sends back,
     * which may be null.
     */
    String getGlobalBindInfo(String key, String defValue, String token) throws RemoteException;

    String readValueFromNative(String key, String token) throws RemoteException;

    boolean bindValueToNative(String key, String token) throws RemoteException;

    /**
     * Void, yet still a two-way call: the reply is read so that an exception written by the
     * serving side reaches the caller.
     */
    void cleanGlobalBindInfo(String token) throws RemoteException;

    boolean isAbEnable() throws RemoteException;

    List<String> getEnableABConfigKey() throws RemoteException;

    /**
     * Local-side {@link Binder} stub; the serving side extends it to implement the interface.
     */
    abstract class Stub extends Binder implements ITBPopAidlInterface {

        /**
         * Token written first into every request and checked by onTransact; it also keys the
         * local-interface lookup in asInterface, so every process using this interface must carry
         * the same string.
         */
        private static final String DESCRIPTOR = "com.alibaba.wireless.divine_interaction.ITBPopAidlInterface";

        /**
         * Constructor to build a Binder object and associate it with a Binder interface descriptor.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // returns it directly when client and server share a process.
            this.attachInterface(this ,DESCRIPTOR);
        }

        /**
         * Return IBinder objects
         */
        public IBinder asBinder() {
            // The Stub is itself the Binder, so it hands out itself; the Proxy instead returns the
            // remote IBinder it wraps.
            return this;
        }

        /**
         *
         * @param obj IBinder object from Client
         * @return The object indicated by Stub or the remote proxy class
         */
        public static ITBPopAidlInterface asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must null-check the result
            // before making calls.
            if ((obj ==null)) {
                return null;
            }
            // A local object exists only when the IBinder is a Stub in this process; calls on it
            // then run directly, with no Parcel marshalling and no token check.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR) ;
            if (((iin !=null) &&(iin instanceof ITBPopAidlInterface))){
                return ((ITBPopAidlInterface)iin);
            }
            // Otherwise the binder belongs to another process, and each call is marshalled through
            // a Proxy.
            return new Proxy(obj);
        }

        /**
         *
         * @param code The command code number of the operation to be performed is used to match the binder interface.
         * @param data Parcel object that carries parameters
         * @param reply Parcel object of the reply value
         * @param flags  transaction flags, which are normally zero
         * @return true if the transaction was handled
         * @throws RemoteException
         */
        public boolean onTransact(int code, Parcel data,Parcel reply, int flags) throws RemoteException {
            // Each case must read its arguments in exactly the order the matching Proxy method
            // wrote them; reading out of order hands wrong values to the implementation or
            // misreads the Parcel.
            switch(code) {
                // Standard Binder query for the interface name; answered without a token check and
                // without touching the implementation.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getInValidActivities:
                    // enforceInterface consumes the token written by writeInterfaceToken and
                    // throws SecurityException if it differs from DESCRIPTOR, so requests meant
                    // for another interface never reach the implementation.
                    data.enforceInterface(DESCRIPTOR);
                    List<String> result = getInValidActivities();
                    // The status must come before the result because each Proxy method calls
                    // readException before reading its value.
                    reply.writeNoException();
                    reply.writeStringList(result);
                    return true;
                case TRANSACTION_updateSubProcessShouldPop:
                    data.enforceInterface(DESCRIPTOR);
                    // A null string written by the Proxy is read back as null and passed through
                    // unchanged.
                    String arg0 = data.readString();
                    updateSubProcessShouldPop(arg0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isSubProcessShouldPop:
                    data.enforceInterface(DESCRIPTOR);
                    boolean result1 = isSubProcessShouldPop();
                    reply.writeNoException();
                    // Written as 1 or 0; the Proxy maps any nonzero int back to true.
                    reply.writeInt(result1 ? 1 : 0);
                    return true;
                case TRANSACTION_getInValidWindvaneMehods:
                    data.enforceInterface(DESCRIPTOR);
                    List<String> result2 = getInValidWindvaneMehods();
                    reply.writeNoException();
                    reply.writeStringList(result2);
                    return true;
                case TRANSACTION_getCrowdToken:
                    data.enforceInterface(DESCRIPTOR);
                    String result3 = getCrowdToken();
                    reply.writeNoException();
                    reply.writeString(result3);
                    return true;
                case TRANSACTION_getCrowdTimeout:
                    data.enforceInterface(DESCRIPTOR);
                    long result4 = getCrowdTimeout();
                    reply.writeNoException();
                    // Written as a full 64-bit long to match readLong in the Proxy; no narrowing
                    // happens on the way.
                    reply.writeLong(result4);
                    return true;
                case TRANSACTION_getTLogCategoryEnable:
                    data.enforceInterface(DESCRIPTOR);
                    String tag = data.readString();
                    int level = data.readInt();
                    boolean result5 = getTLogCategoryEnable(tag, level);
                    reply.writeNoException();
                    reply.writeInt(result5 ? 1 : 0);
                    return true;
                case TRANSACTION_getUTEnable:
                    data.enforceInterface(DESCRIPTOR);
                    String token = data.readString();
                    // Stays null unless the presence int is nonzero; the Proxy writes 1 before a
                    // parcelled config and a lone 0 for null.
                    BaseConfigItem config = null;
                    if (0 != data.readInt()) {
                        // CREATOR reads back the fields BaseConfigItem.writeToParcel wrote, so the
                        // next read starts just past the config.
                        config = BaseConfigItem.CREATOR.createFromParcel(data);
                    }
                    boolean result6 = getUTEnable(token, config);
                    reply.writeNoException();
                    reply.writeInt(result6 ? 1 : 0);
                    return true;
                case TRANSACTION_getUTCategoryEnable:
                    data.enforceInterface(DESCRIPTOR);
                    String token1 = data.readString();
                    BaseConfigItem config1 = null;
                    if (0 != data.readInt()) {
                        config1 = BaseConfigItem.CREATOR.createFromParcel(data);
                    }
                    // Read after the config block, as the Proxy writes them; for example a request
                    // of token, 1, config fields, 0 yields a non-null config and false, while
                    // token, 0, 1 yields a null config and true.
                    boolean _arg2 = 0 != data.readInt();
                    boolean result7 = getUTCategoryEnable(token1, config1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(result7 ? 1 : 0);
                    return true;
                case TRANSACTION_getAppMonitorEnable:
                    data.enforceInterface(DESCRIPTOR);
                    boolean result8 = getAppMonitorEnable();
                    reply.writeNoException();
                    reply.writeInt(result8 ? 1 : 0);
                    return true;
                case TRANSACTION_getAppMonitorPointEnable:
                    data.enforceInterface(DESCRIPTOR);
                    String point = data.readString();
                    boolean result9 = getAppMonitorPointEnable(point);
                    reply.writeNoException();
                    reply.writeInt(result9 ? 1 : 0);
                    return true;
                case TRANSACTION_putGlobalBindInfo:
                    data.enforceInterface(DESCRIPTOR);
                    String token2 = data.readString();
                    String value = data.readString();
                    String token3 = data.readString();
                    // Arguments pass straight through as key, value, token, in the order the Proxy
                    // wrote them.
                    boolean result10 = putGlobalBindInfo(token2, value,
                            token3);
                    reply.writeNoException();
                    reply.writeInt(result10 ? 1 : 0);
                    return true;
                case TRANSACTION_getGlobalBindInfo:
                    data.enforceInterface(DESCRIPTOR);
                    String token4 = data.readString();
                    String defStr = data.readString();
                    String token5 = data.readString();
                    // The default string is forwarded to the implementation; any fallback choice
                    // happens there, not in this dispatch.
                    String result11 = getGlobalBindInfo(token4, defStr,
                            token5);
                    reply.writeNoException();
                    reply.writeString(result11);
                    return true;
                case TRANSACTION_readValueFromNative:
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    String js = data.readString();
                    String result12 = readValueFromNative(name, js);
                    reply.writeNoException();
                    reply.writeString(result12);
                    return true;
                case TRANSACTION_bindValueToNative:
                    data.enforceInterface(DESCRIPTOR);
                    String name1 = data.readString();
                    String js1 = data.readString();
                    boolean result14 = bindValueToNative(name1, js1);
                    reply.writeNoException();
                    reply.writeInt(result14 ? 1 : 0);
                    return true;
                case TRANSACTION_cleanGlobalBindInfo:
                    data.enforceInterface(DESCRIPTOR);
                    String name5 = data.readString();
                    // Nothing follows the exception status because the method is void; the Proxy
                    // reads only the status.
                    cleanGlobalBindInfo(name5);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isAbEnable:
                    data.enforceInterface(DESCRIPTOR);
                    boolean result15 = isAbEnable();
                    reply.writeNoException();
                    reply.writeInt(result15 ? 1 : 0);
                    return true;
                case TRANSACTION_getEnableABConfigKey:
                    data.enforceInterface(DESCRIPTOR);
                    // A null result is written as a null list and reaches the Proxy caller as
                    // null.
                    List<String> result17 = getEnableABConfigKey();
                    reply.writeNoException();
                    reply.writeStringList(result17);
                    return true;
            }
            // Codes not listed here fall back to Binder, which handles its own standard codes and
            // returns false for unknown ones.
            return super.onTransact(code, data, reply, flags);
        }
        /**
         * Each method is tied to a fixed offset from FIRST_CALL_TRANSACTION, which is 1, so
         * getEnableABConfigKey travels as 18; client and server must agree on every number, or
         * calls land on the wrong method.
         */
        static final int TRANSACTION_updateSubProcessShouldPop = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_isSubProcessShouldPop = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getInValidActivities = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getInValidWindvaneMehods = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getCrowdToken = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getCrowdTimeout = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getTLogCategoryEnable = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getUTEnable = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getUTCategoryEnable = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getAppMonitorEnable = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_getAppMonitorPointEnable = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_putGlobalBindInfo = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_getGlobalBindInfo = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_readValueFromNative = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_bindValueToNative = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_cleanGlobalBindInfo = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_isAbEnable = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_getEnableABConfigKey = (IBinder.FIRST_CALL_TRANSACTION + 17);

        /**
         * Client-side proxy that forwards each call to the remote Binder
         */
        private static class Proxy implements ITBPopAidlInterface {
            /**
             * The remote endpoint; every call is a transact on it, and the Proxy holds no other
             * state.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder rather than this wrapper, so the Binder layer
                // always sees the real endpoint.
                return mRemote;
            }

            /**
             * Reports the same token that every request from this Proxy carries.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void updateSubProcessShouldPop(String arg0) throws RemoteException {
                // Parcels come from Android's pool and go back in the finally block, so both are
                // recycled even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    // Flags of 0 make this a synchronous two-way call: the thread blocks until the
                    // serving side's onTransact returns.
                    mRemote.transact(Stub.TRANSACTION_updateSubProcessShouldPop, data, reply, 0);
                    // Rethrows an exception the serving side wrote into the reply; otherwise it
                    // only consumes the status so the result can be read.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public boolean isSubProcessShouldPop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isSubProcessShouldPop, data, reply, 0);
                    reply.readException();
                    // Any nonzero int counts as true, matching the 1 or 0 written by onTransact.
                    boolean result1 = (0 != reply.readInt());
                    return result1;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<String> getInValidActivities() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getInValidActivities, data, reply, 0);
                    reply.readException();
                    // createStringArrayList returns null when the serving side wrote a null list,
                    // and a new list otherwise.
                    List<String> result = reply.createStringArrayList();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<String> getInValidWindvaneMehods() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getInValidWindvaneMehods, data, reply, 0);
                    reply.readException();
                    List<String> result = reply.createStringArrayList();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getCrowdToken() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCrowdToken, data, reply, 0);
                    reply.readException();
                    // May be null if the implementation returned null.
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getCrowdTimeout() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCrowdTimeout, data, reply, 0);
                    reply.readException();
                    // Read as a long to match writeLong on the serving side; reading an int here
                    // would misalign the reply.
                    long result = reply.readLong();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getTLogCategoryEnable(String tag, int level) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // tag and then level, matching the readString and readInt order in onTransact.
                    data.writeString(tag);
                    data.writeInt(level);
                    mRemote.transact(Stub.TRANSACTION_getTLogCategoryEnable, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getUTEnable(String token, BaseConfigItem config) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(token);
                    // Mirrors the Stub's decoding: 1 followed by the config's fields, or a lone 0
                    // for null.
                    if (config != null) {
                        _data.writeInt(1);
                        // The config's fields are written inline, between the token and any later
                        // argument.
                        config.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_getUTEnable, _data, _reply, 0);
                    _reply.readException();
                    // A nonzero reply int means true.
                    boolean result4 = 0 != _reply.readInt();
                    return result4;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getUTCategoryEnable(String token, BaseConfigItem config,
                                                    boolean flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(token);
                    // Same presence encoding as getUTEnable, so a null config is sent as a single
                    // 0.
                    if (config != null) {
                        data.writeInt(1);
                        config.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The boolean follows the config block, which is where onTransact reads it.
                    data.writeInt(flag ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_getUTCategoryEnable, data, reply, 0);
                    reply.readException();
                    boolean result5 = (0 != reply.readInt());
                    return result5;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getAppMonitorEnable() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAppMonitorEnable, data, reply, 0);
                    reply.readException();
                    // Any nonzero int counts as true.
                    boolean result6 = (0 != reply.readInt());
                    return result6;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getAppMonitorPointEnable(String point) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The point name is the only argument after the token.
                    data.writeString(point);
                    mRemote.transact(Stub.TRANSACTION_getAppMonitorPointEnable, data, reply, 0);
                    reply.readException();
                    boolean result7 = (0 != reply.readInt());
                    return result7;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean putGlobalBindInfo(String key, String value,
                                                  String token) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // key, value, token order must match the three readString calls in onTransact.
                    data.writeString(key);
                    data.writeString(value);
                    data.writeString(token);
                    mRemote.transact(Stub.TRANSACTION_putGlobalBindInfo, data, reply, 0);
                    reply.readException();
                    boolean result = (0 != reply.readInt());
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getGlobalBindInfo(String key, String defalt,
                                                 String token) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // key, default, token order must match the three readString calls in
                    // onTransact; swapping them would pass the token as the key.
                    data.writeString(key);
                    data.writeString(defalt);
                    data.writeString(token);
                    mRemote.transact(Stub.TRANSACTION_getGlobalBindInfo, data, reply, 0);
                    reply.readException();
                    // Whatever string the implementation chose is returned; it may be null.
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String readValueFromNative(String name, String js) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // name then js, matching the two readString calls in onTransact.
                    data.writeString(name);
                    data.writeString(js);
                    mRemote.transact(Stub.TRANSACTION_readValueFromNative, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean bindValueToNative(String name, String js) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // name then js, matching the reads on the serving side; the reply carries a 1
                    // or 0 result.
                    data.writeString(name);
                    data.writeString(js);
                    mRemote.transact(Stub.TRANSACTION_bindValueToNative, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cleanGlobalBindInfo(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    mRemote.transact(Stub.TRANSACTION_cleanGlobalBindInfo, data, reply, 0);
                    // Read even though nothing is returned, so an exception from the
                    // implementation surfaces to the caller.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isAbEnable() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments follow the token; the reply carries only the status and a 1 or
                    // 0.
                    mRemote.transact(Stub.TRANSACTION_isAbEnable, data, reply, 0);
                    reply.readException();
                    boolean result = (0 != reply.readInt());
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<String> getEnableABConfigKey() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getEnableABConfigKey, data, reply, 0);
                    reply.readException();
                    // A null list from the serving side comes back as null, otherwise as a new
                    // list.
                    List<String> result = reply.createStringArrayList();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
