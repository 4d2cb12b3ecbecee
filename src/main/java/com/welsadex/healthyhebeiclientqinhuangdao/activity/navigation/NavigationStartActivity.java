/*
 * Entry screen for navigation. Its three controls open the floor guide, open the map activity, or
 * open the dialer with a fixed number.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.navigation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.welsadex.healthyhebeiclientfourthofprovince.BaiduMapActivity;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;

public class NavigationStartActivity extends BaseActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation__start_activity);
        setTitleBar(R.string.title_activity_navigation_start);
        init();
    }

    public void init() {
        // Handlers are bound by method name as strings, so they must match the public methods
        // below exactly.
        aq.id(R.id.btn_navigation_floor).clicked(this, "floorClicked");
        aq.id(R.id.btn_navigation_map).clicked(this, "mapClicked");
        aq.id(R.id.tv_connect_phone).clicked(this, "connectPhone");
    }

    public void connectPhone(View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only fills in the number. The user confirms the call in the dialer.
        Uri data = Uri.parse("tel:01234567890");
        intent.setData(data);
        startActivity(intent);
    }

    public void floorClicked(View view) {
        startActivity(new Intent(this, NavigationFloorActivity.class));
    }

    public void mapClicked(View view) {
        // The map screen is an activity in another package, started with no extras.
        startActivity(new Intent(this, BaiduMapActivity.class));
    }
}
