// Stand-in for the login SDK's LoginParam (com.ali.user.mobile.model): the state of a sign-in that a
// web page hands back, with its extra parameters.
package com.ali.user.mobile.model;

import java.io.Serializable;
import java.util.Map;

public class LoginParam implements Serializable {
    public Map<String, String> externParams;
}
