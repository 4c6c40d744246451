package com.taobao.message.uibiz.chat.associateinput.model;

import java.util.List;

/** The questions the association input shows for a keyword. */
public class MPAssociationInputVO {
    public String keyword;
    public List<MPAssociationInput.Question> questions;
}
