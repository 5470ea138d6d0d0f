/*
 * Wraps each server action the app uses in one Java method that the UI calls with a callback. A
 * method that takes inputs copies them into a HashMap under the server's field names. It then
 * passes the action name and the map to the inherited getParam to get a RequestParams, and hands
 * that to post together with the callback. Methods without inputs pass only the action name to
 * postCommon or postCommonPage. Every call goes through the one instance built lazily by
 * getInstance. No method returns anything, so replies reach the caller only through the callback.
 */
package com.BelneNia.engine;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no request state of its own beyond the singleton reference. Any value sent besides the
 * field names and action names written here comes from the inherited helpers getParam, post,
 * postCommon and postCommonPage.
 */
public class HttpEn2 extends HttpEngine {
    /**
     * Null until the first getInstance call. No code here sets it back to null, so the instance
     * and the client set up in its constructor last for the rest of the process.
     */
    private static HttpEn2 mInstance;
    /**
     * Private so that getInstance is the only way to build one, which means initHttpClient runs
     * for the shared instance and not once per caller.
     */
    private HttpEn2()
    {
        initHttpClient();
    }
    /**
     * synchronized makes the null check and the assignment one step. Two threads calling at the
     * same time therefore cannot each build an instance and run initHttpClient twice. The price is
     * that every later call also takes the lock.
     */
    public static synchronized HttpEn2 getInstance() {
        if (mInstance == null) {
            mInstance = new HttpEn2();
        }
        return mInstance;
    }

    /**
     * The password and number go out under password and mobile exactly as passed. Nothing here
     * trims or checks them, so empty strings are sent as they are.
     */
    public void F_user_login(final ICommonCallback mListener,String pass,String mobile) {
        Map<String, Object> par = new HashMap<String, Object>();
        par.put("password", pass);
        par.put("mobile", mobile);
        RequestParams params = getParam("F_user_login", par);
        post(mListener, params);
    }

    /**
     * key and tp are sent under their own names. F_bind_qq reuses the same two field names and
     * adds a phone and a check code.
     */
    public void F_login_by_qq(final ICommonCallback mListener, String key, String tp)
    {
        Map<String, Object> par = new HashMap<String, Object>();
        par.put("key", key);
        par.put("tp", tp);
        RequestParams params = getParam("F_login_by_qq", par);
        post(mListener, params);
    }

    /**
     * The parameter phone goes out under the field mobile. The coordinates become text by
     * concatenation, so a longitude of 116.4 becomes "116.4". A value below 0.001, such as 0.0001,
     * becomes "1.0E-4", because Java prints such doubles in scientific form.
     */
    public void F_user_address_add(ICommonCallback mListener, String name, String phone, String address_gps, String address_detail, String isdefault, double mLongitude, double mLatitude) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", name);
        map.put("mobile", phone);
        map.put("address_gps", address_gps);
        map.put("address_detail", address_detail);
        map.put("isdefault", isdefault);
        map.put("long", mLongitude + "");
        map.put("lat", mLatitude + "");
        RequestParams params = getParam("F_user_address_add", map);
        post(mListener, params);
    }

    /**
     * Unlike the address call, the two float coordinates are put as boxed Float objects, not
     * strings. How they appear in the request therefore depends on how getParam turns non-string
     * values into parameters.
     */
    public void F_userAddAu(ICommonCallback mListener,  String area,String truename,String idcard,String photo,String idcardhand,String idcardup,String idcarddown,float area_long,float area_lat) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("area", area);
        map.put("truename",truename);
        map.put("idcard", idcard);
        map.put("photo", photo);
        map.put("idcardhand",idcardhand);
        map.put("idcardup", idcardup);
        map.put("idcarddown", idcarddown);
        map.put("area_long", area_long);
        map.put("area_lat", area_lat);
        RequestParams params = getParam("F_userAddAu", map);
        post(mListener, params);
    }

    /**
     * All three values are Strings, so an input such as "0012" in no keeps its leading zeros,
     * which a numeric type would drop.
     */
    public void F_add_bank(final ICommonCallback mListener, String title,String people,String no)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("title", title);
        map.put("people", people);
        map.put("no", no);
        RequestParams params = getParam("F_add_bank", map);
        post(mListener, params);
    }

    public void F_service_people(final ICommonCallback mListener, String key){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("key", key);
        RequestParams params = getParam("F_service_people", map);
        post(mListener, params);
    }

    /**
     * The request always names page "1" with a pageCount of "300". This method gives callers no
     * way to ask for any other page or page size.
     */
    public void F_people_list_tag(final ICommonCallback mListener, String userid)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", "1");
        map.put("pageCount", "300");
        map.put("userid", userid);
        RequestParams params = getParam("F_people_list_tag", map);
        post(mListener, params);
    }

    /**
     * The number goes out under phone and the code under lowercase checkcode, while
     * F_user_login_phone uses mobile and CheckCode. Field names differ from action to action, so
     * new calls must copy the exact spelling and case the server expects.
     */
    public void F_bind_qq(final ICommonCallback mListener, String phone, String CheckCode, String key, String tp)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("key", key);
        map.put("tp", tp);
        map.put("checkcode", CheckCode);
        map.put("phone", phone);
        RequestParams params = getParam("F_bind_qq", map);
        post(mListener, params);
    }

    /**
     * Passes an empty map through getParam, the same route that calls with fields take, instead of
     * using postCommon as most other no-argument actions here do.
     */
    public void F_getone_left(final ICommonCallback mListener)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = getParam("F_getone_left", map);
        post(mListener, params);
    }

    /**
     * Same empty-map route as F_getone_left. Only the action name differs.
     */
    public void F_get_last_bank(final ICommonCallback mListener)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = getParam("F_get_last_bank", map);
        post(mListener, params);
    }

    /**
     * Sends task_belong, the same field name that F_task_pay and both F_task_add overloads use.
     */
    public void F_task_insure(final ICommonCallback mListener, String task_belong)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("task_belong", task_belong);
        RequestParams params = getParam("F_task_insure", map);
        post(mListener, params);
    }
    public void F_pay_method_list(final ICommonCallback mListener)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = getParam("F_pay_method_list", map);
        post(mListener, params);
    }

    /**
     * Same fixed page "1" and pageCount "300" as F_people_list_tag, but with no userid field.
     */
    public void F_list_one_getmoney(final ICommonCallback mListener)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", "1");
        map.put("pageCount", "300");
        RequestParams params = getParam("F_list_one_getmoney", map);
        post(mListener, params);
    }

    /**
     * state is an int and goes into the map boxed as an Integer, not as text. Compare the longer
     * F_send_tousu_task, which turns its int tp into a string with tp + "" first.
     */
    public void F_set_change_one(final ICommonCallback mListener, String key,int state)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("key", key);
        map.put("state", state);
        RequestParams params = getParam("F_set_change_one", map);
        post(mListener, params);
    }

    public void F_task_get_detail(final ICommonCallback mListener, String key)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("key", key);
        RequestParams params = getParam("F_task_get_detail", map);
        post(mListener, params);
    }

    /**
     * This call and F_list_my_history_get differ only in the action name. tp is forwarded
     * unchanged.
     */
    public void F_list_my_history_send(final ICommonCallback mListener, String tp)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tp", tp);
        RequestParams params = getParam("F_list_my_history_send", map);
        post(mListener, params);
    }

    public void F_list_my_history_get(final ICommonCallback mListener, String tp)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tp", tp);
        RequestParams params = getParam("F_list_my_history_get", map);
        post(mListener, params);
    }

    /**
     * The id is sent under the generic field key, as most single-record calls here do.
     */
    public void F_get_servicetype_by_id(final ICommonCallback mListener, String key)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("key", key);
        RequestParams params = getParam("F_get_servicetype_by_id", map);
        post(mListener, params);
    }

    /**
     * The father value is sent under the field father. F_service_by_father uses the same field
     * name for a different action.
     */
    public void F_userdes_list_by_father(final ICommonCallback mListener, String father)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("father", father);
        RequestParams params = getParam("F_userdes_list_by_father", map);
        post(mListener, params);
    }

    /**
     * HashMap keeps no insertion order, so the order of the put calls here carries no meaning for
     * the request. The same holds in every method that builds a map.
     */
    public void F_send_getmoney(final ICommonCallback mListener,String money,String no,String bankpeople,String bank)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("no", no);
        map.put("money", money);
        map.put("bankpeople", bankpeople);
        map.put("bank", bank);
        RequestParams params = getParam("F_send_getmoney", map);
        post(mListener, params);
    }

    /**
     * Sends key and reason, the same two fields as F_task_user_cancel, but under a different
     * action name.
     */
    public void F_cancel_get_task(final ICommonCallback mListener,String key,String reason)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("key", key);
        map.put("reason", reason);
        RequestParams params = getParam("F_cancel_get_task", map);
        post(mListener, params);
    }

    /**
     * city is typed Object, so any value, a collection included, goes into the map unchanged. How
     * it is encoded is left to getParam.
     */
    public void F_add_hot_city(final ICommonCallback mListener,Object city)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("city", city);
        RequestParams params = getParam("F_add_hot_city", map);
        post(mListener, params);
    }

    /**
     * key is typed Object like city in F_add_hot_city, while savewho is a String. Both are put
     * into the map unconverted.
     */
    public void F_user_set_save(final ICommonCallback mListener,Object key,String savewho)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("key", key);
        map.put("savewho", savewho);
        RequestParams params = getParam("F_user_set_save", map);
        post(mListener, params);
    }

    /**
     * The parameter Belongtask is sent under the lowercase field belongtask.
     */
    public void F_userdes_add(final ICommonCallback mListener,String choose,String Belongtask)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("choose", choose);
        map.put("belongtask", Belongtask);
        RequestParams params = getParam("F_userdes_add", map);
        post(mListener, params);
    }

    /**
     * The parameter named choose is sent under the field key, not under choose.
     */
    public void F_del_tousu(final ICommonCallback mListener,String choose)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("key", choose);
        RequestParams params = getParam("F_del_tousu", map);
        post(mListener, params);
    }

    /**
     * As in F_del_tousu, choose is sent under key.
     */
    public void F_msg_del_my(final ICommonCallback mListener, String choose)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("key", choose);
        RequestParams params = getParam("F_msg_del_my", map);
        post(mListener, params);
    }

    /**
     * Coordinates go in as boxed Double objects under lon and lat, while F_task_near_both sends
     * strings under long and lat. A null Double is stored here as null, not as text.
     */
    public void F_circle_near_sort(final ICommonCallback mListener,Double longitude, Double latitude,String sort,String order,String circle_id)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("lon", longitude);
        map.put("lat", latitude);
        map.put("sort", sort);
        map.put("order", order);
        map.put("circle_id", circle_id);
        RequestParams params = getParam("F_circle_near_sort", map);
        post(mListener, params);
    }
    /**
     * Page "1" with a fixed pageCount of "12". Coordinates are put as Doubles, as in
     * F_circle_near_sort.
     */
    public void F_circle_pic_list_top(final ICommonCallback mListener, Double longitude, Double latitude) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("lon", longitude);
        map.put("lat", latitude);
        map.put("page", "1");
        map.put("pageCount", "12");
        RequestParams params = getParam("F_circle_pic_list_top", map);
        post(mListener, params);
    }

    /**
     * Concatenating a Double with "" gives the text "null" when the Double is null. A missing
     * location therefore reaches the server as "null" and does not fail here. A value of 30.5
     * becomes "30.5".
     */
    public void F_task_near_both(final ICommonCallback mListener, Double longitude, Double latitude) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("long", longitude + "");
        map.put("lat", latitude + "");
        RequestParams params = getParam("F_task_near_both", map);
        post(mListener, params);
    }
    /**
     * postCommon receives only the action name. Any other fields sent with it are chosen inside
     * HttpEngine.
     */
    public void F_get_hot_city(final ICommonCallback mListener) {
        postCommon(mListener, "F_get_hot_city");

    }

    public void F_service_top8(final ICommonCallback mListener) {
        postCommon(mListener, "F_service_top8");
    }

    public void F_adv_list(final ICommonCallback mListener) {
        postCommon(mListener, "F_adv_list");
    }

    public void F_user_set_getboth(final ICommonCallback mListener) {
        postCommon(mListener, "F_user_set_getboth");
    }

    public void F_list_my_ing(final ICommonCallback mListener)
    {
        postCommon(mListener, "F_list_my_ing");
    }

    public void F_circle_list_my(final ICommonCallback mListener) {
        postCommon(mListener, "F_circle_list_my");
    }

    public void F_userdes_list_first(final ICommonCallback mListener) {
        postCommon(mListener, "F_userdes_list_first");
    }

    public void F_get_not_payed(final ICommonCallback mListener) {
        postCommon(mListener, "F_get_not_payed");
    }

    public void F_real_get_show(final ICommonCallback mListener) {
        postCommon(mListener, "F_real_get_show");
    }

    /**
     * money goes out under money, and mOrderKey under the field task.
     */
    public void F_user_coupon_can_list(final ICommonCallback mListener, String money,String mOrderKey)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("money",money);
        map.put("task", mOrderKey);
        RequestParams params = getParam("F_user_coupon_can_list", map);
        post(mListener, params);
    }
    /**
     * Sends belongevent under its own name, as most circle calls below do.
     */
    public void F_circle_one_list_say(final ICommonCallback mListener, String belongevent)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("belongevent", belongevent);
        RequestParams params = getParam("F_circle_one_list_say", map);
        post(mListener, params);
    }

    /**
     * Takes the same belongevent value as its neighbours but sends it under key, so the field name
     * here differs from F_circle_one_list_say.
     */
    public void F_circle_detail(final ICommonCallback mListener, String belongevent)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("key", belongevent);
        RequestParams params = getParam("F_circle_detail", map);
        post(mListener, params);
    }
    /**
     * belongevent and say pass through unchanged. The text in say is neither checked nor shortened
     * here.
     */
    public void F_circle_one_add_say(final ICommonCallback mListener,String belongevent,String say)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("belongevent", belongevent);
        map.put("say", say);
        RequestParams params = getParam("F_circle_one_add_say", map);
        post(mListener, params);
    }

    /**
     * The number is sent under mobile, as in the login and registration calls.
     */
    public void F_user_detail_by_phone(final ICommonCallback mListener,String mobile)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", mobile);
        RequestParams params = getParam("F_user_detail_by_phone", map);
        post(mListener, params);
    }

    /**
     * Of the nine values, only the two coordinate doubles are converted, becoming strings under
     * long and lat. The event fields pass through as given, so event_date and event_money are
     * neither parsed nor formatted here.
     */
    public void F_event_add(final ICommonCallback mListener,String belong_circle,String event_address,String event_date,String event_remark,String event_money,String event_most,double lon,double lat,String event_title)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("belong_circle", belong_circle);
        map.put("event_address", event_address);
        map.put("event_date", event_date);
        map.put("event_remark", event_remark);
        map.put("event_money", event_money);
        map.put("event_most", event_most);
        map.put("event_title", event_title);
        map.put("long", lon+"");
        map.put("lat", lat+"");
        RequestParams params = getParam("F_event_add", map);
        post(mListener, params);
    }

    /**
     * Same single belongevent field as F_circle_one_exit and F_circle_one_attend. Only the action
     * name differs.
     */
    public void F_circle_one_list_peoples(final ICommonCallback mListener,String belongevent)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("belongevent", belongevent);
        RequestParams params = getParam("F_circle_one_list_peoples", map);
        post(mListener, params);
    }

    /**
     * Deletes by the generic key field, like F_mypic_del and F_user_address_del.
     */
    public void F_event_add_del(final ICommonCallback mListener,String key)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("key", key);
        RequestParams params = getParam("F_event_add_del", map);
        post(mListener, params);
    }

    public void F_mypic_del(final ICommonCallback mListener,String key)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("key", key);
        RequestParams params = getParam("F_mypic_del", map);
        post(mListener, params);
    }

    public void F_circle_one_exit(final ICommonCallback mListener,String belongevent)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("belongevent", belongevent);
        RequestParams params = getParam("F_circle_one_exit", map);
        post(mListener, params);
    }

    public void F_circle_one_attend(final ICommonCallback mListener,String belongevent)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("belongevent", belongevent);
        RequestParams params = getParam("F_circle_one_attend", map);
        post(mListener, params);
    }

    /**
     * This two-argument overload sends only key. The five-argument overload of the same action
     * sends belongTask and other fields instead.
     */
    public void F_send_tousu_task(final ICommonCallback mListener,String key)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("key", key);
        RequestParams params = getParam("F_send_tousu_task", map);
        post(mListener, params);
    }

    /**
     * F_task_get and F_task_user_wait send the same single key field under different action names.
     */
    public void F_task_get(final ICommonCallback mListener, String key) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("key", key);
        RequestParams params = getParam("F_task_get", map);
        post(mListener, params);
    }
    public void F_task_user_wait(final ICommonCallback mListener, String key) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("key", key);
        RequestParams params = getParam("F_task_user_wait", map);
        post(mListener, params);
    }
    /**
     * Same key and reason fields as F_cancel_get_task, under a different action.
     */
    public void F_task_user_cancel(final ICommonCallback mListener, String key, String reason) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("key", key);
        map.put("reason", reason);
        RequestParams params = getParam("F_task_user_cancel", map);
        post(mListener, params);
    }
    /**
     * money is a String and is not parsed, so "10.50" and "10.5" reach the server as different
     * text.
     */
    public void F_task_user_addmoney(final ICommonCallback mListener, String key, String money) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("money", money);
        map.put("key", key);
        RequestParams params = getParam("F_task_user_addmoney", map);
        post(mListener, params);
    }

    /**
     * useCoupon and method go out as given. The longer F_task_add overload sends the same two
     * field names.
     */
    public void F_task_pay(final ICommonCallback mListener, String task_belong, String method,String useCoupon) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("task_belong", task_belong);
        map.put("method", method);
        map.put("useCoupon", useCoupon);
        RequestParams params = getParam("F_task_pay", map);
        post(mListener, params);
    }

    /**
     * level is a String, so no range is enforced here. All four values pass through unchanged.
     */
    public void F_task_user_say(final ICommonCallback mListener, String key, String tip, String content, String level) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("key", key);
        map.put("tip", tip);
        map.put("content", content);
        map.put("level", level);
        RequestParams params = getParam("F_task_user_say", map);
        post(mListener, params);
    }

    public void F_sys_task_tags(final ICommonCallback mListener) {
        postCommon(mListener, "F_sys_task_tags");
    }

    /**
     * The entered code goes out under code with no formatting or length check.
     */
    public void F_check_pic_code(final ICommonCallback mListener, String code) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        RequestParams params = getParam("F_check_pic_code", map);
        post(mListener, params);
    }

    /**
     * This call and F_circle_pic_zan_cancel send the same belongpic field. Only the action name
     * decides which one the server performs.
     */
    public void F_circle_pic_zan(final ICommonCallback mListener, String belongpic){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("belongpic", belongpic);
        RequestParams params = getParam("F_circle_pic_zan", map);
        post(mListener, params);
    }

    public void F_circle_pic_zan_cancel(final ICommonCallback mListener, String belongpic){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("belongpic", belongpic);
        RequestParams params = getParam("F_circle_pic_zan_cancel", map);
        post(mListener, params);
    }

    /**
     * pagenow and pagecount are put as boxed Integer objects, whereas the fixed-page calls use
     * strings. With pagenow 2 and pagecount 20, the map holds Integer 2 and Integer 20.
     */
    public void F_msg_get_my(final ICommonCallback mListener, int pagenow, int pagecount) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", pagenow);
        map.put("pageCount", pagecount);
        RequestParams params = getParam("F_msg_get_my", map);
        post(mListener, params);
    }

    /**
     * Same Integer paging fields as F_msg_get_my, under a different action.
     */
    public void F_leftmoney_get(final ICommonCallback mListener, int pagenow, int pagecount) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", pagenow);
        map.put("pageCount", pagecount);
        RequestParams params = getParam("F_leftmoney_get", map);
        post(mListener, params);
    }

    public void F_get_my_money_left(final ICommonCallback mListener) {
        postCommon(mListener, "F_get_my_money_left");
    }

    public void F_circle_list_mypichistory(final ICommonCallback mListener) {
        postCommon(mListener, "F_circle_list_mypichistory");
    }

    /**
     * Sends its coordinates as strings under long and lat. The _comit variant below uses the same
     * field names but puts boxed Doubles.
     */
    public void F_circle_list_myhistory(final ICommonCallback mListener,Double longitude, Double latitude) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("long", longitude + "");
        map.put("lat", latitude + "");
        RequestParams params = getParam("F_circle_list_myhistory", map);
        post(mListener, params);
    }

    /**
     * Coordinates stay boxed Doubles here, so a null value is stored as null rather than as the
     * text "null".
     */
    public void F_circle_list_myhistory_comit(final ICommonCallback mListener,Double longitude, Double latitude) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("long", longitude);
        map.put("lat", latitude);
        RequestParams params = getParam("F_circle_list_myhistory_comit", map);
        post(mListener, params);
    }

    /**
     * All three values are Strings put as given. thepic is not read or converted here.
     */
    public void F_circle_one_add_pic(final ICommonCallback mListener, String belongevent,String thecontent,String thepic) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("thecontent", thecontent);
        map.put("belongevent", belongevent);
        map.put("thepic", thepic);
        RequestParams params = getParam("F_circle_one_add_pic", map);
        post(mListener, params);
    }

    /**
     * Same lon, lat, sort and order fields as F_circle_near_sort, without circle_id.
     */
    public void F_get_list_getorder(final ICommonCallback mListener, Double longitude, Double latitude,String sort,String order)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("lon", longitude);
        map.put("lat", latitude);
        map.put("sort", sort);
        map.put("order", order);
        RequestParams params = getParam("F_get_list_getorder", map);
        post(mListener, params);
    }

    /**
     * Same string coordinate form under long and lat as F_circle_list_myhistory.
     */
    public void F_circle_list_myhistory_me(final ICommonCallback mListener, Double longitude, Double latitude) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("long", longitude + "");
        map.put("lat", latitude + "");
        RequestParams params = getParam("F_circle_list_myhistory_me", map);
        post(mListener, params);
    }

    public void F_user_address_del(final ICommonCallback mListener,String key){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("key", key);
        RequestParams params = getParam("F_user_address_del", map);
        post(mListener, params);
    }

    public void F_service_by_father(final ICommonCallback mListener, String father) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("father", father);
        RequestParams params = getParam("F_service_by_father", map);
        post(mListener, params);
    }

    /**
     * no is sent unchanged. Being a String, it keeps any leading zeros or letters.
     */
    public void F_user_coupon_add(final ICommonCallback mListener, String no) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("no", no);
        RequestParams params = getParam("F_user_coupon_add", map);
        post(mListener, params);
    }

    /**
     * Sends only the id of the address under key. Nothing here reads or updates other addresses.
     */
    public void F_user_address_default(final ICommonCallback mListener,String key)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("key", key);
        RequestParams params = getParam("F_user_address_default", map);
        post(mListener, params);
    }

    /**
     * photo is a String and is put as is. Nothing here reads or converts it.
     */
    public void F_user_photo(final ICommonCallback mListener,String photo)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("photo", photo);
        RequestParams params = getParam("F_user_photo", map);
        post(mListener, params);
    }

    /**
     * tp is sent under its own name. Compare F_user_set_getboth, which sends no fields through
     * postCommon.
     */
    public void F_get_setboth(final ICommonCallback mListener,String tp)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tp", tp);
        RequestParams params = getParam("F_get_setboth", map);
        post(mListener, params);
    }

    /**
     * Sends the id under key. F_check_payed2 sends the same action with a different field.
     */
    public void F_check_payed(final ICommonCallback mListener,String key)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("key", key);
        RequestParams params = getParam("F_check_payed", map);
        post(mListener, params);
    }
    /**
     * Uses the same action name F_check_payed, but the value goes under key2 instead of key. The
     * two calls differ only in which field carries the value.
     */
    public void F_check_payed2(final ICommonCallback mListener, String key)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("key2", key);
        RequestParams params = getParam("F_check_payed", map);
        post(mListener, params);
    }

    /**
     * This overload sends everything the eight-argument overload sends, plus useCoupon, method and
     * orderno. mLongitude and mLatitude are already Strings, so + "" changes only a null, which
     * becomes the text "null".
     */
    public void F_task_add(final ICommonCallback mListener, String task_belong,
                           String task_address, String task_date_day, String task_money,
                           String extra, String task_need, String mLongitude,
                           String mLatitude,String useCoupon,String method,String orderno) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("task_belong", task_belong);
        map.put("task_address", task_address);
        map.put("task_date_day", task_date_day);
        map.put("task_need", task_need);
        map.put("task_money", task_money);
        map.put("extra", extra);
        map.put("long", mLongitude + "");
        map.put("lat", mLatitude + "");
        map.put("useCoupon", useCoupon);
        map.put("method", method);
        map.put("orderno", orderno);
        RequestParams params = getParam("F_task_add", map);
        post(mListener, params);
    }

    /**
     * Shorter overload for the same action, without the coupon, method or order-number fields.
     * Java chooses it by argument count, so a call with a callback and eight strings lands here.
     */
    public void F_task_add(final ICommonCallback mListener, String task_belong,
                           String task_address, String task_date_day, String task_money,
                           String extra, String task_need, String mLongitude,
                           String mLatitude) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("task_belong", task_belong);
        map.put("task_address", task_address);
        map.put("task_date_day", task_date_day);
        map.put("task_need", task_need);
        map.put("task_money", task_money);
        map.put("extra", extra);
        map.put("long", mLongitude + "");
        map.put("lat", mLatitude + "");
        RequestParams params = getParam("F_task_add", map);
        post(mListener, params);
    }

    /**
     * pageNo1 is turned into text, so page 3 becomes "3", while the page size stays fixed at "10".
     * The primitive coordinates are autoboxed and put as Doubles under lon and lat.
     */
    public void F_circle_pic_list_all(final ICommonCallback mListener, int pageNo1,
                                      String belongCircle, String order, String orderdesc, double longi,
                                      double lati){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", pageNo1 + "");
        map.put("pageCount", "10");
        map.put("belongCircle", belongCircle);
        map.put("order", order);
        map.put("orderdesc", orderdesc);
        map.put("lon", longi);
        map.put("lat", lati);
        RequestParams params = getParam("F_circle_pic_list_all", map);
        post(mListener, params);
    }

    /**
     * Both values are forwarded as strings. money is not parsed or rounded here.
     */
    public void F_chongzhi(final ICommonCallback mListener, String money, String method){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("method", method);
        map.put("money", money);
        RequestParams params = getParam("F_chongzhi", map);
        post(mListener, params);
    }

    /**
     * Uses capitalised CheckCode with mobile. F_userPhone and F_user_reg spell the code field
     * checkcode.
     */
    public void F_user_login_phone(final ICommonCallback mListener, String CheckCode, String phone) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("CheckCode", CheckCode);
        map.put("mobile", phone);
        RequestParams params = getParam("F_user_login_phone", map);
        post(mListener, params);
    }

    public void F_service_type_first(final ICommonCallback mListener) {
        postCommon(mListener, "F_service_type_first");
    }

    public void F_user_address_list(final ICommonCallback mListener) {
        postCommon(mListener, "F_user_address_list");
    }


    /**
     * The parameter key is sent under task_belong, not under key.
     */
    public void F_task_change_orderNo(final ICommonCallback mListener, String key) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("task_belong", key);
        RequestParams params = getParam("F_task_change_orderNo", map);
        post(mListener, params);
    }

    /**
     * Uses postCommonPage rather than postCommon. Any paging fields it adds are decided in
     * HttpEngine, not here.
     */
    public void F_get_my_tousu(final ICommonCallback mListener) {
        postCommonPage(mListener, "F_get_my_tousu");
    }

    public void F_msg_get_my_title(final ICommonCallback mListener) {
        postCommonPage(mListener, "F_msg_get_my_title");
    }

    public void F_real_get(final ICommonCallback mListener) {
        postCommon(mListener, "F_real_get");
    }

    public void F_get_ishave_not_payed(final ICommonCallback mListener) {
        postCommon(mListener, "F_get_ishave_not_payed");
    }

    public void F_user_coupon_list(final ICommonCallback mListener) {
        postCommon(mListener, "F_user_coupon_list");
    }

    /**
     * Like the other no-field calls, this sends only the action name through postCommon.
     */
    public void F_get_orderno(final ICommonCallback mListener) {
        postCommon(mListener, "F_get_orderno");
    }

    // 获取短信验证码
    public void F_phoneCheckCode(final ICommonCallback mListener, String phone,
                                 String ishave) {
        // FrmAPP is always "1" from this method, and ishave is forwarded as given. The phone
        // parameter goes out as mobile.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", phone);
        map.put("FrmAPP", "1");
        map.put("ishave", ishave);
        RequestParams params = getParam("F_phoneCheckCode", map);
        post(mListener, params);
    }

    /**
     * Unlike F_phoneCheckCode, the number here goes under phone, with lowercase checkcode.
     */
    public void F_userPhone(final ICommonCallback mListener, String phone,
                            String checkcode) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phone", phone);
        map.put("checkcode", checkcode);
        RequestParams params = getParam("F_userPhone", map);
        post(mListener, params);
    }

    /**
     * Sends only the code. No phone number is included in this call's map.
     */
    public void F_checkmobilecode(final ICommonCallback mListener,
                                  String checkcode) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("checkcode", checkcode);
        RequestParams params = getParam("F_checkmobilecode", map);
        post(mListener, params);
    }

    /**
     * Both password copies are sent as they are. This method does not compare pass1 with pass2.
     */
    public void F_user_forgetPass(final ICommonCallback mListener,
                                  String pass1, String pass2, String phone, String CheckCode) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pass1", pass1);
        map.put("pass2", pass2);
        map.put("mobile", phone);
        map.put("CheckCode", CheckCode);
        RequestParams params = getParam("F_user_forgetPass", map);
        post(mListener, params);
    }

    /**
     * The parameter Oldpass is sent under the lowercase field oldpass.
     */
    public void F_userPass(final ICommonCallback mListener, String Oldpass,
                           String newpass) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("oldpass", Oldpass);
        map.put("newpass", newpass);
        RequestParams params = getParam("F_userPass", map);
        post(mListener, params);
    }

    /**
     * Overload with the same action name as the one-argument F_send_tousu_task but a different
     * field set. The key goes under belongTask, the int tp becomes text (tp 2 becomes "2"), and
     * question is sent under service.
     */
    public void F_send_tousu_task(final ICommonCallback mListener, String key, int tp, String question, String other) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("belongTask", key);
        map.put("tp", tp + "");
        map.put("service", question);
        map.put("other", other);
        RequestParams params = getParam("F_send_tousu_task", map);
        post(mListener, params);
    }

    /**
     * Reads back by the generic key field, unlike the longer F_send_tousu_task, which uses
     * belongTask.
     */
    public void F_get_tousu_task(final ICommonCallback mListener, String key) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("key", key);
        RequestParams params = getParam("F_get_tousu_task", map);
        post(mListener, params);
    }

    //昵称修改
    public void F_user_nil(final ICommonCallback mListener, String name) {
        // The new value is sent under the field nil, not under name.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("nil", name);
        RequestParams params = getParam("F_user_nil", map);
        post(mListener, params);
    }

    public void F_set_getone(final ICommonCallback mListener, String key) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("key", key);
        RequestParams params = getParam("F_set_getone", map);
        post(mListener, params);
    }

    /**
     * Same pass1, pass2 and mobile field names as F_user_forgetPass, but with lowercase checkcode
     * where that method uses CheckCode.
     */
    public void F_user_reg(final ICommonCallback mListener, String password,
                           String password2, String phone, String checkcode) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pass1", password);
        map.put("pass2", password2);
        map.put("mobile", phone);
        map.put("checkcode", checkcode);
        RequestParams params = getParam("F_user_reg", map);
        post(mListener, params);
    }

    /**
     * content is sent unchanged. An empty string is not stopped here.
     */
    public void F_send_msg(final ICommonCallback mListener, String content) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("content", content);
        RequestParams params = getParam("F_send_msg", map);
        post(mListener, params);
    }

    /**
     * Sends only mobile, the same field name that the SMS code request uses for the number.
     */
    public void F_phoneCheckReg(final ICommonCallback mListener, String phone) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", phone);
        RequestParams params = getParam("F_phoneCheckReg", map);
        post(mListener, params);
    }

    /**
     * This call and F_circle_list_all both go through postCommonPage and differ only in the action
     * name.
     */
    public void F_circle_list_all2(final ICommonCallback mListener) {
        postCommonPage(mListener, "F_circle_list_all2");
    }

    public void F_circle_list_all(final ICommonCallback mListener) {
        postCommonPage(mListener, "F_circle_list_all");
    }

    // 获取认证信息
    public void F_user_au(final ICommonCallback mListener) {
        // Goes through postCommonPage like the list calls above, with no fields of its own.
        postCommonPage(mListener, "F_user_au");
    }

    // myall_replace
    public void F_circle_myall_replace(final ICommonCallback mListener,
                                       List<Map<String, Object>> send) {
        // The whole list of maps is put as one value under send. How a nested list of maps becomes
        // request parameters is left to getParam.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("send", send);
        RequestParams params = getParam("F_circle_myall_replace", map);
        post(mListener, params);
    }
}
