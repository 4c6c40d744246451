/*
 * Helpers for search filters and price text. They convert the v6 filter model into the older
 * SearchFilterModel, parsing its string fields to numbers, and mark filter tags selected from a
 * semicolon-separated id list. They also compare price strings and shorten a price into a display
 * string with a 万 or 亿 unit that fits a character limit.
 */
package com.alibaba.wireless.search.v6search.util;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.search.request.search.PriceSegment;
import com.alibaba.wireless.search.v5search.model.SearchFilterModel;
import com.alibaba.wireless.search.v6search.filter.model.SearchFilterTagModel;
import com.alibaba.wireless.search.v6search.model.V6SearchFilterModel;
import com.alibaba.wireless.util.CollectionUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 搜索相关的常用方法
 */
public class SearchUtil {
	
	/**
	 * Returns null for null input. Trade, prices and category are parsed from strings, and an
	 * empty or unparsable value keeps its default of 0 or 0.0. The other fields are copied as they
	 * are.
	 */
	public static SearchFilterModel v6SearchFilterModelToSearchFilterModel(V6SearchFilterModel v6SearchFilterModel) {
		SearchFilterModel sfm = null;
		if (v6SearchFilterModel != null) {
			int trade = 0;
			if (!TextUtils.isEmpty(v6SearchFilterModel.getTrade())) {
				try {
					trade = Integer.valueOf(v6SearchFilterModel.getTrade());
				} catch (NumberFormatException e) {
					Log.e("SearchUtil", "NumberFormatException");
				}
			}
			double priceL = 0.0;
			if (!TextUtils.isEmpty(v6SearchFilterModel.getPriceL())) {
				try {
					priceL = Double.valueOf(v6SearchFilterModel.getPriceL());
				} catch (NumberFormatException e) {
					Log.e("SearchUtil", "NumberFormatException");
				}
			}
			double priceH = 0.0;
			if (!TextUtils.isEmpty(v6SearchFilterModel.getPriceH())) {
				try {
					priceH = Double.valueOf(v6SearchFilterModel.getPriceH());
				} catch (NumberFormatException e) {
					Log.e("SearchUtil", "NumberFormatException");
				}
			}
			
			long categoryValue = 0;
			if (!TextUtils.isEmpty(v6SearchFilterModel.getCategoryValue())) {
				try {
					categoryValue = Long.valueOf(v6SearchFilterModel.getCategoryValue());
				} catch (NumberFormatException e) {
					Log.e("SearchUtil", "NumberFormatException");
				}
			}
			
			sfm = new SearchFilterModel();
			sfm.setTrade(trade);
			sfm.setPriceL(priceL);
			sfm.setPriceH(priceH);
			sfm.setFeatureLabel(v6SearchFilterModel.getFeatureLabel());
			sfm.setFeatureValue(v6SearchFilterModel.getFeatureValue());
			sfm.setSale(v6SearchFilterModel.getSale());
			sfm.setProvince(v6SearchFilterModel.getProvince());
			sfm.setOriginalCountry(v6SearchFilterModel.getOriginalCountry());
			sfm.setCategoryLabel(v6SearchFilterModel.getCategoryLabel());
			sfm.setCity(v6SearchFilterModel.getCity());
			sfm.setCategoryValue(categoryValue);
			sfm.setSaleLable(v6SearchFilterModel.getSaleLable());
			sfm.setFiltId(v6SearchFilterModel.getFiltId());
			sfm.setUniqfield(v6SearchFilterModel.getUniqfield());
			sfm.setTags(v6SearchFilterModel.getTags());
			sfm.setVerticalProductFlag(v6SearchFilterModel.getVerticalProductFlag());
		}
		
		return sfm;
	}
	
	
	
	
	/**
	 * selectId格式为  filt_id1;filt_id2;......
	 * 
	 * @param selectId
	 * @param filtList
	 */
	public static void processFiltData(String selectId, List<SearchFilterTagModel> filtList) {
		if (!TextUtils.isEmpty(selectId) && !CollectionUtil.isEmpty(filtList)) {
			
			Map idMap = new HashMap();
			// For "12;34" the map holds keys "12" and "34"; the map is used only for key lookups.
			String[] idStr = selectId.split(";");
			if (idStr != null && idStr.length > 0) {
				for (String temp : idStr) {
					idMap.put(temp, temp);
				}
			}
			
			SearchFilterTagModel temp = null;
			// Only ever sets selected to true, so tags selected earlier stay selected even when
			// their id is not listed. Empty input leaves every tag unchanged.
			for (Iterator iterator = filtList.iterator(); iterator.hasNext();) {
				temp = (SearchFilterTagModel) iterator.next();
				if (idMap.containsKey(temp.getId())) {
					temp.setSelected(true);
				}
			}
		}
	}
	
	/**
	 * 价格比较：长度不同时按长度比较，长度相同时按字符串比较
	 * 
	 * @param priceUrlH
	 * @param priceH
	 * @return 任一为空时返回0；否则小于0、0、大于0分别表示前小后大、相等、前大后小
	 */
	public static int comparePrice(String priceUrlH, String priceH) {
		if (TextUtils.isEmpty(priceUrlH) || TextUtils.isEmpty(priceH)) {
			return 0;
		}
		// A longer string counts as the larger price, so "100" against "99" gives 1. Equal lengths
		// fall back to lexical order, so "120" against "105" gives 2.
		if (priceUrlH.length() != priceH.length()) {
			return priceUrlH.length() - priceH.length();
		}
		return priceUrlH.compareTo(priceH);
	}
	
	
	/**
	 * 根据PriceSegment对象创建字符串（最多计量单位为亿，对于后面的采用四舍五入的方式，后面的单位0.5进位，0.5以下舍掉）
	 * @param priceSegment
	 * @param limit 显示区域的字符数
	 */
	public static String adjustPriceTwo(PriceSegment priceSegment,int limit){
		String resultDecimalValue = "";
		if(priceSegment == null){
			return "";
		}
		
		StringBuilder sb = new StringBuilder();
		int resultIntValue = priceSegment.getInteger();
		int decimals = priceSegment.getDecimals();
		boolean noDecimal = true;
		double decimalValue;
		String decimalUnit;
		
		//如果含有亿
		if (resultIntValue >= 10000000) {
			// 亿
			resultIntValue = priceSegment.getInteger() / 100000000;
			// From 10000000 up, the integer is expressed in units of 100000000. For example,
			// 250000000 gives integer 2 and fraction 0.5, which becomes "2.5亿" when the limit
			// allows.
			decimalValue = priceSegment.getInteger() % 100000000
					* 1.0 / 100000000.0;
			decimalUnit = "亿";
			noDecimal = false;
		}else if(resultIntValue < 10000){
			//小于一万的时候，直接舍去XX元以下
			if (decimals * 1.0 / 100.0 >= 0.5) {
				// Below 10000, decimals is read as hundredths and only rounds the integer. For
				// example, 9999 with decimals 50 becomes 10000, shown as "10000" with no point or
				// unit.
				resultIntValue++;
			}
			decimalValue = 0.0;
			decimalUnit = "";
		}else{
			//计算方式按照原来的XX万（XX为整数）->XX.X(一位小数，四舍五入)
			resultIntValue = priceSegment.getInteger() / 10000;
			// Between the two ranges the value is in units of 10000, so 123456 gives integer 12
			// and fraction 0.3456.
			decimalValue = priceSegment.getInteger() % 10000
					* 1.0 / 10000.0;
			System.out.println(decimalValue);
			decimalUnit = "万";
			noDecimal = false;
		}
		
		String pointUnit = ".";
		String result;
		if (!noDecimal) {
			if(String.valueOf(decimalValue).length() > 2){
				// The fraction is formatted to one decimal, and only the digit after the point is
				// kept, so "0.3" becomes "3". A zero fraction still yields "0", so 10000 gives
				// "1.0万".
				result = new DecimalFormat("0.0").format(decimalValue);
			} else {
				result = "";
			}
			
			//小数部分四舍五入后进位到1时，整数部分要+1
			if(result.length() > 2 && result.contains("0.")){
				result = result.substring(2);
			}else if(result.length() > 2 && result.startsWith("1.")){
				// When rounding reaches "1.0", as for 19960 (fraction 0.996), the integer is
				// bumped and the digit becomes "0", giving "2.0万".
				resultIntValue += 1;
				result = result.substring(2);
			}
		} else {
			result = "";
			pointUnit = "";
		}
		
		
		
		////////////////处理小数剪裁的问题
		String intStrValue = String.valueOf(resultIntValue);
		
		int intLen = intStrValue.length();
		int decimaLen = decimalUnit.length();
		
		// The limit counts the integer digits plus the unit, but not the point. For 123456 with
		// limit 4 the result is "12.3万"; with limit 3 the point and digit are dropped, giving
		// "12万".
		if(intLen >= limit - decimaLen){
			//整数部分已占满显示区域，不显示小数
			pointUnit = "";
		}else{
			resultDecimalValue = intStrValue.length() + result.length() > limit - decimaLen
					? result.substring(0, limit - decimaLen - intStrValue.length()) : result;
		}
		
		return sb.append(intStrValue).append(pointUnit).append(resultDecimalValue).append(decimalUnit).toString();
	}
}
