/*
 * Carries one placement's ids as plain read-only strings. A main app id and key come with splash,
 * native and interstitial ids, and the app id and those three ids are repeated per network under
 * the suffixes _gdt, _ks, _bd and _tt. Only the _tt network also has an app name. Nothing is
 * checked or derived: a missing string reads as null, while sptimes has its own default.
 */
package com.dalvafen.http.pojo.user;

import java.io.Serializable;

/**
 * One placement's platform parameters: app id and key, the splash (sp), native (nb) and
 * interstitial (in) placement ids, the same for each mediated network, and the splash display times.
 */
public class DetailParameter implements Serializable {

    /**
     * The main network's values; the suffixed fields below repeat appid, spid, nbid and inid once
     * for each network.
     */
    private String appid;
    private String appkey;
    private String spid;
    private String nbid;
    private String inid;
    private String appid_gdt;
    private String appid_ks;
    private String appid_bd;
    private String appid_tt;
    private String spid_gdt;
    private String spid_ks;
    private String spid_bd;
    private String spid_tt;
    private String nbid_gdt;
    private String nbid_ks;
    private String nbid_bd;
    private String nbid_tt;
    private String inid_gdt;
    private String inid_ks;
    private String inid_bd;
    private String inid_tt;
    /**
     * The only name field, kept just for the _tt network.
     */
    private String appname_tt;
    /**
     * Starts at -1 and stays there when nothing sets it, so a missing count can be told apart from
     * an explicit 0.
     */
    private int sptimes = -1;

    public String getAppid() {
        return appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getSpid() {
        return spid;
    }

    public String getNbid() {
        return nbid;
    }

    public String getInid() {
        return inid;
    }

    public String getAppid_gdt() {
        return appid_gdt;
    }

    public String getAppid_ks() {
        return appid_ks;
    }

    public String getAppid_bd() {
        return appid_bd;
    }

    public String getAppid_tt() {
        return appid_tt;
    }

    public String getSpid_gdt() {
        return spid_gdt;
    }

    public String getSpid_ks() {
        return spid_ks;
    }

    public String getSpid_bd() {
        return spid_bd;
    }

    public String getSpid_tt() {
        return spid_tt;
    }

    public String getNbid_gdt() {
        return nbid_gdt;
    }

    public String getNbid_ks() {
        return nbid_ks;
    }

    public String getNbid_bd() {
        return nbid_bd;
    }

    public String getNbid_tt() {
        return nbid_tt;
    }

    public String getInid_gdt() {
        return inid_gdt;
    }

    public String getInid_ks() {
        return inid_ks;
    }

    public String getInid_bd() {
        return inid_bd;
    }

    public String getInid_tt() {
        return inid_tt;
    }

    public String getAppname_tt() {
        return appname_tt;
    }

    /**
     * Returns -1 where no count was set.
     */
    public int getSptimes() {
        return sptimes;
    }
}
