/*
 * Reports the device's connection through four independent lookups, each with its own source and
 * labels. getNetworkType returns the active network's numeric type or -9, and getNetWork maps
 * lowercased type and subtype names to the NetWork labels. getNetConnType checks Wi-Fi and then
 * mobile by fixed type, and getNetType maps numeric type and subtype codes to the NET_TYPE
 * strings. Only getNetWork uses the application from AppBaseUtil; the others use the Context they
 * are given.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;

public class NetWorkUtils {
    /**
     * Labels returned by getNetType; "net" stands for a mobile network of an unlisted subtype.
     */
    public static final String NET_TYPE_WIFI = "wifi";
    public static final String NET_TYPE_3G = "3g";
    public static final String NET_TYPE_2G = "2g";
    public static final String NET_TYPE_OTHER = "net";

    /**
     * Labels returned by getNetWork.
     */
    public interface NetWork {
		String TYPE_NONE = "none";
		String TYPE_WIFI = "wifi";
		String TYPE_2G = "2g";
        String TYPE_3G = "3g";
        String TYPE_4G = "4g";
        String TYPE_5G = "5g";
    }
    /**
     * Lowercase names compared with NetworkInfo subtype names after those are lowercased.
     */
    private static final String FDD = "fdd";
    private static final String TD = "td";
    private static final String NR = "nr";
    private static final String EDGE = "edge";
    private static final String GPRS = "gprs";
    private static final String LTE = "lte";
    private static final String ONEXRTT = "1xrtt";
    private static final String UMTS = "umts";
    private static final String HSDPA = "hsdpa";
	private static final String HSPA = "hspa";
	private static final String HSUPA = "hsupa";
	private static final String GSM = "gsm";
	private static final String MOBILE="mobile";
	private static final String WIFI = "wifi";
	public static final String NONE = "none";
    private static final String HSPA_PLUS = "hspa+";
    private static final String CDMA = "cdma";
    private static final String EVDO0 = "evdo0";
    private static final String EVDOA = "evdoa";
    private static final String EVDOB = "evdob";
    private static final String UMB = "umb";
    private static final String EHRPD = "ehrpd";

    /**
     * 网络可用性
     */
    public static boolean isAvailable(Context context) {
        // Connected network types are non-negative, so only the -9 fallback counts as unavailable.
        return (getNetworkType(context) >= 0);
    }

    /**
     * 网络类型
     * <ConnectivityManager.TYPE_MOBILE & ConnectivityManager.TYPE_WIFI...>
     */
    public static int getNetworkType( Context context ) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = null;
            try {
                // A failing query is treated as no network.
                networkInfo = cm.getActiveNetworkInfo();
            } catch ( Exception ignored ) {
            }
            // The network must report connected and be in the CONNECTED state; otherwise the
            // result falls through to -9.
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED)
                return networkInfo.getType();
        }
        return -9;
    }

    /**
     *  get network types
     *wifi
     *1、2g
     *2、3g
     *3、4g
     *4、5g
     *5、none 
     */
    public static String getNetWork(){
  	  
  	  Context context=AppBaseUtil.getApplication();
  	  ConnectivityManager cm=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
  	  NetworkInfo networkInfo=null;
  	  try{
  		  networkInfo=cm.getActiveNetworkInfo();
  	  }catch(Exception e){
  	  }
  	  if(networkInfo!=null){
  		  String type=networkInfo.getTypeName();
  		  if(TextUtils.isEmpty(type)){
  			  return NetWork.TYPE_NONE ;
  		  }
  		  // Lowercasing lets names such as WIFI or MOBILE match; any other type name ends at none.
  		  type=type.toLowerCase();
  		  if(type.equals(WIFI)){
  			  return NetWork.TYPE_WIFI ;
  		  }else if(type.equals(MOBILE)){
  			  String subtype=networkInfo.getSubtypeName();
  			  // e.g. subtype LTE becomes lte and maps to 4g.
  			  return getMoblieType(subtype.toLowerCase());
  		  }
  	  }
  	  return NetWork.TYPE_NONE ;

    }

    /**
     * Only CDMA matches by prefix, so any subtype name starting with cdma counts as 3g; hspa+ does
     * not equal hspa here and is caught by has4g instead.
     */
    private static boolean has3g(String type) {
        return type.startsWith(CDMA)
                || type.equals(UMTS)
                || type.equals(ONEXRTT)
                || type.equals(EHRPD)
                || type.equals(EVDO0)
                || type.equals(EVDOA)
                || type.equals(EVDOB)
                || type.equals(HSUPA)
                || type.equals(HSDPA)
                || type.equals(HSPA);
    }

    private static boolean has4g(String type) {
        return type.equals(LTE)
                || type.equals(UMB)
                || type.equals(HSPA_PLUS);
    }

    private static boolean has5g(String type) {
        return type.equals(NR)
                || type.equals(TD)
                || type.equals(FDD);
    }

    /**
     * Checked from 2g upward and the first match wins; an unknown subtype returns none even though
     * a mobile network is present.
     */
    private static String getMoblieType(String subtypeName) {
        if (has2g(subtypeName)) {
            return NetWork.TYPE_2G;
        }
        if (has3g(subtypeName)) {
            return NetWork.TYPE_3G;
        }
        if (has4g(subtypeName)) {
            return NetWork.TYPE_4G;
        }
        if (has5g(subtypeName)) {
            return NetWork.TYPE_5G;
        }
        return NetWork.TYPE_NONE;
    }

    private static boolean has2g(String subtypeName) {
        return subtypeName.equals(GSM)
                || subtypeName.equals(GPRS)
                || subtypeName.equals(EDGE);
    }

    /**
     * 获取网络连接类型
     * <p/>
     * 返回值为 wifi、gprs 或 none
     *
     * @param context the application context
     */
    public static String getNetConnType(Context context) {
        // Wi-Fi is checked first, so with both connected this returns wifi; any connected mobile
        // network reports gprs whatever its generation.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            Log.w("Network", "can not get Context.CONNECTIVITY_SERVICE");
            return NONE;
        }
        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (ni != null) {
            NetworkInfo.State state = ni.getState();
            if (NetworkInfo.State.CONNECTED == state) {
                return WIFI;
            }
        } else {
            Log.w("Network", "can not get ConnectivityManager.TYPE_WIFI");
        }

        ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (ni != null) {
            NetworkInfo.State state = ni.getState();
            if (NetworkInfo.State.CONNECTED == state) {
                return GPRS;
            }
        } else {
            Log.w("Network", "can not get ConnectivityManager.TYPE_MOBILE");
        }

        return NONE;
    }
    
    
    /**
       *可用
       *1、2g
       *2、3g
       *3、wifi
       *4、net
       *5、null
     */
    public static String getNetType(Context context) {
		// Unlike getNetworkType, no connected check is made, and a missing active network gives
		// null rather than a label.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = null;
		try {
			networkInfo = cm.getActiveNetworkInfo();
		} catch (Exception ignored) {
		}

		if(networkInfo == null) {
			return null;
		}

		switch(networkInfo.getType()) {
		case ConnectivityManager.TYPE_WIFI :
			return NET_TYPE_WIFI;
		case ConnectivityManager.TYPE_MOBILE :
			// Only UMTS and HSDPA count as 3g, and only GPRS, EDGE and CDMA as 2g; every other
			// subtype, LTE included, gives net.
			switch(networkInfo.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				return NET_TYPE_3G;
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return NET_TYPE_2G;
			default :
				return NET_TYPE_OTHER;
			}
		}
		// Active networks that are neither Wi-Fi nor mobile also give null.
		return null;
	}
}
