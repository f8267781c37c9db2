package com.alvatix.pulltorefresh;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int background = 2131099675;
        public static final int title_color = 2131099878;
        public static final int transparent = 2131099882;

        private color() {
        }
    }

    public static final class mipmap {
        public static final int arrow_down = 2131558400;
        public static final int arrow_up = 2131558401;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int footer_hint_load_normal = 2131820675;
        public static final int footer_hint_load_ready = 2131820676;
        public static final int header_hint_refresh_loading = 2131820679;
        public static final int header_hint_refresh_normal = 2131820680;
        public static final int header_hint_refresh_ready = 2131820681;
        public static final int header_hint_refresh_time = 2131820682;

        private string() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165263;
        public static final int activity_vertical_margin = 2131165264;
        public static final int footer_height = 2131166583;
        public static final int footer_padding = 2131166584;
        public static final int header_height = 2131166585;

        private dimen() {
        }
    }

    public static final class id {
        public static final int content_layout;
        public static final int content_list = 2131296392;
        public static final int footer_arrow = 2131296495;
        public static final int footer_hint_text;
        public static final int footer_layout;
        public static final int footer_progressbar;
        public static final int header_arrow;
        public static final int header_content;
        public static final int header_hint_text;
        public static final int header_hint_time;
        public static final int header_layout;
        public static final int header_progressbar;
        public static final int header_text_layout = 2131296518;
        public static final int iv_remind;
        public static final int list_item_text = 2131296732;
        public static final int ll_remind = 2131296797;
        public static final int tv_remind;

        private id() {
        }

        static {
            content_layout = 2131296391;
            footer_hint_text = 2131296496;
            footer_layout = 2131296497;
            footer_progressbar = 2131296498;
            header_arrow = 2131296512;
            header_content = 2131296513;
            header_hint_text = 2131296514;
            header_hint_time = 2131296515;
            header_layout = 2131296516;
            header_progressbar = 2131296517;
            iv_remind = 2131296702;
            tv_remind = 2131297375;
        }
    }

    public static final class layout {
        public static final int vw_footer = 2131493212;
        public static final int vw_header = 2131493213;
        public static final int vw_list_item = 2131493214;
        public static final int vw_remind = 2131493215;
        public static final int vw_scroll_view_content = 2131493216;
        public static final int vw_xscrollview_layout = 2131493217;

        private layout() {
        }
    }
}
