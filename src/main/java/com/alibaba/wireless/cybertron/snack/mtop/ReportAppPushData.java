package com.alibaba.wireless.cybertron.snack.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The data of the app-push report's reply; the report is fire-and-forget, nothing in it is read.
 */
public class ReportAppPushData implements IMTOPDataObject {
}
