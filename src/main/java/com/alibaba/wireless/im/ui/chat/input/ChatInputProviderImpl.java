/*
 * Supplies the items for the chat input bar and the extension panel. The constructor fills two
 * lists with defaults: voice, emotion and plus items for the input bar, and take photo, album and
 * position entries for the panel. The getters return these lists themselves, not copies, so items
 * added through addInputItem or addPanelItem show up in every later read and in the next onLoad
 * callback.
 */
package com.alibaba.wireless.im.ui.chat.input;

import com.alibaba.mro.R;
import com.taobao.message.chat.api.component.chat.IMessageFlowWithInputOpenComponent;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.chat.component.composeinput.config.ChatInputProvider;
import com.taobao.phenix.request.SchemeInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatInputProviderImpl implements ChatInputProvider {

    /**
     * Built once by getSendButtonRecoverItem and reused after that.
     */
    private ChatInputItemVO openChatInputItemVO = null;

    private List<ChatInputItemVO> inputTargetVO = new ArrayList<>();
    private List<ChatInputItemVO> panelTargetVO = new ArrayList<>();

    private IMessageFlowWithInputOpenComponent messageFlowWithInputOpenComponent;

    public ChatInputProviderImpl() {
        ChatInputItemVO voiceVO = new ChatInputItemVO(0,"voice", IChatInputView.ChatInputPosition.LEFT);
        // The voice item gets two different icons, while the emotion item below uses the same icon
        // twice.
        voiceVO.setIconUrl(SchemeInfo.wrapRes(R.drawable.alimp_chat_input_sound_light),
                SchemeInfo.wrapRes(R.drawable.alimp_chat_input_keyboard_light));
        inputTargetVO.add(voiceVO);
        ChatInputItemVO emotionVO = new ChatInputItemVO(0,"emotion",IChatInputView.ChatInputPosition.RIGHTIN);
        emotionVO.setIconUrl(SchemeInfo.wrapRes(R.drawable.alimp_chat_input_emoji_light),
                SchemeInfo.wrapRes(R.drawable.alimp_chat_input_emoji_light));
        inputTargetVO.add(emotionVO);
        inputTargetVO.add(getSendButtonRecoverItem());

        ChatInputItemVO takePhoto = getPanelItem("takephoto", "拍照", R.drawable.ali_chat_take_picture);
        ChatInputItemVO photoAlbum = getPanelItem("album", "相册", R.drawable.ali_chat_album);
        ChatInputItemVO position = getPanelItem("position", "位置", R.drawable.ali_chat_position);
        panelTargetVO.add(takePhoto);
        panelTargetVO.add(photoAlbum);
        panelTargetVO.add(position);

    }

    /**
     * Lazily builds the RIGHT-positioned plus item; synchronized so concurrent callers receive the
     * same instance.
     */
    private synchronized ChatInputItemVO getSendButtonRecoverItem(){
        if(null == openChatInputItemVO){
            openChatInputItemVO = new ChatInputItemVO(0,"plus",IChatInputView.ChatInputPosition.RIGHT);
            openChatInputItemVO.setIconUrl(SchemeInfo.wrapRes(R.drawable.alimp_chat_input_plus_normal),
                    SchemeInfo.wrapRes(R.drawable.alimp_chat_input_plus_selected));
        }
        return openChatInputItemVO;
    }

    public void setMessageFlowWithInputOpenComponent(IMessageFlowWithInputOpenComponent messageFlowWithInputOpenComponent) {
        this.messageFlowWithInputOpenComponent = messageFlowWithInputOpenComponent;
    }

    @Override
    public List<ChatInputItemVO> getChatInputItemList() {
        return inputTargetVO;
    }

    @Override
    public List<ChatInputItemVO> getChatExtendPanelItemList() {
        return panelTargetVO;
    }

    public void addInputItem(ChatInputItemVO item) {
        inputTargetVO.add(item);
    }

    public void addPanelItem(ChatInputItemVO item) {
        panelTargetVO.add(item);
    }

    /**
     * Inserts at the given index and shifts later items; an index beyond the list size throws
     * IndexOutOfBoundsException. With only the three defaults, index 3 appends at the end.
     */
    public void addPanelItem(int position, ChatInputItemVO item) {
        panelTargetVO.add(position, item);
    }

    /**
     * Returns a new PANEL item on each call, with the same icon for both states, the label as both
     * titles and a 30x30 size.
     */
    public static ChatInputItemVO getPanelItem(String actionStr, String label, int icon) {
        ChatInputItemVO vo = new ChatInputItemVO(0,actionStr, IChatInputView.ChatInputPosition.PANEL);
        vo.setIconUrl(SchemeInfo.wrapRes(icon), SchemeInfo.wrapRes(icon));
        vo.setTitle(label, label);
        vo.setSize(30, 30);
        return vo;
    }

    @Override
    public void getChatInputItemList(IChatInputProviderListener listener) {
        // Answers synchronously with the current live lists.
        listener.onLoad(getChatInputItemList(), getChatExtendPanelItemList());
    }
}
