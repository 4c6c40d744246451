package com.alipay.android.safepaysdk;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int mini_page_next = 2131755961;

        public static final int alipay_template_month_dialog_cancel = 2131755122;

        public static final int alipay_template_month_dialog_confirm = 2131755123;

        public static final int alipay_template_month_dialog_title = 2131755124;

        public static final int keyboard_alipay = 2131755875;

        public static final int keyboard_more_abc = 2131755876;

        public static final int keyboard_more_num = 2131755877;

        public static final int keyboard_ok = 2131755878;

        public static final int keyboard_space = 2131755879;

        public static final int alipay_keyboard = 2131755113;

        public static final int mini_str_null = 2131755974;

        public static final int safepay_str_null = 2131756233;

        public static final int safepay_fp_to_pwd = 2131756226;

        public static final int safepay_fp_validate_too_often = 2131756230;

        public static final int safepay_fp_validating = 2131756231;

        public static final int safepay_fp_retry_tips = 2131756225;

        public static final int safepay_fp_verify = 2131756232;

        public static final int safepay_fp_val_ok = 2131756229;

        public static final int safepay_fp_val_failed = 2131756228;

        public static final int safepay_fp_cancel = 2131756223;

        public static final int safepay_fp_to_pwd_pay = 2131756227;

        public static final int safepay_fp_open = 2131756224;

        public static final int safepay_wear_verifying = 2131756238;

        public static final int safepay_wear_bt_timeout = 2131756235;

        public static final int safepay_wear_bt_shutdown = 2131756234;

        public static final int safepay_wear_verify_failed = 2131756236;

        public static final int safepay_wear_verify_success = 2131756237;

        public static final int msp_secure_key_exclamation_point = 2131756080;

        public static final int msp_secure_key_quotedouble = 2131756091;

        public static final int msp_secure_key_sharp = 2131756097;

        public static final int msp_secure_key_money = 2131756087;

        public static final int msp_secure_key_dollar = 2131756077;

        public static final int msp_secure_key_percent = 2131756089;

        public static final int msp_secure_key_and = 2131756069;

        public static final int msp_secure_key_quotesingle = 2131756092;

        public static final int msp_secure_key_left_bracket = 2131756083;

        public static final int msp_secure_key_right_bracket = 2131756094;

        public static final int msp_secure_key_star = 2131756099;

        public static final int msp_secure_key_plus = 2131756090;

        public static final int msp_secure_key_comma = 2131756075;

        public static final int msp_secure_key_minus = 2131756086;

        public static final int msp_secure_key_dot = 2131756078;

        public static final int msp_secure_key_divide = 2131756076;

        public static final int msp_secure_key_slash = 2131756098;

        public static final int msp_secure_key_colon = 2131756074;

        public static final int msp_secure_key_semiconlon = 2131756096;

        public static final int msp_secure_key_less = 2131756085;

        public static final int msp_secure_key_ask = 2131756071;

        public static final int msp_secure_key_at = 2131756072;

        public static final int msp_secure_key_equal = 2131756079;

        public static final int msp_secure_key_more = 2131756088;

        public static final int msp_secure_key_left_square = 2131756084;

        public static final int msp_secure_key_backslash = 2131756073;

        public static final int msp_secure_key_right_square = 2131756095;

        public static final int msp_secure_key_hat = 2131756081;

        public static final int msp_secure_key_underscore = 2131756101;

        public static final int msp_secure_key_apostrophe = 2131756070;

        public static final int msp_secure_key_left_brace = 2131756082;

        public static final int msp_secure_key_vertical = 2131756102;

        public static final int msp_secure_key_right_brace = 2131756093;

        public static final int msp_secure_key_tilde = 2131756100;

        public static final int msp_secure_keyboard_shift = 2131756106;

        public static final int msp_secure_keyboard_del = 2131756105;

        public static final int msp_secure_keyboard_compelete = 2131756104;

        public static final int msp_secure_keyboard_space = 2131756107;

        public static final int msp_secure_keyboard_type_uppercase_letter = 2131756111;

        public static final int msp_secure_keyboard_type_lowercase_letter = 2131756109;

        public static final int msp_secure_keyboard_type_special_sign = 2131756110;

        public static final int msp_secure_keyboard_type_digital_sign = 2131756108;

        public static final int msp_secure_keyboard_already_del = 2131756103;

        private string() {
        }
    }

    public static final class layout {
        public static final int alipay_template_year_month_picker = 2131493106;

        public static final int alipay_template_express_year_month_picker = 2131493105;

        public static final int msp_keyboard_qwerty = 2131493843;

        public static final int msp_keyboard_num = 2131493842;

        public static final int msp_keyboard_money = 2131493841;

        public static final int safe_input_widget = 2131494057;

        public static final int msp_keyboard_secure_qwerty = 2131493846;

        public static final int msp_keyboard_secure_num = 2131493845;

        public static final int msp_keyboard_secure_money = 2131493844;

        public static final int safepay_fp_dialog_layout = 2131494058;

        public static final int safepay_wear_dialog_layout = 2131494060;

        public static final int safepay_fpfullview_dialog_layout = 2131494059;

        public static final int safe_input_simple_password = 2131494056;

        private layout() {
        }
    }

    public static final class drawable {
        public static final int alipay_template_channel_bg = 2131231090;

        public static final int keyboard_key_num_bg_pressed = 2131232420;

        public static final int keyboard_key_ok_bg_pressed = 2131232423;

        public static final int keyboard_key_bg_normal = 2131232412;

        public static final int keyboard_key_num_bg_normal = 2131232419;

        public static final int keyboard_key_delete_bg = 2131232415;

        public static final int keyboard_key_ok_bg = 2131232421;

        public static final int keyboard_key_bg_pressed = 2131232413;

        public static final int keyboard_space_down = 2131232430;

        public static final int keyboard_key_delete_down = 2131232416;

        public static final int keyboard_space_src = 2131232431;

        public static final int keyboard_key_bg_down = 2131232411;

        public static final int keyboard_key_item_bg_press = 2131232417;

        public static final int keyboard_key_ok_bg_normal = 2131232422;

        public static final int keyboard_key_bg = 2131232410;

        public static final int keyboard_key_delete = 2131232414;

        public static final int keyboard_key_123_bg = 2131232409;

        public static final int keyboard_space = 2131232429;

        public static final int keyboard_item_bg_down = 2131232408;

        public static final int keyboard_item_bg = 2131232407;

        public static final int keyboard_keyback = 2131232426;

        public static final int keyboard_safe_icon = 2131232427;

        public static final int mini_simple_pwd_left = 2131232744;

        public static final int mini_input_bg_corner = 2131232735;

        public static final int mini_vertical_line = 2131232751;

        public static final int mini_simple_pwd_center = 2131232743;

        public static final int keyboard_key_num_bg = 2131232418;

        public static final int mini_simple_pwd_right = 2131232745;

        public static final int safepay_fp_btn_bg_normal = 2131233364;

        public static final int safepay_fp_btn_bg_press = 2131233365;

        public static final int safepay_fp_icon = 2131233367;

        public static final int safepay_wear_dialog_bg = 2131233368;

        public static final int alipay_template_year_month_picker_down = 2131231092;

        public static final int safepay_btn_bg = 2131233362;

        public static final int safepay_fp_dialog_bg = 2131233366;

        public static final int keyboard_shape = 2131232428;

        public static final int mini_black_point = 2131232701;

        public static final int input_clean_icon = 2131232357;

        public static final int keyboard_key_shift_down = 2131232424;

        public static final int keyboard_key_shift_up = 2131232425;

        public static final int alipay_template_year_month_picker_button = 2131231091;

        public static final int alipay_template_year_month_picker_up = 2131231093;

        public static final int mini_keyboard_bg = 2131232737;

        public static final int keyborad_show = 2131232432;

        public static final int safepay_close = 2131233363;

        private drawable() {
        }
    }

    public static final class styleable {
        public static final int[] labelInput = {
            R.attr.isPassword,
            R.attr.labelName,
            R.attr.maxInputLength,
            R.attr.miniInputHint,
            R.attr.rightIcon};

        public static final int labelInput_maxInputLength = 2;

        public static final int labelInput_isPassword = 0;

        public static final int labelInput_labelName = 1;

        public static final int labelInput_rightIcon = 4;

        public static final int labelInput_miniInputHint = 3;

        private styleable() {
        }
    }

    public static final class id {
        public static final int month_down_btn = 2131298945;

        public static final int ll_key_area_num = 2131298726;

        public static final int row3_frame_num = 2131299753;

        public static final int row4_frame_num = 2131299754;

        public static final int mini_spwd_rl_2 = 2131298918;

        public static final int mini_spwd_rl_3 = 2131298919;

        public static final int year_area = 2131302042;

        public static final int safepay_fpfullview_dialog_tips = 2131299790;

        public static final int linearLayout1 = 2131298582;

        public static final int safepay_fp_dialog_divider = 2131299783;

        public static final int ll_key_area = 2131298725;

        public static final int button_ok = 2131296960;

        public static final int key_fake = 2131298445;

        public static final int year_up_btn = 2131302046;

        public static final int row2_frame = 2131299750;

        public static final int safepay_fp_dialog_pwd = 2131299785;

        public static final int mini_spwd_iv_5 = 2131298915;

        public static final int safepay_wear_dialog_pwd = 2131299794;

        public static final int mini_linSimplePwdComponent = 2131298909;

        public static final int key_num_dymic = 2131298457;

        public static final int datePicker1 = 2131297312;

        public static final int key_del1 = 2131298443;

        public static final int safepay_wear_dialog_spliter = 2131299795;

        public static final int button_ok_verticalline = 2131296961;

        public static final int key_123 = 2131298438;

        public static final int key_4 = 2131298439;

        public static final int input_et_password = 2131298211;

        public static final int key_num_1 = 2131298447;

        public static final int spwd_input = 2131300288;

        public static final int key_num_3 = 2131298449;

        public static final int key_num_2 = 2131298448;

        public static final int key_num_5 = 2131298450;

        public static final int key_num_0 = 2131298446;

        public static final int key_num_7 = 2131298452;

        public static final int key_num_6 = 2131298451;

        public static final int year_text = 2131302045;

        public static final int key_num_9 = 2131298454;

        public static final int key_num_8 = 2131298453;

        public static final int mini_spwd_rl_5 = 2131298921;

        public static final int mini_spwd_rl_4 = 2131298920;

        public static final int row2_frame_num = 2131299751;

        public static final int mini_spwd_iv_3 = 2131298913;

        public static final int row3_frame = 2131299752;

        public static final int mini_spwd_rl_6 = 2131298922;

        public static final int mini_spwd_iv_4 = 2131298914;

        public static final int key_num_dot = 2131298456;

        public static final int safepay_wear_dialog_cancel = 2131299791;

        public static final int row1_frame_num = 2131299749;

        public static final int month_up_btn = 2131298948;

        public static final int row1_frame = 2131299748;

        public static final int common_input_item = 2131297161;

        public static final int mini_spwd_iv_6 = 2131298916;

        public static final int mini_spwd_iv_1 = 2131298911;

        public static final int mini_spwd_iv_2 = 2131298912;

        public static final int safepay_fpfullview_dialog_pwd = 2131299789;

        public static final int safepay_fpfullview_dialog_cancel = 2131299788;

        public static final int month_area = 2131298944;

        public static final int safepay_fp_dialog_cancel = 2131299782;

        public static final int linearLayout3 = 2131298583;

        public static final int safepay_fp_dialog_icon = 2131299784;

        public static final int safepay_fp_dialog_spliter = 2131299786;

        public static final int safepay_fp_dialog_tips = 2131299787;

        public static final int safepay_wear_dialog_tips = 2131299796;

        public static final int key_num_x = 2131298458;

        public static final int key_num_del1 = 2131298455;

        public static final int key_bottom = 2131298441;

        public static final int key_space = 2131298459;

        public static final int key_ABC = 2131298440;

        public static final int key_enter = 2131298444;

        public static final int mini_spwd_rl_1 = 2131298917;

        public static final int mini_spwd_input = 2131298910;

        public static final int key_del = 2131298442;

        public static final int month_text = 2131298947;

        public static final int safepay_wear_dialog_divider = 2131299792;

        public static final int simplePwdLayout = 2131300176;

        public static final int safepay_wear_dialog_loading = 2131299793;

        public static final int year_down_btn = 2131302043;

        private id() {
        }
    }

    public static final class style {
        public static final int keyboard_abc_text_style = 2131821351;

        public static final int keyboard_abc_OK_text_style = 2131821348;

        public static final int keyboard_abc_123_text_style = 2131821347;

        public static final int keyboard_abc_key_container_style = 2131821349;

        public static final int keyboard_num_text_style = 2131821352;

        public static final int keyboard_abc_key_style = 2131821350;

        private style() {
        }
    }

    public static final class dimen {
        public static final int keyboard_money_margin_start = 2131165537;

        public static final int keyboard_num_margin_start = 2131165538;

        public static final int mini_text_size_large = 2131165559;

        private dimen() {
        }
    }

    public static final class color {
        public static final int alipay_template_tip = 2131099859;

        public static final int alipay_template_activity_background = 2131099848;

        public static final int alipay_template_dark_gary = 2131099851;

        public static final int mini_input_hint_color = 2131100322;

        public static final int mini_text_black = 2131100326;

        public static final int alipay_template_gary = 2131099853;

        public static final int alipay_template_green = 2131099854;

        public static final int keyboard_key_pressed_bg = 2131100266;

        public static final int alipay_template_red = 2131099858;

        public static final int alipay_template_light_green = 2131099857;

        public static final int mini_text_white = 2131100334;

        public static final int alipay_template_light_gary = 2131099856;

        public static final int alipay_template_divider = 2131099852;

        public static final int keyboard_key_normal_bg = 2131100265;

        public static final int alipay_template_black = 2131099849;

        public static final int keyboard_bg = 2131100264;

        public static final int alipay_template_light_black = 2131099855;

        public static final int alipay_template_blue = 2131099850;

        public static final int alipay_template_white = 2131099860;

        private color() {
        }
    }

    public static final class attr {
        public static final int maxInputLength = 2130969224;

        public static final int isPassword = 2130969055;

        public static final int miniInputHint = 2130969233;

        public static final int labelName = 2130969071;

        public static final int rightIcon = 2130969350;

        private attr() {
        }
    }
}
