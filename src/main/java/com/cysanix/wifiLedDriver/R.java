package com.cysanix.wifiLedDriver;

public final class R {
    private R() { }

    public static final class color {
        private color() { }
        public static int colorAccent=2131034154;
        public static int colorPrimary=2131034155;
        public static int colorPrimaryDark=2131034156;
        public static int ic_launcher_background=2131034180;
    }
    public static final class drawable {
        private drawable() { }
        public static int ic_launcher_background=2131165283;
        public static int ic_launcher_foreground=2131165284;
    }
    public static final class id {
        private id() { }
        public static int custom_1=2131230771;
        public static int custom_10=2131230772;
        public static int custom_11=2131230773;
        public static int custom_12=2131230774;
        public static int custom_2=2131230775;
        public static int custom_3=2131230776;
        public static int custom_4=2131230777;
        public static int custom_5=2131230778;
        public static int custom_6=2131230779;
        public static int custom_7=2131230780;
        public static int custom_8=2131230781;
        public static int custom_9=2131230782;
        public static int decrement_blue=2131230784;
        public static int decrement_green=2131230785;
        public static int decrement_red=2131230786;
        public static int increment_blue=2131230819;
        public static int increment_green=2131230820;
        public static int increment_red=2131230821;
        public static int ip_input=2131230824;
        public static int port_input=2131230856;
        public static int settings_option=2131230884;
        public static int textView2=2131230915;
        public static int textView3=2131230916;
    }
    public static final class layout {
        private layout() { }
        public static int activity_main=2131427356;
        public static int alert_dialog=2131427357;
    }
    public static final class menu {
        private menu() { }
        public static int settings_menu=2131492864;
    }
    public static final class mipmap {
        private mipmap() { }
        public static int ic_launcher=2131558400;
        public static int ic_launcher_foreground=2131558401;
        public static int ic_launcher_round=2131558402;
    }
    public static final class string {
        private string() { }
        public static int app_name=2131623975;
        public static int blue=2131623977;
        public static int default_ip=2131623981;
        public static int default_port=2131623982;
        public static int green=2131623985;
        public static int key_custom_1=2131623987;
        public static int key_custom_10=2131623988;
        public static int key_custom_11=2131623989;
        public static int key_custom_12=2131623990;
        public static int key_custom_2=2131623991;
        public static int key_custom_3=2131623992;
        public static int key_custom_4=2131623993;
        public static int key_custom_5=2131623994;
        public static int key_custom_6=2131623995;
        public static int key_custom_7=2131623996;
        public static int key_custom_8=2131623997;
        public static int key_custom_9=2131623998;
        public static int key_ip_address=2131623999;
        public static int key_port_number=2131624000;
        public static int pref_name_ip=2131624007;
        public static int pref_name_port=2131624008;
        public static int prefs=2131624009;
        public static int red=2131624010;
    }
    public static final class style {
        private style() { }
        public static int AppTheme=2131689478;
    }
    public static final class xml {
        private xml() { }
        public static int settings_screen=2131820544;
    }
}
