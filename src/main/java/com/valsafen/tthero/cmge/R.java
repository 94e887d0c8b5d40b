package com.valsafen.tthero.cmge;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_action_search=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int start=0x7f020002;
    }
    public static final class id {
        public static final int button1=0x7f070001;
        public static final int button2=0x7f070002;
        public static final int imageView1=0x7f070003;
        public static final int menu_settings=0x7f070004;
        public static final int textView1=0x7f070000;
    }
    public static final class layout {
        public static final int activity_immortal=0x7f030000;
        public static final int msg_net_select=0x7f030001;
        public static final int paywithamount=0x7f030002;
        public static final int splashscreen=0x7f030003;
    }
    public static final class menu {
        public static final int activity_immortal=0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int hello_world=0x7f040001;
        public static final int menu_settings=0x7f040002;
        public static final int str_cancel=0x7f040004;
        public static final int str_msg_leave=0x7f040007;
        public static final int str_msg_net=0x7f040006;
        public static final int str_msg_title=0x7f040008;
        public static final int str_ok=0x7f040005;
        public static final int title_activity_immortal=0x7f040003;
    }
    public static final class style {
        public static final int AppTheme=0x7f050000;
        public static final int Theme_UPPay=0x7f050001;
    }
}
