// Stand-in for the legacy IM SDK's user context (com.alibaba.mobileim.utility): the signed-in
// IM user that screens are handed; the legacy IM never signs in here, so it holds nothing.
package com.alibaba.mobileim.utility;

import java.io.Serializable;

public class UserContext implements Serializable {
}
