package com.galberio.adslib;

public final class R {
    private R() {}

    public static final class style {
        private style() {}

        public static int Custom_Dialog = 0x7f150500;
    }
}
