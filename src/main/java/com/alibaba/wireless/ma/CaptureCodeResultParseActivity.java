/*
 * Takes a scanned code value from the launching intent, tries to route it locally through Nav, and
 * resolves it over the network only when it is not handled there. onCreate reads "codeValue" and
 * "fromOutside" and calls checkDirectJump; true means it was handled and the activity finishes.
 * Otherwise doParseCodeForRemote rewrites the value with changedUrl into a resolver address and
 * runs MyTask, which follows redirects in the background and then navigates to the final address
 * or shows a hint. The retry buttons of the no-net and no-data container rerun the remote step
 * with the stored rRCode.
 */
package com.alibaba.wireless.ma;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mro.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.RedirectUrlUtil;
import com.alibaba.wireless.widget.layout.NoNetNoDataLoadData;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能描述：专门用于二维码结果解析的页面
 *  checkDirectJump() 通过判定字符串确认能否直接交给nav启动对应的页面，如果可以则直接退出 finish()，
 *  否则通过远端地址重定向解析出最终的地址再跳转
 */
public class CaptureCodeResultParseActivity extends Activity implements View.OnClickListener{
    /**
     * Static and shared by all callers; change it through setScheme so that FROM_WAP is rebuilt
     * too.
     */
    public static String FROM_WAP_SCHEME = "wireless1688";
    private static String FROM_WAP =FROM_WAP_SCHEME + "://ma.m.1688.com/fromwap";

    /**
     * Affects only later checkDirectJump calls, because both fields are read at call time.
     */
    public static void setScheme(String scheme){
        FROM_WAP_SCHEME = scheme;
        FROM_WAP = FROM_WAP_SCHEME + "://ma.m.1688.com/fromwap";
    }
    /**
     * Kept so onDestroy can cancel a lookup that is still running.
     */
    private MyTask mTask;//异步task
	private TextView mHintText;
	/**
	 * Stored so that a retry click can resend the same code.
	 */
	private String rRCode;
	private NoNetNoDataLoadData container = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capturecode_parse);
		container = (NoNetNoDataLoadData) findViewById(R.id.v5_search_filter_category_can1) ;
		container.setOnNoDataRetryBtnClick(this);
		container.setOnNoNetRetryBtnClick(this);
		mHintText = (TextView) findViewById(R.id.scanresult_hinttext);
        // Any exception while parsing is caught and printed, and the activity then stays open with
        // no further step.
        try {
            boolean fromOutside = getIntent().getBooleanExtra("fromOutside", false);
            rRCode = getIntent().getStringExtra("codeValue");
            boolean checkDirectJump = checkDirectJump(rRCode,fromOutside);
            if(checkDirectJump == false){
                //没有拦截进去的进行远端拉取
                doParseCodeForRemote(rRCode);
            }else{
                //拦截成功直接退出
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            //处理一些没有扫出来的异常问题
        }
    }


    /**
     * 判断二维码是否可以在本地直接进行跳转
     * @param url
     * @return true代表已经处理，不需要再进行远端解析
     */
    public static boolean checkDirectJump(String url,boolean fromOutside){
        //打点统计
        HashMap<String,String> map = new HashMap<String, String>();
        // Every call is tracked with the url and its source before any branch is taken.
        map.put("url", url);
        map.put("outSide", String.valueOf(fromOutside));
        DataTrack.getInstance().customEvent("", "checkDirectJump", map);
        if(fromOutside){
            //二维码来源于外界
            if(url!=null && (url.startsWith("http") || url!=null && url.startsWith("https"))){
                //host是ma.m.1688.com的重新进行解析
                DataTrack.getInstance().customEvent("", "checkDirectJumpHttp", map);
                // This test must come before the host rules below. A link on the ma subdomain also
                // contains the m-site text, and isHostOf accepts subdomains, so without it such
                // links would be navigated directly instead of resolved remotely.
                if(url.contains("ma.m.1688.com")){
                    return false;
                }else if((url.contains("m.1688.com/") && isHostOf(url, "m.1688.com"))    //支持m站做域名跳转
                        || (url.contains("qr.1688.com/l/") && isHostOf(url, "qr.1688.com")) //支持二维码直接跳转到m站的资源
                        ){
                    //交给nav统一管理
                    Nav.from(null).to(Uri.parse(url));
                    return true;
                }else if(url.endsWith("m.1688.com")){
                    return true;
                }
            }else if(url!=null && (url.startsWith(FROM_WAP_SCHEME))){
                //打开到指定页面 / 其他
                DataTrack.getInstance().customEvent("", "checkDirectWireless1688", map);
                // Collects the url and an identifier, "wap" or "android", for the UT event logged
                // once the scheme branch ends.
                Properties properties = new Properties();
                properties.put("url", url);

                // FROM_WAP itself begins with the scheme, so this tests a narrower prefix inside
                // the scheme branch.
                if(url!=null && url.startsWith(FROM_WAP)){
                    //中台处理的做一次跳转
                    DataTrack.getInstance().customEvent("", "checkDirectWireless1688Wap", map);
                    HashMap<String, String> hashMap = parseUrlParams(url);
                    String tonativeUrl = hashMap.get("tonative");
                    properties.put("identifier", "wap");
                    if(tonativeUrl!=null){
                        String decode = URLDecoder.decode(tonativeUrl);
                        Nav.from(null).to(Uri.parse(decode));
                        DataTrack.getInstance().customEvent("", "checkDirectWireless1688WapDomainUrl", map);
                    }else{
                        Nav.from(null).to(Uri.parse(url));
                        DataTrack.getInstance().customEvent("", "checkDirectWireless1688WapNormalUrl", map);
                    }
                }else{
                    properties.put("identifier", "android");
                    //交给nav统一管理
                    Nav.from(null).to(Uri.parse(url));
                    DataTrack.getInstance().customEvent("", "checkDirectWireless1688Normal", map);
                }
                UTLog.customEvent("30000", properties);
                return true;
            }
        }else{
            //打点
            DataTrack.getInstance().customEvent("", "checkDirectInner", map);
            // A null code from inside the app shows a toast and counts as handled, so no remote
            // lookup starts.
            if(url == null){
                Toast.makeText(AppUtil.getApplication(), "该二维码存在问题", Toast.LENGTH_SHORT).show();
                return true;
            }

            //如果里面存在ma.m.1688.com就直接远程解析
            if(!url.contains("ma.m.1688.com")) {
                //避免误拦截qr.1688.com，但是qr.1688.com/l/开头的还是需要拦截下来的
                if(url.contains("qr.1688.com") && !url.contains("qr.1688.com/l/")){
                }else{
                    //其他都进行nav拦截即可，不再走接口
                    Nav.from(null).to(Uri.parse(url));
                    return true;
                }
            }
        }
        // Reached for ma-host links, for qr-host links outside /l/, and for outside codes that
        // match no rule.
        return false;
    }

    /**
     * Compares the parsed host without regard to case, either exactly or as a dot-separated
     * suffix. For domain "example.com", "shop.example.com" matches and "badexample.com" does not.
     * A url with no host gives false.
     */
    private static boolean isHostOf(String url, String domain) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals(domain) || host.endsWith("." + domain);
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) interrupts the background work, and AsyncTask then skips onPostExecute, so
		// no navigation or UI update runs after destroy.
		if(mTask!=null){
			mTask.cancel(true);
		}
	}


    /**
     * 远端拉取二维码解析的结果，这里仅仅用于那些需要远端解析的结果
     */
    private void doParseCodeForRemote(String url){
		// Without a network the no-net view is shown, and its retry button comes back here.
		if(!PhoneInfo.checkNetWork(AppUtil.getApplication())){
			container.showNoNetView() ;
		}else{
            //重新构建对应的远端地址，然后直接发起网络请求返回最后解析的结果
			 mTask = new MyTask();
	         mTask.execute(changedUrl(url));
		}
    }

    //重新构建远端解析地址
    private String changedUrl(String url){
        Uri uri = Uri.parse(url);
        // An ma link with a non-empty secret becomes the rushCode endpoint with its last path
        // segment as type. For example "…/xyz?secret=s" becomes "…?type=xyz&secret=s". Without a
        // secret the url is left unchanged.
        if(url.contains("ma.m.1688.com")){
            //走ma解析重新定向
            String secret = uri.getQueryParameter("secret");
            if(!TextUtils.isEmpty(secret)){
                url = "http://ma.m.1688.com/touch/code/rushCode/"+"?type="+uri.getLastPathSegment()+"&secret="+uri.getQueryParameter("secret");
            }
        }else if(url.contains("qr.1688.com") && !url.contains("qr.1688.com/l/")){
            //走货源二维码通道
            String newsecret = uri.getQueryParameter("newsecret");
            // newsecret is preferred, and secret is used when newsecret is missing or empty.
            if(TextUtils.isEmpty(newsecret)){//兼容老的
                newsecret = uri.getQueryParameter("secret");
            }
            String BROWSER_URL = "http://qr.1688.com/rush.html?";//走通道的重定向解析地址
            url = BROWSER_URL+"newsecret="+newsecret;
        }else{
            //只有这二类地址能够对接远端，其他直接丢弃
            url = null;
        }
        return url;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v5_try_btn_nodata:
            case R.id.v5_try_btn_nonet:
                // Both retry buttons act only once the network is back; otherwise the current
                // error view stays.
                if (PhoneInfo.checkNetWork(AppUtil.getApplication())) {
                	container.hideAllView();
                    doParseCodeForRemote(rRCode);
                }
                break;
        }
    }
	
    
    
	private class MyTask extends AsyncTask<String,Integer ,String>{
        //doInBackground方法内部执行后台任务,不可在此方法内修改UI
        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread and follows redirects until it reaches the final address.
            String url = RedirectUrlUtil.getFinalRedirectedUrl(params[0]);
            return url;
        }

        //onPostExecute方法用于在执行完后台任务后更新UI,显示结果
        @Override
        protected void onPostExecute(String result) {
        	// A null or empty result means the lookup failed. The hint text is shown and the
        	// activity stays open.
        	if(!TextUtils.isEmpty(result)){
        		// Html.fromHtml turns entities such as "&amp;" back into plain characters before
        		// the result is parsed as a Uri.
        		result = Html.fromHtml(result).toString();
                UTLog.pageButtonClickExt("scancode_parse_result", "scan_url="+result);
        		Uri parse = Uri.parse(result);
				Nav.from(CaptureCodeResultParseActivity.this).to(parse);
				finish();
        	}else{
        		mHintText.setVisibility(View.VISIBLE);
        		mHintText.setText(CaptureCodeResultParseActivity.this.getResources().getString(R.string.capturecode_hinttext3));
        	}
        }
    }

	public static HashMap<String,String> parseUrlParams(String url){
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Group 2 is the key, taken lazily up to the first "=", and group 3 is the value, running
        // up to the next "&". For example "x?a=1&&b=2" gives {a=1, b=2}. A repeated key keeps its
        // last value, and values are left percent-encoded.
        Pattern p = Pattern.compile("(\\?|&+)(.+?)=([^&]*)");
        Matcher m = p.matcher(url);
        while(m.find()){
            hashMap.put(m.group(2), m.group(3));
        }
        return hashMap;
    }
}
