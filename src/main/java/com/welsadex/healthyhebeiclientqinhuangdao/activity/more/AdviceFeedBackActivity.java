/*
 * Collects feedback text and a phone-or-email contact from two input fields and posts both, with
 * the hospital id from resources, to the server. A button click runs adviceFeedBackClicked, which
 * checks the fields and calls advice. HttpPost names adviceCallBack as a string, so that method's
 * name and its (String, JSONObject, AjaxStatus) parameters must stay in step with that string. On
 * a reply that JSONParser accepts, the user is sent to the More start screen.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.util.HttpPost;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdviceFeedBackActivity extends BaseActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more__advice_feedback_activity);
        setTitleBar(R.string.title_activity_more_advice_feedback);
        // The handler is bound by its method name as a string, so renaming adviceFeedBackClicked
        // means changing this literal too.
        aq.id(R.id.btn_advice_feedBack_commit).clicked(this, "adviceFeedBackClicked");
    }

    public void adviceFeedBackClicked() {
        String advice = aq.id(R.id.editText_advice_feedback).getText().toString().trim();
        // The text is trimmed first, so input of only spaces counts as empty. The request is then
        // never sent.
        if (advice.length() <= 0) {
            Reminder.showMessage(this, "请输入反馈的内容");
            return;
        } else {
            String phoneOrEmail = aq.id(R.id.editText_advice_feedback_phoneoreamil).getText().toString().trim();
            if (phoneOrEmail.length() <= 0) {
                Reminder.showMessage(this, "请输手机号或者邮箱!");
                return;
            }
            // The callback is passed by name, not by reference. It must match the public method
            // adviceCallBack below.
            advice(this, "adviceCallBack", advice, phoneOrEmail);
        }
    }

    public void advice(Context context, String methodCallBack, String advice, String phoneOrEmail) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("hospitalId", getString(R.string.hospitalId));
        param.put("advice", advice);
        param.put("emailPhone", phoneOrEmail);
        HttpPost.sendHttpPost(context, methodCallBack, "/front/loginAction_addAdvice.do", param);
    }

    public void adviceCallBack(String url, JSONObject json, AjaxStatus status) {
        // The wait dialog is dismissed before either branch, so it closes on a network error as
        // well as on a normal reply.
        Reminder.wait.dismiss();
        if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
            Reminder.showMessage(this, "无法连接到服务器，请稍后再试！");
            return;
        }
        // If isNormal rejects the reply, this method shows nothing further and stays on the
        // feedback screen.
        if (JSONParser.isNormal(this, json)) {
            Reminder.showMessage(this, "提交成功");
            startActivity(new Intent(this, MoreStartActivity.class));
        }
    }
}
