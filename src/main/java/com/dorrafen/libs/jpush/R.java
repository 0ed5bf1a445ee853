package com.dorrafen.libs.jpush;

public final class R {

    public static final class Id {
        public static final int actionbarLayoutId=2131427738;
        public static final int fullWebView=2131427744;
        public static final int imgRichpushBtnBack=2131427740;
        public static final int imgView=2131427741;
        public static final int popLayoutId=2131427736;
        public static final int pushPrograssBar=2131427743;
        public static final int rlRichpushTitleBar=2131427739;
        public static final int tvRichpushTitle=2131427742;
        public static final int wvPopwin=2131427737;
    }

    public static final class drawable {
        public static final int jpush_ic_richpush_actionbar_back=2130837807;
        public static final int jpush_ic_richpush_actionbar_divider=2130837808;
        public static final int jpush_richpush_btn_selector=2130837809;
        public static final int jpush_richpush_progressbar=2130837810;
    }

    public static final class layout {
        public static final int jpush_popwin_layout=2130903164;
        public static final int jpush_webview_layout=2130903165;
    }

    public static final class string {
        public static final int app_name=2131165353;
    }

    public static final class style {
        public static final int MyDialogStyle=2131296489;
    }
}
