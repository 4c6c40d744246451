/*
 * Fetches a bundle of page sub-resources in one multipart POST, or reads the same bundle from the
 * app's assets, and splits it into separate verified items. getInputStreamFromUrl sends the
 * requested resource list and returns the response stream. AZFileParse then reads an 8-character
 * hex header length, a JSON header of item descriptors, and each item's bytes in header order.
 * Each item whose MD5 matches is stored in the returned AZFileInfo and handed to
 * SubResourceCacheManager. A MonitorData created per call carries timings and counts between the
 * request and the parse.
 */
package com.alibaba.wireless.windvane.pagecache.downloader;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.net.Https;
import com.alibaba.wireless.windvane.pagecache.SubResourceCacheManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class FileDownloader {

    /**
     * Per-call timing and counters; startTime is set when the request is built, or when parsing
     * starts without a request, and the other times are measured from it.
     */
    private class MonitorData {
        public long createChainTime;
        public long downloadTime;
        public long startTime;
        public long MD5FailNum;
        public long allNum;
        public long sucessNum;
    }

    /**
     * Wraps the given resource list, or an empty one for null, in a JSONArray and posts it to the
     * fixed bundle endpoint through startDownLoad.
     */
    public AZFileInfo forceStartDownLoad(List dataList){
        Log.i("FileDownloader", "startDownLoad");
        AZFileInfo azFileinfo = new AZFileInfo();
        if(dataList==null){
            dataList = new ArrayList();
        }
        JSONArray jsonArray = new JSONArray(dataList);
        return startDownLoad("https://cache.example/resources?v=v2", jsonArray);
    }

    /**
     * Returns null if opening or reading the connection throws IOException. Returns an empty
     * AZFileInfo when no stream is obtained, as for an empty url. Otherwise returns whatever
     * AZFileParse assembled, which may hold only some of the items.
     */
    public AZFileInfo startDownLoad(String url,JSONArray jsonArray)
    {
        Log.i("FileDownloader", "startDownLoad");
        AZFileInfo azFileinfo = null;

        if(jsonArray==null){
            jsonArray = new JSONArray();
        }

        MonitorData mMonitorData = new MonitorData();

        InputStream in = null;
        try {
            Log.i("FileDownloader", "start");
            in = getInputStreamFromUrl(url,jsonArray,mMonitorData);
            if(in!=null) {
                azFileinfo = AZFileParse(in,mMonitorData);
            }else{
                azFileinfo = new AZFileInfo();
            }


        }catch(IOException e){
            e.printStackTrace();
        }finally {
            // The stream is closed here, after parsing has consumed it, whether or not parsing
            // succeeded.
            if(in!=null){
                try {
                    in.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
        }

        mMonitorData.downloadTime = System.currentTimeMillis() - mMonitorData.startTime;

        return  azFileinfo;
    }

    /**
     * Parses a bundle stored as the index.txt asset; the returned AZFileInfo is dropped, so the
     * only effect is the items pushed into SubResourceCacheManager.
     */
    public  void parseFromAssets(){
            InputStream in = null;
            try {
                in = AppUtil.getApplication().getAssets().open("index.txt");
                AZFileParse(in,null);
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                if(in!=null){
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

    }


    // Stream layout: 8 hex chars giving the header length, the JSON header, then each item's bytes in order
    private AZFileInfo AZFileParse(InputStream in,MonitorData mMonitorData){

        AZFileInfo azi = new AZFileInfo();
        if(in==null){
            return azi;
        }
        // Calls without a network request, such as parseFromAssets, have no monitor, so one is
        // created here with the start time taken now.
        if(mMonitorData==null){
            mMonitorData = new MonitorData();
            mMonitorData.startTime = System.currentTimeMillis();
        }

        String sizeStr = StreamUtil.getSafeInputStr(in,8);
        if(TextUtils.isEmpty(sizeStr)){
            return  azi;
        }

        mMonitorData.createChainTime = System.currentTimeMillis() - mMonitorData.startTime;


        long headSize;
        try {
            // The length is hex, so "0000001A" gives 26 header bytes; a non-hex value or a zero or
            // negative length ends parsing with an empty result.
            headSize = Long.parseLong(sizeStr.trim(), 16);
        } catch (NumberFormatException e) {
            return azi;
        }

        if(headSize<=0){
            return  azi;
        }

        Log.i("FileDownloader","getSize");

        byte[] headBytes = readBytes(in, headSize);
        if(headBytes==null){
            return azi;
        }
        String headJson = new String(headBytes, Charset.forName("UTF-8"));
        List<AZFileHeaderItem> itemList;
        try {
            itemList = parseHeader(headJson);
        } catch (JSONException e) {
            return azi;
        }

        if(itemList==null||itemList.size()==0){
            return  azi;
        }

        // The header list is set before any body is read, so it is present even when later items
        // fail verification.
        azi.setHeaderList(itemList);

        Log.i("FileDownloader","parseHeader "+itemList.size());

        mMonitorData.allNum = itemList.size();


        // Items sit back to back in header order, so the loop stops at the first short read or MD5
        // mismatch because later items can no longer be located. MD5FailNum rises by one, and
        // items already accepted stay in azi and the cache.
        for(int i=0;i<itemList.size();i++){
            byte [] byteArr = readBytes(in,itemList.get(i).getLength());
            if(byteArr==null){
                mMonitorData.MD5FailNum += 1;
                break;
            }
            String realMD5 = getMD5(byteArr);

            Log.i("FileDownloader","subresource = "+i + " md5 "+itemList.get(i).getMd5() + "  realmd5 "+realMD5);

            if(TextUtils.isEmpty(realMD5)){
                mMonitorData.MD5FailNum += 1;
                break;
            }
            // getMD5 yields uppercase hex, hence the case-insensitive comparison with the header's
            // digest.
            if(!realMD5.equalsIgnoreCase(itemList.get(i).getMd5())){
                mMonitorData.MD5FailNum += 1;
                break;
            }
            azi.setDataStream(itemList.get(i).getUrl(),byteArr);
            Log.i("FileDownloader","subresource = "+i + " getItemResource size = "+byteArr.length);

            SubResourceCacheManager.getInstance().addSubResource(itemList.get(i).getUrl(),byteArr,itemList.get(i).getType(),itemList.get(i).getHeaders());

            mMonitorData.sucessNum +=1;
        }

        return azi;
    }

    /**
     * Reads exactly length bytes in chunks of up to 8192. For example, 20000 bytes take at least
     * three reads, of at most 8192, 8192 and 3616 bytes. Returns null if the stream ends early, an
     * IOException occurs, or length is negative or too large for an array; a length of zero gives
     * an empty array.
     */
    private static byte[] readBytes(InputStream in, long length) {
        if (length < 0 || length > Integer.MAX_VALUE) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.min(length, 8192));
        byte[] buffer = new byte[8192];
        long remaining = length;
        try {
            while (remaining > 0) {
                int count = in.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                if (count < 0) {
                    return null;
                }
                out.write(buffer, 0, count);
                remaining -= count;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return out.toByteArray();
    }

    /**
     * Returns the 32-character uppercase hex MD5 of data, or an empty string if the digest fails,
     * which AZFileParse treats as a failure.
     */
    private  String getMD5(byte[] data)
    {
        String result = "";
        char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance( "MD5" );

            md.update( data );
            byte[] bytes = md.digest();
            // Worked example: digest byte 0xA3 is -93 as a Java byte; -93 >>> 4 & 0xf is 0xA and
            // -93 & 0xf is 3, giving "A3".
            int j=bytes.length;
            char str[]=new char[j*2];
            int k=0;
            // 表示转换结果中对应的字符位置
            for (int i = 0; i < j; i++) {
                // 从第一个字节开始，对 MD5 的每一个字节转换成 16 进制字符
                int byte0 = bytes[i];
                // 取字节中高 4 位的数字转换, >>> 为逻辑右移，将符号位一起右移
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                // 取字节中低 4 位的数字转换
                str[k++] = hexDigits[byte0 & 0xf];
            }
            result = new String(str); // 换后的结果转换为字符串

        } catch( Exception ex ) {
            ex.printStackTrace();
        }
        return result;
    }
    /**
     * Maps the header text to one AZFileHeaderItem per JSON array element; malformed JSON surfaces
     * as JSONException, which AZFileParse turns into an empty result.
     */
    public List<AZFileHeaderItem> parseHeader(String headerStr){
        return JSON.parseArray(headerStr,AZFileHeaderItem.class);
    }


    /**
     * Sends the list as a single multipart form field and returns the raw response stream, which
     * the caller must close. Returns null only for an empty url.
     */
    private InputStream getInputStreamFromUrl(String url,JSONArray jsonArray,MonitorData mMonitorData) throws MalformedURLException,IOException{

        if(jsonArray==null){
            jsonArray = new JSONArray();
        }

        if(TextUtils.isEmpty(url)){
            return null;
        }
        URL uploadUrl = new URL(url);
        Https https = new Https();
        if(mMonitorData!=null)
            mMonitorData.startTime=  System.currentTimeMillis();

        // The boundary is the current millisecond time between runs of asterisks; the body uses it
        // once to open the part and once with trailing dashes to close it.
        String end = "*****"+ Long.toString(System.currentTimeMillis())+"*****";
        String formName = "resourceurl";
        HttpURLConnection connection = https.getDefaultHttpsURLConnection(url, null, Https.Method.POST);
        // The JSON text is URL-encoded before being written as the body of the resourceurl part.
        byte[] value = URLEncoder.encode(jsonArray.toString(), "utf-8").getBytes();
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary="
                + end);

        DataOutputStream outStream = new DataOutputStream(connection.getOutputStream());
        outStream.writeBytes("--" + end + "\r\n");
        outStream
                .writeBytes("Content-Disposition: form-data; "
                        + " name=\"" + formName + "\"" + "\r\n");
        outStream.writeBytes("\r\n");
        outStream.write(value);
        outStream.writeBytes("\r\n");
        outStream.writeBytes("--" + end + "--" + "\r\n");


        // The request body must be fully written and closed before getInputStream, which sends it
        // and waits for the response.
        outStream.flush();
        outStream.close();

        InputStream in = connection.getInputStream();
        return in;
    }

}
