package com.alibaba.wireless.windvane.net;

/**
 * The WindVane side's name for the app's HTTPS client: the same connection set-up, methods and
 * request calls as {@link com.alibaba.wireless.net.https.Https}.
 */
public class Https extends com.alibaba.wireless.net.https.Https {
}
