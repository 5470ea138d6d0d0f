/*
 * Gathers payment credentials and display defaults into one object by copying the current values
 * of the PayParamStep, PayParamStepWeixin and ParamStep singletons when it is constructed. The
 * object is a snapshot: a later refresh_me on those singletons does not change an object already
 * built, and values still empty at construction stay empty here. The credential fields can only be
 * read, while the picture and a_deport fields also have setters.
 */
package com.BelneNia.UI.Static;

public class PayParam {


	private String PARTNER="";



	//商家的账号
	private String SELLER="";


	//商家的私钥
	private String RSA_PRIVATE="";


	//支付宝公钥
	private String RSA_PUBLIC="";


	//微信支付
	private String APP_ID = ""; 
	
	private String MCH_ID = ""; 
	
	private String API_KEY = ""; 
	
	

	public String getAPP_ID() {
		return APP_ID;
	}

	public String getMCH_ID() {
		return MCH_ID;
	}

	public String getAPI_KEY() {
		return API_KEY;
	}

	public String getPARTNER() {
		return PARTNER;
	}

	public String getSELLER() {
		return SELLER;
	}

	public String getRSA_PRIVATE() {
		return RSA_PRIVATE;
	}

	public String getRSA_PUBLIC() {
		return RSA_PUBLIC;
	}

	/**
	 * Calling getInstance here initialises each singleton if needed, which sends its request; the
	 * copies take whatever those fields hold at this moment.
	 */
	public PayParam(){
		PARTNER=PayParamStep.getInstance().getPartner();
		SELLER=PayParamStep.getInstance().getSell();
		RSA_PRIVATE=PayParamStep.getInstance().getPrivate_Str();
		RSA_PUBLIC=PayParamStep.getInstance().getPublic_str();
		
		APP_ID=PayParamStepWeixin.getInstance().getaPP_ID();
		MCH_ID=PayParamStepWeixin.getInstance().getmCH_ID();
		API_KEY=PayParamStepWeixin.getInstance().getaPI_KEY();
		
		firstPic=ParamStep.getInstance().getFirst_pic();
		secondPic=ParamStep.getInstance().getSecond_pic();
		defaultAdeport=ParamStep.getInstance().getA_deport();
		defaultAdeport_title=ParamStep.getInstance().getA_deport_title();
	}
	
	
	
	/**
	 * Declared after the constructor but with no initialisers, so the values the constructor
	 * assigns are not reset afterwards.
	 */
	private String firstPic;
	private String secondPic;

	private String defaultAdeport;
	private String defaultAdeport_title;
	

	public String getDefaultAdeport_title() {
		return defaultAdeport_title;
	}

	public void setDefaultAdeport_title(String defaultAdeport_title) {
		this.defaultAdeport_title = defaultAdeport_title;
	}

	public String getFirstPic() {
		return firstPic;
	}

	public void setFirstPic(String firstPic) {
		this.firstPic = firstPic;
	}

	public String getSecondPic() {
		return secondPic;
	}

	public void setSecondPic(String secondPic) {
		this.secondPic = secondPic;
	}

	public String getDefaultAdeport() {
		return defaultAdeport;
	}

	public void setDefaultAdeport(String defaultAdeport) {
		this.defaultAdeport = defaultAdeport;
	}
	
	





}
