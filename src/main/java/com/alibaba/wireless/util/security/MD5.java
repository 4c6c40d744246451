package com.alibaba.wireless.util.security;

/**
 * The MD5 helpers under the name most callers import; the digests are those of
 * {@link com.alibaba.wireless.Util.MD5}.
 */
public class MD5 extends com.alibaba.wireless.Util.MD5 {
}
