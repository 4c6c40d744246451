// Stand-in for the V8 script engine's function handle (com.alipay.mobile.jsengine.v8); no script
// engine runs here, so nothing hands one in.
package com.alipay.mobile.jsengine.v8;

public class V8Function {
}
