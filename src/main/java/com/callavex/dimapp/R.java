package com.callavex.dimapp;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int launch_background = 2131230961;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131689472;
        public static int launch_splash_screen = 2131689473;
        public static int launcher_icon = 2131689474;
        public static int launcher_icon_background = 2131689475;
        public static int launcher_icon_foreground = 2131689476;
        public static int launcher_icon_round = 2131689477;
    }

    public static final class raw {
        private raw() {}

        public static int pushrepair = 2131820544;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131886114;
    }

    public static final class style {
        private style() {}

        public static int LaunchTheme = 2131951855;
        public static int NormalTheme = 2131951856;
    }

    public static final class xml {
        private xml() {}

        public static int file_paths = 2132082688;
    }
}
