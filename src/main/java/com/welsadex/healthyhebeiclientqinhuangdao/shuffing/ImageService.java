/*
 * Supplies gallery images in two ways: fixed drawable resource ids and fixed URLs, returned
 * straight from code. It can also ask the server for image info for a hospital. The server request
 * builds its URL from the same R.string.myurl base as HttpPost, but calls AQuery directly, so no
 * progress dialog is shown.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.shuffing;

import android.content.Context;

import com.androidquery.AQuery;
import com.welsadex.healthyhebeiclientfourthofprovince.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ImageService {
	public int[] localImage() {
		// A new array is built on each call, so a caller can change the returned array without
		// affecting later calls.
		int[] mGalleryItemBackgrounds = new int[] { R.drawable.main__gallery_img1,
								R.drawable.main__gallery_img2,R.drawable.main__gallery_img3};
		return mGalleryItemBackgrounds;
	}
	public String[] netImage() {
		String[] netUrls = new String[]{"http://gallery.example/image/main__gallery_img1.png",
				"http://gallery.example/image/main__gallery_img2.png",
				"http://gallery.example/image/main__gallery_img3.png"};
		return netUrls;
	}
	//获取网络图片地址
	public void getNetImage(Context content,String hospitalId,String methodCallBack) {
		Map<String, Object> param=new HashMap<String, Object>();
		param.put("hospitalId", hospitalId);
		String url = "/shuff/AndroidAction_getInfo.do";
		// Endpoint paths start with "/", so they are appended directly to the configured base URL.
		String sendURL = content.getResources().getString(R.string.myurl) + url;
		AQuery aq = new AQuery(content);
		// AQuery delivers the JSONObject reply by calling the method named methodCallBack on
		// content.
		aq.ajax(sendURL, param, JSONObject.class, content, methodCallBack);
	}
}
