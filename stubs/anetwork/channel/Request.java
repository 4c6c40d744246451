// Stand-in for the network SDK (anetwork.channel): a plain request to a URL.
package anetwork.channel;

public interface Request {

    String getUrlString();

    void setConnectTimeout(int timeout);

    void setReadTimeout(int timeout);
}
