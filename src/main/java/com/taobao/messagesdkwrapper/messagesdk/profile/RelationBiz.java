/*
 * Declares the relation and blacklist operations of a messaging profile layer and binds them to a
 * native object through CppProxy. A caller passes request arguments plus one DataCallback. Each
 * CppProxy method hands the same arguments and the native handle to a matching native_ method,
 * together with two small adapters it creates for that call. The typed adapter relays payloads to
 * callback.onData, while the common-result adapter turns a ResultCode into callback.onError and
 * turns success into callback.onComplete. The proxy keeps only the native handle and a destroyed
 * flag, and releases the native side once, either through _djinni_private_destroy or through
 * finalization.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;
import com.taobao.messagesdkwrapper.messagesdk.profile.common.DataCallbackBool;
import com.taobao.messagesdkwrapper.messagesdk.profile.common.DataCallbackCommonResult;
import com.taobao.messagesdkwrapper.messagesdk.profile.common.DataCallbackInt;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.AddBlackParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.AddRelationParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMemberResult;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackBlackMemberList;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackBlackMemberResult;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackRelationJVContentList;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackRelationList;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackRelationRelationVerifyResult;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackRelationResult;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackRelationVerifyConfig;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackSearchRelationList;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackSearchRemoteItemList;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.HandleVerifyType;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroupParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationJVContent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationResult;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerify;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerifyConfig;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerifyParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerifyResult;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.SearchRelationItem;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.SearchRelationRemoteItem;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.SearchRelationRule;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.VerifyDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every operation returns void. Apart from addListener and removeListener, each reports through a
 * DataCallback whose type argument is the payload type. CppProxy never reads the extra or options
 * maps; it forwards them as given.
 */
public interface RelationBiz {
    /**
     * Takes AddBlackParam entries, while removeBlacklist and listBlacklistByBlackParams take
     * BlackParam. The two parameter types are not interchangeable.
     */
    void addBlacklist(ArrayList<AddBlackParam> blackParam, HashMap<String, Object> extra, DataCallback<Boolean> callback);

    /**
     * Registers a RelationBizEvent sink without a callback. addListener and removeListener are the
     * only members with no DataCallback, so the caller gets no result for either.
     */
    void addListener(RelationBizEvent observerSink);

    void addLocalRelations(ArrayList<Relation> relations, HashMap<String, Object> extra, DataCallback<Boolean> callback);

    void addRelation(AddRelationParam relationParams, HashMap<String, Object> extra, DataCallback<Boolean> callback);

    void deleteRelationByParams(ArrayList<RelationParam> params, HashMap<String, Object> extra, DataCallback<Boolean> callback);

    void deleteRelations(ArrayList<Relation> relations, HashMap<String, Object> extra, DataCallback<Boolean> callback);

    void getBlacklistCount(ArrayList<BlackMode> blackModes, HashMap<String, Object> extra, DataCallback<Integer> callback);

    void getRelationConfig(HashMap<String, Object> extra, DataCallback<RelationVerifyConfig> callback);

    void handleRelationVerify(ArrayList<RelationVerifyParam> relationVerifyParams, HandleVerifyType handleVerifyType, String opinion, HashMap<String, Object> extra, DataCallback<Boolean> callback);

    void listBlacklistByBlackParams(ArrayList<BlackParam> blackParam, HashMap<String, Object> extra, DataCallback<ArrayList<BlackMember>> callback);

    /**
     * Paging call shaped like the other ByCursor methods: it takes a current element and a limit,
     * and returns a result object rather than a bare list. The proxy forwards all of them without
     * range checks.
     */
    void listBlacklistByCursor(BlackMember current, ArrayList<BlackMode> blackModes, int limit, HashMap<String, Object> extra, DataCallback<BlackMemberResult> callback);

    /**
     * This method and listRelationsByRelationParams take an int timeout that
     * listRelationWithGroupParams lacks. CppProxy passes it to the native call unchanged.
     */
    void listRelation(ArrayList<String> relationtypes, int timeout, HashMap<String, Object> extra, DataCallback<ArrayList<Relation>> callback);

    void listRelationByCursor(Relation current, ArrayList<String> relationtypes, int limit, int timeout, HashMap<String, Object> extra, DataCallback<RelationResult> callback);

    void listRelationVerifyByCursor(RelationVerify current, ArrayList<VerifyDirection> verifyDirections, int limit, HashMap<String, Object> extra, DataCallback<RelationVerifyResult> callback);

    void listRelationWithGroupParams(ArrayList<RelationGroupParam> groupParams, HashMap<String, Object> extra, DataCallback<ArrayList<Relation>> callback);

    void listRelationWithGroupParamsByCursor(Relation current, ArrayList<RelationGroupParam> groupParams, int limit, HashMap<String, Object> extra, DataCallback<RelationResult> callback);

    void listRelationsByRelationParams(ArrayList<RelationParam> relationParam, int timeout, HashMap<String, Object> extra, DataCallback<ArrayList<Relation>> callback);

    void removeBlacklist(ArrayList<BlackParam> blackParam, HashMap<String, Object> extra, DataCallback<Boolean> callback);

    void removeListener(RelationBizEvent observerSink);

    void searchRelation(SearchRelationRule searchRule, HashMap<String, Object> extra, DataCallback<ArrayList<SearchRelationItem>> callback);

    void searchRelationRemote(String text, HashMap<String, Object> options, DataCallback<ArrayList<SearchRelationRemoteItem>> callback);

    /**
     * Takes two maps, extra and pushInfo, and forwards both in that order. Swapping them would not
     * be caught, because both have the same Java type.
     */
    void setRelationConfig(HashMap<String, Object> extra, HashMap<String, Object> pushInfo, DataCallback<Boolean> callback);

    /**
     * The only mutation whose callback receives content rather than a Boolean: it gets a list of
     * RelationJVContent.
     */
    void updateRelation(ArrayList<RelationJVContent> relationJvContents, HashMap<String, Object> extra, DataCallback<ArrayList<RelationJVContent>> callback);

    /**
     * Java handle for a native implementation: nativeRef identifies the native object, and each
     * interface method is forwarded to a private native method that takes that handle first. Each
     * forwarding method builds two anonymous adapters per call and captures the caller's callback
     * in them. The callback therefore stays reachable for as long as anything holds those
     * adapters.
     */
    final class CppProxy implements RelationBiz {
        /**
         * Guards the one-time release of the native object. getAndSet performs the check and the
         * update as one atomic step, so concurrent or repeated destroy calls cannot both reach
         * nativeDestroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Opaque native handle, fixed at construction and never reassigned. The constructor
         * rejects zero, so every constructed proxy holds a non-zero value.
         */
        private final long nativeRef;

        /**
         * Private, so no other Java class can create a proxy. A zero handle throws
         * RuntimeException before the field is assigned, so a proxy with nativeRef equal to zero
         * is never constructed.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            } else {
                this.nativeRef = nativeRef;
            }
        }

        /**
         * Passes the sink straight to native_addListener with no wrapping, unlike the request
         * methods, so native code receives the caller's own sink object.
         */
        public void addListener(RelationBizEvent observerSink) {
            this.native_addListener(this.nativeRef, observerSink);
        }

        /**
         * Forwards the sink as given. No Java-side bookkeeping records which sinks were added, so
         * nothing here checks that the sink was registered before.
         */
        public void removeListener(RelationBizEvent observerSink) {
            this.native_removeListener(this.nativeRef, observerSink);
        }

        /**
         * Every request method below follows this pattern: it forwards nativeRef and the
         * arguments, then passes two adapters. The list adapter hands the ArrayList it receives to
         * callback.onData as is, and the result adapter maps failure to onError and success to
         * onComplete. The Java code places no order or count on these calls; each is relayed at
         * once, on whatever thread invokes the adapter.
         */
        public void listRelation(ArrayList<String> relationtypes, int timeout, HashMap<String, Object> extra, DataCallback<ArrayList<Relation>> callback) {
            this.native_listRelation(this.nativeRef, relationtypes, timeout, extra, new DataCallbackRelationList() {
                public void onData(ArrayList<Relation> data) {
                    callback.onData(data);
                }
            }, new DataCallbackCommonResult() {
                public void onError(ResultCode response) {
                    // Builds the three onError arguments from one ResultCode: its toString text as
                    // the message, its passthroughError field, and the ResultCode itself. Callers
                    // can therefore use either the text or the structured value.
                    callback.onError(response.toString(), response.passthroughError, response);
                }

                // Success carries no payload here. Data arrives only through the onData adapter,
                // so onComplete is only a signal, and the results must be taken from onData.
                public void onSuccess() {
                    callback.onComplete();
                }
            });
        }

        /**
         * Same forwarding as listRelation, with current, relationtypes, limit and timeout placed
         * before extra. Their order must stay in step with the native_listRelationByCursor
         * declaration.
         */
        public void listRelationByCursor(Relation current, ArrayList<String> relationtypes, int limit, int timeout, HashMap<String, Object> extra, DataCallback<RelationResult> callback) {
            this.native_listRelationByCursor(this.nativeRef, current, relationtypes, limit, timeout, extra, new DataCallbackRelationResult() {
                public void onData(RelationResult data) {
                    callback.onData(data);
                }
            }, new DataCallbackCommonResult() {
                public void onError(ResultCode response) {
                    callback.onError(response.toString(), response.passthroughError, response);
                }

                public void onSuccess() {
                    callback.onComplete();
                }
            });
        }

        /**
         * Forwards groupParams and extra only. This path has no timeout parameter.
         */
        public void listRelationWithGroupParams(ArrayList<RelationGroupParam> groupParams, HashMap<String, Object> extra, DataCallback<ArrayList<Relation>> callback) {
            this.native_listRelationWithGroupParams(this.nativeRef, groupParams, extra, new DataCallbackRelationList() {
                public void onData(ArrayList<Relation> data) {
                    callback.onData(data);
                }
            }, new DataCallbackCommonResult() {
                public void onError(ResultCode response) {
                    callback.onError(response.toString(), response.passthroughError, response);
                }

                public void onSuccess() {
                    callback.onComplete();
                }
            });
        }

        /**
         * Cursor variant of listRelationWithGroupParams: it forwards current, groupParams and
         * limit in that order. The page comes back as one RelationResult rather than a bare list.
         */
        public void listRelationWithGroupParamsByCursor(Relation current, ArrayList<RelationGroupParam> groupParams, int limit, HashMap<String, Object> extra, DataCallback<RelationResult> callback) {
            this.native_listRelationWithGroupParamsByCursor(this.nativeRef, current, groupParams, limit, extra, new DataCallbackRelationResult() {
                public void onData(RelationResult data) {
                    callback.onData(data);
                }
            }, new DataCallbackCommonResult() {
                public void onError(ResultCode response) {
                    callback.onError(response.toString(), response.passthroughError, response);
                }

                public void onSuccess() {
                    callback.onComplete();
                }
            });
        }

        /**
         * Forwards relationParam and timeout. Results come back through the same list adapter type
         * that listRelation uses.
         */
        public void listRelationsByRelationParams(ArrayList<RelationParam> relationParam, int timeout, HashMap<String, Object> extra, DataCallback<ArrayList<Relation>> callback) {
            this.native_listRelationsByRelationParams(this.nativeRef, relationParam, timeout, extra, new DataCallbackRelationList() {
                public void onData(ArrayList<Relation> data) {
                    callback.onData(data);
                }
            }, new DataCallbackCommonResult() {
                public void onError(ResultCode response) {
                    callback.onError(response.toString(), response.passthroughError, response);
                }

                public void onSuccess() {
                    callback.onComplete();
                }
            });
        }

        /**
         * Uses the primitive boolean adapter. onData(boolean) autoboxes the value into the Boolean
         * that DataCallback<Boolean> expects, so this path never delivers a null Boolean.
         */
        public void addLocalRelations(ArrayList<Relation> relations, HashMap<String, Object> extra, DataCallback<Boolean> callback) {
            this.native_addLocalRelations(this.nativeRef, relations, extra, new DataCallbackBool() {
                public void onData(boolean data) {
                    callback.onData(data);
                }
            }, new DataCallbackCommonResult() {
                public void onError(ResultCode response) {
                    callback.onError(response.toString(), response.passthroughError, response);
                }

                public void onSuccess() {
                    callback.onComplete();
                }
            });
        }

        /**
         * Forwards relationJvContents and relays the returned RelationJVContent list unchanged.
         * The Java side does not compare that list with the input.
         */
        public void updateRelation(ArrayList<RelationJVContent> relationJvContents, HashMap<String, Object> extra, DataCallback<ArrayList<RelationJVContent>> callback) {
            this.native_updateRelation(this.nativeRef, relationJvContents, extra, new DataCallbackRelationJVContentList() {
                public void onData(ArrayList<RelationJVContent> data) {
                    callback.onData(data);
                }
            }, new DataCallbackCommonResult() {
                public void onError(ResultCode response) {
                    callback.onError(response.toString(), response.passthroughError, response);
                }

                public void onSuccess() {
                    callback.onComplete();
                }
            });
        }

        /**
         * Takes whole Relation objects, whereas deleteRelationByParams takes RelationParam
         * entries. Both report through the boxed boolean adapter.
         */
        public void deleteRelations(ArrayList<Relation> relations, HashMap<String, Object> extra, DataCallback<Boolean> callback) {
            this.native_deleteRelations(this.nativeRef, relations, extra, new DataCallbackBool() {
                public void onData(boolean data) {
                    callback.onData(data);
                }
            }, new DataCallbackCommonResult() {
                public void onError(ResultCode response) {
                    callback.onError(response.toString(), response.passthroughError, response);
                }

                public void onSuccess() {
                    callback.onComplete();
                }
            });
        }

        public void deleteRelationByParams(ArrayList<RelationParam> params, HashMap<String, Object> extra, DataCallback<Boolean> callback) {
            this.native_deleteRelationByParams(this.nativeRef, params, extra, new DataCallbackBool() {
                public void onData(boolean data) {
                    callback.onData(data);
                }
            }, new DataCallbackCommonResult() {
                public void onError(ResultCode response) {
                    callback.onError(response.toString(), response.passthroughError, response);
                }

                public void onSuccess() {
                    callback.onComplete();
                }
            });
        }

        /**
         * Local search takes one SearchRelationRule plus extra. The remote variant below takes
         * free text and an options map instead.
         */
        public void searchRelation(SearchRelationRule searchRule, HashMap<String, Object> extra, DataCallback<ArrayList<SearchRelationItem>> callback) {
            this.native_searchRelation(this.nativeRef, searchRule, extra, new DataCallbackSearchRelationList() {
                public void onData(ArrayList<SearchRelationItem> data) {
                    callback.onData(data);
                }
            }, new DataCallbackCommonResult() {
                public void onError(ResultCode response) {
                    callback.onError(response.toString(), response.passthroughError, response);
                }

                public void onSuccess() {
                    callback.onComplete();
                }
            });
        }

        /**
         * Here the map parameter is named options rather than extra, but it sits in the same
         * argument position that extra takes in the other native calls.
         */
        public void searchRelationRemote(String text, HashMap<String, Object> options, DataCallback<ArrayList<SearchRelationRemoteItem>> callback) {
            this.native_searchRelationRemote(this.nativeRef, text, options, new DataCallbackSearchRemoteItemList() {
                public void onData(ArrayList<SearchRelationRemoteItem> data) {
                    callback.onData(data);
                }
            }, new DataCallbackCommonResult() {
                public void onError(ResultCode response) {
                    callback.onError(response.toString(), response.passthroughError, response);
                }

                public void onSuccess() {
                    callback.onComplete();
                }
            });
        }

        /**
         * Takes a single AddRelationParam rather than a list, unlike addLocalRelations. The
         * outcome arrives as a boxed Boolean.
         */
        public void addRelation(AddRelationParam relationParams, HashMap<String, Object> extra, DataCallback<Boolean> callback) {
            this.native_addRelation(this.nativeRef, relationParams, extra, new DataCallbackBool() {
                public void onData(boolean data) {
                    callback.onData(data);
                }
            }, new DataCallbackCommonResult() {
                public void onError(ResultCode response) {
                    callback.onError(response.toString(), response.passthroughError, response);
                }

                public void onSuccess() {
                    callback.onComplete();
                }
            });
        }

        /**
         * Pages verification entries: current, verifyDirections and limit are forwarded as given.
         * The DataCallbackRelationRelationVerifyResult adapter carries one RelationVerifyResult
         * per onData.
         */
        public void listRelationVerifyByCursor(RelationVerify current, ArrayList<VerifyDirection> verifyDirections, int limit, HashMap<String, Object> extra, DataCallback<RelationVerifyResult> callback) {
            this.native_listRelationVerifyByCursor(this.nativeRef, current, verifyDirections, limit, extra, new DataCallbackRelationRelationVerifyResult() {
                public void onData(RelationVerifyResult data) {
                    callback.onData(data);
                }
            }, new DataCallbackCommonResult() {
                public void onError(ResultCode response) {
                    callback.onError(response.toString(), response.passthroughError, response);
                }

                public void onSuccess() {
                    callback.onComplete();
                }
            });
        }

        /**
         * Forwards the verify entries, the HandleVerifyType, the opinion string and extra in that
         * order. opinion is passed on without any null or empty check.
         */
        public void handleRelationVerify(ArrayList<RelationVerifyParam> relationVerifyParams, HandleVerifyType handleVerifyType, String opinion, HashMap<String, Object> extra, DataCallback<Boolean> callback) {
            this.native_handleRelationVerify(this.nativeRef, relationVerifyParams, handleVerifyType, opinion, extra, new DataCallbackBool() {
                public void onData(boolean data) {
                    callback.onData(data);
                }
            }, new DataCallbackCommonResult() {
                public void onError(ResultCode response) {
                    callback.onError(response.toString(), response.passthroughError, response);
                }

                public void onSuccess() {
                    callback.onComplete();
                }
            });
        }

        /**
         * Adds entries through native_addBlacklist and relays its primitive boolean to the caller
         * as a boxed Boolean.
         */
        public void addBlacklist(ArrayList<AddBlackParam> blackParam, HashMap<String, Object> extra, DataCallback<Boolean> callback) {
            this.native_addBlacklist(this.nativeRef, blackParam, extra, new DataCallbackBool() {
                public void onData(boolean data) {
                    callback.onData(data);
                }
            }, new DataCallbackCommonResult() {
                public void onError(ResultCode response) {
                    callback.onError(response.toString(), response.passthroughError, response);
                }

                public void onSuccess() {
                    callback.onComplete();
                }
            });
        }

        /**
         * Removal takes BlackParam entries, the same type that listBlacklistByBlackParams takes,
         * not the AddBlackParam used for adding.
         */
        public void removeBlacklist(ArrayList<BlackParam> blackParam, HashMap<String, Object> extra, DataCallback<Boolean> callback) {
            this.native_removeBlacklist(this.nativeRef, blackParam, extra, new DataCallbackBool() {
                public void onData(boolean data) {
                    callback.onData(data);
                }
            }, new DataCallbackCommonResult() {
                public void onError(ResultCode response) {
                    callback.onError(response.toString(), response.passthroughError, response);
                }

                public void onSuccess() {
                    callback.onComplete();
                }
            });
        }

        /**
         * The primitive int from DataCallbackInt is autoboxed into the Integer that
         * DataCallback<Integer> expects. A count of 0 therefore reaches the caller as Integer 0,
         * never as null.
         */
        public void getBlacklistCount(ArrayList<BlackMode> blackModes, HashMap<String, Object> extra, DataCallback<Integer> callback) {
            this.native_getBlacklistCount(this.nativeRef, blackModes, extra, new DataCallbackInt() {
                public void onData(int data) {
                    callback.onData(data);
                }
            }, new DataCallbackCommonResult() {
                public void onError(ResultCode response) {
                    callback.onError(response.toString(), response.passthroughError, response);
                }

                public void onSuccess() {
                    callback.onComplete();
                }
            });
        }

        /**
         * Paging for blacklist members: current, blackModes and limit go to
         * native_listBlacklistByCursor in that order. The page comes back as one
         * BlackMemberResult.
         */
        public void listBlacklistByCursor(BlackMember current, ArrayList<BlackMode> blackModes, int limit, HashMap<String, Object> extra, DataCallback<BlackMemberResult> callback) {
            this.native_listBlacklistByCursor(this.nativeRef, current, blackModes, limit, extra, new DataCallbackBlackMemberResult() {
                public void onData(BlackMemberResult data) {
                    callback.onData(data);
                }
            }, new DataCallbackCommonResult() {
                public void onError(ResultCode response) {
                    callback.onError(response.toString(), response.passthroughError, response);
                }

                public void onSuccess() {
                    callback.onComplete();
                }
            });
        }

        /**
         * Forwards the BlackParam list and relays the member list the native side returns, without
         * filtering or copying it on the Java side.
         */
        public void listBlacklistByBlackParams(ArrayList<BlackParam> blackParam, HashMap<String, Object> extra, DataCallback<ArrayList<BlackMember>> callback) {
            this.native_listBlacklistByBlackParams(this.nativeRef, blackParam, extra, new DataCallbackBlackMemberList() {
                public void onData(ArrayList<BlackMember> data) {
                    callback.onData(data);
                }
            }, new DataCallbackCommonResult() {
                public void onError(ResultCode response) {
                    callback.onError(response.toString(), response.passthroughError, response);
                }

                public void onSuccess() {
                    callback.onComplete();
                }
            });
        }

        /**
         * Takes only extra. The payload arrives as a RelationVerifyConfig through its own adapter
         * type.
         */
        public void getRelationConfig(HashMap<String, Object> extra, DataCallback<RelationVerifyConfig> callback) {
            this.native_getRelationConfig(this.nativeRef, extra, new DataCallbackRelationVerifyConfig() {
                public void onData(RelationVerifyConfig data) {
                    callback.onData(data);
                }
            }, new DataCallbackCommonResult() {
                public void onError(ResultCode response) {
                    callback.onError(response.toString(), response.passthroughError, response);
                }

                public void onSuccess() {
                    callback.onComplete();
                }
            });
        }

        /**
         * Counterpart of getRelationConfig, but it takes two maps rather than a
         * RelationVerifyConfig and reports only a boxed Boolean.
         */
        public void setRelationConfig(HashMap<String, Object> extra, HashMap<String, Object> pushInfo, DataCallback<Boolean> callback) {
            this.native_setRelationConfig(this.nativeRef, extra, pushInfo, new DataCallbackBool() {
                public void onData(boolean data) {
                    callback.onData(data);
                }
            }, new DataCallbackCommonResult() {
                public void onError(ResultCode response) {
                    callback.onError(response.toString(), response.passthroughError, response);
                }

                public void onSuccess() {
                    callback.onComplete();
                }
            });
        }

        /**
         * Releases the native object at most once. The first call flips destroyed to true and
         * calls nativeDestroy; every later call, including the one from finalize, sees true and
         * does nothing.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                this.nativeDestroy(this.nativeRef);
            }

        }

        /**
         * Fallback for garbage collection: runs the same guarded release, then the superclass
         * finalizer. Because the release is guarded, a proxy already destroyed explicitly is not
         * released twice.
         */
        protected void finalize() throws Throwable {
            this._djinni_private_destroy();
            super.finalize();
        }

        /**
         * Frees the native object behind the handle. It is called only from
         * _djinni_private_destroy, under the destroyed guard.
         */
        private native void nativeDestroy(long nativeRef);

        /**
         * Each native_ declaration takes the handle first, then the public method's arguments,
         * then the data adapter and the result adapter. JNI binds native methods by class, name
         * and signature, so renaming one or changing its parameter list requires the matching
         * native symbol to change too.
         */
        private native void native_addListener(long nativeRef, RelationBizEvent observerSink);

        private native void native_removeListener(long nativeRef, RelationBizEvent observerSink);

        /**
         * Mirrors listRelation's parameters with nativeRef prepended. The single caller callback
         * is split into dataCallback and resultCallback.
         */
        private native void native_listRelation(long nativeRef, ArrayList<String> relationtypes, int timeout, HashMap<String, Object> extra, DataCallbackRelationList dataCallback, DataCallbackCommonResult resultCallback);

        private native void native_listRelationByCursor(long nativeRef, Relation current, ArrayList<String> relationtypes, int limit, int timeout, HashMap<String, Object> extra, DataCallbackRelationResult dataCallback, DataCallbackCommonResult resultCallback);

        private native void native_listRelationWithGroupParams(long nativeRef, ArrayList<RelationGroupParam> groupParams, HashMap<String, Object> extra, DataCallbackRelationList dataCallback, DataCallbackCommonResult resultCallback);

        private native void native_listRelationWithGroupParamsByCursor(long nativeRef, Relation current, ArrayList<RelationGroupParam> groupParams, int limit, HashMap<String, Object> extra, DataCallbackRelationResult dataCallback, DataCallbackCommonResult resultCallback);

        private native void native_listRelationsByRelationParams(long nativeRef, ArrayList<RelationParam> relationParam, int timeout, HashMap<String, Object> extra, DataCallbackRelationList dataCallback, DataCallbackCommonResult resultCallback);

        private native void native_addLocalRelations(long nativeRef, ArrayList<Relation> relations, HashMap<String, Object> extra, DataCallbackBool dataCallback, DataCallbackCommonResult resultCallback);

        private native void native_updateRelation(long nativeRef, ArrayList<RelationJVContent> relationJvContents, HashMap<String, Object> extra, DataCallbackRelationJVContentList dataCallback, DataCallbackCommonResult resultCallback);

        private native void native_deleteRelations(long nativeRef, ArrayList<Relation> relations, HashMap<String, Object> extra, DataCallbackBool dataCallback, DataCallbackCommonResult resultCallback);

        private native void native_deleteRelationByParams(long nativeRef, ArrayList<RelationParam> params, HashMap<String, Object> extra, DataCallbackBool dataCallback, DataCallbackCommonResult resultCallback);

        private native void native_searchRelation(long nativeRef, SearchRelationRule searchRule, HashMap<String, Object> extra, DataCallbackSearchRelationList dataCallback, DataCallbackCommonResult resultCallback);

        private native void native_searchRelationRemote(long nativeRef, String text, HashMap<String, Object> options, DataCallbackSearchRemoteItemList dataCallback, DataCallbackCommonResult resultCallback);

        private native void native_addRelation(long nativeRef, AddRelationParam relationParams, HashMap<String, Object> extra, DataCallbackBool dataCallback, DataCallbackCommonResult resultCallback);

        private native void native_listRelationVerifyByCursor(long nativeRef, RelationVerify current, ArrayList<VerifyDirection> verifyDirections, int limit, HashMap<String, Object> extra, DataCallbackRelationRelationVerifyResult dataCallback, DataCallbackCommonResult resultCallback);

        private native void native_handleRelationVerify(long nativeRef, ArrayList<RelationVerifyParam> relationVerifyParams, HandleVerifyType handleVerifyType, String opinion, HashMap<String, Object> extra, DataCallbackBool dataCallback, DataCallbackCommonResult resultCallback);

        private native void native_addBlacklist(long nativeRef, ArrayList<AddBlackParam> blackParam, HashMap<String, Object> extra, DataCallbackBool dataCallback, DataCallbackCommonResult resultCallback);

        private native void native_removeBlacklist(long nativeRef, ArrayList<BlackParam> blackParam, HashMap<String, Object> extra, DataCallbackBool dataCallback, DataCallbackCommonResult resultCallback);

        /**
         * The only native method whose data adapter carries a primitive int rather than an object
         * or boolean.
         */
        private native void native_getBlacklistCount(long nativeRef, ArrayList<BlackMode> blackModes, HashMap<String, Object> extra, DataCallbackInt dataCallback, DataCallbackCommonResult resultCallback);

        private native void native_listBlacklistByCursor(long nativeRef, BlackMember current, ArrayList<BlackMode> blackModes, int limit, HashMap<String, Object> extra, DataCallbackBlackMemberResult dataCallback, DataCallbackCommonResult resultCallback);

        private native void native_listBlacklistByBlackParams(long nativeRef, ArrayList<BlackParam> blackParam, HashMap<String, Object> extra, DataCallbackBlackMemberList dataCallback, DataCallbackCommonResult resultCallback);

        private native void native_getRelationConfig(long nativeRef, HashMap<String, Object> extra, DataCallbackRelationVerifyConfig dataCallback, DataCallbackCommonResult resultCallback);

        /**
         * The only native request method that takes two maps; extra comes before pushInfo.
         */
        private native void native_setRelationConfig(long nativeRef, HashMap<String, Object> extra, HashMap<String, Object> pushInfo, DataCallbackBool dataCallback, DataCallbackCommonResult resultCallback);
    }
}
