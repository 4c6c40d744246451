// Stand-in for the login SDK's logout request (com.taobao.login4android.biz.logout.LogoutBusiness).
package com.taobao.login4android.biz.logout;

public class LogoutBusiness {
}
