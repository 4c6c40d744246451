// Stand-in for a security guard SDK component type (com.alibaba.wireless.security.open.avmp); only
// named, never handed out.
package com.alibaba.wireless.security.open.avmp;

public interface IAVMPGenericComponent {
}
