/*
 * Runs one Alipay payment for the given order string and posts the resulting map to the holder's
 * Handler as message 1. The result therefore arrives on whichever thread owns that handler, not on
 * the thread running this.
 */
package app.pay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class PayRunnable implements Runnable {

	public final PayHolder host;
	
	public final String orderInfo;
	
	public PayRunnable(PayHolder host, String orderInfo) {
		super();
		this.host = host;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
	    // 构造PayTask 对象
	    PayTask aliPay = new PayTask((Activity)host.context);
	    // 调用支付接口，获取支付结果
	    Map<String,String> paymentBody = aliPay.payV2(orderInfo, true);

	    Message msg = new Message();
	    msg.what = 1;
	    msg.obj = paymentBody;
	    host.handler.sendMessage(msg);
	}

}
