/*
 * Wraps the messaging SDK's relation and profile facades as a singleton for reading, searching,
 * adding, deleting and renaming contacts and for blacklist lookups. Each public method builds
 * RelationParam or BlackParam lists through the private helpers and sends them to a relation
 * facade picked by getService for either the given identity or the logged-in user. Friend lists
 * and searches both pass through onRelationData, which fetches profiles and turns them into
 * IMContactModel rows. Most results return through callbacks, but isFriend, isInBlackList and
 * updateRemarkNameForProfile block the caller on a latch for up to two seconds and return whatever
 * was collected by then.
 */
package com.alibaba.wireless.im.service.contact;

import android.util.ArrayMap;

import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.im.init.point.ProfileCustomerOpenSdkPoint;
import com.alibaba.wireless.im.service.event.RefreshContactEvent;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.application.common.ApmManager;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.RelationServiceFacade;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationBizEvent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.AddBlackParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.AddRelationParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.VerifyType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Holds no instance state; every call resolves its facade again, so a change of logged-in user is
 * picked up on the next call.
 */
public class ContactService {
    /**
     * Gets true only when a direct add succeeds; a verification request or any error gives false.
     */
    public interface AddContactCallBack {
        void onResult(boolean success);
    }

    /**
     * Gets null when there are no relations, the profile fetch fails or returns null, and
     * otherwise one model per returned profile.
     */
    public interface ContactCallBack {
        void onResult(List<IMContactModel> list);
    }

    public interface ContactRemarkNameCallBack {
        void onResult(String remarkName);
    }

    public interface RelationDataCallback {
        void onResult(boolean success);
    }

    public interface DeleteContactCallBack {
        void onResult(boolean success);
    }

    /**
     * The instance is created when this holder class is first loaded, which the JVM does once and
     * under lock, so getInstance needs no synchronization.
     */
    private static class StaticSingletonHolder {
        private static final ContactService instance = new ContactService();
    }

    public static ContactService getInstance() {
        return StaticSingletonHolder.instance;
    }

    private ContactService() {
    }

    /**
     * Reads only the local store (FORCE_LOCAL) for relations of biz type "-1", then hands them to
     * onRelationData; on error it only logs and the callback gets no call.
     */
    public void getAllFriendList(ContactCallBack contactCallBack) {
        List<String> bizTypeList = new ArrayList<>();
        bizTypeList.add("-1");
        getService().listAllRelations(bizTypeList, FetchStrategy.FORCE_LOCAL, new DataCallback<List<Relation>>() {
            @Override
            public void onData(List<Relation> data) {
                onRelationData(data,contactCallBack);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object filterData) {
                DLog.e("getAllFriendList","32203",errorMsg,"ContactService");
            }
        });
    }


    /**
     * Fills in remark names in place on both the given params and the matching profiles, and
     * blocks the caller until the lookup finishes or two seconds pass.
     */
    public void updateRemarkNameForProfile(List<ProfileParam> profileParamList, final Map<Target, Profile> profileMap) {
        List<RelationParam> relationParamList = new ArrayList<>();
        final Map<Target, ProfileParam> paramMap = new HashMap<>();
        // A param that already has a remarkName applies it to its profile straight away; only
        // params without one go into the relation query. For example, three params where one has
        // "Bob" set that profile's displayName to "Bob" and send a query for the other two.
        for (ProfileParam param : profileParamList) {
            String remarkName = (String) param.getExtInfo().get("remarkName");
            if (TextUtils.isEmpty(remarkName)) {
                relationParamList.add(getRelationParam(param.getTarget().getTargetType(), param.getTarget().getTargetId()));
            } else {
                Profile profile = profileMap.get(param.getTarget());
                if (profile != null) {
                    profile.setDisplayName(remarkName);
                }
            }
            // Every param is indexed by target, including those already resolved, so relations
            // returned later can find their param.
            paramMap.put(param.getTarget(), param);
        }

        // Nothing to look up, so the method returns without touching the SDK or waiting.
        if (relationParamList.size() == 0) {
            return;
        }

        // Released by onComplete or onError, whichever comes first; onData alone does not release
        // it.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        getService().listRelationsByRelationParams(relationParamList, FetchStrategy.FORCE_LOCAL, new DataCallback<List<Relation>>() {
            @Override
            public void onComplete() {
                countDownLatch.countDown();
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object filterData) {
                countDownLatch.countDown();
                DLog.e("updateRemarkNameForProfile","32204",errorMsg,"ContactService");
            }

            @Override
            public void onData(List<Relation> data) {
                // Writes the relation's remark name onto both the param's extInfo and the
                // profile's displayName, even when that remark name is empty.
                for (Relation relation : data) {
                    ProfileParam profileParam = paramMap.get(relation.relationParam.target);
                    if (profileParam != null) {
                        profileParam.setExtInfoValue("remarkName", relation.targetRemarkName);
                    }
                    Profile profile = profileMap.get(relation.relationParam.target);
                    if (profile != null) {
                        profile.setDisplayName(relation.targetRemarkName);
                    }
                }
            }
        });
        try {
            // If two seconds pass first, the method returns with whatever onData has applied so
            // far, and any later onData still changes the shared maps.
            countDownLatch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up one relation in the local store under the given identity, or under the current user
     * when identity is null or empty.
     */
    public void getRemarkName(String targetType, String targetId,String identity, final ContactRemarkNameCallBack callBack) {
        List<RelationParam> relationParamList = new ArrayList<>();
        relationParamList.add(getRelationParam(targetType, targetId));
        getService(identity).listRelationsByRelationParams(relationParamList, FetchStrategy.FORCE_LOCAL, new DataCallback<List<Relation>>() {
            @Override
            public void onData(List<Relation> data) {
                // Only the first relation's remark name is reported; an empty or null list gives
                // no callback at all.
                if (null != data && data.size() > 0) {
                    callBack.onResult(data.get(0).targetRemarkName);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object filterData) {
                // An error reports an empty string, so callers cannot tell a failed lookup from an
                // empty remark name.
                callBack.onResult("");
                DLog.e("getRemarkName","32204",errorMsg,"ContactService");
            }
        });
    }

    /**
     * Turns relations into profile requests, fetches the profiles (remote only when the local copy
     * is invalid), and maps each profile to an IMContactModel carrying group id, login id and sort
     * key.
     */
    private void onRelationData(List<Relation> data, final ContactCallBack contactCallBack) {
        if (!CollectionUtil.isEmpty(data)) {
            List<ProfileParam> tmpList = new ArrayList<>(data.size());
            // Maps a prefixed nick to the relation's group id so that profiles arriving later can
            // be matched back to their group.
            final ArrayMap<String, Long> groupMap = new ArrayMap<>();
            for (Relation relation : data) {
                ProfileParam profileParam = new ProfileParam(relation.relationParam.getTarget());
                profileParam.setBizType("-1");
                profileParam.setExtInfoValue("simpleSpell", relation.simpleSpell);
                profileParam.setExtInfoValue("remarkName", relation.targetRemarkName);

                String loginId = "";
                // Relations that carry a userNick get a login id made of a prefix chosen by target
                // type plus that nick: "cnalichn" for type "8", "cntaobao" for any other.
                String userioAccountName = (String) relation.getExtInfo().get("userNick");
                if (userioAccountName != null) {
                    String topIdentifierPre = "";
                    if (!relation.getRelationParam().target.getTargetType().equals("8")) {
                        topIdentifierPre = "cntaobao";
                    } else {
                        topIdentifierPre = "cnalichn";
                    }
                    loginId = topIdentifierPre + userioAccountName;
                    profileParam.setExtInfoValue("userNick", topIdentifierPre + userioAccountName);
                    groupMap.put(topIdentifierPre + userioAccountName, relation.getGroupId());
                } else {
                    // Every relation without a userNick is stored under the empty key, so each
                    // such relation overwrites the group id of the one before it.
                    String key = "";
                    groupMap.put(key, relation.getGroupId());
                }

                tmpList.add(profileParam);
            }

            // The profile service is taken for the current user (null identity), whatever identity
            // the relations came from.
            getProfileService(null).listProfile(tmpList, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Profile>>() {
                @Override
                public void onData(List<Profile> profiles) {
                    if (null != profiles) {
                        List<IMContactModel> contactModelList = new ArrayList<>();
                        for (Profile profile : profiles) {
                            IMContactModel contactModel = new IMContactModel();


                            contactModel.loginId = profile.getNick();
                            contactModel.userId = profile.getTarget().getTargetId();
                            contactModel.nickName = profile.getDisplayName();
                            contactModel.headPath = profile.getAvatarURL();

                            contactModel.firstChar = (String) profile.getExtInfo().get("simpleSpell");

                            // The group id is set only when the profile's nick equals a key built
                            // above; otherwise loginId is rebuilt from the display name with the
                            // same type-based prefix and no group id is set.
                            if (!TextUtils.isEmpty(contactModel.loginId) && groupMap.get(contactModel.loginId) != null) {
                                contactModel.setGroupId(groupMap.get(contactModel.loginId));
                            } else {
                                if ("8".equals(profile.getTarget().getTargetType())) {
                                    contactModel.loginId = "cnalichn" + profile.getDisplayName();
                                } else {
                                    contactModel.loginId = "cntaobao" + profile.getDisplayName();
                                }
                            }
                            contactModel.targetType = profile.getTarget().getTargetType();
                            String firstChart = contactModel.getFirstChar();
                            // Uppercase initials sort under their own letter; any other first
                            // character gets a "#" prefix. For example, "B" stays "B", while "z"
                            // or "3" become "#z" or "#3".
                            if ('A' <= firstChart.charAt(0) && firstChart.charAt(0) <= 'Z') {
                                contactModel.setItemSortKey(firstChart);
                            } else {
                                contactModel.setItemSortKey("#" + firstChart);
                            }
                            contactModelList.add(contactModel);
                        }
                        // All profiles are delivered together in a single callback once onData
                        // runs, in the order the profile service returned them.
                        contactCallBack.onResult(contactModelList);
                    } else {
                        contactCallBack.onResult(null);
                    }
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object filterData) {
                    contactCallBack.onResult(null);
                    DLog.e("listProfile","32205",errorMsg,"ContactService");
                }
            });


        } else {
            contactCallBack.onResult(null);
        }
    }

    /**
     * Checks under the current user; blocks like the three-argument form.
     */
    public boolean isFriend(String targetType, String targetId) {
        return isFriend(targetType, targetId, null);
    }

    /**
     * Treats any relation found in the local store as friendship, and blocks the calling thread
     * until the lookup ends or two seconds pass.
     */
    public boolean isFriend(String targetType, String targetId,String identity) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // A one-element array lets the anonymous callback write a result the enclosing method can
        // read after the latch.
        final Boolean[] ret = {false};
        RelationParam relationParam = getRelationParam(targetType, targetId);
        List<RelationParam> relationParamList = new ArrayList<>();
        relationParamList.add(relationParam);
        getService(identity).listRelationsByRelationParams(relationParamList, FetchStrategy.FORCE_LOCAL, new DataCallback<List<Relation>>() {
            @Override
            public void onData(List<Relation> data) {
                if (null != data && data.size() > 0) {
                    ret[0] = true;
                }
            }

            @Override
            public void onComplete() {
                countDownLatch.countDown();
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object filterData) {
                countDownLatch.countDown();
                DLog.e("isFriend","32204",errorMsg,"ContactService");
            }
        });
        try {
            countDownLatch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Gives false on error, on timeout, or when no relation exists.
        return ret[0];
    }

    /**
     * Updates the relation's remark name and its simple pinyin first, and only if that succeeds
     * rewrites the matching profile for every supported biz type, so contact lists and profile
     * display names stay consistent.
     */
    public void updateRemarkName(String targetType, String targetId, final String updateName, String identity, final DataCallback<Boolean> callback) {
        List<RelationParam> relationParamList = new ArrayList<>();
        final RelationParam relationParam = getRelationParam(targetType, targetId);
        HashMap<String, Object> dataMap = new HashMap<>();
        // The simple pinyin of the new name is stored as simpleSpell so that onRelationData can
        // later read it back as each contact's first character.
        final String spell = ConfigManager.getInstance().getPinYinAdapter().getSimplePinyin(updateName);
        dataMap.put("targetRemarkName", updateName);
        dataMap.put("simpleSpell", spell);
        relationParamList.add(relationParam);
        getService(identity).updateRelations(relationParamList, dataMap, new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean data) {
                // A false or null result stops here: no profile is updated and the caller's
                // callback is not invoked.
                if (data != null && data) {
                    List<ProfileUpdateData> profileUpdateDataList = new ArrayList<ProfileUpdateData>();
                    // One ProfileUpdateData per supported biz type, each carrying the new
                    // displayName plus an extInfo holding remarkName and simpleSpell.
                    for (String bizType : ProfileCustomerOpenSdkPoint.allSupportBizTypes()) {
                        final ProfileParam profileParam = new ProfileParam(relationParam.target);
                        profileParam.setBizType(bizType);
                        profileParam.setExtInfoValue("remarkName", updateName);
                        profileParam.setExtInfoValue("simpleSpell", spell);
                        Map<String, Object> updateDataMap = new HashMap<String, Object>();
                        updateDataMap.put("displayName", updateName);

                        updateDataMap.put("extInfo", profileParam.getExtInfo());

                        ProfileUpdateData profileUpdateData = new ProfileUpdateData();
                        profileUpdateData.data = updateDataMap;
                        profileUpdateData.profileParam = profileParam;
                        profileUpdateDataList.add(profileUpdateData);
                    }
                    getProfileService(identity).updateProfile(profileUpdateDataList, new DataCallback<List<ProfileUpdateData>>() {
                        @Override
                        public void onData(List<ProfileUpdateData> data) {
                        }

                        @Override
                        public void onComplete() {
                            // The caller hears of success only through onComplete of the profile
                            // update; a RefreshContactEvent is then posted on the default EventBus
                            // so listeners can reload contacts.
                            callback.onComplete();
                            EventBus.getDefault().post(new RefreshContactEvent());
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg, Object filterData) {
                            callback.onError(errorCode, errorMsg, filterData);
                            DLog.e("updateRemarkName：updateProfile","32206",errorMsg,"ContactService");
                        }
                    });
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object filterData) {
                DLog.e("updateRemarkName：updateRelations","32207",errorMsg,"ContactService");
            }
        });
    }

    /**
     * Adds a relation directly when there is no verify message, or sends a verification request
     * otherwise, and reports the outcome with a toast plus the callback.
     */
    public void addContact(final String targetType, final String userId, final String nickName, String verifyMessage, String identity, final AddContactCallBack callBack) {
        RelationParam relationParam = getRelationParam(targetType,userId);
        // An empty or null message selects DIRECT; any other text selects VERIFY and is sent along
        // with the request.
        VerifyType verifyType = TextUtils.isEmpty(verifyMessage) ? VerifyType.DIRECT : VerifyType.VERIFY;
        AddRelationParam addRelationParam = new AddRelationParam(relationParam, nickName, nickName,
                0L, verifyType, verifyMessage, null);
        getService(identity).addRelation(addRelationParam, new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean data) {
                // A VERIFY request always reports false, since only a sent request is confirmed,
                // not an added friend.
                if (verifyType == VerifyType.DIRECT) {
                    if (data) {
                        ToastUtil.showToast("添加好友成功");
                        // After a direct add the nickName becomes the remark name under the
                        // logged-in user's id, not the identity that was passed in; this runs
                        // alongside the caller's callback, which is not held back to wait for it.
                        ContactService.this.updateRemarkName(targetType, userId, nickName, AliMemberHelper.getService().getUserId(), new DataCallback<Boolean>() {
                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(String errorCode, String errorMsg, Object filterData) {
                                DLog.e("addContact：updateRemarkName","32207",errorMsg,"ContactService");
                            }

                            @Override
                            public void onData(Boolean data) {

                            }
                        });
                        callBack.onResult(true);
                    } else {
                        ToastUtil.showToast("添加好友失败");
                        callBack.onResult(false);
                    }
                } else {
                    ToastUtil.showToast("验证请求已经发送");
                    callBack.onResult(false);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object filterData) {
                DLog.e("addContact：addRelation","32208",errorMsg,"ContactService");
                // Only a ResultCode with errorCode 2 and errSubCode 1 is checked for passthrough
                // codes; every other error shows the generic failure toast.
                if (filterData instanceof ResultCode) {
                    ResultCode code = (ResultCode) filterData;
                    if (code.errorCode == 2 && code.errSubCode==1) {
                        // For passthrough code "8001" a toast asks for verification info and the
                        // add-friend page opens on the top activity, so the user can retry with a
                        // message.
                        if ("8001".equals(code.passthroughErrorCode)) {
                            ToastUtil.showToast("请填写验证信息");
                            // 到验证页
                            IMNavHelp.goToAddFriend(ApmManager.getTopActivity(), targetType, userId, nickName);
                        } else if ("8002".equals(code.passthroughErrorCode)) {
                            ToastUtil.showToast("对方禁止任何人添加好友");
                        } else {
                            ToastUtil.showToast("添加好友失败");
                        }
                    } else {
                        ToastUtil.showToast("添加好友失败");
                    }
                } else {
                    ToastUtil.showToast("添加好友失败");
                }
                // Every error branch ends by reporting false to the caller.
                callBack.onResult(false);
            }
        });
    }

    /**
     * Deletes the relation under the current user; success is taken from onComplete, not from the
     * Boolean passed to onData.
     */
    public void deleteContact(String targetType, String targetId,final DeleteContactCallBack deleteContactCallBack) {
        List<RelationParam> relationParamList = new ArrayList<>();
        relationParamList.add(getRelationParam(targetType,targetId));
        getService().deleteRelationsByParams(relationParamList, new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean data) {
            }

            @Override
            public void onComplete() {
                ToastUtil.showToast("删除好友成功");
                deleteContactCallBack.onResult(true);
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object filterData) {
                DLog.e("deleteContact：deleteRelationsByParams","32209",errorMsg,"ContactService");
                ToastUtil.showToast("删除好友失败");
                deleteContactCallBack.onResult(false);
            }
        });
    }

    /**
     * Searches contacts through the current user's relation facade and feeds any hits through
     * onRelationData; on error it only logs, and the callback gets no call.
     */
    public void searchContact(String searchStr, final ContactCallBack contactCallBack) {
        String owerId = AliMemberHelper.getService().getUserId();
        String identity = TaoIdentifierProvider.getIdentifier(owerId);
        getService().searchContact(searchStr, null, new DataCallback<List<Relation>>() {
            @Override
            public void onData(List<Relation> data) {
                onRelationData(data,contactCallBack);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object filterData) {
                DLog.e("searchContact：searchContact","32210",errorMsg,"ContactService");
            }
        });
    }

    /**
     * Same flow as searchContact but asks the remote search, so results can include users who are
     * not yet contacts.
     */
    public void searchUserProfile(String searchStr, final ContactCallBack contactCallBack) {
        getService().searchContactRemote(searchStr, new DataCallback<List<Relation>>() {
            @Override
            public void onData(List<Relation> data) {
                onRelationData(data,contactCallBack);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object filterData) {
                DLog.e("searchUserProfile：searchContactRemote","32211",errorMsg,"ContactService");
            }
        });
    }

    /**
     * Queries the blacklist for a person-to-person entry whose target is the current user's id
     * with type "8"; the result callbacks have empty bodies.
     */
    public void getBlackList() {
        Relation relation = new Relation();
        List<BlackParam> blackParams = new ArrayList<>();
        BlackParam param = new BlackParam();
        param.target = Target.obtain("8", AliMemberHelper.getService().getUserId());
        param.relationType = "10";
        param.mode = BlackMode.PERSON_TO_PERSON;
        blackParams.add(param);
        getService().listBlacklistByBlackParams(blackParams, new DataCallback<ArrayList<BlackMember>>() {
            @Override
            public void onData(ArrayList<BlackMember> data) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object filterData) {

            }
        });
    }

    /**
     * Passes the facade's Boolean straight to the callback; on error the callback is not called.
     */
    public void addBlackList(String targettype, String targetid, String identity, final RelationDataCallback callback) {
        List<AddBlackParam> addBlackParams = new ArrayList<>();
        addBlackParams.add(new AddBlackParam(getBlackListParam(targettype, targetid), null, null));
        getService(identity).addBlacklist(addBlackParams, new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean data) {
                callback.onResult(data);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object filterData) {

            }
        });
    }

    /**
     * Mirrors addBlackList using the same BlackParam shape, so entries added there can be matched
     * for removal here.
     */
    public void removeBlackList(String targettype, String targetid,String identity, final RelationDataCallback callback) {
        List<BlackParam> blackParams = new ArrayList<>();
        blackParams.add(getBlackListParam(targettype, targetid));
        getService(identity).removeBlacklist(blackParams, new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean data) {
                callback.onResult(data);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object filterData) {

            }
        });
    }

    /**
     * Blocks until the blacklist lookup ends or two seconds pass; true only when at least one
     * BlackMember came back.
     */
    public boolean isInBlackList(String targettype, String targetid,String identity) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final Boolean[] ret = {false};
        List<BlackParam> blackParams = new ArrayList<>();
        blackParams.add(getBlackListParam(targettype, targetid));
        getService(identity).listBlacklistByBlackParams(blackParams, new DataCallback<ArrayList<BlackMember>>() {
            @Override
            public void onData(ArrayList<BlackMember> data) {
                // The else branch resets to false, so the last onData call decides the result if
                // there are several.
                if (data != null&& data.size() > 0) {
                    ret[0] = true;
                } else{
                    ret[0] = false;
                }
            }

            @Override
            public void onComplete() {
                countDownLatch.countDown();
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object filterData) {
                countDownLatch.countDown();
            }
        });
        try {
            countDownLatch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return ret[0];
    }


    /**
     * Listeners go on the current user's relation facade; removeEventListener must reach the same
     * facade for removal to match.
     */
    public void addEventListener(RelationBizEvent relationBizEvent) {
        getService().addEventListener(relationBizEvent);
    }

    public void removeEventListener(RelationBizEvent relationBizEvent) {
        getService().removeEventListener(relationBizEvent);
    }

    private IRelationServiceFacade getService() {
        return getService(null);
    }

    /**
     * A null or empty identity falls back to the logged-in user's id; both branches turn the id
     * into an identifier before asking for the "im_bc" data service.
     */
    private IProfileServiceFacade getProfileService(String identity) {
        String owerId;
        String identifier;
        if (null != identity && !identity.isEmpty()) {
            owerId = identity;
            identifier = TaoIdentifierProvider.getIdentifier(owerId);
        } else {
            owerId = AliMemberHelper.getService().getUserId();
            identifier = TaoIdentifierProvider.getIdentifier(owerId);
        }
        return MsgSdkAPI.getInstance().getDataService(identifier, "im_bc").getProfileService();
    }

    private IRelationServiceFacade getService(String identity) {
        String owerId;
        String identifier;
        if (null != identity && !identity.isEmpty()) {
            owerId = identity;
            identifier = TaoIdentifierProvider.getIdentifier(owerId);
        } else {
            owerId = AliMemberHelper.getService().getUserId();
            identifier = TaoIdentifierProvider.getIdentifier(owerId);
        }
        // When no data service is registered for this identifier, a new RelationServiceFacade is
        // built for it, so every call in this class gets a facade object.
        if (MsgSdkAPI.getInstance().getDataService(identifier, "im_bc") != null) {
            return MsgSdkAPI.getInstance().getDataService(identifier, "im_bc").getRelationService();
        } else {
            return new RelationServiceFacade(identifier, "im_bc");
        }
    }

    /**
     * A null or empty target type defaults to "8"; every relation query here uses biz type "-1"
     * and "0" as the third RelationParam argument.
     */
    private RelationParam getRelationParam(String targetType, String targetId) {
        String tempType = "8";
        if (null != targetType && !targetType.isEmpty()) {
            tempType = targetType;
        }
        Target target = Target.obtain(tempType, targetId);
        RelationParam relationParam = new RelationParam(target, "-1", "0");
        return relationParam;
    }

    /**
     * Unlike getRelationParam, the target type is passed to Target.obtain with no default, and
     * every blacklist entry uses biz type "-1", relation type "10" and person-to-person mode.
     */
    private BlackParam getBlackListParam(String targettype, String targetid) {
        BlackParam param = new BlackParam();
        param.target = Target.obtain(targettype, targetid);
        param.bizType = "-1";
        param.relationType = "10";
        param.mode = BlackMode.PERSON_TO_PERSON;
        return param;
    }
}
