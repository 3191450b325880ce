package com.aliyun.alink.linksdk.channel.mobile;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131821659;

        private string() {
        }
    }

    public static final class raw {
        public static final int version = 2131755035;

        private raw() {
        }
    }
}
