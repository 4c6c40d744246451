// Stand-in for the message SDK's relation change notice (com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationJVData).
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

public class NtyRelationJVData {
    public Relation relation;

    public NtyRelationJVData(Relation relation) {
        this.relation = relation;
    }
}
