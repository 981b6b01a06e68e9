/*
 * Test screen whose buttons each call a Manager request method with fixed string arguments and a
 * ResultInterface callback. Each callback wraps its result string in a Message and sends it to
 * hand, which shows the text in tv. The isOpne button gets a listener that does nothing.
 */
package com.wz.senddata.cj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.other.sdk.R;

@SuppressLint("HandlerLeak")
public class MainActivity extends Activity {
	

	private Button  choujiang;
	
	
	private Button sendInfo,isOpne,code;
	
	
	private  	TextView tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		tv=(TextView)findViewById(R.dimen.bbkDailogItemTextSize);
		
		
		isOpne=(Button)findViewById(R.dimen.order_top_bar_spacing);
		isOpne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		choujiang=(Button)findViewById(R.dimen.order_top_bar_spacing_s);
		 choujiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result goes through hand rather than straight to tv, so the text view is
				// changed on the thread that owns hand, whichever thread calls result.
				Manager.sendLotteryRequest(MainActivity.this, "000000", new ResultInterface() {
					@Override
					public void result(String rst) {
						Message message=new Message();
						message.obj=rst;
						hand.sendMessage(message);
					}
				});
			}
		});
		
		sendInfo=(Button)findViewById(R.dimen.bbk_pay_type_height);
		sendInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 Manager.sendContactInfoRequest(MainActivity.this, "000000", "13000000000", new ResultInterface() {
					@Override
					public void result(String rst) {
						Message message=new Message();
						message.obj=rst;
						hand.sendMessage(message);
					}
				});
				
			}
		});
		
		 code=(Button)findViewById(R.dimen.bbk_pay_type_left);
		 code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Manager.sendRedeemcodeRequest(MainActivity.this, "4353453", new ResultInterface() {
					@Override
					public void result(String rst) {
						Message message=new Message();
						message.obj=rst;
						hand.sendMessage(message);
					}
				});
			}
		});
	}
	
	
	/**
	 * Created as a field initializer while the activity is constructed, so the no-argument
	 * constructor binds it to that thread's looper, the main thread. handleMessage casts msg.obj
	 * to String, which each of the three callbacks supplies.
	 */
	private Handler hand=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String obj=(String) msg.obj;
			tv.setText(obj);
		}
	};
	
}
