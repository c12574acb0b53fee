package kr.ixralio.zlongsdk;

public final class R {
    private R() {}

    /**
     * Holds the integer resource IDs for this package's drawables. Each value must equal the ID the
     * packaged resource table gives the drawable of the same name. A value that matches no entry makes
     * a by-ID lookup through Resources fail with Resources.NotFoundException. A value that matches a
     * different entry loads the wrong image without any error. Every field is a compile-time constant,
     * so Java copies the number into each class that reads it. If a value changes, every referencing
     * class must be recompiled, or it keeps the old number.
     */
    public static final class drawable {

        /**
         * The only constructor is private, so this class is never instantiated; it is used only
         * through its static fields.
         */
        private drawable() {}

        /**
         * Each ID follows the Android layout 0xPPTTEEEE: package byte, type byte, then a 16-bit entry
         * index. Every field here shares 0x7f07, so only the low 16 bits tell the entries apart. For
         * example, 0x7f070000 is entry 0 and 0x7f070001 is entry 1 of the same type. No two fields in
         * this class may hold the same value, or two names would resolve to one drawable.
         */
        public static final int abc_ab_share_pack_mtrl_alpha=0x7f070000;
        public static final int abc_action_bar_item_background_material=0x7f070001;
        public static final int abc_btn_borderless_material=0x7f070002;
        public static final int abc_btn_check_material=0x7f070003;
        public static final int abc_btn_check_material_anim=0x7f070004;
        public static final int abc_btn_check_to_on_mtrl_000=0x7f070005;
        public static final int abc_btn_check_to_on_mtrl_015=0x7f070006;
        public static final int abc_btn_colored_material=0x7f070007;
        public static final int abc_btn_default_mtrl_shape=0x7f070008;
        public static final int abc_btn_radio_material=0x7f070009;
        public static final int abc_btn_radio_material_anim=0x7f07000a;
        public static final int abc_btn_radio_to_on_mtrl_000=0x7f07000b;
        public static final int abc_btn_radio_to_on_mtrl_015=0x7f07000c;
        public static final int abc_btn_switch_to_on_mtrl_00001=0x7f07000d;
        public static final int abc_btn_switch_to_on_mtrl_00012=0x7f07000e;
        public static final int abc_cab_background_internal_bg=0x7f07000f;
        public static final int abc_cab_background_top_material=0x7f070010;
        public static final int abc_cab_background_top_mtrl_alpha=0x7f070011;
        public static final int abc_control_background_material=0x7f070012;
        public static final int abc_dialog_material_background=0x7f070013;
        public static final int abc_edit_text_material=0x7f070014;
        public static final int abc_ic_ab_back_material=0x7f070015;
        public static final int abc_ic_arrow_drop_right_black_24dp=0x7f070016;
        public static final int abc_ic_clear_material=0x7f070017;
        public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f070018;
        public static final int abc_ic_go_search_api_material=0x7f070019;
        public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f07001a;
        public static final int abc_ic_menu_cut_mtrl_alpha=0x7f07001b;
        public static final int abc_ic_menu_overflow_material=0x7f07001c;
        public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f07001d;
        public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f07001e;
        public static final int abc_ic_menu_share_mtrl_alpha=0x7f07001f;
        public static final int abc_ic_search_api_material=0x7f070020;
        public static final int abc_ic_voice_search_api_material=0x7f070021;
        public static final int abc_item_background_holo_dark=0x7f070022;
        public static final int abc_item_background_holo_light=0x7f070023;
        public static final int abc_list_divider_material=0x7f070024;
        public static final int abc_list_divider_mtrl_alpha=0x7f070025;
        public static final int abc_list_focused_holo=0x7f070026;
        public static final int abc_list_longpressed_holo=0x7f070027;
        public static final int abc_list_pressed_holo_dark=0x7f070028;
        public static final int abc_list_pressed_holo_light=0x7f070029;
        public static final int abc_list_selector_background_transition_holo_dark=0x7f07002a;
        public static final int abc_list_selector_background_transition_holo_light=0x7f07002b;
        public static final int abc_list_selector_disabled_holo_dark=0x7f07002c;
        public static final int abc_list_selector_disabled_holo_light=0x7f07002d;
        public static final int abc_list_selector_holo_dark=0x7f07002e;
        public static final int abc_list_selector_holo_light=0x7f07002f;
        public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f070030;
        public static final int abc_popup_background_mtrl_mult=0x7f070031;
        public static final int abc_ratingbar_indicator_material=0x7f070032;
        public static final int abc_ratingbar_material=0x7f070033;
        public static final int abc_ratingbar_small_material=0x7f070034;
        public static final int abc_scrubber_control_off_mtrl_alpha=0x7f070035;
        public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f070036;
        public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f070037;
        public static final int abc_scrubber_primary_mtrl_alpha=0x7f070038;
        public static final int abc_scrubber_track_mtrl_alpha=0x7f070039;
        public static final int abc_seekbar_thumb_material=0x7f07003a;
        public static final int abc_seekbar_tick_mark_material=0x7f07003b;
        public static final int abc_seekbar_track_material=0x7f07003c;
        public static final int abc_spinner_mtrl_am_alpha=0x7f07003d;
        public static final int abc_spinner_textfield_background_material=0x7f07003e;
        public static final int abc_star_black_48dp=0x7f07003f;
        public static final int abc_star_half_black_48dp=0x7f070040;
        public static final int abc_switch_thumb_material=0x7f070041;
        public static final int abc_switch_track_mtrl_alpha=0x7f070042;
        public static final int abc_tab_indicator_material=0x7f070043;
        public static final int abc_tab_indicator_mtrl_alpha=0x7f070044;
        public static final int abc_text_cursor_material=0x7f070045;
        public static final int abc_text_select_handle_left_mtrl=0x7f070046;
        public static final int abc_text_select_handle_middle_mtrl=0x7f070047;
        public static final int abc_text_select_handle_right_mtrl=0x7f070048;
        public static final int abc_textfield_activated_mtrl_alpha=0x7f070049;
        public static final int abc_textfield_default_mtrl_alpha=0x7f07004a;
        public static final int abc_textfield_search_activated_mtrl_alpha=0x7f07004b;
        public static final int abc_textfield_search_default_mtrl_alpha=0x7f07004c;
        public static final int abc_textfield_search_material=0x7f07004d;
        public static final int abc_vector_test=0x7f07004e;
        public static final int authsdk_bg_loading_dialog=0x7f07004f;
        public static final int authsdk_checkbox_checked_bg=0x7f070050;
        public static final int authsdk_checkbox_uncheck_bg=0x7f070051;
        public static final int authsdk_dialog_login_btn_bg=0x7f070052;
        public static final int authsdk_dialog_shape_corner=0x7f070053;
        public static final int authsdk_load_dot_white=0x7f070054;
        public static final int authsdk_return_bg=0x7f070055;
        public static final int authsdk_waiting_icon=0x7f070056;
        public static final int btn_checkbox_checked_mtrl=0x7f070057;
        public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f070058;
        public static final int btn_checkbox_unchecked_mtrl=0x7f070059;
        public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f07005a;
        public static final int btn_radio_off_mtrl=0x7f07005b;
        public static final int btn_radio_off_to_on_mtrl_animation=0x7f07005c;
        public static final int btn_radio_on_mtrl=0x7f07005d;
        public static final int btn_radio_on_to_off_mtrl_animation=0x7f07005e;
        /**
         * The entry index jumps here, from 0x005e on the field above to 0x0062. IDs are therefore not
         * contiguous across the whole class. Code must not reach a drawable by adding an offset to
         * another field's ID; it should name the field it needs.
         */
        public static final int notification_action_background=0x7f070062;
        public static final int notification_bg=0x7f070063;
        public static final int notification_bg_low=0x7f070064;
        public static final int notification_bg_low_normal=0x7f070065;
        public static final int notification_bg_low_pressed=0x7f070066;
        public static final int notification_bg_normal=0x7f070067;
        public static final int notification_bg_normal_pressed=0x7f070068;
        public static final int notification_icon_background=0x7f070069;
        public static final int notification_template_icon_bg=0x7f07006a;
        public static final int notification_template_icon_low_bg=0x7f07006b;
        public static final int notification_tile_bg=0x7f07006c;
        public static final int notify_panel_notification_icon_bg=0x7f07006d;
        public static final int pd_bottom_cs_new=0x7f07006e;
        public static final int pd_btn_back_arrow_nomal=0x7f07006f;
        public static final int pd_btn_pay_normal=0x7f070070;
        public static final int pd_btn_pay_pressed=0x7f070071;
        public static final int pd_cs_back_icon_selector=0x7f070072;
        public static final int pd_cs_back_normal=0x7f070073;
        public static final int pd_cs_back_press=0x7f070074;
        public static final int pd_cs_network_info=0x7f070075;
        public static final int pd_cs_off_normal=0x7f070076;
        public static final int pd_cs_off_pressed=0x7f070077;
        public static final int pd_cs_top_dialog_new=0x7f070078;
        public static final int pd_filter=0x7f070079;
        public static final int pd_float_bg_left_down=0x7f07007a;
        public static final int pd_float_bg_left_up=0x7f07007b;
        public static final int pd_float_bg_right_down=0x7f07007c;
        public static final int pd_float_bg_right_up=0x7f07007d;
        public static final int pd_floatball=0x7f07007e;
        public static final int pd_floatwindow_close=0x7f07007f;
        public static final int pd_ic_off_pressed=0x7f070080;
        public static final int pd_payment_alipay_huabei=0x7f070081;
        public static final int pd_payment_alipay_qrcode=0x7f070082;
        public static final int pd_payment_way_alipay=0x7f070083;
        public static final int pd_payment_way_uppay=0x7f070084;
        public static final int pd_payment_way_weixinpay=0x7f070085;
        public static final int pd_payment_wxqrcode=0x7f070086;
        public static final int pd_platform_bbs_close=0x7f070087;
        public static final int pd_platform_cs_btn_close_selector=0x7f070088;
        public static final int pd_platform_live_close=0x7f070089;
        public static final int pd_platform_live_fullscreen=0x7f07008a;
        public static final int pd_platform_live_smallscreen=0x7f07008b;
        public static final int pd_platform_scanline=0x7f07008c;
        public static final int pd_platform_sdk_actcode_background_color=0x7f07008d;
        public static final int pd_platform_sdk_actcode_button_color=0x7f07008e;
        public static final int pd_platform_sdk_actcode_button_color_feafult=0x7f07008f;
        public static final int pd_platform_sdk_actcode_input_color=0x7f070090;
        public static final int pd_platform_sdk_actcode_nor=0x7f070091;
        public static final int pd_platform_sdk_actcode_under_group_fillet=0x7f070092;
        public static final int pd_platform_sdk_dialog_fillet=0x7f070093;
        public static final int pd_platform_sdk_dialog_policy_background=0x7f070094;
        public static final int pd_platform_sdk_dialog_policy_commit=0x7f070095;
        public static final int pd_platform_sdk_dialog_title_line=0x7f070096;
        public static final int pd_platform_sdk_dialog_update_canel_xbg=0x7f070097;
        public static final int pd_platform_sdk_dialog_update_progress_xbg=0x7f070098;
        public static final int pd_platform_sdk_dialog_update_xbg=0x7f070099;
        public static final int pd_platform_sdk_loading_fillet=0x7f07009a;
        public static final int pd_platform_sdk_logo_head=0x7f07009b;
        public static final int pd_platform_sdk_policy_cancel_bt=0x7f07009c;
        public static final int pd_platform_share_et_fillet=0x7f07009d;
        public static final int pd_platform_share_wechat=0x7f07009e;
        public static final int pd_platform_share_wechatmoments=0x7f07009f;
        public static final int pd_platform_stickface_close=0x7f0700a0;
        public static final int pd_platform_webview_close=0x7f0700a1;
        public static final int pd_platform_webview_info_back=0x7f0700a2;
        public static final int pd_platform_webview_refash=0x7f0700a3;
        public static final int pd_platfrom_share_sina=0x7f0700a4;
        public static final int pd_sdk_aas_btn_aas_color=0x7f0700a5;
        public static final int pd_sdk_aas_btn_aas_color_default=0x7f0700a6;
        public static final int pd_sdk_aas_cer_color=0x7f0700a7;
        public static final int pd_sdk_aas_dialog_aas_et_xbg=0x7f0700a8;
        public static final int pd_sdk_aas_dialog_fillet=0x7f0700a9;
        public static final int pd_sdk_aas_dialog_line=0x7f0700aa;
        public static final int pd_sdk_aas_dialog_under_group_fillet=0x7f0700ab;
        public static final int pd_sdk_account_spinner_time_clock=0x7f0700ac;
        public static final int pd_sdk_back=0x7f0700ad;
        public static final int pd_sdk_btn_auto_logini=0x7f0700ae;
        public static final int pd_sdk_btn_login_color=0x7f0700af;
        public static final int pd_sdk_btn_login_color_default_new_ui=0x7f0700b0;
        public static final int pd_sdk_btn_login_color_default_new_ui_disabled=0x7f0700b1;
        public static final int pd_sdk_btn_login_color_default_new_ui_selector=0x7f0700b2;
        public static final int pd_sdk_btn_login_color_new_ui=0x7f0700b3;
        public static final int pd_sdk_btn_phonelogin_color=0x7f0700b4;
        public static final int pd_sdk_certification_help=0x7f0700b5;
        public static final int pd_sdk_close=0x7f0700b6;
        public static final int pd_sdk_confirm_alert_bk=0x7f0700b7;
        public static final int pd_sdk_dialog_account_and_password_et_xbg=0x7f0700b8;
        public static final int pd_sdk_dialog_auto_login_btn_fillet=0x7f0700b9;
        public static final int pd_sdk_dialog_check=0x7f0700ba;
        public static final int pd_sdk_dialog_checkbox_xbg=0x7f0700bb;
        public static final int pd_sdk_dialog_checked=0x7f0700bc;
        public static final int pd_sdk_dialog_edt_bk=0x7f0700bd;
        public static final int pd_sdk_dialog_edt_nor=0x7f0700be;
        public static final int pd_sdk_dialog_edt_nor_new_ui=0x7f0700bf;
        public static final int pd_sdk_dialog_enter_game=0x7f0700c0;
        public static final int pd_sdk_dialog_et_fillet=0x7f0700c1;
        public static final int pd_sdk_dialog_fillet=0x7f0700c2;
        public static final int pd_sdk_dialog_fillet_autologin_newui=0x7f0700c3;
        public static final int pd_sdk_dialog_fillet_newui=0x7f0700c4;
        public static final int pd_sdk_dialog_forget_after=0x7f0700c5;
        public static final int pd_sdk_dialog_forget_before=0x7f0700c6;
        public static final int pd_sdk_dialog_forget_btn_xbg=0x7f0700c7;
        public static final int pd_sdk_dialog_icon_quick_start=0x7f0700c8;
        public static final int pd_sdk_dialog_line=0x7f0700c9;
        public static final int pd_sdk_dialog_listview_driver=0x7f0700ca;
        /**
         * The twelve loading frames are numbered _01 through _12 and sit on consecutive IDs,
         * 0x7f0700cb through 0x7f0700d6. So _01 plus 11 equals 0x7f0700d6, which is _12. Only code
         * that walks the frames by arithmetic relies on this run staying unbroken. Inserting an entry
         * inside the run would shift the later frames.
         */
        public static final int pd_sdk_dialog_loading_01=0x7f0700cb;
        public static final int pd_sdk_dialog_loading_02=0x7f0700cc;
        public static final int pd_sdk_dialog_loading_03=0x7f0700cd;
        public static final int pd_sdk_dialog_loading_04=0x7f0700ce;
        public static final int pd_sdk_dialog_loading_05=0x7f0700cf;
        public static final int pd_sdk_dialog_loading_06=0x7f0700d0;
        public static final int pd_sdk_dialog_loading_07=0x7f0700d1;
        public static final int pd_sdk_dialog_loading_08=0x7f0700d2;
        public static final int pd_sdk_dialog_loading_09=0x7f0700d3;
        public static final int pd_sdk_dialog_loading_10=0x7f0700d4;
        public static final int pd_sdk_dialog_loading_11=0x7f0700d5;
        public static final int pd_sdk_dialog_loading_12=0x7f0700d6;
        public static final int pd_sdk_dialog_login_main_qq=0x7f0700d7;
        public static final int pd_sdk_dialog_login_main_wx=0x7f0700d8;
        public static final int pd_sdk_dialog_login_xbg=0x7f0700d9;
        public static final int pd_sdk_dialog_passwordstatus_xbg=0x7f0700da;
        public static final int pd_sdk_dialog_pay_confirm=0x7f0700db;
        public static final int pd_sdk_dialog_pay_item_bg_normal=0x7f0700dc;
        public static final int pd_sdk_dialog_pay_item_bg_pressed=0x7f0700dd;
        public static final int pd_sdk_dialog_pay_item_normal=0x7f0700de;
        public static final int pd_sdk_dialog_pay_item_photo=0x7f0700df;
        public static final int pd_sdk_dialog_pay_item_recommand=0x7f0700e0;
        public static final int pd_sdk_dialog_pay_item_text_pressed=0x7f0700e1;
        public static final int pd_sdk_dialog_phone=0x7f0700e2;
        public static final int pd_sdk_dialog_register_xbg=0x7f0700e3;
        public static final int pd_sdk_dialog_showpwd_normal=0x7f0700e4;
        public static final int pd_sdk_dialog_showpwd_press=0x7f0700e5;
        public static final int pd_sdk_dialog_spinner=0x7f0700e6;
        public static final int pd_sdk_dialog_spinner_account_down=0x7f0700e7;
        public static final int pd_sdk_dialog_spinner_account_up=0x7f0700e8;
        public static final int pd_sdk_dialog_spinner_arrow=0x7f0700e9;
        public static final int pd_sdk_dialog_spinner_down=0x7f0700ea;
        public static final int pd_sdk_dialog_spinner_qq_down=0x7f0700eb;
        public static final int pd_sdk_dialog_spinner_qq_up=0x7f0700ec;
        public static final int pd_sdk_dialog_spinner_sina_up=0x7f0700ed;
        public static final int pd_sdk_dialog_spinner_up=0x7f0700ee;
        public static final int pd_sdk_dialog_spinner_weibo_down=0x7f0700ef;
        public static final int pd_sdk_dialog_spinner_wx_down=0x7f0700f0;
        public static final int pd_sdk_dialog_spinner_wx_up=0x7f0700f1;
        public static final int pd_sdk_dialog_switch=0x7f0700f2;
        public static final int pd_sdk_dialog_under_group_fillet=0x7f0700f3;
        public static final int pd_sdk_dialog_under_group_fillet_newui=0x7f0700f4;
        public static final int pd_sdk_dialog_user_welcome_hint_drawable=0x7f0700f5;
        public static final int pd_sdk_dialog_vertical_bar=0x7f0700f6;
        public static final int pd_sdk_guest_iv=0x7f0700f7;
        public static final int pd_sdk_imageview=0x7f0700f8;
        public static final int pd_sdk_item_password_logo=0x7f0700f9;
        public static final int pd_sdk_item_phone_code_logo=0x7f0700fa;
        public static final int pd_sdk_item_phone_logo=0x7f0700fb;
        public static final int pd_sdk_listview_shape=0x7f0700fc;
        public static final int pd_sdk_loading_fillet=0x7f0700fd;
        public static final int pd_sdk_login_phone=0x7f0700fe;
        public static final int pd_sdk_login_qq=0x7f0700ff;
        public static final int pd_sdk_login_sina_icon=0x7f070100;
        public static final int pd_sdk_login_wx=0x7f070101;
        public static final int pd_sdk_logo_head=0x7f070102;
        public static final int pd_sdk_menu_button_back=0x7f070103;
        public static final int pd_sdk_menu_button_back_new=0x7f070104;
        public static final int pd_sdk_menu_button_close=0x7f070105;
        public static final int pd_sdk_menu_button_pv_no_selecet=0x7f070106;
        public static final int pd_sdk_menu_button_pv_seleceted=0x7f070107;
        public static final int pd_sdk_menu_button_show_password_nor=0x7f070108;
        public static final int pd_sdk_menu_button_show_password_sel=0x7f070109;
        public static final int pd_sdk_menu_list_down=0x7f07010a;
        public static final int pd_sdk_menu_list_up=0x7f07010b;
        public static final int pd_sdk_menu_small_email_mask=0x7f07010c;
        public static final int pd_sdk_menu_small_email_nor=0x7f07010d;
        public static final int pd_sdk_menu_small_guest_mask=0x7f07010e;
        public static final int pd_sdk_menu_small_guest_nor=0x7f07010f;
        public static final int pd_sdk_menu_small_phone_mask=0x7f070110;
        public static final int pd_sdk_menu_small_phone_nor=0x7f070111;
        public static final int pd_sdk_menu_small_qq_mask=0x7f070112;
        public static final int pd_sdk_menu_small_qq_nor=0x7f070113;
        public static final int pd_sdk_menu_small_wechat_mask=0x7f070114;
        public static final int pd_sdk_menu_small_wechat_nor=0x7f070115;
        public static final int pd_sdk_menu_small_weibo_mask=0x7f070116;
        public static final int pd_sdk_menu_small_weibo_nor=0x7f070117;
        public static final int pd_sdk_new_back=0x7f070118;
        public static final int pd_sdk_new_btn_login_color_nor=0x7f070119;
        public static final int pd_sdk_refresh_icon=0x7f07011a;
        public static final int pd_sdk_regist_code=0x7f07011b;
        public static final int pd_sdk_regist_code_photo=0x7f07011c;
        public static final int pd_sdk_regist_email=0x7f07011d;
        public static final int pd_sdk_regist_phone=0x7f07011e;
        public static final int pd_sdk_regist_pwd=0x7f07011f;
        public static final int pd_sdk_save_image=0x7f070120;
        public static final int pd_sdk_spinner_button=0x7f070121;
        public static final int pd_sdk_spinner_photo=0x7f070122;
        public static final int pd_sdk_user_dialog_spinner_delete=0x7f070123;
        public static final int pd_sdk_webview_close=0x7f070124;
        public static final int pd_sdk_webview_refash=0x7f070125;
        public static final int pd_share_sina=0x7f070126;
        public static final int pd_share_wechat=0x7f070127;
        public static final int pd_share_wechatmoments=0x7f070128;
        public static final int pd_user_center_button=0x7f070129;
        public static final int pd_user_center_photo=0x7f07012a;
        public static final int pdfloatimage_hint_left=0x7f07012b;
        public static final int pdfloatimage_hint_right=0x7f07012c;
        public static final int pdsdk_menu_small_guest_color=0x7f07012d;
        public static final int pdsdk_menu_small_phone_color=0x7f07012e;
        public static final int pdsdk_menu_small_qq_color=0x7f07012f;
        public static final int pdsdk_menu_small_wechat_color=0x7f070130;
        public static final int pdsdk_menu_small_weibo_color=0x7f070131;
        public static final int platform_floatwindow_close=0x7f070132;
        public static final int platform_pd_floatball=0x7f070133;
        public static final int platform_sdk_splash_horizontal_01=0x7f070134;
        public static final int platform_sdk_splash_vertical_01=0x7f070135;
        /**
         * The next field's entry index is 0x0138, so no field in this class holds 0x0137.
         */
        public static final int platform_splash=0x7f070136;
        /**
         * From here to the end of the class, some fields use spaces around '=' and the rest do not.
         * Java treats both forms the same, so only the value matters.
         */
        public static final int retry_btn_default = 0x7f070138;
        public static final int retry_btn_press = 0x7f070139;
        /**
         * This selector shares a prefix with the two fields above it, but it gets its own ID. Any code
         * that chooses among the three must use the exact field it means.
         */
        public static final int retry_btn_selector = 0x7f07013a;
        /**
         * These two fields hold entries 0x013d and 0x013e but appear before entries 0x013b and 0x013c
         * below. Java does not care about declaration order, and lookups go only by value. Reordering
         * fields is safe as long as each name keeps its number.
         */
        public static final int test = 0x7f07013d;
        public static final int test_level_drawable = 0x7f07013e;
        /**
         * Together with the field below, these take 0x013b and 0x013c. That fills the range between
         * 0x013a above and 0x013d, so from 0x0138 to 0x0142 the indices run without a break once
         * sorted by value.
         */
        public static final int shape_bottom_line_normal = 0x7f07013b;
        public static final int shape_bottom_line_selected = 0x7f07013c;


        /**
         * These tooltip entries continue the sequence at 0x013f and 0x0140, right after 0x013e. The
         * blank lines around them change nothing at runtime.
         */
        public static final int tooltip_frame_dark=0x7f07013f;

        public static final int tooltip_frame_light=0x7f070140;
        /**
         * The last two fields end the class at entry 0x0142. Any new drawable needs an index not
         * already used here, and its value must match what the resource table assigns it.
         */
        public static final int weibosdk_common_shadow_top=0x7f070141;
        public static final int weibosdk_empty_failed=0x7f070142;

    }
}
