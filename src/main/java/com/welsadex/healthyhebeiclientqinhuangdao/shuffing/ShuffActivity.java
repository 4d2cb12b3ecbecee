/*
 * Shows a single item passed in through the Intent: the image URL under "image" goes to the
 * auto-playing MyAdGallery, and the text under "text" goes to a TextView. The local drawables from
 * ImageService are passed along too, and the dot drawables go to the indicator layout.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.shuffing;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;

public  class ShuffActivity extends BaseActivity{
	private MyAdGallery gallery;
	LinearLayout ovalLayout;
	ImageService iservice=new ImageService();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shuffing__activity);
		setTitleBar(R.string.title_activity_gallery);
		init();
	}

	private void init() {
		String content=getIntent().getStringExtra("text");
		
		String imageurl=getIntent().getStringExtra("image");
		// The gallery takes an array, so the one URL is wrapped in a one-element array; if the
		// "image" extra is missing, that element is null.
		String[] images=new String[1];
		images[0]=imageurl;
		gallery = (MyAdGallery) findViewById(R.id.adgallery);
        ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout);
        // The views must be looked up after setContentView in onCreate, or findViewById returns
        // null here.
        gallery.start(this, images, iservice.localImage(), 3000,ovalLayout, R.drawable.main__dot_focused, R.drawable.main__dot_normal);
        // aq is inherited from BaseActivity; a missing "text" extra gives a null content value.
        aq.id(R.id.textView_shuffing_content).text(content);
	}


}
