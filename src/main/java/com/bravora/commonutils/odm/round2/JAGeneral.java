/*
 * A read-only bean for the advert list of the ODM configuration. Neither class has setters or
 * constructors that take values, so every field keeps its Java default (null, 0 or false) unless
 * it is written by reflection. Each AdvertBean getter returns its field unchanged, with no
 * fallback between the plain ids and the suffixed ones.
 */
package com.bravora.commonutils.odm.round2;

import java.util.List;

/**
 * The general part of the vendor's ODM configuration: the ad platforms configured for this app.
 */
public class JAGeneral {

    /**
     * getAdvert hands out this list itself, not a copy, and returns null when nothing has written
     * it, so a caller that iterates has to check for null.
     */
    private List<AdvertBean> advert;

    public List<AdvertBean> getAdvert() {
        return advert;
    }

    /** One ad platform: its type, whether it is on, app id and key, and its placement ids. */
    public static class AdvertBean {

        /**
         * An unwritten bean has type 0 and enable false, so it reads as switched off.
         */
        private int type;
        private boolean enable;
        private String id;
        private String key;
        private String splash;
        private String nativeId;
        private String interstitialId;
        private String splashSource;
        private String rewardId;
        /**
         * From here the fields come in groups keyed by the suffixes gdt, ks, bd and tt: id,
         * splash, nativeId and interstitialId each have one variant per suffix, and id_tt_name
         * sits beside id_tt.
         */
        private String id_gdt;
        private String id_ks;
        private String id_bd;
        private String id_tt;
        private String id_tt_name;
        private String splash_gdt;
        private String splash_ks;
        private String splash_bd;
        private String splash_tt;
        private String nativeId_gdt;
        private String nativeId_ks;
        private String nativeId_bd;
        private String nativeId_tt;
        private String interstitialId_gdt;
        private String interstitialId_ks;
        private String interstitialId_bd;
        private String interstitialId_tt;

        public int getType() {
            return type;
        }

        public boolean isEnable() {
            return enable;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getSplash() {
            return splash;
        }

        public String getNativeId() {
            return nativeId;
        }

        public String getInterstitialId() {
            return interstitialId;
        }

        public String getSplashSource() {
            return splashSource;
        }

        public String getRewardId() {
            return rewardId;
        }

        /**
         * Like the plain getters, the suffixed ones return null for any field that was never
         * written, so a caller cannot tell an empty id from a missing one.
         */
        public String getId_gdt() {
            return id_gdt;
        }

        public String getId_ks() {
            return id_ks;
        }

        public String getId_bd() {
            return id_bd;
        }

        public String getId_tt() {
            return id_tt;
        }

        public String getId_tt_name() {
            return id_tt_name;
        }

        public String getSplash_gdt() {
            return splash_gdt;
        }

        public String getSplash_ks() {
            return splash_ks;
        }

        public String getSplash_bd() {
            return splash_bd;
        }

        public String getSplash_tt() {
            return splash_tt;
        }

        public String getNativeId_gdt() {
            return nativeId_gdt;
        }

        public String getNativeId_ks() {
            return nativeId_ks;
        }

        public String getNativeId_bd() {
            return nativeId_bd;
        }

        public String getNativeId_tt() {
            return nativeId_tt;
        }

        public String getInterstitialId_gdt() {
            return interstitialId_gdt;
        }

        public String getInterstitialId_ks() {
            return interstitialId_ks;
        }

        public String getInterstitialId_bd() {
            return interstitialId_bd;
        }

        public String getInterstitialId_tt() {
            return interstitialId_tt;
        }
    }
}
