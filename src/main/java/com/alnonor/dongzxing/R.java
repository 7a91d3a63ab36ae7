package com.alnonor.dongzxing;

public final class R {
    public static final class color {
        public static final int ProducPrice = 2131099652;
        public static final int detalisColor = 2131099653;
        public static final int detalisSrcollView = 2131099654;
        public static final int possible_result_points = 2131099650;
        public static final int result_view = 2131099651;
        public static final int searchback = 2131099655;
        public static final int viewfinder_frame = 2131099648;
        public static final int viewfinder_mask = 2131099649;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837554;
    }

    public static final class id {
        public static final int action_settings = 2131230988;
        public static final int auto_focus = 2131230721;
        public static final int decode = 2131230722;
        public static final int decode_failed = 2131230723;
        public static final int decode_succeeded = 2131230724;
        public static final int encode_failed = 2131230725;
        public static final int encode_succeeded = 2131230726;
        public static final int launch_product_query = 2131230727;
        public static final int preview_view = 2131230933;
        public static final int quit = 2131230728;
        public static final int restart_preview = 2131230729;
        public static final int return_scan_result = 2131230730;
        public static final int search_book_contents_failed = 2131230731;
        public static final int search_book_contents_succeeded = 2131230732;
        public static final int selected_view = 2131230720;
        public static final int viewfinder_view = 2131230934;
    }

    public static final class layout {
        public static final int qr_code_scan = 2130903076;
    }

    public static final class menu {
        public static final int main = 2131623937;
    }

    public static final class raw {
        public static final int beep = 2131034112;
    }

    public static final class string {
        public static final int action_settings = 2131296257;
        public static final int app_name = 2131296256;
        public static final int hello_world = 2131296258;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;
    }
}
