package com.obmevio.airblinq;

public final class R {
    private R() {}
    public static final class color {
        public static int colorPrimary = 0x7f060032;
        public static int iconBackground = 0x7f06007a;
        public static int splashscreen_background = 0x7f0603c5;
        private color() {}
    }
    public static final class drawable {
        public static int _airb958f2e_assets_sparks_friends = 0x7f080028;
        public static int _airb958f2e_assets_sparks_gifter = 0x7f080029;
        public static int _airb958f2e_assets_sparks_gifts_received = 0x7f08002a;
        public static int _airb958f2e_assets_sparks_gifts_sent = 0x7f08002b;
        public static int _airb958f2e_assets_sparks_position_1st = 0x7f08002c;
        public static int _airb958f2e_assets_sparks_position_2nd = 0x7f08002d;
        public static int _airb958f2e_assets_sparks_position_3rd = 0x7f08002e;
        public static int _airb958f2e_assets_sparks_receiver = 0x7f08002f;
        public static int _airb958f2e_assets_sparks_spark_add = 0x7f080030;
        public static int _airb958f2e_assets_sparks_spark_deducted = 0x7f080031;
        public static int _airb958f2e_assets_sparks_sparks_wallet = 0x7f080032;
        public static int _airb958f2e_src_assets_signin = 0x7f080033;
        public static int _projects_snapclone_node_modules_exporouter_assets_arrow_down = 0x7f080034;
        public static int _projects_snapclone_node_modules_exporouter_assets_arrow_right = 0x7f080035;
        public static int _projects_snapclone_node_modules_exporouter_assets_checkmark = 0x7f080036;
        public static int _projects_snapclone_node_modules_exporouter_assets_error = 0x7f080037;
        public static int _projects_snapclone_node_modules_exporouter_assets_file = 0x7f080038;
        public static int _projects_snapclone_node_modules_exporouter_assets_forward = 0x7f080039;
        public static int _projects_snapclone_node_modules_exporouter_assets_pkg = 0x7f08003a;
        public static int _projects_snapclone_node_modules_exporouter_assets_reactnavigation_elements_backicon = 0x7f08003b;
        public static int _projects_snapclone_node_modules_exporouter_assets_reactnavigation_elements_backiconmask = 0x7f08003c;
        public static int _projects_snapclone_node_modules_exporouter_assets_reactnavigation_elements_clearicon = 0x7f08003d;
        public static int _projects_snapclone_node_modules_exporouter_assets_reactnavigation_elements_closeicon = 0x7f08003e;
        public static int _projects_snapclone_node_modules_exporouter_assets_reactnavigation_elements_searchicon = 0x7f08003f;
        public static int _projects_snapclone_node_modules_exporouter_assets_sitemap = 0x7f080040;
        public static int _projects_snapclone_node_modules_exporouter_assets_unmatched = 0x7f080041;
        public static int assets_afterglowaicon = 0x7f080091;
        public static int assets_sparks_friends = 0x7f080092;
        public static int assets_sparks_gifter = 0x7f080093;
        public static int assets_sparks_gifts_received = 0x7f080094;
        public static int assets_sparks_gifts_sent = 0x7f080095;
        public static int assets_sparks_position_1st = 0x7f080096;
        public static int assets_sparks_position_2nd = 0x7f080097;
        public static int assets_sparks_position_3rd = 0x7f080098;
        public static int assets_sparks_receiver = 0x7f080099;
        public static int assets_sparks_spark_add = 0x7f08009a;
        public static int assets_sparks_spark_deducted = 0x7f08009b;
        public static int assets_sparks_sparks_wallet = 0x7f08009c;
        public static int ic_launcher_background = 0x7f080123;
        public static int rn_edit_text_material = 0x7f0801ca;
        public static int splashscreen_logo = 0x7f0801d2;
        public static int src_assets_signin = 0x7f0801d3;
        public static int website_assets_appicon96 = 0x7f0801d7;
        private drawable() {}
    }
    public static final class integer {
        public static int react_native_dev_server_port = 0x7f0b0048;
        private integer() {}
    }
    public static final class mipmap {
        public static int ic_launcher = 0x7f100000;
        public static int ic_launcher_background = 0x7f100001;
        public static int ic_launcher_foreground = 0x7f100002;
        public static int ic_launcher_monochrome = 0x7f100003;
        public static int ic_launcher_round = 0x7f100004;
        private mipmap() {}
    }
    public static final class raw {
        public static int _projects_snapclone_node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialcommunityicons = 0x7f120000;
        public static int keep = 0x7f120004;
        private raw() {}
    }
    public static final class string {
        public static int app_name = 0x7f13001d;
        public static int default_web_client_id = 0x7f13006b;
        public static int expo_system_ui_user_interface_style = 0x7f1300b4;
        public static int gcm_defaultSenderId = 0x7f1300c0;
        public static int google_api_key = 0x7f1300c4;
        public static int google_app_id = 0x7f1300c5;
        public static int google_crash_reporting_api_key = 0x7f1300c6;
        public static int google_storage_bucket = 0x7f1300c7;
        public static int project_id = 0x7f130154;
        public static int react_native_dev_server_ip = 0x7f130156;
        private string() {}
    }
    public static final class style {
        public static int AppTheme = 0x7f14000d;
        public static int Theme_App_SplashScreen = 0x7f140281;
        private style() {}
    }
}
