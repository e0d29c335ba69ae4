package com.syvibex.screenshot.mediaprojection;

public final class R {


    private R() {
    }

    public static final class drawable {
        public static final int screenshot_icon = 2131231209;

        private drawable() {
        }
    }
}
