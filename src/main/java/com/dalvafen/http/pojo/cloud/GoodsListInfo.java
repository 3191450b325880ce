package com.dalvafen.http.pojo.cloud;

/**
 * A cached list of cloud goods (the cloud helper only resets it).
 */
public class GoodsListInfo {
}
