/*
 * Loads one provider's payment credentials from the server's settings list into a shared instance,
 * sending the request on first use of the class and on each refresh_me. bind1 walks the returned
 * rows and keeps the set_value of each row whose set_title matches one of four fixed titles.
 */
package com.BelneNia.UI.Static;

import com.DorreTor.MainApp;
import com.BelneNia.Base.CommonPost;
import com.BelneNia.engine.HttpEngineMe;
import com.BelneNia.engine.ICore_bind;
import com.BelneNia.model.Packet;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PayParamStep {

	private static  PayParamStep instance=new PayParamStep();

	private String partner="";



	//商家的账号
	private String sell="";


	//商家的私钥
	private String private_Str="";


	//支付宝公钥
	private String public_str="";

	

	//调用
	public String getPartner() {
		return partner;
	}
	public String getSell() {
		return sell;
	}
	public String getPrivate_Str() {
		return private_Str;
	}
	public String getPublic_str() {
		return public_str;
	}




	//获取单例
	public static PayParamStep getInstance(){
		return instance;
	}



	private PayParamStep(){
		GetSetbothPost();
	}


	public void refresh_me(){
		GetSetbothPost();
	}

	private void GetSetbothPost(){
		if(CommonPost.first_step(MainApp.context(), false))
			HttpEngineMe.getInstance().F_get_setboth(CommonPost.genCallBack_not_page(bind1));
	}

	private ICore_bind bind1=new ICore_bind(){

		@Override
		public void core_bind(Object object) throws JSONException {
			Packet pack=(Packet) object;
			if(!pack.isIsok())
				MainApp.showReturnError(pack);
			else{
				// Rows with other titles are ignored, a repeated title lets the last row win, and
				// a title absent from the list leaves its field unchanged. Each row must carry
				// set_title and set_value, since toString is called on both.
				List<Map<String,Object>> mList=pack.to_list();
				for(int i=0;i<mList.size();i++){
					Map<String,Object> one=mList.get(i);
					String pname=one.get("set_title").toString();
					String pvalue=one.get("set_value").toString();

					if(pname.equals("支付宝-商户收款账号")){
						sell=pvalue;
					}
					if(pname.equals("支付宝-合作身份者ID")){
						partner=pvalue;
					}
					if(pname.equals("支付宝-商户的私钥")){
						private_Str=pvalue;
					}
					
					if(pname.equals("支付宝-支付宝的公钥")){
						public_str=pvalue;
					}
				}
			}
		}
	};
}
