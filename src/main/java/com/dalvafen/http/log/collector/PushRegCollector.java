/*
 * Declares setters for a push registration log entry: result, platform, token and message.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.bussiness.log.IStsLogCollector;

public interface PushRegCollector extends IStsLogCollector {
    void Result(int ret);

    void Platform(String platform);

    void Tk(String token);

    void Msg(String msg);
}
