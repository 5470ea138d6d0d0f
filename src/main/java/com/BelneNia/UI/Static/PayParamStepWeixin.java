/*
 * Works like PayParamStep but keeps a second provider's three values, picked from the same
 * settings request by the titles APPID, APPE and APPM. The request is sent when the class is first
 * used and again on each refresh_me.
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

//微信支付
public class PayParamStepWeixin {

	private String _tp="微信";
	
	private static  PayParamStepWeixin instance=new PayParamStepWeixin();

	
	private String APP_ID = ""; 
	
	private String MCH_ID = ""; 
	
	private String API_KEY = ""; 
	

	//调用
	public String getaPP_ID() {
		return APP_ID;
	}
	public String getmCH_ID() {
		return MCH_ID;
	}
	public String getaPI_KEY() {
		return API_KEY;
	}

	//获取单例
	public static PayParamStepWeixin getInstance(){
		return instance;
	}



	private PayParamStepWeixin(){
		GetSetbothPost(_tp);		
	}


	public void refresh_me(){
		GetSetbothPost(_tp);
	}

	private void GetSetbothPost(String tp){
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
				List<Map<String,Object>> mList=pack.to_list();
				// Each row needs set_title and set_value; unmatched titles are skipped, a later
				// duplicate title overwrites an earlier one, and a title missing from the reply
				// leaves its field as it was.
				for(int i=0;i<mList.size();i++){
					Map<String,Object> one=mList.get(i);
					String pname=one.get("set_title").toString();
					String pvalue=one.get("set_value").toString();

					if(pname.equals("APPID")){
						APP_ID=pvalue;
					}
					if(pname.equals("APPE")){
						MCH_ID=pvalue;
					}
					if(pname.equals("APPM")){
						API_KEY=pvalue;
					}				

				}
			}
		}
	};
}
