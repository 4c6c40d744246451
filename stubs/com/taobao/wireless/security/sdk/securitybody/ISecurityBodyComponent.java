// Stand-in for the security guard's device risk signature component
// (com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent). The security guard stand-in
// has no security image, so no such component is handed out.
package com.taobao.wireless.security.sdk.securitybody;

public interface ISecurityBodyComponent {
    String getSecurityBodyDataEx(String time, String appKey, int env);
}
