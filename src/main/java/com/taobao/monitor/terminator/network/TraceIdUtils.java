/*
 * Builds trace id strings by joining five parts: an 8-digit hex address, the current epoch
 * milliseconds, a rolling 4-digit counter, the fixed flag 'e' and the process id in hex padded to
 * 4 digits. The address comes from a replaceable IpInterface; the default implementation caches
 * the first site-local address for five minutes. The counter is an AtomicInteger, so concurrent
 * callers get distinct sequence numbers. The pid is computed once, on first use, through the
 * Holder class.
 */
package com.taobao.monitor.terminator.network;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 生成traceId：ip + 时间戳 + 序号 + 标识位 + pid
 */
public class TraceIdUtils {

    /**
     * Shared by all callers; it is only incremented, never reset.
     */
    private static final AtomicInteger COUNT = new AtomicInteger();

    private static class Holder {
        /**
         * Resolved lazily the first time pid() runs, because the holder class is initialised only
         * then.
         */
        private static final String PID = Integer.toHexString(android.os.Process.myPid());
    }

    private static IpInterface ipInterface = new IpImpl();

    /**
     * 底层方案
     * 替换IP实现方案
     *
     * @param ipInterface
     */
    public static void setIpInterface(IpInterface ipInterface) {
        // A null replacement is ignored, so the default or last set implementation stays in place.
        if (ipInterface == null) {
            return;
        }
        TraceIdUtils.ipInterface = ipInterface;
    }

    public static String generate() {
        StringBuilder sb = new StringBuilder();
        return sb
                .append(ip())
                .append(traceId())
                .append(id())
                .append(biz())
                .append(pid())
                .toString();
    }

    private static String ip() {
        return ipInterface.ip();
    }

    private static String traceId() {
        return String.valueOf((System.currentTimeMillis()));
    }

    private static String id() {
        // Maps the counter into 1001..9000 while it is positive: count 1 gives 1002, 7999 gives
        // 9000 and 8000 wraps to 1001.
        return String.valueOf(COUNT.incrementAndGet() % 8000 + 1001);
    }

    private static char biz() {
        return 'e';
    }

    private static String pid() {
        // Pads but never truncates: a pid whose hex form is "4d2" becomes "04d2", while a 5-digit
        // hex pid is kept whole.
        return appendString(Holder.PID, 4);
    }

    private static String appendString(String source, int length) {
        for (int i = source.length(); i < length; i++) {
            source = '0' + source;
        }
        return source;
    }

    private static class IpImpl implements IpInterface {
        private long getIpTime = 0;
        private String ipString = null;

        @Override
        public String ip() {
            long now = System.currentTimeMillis();
            // Refreshes at most once per 300000 ms after a successful lookup; a failed lookup
            // leaves getIpTime unchanged, so the next call retries.
            if (now - getIpTime > 300000) {
                ipString = ip2IntString(getLocalIpAddr());
                if (ipString != null) {
                    getIpTime = now;
                }
            }

            // Covers a failed lookup, including a failed refresh, which overwrites a previously
            // cached address with the fixed fallback.
            if (ipString == null) {
                ipString = "7f000001";
            }

            return ipString;
        }

        /**
         * IP地址是32位整型，转成16进制字符串表示
         *
         * @param ip
         * @return
         */
        private String ip2IntString(byte[] ip) {
            //非法IP
            if (ip == null) {
                return null;
            }
            try {
                int x = 0;
                //ip abcd
                //x = a<<24+b<<16+c<<8+d
                for (int i = 0; i < ip.length; i++) {
                    // Masking with 0xFF stops a negative signed byte from sign-extending over the
                    // bits already shifted in; for four bytes the first byte ends up highest.
                    x = x << 8 | (ip[i] & 0xFF);
                }
                // Padding to 8 digits keeps leading zeros; for example, a first byte below 16
                // would otherwise yield only 7 hex digits.
                return appendString(Integer.toHexString(x), 8);
            } catch (Exception e) {
                // 收到了非法IP
                e.printStackTrace();
                // Returns a fixed 8-digit marker instead of null, so the caller keeps this value
                // rather than using its fallback.
                return appendString(Integer.toHexString(0x80000000), 8);
            }
        }

        /**
         * 获取当前设备的IP，只看第一个局域网地址
         *
         * @return
         */
        private byte[] getLocalIpAddr() {
            Enumeration<NetworkInterface> localEnum = null;
            try {
                localEnum = NetworkInterface.getNetworkInterfaces();
            } catch (SocketException e) {
                e.printStackTrace();
            }
            if (localEnum != null) {
                while (localEnum.hasMoreElements()) {
                    NetworkInterface localNetwork = localEnum.nextElement();
                    Enumeration<InetAddress> addrEnum = localNetwork.getInetAddresses();
                    while (addrEnum.hasMoreElements()) {
                        InetAddress address = addrEnum.nextElement();
                        // Only the first site-local address found decides the result; interfaces
                        // and addresses are scanned in enumeration order.
                        if (address != null && address.isSiteLocalAddress()) {
                            if (address.getHostAddress() != null && !"".equals(address.getHostAddress())) {
                                return address.getAddress();
                            }
                            return null;
                        }
                    }
                }
            }
            return null;
        }

    }

    public interface IpInterface {

        String ip();

    }

}
