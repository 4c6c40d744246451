// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// its hardware-pay check dialog; no such device here.
package com.alipay.android.msp.framework.hardwarepay.old.dialog;

public class ValidateDialogProxy {
}
