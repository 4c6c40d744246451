package com.alibaba.wireless.cybertron.snack.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Body of the app-push report reply; the app reads none of its fields.
 */
public class ReportAppPushData implements IMTOPDataObject {
}
