// Stand-in for the login SDK's list of stored sessions (com.ali.user.mobile.rpc.login.model.SessionList).
package com.ali.user.mobile.rpc.login.model;

import java.util.List;

public class SessionList {
    public List<SessionModel> sessionModels;
}
