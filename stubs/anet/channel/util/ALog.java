// Stand-in for the network SDK's log (anet.channel.util.ALog): the log interface an app implements
// to take the SDK's log lines.
package anet.channel.util;

public class ALog {

    public interface ILog {
        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void w(String tag, String msg, Throwable throwable);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable throwable);

        boolean isValid();

        boolean isPrintLog(int level);

        void setLogLevel(int level);
    }
}
