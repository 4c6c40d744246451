// Stand-in for the chat component library's input bar contract
// (com.taobao.message.chat.api.component.chatinput.InputContract): what features ask of the bar.
package com.taobao.message.chat.api.component.chatinput;

import android.view.View;

import com.taobao.message.chat.component.chatinput.ChatInputConfig;
import com.taobao.message.container.common.component.IComponentized;

public interface InputContract {

    interface IInput extends IComponentized<Object> {
        /** Puts the view in place of the text input, or the text input back for null. */
        void replaceEditInput(View view);

        /** Puts the view in the panel under the bar. */
        void replaceContent(View view);

        void showContent();

        void showSoftInput();

        void setInputText(String text);

        /** Shows the bar's items (input row and panel) as the config lists them. */
        void updateConfig(ChatInputConfig config);

        void cleanInputText();

        String getInputText();

        /** Whether the bar is in voice mode. */
        boolean isAudioMode();

        void requestFocus(boolean showSoftInput);

        void setInputTextHint(String hint);

        void setSelection(int index);
    }
}
