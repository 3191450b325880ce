/*
 * Mirrors the answer's nesting, data then list. getData returns null when data is absent.
 */
package com.dalvafen.http.pojo.cloud;

import java.util.List;

/**
 * The cloud goods on sale.
 */
public class OSSGoodsListInfo {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<GoodsInfo> list;

        public List<GoodsInfo> getList() {
            return list;
        }
    }
}
