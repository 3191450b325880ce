package com.dalvafen.http.pojo.message;

import java.util.List;

/**
 * A page of a device's alarm messages from its push node, with the credentials that read their
 * pictures.
 */
public class PushAlertMessageList {

    private int count;
    private List<AlertMessageInfo> list;
    /**
     * The push node's counterpart of AlertMessageList's sts_key_id, sts_key_secret and sts_token,
     * grouped in one object. It stays null when the answer carries none.
     */
    private ReadToken readToken;

    public int getCount() {
        return count;
    }

    public List<AlertMessageInfo> getList() {
        return list;
    }

    public ReadToken getReadToken() {
        return readToken;
    }

    public static class ReadToken {
        private String appReadId;
        private String appReadSecret;
        private String appReadToken;

        public String getAppReadId() {
            return appReadId;
        }

        public String getAppReadSecret() {
            return appReadSecret;
        }

        public String getAppReadToken() {
            return appReadToken;
        }
    }
}
