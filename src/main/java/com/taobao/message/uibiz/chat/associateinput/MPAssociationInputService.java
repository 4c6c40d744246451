package com.taobao.message.uibiz.chat.associateinput;

/** The association input (questions suggested while typing) service of a business line. */
public interface MPAssociationInputService {
}
