// Stand-in for the login SDK's register agreement line (com.ali.user.mobile.register.ProtocolModel):
// its lead-in and the agreements it names, each with its address.
package com.ali.user.mobile.register;

import java.util.Map;

public class ProtocolModel {
    public String protocolTitle;
    public Map<String, String> protocolItems;
}
