/*
 * Reads device and process statistics from Linux /proc and /sys text files and returns them as
 * numbers or strings. Every method is static and none keeps state between calls. Most readers open
 * their file, find a key line or split the first line, pull out the digits and parse them. On a
 * missing or unreadable file they log under TAG and return 0 or an empty string. The CPU rate
 * methods build on the tick readers: getSysCpuRate compares idle ticks with total ticks, and
 * getAppCpuRate samples total and per-process ticks twice around a short sleep and divides the two
 * deltas.
 */
package com.alibaba.wireless.logcenter;

import com.alibaba.wireless.core.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 采集日志系统和设备状态信息
 */
public class LogStatInfo
{
	private static final String TAG = "LogStatInfo";	
	
	/**
	 * 获取系统最大CPU频率
	 * 
	 * @return 系统最大CPU频率
	 */
	public static String getMaxCpuFreq() 
    {
		// The empty string is what callers get when the file is missing or the read fails.
		String result = "";
        try 
        {
			FileReader fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
			BufferedReader br = new BufferedReader(fr);
			// Only the first line is used, with surrounding whitespace trimmed off.
			String str = br.readLine().trim();
			return str;
		}
		catch (FileNotFoundException e)
		{
			Log.e(TAG, "FileNotFoundException");
			return result;
		}
		catch (IOException e)
		{
			Log.e(TAG, "IOException");
			return result;
		}

    }
	
	/**
	* 判断是否为整数
	* @param str传入的字符串
	* @return 是整数返回true,否则返回false
	*/
	public static boolean isNumeric(String str)
	{ 
		// The star allows zero digits, so an empty string matches and returns true, while "-1" or
		// "1.5" return false.
		Pattern pattern = Pattern.compile("[0-9]*");
	   	Matcher isNum = pattern.matcher(str);
	   	if(isNum.matches())
	   	{
	   		return true;
	   	} 
	   	else 
	   	{ 
	   		return false; 
	   	} 
	}
	
	/**
	 * 获取系统核数
	 * 
	 * @return 系统核数
	 */
	public static int getCpuNum()
	{
	 	// 列出 cpu 目录下的所有 cpu 设备
		File dir = new File("/sys/devices/system/cpu/");
		File[] files = dir.listFiles();
		
		int cpuCount = 0;		
		// Counts entries named "cpu" followed only by digits, so cpu0 and cpu7 count but names
		// such as cpufreq or cpuidle do not.
		for (int i = 0; i < files.length; ++i)
		{
			String fileName = files[i].getName();	
			if(fileName.startsWith("cpu"))
			{
				fileName = fileName.substring(3);
				// A bare "cpu" name leaves an empty suffix, which isNumeric would accept, so empty
				// suffixes are skipped here.
				if(fileName.length() > 0)
				{
					if(isNumeric(fileName))
					{	
						// A string of digits only parses to zero or more, so every name that
						// reaches this test passes it.
						if((Integer.parseInt(fileName) >= 0))
						{
							++cpuCount;
						}	
					}	
				}
			}		
		}
		return cpuCount;	
	}     

	
	/**
    * 获取系统RAM大小
    * 
	* @return 系统最大RAM
	*/
   public static int getTotalMemory()  
   {  
       String memInfoPath = "/proc/meminfo";// 系统内存信息文件  
       String line;  
       int memSize = 0;  
  
       try  
       {  
           FileReader localFileReader = new FileReader(memInfoPath);  
           BufferedReader localBufferedReader = new BufferedReader(  
                   localFileReader, 8192);  
           while ((line = localBufferedReader.readLine()) != null)  
           {  
               // Takes the first line starting with MemTotal, e.g. "MemTotal:  1024000 kB".
               // Stripping every non-digit leaves "1024000", which is returned in kB as
               // /proc/meminfo reports it.
               if (line.startsWith("MemTotal"))  
               {
            	   String regEx="[^0-9]";   
            	   Pattern p = Pattern.compile(regEx);      
            	   Matcher m = p.matcher(line.trim());  
            	   String destStr = "";
            	   // The loop copies only digit characters from a string that already holds
            	   // nothing but digits, so destStr ends up equal to m.replaceAll("").
            	   for (int i = 0; i < m.replaceAll("").trim().length(); i++)
            	   {
            		   if((m.replaceAll("").trim().charAt(i) >= '0') && (m.replaceAll("").trim().charAt(i) <= '9'))
            		   {
            			   destStr +=	m.replaceAll("").trim().charAt(i);  
            		   }
				   }
            	   memSize = Integer.parseInt(destStr);  
            	   break;  
               }  
           }  
       }  
       catch (FileNotFoundException e)
       {
    	   Log.e(TAG, "FileNotFoundException");
       }
       catch (IOException e)
       {
    	   Log.e(TAG, "IOException");
       }
       // Stays 0 when no MemTotal line is found or the file can't be read.
       return memSize;  
   }  
   
   /**
    * 获取系统可用内存大小
    * 
	* @return 系统可用内存大小
	*/
   public static long getSysFreeMemory()    
   {  
       int result = 0;
       
       try
       {
           FileReader fr = new FileReader("/proc/meminfo");
           BufferedReader br = new BufferedReader(fr, 8192);
           String line = null;
           while ((line = br.readLine()) != null)
           {
               // Uses the same digit extraction as getTotalMemory, on the MemFree line; the int
               // value is widened to the long return type.
               if (line.startsWith("MemFree"))
               {
                   String regEx="[^0-9]";   
            	   Pattern p = Pattern.compile(regEx);      
            	   Matcher m = p.matcher(line.trim());
            	   String destStr = "";
            	   for (int i = 0; i < m.replaceAll("").trim().length(); i++)
            	   {
            		   if((m.replaceAll("").trim().charAt(i) >= '0') && (m.replaceAll("").trim().charAt(i) <= '9'))
            		   {
            			   destStr +=	m.replaceAll("").trim().charAt(i);  
            		   }
				   }
            	   result = Integer.parseInt(destStr);  
                   break;
               }
           }
           br.close();
       }
       catch (FileNotFoundException e)
       {
    	   Log.e(TAG, "FileNotFoundException");
       }
       catch (IOException e)
       {
    	   Log.e(TAG, "IOException");
       }
       return result;  
   }  
   
   /**
    * 获取当前系统时间，例：2014-05-12 10:34:06 - 
    * 
	* @return 系统时间
	*/
   public static String getCurrentTime()
   {
	   // hh is the hour on a 12-hour clock (01 to 12), and no AM/PM field is printed.
	   SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
	   String date = sDateFormat.format(new Date()) + " - ";
	   return date;
   }
   
   /**
    * 计算系统CPU使用率
    * 
	* @return 系统CPU使用率
	*/
   public static double getSysCpuRate()
   {
	   // Each call gives the ratio of ticks counted since boot, not over an interval. For example,
	   // idle 800 and total 1000 give (1 - 0.8) * 100 * 100 = 2000 after the int cast, and 2000 /
	   // 100 = 20.0 percent; truncating before the divide keeps two decimals.
	   double cpuRate = (int)((1.0 - getCpuIdleTime() * 1.0 / getTotalCpuTime()) * 100.0 * 100.0) / 100.0;
	   return cpuRate;
   }
   
   /**
    * 计算当前进程CPU使用率
    * 
	* @return 当前进程CPU使用率
	*/
   public static double getAppCpuRate(int pid)
   {
	   float totalTime1, totalTime2;
	   float appTime1, appTime2;
	   double cpuRate;
	   
	   // First sample of system-wide and per-process ticks; the second sample after the sleep is
	   // compared with this one.
	   totalTime1 = getTotalCpuTime();
	   appTime1 = getAppCpuTime(pid);
	   try
	   {
		   // The 360 ms sleep is the sampling window. If the sleep is interrupted, the window is
		   // just shorter.
		   Thread.sleep(360);
	   }
	   catch (Exception e)
	   {
	    	Log.e(TAG, "sleep failed");
	   }
	   totalTime2 = getTotalCpuTime();
	   appTime2 = getAppCpuTime(pid);
	   
	   // pid's share of all ticks in the window, as a percent with two decimals. For example, an
	   // app delta of 9 and a total delta of 36 give 9 * 100 / 36 = 25.0; times 100 is 2500, and
	   // after the cast, / 100 gives 25.0.
	   cpuRate = (int)((appTime2 - appTime1) * 100.0f / (totalTime2 - totalTime1) * 100.0) / 100.0;
	   return cpuRate;
   }
   
   /**
    * 获取系统总CPU时间
    * 
	* @return 系统CPU时间
	*/
   public static long getTotalCpuTime()
   {
       String path = "/proc/stat";
       long totalCpuTime = 0;
       String[] cpuInfos = null;
       try
       {
           BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(
                   path)), 1000);
           // Only the first line is read, the aggregate "cpu" line that covers all cores.
           String load = reader.readLine();
           reader.close();
           // The aggregate line starts with "cpu" and two spaces, so a split on one space leaves
           // an empty token at index 1. The counters then run from index 2: user, nice, system,
           // idle, iowait, irq and softirq up to index 8.
           cpuInfos = load.split(" ");
           // Lines with fewer than nine tokens leave the total at 0.
           if(cpuInfos != null && cpuInfos.length >= 9)
           {
               totalCpuTime = Long.parseLong(cpuInfos[2])
                       + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])
                       + Long.parseLong(cpuInfos[5]) + Long.parseLong(cpuInfos[6])
                       + Long.parseLong(cpuInfos[7]) + Long.parseLong(cpuInfos[8]);
           }
       }
       catch (FileNotFoundException e)
       {
           e.printStackTrace();
           Log.e(TAG, "read /proc/stat FileNotFoundException");
       }
       catch (IOException e)
       {
           e.printStackTrace();
           Log.e(TAG, "read /proc/stat failed");
       }
       return totalCpuTime;
   }

   /**
    * 获取系统CPU空闲时间
    * 
	* @return 系统CPU空闲时间
	*/
  public static long getCpuIdleTime()
  {
      String path = "/proc/stat";
      long cpuIdleTime = 0;
      String[] cpuInfos = null;
      try
      {
          BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(
                  path)), 1000);
          String load = reader.readLine();
          reader.close();
          cpuInfos = load.split(" ");
          if(cpuInfos != null && cpuInfos.length >= 6)
          {
              // Index 5 is the idle counter under the same token layout as getTotalCpuTime, so
              // idle is one of the parts of that total.
              cpuIdleTime = Long.parseLong(cpuInfos[5]);
          }
      }
      catch (FileNotFoundException e)
      {
          e.printStackTrace();
          Log.e(TAG, "read /proc/stat FileNotFoundException");
      }
      catch (IOException e)
      {
          e.printStackTrace();
          Log.e(TAG, "read /proc/stat failed");
      }
      return cpuIdleTime;
  }
  
  /**
   * 获取当前进程CPU时间
   * 
   * @param pid 进程号
	* @return 当前进程CPU时间
	*/
  public static long getAppCpuTime(int pid)
  {
      String path = "/proc/"+pid+"/stat";
      long appCpuTime = 0;
      String[] cpuInfos = null;
      
      try
      {
          BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(
                  path)), 1000);
          String load = reader.readLine();
          reader.close();
          // Sums the tokens at indexes 14 to 17 of the single stat line, split on single spaces; a
          // line with fewer than 18 tokens gives 0.
          cpuInfos = load.split(" ");
          if(cpuInfos != null && cpuInfos.length >= 18)
          {
              appCpuTime = Long.parseLong(cpuInfos[14])
                      + Long.parseLong(cpuInfos[15]) + Long.parseLong(cpuInfos[16])
                      + Long.parseLong(cpuInfos[17]);
          }
      }
      catch (FileNotFoundException e)
      {
    	  Log.e(TAG, "read /proc/"+pid+"/stat failed FileNotFoundException");
      }
      catch (IOException e)
      {
    	  Log.e(TAG, "read /proc/"+pid+"/stat failed");
      }
      
      // Also 0 when no process with that pid exists, since its stat file is then missing.
      return appCpuTime;
  }
  
  /**
   * 获取进程占用的物理内存大小(VmRSS, KB)
   * 
   * @param pid 进程号
	* @return 进程占用的物理内存值
	*/
  public static int getAppUsedMem(int pid)  
  {  
      String FileName = "/proc/" + pid + "/status";// 进程状态信息文件  
      int memUsed = 0;  
      try  
      {  
          FileReader localFileReader = new FileReader(FileName);// 读取文件  
          BufferedReader localBufferedReader = new BufferedReader( 
                  localFileReader, 8192);  
          String str;  
          while ((str = localBufferedReader.readLine()) != null)  
          {  
              // A line such as "VmRSS:  20480 kB" is reduced to its digits, 20480, which is the
              // resident size in kB.
              if (str.startsWith("VmRSS"))   
              {  
                  String regEx="[^0-9]";   
           	      Pattern p = Pattern.compile(regEx);      
           	      Matcher m = p.matcher(str.trim()); 
           	      String destStr = "";
           	      for (int i = 0; i < m.replaceAll("").trim().length(); i++)
           	      {
           		      if((m.replaceAll("").trim().charAt(i) >= '0') && (m.replaceAll("").trim().charAt(i) <= '9'))
           		      {
           			     destStr += m.replaceAll("").trim().charAt(i);  
           		      }
				  }
           	      memUsed = Integer.parseInt(destStr);  
           	      
                  break;  
              }    
          }   
          localBufferedReader.close(); 
      } 
      catch (FileNotFoundException e)  
      {
          Log.e(TAG, "FileNotFoundException");  
      } 
      catch (IOException e)  
      {
    	  Log.e(TAG, "IOException");
      }  
      // 0 when there is no VmRSS line or the file can't be read.
      return memUsed;  
  }
  
  /**
   * Returns the calling process's own pid, the kind of value the per-process readers above take.
   */
  public static int getCurrentPid()
  {
	  return android.os.Process.myPid();
  }
}
