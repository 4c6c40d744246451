// Stand-in for the login SDK's stored session (com.ali.user.mobile.rpc.login.model.SessionModel):
// one signed-in account, with the extras the app's login service added to it.
package com.ali.user.mobile.rpc.login.model;

import java.util.Map;

public class SessionModel {
    public String userId;
    public String nick;
    public String email;
    public Map<String, String> loginServiceExt;
}
