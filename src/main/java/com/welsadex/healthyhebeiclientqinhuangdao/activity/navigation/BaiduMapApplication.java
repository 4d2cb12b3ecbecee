/*
 * Application class that runs DemoApplication's startup and then registers a LifeCircle to receive
 * lifecycle callbacks for the process's activities.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.navigation;

import android.annotation.TargetApi;
import android.os.Build;

import com.easemob.chatuidemo.DemoApplication;

public class BaiduMapApplication extends DemoApplication {

    /**
     * registerActivityLifecycleCallbacks needs API 14, which is why this method is marked for that
     * level.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onCreate() {
        super.onCreate();
        this.registerActivityLifecycleCallbacks(new LifeCircle());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
