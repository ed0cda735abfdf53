package com.cx.bokesdk;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int ac_bg = 2131099732;

        private drawable() {
        }
    }

    public static final class style {
        public static final int Main_rn_splash_activity = 2131558561;
        public static final int NoAnimation = 2131558562;
        public static final int UnityThemeSelector = 2131558675;
        public static final int Unity_rn_splash_activity = 2131558677;
        public static final int rn_check_activity = 2131558753;
        public static final int rn_splash_activity = 2131558754;

        private style() {
        }
    }
}
