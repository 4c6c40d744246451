// Stand-in for the network SDK (anetwork.channel): the answer to a request.
package anetwork.channel;

public interface Response {

    int getStatusCode();

    byte[] getBytedata();
}
