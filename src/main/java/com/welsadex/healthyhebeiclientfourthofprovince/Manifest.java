/*
 * Defines two permission name strings as constants in a nested permission class, for use
 * elsewhere.
 */
package com.welsadex.healthyhebeiclientfourthofprovince;

public final class Manifest { 
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
        public static final String qfkj="getui.permission.GetuiService.com.qfkj";
    }
}
