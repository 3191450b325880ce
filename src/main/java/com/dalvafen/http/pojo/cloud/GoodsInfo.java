/*
 * Carries one cloud-service goods item as mutable fields with getter and setter pairs whose
 * snake_case names mirror the fields, plus two boolean flags for enabled and checked state.
 * Pricing, service terms, stock, sale and promotion flags, and the free-claim rules (condition,
 * limit, sort, method) are stored as given; no method checks or derives them. Public static ints
 * name the codes for stock limit, buy permission, goods type, dialog style and ad watching. It
 * extends BaseInfo and implements Serializable, so its non-static fields are part of its
 * serialized form.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 功 能：商品信息
 */
public class GoodsInfo extends BaseInfo implements Serializable {
    // 商品库存限制
    public static int NOT_LIMIT = 2;
    // 可以购买，不可购买
    public static int ALLOW_BUY = 1, NOT_ALLOW_BUY = 0;
    // 商品类型：开启云服务，免费云服务
    public static final int AD_CLOUD = 2, EXTENSION_CLOUD = 1;
    // 是否显示弹框
    public static final int DIALOG_CONFIRM = 1, SILENCE_RECEIVE = 2;
    // 是否已看广告
    public static final int NOT_LOOK_AD = 0, LOOK_AD = 1;

    /**
     * Item id, 0 until set, since int fields default to 0; nothing here rejects 0 or duplicates.
     */
    private int goods_id;
    private String goods_name;
    /**
     * Both price and sale_price are float, so a value such as 9.9 is held only approximately; sums
     * or equality checks on them can be off by a small fraction.
     */
    private float price;
    private float sale_price;
    /**
     * Currency code kept as plain text with no check, shared by both price fields.
     */
    private String currency_type;
    private String goods_describe;
    private String goods_detail;
    /**
     * Image address as text; null until set.
     */
    private String goods_imgurl;
    // 服务天数
    private int service_ceil;
    // 赠送的次数
    private int service_length;
    // 商品有效期左移偏移量
    private int service_cycle;
    // 服务赠送的名称
    private String service_name;
    // 服务内容说明
    private String service_describe;
    // 商品库存
    private int goods_count;
    /**
     * Put-on and take-off times are plain ints with no unit or range enforced here.
     */
    private int goods_puttime;
    private int goods_outtime;
    private int type_video;
    // 是否可用
    private boolean isEnable;
    // 列表选项是否被选中
    private boolean isChecked;
    // 最高支持通道数
    private int channel_count;
    // 规格类型（10：APK多套餐；20：APK单套餐， 30：普通商品）
    private int type_kind;
    // 是否在售
    private int is_sales;
    // 是否是ESEE促销商品
    private int is_promo;
    // 是否是厂家促销商品
    private int is_factory_promote;
    // 商品零售提示 type_kind=30
    private List<String> spe_type_name;
    // 商品零售提示 type_kind=30
    private List<String> spe_type;
    // 是否允许领取
    private int allow_buy;
    /**
     * 商品促销类型(promo_id 有效)
     * 1 免费领取类型
     */
    private int promo_type;
    // 领取条件(0 无条件 1 硬件绑定)
    private int receive_condition;
    // 领取次数（-1 无限制 1  一次 2 两次  3 三次 依次类推）
    private int receive_limit;
    // 领取排序(越大排前面)
    private int receive_sort;
    private int receive_method;

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getSale_price() {
        return sale_price;
    }

    public void setSale_price(float sale_price) {
        this.sale_price = sale_price;
    }

    public String getCurrency_type() {
        return currency_type;
    }

    public void setCurrency_type(String currency_type) {
        this.currency_type = currency_type;
    }

    public String getGoods_describe() {
        return goods_describe;
    }

    public void setGoods_describe(String goods_describe) {
        this.goods_describe = goods_describe;
    }

    public String getGoods_detail() {
        return goods_detail;
    }

    public void setGoods_detail(String goods_detail) {
        this.goods_detail = goods_detail;
    }

    public String getGoods_imgurl() {
        return goods_imgurl;
    }

    public void setGoods_imgurl(String goods_imgurl) {
        this.goods_imgurl = goods_imgurl;
    }

    public int getService_ceil() {
        return service_ceil;
    }

    public void setService_ceil(int service_ceil) {
        this.service_ceil = service_ceil;
    }

    public int getService_length() {
        return service_length;
    }

    public void setService_length(int service_length) {
        this.service_length = service_length;
    }

    public int getService_cycle() {
        return service_cycle;
    }

    public void setService_cycle(int service_cycle) {
        this.service_cycle = service_cycle;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_describe() {
        return service_describe;
    }

    public void setService_describe(String service_describe) {
        this.service_describe = service_describe;
    }

    public int getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(int goods_count) {
        this.goods_count = goods_count;
    }

    public int getGoods_puttime() {
        return goods_puttime;
    }

    public void setGoods_puttime(int goods_puttime) {
        this.goods_puttime = goods_puttime;
    }

    public int getGoods_outtime() {
        return goods_outtime;
    }

    public void setGoods_outtime(int goods_outtime) {
        this.goods_outtime = goods_outtime;
    }

    public int getType_video() {
        return type_video;
    }

    public void setType_video(int type_video) {
        this.type_video = type_video;
    }

    /**
     * Boolean flags use is/set accessors whose names drop the field's "is" prefix, so under
     * JavaBeans naming the property reads as enable rather than isEnable.
     */
    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    /**
     * Selection state only; nothing in this class ties it to the server-side fields.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getChannel_count() {
        return channel_count;
    }

    public void setChannel_count(int channel_count) {
        this.channel_count = channel_count;
    }

    public int getType_kind() {
        return type_kind;
    }

    public void setType_kind(int type_kind) {
        this.type_kind = type_kind;
    }

    public int getIs_sales() {
        return is_sales;
    }

    public void setIs_sales(int is_sales) {
        this.is_sales = is_sales;
    }

    public int getIs_promo() {
        return is_promo;
    }

    public void setIs_promo(int is_promo) {
        this.is_promo = is_promo;
    }

    public int getIs_factory_promote() {
        return is_factory_promote;
    }

    public void setIs_factory_promote(int is_factory_promote) {
        this.is_factory_promote = is_factory_promote;
    }

    /**
     * Returns the stored list itself, not a copy, so changes by the caller alter this item; null
     * if never set.
     */
    public List<String> getSpe_type_name() {
        return spe_type_name;
    }

    public void setSpe_type_name(List<String> spe_type_name) {
        this.spe_type_name = spe_type_name;
    }

    public List<String> getSpe_type() {
        return spe_type;
    }

    public void setSpe_type(List<String> spe_type) {
        this.spe_type = spe_type;
    }

    /**
     * The class declares ALLOW_BUY as 1 and NOT_ALLOW_BUY as 0 for this flag, but the setter
     * stores any int without checking.
     */
    public int getAllow_buy() {
        return allow_buy;
    }

    public void setAllow_buy(int allow_buy) {
        this.allow_buy = allow_buy;
    }

    public int getPromo_type() {
        return promo_type;
    }

    public void setPromo_type(int promo_type) {
        this.promo_type = promo_type;
    }

    public int getReceive_condition() {
        return receive_condition;
    }

    public void setReceive_condition(int receive_condition) {
        this.receive_condition = receive_condition;
    }

    /**
     * -1 stands for no limit, so it cannot be used as a plain upper bound. For example, 3 claims
     * against a limit of -1 are still allowed, while 3 claims against a limit of 2 are not.
     */
    public int getReceive_limit() {
        return receive_limit;
    }

    public void setReceive_limit(int receive_limit) {
        this.receive_limit = receive_limit;
    }

    /**
     * Larger values come first, so ordering by this field is descending; equal values get no
     * defined order here.
     */
    public int getReceive_sort() {
        return receive_sort;
    }

    public void setReceive_sort(int receive_sort) {
        this.receive_sort = receive_sort;
    }

    public int getReceive_method() {
        return receive_method;
    }

    public void setReceive_method(int receive_method) {
        this.receive_method = receive_method;
    }
}
