package com.dalvafen.http.pojo.message;

import java.util.List;

/**
 * A page of a device's alarm messages, newest first, with the count of all of them and the STS
 * credentials that read their pictures.
 */
public class AlertMessageList {

    private int count;
    private List<AlertMessageInfo> list;
    /**
     * These three credentials read the pictures of every message on this page. They come with the
     * list, not with each message.
     */
    private String sts_key_id;
    private String sts_key_secret;
    private String sts_token;

    public int getCount() {
        return count;
    }

    public List<AlertMessageInfo> getList() {
        return list;
    }

    public String getSts_key_id() {
        return sts_key_id;
    }

    public String getSts_key_secret() {
        return sts_key_secret;
    }

    public String getSts_token() {
        return sts_token;
    }
}
