// Stand-in for the message container's injection result
// (com.taobao.message.container.annotation.model.InjectResult): one is emitted per injected field.
package com.taobao.message.container.annotation.model;

public class InjectResult {
}
