package com.galberio.purshaselib;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int txt_no_internet_connection = 0x7f140221;
        public static int txt_no_internet_connection_message = 0x7f140222;
        public static int txt_positive_btn = 0x7f140225;
    }
}
