package com.example.onekey_login;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int in_activity = 0x7f01001e;

        public static int out_activity = 0x7f01001f;

        public static int protocol_shake = 0x7f010020;
    }

    public static final class color {
        private color() {}

        public static int pns_action_bar_background = 0x7f060089;

        public static int privacy_alert_btn_color = 0x7f060093;
    }

    public static final class dimen {
        private dimen() {}

        public static int pns_action_bar_height = 0x7f0700fb;
    }

    public static final class drawable {
        private drawable() {}

        public static int close_orange = 0x7f08006c;

        public static int dialog_page_background = 0x7f080086;

        public static int icon_close = 0x7f0800f0;

        public static int privacy_btn_background = 0x7f080103;
    }

    public static final class id {
        private id() {}

        public static int authsdk_checkbox_view = 0x7f0a0052;

        public static int authsdk_login_view = 0x7f0a0055;

        public static int authsdk_logorl_view = 0x7f0a0056;

        public static int authsdk_nologobg_view = 0x7f0a0057;

        public static int authsdk_number_view = 0x7f0a0058;

        public static int authsdk_privacy_body_view = 0x7f0a0059;

        public static int authsdk_privacy_protocol_view = 0x7f0a005a;

        public static int authsdk_privacy_title_view = 0x7f0a005b;

        public static int authsdk_protocol_view = 0x7f0a005d;

        public static int authsdk_switch_view = 0x7f0a005e;

        public static int authsdk_title_view = 0x7f0a0061;

        public static int btn_close = 0x7f0a0070;

        public static int pns_nav_return = 0x7f0a0121;

        public static int pns_nav_title = 0x7f0a0122;

        public static int pns_optional_layer_container = 0x7f0a0123;

        public static int pns_protocol_checkbox = 0x7f0a0124;

        public static int pns_protocol_textview = 0x7f0a0125;

        public static int tv_title = 0x7f0a01b5;
    }

    public static final class layout {
        private layout() {}

        public static int bottom_dialog_action_bar = 0x7f0d0026;

        public static int custom_dialog_action_bar = 0x7f0d002b;
    }

    public static final class string {
        private string() {}

        public static int authsdk_app_name = 0x7f120025;
    }

    public static final class style {
        private style() {}

        public static int authsdk_app_theme_day = 0x7f130246;

        public static int authsdk_app_theme_light = 0x7f130247;

        public static int authsdk_dialog = 0x7f130248;

        public static int authsdk_loading_dialog = 0x7f130249;

        public static int yk_authsdk_activity_dialog = 0x7f13024a;
    }

}
