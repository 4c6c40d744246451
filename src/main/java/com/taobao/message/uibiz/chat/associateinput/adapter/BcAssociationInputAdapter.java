package com.taobao.message.uibiz.chat.associateinput.adapter;

import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.uibiz.chat.associateinput.MPAssociationInputService;

/** The BC association input service of an account and data source, for one chat group. */
public class BcAssociationInputAdapter implements MPAssociationInputService {
    private final String identifier;
    private final String identifierType;
    private final AbsComponentGroup component;

    public BcAssociationInputAdapter(String identifier, String identifierType, AbsComponentGroup component) {
        this.identifier = identifier;
        this.identifierType = identifierType;
        this.component = component;
    }
}
