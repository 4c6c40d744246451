// Stand-in for the message SDK's business config entry
// (com.taobao.messagesdkwrapper.messagesdk.config.model.BizConfigInfo): one config's JSON text.
package com.taobao.messagesdkwrapper.messagesdk.config.model;

public class BizConfigInfo {
    private String data;

    public BizConfigInfo(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
