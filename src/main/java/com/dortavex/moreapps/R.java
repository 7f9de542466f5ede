package com.dortavex.moreapps;

public final class R {
    public static final class drawable {
        public static final int gradient_bg=0x7f020019;
        public static final int gradient_bg_hover=0x7f02001a;
        public static final int image_bg=0x7f020020;
        public static final int list_selector=0x7f020021;
        public static final int moreappsbackground=0x7f020022;
        public static final int smapps=0x7f020025;
    }
    public static final class id {
        public static final int button=0x7f090020;
        public static final int artist=0x7f09001b;
        public static final int duration=0x7f09001c;
        public static final int list=0x7f09001d;
        public static final int close=0x7f09001e;
        public static final int title=0x7f09001a;
        public static final int list_image=0x7f090019;
        public static final int thumbnail=0x7f090018;
        public static final int webView=0x7f09001f;
    }
    public static final class layout {
        public static final int list_row=0x7f030001;
        public static final int moreapp_layout=0x7f030002;
        public static final int webview=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f040007;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080001;
        public static final int AppTheme=0x7f080002;
    }
}
