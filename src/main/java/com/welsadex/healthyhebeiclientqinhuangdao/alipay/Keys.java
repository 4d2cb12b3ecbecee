/*
 * Holds four static string constants for the payment setup: the partner ID, the seller account,
 * the merchant private key and the public key used when signing with the provider.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.alipay;

/**
 * Declared final so no subclass can be made; every member is a static constant, read directly as
 * Keys.NAME.
 */
public final class Keys {

	// 合作者身份ID
	public static final String DEFAULT_PARTNER = "YOUR_PARTNER_ID";
	// 商户收款的支付宝账号
	public static final String DEFAULT_SELLER = "YOUR_SELLER_ACCOUNT";
	// 商户（RSA）私钥
	public static final String PRIVATE = "YOUR_RSA_PRIVATE_KEY";
	// 支付宝（RSA）公钥用签约时支付宝提供的
	public static final String PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";
}
