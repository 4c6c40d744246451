// Stand-in for the login SDK's LoginConstants (com.taobao.login4android.constants): the logout
// types a logout broadcast names in its "logoutType" extra.
package com.taobao.login4android.constants;

public class LoginConstants {

    public enum LogoutType {
        NORMAL_LOGOUT("logout"),
        CHANGE_ACCOUNT("changeAccount");

        private final String type;

        LogoutType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
