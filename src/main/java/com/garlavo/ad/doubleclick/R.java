package com.garlavo.ad.doubleclick;

public final class R {

    public static final class style {
        public static final int AppTheme = 0x7f0c0117;
    }

    public static final class string {
        public static final int app_name = 0x7f0900a0;
    }
}
