// Stand-in for the message SDK's relation service (com.taobao.message.datasdk.facade.inter.impl.RelationServiceFacade):
// one account's friends, blacklist and friend groups, kept in memory. There is no IM server: a
// friend is added only directly (a verify request has no one to reach), and remote search fails
// with a network error.
package com.taobao.message.datasdk.facade.inter.impl;

import android.text.TextUtils;

import com.taobao.message.datasdk.facade.inter.IRelationGroupServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationBizEvent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.AddBlackParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.AddRelationParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroup;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroupParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.VerifyType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RelationServiceFacade implements IRelationServiceFacade, IRelationGroupServiceFacade {
    private final String mIdentifier;
    private final String mType;
    private final Map<RelationParam, Relation> mRelations = new LinkedHashMap<>();
    private final List<BlackMember> mBlacklist = new ArrayList<>();
    private final List<RelationGroup> mGroups = new ArrayList<>();
    private final List<RelationBizEvent> mListeners = new CopyOnWriteArrayList<>();

    public RelationServiceFacade(String identifier, String type) {
        mIdentifier = identifier;
        mType = type;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public String getType() {
        return mType;
    }

    /** Files a friend group, as the server would after the user made it. */
    public synchronized void addRelationGroup(RelationGroup group) {
        mGroups.add(group);
    }

    @Override
    public void listAllRelations(List<String> bizTypes, FetchStrategy strategy, DataCallback<List<Relation>> callback) {
        List<Relation> list = new ArrayList<>();
        synchronized (this) {
            for (Relation relation : mRelations.values()) {
                if (bizTypes == null || bizTypes.contains(relation.relationParam.bizType)) {
                    list.add(relation);
                }
            }
        }
        deliver(callback, list);
    }

    @Override
    public void listRelationsByRelationParams(List<RelationParam> params, FetchStrategy strategy, DataCallback<List<Relation>> callback) {
        List<Relation> list = new ArrayList<>();
        synchronized (this) {
            for (RelationParam param : params) {
                Relation relation = mRelations.get(param);
                if (relation != null) {
                    list.add(relation);
                }
            }
        }
        deliver(callback, list);
    }

    @Override
    public void updateRelations(List<RelationParam> params, Map<String, Object> data, DataCallback<Boolean> callback) {
        ArrayList<NtyRelationJVData> changed = new ArrayList<>();
        synchronized (this) {
            for (RelationParam param : params) {
                Relation relation = mRelations.get(param);
                if (relation == null) {
                    continue;
                }
                if (data.containsKey("targetRemarkName")) {
                    relation.targetRemarkName = (String) data.get("targetRemarkName");
                }
                if (data.containsKey("simpleSpell")) {
                    relation.simpleSpell = (String) data.get("simpleSpell");
                }
                changed.add(new NtyRelationJVData(relation));
            }
        }
        notifyUpdate(changed);
        deliver(callback, !changed.isEmpty());
    }

    @Override
    public void addRelation(AddRelationParam param, DataCallback<Boolean> callback) {
        if (param.verifyType != VerifyType.DIRECT) {
            ResultCode code = new ResultCode(1, "no IM server to send the request to");
            callback.onError(String.valueOf(code.errorCode), code.reason, code);
            return;
        }
        Relation relation = new Relation();
        relation.relationParam = param.relationParam;
        relation.targetRemarkName = param.remarkName;
        relation.groupId = param.groupId;
        if (param.extInfo != null) {
            relation.extInfo.putAll(param.extInfo);
        }
        if (param.nick != null && !relation.extInfo.containsKey("userNick")) {
            relation.extInfo.put("userNick", param.nick);
        }
        synchronized (this) {
            mRelations.put(param.relationParam, relation);
        }
        ArrayList<NtyRelationJVData> changed = new ArrayList<>();
        changed.add(new NtyRelationJVData(relation));
        notifyUpdate(changed);
        deliver(callback, Boolean.TRUE);
    }

    @Override
    public void deleteRelationsByParams(List<RelationParam> params, DataCallback<Boolean> callback) {
        boolean removed = false;
        synchronized (this) {
            for (RelationParam param : params) {
                removed |= mRelations.remove(param) != null;
            }
        }
        deliver(callback, removed);
    }

    /** Matches the remark name, its spelling, the nick or the id. */
    @Override
    public void searchContact(String keyword, Map<String, Object> extra, DataCallback<List<Relation>> callback) {
        List<Relation> list = new ArrayList<>();
        synchronized (this) {
            for (Relation relation : mRelations.values()) {
                Object nick = relation.extInfo.get("userNick");
                if (contains(relation.targetRemarkName, keyword) || contains(relation.simpleSpell, keyword)
                        || contains(nick == null ? null : nick.toString(), keyword)
                        || contains(relation.relationParam.target == null ? null : relation.relationParam.target.getTargetId(), keyword)) {
                    list.add(relation);
                }
            }
        }
        deliver(callback, list);
    }

    @Override
    public void searchContactRemote(String keyword, DataCallback<List<Relation>> callback) {
        callback.onError("-1", "network error", null);
    }

    @Override
    public void listBlacklistByBlackParams(List<BlackParam> params, DataCallback<ArrayList<BlackMember>> callback) {
        ArrayList<BlackMember> list = new ArrayList<>();
        synchronized (this) {
            for (BlackMember member : mBlacklist) {
                for (BlackParam param : params) {
                    if (param.target == null || param.target.equals(member.blackParam.target)) {
                        list.add(member);
                        break;
                    }
                }
            }
        }
        deliver(callback, list);
    }

    @Override
    public void addBlacklist(List<AddBlackParam> params, DataCallback<Boolean> callback) {
        synchronized (this) {
            for (AddBlackParam param : params) {
                mBlacklist.add(new BlackMember(param.blackParam, param.nick));
            }
        }
        deliver(callback, Boolean.TRUE);
    }

    @Override
    public void removeBlacklist(List<BlackParam> params, DataCallback<Boolean> callback) {
        boolean removed = false;
        synchronized (this) {
            for (BlackParam param : params) {
                for (int i = mBlacklist.size() - 1; i >= 0; i--) {
                    if (param.target != null && param.target.equals(mBlacklist.get(i).blackParam.target)) {
                        mBlacklist.remove(i);
                        removed = true;
                    }
                }
            }
        }
        deliver(callback, removed);
    }

    @Override
    public void addEventListener(RelationBizEvent listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeEventListener(RelationBizEvent listener) {
        mListeners.remove(listener);
    }

    @Override
    public void listSubRelationGroups(RelationGroupParam parent, DataCallback<List<RelationGroup>> callback) {
        List<RelationGroup> list = new ArrayList<>();
        synchronized (this) {
            for (RelationGroup group : mGroups) {
                if (group.parentGroupId == parent.groupId) {
                    list.add(group);
                }
            }
        }
        deliver(callback, list);
    }

    @Override
    public void listSubRelationGroupsRecursive(RelationGroupParam parent, DataCallback<List<RelationGroup>> callback) {
        List<RelationGroup> list = new ArrayList<>();
        synchronized (this) {
            collect(parent.groupId, list);
        }
        deliver(callback, list);
    }

    private void collect(long parentId, List<RelationGroup> out) {
        for (RelationGroup group : mGroups) {
            if (group.parentGroupId == parentId && group.relationGroupParam.groupId != parentId) {
                out.add(group);
                collect(group.relationGroupParam.groupId, out);
            }
        }
    }

    private void notifyUpdate(ArrayList<NtyRelationJVData> changed) {
        if (changed.isEmpty()) {
            return;
        }
        for (RelationBizEvent listener : mListeners) {
            listener.onRelationUpdate(changed);
        }
    }

    private static boolean contains(String text, String keyword) {
        return !TextUtils.isEmpty(text) && !TextUtils.isEmpty(keyword) && text.contains(keyword);
    }

    private static <T> void deliver(DataCallback<T> callback, T data) {
        if (callback != null) {
            callback.onData(data);
            callback.onComplete();
        }
    }
}
