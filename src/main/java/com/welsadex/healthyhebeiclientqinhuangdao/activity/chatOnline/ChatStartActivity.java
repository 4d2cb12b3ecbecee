/*
 * Disclaimer screen shown before online consultation. The user can expand or collapse the notice
 * text and must toggle the agreement button on before the consult button does anything. A
 * signed-in user is taken straight to the chat screen. Anyone else is sent to LoginActivity, and
 * onActivityResult then opens the chat screen or the personal center, depending on the result
 * code.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.chatOnline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.easemob.chatuidemo.activity.HxMainActivity;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.LoginActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

public class ChatStartActivity extends BaseActivity {
	   
	/**
	 * Agreement state; it starts false on every new instance and is not saved in the Bundle, so a
	 * recreated screen needs agreement again.
	 */
	private boolean agreeFlag=false;
    private boolean moreFlag=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    setContentView(R.layout.chat__online_activity);
	    setTitleBar(R.string.title_activity_chatOnline__start);	    
	    init();
    }
        
    private void init(){
	   
	    // Handlers are bound by method name, so these methods must stay public and take a single
	    // View.
	    aq.id(R.id.chat_online_more).clicked(this, "moreClicked");
	    aq.id(R.id.imageButton_chat_online_agree).clicked(this, "agreeBtnClicked");
	    aq.id(R.id.btn_chat_online).clicked(this, "expertBtnClicked");
    }
	/**
	 * Toggles the extra notice lines 3 to 8 between hidden and shown, and sets the label to match.
	 */
	public void moreClicked(View view){
		if(moreFlag){
		    moreFlag=false;
		    aq.id(R.id.textView_chat_start_3).visibility(View.GONE);
		    aq.id(R.id.textView_chat_start_4).visibility(View.GONE);
		    aq.id(R.id.textView_chat_start_5).visibility(View.GONE);
		    aq.id(R.id.textView_chat_start_6).visibility(View.GONE);
		    aq.id(R.id.textView_chat_start_7).visibility(View.GONE);
		    aq.id(R.id.textView_chat_start_8).visibility(View.GONE);
		    aq.id(R.id.textView_chat_start_more).text("展开");
		}else{
			 moreFlag=true;
			 aq.id(R.id.textView_chat_start_3).visibility(View.VISIBLE);
			 aq.id(R.id.textView_chat_start_4).visibility(View.VISIBLE);
			 aq.id(R.id.textView_chat_start_5).visibility(View.VISIBLE);
			 aq.id(R.id.textView_chat_start_6).visibility(View.VISIBLE);
			 aq.id(R.id.textView_chat_start_7).visibility(View.VISIBLE);
			 aq.id(R.id.textView_chat_start_8).visibility(View.VISIBLE);
			 aq.id(R.id.textView_chat_start_more).text("收起");
		}
   
    }
    public void agreeBtnClicked(View view){
    	// The button's background image is the only visible sign of the current agreement state.
    	if(agreeFlag){
			agreeFlag=false;
			aq.id(R.id.imageButton_chat_online_agree).background(R.drawable.registration__start_agree_select_false);
		}
		else{
			agreeFlag=true;
			aq.id(R.id.imageButton_chat_online_agree).background(R.drawable.registration__start_agree_select_true);
		}
    	
    }
    public void expertBtnClicked(View view){
    	// While not agreed, the click only shows a message and no screen opens.
    	if(!agreeFlag){
    		  Reminder.showMessage(this, "请先阅读并同意声明");
    	}else{
    		 Intent intent = new Intent();
    		 if(User.my!=null){  
	    	       intent.setClass(this, HxMainActivity.class);
	    	       startActivity(intent);
    		 }else{
    			 intent.setClass(this, LoginActivity.class);
    			 // Request code 1 is not used afterwards; onActivityResult branches on the result
    			 // code only.
    			 startActivityForResult(intent, 1);
    		 }
    	}
	  
    }
    
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 leads to the chat screen and 100 to the personal center; any other result
		// does nothing.
		if(resultCode==1){
    		 Intent intent = new Intent();
    	     intent.setClass(this, HxMainActivity.class);
    	     startActivity(intent);
    	}
		if(resultCode==100){
   		 Intent intent = new Intent();
   	     intent.setClass(this, PersonalCenterStartActivity.class);
   	     startActivity(intent);
		}
    }
 
}
