/*
 * Adds one method per server command to the shared engine, used through a lazily created
 * singleton. Each method puts its arguments into a detail map, calls getParam with the command
 * name and then calls post, so the reply reaches the caller's ICommonCallback. Commands with no
 * arguments go through postCommon or postCommonPage. The constructor loads the stored user id and
 * a_deport before any request is built, and each refresh method rebuilds the shared client. Only
 * exit uses a plain GET.
 */
package com.BelneNia.engine;

import com.DorreTor.MainApp;
import com.BelneNia.global.Global;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpEngineMe extends HttpEngine {
	
	/**
	 * Created once by getInstance, so the refresh methods must be called again before later
	 * changes to the stored user id or a_deport reach new requests.
	 */
	private static HttpEngineMe mInstance;
	
	private HttpEngineMe()
	{
		refreshUser();
		refresh_deport();
	}
	
	/**
	 * Reads the user id saved through Global, then replaces the static client with a new one.
	 */
	public void refreshUser() {
		String userid = Global.GetUserId(MainApp.context());
		setUserid(userid);
		initHttpClient();
	}
	
	/**
	 * Reads the stored a_deport, where null or empty later falls back to the engine's constant,
	 * and also rebuilds the client. The constructor calls both refresh methods, so it builds the
	 * client twice.
	 */
	public void refresh_deport() {
		String a_deport = Global.GetData(MainApp.context(), "a_deport");
		setA_deport(a_deport);
		initHttpClient();
	}
	
	/**
	 * synchronized, so two threads calling at once cannot create two engines and two clients.
	 */
	public static synchronized HttpEngineMe getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new HttpEngineMe();
		}
		return mInstance;
	}
	
	public void common_get_is_open(ICommonCallback mListener)
	{	
		postCommon(mListener, "common_get_is_open");
	}
	
	public void F_get_default(ICommonCallback mListener)
	{
		postCommon(mListener, "F_get_default");
	}
	
	public void F_user_photo(ICommonCallback mListener,String photo)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("photo", photo );
		RequestParams params = getParam("F_user_photo", map);
		post(mListener, params);
	}
	
	public void F_get_setboth(ICommonCallback mListener)
	{
		postCommon(mListener, "F_get_setboth");
	}
	
	public void front_get_user_detail(ICommonCallback mListener)
	{
		postCommon(mListener, "front_get_user_detail");
	}
	
	/**
	 * The order number is sent under the key order.
	 */
	public void F_check_payed(ICommonCallback mListener, String orderNo)
	{
		Map<String,Object> par = new HashMap<String, Object>();
		par.put("order", orderNo);
		RequestParams params = getParam("F_check_payed", par);
		post(mListener, params);
	}
	
	public void type_level1(ICommonCallback mListener)
	{
		postCommon(mListener, "type_level1");
	}
	
	public void type_level_other(ICommonCallback mListener, String father)
	{
		Map<String, Object> par = new HashMap<String, Object>();
		par.put("father", father);
		RequestParams params = getParam("type_level_other", par);
		post(mListener, params);
	}
	
	public void shop_product_pinpai_top_list(ICommonCallback mListener)
	{
		postCommon(mListener, "shop_product_pinpai_top_list");
	}
	
	public void app_list_adv(ICommonCallback mListener)
	{
		postCommon(mListener, "app_list_adv");
	}
	
	public void sys_pic_set_front_list(ICommonCallback mListener)
	{
		postCommon(mListener, "sys_pic_set_front_list");
	}
	
	/**
	 * Page and count are put in as ints and serialize as JSON numbers: page 2 and pageCount 20
	 * give "page":2,"pageCount":20. product_id is always sent empty.
	 */
	public void card_list(ICommonCallback mListener, String father, int pagenow, int pagecount)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("page", pagenow);
		map.put("pageCount", pagecount);
		map.put("product_id", "");
		RequestParams params = getParam("card_list", map);
		post(mListener, params);
	}
	
	public void app_list_order(ICommonCallback mListener, int pagenow, int pagecount)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("page", pagenow);
		map.put("pageCount", pagecount);
		map.put("search", "");
		RequestParams params = getParam("app_list_order", map);
		post(mListener, params);
	}
	
	public void app_list_order_detail(ICommonCallback mListener, String father)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("father", father);
		RequestParams params = getParam("app_list_order_detail", map);
		post(mListener, params);
	}
	
	public void product_type_level_page(ICommonCallback mListener, String father, int pagenow, int pagecount)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("page", pagenow);
		map.put("pageCount", pagecount);
		map.put("father", father);
		RequestParams params = getParam("product_type_level_page", map);
		post(mListener, params);
	}
	
	public void product_get(ICommonCallback mListener, String father)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		// The father argument is sent under the key named key.
		map.put("key", father);
		RequestParams params = getParam("product_get", map);
		post(mListener, params);
	}
	
	public void F_phoneCheckCode(ICommonCallback mListener, String mobile)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mobile", mobile);
		map.put("ishave", 1);
		RequestParams params = getParam("F_phoneCheckCode", map);
		post(mListener, params);
	}
	
	/**
	 * Unlike the other calls, the key here is the user id read from Global at call time, not the
	 * one cached by refreshUser.
	 */
	public void shop_user_get(ICommonCallback mListener)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("key",Global.GetUserId(MainApp.context()));
		RequestParams params = getParam("shop_user_get", map);
		post(mListener, params);
	}
	
	public void save_order(ICommonCallback mListener,String coupon,String remark)
	{
		Map<String, Object> map = new HashMap<String,Object>();
		map.put("coupon", coupon);
		map.put("remark", remark);
		RequestParams params = getParam("save_order", map);
		post(mListener, params);
	}
	
	/**
	 * openid is always sent empty; only mobile and CheckCode come from the arguments.
	 */
	public void F_user_login_phone(ICommonCallback mListener, String mobile, String CheckCode)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("openid", "");
		map.put("mobile", mobile);
		map.put("CheckCode", CheckCode);
		RequestParams params = getParam("F_user_login_phone", map);
		post(mListener, params);
	}
	
	public void F_coupon_user_money_list(ICommonCallback mListener, String money, int pagenow, int pagecount)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("money", money);
		map.put("page", pagenow);
		map.put("pageCount", pagecount);
		RequestParams params = getParam("F_coupon_user_money_list", map);
		post(mListener, params);
	}
	
	public void fav_add(ICommonCallback mListener,String belong)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("belong", belong);
		RequestParams params = getParam("fav_add", map);
		post(mListener, params);
	}
	
	public void user_fav_del(ICommonCallback mListener,String belong)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("belong", belong);
		RequestParams params = getParam("user_fav_del", map);
		post(mListener, params);
	}
	
	/**
	 * The later put replaces the empty product_id, so the argument is the value sent, together
	 * with the count and a fixed FrmWeiXin of 3.
	 */
	public void card_add(ICommonCallback mListener,int count, String product_id)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("product_id", "");
		map.put("count", count);
		map.put("FrmWeiXin", 3);
		map.put("product_id", product_id);
		RequestParams params = getParam("card_add", map);
		post(mListener, params);
	}
	
	
	/**
	 * Sends a GET to the logout path under Global.urlBase with no JSON body and no callback,
	 * unlike logout_app_front, which posts a command.
	 */
	public void exit() {
		String path = Global.urlBase + "/Logout_shop_front_app";
		getUrl(path);
	}
	
	/**
	 * Same as the three-argument card_add, plus is_set carrying ayn.
	 */
	public void card_add(ICommonCallback mListener,int count, String product_id, int ayn)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("product_id", "");
		map.put("count", count);
		map.put("product_id", product_id);
		map.put("is_set", ayn);
		map.put("FrmWeiXin", 3);
		RequestParams params = getParam("card_add", map);
		post(mListener, params);
	}
	
	/**
	 * Gson serializes the list of maps into a JSON array of objects under product_id.
	 */
	public void card_del_all(ICommonCallback mListener,List<Map<String, Object>> mlist)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("product_id", mlist);
		RequestParams params = getParam("card_del_all", map);
		post(mListener, params);
	}
	
	public void F_user_login(ICommonCallback mListener, String pass,String mobile)
	{
		// The password and the mobile go inside the same loadinfo JSON as every other field.
		Map<String, Object> par = new HashMap<String,Object>();
		par.put("password", pass);
		par.put("mobile", mobile);
		RequestParams params = getParam("F_user_login", par);
		post(mListener, params);
	}
	
	public void logout_app_front(ICommonCallback mListener)
	{
		postCommon(mListener, "logout_app_front");
	}
	
	public void F_user_choose_get(ICommonCallback mListener)
	{
		Map<String, Object> par = new HashMap<String,Object>();
		par.put("thetype", "2");
		RequestParams params = getParam("F_user_choose_get", par);
		post(mListener, params);
	}
	
	public void f_get_in_buycar(ICommonCallback mListener)
	{
		Map<String, Object> par = new HashMap<String,Object>();
		RequestParams params = getParam("f_get_in_buycar", par);
		post(mListener, params);
	}
	
	public void app_list_top(ICommonCallback mListener)
	{
		Map<String, Object> par = new HashMap<String,Object>();
		par.put("key", 24);
		RequestParams params = getParam("app_list_top", par);
		post(mListener, params);
	}
	
	/**
	 * Sent with the fixed page "1" and pageCount "300" that postCommonPage adds.
	 */
	public void F_user_au(ICommonCallback mListener)
	{
		postCommonPage(mListener, "F_user_au");
	}
	
	public void F_get_my_money_left(ICommonCallback mListener)
	{
		postCommon(mListener, "F_get_my_money_left");
	}
	
	/**
	 * No filter fields are added, so only the paging values join the fixed ones.
	 */
	public void app_list_recom(ICommonCallback mListener,int pagenow, int pagecount)
	{
		Map<String, Object> map = new HashMap<String,Object>();
		map.put("page", pagenow);
		map.put("pageCount", pagecount);
		RequestParams params = getParam("app_list_recom", map);
		post(mListener, params);
	}
}
