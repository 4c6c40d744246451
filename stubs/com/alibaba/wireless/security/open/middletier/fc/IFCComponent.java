// Stand-in for a security guard SDK component type (com.alibaba.wireless.security.open.middletier.fc); only
// named, never handed out.
package com.alibaba.wireless.security.open.middletier.fc;

public interface IFCComponent {
}
