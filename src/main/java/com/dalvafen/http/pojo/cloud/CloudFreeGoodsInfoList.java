package com.dalvafen.http.pojo.cloud;

import java.util.List;

/**
 * The free (promotion) cloud goods, and what each device may still receive of them.
 */
public class CloudFreeGoodsInfoList {

    /**
     * Null when the answer has no data object. Unlike LvCloudServiceInfoList, getData does not
     * guard against this.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Field names follow the JSON keys of the answer.
         */
        private List<CloudFreeGoodsDeviceInfo> device_list;
        private List<GoodsInfo> goods_list;

        public List<CloudFreeGoodsDeviceInfo> getDevice_list() {
            return device_list;
        }

        public List<GoodsInfo> getGoods_list() {
            return goods_list;
        }
    }
}
