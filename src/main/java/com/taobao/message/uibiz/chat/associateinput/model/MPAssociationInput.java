package com.taobao.message.uibiz.chat.associateinput.model;

/** The association input's answer: questions suggested for what is typed. */
public class MPAssociationInput {

    public static class Question {
        private long msgId;
        private String question;

        public long getMsgId() {
            return msgId;
        }

        public String getQuestion() {
            return question;
        }
    }
}
