package com.welsadex.healthyhebeiclientqinhuangdao.common;

/**
 * 登录的患者。LoginActivity fills it from the login reply and keeps it in the static my; null
 * means nobody is logged in.
 */
public class User {

	/**
	 * Shared by every screen. Screens that read it, such as the cost list and profile form, need
	 * it set first. The profile form updates it only after a saved edit.
	 */
	public static User my;

	private int id;
	private String realName;
	private boolean male;
	private String phone;
	private String identityCard;
	private String cardNo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public boolean isMale() {
		return male;
	}

	public void setMale(boolean male) {
		this.male = male;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIdentityCard() {
		return identityCard;
	}

	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
}
