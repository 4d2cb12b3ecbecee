package com.welsadex.healthyhebeiclientqinhuangdao.util;

/**
 * 全局变量的全局类
 *
 *
 */
public class Golbal {
    /**
     * 挂号选择就诊人
     */
    public static String realnameList;

}
