package com.dalvafen.http.pojo.user;

import java.io.Serializable;

/**
 * The ad schedule shared by the ad slots of AdShowDetail: which slots show, when, where and how
 * often.
 */
public class ConfigDetail implements Serializable {

    private int[] show_all;
    private long[] beginTime;
    private long[] endTime;
    private int[] area;
    private int percent;
}
