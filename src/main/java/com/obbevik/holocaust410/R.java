package com.obbevik.holocaust410;

public final class R {

    public static final class xml {
        public static final int settings=2131034112;
        public static final int wallpaper=2131034113;
    }

    public static final class string {
        public static final int active_msg1=2131230753;
        public static final int active_msg2=2131230754;
        public static final int active_ok=2131230755;
        public static final int active_title=2131230752;
        public static final int app_name=2131230720;
        public static final int close_screensaver=2131230723;
        public static final int comment_dialog_msg=2131230732;
        public static final int comment_dialog_ok=2131230733;
        public static final int comment_dialog_thanks=2131230734;
        public static final int comment_dialog_title=2131230731;
        public static final int net_back=2131230758;
        public static final int net_msg=2131230757;
        public static final int net_title=2131230756;
        public static final int planet_prompt=2131230727;
        public static final int quit_dialog_message=2131230730;
        public static final int quit_dialog_title=2131230729;
        public static final int service_description=2131230726;
        public static final int setting=2131230725;
        public static final int setting_background=2131230724;
        public static final int setting_desktop_category_title=2131230742;
        public static final int setting_desktop_click=2131230749;
        public static final int setting_desktop_click_close=2131230751;
        public static final int setting_desktop_click_open=2131230750;
        public static final int setting_desktop_rain=2131230746;
        public static final int setting_desktop_rain_close=2131230748;
        public static final int setting_desktop_rain_open=2131230747;
        public static final int setting_desktop_snow=2131230743;
        public static final int setting_desktop_snow_close=2131230745;
        public static final int setting_desktop_snow_open=2131230744;
        public static final int setting_slide_category_title=2131230735;
        public static final int setting_slide_vibrate=2131230736;
        public static final int setting_slide_vibrate_close=2131230738;
        public static final int setting_slide_vibrate_open=2131230737;
        public static final int setting_slide_voice=2131230739;
        public static final int setting_slide_voice_close=2131230741;
        public static final int setting_slide_voice_open=2131230740;
        public static final int slide_to_unlock=2131230728;
        public static final int use_screensaver=2131230722;
        public static final int use_wallpaper=2131230721;
    }

    public static final class raw {
        public static final int iphone_unlock=2131099648;
    }

    public static final class layout {
        public static final int background_select_view=2130903040;
        public static final int launch_view=2130903041;
        public static final int main=2130903042;
        public static final int pop_dialog_layout=2130903043;
        public static final int saver_view=2130903044;
        public static final int welcome=2130903045;
    }

    public static final class id {
        public static final int AdLinearLayout=2131296260;
        public static final int MainLayout=2131296259;
        public static final int ScreenSaver_Background=2131296286;
        public static final int SubLayout=2131296261;
        public static final int all=2131296275;
        public static final int background_Mainlayout=2131296256;
        public static final int bigtxt=2131296276;
        public static final int btn=2131296279;
        public static final int checkBox_id=2131296258;
        public static final int content_layout=2131296282;
        public static final int gallery01=2131296257;
        public static final int imslider=2131296291;
        public static final int imtrack=2131296290;
        public static final int launch_view_background=2131296262;
        public static final int main_layout=2131296281;
        public static final int message=2131296284;
        public static final int pos_button=2131296285;
        public static final int set_item1=2131296263;
        public static final int set_item1_1=2131296264;
        public static final int set_item1_2=2131296265;
        public static final int set_item2=2131296266;
        public static final int set_item2_1=2131296267;
        public static final int set_item2_2=2131296268;
        public static final int set_item3=2131296269;
        public static final int set_item3_1=2131296270;
        public static final int set_item3_2=2131296271;
        public static final int set_item4=2131296272;
        public static final int set_item4_1=2131296273;
        public static final int set_item4_2=2131296274;
        public static final int slider=2131296278;
        public static final int smalltxt=2131296277;
        public static final int textView1=2131296292;
        public static final int time=2131296287;
        public static final int title=2131296283;
        public static final int tvdate=2131296289;
        public static final int tvtime=2131296288;
        public static final int txt=2131296280;
        public static final int welcomepage=2131296293;
    }

    public static final class drawable {
        public static final int a1=2130837504;
        public static final int a10=2130837505;
        public static final int a2=2130837506;
        public static final int a3=2130837507;
        public static final int a4=2130837508;
        public static final int a5=2130837509;
        public static final int a6=2130837510;
        public static final int a7=2130837511;
        public static final int a8=2130837512;
        public static final int a9=2130837513;
        public static final int app_list_corner_bg=2130837514;
        public static final int app_list_corner_round=2130837515;
        public static final int app_list_corner_round_bottom=2130837516;
        public static final int app_list_corner_round_top=2130837517;
        public static final int app_list_corner_shape=2130837518;
        public static final int background=2130837519;
        public static final int bar=2130837520;
        public static final int bottom_grid_bg=2130837521;
        public static final int btn_iphone=2130837522;
        public static final int bubble=2130837523;
        public static final int click=2130837524;
        public static final int dialog_bg=2130837525;
        public static final int fire=2130837526;
        public static final int fire_bak=2130837527;
        public static final int gif1_f01=2130837528;
        public static final int gif1_f02=2130837529;
        public static final int gif1_f03=2130837530;
        public static final int gif1_f04=2130837531;
        public static final int gif1_f05=2130837532;
        public static final int gif1_f06=2130837533;
        public static final int gif1_f07=2130837534;
        public static final int gif1_f08=2130837535;
        public static final int gif1_f09=2130837536;
        public static final int gif1_f10=2130837537;
        public static final int gif1_f11=2130837538;
        public static final int gif1_f12=2130837539;
        public static final int gif1_f13=2130837540;
        public static final int gradient=2130837541;
        public static final int help_activity_bg=2130837542;
        public static final int icon=2130837543;
        public static final int left_menu_no_use=2130837544;
        public static final int left_menu_use=2130837545;
        public static final int list_select=2130837546;
        public static final int menubutton=2130837547;
        public static final int notify=2130837548;
        public static final int notify1=2130837549;
        public static final int pop_dialog_bg=2130837550;
        public static final int pop_dialog_title_bg=2130837551;
        public static final int push_icon=2130837552;
        public static final int right_menu_no_use=2130837553;
        public static final int right_menu_use=2130837554;
        public static final int smallrain=2130837555;
        public static final int snow=2130837556;
        public static final int snow_b=2130837557;
        public static final int snow_m=2130837558;
        public static final int snow_s=2130837559;
        public static final int snowfall=2130837560;
        public static final int stars=2130837561;
        public static final int tab_bg=2130837562;
        public static final int time_bg=2130837563;
        public static final int time_date_back=2130837564;
        public static final int track=2130837565;
        public static final int unlock_bottom=2130837566;
    }

    public static final class attr {
        public static final int backgroundColor=2130771968;
        public static final int keywords=2130771971;
        public static final int primaryTextColor=2130771969;
        public static final int refreshInterval=2130771972;
        public static final int secondaryTextColor=2130771970;
    }

    public static final class array {
        public static final int planets_array=2131165184;
    }

    public static final class anim {
        public static final int fade=2130968576;
        public static final int hold=2130968577;
        public static final int my_alpha=2130968578;
        public static final int my_scale=2130968579;
        public static final int push_up_in=2130968580;
        public static final int push_up_out=2130968581;
        public static final int zoomin=2130968582;
        public static final int zoomout=2130968583;
    }
}
