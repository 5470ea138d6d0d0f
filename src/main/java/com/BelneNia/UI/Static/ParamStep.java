/*
 * Loads the default pictures and the a_deport pair from the server and keeps them in one shared
 * instance, asking again on each refresh_me call. A request is sent only when
 * CommonPost.first_step returns true, and its reply packet goes to bind1. On success bind1
 * overwrites all four fields; on failure the fields keep their previous values and the error is
 * shown.
 */
package com.BelneNia.UI.Static;

import com.DorreTor.MainApp;
import com.BelneNia.Base.CommonGetData;
import com.BelneNia.Base.CommonPost;
import com.BelneNia.engine.HttpEngineMe;
import com.BelneNia.engine.ICore_bind;
import com.BelneNia.global.Global;
import com.BelneNia.model.Packet;

import java.util.Map;

import org.json.JSONException;

public class ParamStep {

	/**
	 * Built during class initialisation, so the first use of the class already sends the request;
	 * the getters return empty strings until a successful reply has been handled.
	 */
	private static  ParamStep instance=new ParamStep();

	private String first_pic="";
	private String second_pic="";
	private String a_deport="";
	private String a_deport_title="";

	public String getA_deport_title() {
		return a_deport_title;
	}

	public String getFirst_pic() {
		return first_pic;
	}

	public String getSecond_pic() {
		return second_pic;
	}

	public String getA_deport() {
		return a_deport;
	}




	//获取单例
	public static ParamStep getInstance(){
		return instance;
	}



	private ParamStep(){
		GetSetbothPost();
	}


	public void refresh_me(){
		GetSetbothPost();
	}

	private void GetSetbothPost(){
		if(CommonPost.first_step(MainApp.context(), false))
			HttpEngineMe.getInstance().F_get_default(CommonPost.genCallBack_not_page(bind1));
	}

	private ICore_bind bind1=new ICore_bind(){

		@Override
		public void core_bind(Object object) throws JSONException {
			Packet pack=(Packet) object;
			if(!pack.isIsok())
				MainApp.showReturnError(pack);
			else{
				Map<String,Object> ob=pack.to_obj();
				CommonGetData get=new CommonGetData(ob);
				first_pic=get.toStr("first_pic");
				second_pic=get.toStr("second_pic");
				a_deport=get.toStr("a_deport");
				a_deport_title=get.toStr("a_deport_title");

				// Writes to Global only while no a_deport is stored, so a value already saved
				// locally is kept rather than replaced by the server default.
				String savedDeport=Global.GetData(MainApp.context(), "a_deport");
				if("".equals(savedDeport))
				{
					Global.SaveData(MainApp.context(), "a_deport", a_deport);
					Global.SaveData(MainApp.context(), "a_deport_title", a_deport_title);					
				}
			}
		}
	};
}
