/*
 * Collects runtime diagnostics into a text file under the app's data directory. initLogCenter must
 * run first: it reads the package info, resolves the two file paths and registers a repeating
 * task. Every five minutes that task appends system CPU and memory, ping round-trip time, app CPU
 * and memory, and network traffic lines. Each write goes through writeFile, which trims the file
 * once it reaches 1 MiB and then appends a timestamped record. Other methods read the file back,
 * dump recent logcat warnings, or gather callback text through LogHelper.
 */
package com.alibaba.wireless.logcenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.TimeLooper;
import com.alibaba.wireless.util.NetWorkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogCenter {
	private static final String TAG = "LogCenter";
	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static LogCenter mLogCenter = null;

	private String mRtInfoPath = null;
	private String mSysInfoPath = null;

	private LogHelper mLogHelper;
	
	public static LogCenter getInstance()
	{
		if (mLogCenter == null)
			mLogCenter = new LogCenter();
		return mLogCenter;
	}

	private LogCenter()
	{
		Log.d(TAG, "LogCenter created");
	}
	
	/**
	 * Goes through getInstance rather than the enclosing instance, so it writes via the shared
	 * LogCenter.
	 */
	public class LogManagerTask implements Runnable
	{
		@Override
		public void run() 
		{
			LogCenter.getInstance().writeLogAtTime();
		}		
	}
	
	/**
	 * Five minutes in milliseconds (300,000), the repeat period for LogManagerTask.
	 */
	private static final int LOG_INTERVAL = 5 * 60 * 1000;
	private static final String LOG_MANAGER_LOOP_ACTION = "log.manager.loop.action";
	/**
	 * Trimming starts once the file is at least MaxLogSize (1 MiB) and cuts it back to roughly
	 * MinRtLogSize (512 KiB).
	 */
	private static final int MinRtLogSize = 512 * 1024;
	private static final int MaxLogSize = 1024 * 1024;
	
	public void initLogCenter(Context context)
	{
		// Must run before the path lookups, because getAppLogPath returns null while mPkgName is
		// unset.
		getAppInfo(context);
		mRtInfoPath = getRealtimeInfoPath(context);
		mSysInfoPath = getSysInfoPath(context);
		Log.d(TAG, "mRtInfoPath: " + mRtInfoPath);
		Log.d(TAG, "mSysInfoPath: " + mSysInfoPath);
		mLogHelper = LogHelper.create();

		TimeLooper.instance().registerTask(LOG_MANAGER_LOOP_ACTION, new LogManagerTask(), LOG_INTERVAL, true);
	}
	
	private String mPkgName = null;
	private int mVersionCode = -1;
	private String mVersionName = null;
	
	private String getAppInfo(Context context)
	{
		try {
			Context c = context.getApplicationContext();
			mPkgName = c.getPackageName();
			PackageManager packageManager = c.getPackageManager();			
			PackageInfo packageInfo = packageManager.getPackageInfo(mPkgName,0);
			mVersionName = packageInfo.versionName;
			mVersionCode = packageInfo.versionCode;
			return mPkgName + "   " + mVersionName + "  " + mVersionCode;
		} catch (Exception e) {
			Log.e(TAG, "get package info failed");
		}
		return null;
	}
	
	public void writeLogAtTime()
	{
		Log.d(TAG, "writeLogAtTime");
		// Each of the four writes goes through writeFile, so the file may be trimmed before any
		// record.
		String rt = mRtInfoPath;
		writeSysRtInfo(rt);
		writeNetRttInfo(rt);
		writeAppRtInfo(rt);
		writeNetMeter(rt);
	}

	private void writeNetMeter(String path)
	{
		int pid = LogStatInfo.getCurrentPid();
		String net = NetWorkUtils.getNetWork();		
		String info = "NetMeter(" + net + "): " + NetMeter.getNetMeter(pid, net) + "\n";
		writeFile(path, info.getBytes(), true);
	}
	
	public void writeSysRtInfo(String path)
	{
		boolean append = true;

		String info = "SysCpuRate: " + LogStatInfo.getSysCpuRate() + "%; ";
		// Free memory is reported in KB, so it is scaled by 1024 to bytes before formatting.
		info += "SysMemFree: " + NetMeter.bytes2StrMB(LogStatInfo.getSysFreeMemory() * 1024L) + "\n"; 
		writeFile(path, info.getBytes(), append);
	}
	
	public void writeAppRtInfo(String path)
	{
		boolean append = true;
		int pid = LogStatInfo.getCurrentPid();
		String info = "AppCpuRate: " + LogStatInfo.getAppCpuRate(pid) + "%; ";
		info += "AppMemUsed: " + NetMeter.bytes2StrMB(LogStatInfo.getAppUsedMem(pid) * 1024) +  "\n";
		writeFile(path, info.getBytes(), append);
	}

	public void writeNetRttInfo(String path)
	{
		String host = "www.market.example";
		String rtt = getNetRtt(host);
		// Null comes back only when the ping command fails to start or read. With no replies the
		// value is "0.0" and is still written.
		if (rtt != null) {
			String info = "Rtt from market.example: " + rtt + "\n";
			writeFile(path, info.getBytes(), true);
		}
	}

	public void delOldLog(String fn)
	{
		if (fn == null || fn.length() <= 0)
			return;
		
		File f = new File(fn);
		// length() is 0 for a missing file, so a missing file returns here untouched.
		long rtLogFileLen = f.length();
		Log.d(TAG, "rtLogFileLen: " + rtLogFileLen);
		if (rtLogFileLen < MaxLogSize)
			return;
		
		// Drop leading lines until the remaining length is below MinRtLogSize
		String newFileContext = "";
		FileReader fr;
		try {
			fr = new FileReader(fn);
			BufferedReader br = new BufferedReader(fr, 8192);			
			String line = null;
			while (true) {
				line = br.readLine();
				if (line == null)
					break;
				// Leading lines are skipped while the counter is at or above 512 KiB, each
				// subtracting its character count without the newline. E.g. a 1,100,000-byte file
				// drops lines until the counter falls below 524,288, then keeps every later line.
				if (rtLogFileLen >= MinRtLogSize) {
					rtLogFileLen -= line.length();
					continue;
				} 
				newFileContext += line + "\n";
			}
		} catch (FileNotFoundException e) {
			Log.e(TAG, "FileNotFoundException");
		} catch (IOException e) {
			Log.e(TAG, "IOException");
		}
		
		Log.d(TAG, "will writeFile " + newFileContext.length());
		// The kept text replaces the file, with a fresh timestamp prefixed by rawRriteFile. If
		// reading stopped on an exception, whatever was kept so far is written.
		rawRriteFile(fn, newFileContext.getBytes(), false);
	}
	
	public String getRealtimeInfoPath(Context context)
	{
		String path = getAppLogPath(context);
		if (path != null && path.length() > 0) {	
			path += "/rtinfo.txt";
		}
		return path;
	}
	
	public String getSysInfoPath(Context context)
	{
		String path = getAppLogPath(context);
		if (path != null && path.length() > 0) {	
			path += "/sysinfo.txt";
		}
		return path;
	}
	
	public String getAppLogPath(Context context)
	{
		if (mPkgName == null || mPkgName.length() <= 0)
			return null;
		String path = context.getFilesDir().getParent();
		File f = new File(path);
		if (!f.exists())
			f.mkdir();
		if (!f.isDirectory())
			return null;

		path += "/log";
		f = new File(path);
		if (f.exists())
			return path;
		if (f.mkdir())
			return path;
		return null;
	}
	
	public void rawRriteFile(String path, byte[] buffer, boolean append)
	{
		// An empty buffer writes nothing, not even the timestamp.
		int llen = buffer.length;
		if (llen <= 0)
			return;
		
		try {
			// The current time from LogStatInfo goes directly before the record bytes; no
			// separator is added here.
			byte[] lbuffer = LogStatInfo.getCurrentTime().getBytes();
			byte[] nbuffer = new byte[lbuffer.length + llen];
			System.arraycopy(lbuffer, 0, nbuffer, 0, lbuffer.length);
			System.arraycopy(buffer, 0, nbuffer, lbuffer.length, llen);
			FileOutputStream fileOutputStream = new FileOutputStream(path, append);
			fileOutputStream.write(nbuffer, 0, nbuffer.length);
			fileOutputStream.close();
		} catch (Exception e) {
			// Any failure, a null path included, is logged and swallowed, so callers never see an
			// exception.
			Log.w(TAG, "writeFile failed");
		}
	}

	public void writeFile(String path, byte[] buffer, boolean append)
	{
		// Trims first, so the new record lands in a file already below the size limit.
		delOldLog(path);
		rawRriteFile(path, buffer, append);
	}
	
	public String getNetRtt(String host)
	{
		return LogPing.Ping(host);
	}
	
	public String getLogcatMsg()
	{
		StringBuilder output = new StringBuilder();
		Process process;
		try {
			// -d dumps the current buffer and exits, *:W keeps warnings and above, and -v time
			// adds timestamps. On an IOException the lines read so far are returned.
			process = Runtime.getRuntime().exec("logcat -d *:W -v time");
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
	        while ((line = reader.readLine()) != null) {
	            output.append(line + "\n");
	        }
		} catch (IOException e) {
			Log.e(TAG, "readLine failed");
		}
		return output.toString();		
	}

	public void aliLog(String info)
	{
		// Needs initLogCenter to have set the path; otherwise the message is only logged as an
		// error.
		if (mRtInfoPath != null && info != null) {
			boolean append = true;
			writeFile(mRtInfoPath, info.getBytes(), append);
		} else {
			Log.e(TAG, "aliLog, parameter invalid");
		}
	}
	
	public String snapCurrentLogs()
	{
		// mLogHelper is set in initLogCenter, so this needs that call first.
		return mLogHelper.getCurrentLogs();
	}

	public String readFile(String fn)
	{
        if (fn == null)
            return null;
        File f = new File(fn);  
        // Returns null for a null, missing or directory path. An IOException mid-read returns the
        // lines read so far, each ending in "\n".
        if (!f.exists() || f.isDirectory())  
            return null;
        
        StringBuffer sb = new StringBuffer(); 
        try {  
            BufferedReader br = new BufferedReader(new FileReader(f));  
            String line = br.readLine();  
            while (line != null) {    
                sb.append(line + "\n");
                line = br.readLine();
            }
        } catch (IOException e) {  
                e.printStackTrace();  
        }
        return sb.toString();
    }

	public String getSysInfoData()
	{
		String info = "";
		// Does not read the sys info file; the path only signals that init ran. It then builds the
		// core count, max frequency in kHz and total memory in KB.
		if (mSysInfoPath != null && mSysInfoPath.length() > 0) {
			int ccpu = LogStatInfo.getCpuNum();
			String freq = LogStatInfo.getMaxCpuFreq();
			int tmem = LogStatInfo.getTotalMemory();
			info += "CPU core: " + ccpu + "\n";
			info += "CPU Freq: " + freq + " kHz\n";
			info += "Mem: " + tmem + " KB\n";
		}
		return info;
	}
	
	public String getRtInfoData()
	{
		return readFile(mRtInfoPath);
	}
}
