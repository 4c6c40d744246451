/*
 * Runs the system ping command five times against a host and turns the reported reply times into
 * one round-trip figure in milliseconds.
 */
package com.alibaba.wireless.logcenter;

import com.alibaba.wireless.core.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogPing
{
	private static final String TAG = "LogPing";

	public static String Ping(String url)
    {
    	try {
	        BufferedReader reader = null;
	        String tmp = null;
	        double totalTime = 0;
	        
	        tmp = "ping -c 5 " + url;
	        Process p = Runtime.getRuntime().exec(tmp);
	        reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
	        String res = "" ;
	        while((tmp = reader.readLine()) != null) {
	        	int index1 = tmp.indexOf("time=");
	        	// Lines without "time=" are skipped. The text after it up to "ms" is parsed, e.g.
	        	// "time=23.4 ms" gives 23.4.
	        	if (index1 <= 0)
	        		continue;
	            res = tmp.substring(index1 + 5).split("ms")[0];
	            if (res.length() <= 0)
	            	continue;
	            double time = Double.parseDouble(res);
	            if (totalTime > 0) {
	            	// Each new sample is averaged with the running value, so later replies weigh
	            	// more: 10, 20, 30 give 10, 15, then 22.5.
	            	totalTime = (time + totalTime) / 2;
	            } else {
	            	totalTime = time;
	            }
	        }
	        // Truncates to two decimals, e.g. 12.345 becomes 1234 / 100.0 = 12.34; with no replies
	        // the result is "0.0".
	        return String.valueOf((int) (totalTime * 100) / 100.0 );
    	} catch ( IOException e ) {
    		Log.e(TAG, "ping failed, " + e);
    	}
        return null;
    }
}
