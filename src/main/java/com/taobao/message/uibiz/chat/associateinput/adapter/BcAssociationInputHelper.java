package com.taobao.message.uibiz.chat.associateinput.adapter;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInput;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputVO;

/**
 * Handles a tap on a suggested question of the BC association input: the last question picked in
 * each conversation is kept.
 */
public class BcAssociationInputHelper {
    private static final String TAG = "BcAssociationInputHelper";
    private static final BcAssociationInputHelper INSTANCE = new BcAssociationInputHelper();

    private final java.util.Map<String, MPAssociationInput.Question> picked = new java.util.concurrent.ConcurrentHashMap<>();

    public static BcAssociationInputHelper getInstance() {
        return INSTANCE;
    }

    public void associationInputItemClick(String identifier, String dataSource, String conversationCode, int index, MPAssociationInputVO vo) {
        if (vo == null || vo.questions == null || index < 0 || index >= vo.questions.size()) {
            return;
        }
        MPAssociationInput.Question question = vo.questions.get(index);
        picked.put(identifier + "#" + dataSource + "#" + conversationCode, question);
        MessageLog.e(TAG, "association input picked " + question.getMsgId() + " in " + conversationCode);
    }
}
