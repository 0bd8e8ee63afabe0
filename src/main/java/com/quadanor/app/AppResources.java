/*
 * Maps resource names to the integer ids used to look resources up, with one nested class per
 * resource type: drawable, mipmap, plurals, raw, string, style and xml. A caller reads a field
 * such as AppResources.string.app_name and passes the int to whatever loads the resource; the int
 * is only a key, and the text, image or file itself is not held in this class. Neither the outer
 * class nor any nested group can be instantiated, so all state lives in static fields. Those
 * fields are static but not final, so any code can reassign them and every reader sees the change.
 * Each nested class is initialized separately, the first time one of its fields is read.
 */
package com.quadanor.app;

// Resource ids of the app's drawables, mipmaps, plurals, raw files, strings, styles and xml.
public final class AppResources {
    /**
     * The constructor is private and empty, so the outer class can never be instantiated; it
     * exists only to hold the nested groups.
     */
    private AppResources() {}

    /**
     * Image ids. z_logo and quadanor_logo hold consecutive values, 2131230859 and 2131230860,
     * while ic_vpn_key is 21 lower at 2131230838. No field here holds any of the values in
     * between, so an id cannot be found by counting from a neighbour.
     */
    public static final class drawable {
        /**
         * The field is not final, so it is not a constant expression. It cannot be used as a
         * switch case label, and code that branches on a drawable id has to use if/else
         * comparisons instead. Each read also fetches the field's current value instead of a copy
         * fixed at compile time.
         */
        public static int ic_vpn_key = 2131230838;
        public static int z_logo = 2131230859;
        public static int quadanor_logo = 2131230860;

        /**
         * Same private-constructor rule as the outer class, so this group is a namespace only; the
         * other nested groups repeat the pattern.
         */
        private drawable() {}
    }

    /**
     * Launcher icon ids. The square and round variants are adjacent, 2131558400 and 2131558401,
     * and are separate resources, so switching between them means switching the id.
     */
    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;

        private mipmap() {}
    }

    /**
     * Ids of quantity strings. The wording is picked from a count supplied at lookup time, so a
     * caller passes both this id and the number. For example, promo_months looked up with 1 and
     * with 3 can yield two different forms, while a plain string id would give the same text for
     * both counts.
     */
    public static final class plurals {
        public static int devices_share_hint = 2131623936;
        public static int invite_holding_days = 2131623937;
        public static int promo_months = 2131623938;
        public static int referral_welcome_days = 2131623939;

        private plurals() {}
    }

    /**
     * Id of a raw file, which is stored as-is. The id gives access to the file's bytes, and any
     * parsing of world_map_path is left to the code that reads it.
     */
    public static final class raw {
        public static int world_map_path = 2131689473;

        private raw() {}
    }

    /**
     * Text ids, by far the largest group. The literal values grow down the listing but skip whole
     * runs. For example, no field holds 2131755098 through 2131755104, so a neighbour's id plus
     * one does not give the next field. Loading this class also runs the four initializers that
     * read fields of another class instead of using literals.
     */
    public static final class string {
        /**
         * Like every field in this group, this is an int key, not text: showing the int directly
         * prints its digits, so it must be resolved through the resource lookup first.
         */
        public static int app_name = 2131755036;
        public static int banner_dismiss_content_desc = 2131755037;
        public static int banner_subscription_expired_body = 2131755038;
        public static int banner_subscription_expired_title = 2131755039;
        /**
         * The best_ entries form one unbroken run from 2131755040 to 2131755082, which is 43 ids
         * for 43 fields. Adding one inside the run would shift the rest of the block, so the
         * listing and the packaged ids have to stay aligned.
         */
        public static int best_all_results = 2131755040;
        public static int best_back = 2131755041;
        public static int best_cancel = 2131755042;
        public static int best_connect = 2131755043;
        public static int best_connected = 2131755044;
        public static int best_couldnt_connect = 2131755045;
        public static int best_download = 2131755046;
        public static int best_empty_body = 2131755047;
        public static int best_empty_title = 2131755048;
        public static int best_failed = 2131755049;
        public static int best_for_you = 2131755050;
        public static int best_include_speed = 2131755051;
        public static int best_last_result = 2131755052;
        public static int best_mbps = 2131755053;
        public static int best_ms = 2131755054;
        public static int best_ping = 2131755055;
        public static int best_progress = 2131755056;
        /**
         * The four quality labels q_excellent, q_fair, q_good and q_poor are listed
         * alphabetically, not by rank. Code that maps a measured value to a label has to pick the
         * field by name rather than by position or id order.
         */
        public static int best_q_excellent = 2131755057;
        public static int best_q_fair = 2131755058;
        public static int best_q_good = 2131755059;
        public static int best_q_poor = 2131755060;
        public static int best_reason_blocked = 2131755061;
        public static int best_reason_dns = 2131755062;
        public static int best_reason_refused = 2131755063;
        public static int best_reason_timeout = 2131755064;
        public static int best_reconnect_note = 2131755065;
        public static int best_results_so_far = 2131755066;
        public static int best_scan_again = 2131755067;
        public static int best_screen_title = 2131755068;
        public static int best_speed_note = 2131755069;
        public static int best_speed_progress = 2131755070;
        public static int best_start = 2131755071;
        public static int best_step_check = 2131755072;
        public static int best_step_done = 2131755073;
        public static int best_step_speed = 2131755074;
        public static int best_subtitle = 2131755075;
        public static int best_tcp = 2131755076;
        public static int best_title = 2131755077;
        public static int best_tls = 2131755078;
        public static int best_too_many = 2131755079;
        public static int best_unreachable = 2131755080;
        public static int best_upload = 2131755081;
        public static int best_vpn_ping = 2131755082;
        /**
         * The biometric_ ids continue directly after best_vpn_ping, from 2131755083 to 2131755093,
         * eleven entries with no gap.
         */
        public static int biometric_enable = 2131755083;
        public static int biometric_enrol_body = 2131755084;
        public static int biometric_enrol_title = 2131755085;
        public static int biometric_lock_subtitle = 2131755086;
        public static int biometric_lock_title = 2131755087;
        public static int biometric_not_now = 2131755088;
        public static int biometric_offer_body = 2131755089;
        public static int biometric_offer_title = 2131755090;
        public static int biometric_open_settings = 2131755091;
        public static int biometric_toggle = 2131755092;
        public static int biometric_unlock = 2131755093;
        /**
         * The two bootstrap_ ids are separate strings, one for each outcome, so the caller chooses
         * between them; neither is parameterized here.
         */
        public static int bootstrap_applied = 2131755094;
        public static int bootstrap_invalid = 2131755095;
        public static int buy_plan_keep_access = 2131755096;
        public static int buy_plan_subtitle = 2131755097;
        /**
         * The change_password_ block resumes at 2131755105. That is seven values after
         * buy_plan_subtitle at 2131755097, and the skipped values have no field in this class.
         */
        public static int change_password_confirm_label = 2131755105;
        public static int change_password_current_label = 2131755106;
        public static int change_password_new_label = 2131755107;
        public static int change_password_success = 2131755108;
        public static int change_password_title = 2131755109;
        /**
         * The code_error_ ids split into a promo_ family of four entries and a referral_ family of
         * six. A caller mapping a failure to text has to choose the family first, because the same
         * suffix, such as invalid or other_reseller, appears in both with different ids.
         */
        public static int code_error_promo_already_used = 2131755112;
        public static int code_error_promo_invalid = 2131755113;
        public static int code_error_promo_other_reseller = 2131755114;
        public static int code_error_promo_self_redeem = 2131755115;
        public static int code_error_referral_already_referred = 2131755116;
        public static int code_error_referral_disabled = 2131755117;
        public static int code_error_referral_invalid = 2131755118;
        public static int code_error_referral_other_reseller = 2131755119;
        public static int code_error_referral_self = 2131755120;
        public static int code_error_referral_too_late = 2131755121;
        /**
         * code_valid is the single success counterpart to all ten code_error_ entries above it,
         * and it follows them directly at 2131755122.
         */
        public static int code_valid = 2131755122;
        public static int common_cancel = 2131755123;
        public static int common_close = 2131755124;
        public static int common_done = 2131755125;
        public static int common_error = 2131755126;
        /**
         * After common_error at 2131755126 the next id is 2131755142. The fifteen values between
         * them have no field here, so the common_ entries are not one contiguous run.
         */
        public static int common_no = 2131755142;
        public static int common_off = 2131755143;
        public static int common_on = 2131755144;
        public static int common_retry = 2131755146;
        public static int common_update = 2131755149;
        public static int common_updating = 2131755150;
        public static int common_yes = 2131755151;
        /**
         * The connection_ block starts at 2131755153, one past the skipped value 2131755152 that
         * follows common_yes.
         */
        public static int connection_connect_hint = 2131755153;
        public static int connection_connected_for = 2131755154;
        public static int connection_current_product = 2131755155;
        public static int connection_data_used = 2131755156;
        public static int connection_expires = 2131755157;
        public static int connection_group_plan = 2131755158;
        public static int connection_group_this = 2131755159;
        public static int connection_group_tools = 2131755160;
        public static int connection_renews = 2131755161;
        public static int connection_route = 2131755162;
        public static int connection_status = 2131755163;
        /**
         * The delete_account_ ids begin at 2131755167, leaving 2131755164 through 2131755166
         * without a field after connection_status.
         */
        public static int delete_account_body = 2131755167;
        public static int delete_account_confirm = 2131755168;
        public static int delete_account_deleting = 2131755169;
        public static int delete_account_title = 2131755170;
        /**
         * The devices_ block has 47 literal ids, from 2131755171 to 2131755217, plus one field
         * initialized differently below. Variants such as body, body_named and body_shared are
         * separate strings, so the caller selects the variant; none is chosen inside this class.
         */
        public static int devices_bound_contact_support = 2131755171;
        public static int devices_bound_elsewhere_body = 2131755172;
        public static int devices_bound_elsewhere_body_named = 2131755173;
        public static int devices_bound_elsewhere_title = 2131755174;
        public static int devices_buy_extra = 2131755175;
        public static int devices_buy_extra_web = 2131755176;
        public static int devices_buy_pending = 2131755177;
        public static int devices_buy_success_body = 2131755178;
        public static int devices_buy_success_title = 2131755179;
        public static int devices_count = 2131755180;
        public static int devices_delete_code = 2131755181;
        public static int devices_delete_code_body = 2131755182;
        public static int devices_delete_code_confirm = 2131755183;
        public static int devices_delete_code_title = 2131755184;
        public static int devices_empty = 2131755185;
        public static int devices_last_seen = 2131755186;
        public static int devices_limit_banner = 2131755187;
        public static int devices_more_actions = 2131755188;
        public static int devices_move_failed_title = 2131755189;
        public static int devices_move_here = 2131755190;
        public static int devices_qr_hint = 2131755191;
        public static int devices_regenerate = 2131755192;
        public static int devices_regenerate_body = 2131755193;
        public static int devices_regenerate_confirm = 2131755194;
        public static int devices_regenerate_title = 2131755195;
        public static int devices_rename = 2131755196;
        public static int devices_rename_label = 2131755197;
        public static int devices_rename_title = 2131755198;
        public static int devices_revoke = 2131755199;
        public static int devices_revoke_body = 2131755200;
        public static int devices_revoke_body_shared = 2131755201;
        public static int devices_revoke_shared = 2131755202;
        public static int devices_revoke_shared_body = 2131755203;
        public static int devices_revoke_shared_title = 2131755204;
        public static int devices_revoke_title = 2131755205;
        public static int devices_share = 2131755206;
        /**
         * Unlike its neighbours, this field takes its value from R.string.devices_share_action
         * when this nested class is initialized, not from a literal. The literal ids around it,
         * 2131755206 and 2131755207, are consecutive, so the run leaves no slot for this entry.
         */
        public static int devices_share_action = R.string.devices_share_action;
        public static int devices_share_device = 2131755207;
        public static int devices_share_text = 2131755208;
        public static int devices_share_title = 2131755209;
        public static int devices_show_qr = 2131755210;
        public static int devices_slot_available = 2131755211;
        public static int devices_slot_bound = 2131755212;
        public static int devices_slot_disabled = 2131755213;
        public static int devices_slots_header = 2131755214;
        public static int devices_status_revoked = 2131755215;
        public static int devices_this_device = 2131755216;
        public static int devices_title = 2131755217;
        /**
         * The error_ ids run from 2131755219 to 2131755246, leaving 2131755218 unassigned after
         * devices_title. The pairs error_password_min_8 and error_password_min_8_period, and the
         * two no_active_subscription entries, are distinct resources, so each caller has to name
         * the one it wants.
         */
        public static int error_all_routes_failed = 2131755219;
        public static int error_already_on_paid_plan = 2131755220;
        public static int error_code_in_use = 2131755221;
        public static int error_code_login_failed = 2131755222;
        public static int error_connected_no_internet = 2131755223;
        public static int error_connected_no_traffic = 2131755224;
        public static int error_could_not_change_password = 2131755225;
        public static int error_could_not_delete_account = 2131755226;
        public static int error_could_not_load_devices = 2131755227;
        public static int error_could_not_send_reset_code = 2131755228;
        public static int error_could_not_setup_location = 2131755229;
        public static int error_device_already_own_account = 2131755230;
        public static int error_device_revoked = 2131755231;
        public static int error_generic = 2131755232;
        public static int error_login_failed = 2131755233;
        public static int error_no_active_subscription_choose_plan = 2131755234;
        public static int error_no_active_subscription_found = 2131755235;
        public static int error_no_location_pick_manually = 2131755236;
        public static int error_no_vpn_servers_online = 2131755237;
        public static int error_password_min_8 = 2131755238;
        public static int error_password_min_8_period = 2131755239;
        public static int error_passwords_do_not_match = 2131755240;
        public static int error_redeem_failed = 2131755241;
        public static int error_registration_failed = 2131755242;
        public static int error_reset_failed = 2131755243;
        public static int error_subscription_expired_renew = 2131755244;
        public static int error_trial_paused = 2131755245;
        public static int error_tunnel_failed = 2131755246;
        /**
         * Each answer faq_a_X pairs with the question faq_q_X, seven of each. Every answer id is
         * exactly seven below its question: cancel_subscription, for example, is 2131755247 for
         * the answer and 2131755254 for the question. Adding a topic therefore means adding one id
         * to each list.
         */
        public static int faq_a_cancel_subscription = 2131755247;
        public static int faq_a_change_location = 2131755248;
        public static int faq_a_deleted_account = 2131755249;
        public static int faq_a_devices = 2131755250;
        public static int faq_a_disconnect = 2131755251;
        public static int faq_a_logging = 2131755252;
        public static int faq_a_verify_email = 2131755253;
        public static int faq_q_cancel_subscription = 2131755254;
        public static int faq_q_change_location = 2131755255;
        public static int faq_q_deleted_account = 2131755256;
        public static int faq_q_devices = 2131755257;
        public static int faq_q_disconnect = 2131755258;
        public static int faq_q_logging = 2131755259;
        public static int faq_q_verify_email = 2131755260;
        public static int faq_title = 2131755261;
        /**
         * After faq_title at 2131755261 the ids jump to 2131755270, skipping eight values. These
         * five entries follow camelCase and snake-case naming unlike the app's own prefixes, and
         * the int here only locates the string; the configured value itself is not in this class.
         */
        public static int gcm_defaultSenderId = 2131755270;
        public static int google_api_key = 2131755274;
        public static int google_app_id = 2131755275;
        public static int google_crash_reporting_api_key = 2131755276;
        public static int google_storage_bucket = 2131755277;
        /**
         * The home_ ids are four consecutive values, 2131755279 to 2131755282, with 2131755278
         * left out before them.
         */
        public static int home_connection_method = 2131755279;
        public static int home_fastest_now = 2131755280;
        public static int home_location = 2131755281;
        public static int home_via_method = 2131755282;
        /**
         * The invite_ block mixes literal ids, from 2131755285 to 2131755315, with three fields
         * that read R.string at class initialization instead.
         */
        public static int invite_apply_body = 2131755285;
        /**
         * This field is read from R.string when this class initializes, not set to a literal;
         * invite_apply_body and invite_apply_label, 2131755285 and 2131755286, are consecutive, so
         * the literal run skips it.
         */
        public static int invite_apply_claim_code_help = R.string.invite_apply_claim_code_help;
        public static int invite_apply_label = 2131755286;
        public static int invite_apply_title = 2131755287;
        public static int invite_apply_until = 2131755288;
        public static int invite_cannot_earn = 2131755289;
        public static int invite_copied = 2131755290;
        public static int invite_copy_code = 2131755291;
        /**
         * This is the second invite_ field taken from R.string at initialization. The literal ids
         * on either side, 2131755291 and 2131755292, are adjacent.
         */
        public static int invite_copy_content_desc = R.string.invite_copy_content_desc;
        public static int invite_copy_link = 2131755292;
        public static int invite_no_reward = 2131755293;
        public static int invite_qr_hint = 2131755294;
        public static int invite_recent = 2131755295;
        /**
         * The fixed and percent reward texts are separate ids. The caller has to choose one based
         * on the reward type, because no single string here covers both forms.
         */
        public static int invite_reward_fixed = 2131755296;
        public static int invite_reward_percent = 2131755297;
        public static int invite_share = 2131755298;
        /**
         * This is the third invite_ field read from R.string at initialization; the surrounding
         * literals 2131755298 and 2131755299 leave no gap for it.
         */
        public static int invite_share_label = R.string.invite_share_label;
        public static int invite_share_text = 2131755299;
        public static int invite_share_text_code_only = 2131755300;
        public static int invite_stat_earned = 2131755301;
        public static int invite_stat_held = 2131755302;
        public static int invite_stat_pending = 2131755303;
        public static int invite_stat_purchased = 2131755304;
        public static int invite_stat_signed_up = 2131755305;
        public static int invite_stats = 2131755306;
        /**
         * The five invite_status_ labels are consecutive, from 2131755307 to 2131755311, and
         * listed alphabetically. Mapping a status value to a label goes by name, not by numeric
         * offset.
         */
        public static int invite_status_cancelled = 2131755307;
        public static int invite_status_flagged = 2131755308;
        public static int invite_status_pending = 2131755309;
        public static int invite_status_qualified = 2131755310;
        public static int invite_status_rewarded = 2131755311;
        public static int invite_title = 2131755312;
        public static int invite_unavailable = 2131755313;
        public static int invite_welcome = 2131755314;
        public static int invite_your_code = 2131755315;
        /**
         * The ip_ ids continue directly after invite_your_code, running from 2131755316 to
         * 2131755321.
         */
        public static int ip_copied = 2131755316;
        public static int ip_copy_content_desc = 2131755317;
        public static int ip_hidden = 2131755318;
        public static int ip_not_protected_detail = 2131755319;
        public static int ip_websites_see_you_in = 2131755320;
        public static int ip_your_ip = 2131755321;
        public static int language_dialog_title = 2131755322;
        public static int location_choose_title = 2131755323;
        /**
         * The login_ block is 42 consecutive ids, from 2131755324 to 2131755365, one for each
         * field from login_account_created_body to login_with_code.
         */
        public static int login_account_created_body = 2131755324;
        public static int login_account_created_title = 2131755325;
        public static int login_back_to_sign_in = 2131755326;
        public static int login_code_intro = 2131755327;
        public static int login_code_sign_in = 2131755328;
        public static int login_create_account = 2131755329;
        public static int login_creating = 2131755330;
        public static int login_enter_code_sent = 2131755331;
        public static int login_forgot_intro = 2131755332;
        public static int login_forgot_password = 2131755333;
        /**
         * The promo-only and promo-or-referral forms of the prompt and the field label are
         * separate strings, so the caller picks the form that matches which codes it accepts.
         */
        public static int login_have_promo = 2131755334;
        public static int login_have_promo_or_referral = 2131755335;
        public static int login_label_code = 2131755336;
        public static int login_label_confirm_password = 2131755337;
        public static int login_label_email = 2131755338;
        public static int login_label_full_name = 2131755339;
        public static int login_label_new_password = 2131755340;
        public static int login_label_password = 2131755341;
        public static int login_label_promo = 2131755342;
        public static int login_label_promo_or_referral = 2131755343;
        public static int login_label_reset_code = 2131755344;
        public static int login_logo_content_desc = 2131755345;
        public static int login_password_reset_body = 2131755346;
        public static int login_password_reset_title = 2131755347;
        public static int login_placeholder_email = 2131755348;
        public static int login_placeholder_full_name = 2131755349;
        public static int login_placeholder_min_8_chars = 2131755350;
        public static int login_placeholder_password_dots = 2131755351;
        public static int login_placeholder_reset_code = 2131755352;
        public static int login_promo_checking = 2131755353;
        public static int login_promo_invalid = 2131755354;
        public static int login_reset_password = 2131755355;
        public static int login_resetting = 2131755356;
        public static int login_send_reset_code = 2131755357;
        public static int login_sending = 2131755358;
        public static int login_sign_in = 2131755359;
        public static int login_signing_in = 2131755360;
        public static int login_tab_create_account = 2131755361;
        public static int login_tab_sign_in = 2131755362;
        public static int login_tagline = 2131755363;
        public static int login_terms_agreement = 2131755364;
        public static int login_with_code = 2131755365;
        /**
         * The method_ ids jump to 2131755423, which is 57 values past login_with_code at
         * 2131755365. None of the skipped values has a field in this class.
         */
        public static int method_auto_recommended = 2131755423;
        public static int method_detail_auto = 2131755424;
        public static int method_detail_cdn = 2131755425;
        public static int method_detail_direct = 2131755426;
        public static int method_detail_relay = 2131755427;
        public static int method_failed_body = 2131755428;
        public static int method_failed_pick_another = 2131755429;
        public static int method_failed_title = 2131755430;
        public static int method_failed_use_auto = 2131755431;
        public static int method_unavailable = 2131755432;
        /**
         * Five bottom-level navigation labels in consecutive ids from 2131755433 to 2131755437.
         * Their order here is alphabetical and says nothing about where each appears on screen.
         */
        public static int nav_connection = 2131755433;
        public static int nav_plans = 2131755434;
        public static int nav_profile = 2131755435;
        public static int nav_speed = 2131755436;
        public static int nav_vpn = 2131755437;
        /**
         * node_offline is 2131755439 and notifications_content_desc is 2131755441. Neither
         * 2131755438 nor 2131755440 has a field.
         */
        public static int node_offline = 2131755439;
        public static int notifications_content_desc = 2131755441;
        public static int notifications_empty = 2131755442;
        /**
         * The onboarding_ ids run unbroken from 2131755445 to 2131755455, directly after
         * notifications_title.
         */
        public static int notifications_mark_all_read = 2131755443;
        public static int notifications_title = 2131755444;
        public static int onboarding_change_later = 2131755445;
        public static int onboarding_choose_language = 2131755446;
        public static int onboarding_continue = 2131755447;
        public static int onboarding_ive_verified = 2131755448;
        public static int onboarding_must_verify = 2131755449;
        public static int onboarding_resend = 2131755450;
        public static int onboarding_resent = 2131755451;
        public static int onboarding_sending = 2131755452;
        public static int onboarding_signout = 2131755453;
        public static int onboarding_verify_body = 2131755454;
        public static int onboarding_verify_title = 2131755455;
        /**
         * The payments_ ids cover titles, eight field labels, four purpose labels and a load-more
         * action, in the unbroken run 2131755456 to 2131755471.
         */
        public static int payments_detail_title = 2131755456;
        public static int payments_empty = 2131755457;
        public static int payments_field_amount = 2131755458;
        public static int payments_field_auto_renew = 2131755459;
        public static int payments_field_date = 2131755460;
        public static int payments_field_description = 2131755461;
        public static int payments_field_interval = 2131755462;
        public static int payments_field_plan = 2131755463;
        public static int payments_field_purpose = 2131755464;
        public static int payments_field_status = 2131755465;
        public static int payments_load_more = 2131755466;
        public static int payments_purpose_device_slot = 2131755467;
        public static int payments_purpose_plan = 2131755468;
        public static int payments_purpose_reseller_codes = 2131755469;
        public static int payments_purpose_wallet_topup = 2131755470;
        public static int payments_title = 2131755471;
        /**
         * plans_devices_plural and plans_devices_singular are plain strings, not entries in the
         * plurals group, so the caller has to choose between them from the device count itself.
         */
        public static int plans_auto_renew = 2131755472;
        public static int plans_current_plan_button = 2131755473;
        public static int plans_data_limit_gb = 2131755474;
        public static int plans_data_unlimited = 2131755475;
        public static int plans_devices_plural = 2131755476;
        public static int plans_devices_singular = 2131755477;
        public static int plans_error = 2131755478;
        public static int plans_free_trial_header = 2131755479;
        public static int plans_owned_other_interval = 2131755480;
        public static int plans_payment_failed = 2131755481;
        public static int plans_start_free_trial = 2131755482;
        public static int plans_subscribe = 2131755483;
        public static int plans_subscription_activated = 2131755484;
        public static int plans_title = 2131755485;
        /**
         * The profile_ block runs from 2131755486 to 2131755522, 37 consecutive entries. The
         * group_ labels are separate fields that head the entries listed with them.
         */
        public static int profile_change_password = 2131755486;
        public static int profile_connection_notifications = 2131755487;
        public static int profile_connection_notifications_subtitle = 2131755488;
        public static int profile_contact_us = 2131755489;
        public static int profile_current_plan = 2131755490;
        public static int profile_delete_account = 2131755491;
        public static int profile_devices = 2131755492;
        public static int profile_email = 2131755493;
        public static int profile_faq = 2131755494;
        public static int profile_group_account = 2131755495;
        public static int profile_group_follow = 2131755496;
        public static int profile_group_legal = 2131755497;
        public static int profile_group_settings = 2131755498;
        public static int profile_group_support = 2131755499;
        public static int profile_instagram = 2131755500;
        public static int profile_invite_friends = 2131755501;
        public static int profile_invite_subtitle = 2131755502;
        public static int profile_invite_subtitle_earn = 2131755503;
        public static int profile_language = 2131755504;
        public static int profile_payments = 2131755505;
        public static int profile_per_app = 2131755506;
        public static int profile_privacy_policy = 2131755507;
        public static int profile_promo_code = 2131755508;
        public static int profile_redeem_code = 2131755509;
        public static int profile_renew_upgrade = 2131755510;
        public static int profile_shared_device = 2131755511;
        public static int profile_sign_out = 2131755512;
        public static int profile_status_active = 2131755513;
        public static int profile_subscription = 2131755514;
        public static int profile_support_email = 2131755515;
        public static int profile_telegram_channel = 2131755516;
        public static int profile_telegram_chat = 2131755517;
        public static int profile_terms_of_service = 2131755518;
        public static int profile_user_id = 2131755519;
        public static int profile_version = 2131755520;
        public static int profile_wallet = 2131755521;
        public static int profile_your_product = 2131755522;
        /**
         * project_id sits between the profile_ and promo_ blocks at 2131755523. Like the other
         * configuration-style names, it is only a lookup key here.
         */
        public static int project_id = 2131755523;
        /**
         * promo_off_fixed and promo_off_percent mirror the invite reward pair: one id for each
         * discount form, chosen by the caller.
         */
        public static int promo_active = 2131755524;
        public static int promo_applied = 2131755525;
        public static int promo_apply = 2131755526;
        public static int promo_dialog_hint = 2131755527;
        public static int promo_failed = 2131755528;
        public static int promo_off_fixed = 2131755529;
        public static int promo_off_percent = 2131755530;
        public static int promo_sheet_body = 2131755531;
        public static int promo_sheet_friend_body = 2131755532;
        public static int promo_sheet_friend_title = 2131755533;
        public static int promo_sheet_not_now = 2131755534;
        public static int promo_sheet_title = 2131755535;
        public static int promo_sheet_verified_body = 2131755536;
        public static int promo_sheet_verified_title = 2131755537;
        /**
         * The protocol_ entries come as name and desc pairs for auto and cyberport, plus a panel
         * title, in the run 2131755538 to 2131755542.
         */
        public static int protocol_auto_desc = 2131755538;
        public static int protocol_auto_name = 2131755539;
        public static int protocol_cyberport_desc = 2131755540;
        public static int protocol_cyberport_name = 2131755541;
        public static int protocol_panel_title = 2131755542;
        /**
         * The qr_ ids run from 2131755543 to 2131755547. redeem_button follows at 2131755550,
         * leaving two values without a field.
         */
        public static int qr_permission_body = 2131755543;
        public static int qr_permission_settings = 2131755544;
        public static int qr_permission_title = 2131755545;
        public static int qr_scan_button = 2131755546;
        public static int qr_scan_hint = 2131755547;
        public static int redeem_button = 2131755550;
        public static int redeem_family_note = 2131755551;
        public static int redeem_intro = 2131755552;
        public static int redeem_label_code = 2131755553;
        public static int redeem_placeholder = 2131755554;
        public static int redeem_redeeming = 2131755555;
        public static int redeem_success = 2131755556;
        public static int redeem_title = 2131755557;
        public static int redeem_tv_hint = 2131755558;
        /**
         * The referral_ texts are three consecutive ids. The day-count wording for the welcome
         * lives in the plurals group as referral_welcome_days, not here.
         */
        public static int referral_applied = 2131755559;
        public static int referral_from_friend = 2131755560;
        public static int referral_welcome_gift = 2131755561;
        /**
         * see_plans is 2131755563 and setpw_body is 2131755565. The values 2131755562 and
         * 2131755564 have no field.
         */
        public static int see_plans = 2131755563;
        public static int setpw_body = 2131755565;
        public static int setpw_confirm = 2131755566;
        public static int setpw_current = 2131755567;
        /**
         * The three setpw_err_ ids are separate messages for a mismatch, an unchanged password and
         * a too-short password, so a validation check has to map each failure to its own field.
         */
        public static int setpw_err_match = 2131755568;
        public static int setpw_err_same = 2131755569;
        public static int setpw_err_short = 2131755570;
        public static int setpw_new = 2131755571;
        public static int setpw_note = 2131755572;
        public static int setpw_saving = 2131755573;
        public static int setpw_signout = 2131755574;
        public static int setpw_submit = 2131755575;
        public static int setpw_title = 2131755576;
        public static int sign_out_body = 2131755577;
        public static int sign_out_title = 2131755578;
        public static int signup_code_not_applied = 2131755579;
        /**
         * The speedtest_ ids run unbroken from 2131755580 to 2131755601. They hold result labels,
         * value formats, state labels and in-progress labels as distinct strings for each phase.
         */
        public static int speedtest_connect_first_body = 2131755580;
        public static int speedtest_connect_first_title = 2131755581;
        public static int speedtest_disclaimer = 2131755582;
        public static int speedtest_measured_via = 2131755583;
        public static int speedtest_result_download = 2131755584;
        public static int speedtest_result_mbps_value = 2131755585;
        public static int speedtest_result_ping = 2131755586;
        public static int speedtest_result_ping_value = 2131755587;
        public static int speedtest_result_upload = 2131755588;
        public static int speedtest_run_again = 2131755589;
        public static int speedtest_start_test = 2131755590;
        public static int speedtest_state_download = 2131755591;
        public static int speedtest_state_ping = 2131755592;
        public static int speedtest_state_ready = 2131755593;
        public static int speedtest_state_upload = 2131755594;
        public static int speedtest_subtitle = 2131755595;
        public static int speedtest_testing_download = 2131755596;
        public static int speedtest_testing_ping = 2131755597;
        public static int speedtest_testing_upload = 2131755598;
        public static int speedtest_title = 2131755599;
        public static int speedtest_unit_mbps = 2131755600;
        public static int speedtest_unit_ms = 2131755601;
        /**
         * trial_full_access starts at 2131755611, nine values past speedtest_unit_ms at
         * 2131755601. The days and hours variants are plain strings, separate from the plurals
         * group.
         */
        public static int trial_full_access = 2131755611;
        public static int trial_full_access_days = 2131755612;
        public static int trial_full_access_hours = 2131755613;
        public static int trial_grace_subtitle = 2131755614;
        /**
         * The update_available_ ids are four consecutive values, followed directly by the upgrade_
         * block at 2131755619.
         */
        public static int update_available_action = 2131755615;
        public static int update_available_body = 2131755616;
        public static int update_available_later = 2131755617;
        public static int update_available_title = 2131755618;
        public static int upgrade_cta = 2131755619;
        public static int upgrade_free_subtitle = 2131755620;
        public static int upgrade_free_title = 2131755621;
        /**
         * The vpn_ block runs from 2131755622 to 2131755638. The seven vpn_status_ entries are
         * separate strings, one per displayed state, so each state the caller shows needs its own
         * field.
         */
        public static int vpn_choose_location = 2131755622;
        public static int vpn_connect_content_desc = 2131755623;
        public static int vpn_connection = 2131755624;
        public static int vpn_protocol = 2131755625;
        public static int vpn_recent = 2131755626;
        public static int vpn_reconnect_available_in = 2131755627;
        public static int vpn_selected_location = 2131755628;
        public static int vpn_smart_location = 2131755629;
        public static int vpn_smart_location_auto = 2131755630;
        public static int vpn_status_checking = 2131755631;
        public static int vpn_status_connecting = 2131755632;
        public static int vpn_status_disconnecting = 2131755633;
        public static int vpn_status_method_failed = 2131755634;
        public static int vpn_status_not_protected = 2131755635;
        public static int vpn_status_protected = 2131755636;
        public static int vpn_status_reconnecting = 2131755637;
        public static int vpn_time_protected = 2131755638;
        /**
         * The wallet_ ids start at 2131755639, directly after vpn_time_protected.
         */
        public static int wallet_balance = 2131755639;
        public static int wallet_balance_after = 2131755640;
        /**
         * wallet_empty is 2131755642, so 2131755641 has no field. The seven wallet_type_ labels
         * that follow are consecutive and end the string group at 2131755652.
         */
        public static int wallet_empty = 2131755642;
        public static int wallet_history = 2131755643;
        public static int wallet_store_credit_hint = 2131755644;
        public static int wallet_title = 2131755645;
        public static int wallet_type_admin_credit = 2131755646;
        public static int wallet_type_admin_debit = 2131755647;
        public static int wallet_type_other = 2131755648;
        public static int wallet_type_purchase = 2131755649;
        public static int wallet_type_referral_reversal = 2131755650;
        public static int wallet_type_referral_reward = 2131755651;
        public static int wallet_type_refund = 2131755652;

        /**
         * Private constructor, so the string group holds only its static fields and is never
         * instantiated.
         */
        private string() {}
    }

    /**
     * Style ids use type byte 0x11. Theme_QuadaNor is 2131820817, which is 0x7F110111, entry 273.
     * Resource names may contain dots and Java names cannot, so a dotted style name appears here
     * with underscores. The name used in XML can therefore differ from this field name by that
     * change.
     */
    public static final class style {
        public static int Theme_QuadaNor = 2131820817;

        private style() {}
    }

    /**
     * Ids of XML resource files. The single entry identifies the file named
     * network_security_config, and the rules it holds stay in that file, not in this class.
     */
    public static final class xml {
        /**
         * This is not final either, so like the other fields it is readable and assignable as
         * shared static state and cannot serve as a case label.
         */
        public static int network_security_config = 2131951616;

        private xml() {}
    }
}
