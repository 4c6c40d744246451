// Stand-in for the live SDK's LiveEndMessage (com.taobao.taolive.sdk.model.message): the notice
// that the live has ended.
package com.taobao.taolive.sdk.model.message;

public class LiveEndMessage {
}
