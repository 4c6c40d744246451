package com.taobao.message.uibiz.chat.selfhelpmenu;

/**
 * The self-help menu's model: the account, data source and query key its menu is kept under; the
 * menu is asked for ahead (MPInputMenuManager) once the query key is known.
 */
public class MPInputMenuModel {
    private String identifier;
    private String identifierType;
    private String queryKey;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setIdentifierType(String identifierType) {
        this.identifierType = identifierType;
    }

    public void setQueryKey(String queryKey) {
        this.queryKey = queryKey;
        MPInputMenuManager.getInstance().preload(identifier, identifierType, queryKey);
    }
}
