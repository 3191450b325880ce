/*
 * Declares what an ad statistics collector records: ad id and type, show, load or error outcome,
 * click, skip and media URLs, duration, source, area, device ids, position, play and eCPM.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.bussiness.log.IStsLogCollector;

public interface ADLogCollector extends IStsLogCollector {

    void adType(int adType);

    void adId(String id);

    void error(boolean isSelf, String errMsg);

    void type(int type);

    void mediaUrl(String url);

    void skipUrl(String url);

    void show(boolean isSelf);

    void load(boolean isSelf);

    void click();

    void ExDur(int time);

    void AdSource(int source);

    void Area(int area);

    void IDS(String ids);

    void setPosition(int position);

    void Play(int play);

    void Ecpm(double ecpm);
}
