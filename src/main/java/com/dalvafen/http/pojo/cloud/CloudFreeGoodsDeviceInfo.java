/*
 * Holds one device's eligibility record for free cloud-storage goods as plain mutable state: a
 * device id, an allow flag, a count of times received, and the list of promotion types the device
 * may claim. There is no logic here. Each getter returns exactly what its setter stored, and the
 * list is kept by reference, so edits made through the returned list change this object.
 */
package com.dalvafen.http.pojo.cloud;

import java.util.List;

/**
 * 功 能：云存储免费商品关联的设备信息
 */
public class CloudFreeGoodsDeviceInfo {

    private String eseeid;
    private int allow_receive;
    private int receive_times;
    private List<Integer> allow_receive_promo_type;

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public int getAllow_receive() {
        return allow_receive;
    }

    public void setAllow_receive(int allow_receive) {
        this.allow_receive = allow_receive;
    }

    public int getReceive_times() {
        return receive_times;
    }

    public void setReceive_times(int receive_times) {
        this.receive_times = receive_times;
    }

    public List<Integer> getAllow_receive_promo_type() {
        return allow_receive_promo_type;
    }

    public void setAllow_receive_promo_type(List<Integer> allow_receive_promo_type) {
        this.allow_receive_promo_type = allow_receive_promo_type;
    }
}
