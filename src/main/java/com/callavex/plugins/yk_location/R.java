package com.callavex.plugins.yk_location;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher = 2131230953;
    }
}
