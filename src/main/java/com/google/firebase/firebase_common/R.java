package com.google.firebase.firebase_common;

public final class R {
    public static final class attr {
        public static final int font = 2130837659;
        public static final int fontProviderAuthority = 2130837661;
        public static final int fontProviderCerts = 2130837662;
        public static final int fontProviderFetchStrategy = 2130837663;
        public static final int fontProviderFetchTimeout = 2130837664;
        public static final int fontProviderPackage = 2130837665;
        public static final int fontProviderQuery = 2130837666;
        public static final int fontStyle = 2130837667;
        public static final int fontWeight = 2130837669;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2130968689;

        public static final int notification_icon_bg_color = 2130968690;
        public static final int notification_material_background_media_default_color = 2130968691;
        public static final int primary_text_default_material_dark = 2130968697;
        public static final int ripple_material_light = 2130968709;
        public static final int secondary_text_default_material_dark = 2130968710;
        public static final int secondary_text_default_material_light = 2130968711;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131034209;
        public static final int compat_button_inset_vertical_material = 2131034210;
        public static final int compat_button_padding_horizontal_material = 2131034211;
        public static final int compat_button_padding_vertical_material = 2131034212;
        public static final int compat_control_corner_material = 2131034213;
        public static final int notification_action_icon_size = 2131034233;
        public static final int notification_action_text_size = 2131034234;
        public static final int notification_big_circle_margin = 2131034235;
        public static final int notification_content_margin_start = 2131034236;
        public static final int notification_large_icon_height = 2131034237;
        public static final int notification_large_icon_width = 2131034238;
        public static final int notification_main_column_padding_top = 2131034239;
        public static final int notification_media_narrow_margin = 2131034240;
        public static final int notification_right_icon_size = 2131034241;
        public static final int notification_right_side_padding_top = 2131034242;
        public static final int notification_small_icon_background_padding = 2131034243;
        public static final int notification_small_icon_size_as_large = 2131034244;
        public static final int notification_subtext_size = 2131034245;
        public static final int notification_top_pad = 2131034246;
        public static final int notification_top_pad_large_text = 2131034247;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131099974;

        public static final int notification_bg = 2131099975;

        public static final int notification_bg_low = 2131099976;

        public static final int notification_bg_low_normal = 2131099977;

        public static final int notification_bg_low_pressed = 2131099978;

        public static final int notification_bg_normal = 2131099979;

        public static final int notification_bg_normal_pressed = 2131099980;

        public static final int notification_icon_background = 2131099981;

        public static final int notification_template_icon_bg = 2131099982;

        public static final int notification_template_icon_low_bg = 2131099983;

        public static final int notification_tile_bg = 2131099984;

        public static final int notify_panel_notification_icon_bg = 2131099985;
    }

    public static final class id {
        public static final int action0 = 2131165190;
        public static final int action_container = 2131165198;
        public static final int action_divider = 2131165200;
        public static final int action_image = 2131165201;
        public static final int action_text = 2131165207;
        public static final int actions = 2131165208;
        public static final int async = 2131165219;
        public static final int blocking = 2131165224;
        public static final int cancel_action = 2131165250;
        public static final int chronometer = 2131165259;
        public static final int end_padder = 2131165305;
        public static final int forever = 2131165339;
        public static final int icon = 2131165356;
        public static final int icon_group = 2131165357;
        public static final int info = 2131165361;
        public static final int italic = 2131165363;
        public static final int line1 = 2131165382;
        public static final int line3 = 2131165383;
        public static final int media_actions = 2131165433;
        public static final int normal = 2131165444;
        public static final int notification_background = 2131165446;
        public static final int notification_main_column = 2131165447;
        public static final int notification_main_column_container = 2131165448;
        public static final int right_icon = 2131165518;
        public static final int right_side = 2131165519;
        public static final int status_bar_latest_event_content = 2131165555;
        public static final int text = 2131165567;
        public static final int text2 = 2131165568;
        public static final int time = 2131165574;
        public static final int title = 2131165576;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131230722;
        public static final int google_play_services_version = 2131230724;
        public static final int status_bar_notification_info_maxnum = 2131230725;
    }

    public static final class layout {
        public static final int notification_action = 2131296348;
        public static final int notification_action_tombstone = 2131296349;
        public static final int notification_media_action = 2131296350;
        public static final int notification_media_cancel_action = 2131296351;
        public static final int notification_template_big_media = 2131296352;
        public static final int notification_template_big_media_custom = 2131296353;
        public static final int notification_template_big_media_narrow = 2131296354;
        public static final int notification_template_big_media_narrow_custom = 2131296355;
        public static final int notification_template_custom_big = 2131296356;
        public static final int notification_template_icon_group = 2131296357;
        public static final int notification_template_lines_media = 2131296358;
        public static final int notification_template_media = 2131296359;
        public static final int notification_template_media_custom = 2131296360;
        public static final int notification_template_part_chronometer = 2131296361;
        public static final int notification_template_part_time = 2131296362;
    }

    public static final class string {
        public static final int common_google_play_services_unknown_issue = 2131361952;
        public static final int status_bar_notification_info_overflow = 2131362150;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131427599;
        public static final int TextAppearance_Compat_Notification_Info = 2131427600;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131427601;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427602;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131427603;

        public static final int TextAppearance_Compat_Notification_Media = 2131427604;

        public static final int TextAppearance_Compat_Notification_Time = 2131427605;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131427606;
        public static final int TextAppearance_Compat_Notification_Title = 2131427607;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131427608;
        public static final int Widget_Compat_NotificationActionContainer = 2131427712;
        public static final int Widget_Compat_NotificationActionText = 2131427713;
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[] {2130837661, 2130837662, 2130837663, 2130837664, 2130837665, 2130837666};
        public static final int[] FontFamilyFont = new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130837659, 2130837667, 2130837668, 2130837669, 2130837831};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130903040;
    }
}
