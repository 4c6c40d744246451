/*
 * Reports the network bytes used since the previous call as a string like "1.50MB / 3s", reading a
 * process's /proc/<pid>/net/dev. The last call time and the last byte total of each interface live
 * in static fields shared by all callers, so a result depends on what earlier calls read.
 * getNetMeter picks the interface from its second argument, getNetFlow sums received and sent
 * bytes for it, and bytes2StrMB formats the change.
 */
package com.alibaba.wireless.logcenter;

import android.util.Log;

import com.alibaba.wireless.core.util.Global;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 抓取wifi和Mobile流量
 */
public class NetMeter
{
	private static final String TAG = "NetMeter";
    private static final String NET_WIFI = "wlan0";
    private static final String NET_MOBILE = "rmnet0"; 
    
    /**
     * Last wlan0 total read; 0 means no sample yet, so the next wifi call only stores a baseline
     * and reports 0.
     */
    private static long mWifiBytes = 0;
    private static long mMobileBytes = 0;
    /**
     * Time in ms of the previous getNetMeter call; 0 means there has been none.
     */
    private static long mLastTimestamp = 0;
    
    /**
     * 流量字节数目转换为字符串
     */
    public static String bytes2StrMB(long bytes)  
    {  
        DecimalFormat df = new DecimalFormat("#0.00");  
        // For example, 1572864 bytes / 1024 / 1024 = 1.5, formatted as "1.50MB": at least one
        // whole digit and exactly two decimals.
        double temp = bytes * 1.0f / 1024.0f / 1024.0f;  
        String str = df.format(temp) + "MB";  
        return str;  
    } 

    /**
     * 获取网络流量信息
     * 分别统计Wifi, Mobile流量, 注意只有在前一次请求之后才能统计流量
     * 第一次请求只是记录时间戳
     */
    public static String getNetMeter(int pid, String actvicityName)
    {
    	long currentBytes = 0;
    	long temp = 0;
    	
    	long currentTimestamp = System.currentTimeMillis();
    	long incrementTimestamp = 0;
    	
    	// 第一次请求只是记录
        if(0 == mLastTimestamp)  
        {  
        	mLastTimestamp = currentTimestamp;  
        }
        else
        {
        	// Milliseconds since the previous call of any kind; the integer division below turns
        	// 2500 ms into "2s".
        	incrementTimestamp = currentTimestamp - mLastTimestamp;
        	mLastTimestamp = currentTimestamp;
        }
        
        // 如果进入某个界面(比如主界面)之后, 本地没有wifi或者外网Mobile, 流量为0
        if (actvicityName.equals("wifi")) 
        {
        	currentBytes = getNetFlow(pid, NET_WIFI);
            if(0 == mWifiBytes)  
            {  
                mWifiBytes = currentBytes; 
                
                return bytes2StrMB(temp) + " / " + incrementTimestamp/1000 + "s"; 
            }  
            // Change since the last wifi sample, e.g. 5000000 then 6048576 gives 1048576 bytes,
            // shown as "1.00MB".
            temp = currentBytes - mWifiBytes;
            mWifiBytes = currentBytes;
        } 
        else if (actvicityName.equals("none")) 
        {
            // For "none" no counter is read or updated, so the report is 0.00MB over the elapsed
            // time.
            return bytes2StrMB(temp) + " / " + incrementTimestamp/1000 + "s";
		} 
        else 
        {
        	// Any value other than "wifi" or "none" reads the mobile interface.
        	currentBytes = getNetFlow(pid, NET_MOBILE);
            if(0 == mMobileBytes)  
            {  
                mMobileBytes = currentBytes; 
                
                // 只记录网络流量，不纳入统计
                return bytes2StrMB(temp) + " / " + incrementTimestamp/1000 + "s";  
            }  
            temp = currentBytes - mMobileBytes;
            mMobileBytes = currentBytes;
		}

        return bytes2StrMB(temp) + " / " + incrementTimestamp/1000 + "s";  
    }
    
    /** 
     * 获取本地某个网卡的流量 
     * 
     * @param ifaceName 网卡名称，wlan0：wifi;rmnet0：移动网络上网
     */  
    public static long getNetFlow(int pid, String ifaceName)  
    {  
    	String path = "/proc/" + pid + "/net/dev";  
    	long flow = 0;
    	
        // Accepts only a pid of 0 or more and one of the two known interface names; anything else
        // returns 0 without opening the file.
        if(pid < 0 || ifaceName == null || (!ifaceName.equals("wlan0") && !ifaceName.equals("rmnet0")))
        {
        	if(Global.isDebug())
        	{
				Log.e(TAG, "parameter invalid");
			}
        	return 0;
        }
        
        FileReader fr;  
        try  
        {  
            fr = new FileReader(path);  
        }  
        catch (FileNotFoundException e)  
        {  
            if(Global.isDebug())
            {
            	Log.w(TAG, "FileNotFoundException, " + path);
            }
        	  
            return -1;  
        }  
        
        BufferedReader br = new BufferedReader(fr, 500);  
        try  
        {  
            String line = null;  
            while ((line = br.readLine()) != null)  
            {  
                line = line.trim();  
                // Only the first line that starts with the interface name counts. Its flow is both
                // directions added, e.g. 1000 received plus 500 sent gives 1500.
                if (line.startsWith(ifaceName))  
                {  
                    String[] tokens = line.split("\\s+");  
                    
                    //tokens[0] 接口名， tokens[1] 接收流量字节数， tokens[9] 发送流量字节数
                    flow = Long.valueOf(tokens[1]) + Long.valueOf(tokens[9]);   
                    break;
                }  
            }  
        }  
        catch (NumberFormatException e)  
        {  
            // If a field is not a number, flow stays at 0.
            e.printStackTrace();  
        }  
        catch (IOException e)  
        {  
            e.printStackTrace();  
        }  
        
        // Both catches above fall through to here, so the reader is closed whether or not the scan
        // failed.
        try
        {
			br.close();
		} 
        catch (IOException e) 
        {
			e.printStackTrace();
		} 
  
        return flow;  
    }  
}
