// Stand-in for the network SDK (anetwork.channel): the HTTP client. No server can be
// reached from here, so every request ends in a network error (status -200, no body).
package anetwork.channel.degrade;

import android.content.Context;

import anetwork.channel.Request;
import anetwork.channel.Response;

public class DegradableNetwork {

    public static final int ERROR_NETWORK = -200;

    public DegradableNetwork(Context context) {
    }

    public Response syncSend(Request request, Object context) {
        return new Response() {
            @Override
            public int getStatusCode() {
                return ERROR_NETWORK;
            }

            @Override
            public byte[] getBytedata() {
                return null;
            }

            @Override
            public java.util.Map<String, java.util.List<String>> getConnHeadFields() {
                return null;
            }
        };
    }
}
