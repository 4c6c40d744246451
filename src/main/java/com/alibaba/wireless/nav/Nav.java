/*
 * Routes a Uri to an in-app screen. When the online "nav_switch" flag is true, the Uri is
 * rewritten through split-flow and given an https-style scheme when it starts with "//". It is
 * then matched against a static config map shared by all instances, turned into a package-bound
 * Intent carrying query and regex-group extras, and started directly, through the filter chain, or
 * after a login whose listener replays it. Otherwise the call is handed to Navn. Each instance
 * comes from from() and holds one context and one pending intent, and the config map is loaded
 * lazily, first from saved XML and then from a local file.
 */
package com.alibaba.wireless.nav;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.nav.pojo.DomainInfo;
import com.alibaba.wireless.nav.pojo.NavUriInfo;
import com.alibaba.wireless.nav.util.NavTool;
import com.alibaba.wireless.nav.util.SchemaUtil;
import com.alibaba.wireless.nav.util.SplitFlowUtil;
import com.alibaba.wireless.nav.util.StrSubstitutor;
import com.alibaba.wireless.nav.util.UriMatch;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AliOnLineSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.HttpsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Nav {
	
	/**
	 * Shared by every instance and filled lazily. A host key maps to a DomainInfo holding login
	 * rules, a path or regex key maps to a NavUriInfo target rule, and "urlWlist" maps to a
	 * String[]. onConfigChanged replaces the whole map.
	 */
	private static HashMap<String, Object> mConfMap = new HashMap<String, Object>();
	
	private Context mContext;
	
	private FilterChain mFilterChain;
	
	private IMarketingTrigger marketTrigger;
	
	private IFilterInit filterInit;
	
	private Nav(Context context){
		this.mContext = context;
		init();
	}
	
	/**
	 * Holds the intent that parseIntent fills for the current navigation. It is kept after to()
	 * returns only while a login is awaited, so loginListener can replay it.
	 */
	private Intent mIntent;
	
	private AliMemberService aliMemberService;

	/**
	 * Replays the pending intent at most once: the field is cleared before use, so a second
	 * success finds nothing. A "target" extra is routed again through to() as a fresh Uri; without
	 * one, the intent is started as built.
	 */
	private LoginListener loginListener = new DefaultLoginListener(true){

		@Override
		public void success() {
			if(null != mIntent){
				Intent pending = mIntent;
				mIntent = null;
				String targetUrl = pending.getStringExtra("target");
				if(null != targetUrl){
					to(Uri.parse(targetUrl));
				}else{
					startToTarget(pending);
				}
			}
		}		
	};
	
	/**
	 * A null context falls back to the application context, and startToTarget then adds
	 * FLAG_ACTIVITY_NEW_TASK because that context is not an Activity.
	 */
	public static Nav from(Context context){
		if(null == context){
			context = AppUtil.getApplication();
		}
		Nav nav = new Nav(context);
		return nav;
	}
	
	private void init(){
		mFilterChain = FilterChain.getInstance();
	}
	
	public void to(Uri uri){
		to(uri,new Intent());
	}
	
	public void to(Uri uri,Intent intent){
		
		// A null or false flag sends the call to Navn in the else branch.
		Boolean navSwitch = AliOnLineSettings.instance().getOnlineEnvBoolean("nav_switch");
		if(navSwitch != null && navSwitch == true){
			
			Log.e("Nav", "nav to 进行了degrade ， 来源： ", new Throwable());
			
			DPath degradePath = NavMonitor.instance().getDegradeNavPath();
			degradePath.startPhase("check_init");
			InitScheduler.getInstance().initJobIfNeeded("nav");
			degradePath.startPhase("parse_url");
			degradePath.d("uri", uri.toString());
			String result = SplitFlowUtil.getInstance().getSplitURl(uri.toString());
			degradePath.d("result_url", result);
			uri =  Uri.parse(result);
			degradePath.d("result_uri", uri.toString());
			
			this.mIntent = intent;
			// For example, "//h/p" parses with no scheme and has the scheme-specific part "//h/p",
			// which is handed to HttpsUtil.fixUrlSchema and parsed again.
			if(null != uri && uri.getScheme() == null){
				String tmpUri = uri.getEncodedSchemeSpecificPart();
				if(!TextUtils.isEmpty(tmpUri) && tmpUri.startsWith("//")){
					uri = Uri.parse(HttpsUtil.fixUrlSchema(tmpUri));
				}
			}
			degradePath.d("fix_uri", uri.toString());
			boolean awaitingLogin = false;
			// When SchemaUtil rejects the scheme, nothing is started, but the path is still
			// finished and the instance is reset below.
			if(uri != null && uri.getScheme() != null && SchemaUtil.getInstance().judgeSchema(uri.getScheme())){
				uri = NavTool.disposeString(uri);
				degradePath.d("dispose_uri", uri.toString());
				if(null == mConfMap || mConfMap.size() == 0){
					degradePath.d("mConfMap", "isEmpty");
					initConfigFromLocalFile();
				}
			
				// The cast below assumes the host maps to a DomainInfo entry, if it maps to
				// anything.
				DomainInfo domInfo = (DomainInfo) mConfMap.get(uri.getHost());
				if(null != domInfo){
					degradePath.d("domInfo.domain", domInfo.getDomain());
					degradePath.d("domInfo.isLogin", domInfo.getIsLogin());
					degradePath.d("domInfo.excludeUrl", domInfo.getExcludeUrl());
				}
				parseIntent(uri);
				degradePath.d("intent.package", this.mIntent.getPackage());
				degradePath.d("intent.action", this.mIntent.getAction());
				degradePath.d("intent.nav_url", this.mIntent.getStringExtra("nav_url"));
				degradePath.d("intent.extra_url", this.mIntent.getStringExtra("URL"));
				// Only the text before the first "?" is used, so login exclusion matches ignore
				// the query string.
				String host = parseUriForPath(uri.toString());
				// Starts at once unless the host's DomainInfo requires login and no session id is
				// stored. In that case the intent stays in mIntent for loginListener.
				if(!(needLogin(host, domInfo) && !hasLogin())){
					degradePath.startPhase("start_to_target");
					startToTarget(mIntent);
					// The marketing trigger fires only for direct starts, never for navigations
					// deferred to login.
					if(null != marketTrigger){
						degradePath.startPhase("market_trigger");
						marketTrigger.triggerActivity(mContext, uri.toString());
					}
				}else{
					degradePath.startPhase("auto_login");
					awaitingLogin = true;
					autoLogin(mIntent);
				}
			} 
			degradePath.finish(true);
		
			// After the call the instance keeps only the application context, and keeps the
			// pending intent only while a login is awaited.
			this.mContext = AppUtil.getApplication();
			if(!awaitingLogin){
				this.mIntent = null;
			}
			
		} else{
			Navn.from(mContext).to(uri, intent);
			this.mContext = null;
		}
	}
	
	public void toForResult(Context context, Uri uri, Intent intent,int callback){
		Navn.from(mContext).toForResult(context instanceof Activity?(Activity)context:null,uri,intent,callback);
	}
	
	/**
	 * Only http schemes are routed in this branch; other schemes, and a Uri with no scheme, do
	 * nothing.
	 */
	public void toForResult(final Context context, final Uri uri, final int callback) {
		Boolean navSwitch = AliOnLineSettings.instance().getOnlineEnvBoolean("nav_switch");
		if(navSwitch != null && navSwitch == true){
			this.mIntent = new Intent();

			// Only "http" is routed here, case-insensitively; "https" and a Uri with no scheme do
			// nothing.
			String scheme = uri.getScheme();
			if ("http".equalsIgnoreCase(scheme)) {

				if (null == mConfMap || mConfMap.size() == 0) {
					initConfigFromLocalFile();
				}
				DomainInfo domInfo = (DomainInfo) mConfMap.get(uri.getHost());
				parseIntent(uri);
				// startToTarget reads this extra back as the request code for
				// startActivityForResult.
				mIntent.putExtra("callback", callback);
				String host = parseUriForPath(uri.toString());
				if (!(needLogin(host, domInfo) && !hasLogin())) {
					startToTarget(mIntent);
				} else {
					autoLogin(mIntent);
				}
			}
		}else{
			Activity activity = null;
			if(context instanceof Activity){
				activity = (Activity) context;
			}
			Navn.from(mContext).toForResult(activity, uri, null, callback);
		}
	}
	
	public void addFilter(Filter filter){
		// Filters go into the shared singleton chain, so they affect every Nav instance.
		mFilterChain = FilterChain.getInstance();
		mFilterChain.addFilter(filter);		
	}
	
	/**
	 * Starts the intent itself when NavTool.queryAppInfo finds something for its action; otherwise
	 * the intent is handed to the filter chain.
	 */
	private void startToTarget(Intent intent){
		String action = intent.getAction();
		int callback = intent.getIntExtra("callback", -1);
		
		if(NavTool.queryAppInfo(action) != null){
			// Starting from a non-Activity context requires this flag; setFlags replaces any flags
			// already on the intent.
			if(!(mContext instanceof Activity)){
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// The home action ignores any callback, and its "tag_skip" extra defaults to
			// "tag_skip_home".
			if(action.equals("android.alibaba.action.home")){
				String tag = intent.getStringExtra("tag_skip");
				if(TextUtils.isEmpty(tag)){
					tag = "tag_skip_home";
				}
				intent.putExtra("tag_skip", tag);
				mContext.startActivity(intent);
			}else{
				// -1 means no "callback" extra was set. A request code with a non-Activity context
				// starts nothing.
				if(callback == -1){
						mContext.startActivity(intent);
				}else{
					if(mContext instanceof Activity){
						Activity activity = (Activity) mContext;
						activity.startActivityForResult(intent, callback);
					}
				}
			}
		}else{
			doFilter(intent);
		}
	}

    private void autoLogin(Intent mIntent){
    	  // Registers this instance's listener and asks the member service to log in; the pending
    	  // navigation resumes from loginListener.success().
    	  aliMemberService = ServiceManager.get(AliMemberService.class);
		  aliMemberService.addLoginListener(loginListener);
		  aliMemberService.login(true);
    }
	
	private void doFilter(Intent intent){
		try{
			mFilterChain.init();
			// The filter initializer runs only when the chain is still empty after init().
			if(mFilterChain.getFilterChainSize() <= 0){
				if(filterInit != null){
					filterInit.initFilterChain();
				}
			}
			mFilterChain.doFilter(mContext, intent, mFilterChain);
		}catch(Exception e){
			e.printStackTrace();
			// Any failure while filtering sends the user to a fixed error page through a new Nav
			// bound to the application context.
			Nav.from(null).to(Uri.parse("http://error.m.1688.com/nodata?isfromwing=true"));
		}
	}
	
	/**
	 * Saved XML config takes precedence. confStr is parsed only when no saved config exists, is
	 * not persisted, and an empty confStr leaves the map untouched.
	 */
	public synchronized static void initConfigFromOutside(String confStr){
		if(TextUtils.isEmpty(confStr)){
			return;
		}
		if(null == mConfMap || mConfMap.size() == 0){
			mConfMap = NavTool.readConfFromXml(AppUtil.getApplication(), "uri_conf");
		}
		
		if(null == mConfMap || mConfMap.size() == 0){
			mConfMap = NavTool.parseConf(confStr);
		}
	}
	
	/**
	 * Fallback order is saved XML under "uri_conf" first, then the local config file, each used
	 * only while the map is still null or empty.
	 */
	public synchronized static void initConfigFromLocalFile(){
		if(null == mConfMap || mConfMap.size() == 0){
			mConfMap = NavTool.readConfFromXml(AppUtil.getApplication(), "uri_conf");
		}
		
		if(null == mConfMap || mConfMap.size() == 0){
			mConfMap = NavTool.parseConfFromLocalFile();
		}
	}
	
	/**
	 * md5Str is parsed as the whole config and replaces the map at once. It is also saved under
	 * "uri_conf" so later lazy loads read it from XML.
	 */
	public void onConfigChanged(String md5Str){
		mConfMap = NavTool.parseConf(md5Str);
		NavTool.saveConfToXml(mContext, "uri_conf", md5Str);
	}
	
	public static String[] getWhiteList(){
		if(null == mConfMap || mConfMap.size() == 0){
			initConfigFromLocalFile();
		}
		return (String[]) mConfMap.get("urlWlist");
	}
	
	public static boolean isExistInWlist (String uri) {
		Uri tUri = Uri.parse(uri);
		String tHost = tUri.getHost();
		// True when UriMatch returns a non-empty match of the host against the white list.
		if (UriMatch.match(tHost, getWhiteList()).length() > 0) {
			return true;
		}
		return false;
	}
	
	private void parseIntent(Uri uri){
		NavUriInfo navUriInfo = getUrlRule(uri.toString());
		ArrayList<String> plist = new ArrayList<String>();
		if(null != navUriInfo){
			Map<String, String> map = NavTool.parseParameters(navUriInfo.getParameters());   
			for(Map.Entry<String, String> entry : map.entrySet()){
				mIntent.putExtra(entry.getKey(), entry.getValue());
				plist.add(entry.getKey());
			}
		 }
		
		//匹配链接中的参数
		Pattern p1 = Pattern.compile("(\\?|&+)(.+?)=([^&]*)");
		Matcher m1 = p1.matcher(uri.toString());
		while(m1.find()){
			mIntent.putExtra(m1.group(2), m1.group(3));
			plist.add(m1.group(2));
		}
		
		//匹配配置中的正则，按分组来赋值
		if(null != navUriInfo){
			Pattern p = Pattern.compile(navUriInfo.getUri());   
			Matcher m = p.matcher(uri.toString());    
			while(m.find()){   
				// Every match of the rule pattern rewrites v5nav_1..n, while plist gains those
				// keys again each time.
				for(int i=1;i<=m.groupCount();i++){
					String pr = "v5nav_"+i;
					mIntent.putExtra(pr,m.group(i));
					plist.add(pr);
				}
			 }
		 }
		
		// Receivers can read every key added above from this array, duplicates included.
		mIntent.putExtra("parameterlist", plist.toArray(new String[plist.size()]));
		mIntent.putExtra("nav_url", uri.toString());
		Log.e("getPackageNamegetPackageName","="+ AppUtil.getApplication().getPackageName());
		mIntent.setPackage(AppUtil.getApplication().getPackageName());
         // Without a rule, the browser action is used and the full Uri goes in "URL"; with a rule,
         // its component name becomes the action.
         if(navUriInfo == null){
         	mIntent.setAction("com.alibaba.android.browser");
         	mIntent.putExtra("URL", uri.toString());
         }else{
         	mIntent.setAction(navUriInfo.getComponentName());
         }
	}
	
	/**
	 * Looks up the exact path, then the exact full Uri, then tries every key as a regex against
	 * the whole path. The first key that matches in HashMap iteration order wins, and that order
	 * is not defined.
	 */
	private NavUriInfo getUrlRule(String uri){

		String path = parseUriForPath(uri.toString());
		NavUriInfo navUriInfo = (NavUriInfo) mConfMap.get(path);
		if(null == navUriInfo){
			navUriInfo = (NavUriInfo) mConfMap.get(uri);    
		}
		if(null == navUriInfo){
			   Iterator<String> iterator = mConfMap.keySet().iterator();         
			   while(iterator.hasNext()){       
				   String key = iterator.next();       
				   Pattern pattern = Pattern.compile(key);       
				   Matcher matcher = pattern.matcher(path);    
				   if (matcher.matches()) {
					   navUriInfo = (NavUriInfo) mConfMap.get(key);       
					   break;
				   }
			   }
		}
		return navUriInfo;
	}
	
	/**
	 * The exclude list inverts isLogin. With isLogin "true", excluded Uris skip login; with
	 * "false", only excluded Uris need it. A missing DomainInfo never needs login.
	 */
	private boolean needLogin(String uri, DomainInfo domInfo){
		boolean needLogin = false;
		if(domInfo != null){
			if(!TextUtils.isEmpty(domInfo.getExcludeUrl())){
				String[] exList = domInfo.getExcludeUrl().split(",");
				boolean isExclude = UriMatch.match(uri, exList).length() > 0;
				if(Boolean.parseBoolean(domInfo.getIsLogin()) && !isExclude 
						|| !Boolean.parseBoolean(domInfo.getIsLogin()) && isExclude ){
					needLogin = true;
				}
			}else{
				needLogin = Boolean.parseBoolean(domInfo.getIsLogin());
			}
		}
		return needLogin;
	}
	
	private String parseUriForPath(String uri){
		String[] strs = uri.split("\\?");
		if(null != strs){
			return strs[0];
		}
		return null;
	}

	@SuppressLint("NewApi")
	private boolean hasLogin(){
		String sid = LoginStorage.getInstance().getSid();
		return sid != null && !sid.isEmpty();
	}

	public int getChainSize() {
		return mFilterChain == null ? 0 : mFilterChain.getFilterChainSize();
	}

	public void setMarketTrigger(IMarketingTrigger marketTrigger) {
		this.marketTrigger = marketTrigger;
	}

	public void setFilterInit(IFilterInit filterInit) {
		this.filterInit = filterInit;
	}
	
	public String preDisposedUrl(String url){
		String result = SplitFlowUtil.getInstance().getSplitURl(url);
		// Falls back to the input when split-flow yields null or empty.
		if(TextUtils.isEmpty(result)){
			result = url;
		}
		return result;
	}
	
	@SuppressWarnings("unchecked")
	public String convertUrlForWindvane(String url){
		String relUrl = url;
		String host = parseUriForPath(url);
		 NavUriInfo navUriInfo = (NavUriInfo) mConfMap.get(host);
		 Map<String, String> argMap = new HashMap<String, String>();
		 if(null == navUriInfo){
			navUriInfo = (NavUriInfo) mConfMap.get(host);
		 }
		 if(null == navUriInfo){
			   // Unlike getUrlRule, this loop does not break, so the last matching key in
			   // iteration order wins, and only NavUriInfo values count. Keys containing
			   // "__noNativeRedirect__" are matched against the full url instead of the path.
			   Iterator<String> iterator = mConfMap.keySet().iterator();         
			   while(iterator.hasNext()){       
				   String key = iterator.next();
				   Pattern pattern = Pattern.compile(key);
				   Matcher matcher;
				   if (!TextUtils.isEmpty(key) && key.contains("__noNativeRedirect__")) {
					   matcher = pattern.matcher(url);
				   } else {
					   matcher = pattern.matcher(host);
				   }
				   if (matcher.matches() && mConfMap.get(key) instanceof NavUriInfo) {
					   navUriInfo = (NavUriInfo) mConfMap.get(key);
					   if (1 <= matcher.groupCount()) {
						   argMap.put("v5nav_" + 1, matcher.group(1));
					   }
				   }       
			   }
		}
		 
		Uri uri = Uri.parse(url);
		// Opaque Uris have no query parameters to read. Query names are added after v5nav_1, so a
		// query parameter of that name overrides the group.
		if (uri.isHierarchical()) {
			Set<String> qpNames = uri.getQueryParameterNames();
			for (String qpName : qpNames) {
				argMap.put(qpName, uri.getQueryParameter(qpName));
			}
		}
		 
		if (null != navUriInfo) {//如果找到rule，则把action里面的占位符替换真正值
			String action = navUriInfo.getComponentName();
			StrSubstitutor strSubstitutor = new StrSubstitutor((Map) argMap);
			relUrl = strSubstitutor.replace(action);
		} 
		 
		 
		// The source fragment is carried over only when the rewritten url has no "#" of its own.
		String fragment = uri.getEncodedFragment();
		if((!TextUtils.isEmpty(fragment)) && (!TextUtils.isEmpty(relUrl)) && (relUrl.contains("#") == false)
				&& (!TextUtils.isEmpty(fragment))) {
			relUrl = relUrl + "#" + fragment;
		}
		 
		// Records an alarm only when the conversion actually changed the url.
		if ((!TextUtils.isEmpty(url)) && (!url.equals(relUrl))) {
			AppMonitor.Alarm.commitSuccess("Module_Nav_Convert", "convertUrlForWindvane", url +"|"+relUrl);
		}
		 
		return relUrl;
	}

}
