/*
 * Serves storage commands from page scripts, passed as positional strings: args[0] is the command,
 * args[1] the space and args[2] the key. The get, put, putWithCheck and remove commands each map
 * to the matching `Storage` call. A failed call yields a result with success false, a message and
 * error code 204. Null is returned for fewer than three args, for a put or putWithCheck missing
 * its required argument, or for an unparsable lifetime. An unknown command returns an empty result
 * object with no fields set.
 */
package com.alibaba.wireless.windvane.forwing.jsapi;

import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.core.AliWvContext;
import com.alibaba.wireless.windvane.forwing.storage.Storage;
import com.alibaba.wireless.windvane.forwing.storage.StorageImpl;

public class WingStorageHandler implements AliWvJsInterface
{

    private static final int ERRORCODE_STORAGE = 204;
    private Storage myStorage = null;

    @Override
    public AliWvJSNativeResult handler(AliWvContext ctx, String... args)
    {
        AliWvJSNativeResult ret = null;
        // A fresh `StorageImpl` is created on every call, so nothing held in this field carries
        // over between calls.
        myStorage = new StorageImpl();
        if (null != args && args.length >= 3)
        {
            ret = new AliWvJSNativeResult();
            String cmd = args[0];
            String strSpace = args[1];
            String strKey = args[2];

            if ("get".equals(cmd))
            {
                // A null value, e.g. a missing key, is reported as a failure rather than as empty
                // data.
                String value = myStorage.get(strSpace, strKey);
                if (null != value)
                {
                    ret.setSuccess(true);
                    ret.setData(value);
                }
                else
                {
                    ret.setSuccess(false);
                    ret.setMessage("Storage.get fail.");
                    ret.setErrorCode(ERRORCODE_STORAGE);
                }
            }
            else if ("put".equals(cmd))
            {
                // `put` needs the value in args[3]. A lifetime in args[4] is optional.
                if (args.length < 4 || null == args[3])
                {
                    return null;
                }
                String value = args[3];
                long lifeTime = 0;
                // A missing or empty lifetime stays 0. A non-numeric one such as "abc" makes the
                // whole call return null without storing anything.
                if (args.length > 4 && null != args[4] && args[4].length() > 0)
                {
                    try
                    {
                        lifeTime = Long.parseLong(args[4]);
                    }
                    catch (Exception e)
                    {
                        return null;
                    }
                }
                boolean flag = myStorage.put(strSpace, strKey, value, lifeTime);
                ret.setSuccess(flag);
                if (!flag)
                {
                    ret.setMessage("Storage.put fail.");
                    ret.setErrorCode(ERRORCODE_STORAGE);
                }
            }
            else if ("putWithCheck".equals(cmd))
            {
                // `putWithCheck` reads the value from args[3], the check string from args[4]
                // (required) and an optional lifetime from args[5]. A null args[3] is passed
                // through to storage.
                if (args.length < 5 || null == args[4])
                {
                    return null;
                }
                String value = args[3];
                String check = args[4];
                long lifeTime = 0;
                if (args.length > 5 && null != args[5] && args[5].length() > 0)
                {
                    try
                    {
                        lifeTime = Long.parseLong(args[5]);
                    }
                    catch (Exception e)
                    {
                        return null;
                    }
                }
                boolean flag = myStorage.putWithCheck(strSpace, strKey, value, check, lifeTime);
                ret.setSuccess(flag);
                if (!flag)
                {
                    ret.setMessage("Storage.putWithCheck fail.");
                    ret.setErrorCode(ERRORCODE_STORAGE);
                }
            }
            else if ("remove".equals(cmd))
            {
                boolean flag = myStorage.remove(strSpace, strKey);
                ret.setSuccess(flag);
                if (!flag)
                {
                    ret.setMessage("Storage.remove fail.");
                    ret.setErrorCode(ERRORCODE_STORAGE);
                }
            }
        }

        return ret;
    }

}
