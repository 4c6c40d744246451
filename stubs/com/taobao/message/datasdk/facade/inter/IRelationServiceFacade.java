// Stand-in for the message SDK's friend (relation) service of one account
// (com.taobao.message.datasdk.facade.inter.IRelationServiceFacade).
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationBizEvent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.AddBlackParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.AddRelationParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IRelationServiceFacade {
    void listAllRelations(List<String> bizTypes, FetchStrategy strategy, DataCallback<List<Relation>> callback);

    void listRelationsByRelationParams(List<RelationParam> params, FetchStrategy strategy, DataCallback<List<Relation>> callback);

    void updateRelations(List<RelationParam> params, Map<String, Object> data, DataCallback<Boolean> callback);

    void addRelation(AddRelationParam param, DataCallback<Boolean> callback);

    void deleteRelationsByParams(List<RelationParam> params, DataCallback<Boolean> callback);

    void searchContact(String keyword, Map<String, Object> extra, DataCallback<List<Relation>> callback);

    void searchContactRemote(String keyword, DataCallback<List<Relation>> callback);

    void listBlacklistByBlackParams(List<BlackParam> params, DataCallback<ArrayList<BlackMember>> callback);

    void addBlacklist(List<AddBlackParam> params, DataCallback<Boolean> callback);

    void removeBlacklist(List<BlackParam> params, DataCallback<Boolean> callback);

    void addEventListener(RelationBizEvent listener);

    void removeEventListener(RelationBizEvent listener);
}
