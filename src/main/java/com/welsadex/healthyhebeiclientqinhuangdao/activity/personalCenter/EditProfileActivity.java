/*
 * Shows the logged-in user's profile as a form that switches between read-only and editing.
 * onCreate fills the fields from User.my and takes the mode from the b_edit extra. In read mode
 * the button only switches to editing. In edit mode it reads the fields into the instance fields,
 * validates them with RegisterActivity.checkPerson and sends them via UserService.updateUsers.
 * updateCallBack copies the kept values into User.my only after a normal reply, so the shared user
 * changes only once the server has accepted the update.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter;

import android.os.Bundle;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.service.UserService;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.RegisterActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import org.json.JSONObject;

/**
 * 个人资料: the form filled from User.my. The booking form sends b_edit=true to open it ready for
 * editing; otherwise the first tap on the button unlocks the fields.
 */
public class EditProfileActivity extends BaseActivity {

	/**
	 * Views that setEditing enables or disables together; the submit button is not among them, so
	 * it stays usable in both modes.
	 */
	private static final int[] FIELDS = { R.id.editText_edit_profile_realName,
			R.id.radioButton_edit_profile_male, R.id.radioButton_edit_profile_female,
			R.id.editText_edit_profile_phone, R.id.editText_edit_profile_identityCard,
			R.id.editText_edit_profile_cardNo };
	/**
	 * False means the next button tap unlocks the form instead of saving.
	 */
	private boolean editing;
	/**
	 * Set from the form on each submit and kept until updateCallBack copies them into User.my.
	 */
	private String realName, phone, identityCard, cardNo;
	private boolean male;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_profile_activity);
		setTitleBar(R.string.title_activity_edit_profile);
		aq.id(R.id.imageBtnLogin).visibility(View.GONE);
		aq.id(R.id.editText_edit_profile_realName).text(User.my.getRealName());
		aq.id(User.my.isMale() ? R.id.radioButton_edit_profile_male
				: R.id.radioButton_edit_profile_female).checked(true);
		aq.id(R.id.editText_edit_profile_phone).text(User.my.getPhone());
		aq.id(R.id.editText_edit_profile_identityCard).text(User.my.getIdentityCard());
		aq.id(R.id.editText_edit_profile_cardNo).text(User.my.getCardNo());
		// A missing extra defaults to false, so the form opens read-only with the button labelled
		// 修改资料.
		setEditing(getIntent().getBooleanExtra("b_edit", false));
		aq.id(R.id.btn_edit_profile_submit).clicked(this, "submitBtnClicked");
	}

	private void setEditing(boolean editing) {
		this.editing = editing;
		for (int id : FIELDS) {
			aq.id(id).enabled(editing);
		}
		aq.id(R.id.btn_edit_profile_submit).text(editing ? "保存" : "修改资料");
	}

	private String text(int id) {
		return aq.id(id).getText().toString().trim();
	}

	public void submitBtnClicked(View view) {
		if (!editing) {
			setEditing(true);
			return;
		}
		realName = text(R.id.editText_edit_profile_realName);
		phone = text(R.id.editText_edit_profile_phone);
		// Upper-cased before validation, so a trailing lowercase x is checked, sent and stored as
		// X.
		identityCard = text(R.id.editText_edit_profile_identityCard).toUpperCase();
		cardNo = text(R.id.editText_edit_profile_cardNo);
		male = aq.id(R.id.radioButton_edit_profile_male).isChecked();
		// After a failed check or a network error the form stays in edit mode, so the user can
		// correct it and send again.
		if (RegisterActivity.checkPerson(realName, phone, identityCard) != null) {
			Reminder.showMessage(this, RegisterActivity.checkPerson(realName, phone, identityCard));
		} else {
			// 性别: 1 男, 2 女
			new UserService().updateUsers(this, "updateCallBack", realName, phone,
					male ? "1" : "2", identityCard, cardNo);
		}
	}

	public void updateCallBack(String url, JSONObject json, AjaxStatus status) {
		Reminder.wait.dismiss();
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "获取数据失败，请确认网络是否连接！");
		} else if (JSONParser.isNormal(this, json)) {
			// Uses the kept submitted values rather than the field text, which stays editable
			// while the request is pending.
			User.my.setRealName(realName);
			User.my.setMale(male);
			User.my.setPhone(phone);
			User.my.setIdentityCard(identityCard);
			User.my.setCardNo(cardNo);
			Reminder.showMessage(this, "修改成功");
			this.finish();
		}
	}
}
