package com.zalrarix.exchange.pickerview;

/**
 * 选择器
 */
public final class R {
    public static final class anim {
        public static final int pickerview_dialog_scale_in = 2131034133;
        public static final int pickerview_dialog_scale_out = 2131034134;
        public static final int pickerview_slide_in_bottom = 2131034135;
        public static final int pickerview_slide_out_bottom = 2131034136;
    }
    public static final class attr {
        public static final int pickerview_dividerColor = 2130772343;
        public static final int pickerview_gravity = 2130772339;
        public static final int pickerview_lineSpacingMultiplier = 2130772344;
        public static final int pickerview_textColorCenter = 2130772342;
        public static final int pickerview_textColorOut = 2130772341;
        public static final int pickerview_textSize = 2130772340;
    }
    public static final class color {
        public static final int pickerview_bgColor_default = 2131492978;
        public static final int pickerview_bgColor_overlay = 2131492979;
        public static final int pickerview_bg_topbar = 2131492980;
        public static final int pickerview_timebtn_nor = 2131492981;
        public static final int pickerview_timebtn_pre = 2131492982;
        public static final int pickerview_topbar_title = 2131492983;
        public static final int pickerview_wheelview_textcolor_center = 2131492984;
        public static final int pickerview_wheelview_textcolor_divider = 2131492985;
        public static final int pickerview_wheelview_textcolor_out = 2131492986;
    }
    public static final class dimen {
        public static final int pickerview_textsize = 2131230868;
        public static final int pickerview_topbar_btn_textsize = 2131230869;
        public static final int pickerview_topbar_height = 2131230870;
        public static final int pickerview_topbar_padding = 2131230871;
        public static final int pickerview_topbar_title_textsize = 2131230872;
    }
    public static final class drawable {
        public static final int selector_pickerview_btn = 2130837646;
    }
    public static final class id {
        public static final int btnCancel = 2131558714;
        public static final int btnSubmit = 2131558716;
        public static final int center = 2131558446;
        public static final int content_container = 2131558720;
        public static final int day = 2131558776;
        public static final int hour = 2131558777;
        public static final int left = 2131558451;
        public static final int min = 2131558778;
        public static final int month = 2131558775;
        public static final int options1 = 2131558770;
        public static final int options2 = 2131558771;
        public static final int options3 = 2131558772;
        public static final int optionspicker = 2131558769;
        public static final int outmost_container = 2131558719;
        public static final int right = 2131558452;
        public static final int rv_topbar = 2131558713;
        public static final int second = 2131558779;
        public static final int timepicker = 2131558773;
        public static final int tvTitle = 2131558715;
        public static final int year = 2131558774;
    }
    public static final class integer {
        public static final int animation_default_duration = 2131427331;
    }
    public static final class layout {
        public static final int include_pickerview_topbar = 2130968665;
        public static final int layout_basepickerview = 2130968667;
        public static final int pickerview_options = 2130968692;
        public static final int pickerview_time = 2130968693;
    }
    public static final class string {
        public static final int pickerview_cancel = 2131165205;
        public static final int pickerview_day = 2131165206;
        public static final int pickerview_hours = 2131165207;
        public static final int pickerview_minutes = 2131165208;
        public static final int pickerview_month = 2131165209;
        public static final int pickerview_seconds = 2131165210;
        public static final int pickerview_submit = 2131165211;
        public static final int pickerview_year = 2131165212;
    }
    public static final class style {
        public static final int custom_dialog2 = 2131296646;
        public static final int pickerview_dialogAnim = 2131296649;
    }
    public static final class styleable {
        public static final int[] pickerview = { 2130772339, 2130772340, 2130772341, 2130772342, 2130772343, 2130772344 };
        public static final int pickerview_pickerview_dividerColor = 4;
        public static final int pickerview_pickerview_gravity = 0;
        public static final int pickerview_pickerview_lineSpacingMultiplier = 5;
        public static final int pickerview_pickerview_textColorCenter = 3;
        public static final int pickerview_pickerview_textColorOut = 2;
        public static final int pickerview_pickerview_textSize = 1;
    }
}
