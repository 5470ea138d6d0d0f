/*
 * Pays a member recharge for an existing order through the Alipay SDK, then polls the backend
 * until it reports the order as paid. initView reads the "money" and "order_id" extras into _money
 * and _order, which both pay and the polling use. pay builds a string of quoted key=value pairs,
 * RSA-signs it and runs PayTask on a new thread; the raw result is posted to mHandler. Status
 * "9000" starts a Timer that every 5 seconds sends a message to handler2, which calls
 * F_check_payed. bind1 cancels the timer and closes the screen once the server returns "1".
 */
package com.BelneNia.UI;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.DorreTor.MainApp;
import com.BelneNia.Base.BaseActivity;
import com.BelneNia.Base.CommonPost;
import com.BelneNia.UI.Static.PayParam;
import com.BelneNia.engine.HttpEngineMe;
import com.BelneNia.engine.ICore_bind;
import com.BelneNia.global.Global;
import com.BelneNia.model.Packet;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.alipay.sdk.pay.SignUtils;
import com.example.belnenia.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class PayDemoActivity extends BaseActivity {

	private static final int SDK_PAY_FLAG = 1;
	
	private float _money = 0;
	
	Handler handler = new Handler();
	
	
	Runnable runnable;
	
	private String _order;
	
	@Override
	protected int getLayoutId() {
		return R.layout.pay_main;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
				// msg.obj carries the unparsed string that PayTask.pay returned.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					MainApp.showCheckError("支付成功");
					iniTimerTask();
				} else if(TextUtils.equals(resultStatus, "8000")){
					// “8000”代表支付结果还在等待确认
					MainApp.showCheckError("支付结果确认中");
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					MainApp.showCheckError("支付失败");
				}
				break;
			}
		};
	};
	

	private void findCommonView() {

	}

	@Override
	protected void addListener() {
	}

	@Override
	public void initView() {
		Bundle bundle=getIntent().getExtras();		
		String money=bundle.getString("money");
		String order_id=bundle.getString("order_id");
		_order=order_id;
		mTaskNeedTv = (TextView) findViewById(R.id.task_need_tv);
		mMeonyTv = (TextView) findViewById(R.id.meony_tv);
		mTaskNeedTv.setText("会员充值:" + money);
		mMeonyTv.setText(money + "元");
		// For money "10", _money is 10.0 and pay later sends total_fee "10.0". A null extra throws
		// NullPointerException and non-numeric text throws NumberFormatException.
		_money = Float.parseFloat(money);
	}

	private TextView mTaskNeedTv;
	private TextView mMeonyTv;
	
	private TimerTask task;


	// 支付成功后每5秒查询一次订单是否已支付
	private void iniTimerTask() {
		task = new TimerTask() {
		    
		    @Override
		    public void run() {
		    	Message message = new Message();    
		        message.what = 1;
		        handler2.sendMessage(message);

		    }    
		};
		// The first run comes after 1000 ms and then one every 5000 ms. run executes on the
		// Timer's own thread, so it only posts a message and leaves the request to handler2.
		timer.schedule(task, 1000, 5000);
		    
	}
	
	/**
	 * A single Timer per activity; once bind1 cancels it, it cannot schedule again.
	 */
	private final Timer timer = new Timer(); 
	
	
	Handler handler2=new Handler(){
		
		public void handleMessage(Message msg){
			
				// Each tick asks the server whether _order has been paid.
				F_check_payed(_order);
				super.handleMessage(msg);
			
		}
	};
	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void pay(View v) {
		// If PayParam's partner, private key or seller is empty, a dialog is shown and pressing OK
		// closes the activity without paying.
		PayParam one = new PayParam();
		// 判断是否已经补充了partner
		if (TextUtils.isEmpty(one.getPARTNER())
				|| TextUtils.isEmpty(one.getRSA_PRIVATE())
				|| TextUtils.isEmpty(one.getSELLER())) {
			new AlertDialog.Builder(this)
					.setTitle("警告")
					.setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface,
										int i) {
									finish();
								}
							}).show();
			return;
		}

		
		String subject = "充值";
		String body = "会员充值";
		String price = _money + "";
		String orderno = _order;

		// 订单
		String orderInfo = getOrderInfo(subject, body, price,orderno);

		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		// Only the signature is URL-encoded; the values in orderInfo stay as quoted plain text.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=" + "\"" + sign + "\"" + "&"
				+ getSignType();

		// PayTask is built and called off the main thread, and its result comes back as an
		// SDK_PAY_FLAG message.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayDemoActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * get the sdk version. 获取SDK版本号
	 * 
	 */
	public void getSDKVersion() {
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	private String getOrderInfo(String subject, String body, String price,
			String orderno) {

		// 签约合作者身份ID
		PayParam one = new PayParam();
		// Each field is appended as key="value" and joined with &, and the signature is computed
		// over this exact text.
		String orderInfo = "partner=" + "\"" + one.getPARTNER() + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + one.getSELLER() + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + orderno + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + Global.NetwrokAddressIP + "/alipaymsg" + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间，30分钟
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号
	 * 
	 */
	private String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	private String sign(String content) {
		PayParam one = new PayParam();
		// The order text is signed with the private key held by PayParam.
		return SignUtils.sign(content, one.getRSA_PRIVATE());
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		// Names RSA to match the algorithm that sign uses.
		return "sign_type=" + "\"" + "RSA" + "\"";
	}

	
	private void F_check_payed(String order) {
		// Uses the application context, since this runs from a timer tick rather than from user
		// input.
		if (CommonPost.first_step(MainApp.context())) {
			HttpEngineMe.getInstance().F_check_payed(
					CommonPost.genCallBack_not_page(bind1),
					order);
		}
		
	}
	
	private ICore_bind bind1 = new ICore_bind() {

		@Override
		public void core_bind(Object object) throws JSONException {
			Packet pack = (Packet) object;
			if (!pack.isIsok()) {
				MainApp.showReturnError(pack);
			} else {
				// Any value other than "1", and any error reply, leaves the timer running, so
				// polling goes on.
				String payed = pack.getData().toString();
				if(payed.equals("1")){
					// The timer is cancelled before finish so that no further ticks fire after the
					// screen closes.
					timer.cancel();
					finish();
				}
				
			}
		}
	};
	
}
