// Stand-in for the network SDK (anetwork.channel): the answer to a request.
package anetwork.channel;

public interface Response {

    int getStatusCode();

    byte[] getBytedata();

    /** the answer's headers by name; null when there was no answer */
    java.util.Map<String, java.util.List<String>> getConnHeadFields();
}
