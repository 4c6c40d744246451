package com.taobao.message.chat.component.category;

/**
 * Traces how the conversation list's data arrives; the list registers one in the global container
 * and its model looks it up when it refreshes.
 */
public class DataRecevieStateTracer {
}
