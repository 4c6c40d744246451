// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// how a trade ended on the client.
package com.alipay.android.msp.framework.statisticsv2;

public class ClientEndCode {
    public static final int APPERROR_RPCPACKEAGE = 101;
    public static final int APPERROR_HTTPPACKEAGE = 102;
    public static final int APPERROR_RPCUNPACKEAGE = 103;
    public static final int APPERROR_HTTPUNPACKEAGE = 104;
    public static final int NETERROR_RPC = 201;
    public static final int NETERROR_HTTP = 202;
}
