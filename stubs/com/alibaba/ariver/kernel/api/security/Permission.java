// Stand-in for the mini-app engine's permission type (com.alibaba.ariver.kernel.api.security). The engine itself is not rebuilt.
package com.alibaba.ariver.kernel.api.security;

public interface Permission {
}
