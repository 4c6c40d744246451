// Stand-in for the message SDK's relation model (com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyBlackMemberJVData):
// a notice that blocked members changed; no member of it is read here.
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

public class NtyBlackMemberJVData {
}
