// Stand-in for a security guard SDK component type (com.alibaba.wireless.security.open.middletier); only
// named, never handed out.
package com.alibaba.wireless.security.open.middletier;

public interface IUnifiedSecurityComponent {
}
