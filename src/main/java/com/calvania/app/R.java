package com.calvania.app;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int accent = 2131034137;

    public static int black = 2131034148;

    public static int error = 2131034180;

    public static int ic_launcher_background = 2131034187;

    public static int primary = 2131034202;

    public static int primary_dark = 2131034203;

    public static int success = 2131034218;

    public static int warning = 2131034229;

    public static int white = 2131034230;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_background = 2131165305;

    public static int ic_launcher_foreground = 2131165306;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131492864;

    public static int ic_launcher_background = 2131492865;

    public static int ic_launcher_foreground = 2131492866;

    public static int ic_launcher_round = 2131492867;
  }

  public static final class string {
    private string() {}

    public static int about_developer_info = 2131558427;

    public static int about_developer_names = 2131558428;

    public static int about_developers = 2131558429;

    public static int accent_color = 2131558430;

    public static int add_address = 2131558431;

    public static int add_appointment = 2131558432;

    public static int add_break = 2131558433;

    public static int add_client = 2131558434;

    public static int add_client_type = 2131558435;

    public static int add_contact_person = 2131558436;

    public static int add_email = 2131558437;

    public static int add_favorite = 2131558438;

    public static int add_file = 2131558439;

    public static int add_interaction = 2131558440;

    public static int add_notes_placeholder = 2131558441;

    public static int add_phone = 2131558442;

    public static int add_task = 2131558443;

    public static int add_to_contacts = 2131558444;

    public static int add_to_contacts_dialog_message = 2131558445;

    public static int add_to_contacts_dialog_title = 2131558446;

    public static int additional_addresses = 2131558447;

    public static int additional_info = 2131558448;

    public static int address_item_label = 2131558449;

    public static int address_label = 2131558450;

    public static int address_label_hint = 2131558451;

    public static int address_line_2 = 2131558452;

    public static int address_line_3 = 2131558453;

    public static int address_value = 2131558454;

    public static int advanced_search = 2131558455;

    public static int agenda_view = 2131558456;

    public static int ago = 2131558457;

    public static int all = 2131558458;

    public static int all_active = 2131558459;

    public static int all_dates = 2131558460;

    public static int all_priorities = 2131558461;

    public static int all_statuses = 2131558462;

    public static int all_time = 2131558463;

    public static int all_types = 2131558464;

    public static int amount = 2131558465;

    public static int amount_paid = 2131558466;

    public static int app_name = 2131558470;

    public static int apply = 2131558471;

    public static int appointment_date = 2131558472;

    public static int appointment_deleted = 2131558473;

    public static int appointment_duration = 2131558474;

    public static int appointment_end_time = 2131558475;

    public static int appointment_location = 2131558476;

    public static int appointment_not_found = 2131558477;

    public static int appointment_notes = 2131558478;

    public static int appointment_reminder = 2131558479;

    public static int appointment_saved = 2131558480;

    public static int appointment_settings = 2131558481;

    public static int appointment_time = 2131558482;

    public static int appointment_title = 2131558483;

    public static int appointment_without_time = 2131558484;

    public static int appointments_found = 2131558485;

    public static int appointments_history = 2131558486;

    public static int appointments_on_day = 2131558487;

    public static int ask_create_task_message = 2131558488;

    public static int ask_create_task_title = 2131558489;

    public static int attachments = 2131558490;

    public static int auto_backup_frequency = 2131558491;

    public static int auto_task_creation = 2131558492;

    public static int auto_task_creation_desc = 2131558493;

    public static int back = 2131558494;

    public static int backup_create_new = 2131558495;

    public static int backup_failed = 2131558496;

    public static int backup_frequency_daily = 2131558497;

    public static int backup_frequency_monthly = 2131558498;

    public static int backup_frequency_off = 2131558499;

    public static int backup_frequency_weekly = 2131558500;

    public static int backup_in_progress = 2131558501;

    public static int backup_now = 2131558502;

    public static int backup_replace_warning = 2131558503;

    public static int backup_size = 2131558504;

    public static int backup_success = 2131558505;

    public static int basic_info = 2131558506;

    public static int break_active = 2131558507;

    public static int break_end = 2131558508;

    public static int break_start = 2131558509;

    public static int calendar_completed = 2131558510;

    public static int calendar_overdue = 2131558511;

    public static int calendar_pending = 2131558512;

    public static int calendar_show_appointments = 2131558513;

    public static int calendar_show_both = 2131558514;

    public static int calendar_show_tasks = 2131558515;

    public static int calendar_total = 2131558516;

    public static int call = 2131558517;

    public static int call_client = 2131558518;

    public static int camera_permission_required = 2131558526;

    public static int cancel = 2131558527;

    public static int change_location = 2131558528;

    public static int charts = 2131558529;

    public static int choose_from_gallery = 2131558530;

    public static int clear_all_data = 2131558531;

    public static int clear_data_confirm = 2131558532;

    public static int client_added_to_contacts = 2131558533;

    public static int client_address = 2131558534;

    public static int client_company = 2131558535;

    public static int client_deleted = 2131558536;

    public static int client_email = 2131558537;

    public static int client_history = 2131558538;

    public static int client_location = 2131558539;

    public static int client_name = 2131558540;

    public static int client_not_found = 2131558541;

    public static int client_notes = 2131558542;

    public static int client_phone = 2131558543;

    public static int client_required = 2131558544;

    public static int client_saved = 2131558545;

    public static int client_tags = 2131558546;

    public static int client_type = 2131558547;

    public static int client_types = 2131558548;

    public static int clients_found = 2131558549;

    public static int clients_with_location = 2131558550;

    public static int close = 2131558551;

    public static int cluster_label = 2131558554;

    public static int color_blue = 2131558555;

    public static int color_brown = 2131558556;

    public static int color_cyan = 2131558557;

    public static int color_green = 2131558558;

    public static int color_orange = 2131558559;

    public static int color_pink = 2131558560;

    public static int color_purple = 2131558561;

    public static int color_red = 2131558562;

    public static int complete_appointment = 2131558581;

    public static int complete_task = 2131558582;

    public static int completed_appointments = 2131558583;

    public static int completed_checkins = 2131558584;

    public static int confirm = 2131558585;

    public static int confirm_backup = 2131558586;

    public static int conflict_fix_move_earlier = 2131558587;

    public static int conflict_fix_move_later = 2131558588;

    public static int contact_details = 2131558589;

    public static int contact_name = 2131558590;

    public static int contact_person_label = 2131558591;

    public static int contact_persons = 2131558592;

    public static int contact_position = 2131558593;

    public static int contact_preview_message = 2131558594;

    public static int contact_preview_title = 2131558595;

    public static int copied_to_clipboard = 2131558596;

    public static int create_appointment_for_client = 2131558598;

    public static int create_task_for_client = 2131558599;

    public static int currency = 2131558600;

    public static int custom = 2131558601;

    public static int custom_period = 2131558602;

    public static int data_exported = 2131558603;

    public static int data_imported = 2131558604;

    public static int date_range = 2131558605;

    public static int date_required = 2131558606;

    public static int day_view = 2131558607;

    public static int days = 2131558608;

    public static int delete = 2131558611;

    public static int delete_appointment = 2131558612;

    public static int delete_appointment_confirm = 2131558613;

    public static int delete_client = 2131558614;

    public static int delete_client_confirm = 2131558615;

    public static int delete_interaction = 2131558616;

    public static int delete_interaction_confirm = 2131558617;

    public static int delete_task = 2131558618;

    public static int delete_task_confirm = 2131558619;

    public static int delete_type_warning = 2131558620;

    public static int discard = 2131558621;

    public static int distance = 2131558623;

    public static int distance_from_previous = 2131558624;

    public static int distance_from_you = 2131558625;

    public static int distance_to_first = 2131558626;

    public static int document_count = 2131558627;

    public static int duration_1_hour = 2131558629;

    public static int duration_2_hours = 2131558630;

    public static int duration_30_min = 2131558631;

    public static int duration_3_hours = 2131558632;

    public static int duration_90_min = 2131558633;

    public static int edit = 2131558634;

    public static int edit_appointment = 2131558635;

    public static int edit_client = 2131558636;

    public static int edit_client_type = 2131558637;

    public static int edit_interaction = 2131558638;

    public static int edit_task = 2131558639;

    public static int email = 2131558640;

    public static int email_client = 2131558641;

    public static int email_label = 2131558642;

    public static int email_type = 2131558643;

    public static int error = 2131558644;

    public static int export_csv = 2131558645;

    public static int export_data = 2131558646;

    public static int export_json = 2131558647;

    public static int export_to_maps = 2131558648;

    public static int exported_contacts_count = 2131558649;

    public static int favorite = 2131558653;

    public static int favorite_clients = 2131558654;

    public static int filter = 2131558655;

    public static int filter_by_type = 2131558656;

    public static int filters = 2131558657;

    public static int finance_overview = 2131558658;

    public static int finance_pending = 2131558659;

    public static int finance_pending_title = 2131558660;

    public static int finance_potential = 2131558661;

    public static int finance_potential_title = 2131558662;

    public static int finance_profit = 2131558663;

    public static int finance_profit_title = 2131558664;

    public static int finance_revenue = 2131558665;

    public static int finance_revenue_title = 2131558666;

    public static int financial = 2131558667;

    public static int financials = 2131558668;

    public static int flexible_label = 2131558669;

    public static int flexible_time = 2131558670;

    public static int flexible_time_description = 2131558671;

    public static int font_extra_large = 2131558672;

    public static int font_large = 2131558673;

    public static int font_medium = 2131558674;

    public static int font_size = 2131558675;

    public static int font_small = 2131558676;

    public static int from_date = 2131558677;

    public static int gap_suggestion = 2131558678;

    public static int google_account = 2131558679;

    public static int google_drive_backup = 2131558680;

    public static int grant_location_permission = 2131558681;

    public static int history = 2131558682;

    public static int hours = 2131558683;

    public static int import_data = 2131558684;

    public static int import_json = 2131558685;

    public static int imported_contacts_count = 2131558686;

    public static int information_title = 2131558689;

    public static int interaction_call = 2131558690;

    public static int interaction_checkin = 2131558691;

    public static int interaction_deleted = 2131558692;

    public static int interaction_email = 2131558693;

    public static int interaction_followup = 2131558694;

    public static int interaction_meeting = 2131558695;

    public static int interaction_not_found = 2131558696;

    public static int interaction_note = 2131558697;

    public static int interaction_notes = 2131558698;

    public static int interaction_other = 2131558699;

    public static int interaction_saved = 2131558700;

    public static int interaction_status = 2131558701;

    public static int interaction_type = 2131558702;

    public static int interactions_found = 2131558703;

    public static int invalid_email = 2131558704;

    public static int invalid_phone = 2131558705;

    public static int language_english = 2131558706;

    public static int language_greek = 2131558707;

    public static int language_russian = 2131558708;

    public static int last_30_days = 2131558709;

    public static int last_7_days = 2131558710;

    public static int last_backup = 2131558711;

    public static int last_month = 2131558712;

    public static int list_view = 2131558713;

    public static int loading = 2131558714;

    public static int local_backup = 2131558715;

    public static int location = 2131558716;

    public static int location_notes = 2131558717;

    public static int location_permission_required = 2131558718;

    public static int location_unavailable = 2131558719;

    public static int manage_client_types = 2131558786;

    public static int mark_as_favorite = 2131558787;

    public static int mark_as_pending = 2131558788;

    public static int max_types_reached = 2131558789;

    public static int menu = 2131558790;

    public static int merge_routes = 2131558791;

    public static int minutes = 2131558792;

    public static int month_view = 2131558793;

    public static int move_down = 2131558794;

    public static int move_up = 2131558795;

    public static int my_location = 2131558796;

    public static int nav_advanced = 2131558800;

    public static int nav_appointments = 2131558801;

    public static int nav_assistant = 2131558802;

    public static int nav_backup_restore = 2131558803;

    public static int nav_calendar = 2131558804;

    public static int nav_clients = 2131558805;

    public static int nav_finance = 2131558806;

    public static int nav_home = 2131558807;

    public static int nav_interactions = 2131558808;

    public static int nav_map = 2131558809;

    public static int nav_settings = 2131558810;

    public static int nav_tasks = 2131558811;

    public static int navigate = 2131558812;

    public static int navigate_to_client = 2131558813;

    public static int nearby_clients = 2131558815;

    public static int next_day = 2131558816;

    public static int no = 2131558817;

    public static int no_appointments = 2131558818;

    public static int no_appointments_for_day = 2131558819;

    public static int no_appointments_for_route = 2131558820;

    public static int no_appointments_found = 2131558821;

    public static int no_appointments_on_day = 2131558822;

    public static int no_appointments_today = 2131558823;

    public static int no_backup_found = 2131558824;

    public static int no_client = 2131558825;

    public static int no_clients = 2131558826;

    public static int no_clients_with_location = 2131558827;

    public static int no_completed_interactions = 2131558828;

    public static int no_completed_tasks = 2131558829;

    public static int no_due_date = 2131558830;

    public static int no_files = 2131558831;

    public static int no_financial_data = 2131558832;

    public static int no_high_priority_tasks = 2131558833;

    public static int no_interactions = 2131558834;

    public static int no_interactions_found = 2131558835;

    public static int no_location = 2131558836;

    public static int no_locations_warning = 2131558837;

    public static int no_notes_added = 2131558838;

    public static int no_overdue_tasks = 2131558839;

    public static int no_pending_interactions = 2131558840;

    public static int no_pending_tasks = 2131558841;

    public static int no_reminder = 2131558842;

    public static int no_results = 2131558843;

    public static int no_tasks = 2131558844;

    public static int no_tasks_found = 2131558845;

    public static int no_type = 2131558846;

    public static int ok = 2131558859;

    public static int open_directions = 2131558860;

    public static int open_google_maps = 2131558861;

    public static int open_in_maps = 2131558862;

    public static int open_menu = 2131558863;

    public static int optimize_less_distance = 2131558864;

    public static int optimize_less_distance_desc = 2131558865;

    public static int optimize_less_time = 2131558866;

    public static int optimize_less_time_desc = 2131558867;

    public static int optimize_mode_title = 2131558868;

    public static int optimize_route = 2131558869;

    public static int outstanding_payments = 2131558870;

    public static int overdue = 2131558871;

    public static int overdue_appointments = 2131558872;

    public static int overdue_singular = 2131558873;

    public static int overdue_tasks = 2131558874;

    public static int paid = 2131558875;

    public static int partial = 2131558876;

    public static int payment_status = 2131558877;

    public static int pending = 2131558878;

    public static int pending_followups = 2131558879;

    public static int pending_tasks = 2131558880;

    public static int personal_info = 2131558881;

    public static int phone_label = 2131558882;

    public static int phone_type = 2131558883;

    public static int previous_day = 2131558884;

    public static int primary_type = 2131558885;

    public static int priority = 2131558886;

    public static int priority_high = 2131558887;

    public static int priority_low = 2131558888;

    public static int priority_medium = 2131558889;

    public static int profit = 2131558890;

    public static int profit_label = 2131558891;

    public static int profit_this_month = 2131558892;

    public static int quick_actions = 2131558893;

    public static int recent_activity = 2131558896;

    public static int recent_clients = 2131558897;

    public static int reminder_15_min = 2131558898;

    public static int reminder_1_day = 2131558899;

    public static int reminder_1_hour = 2131558900;

    public static int reminder_30_min = 2131558901;

    public static int reminder_custom = 2131558902;

    public static int reminder_unit_days = 2131558903;

    public static int reminder_unit_hours = 2131558904;

    public static int reminder_unit_minutes = 2131558905;

    public static int remove_favorite = 2131558906;

    public static int required_field = 2131558907;

    public static int reset = 2131558908;

    public static int restore_failed = 2131558909;

    public static int restore_from_drive = 2131558910;

    public static int restore_in_progress = 2131558911;

    public static int restore_success = 2131558912;

    public static int return_button = 2131558913;

    public static int revenue_by_client = 2131558914;

    public static int revenue_label = 2131558915;

    public static int revenue_this_month = 2131558916;

    public static int route_conflict_cluster_split = 2131558917;

    public static int route_conflict_during_break = 2131558918;

    public static int route_conflict_impossible = 2131558919;

    public static int route_conflict_late = 2131558920;

    public static int route_conflict_long_travel = 2131558921;

    public static int route_conflict_no_location = 2131558922;

    public static int route_conflict_overlap = 2131558923;

    public static int route_conflict_too_early = 2131558924;

    public static int route_conflict_too_late = 2131558925;

    public static int route_info = 2131558926;

    public static int route_plan_loaded = 2131558927;

    public static int route_plan_saved = 2131558928;

    public static int route_planning = 2131558929;

    public static int route_section_afternoon = 2131558930;

    public static int route_section_all_day = 2131558931;

    public static int route_section_morning = 2131558932;

    public static int route_summary_title = 2131558933;

    public static int save = 2131558941;

    public static int save_all = 2131558942;

    public static int save_route_plan = 2131558943;

    public static int save_without_time_message = 2131558944;

    public static int save_without_time_title = 2131558945;

    public static int search = 2131558965;

    public static int search_all = 2131558966;

    public static int search_appointments = 2131558967;

    public static int search_clients = 2131558968;

    public static int search_interactions = 2131558969;

    public static int search_location = 2131558970;

    public static int search_tasks = 2131558972;

    public static int select_client = 2131558973;

    public static int select_client_type = 2131558974;

    public static int select_color = 2131558975;

    public static int select_date = 2131558976;

    public static int select_date_first = 2131558977;

    public static int select_email = 2131558978;

    public static int select_file = 2131558979;

    public static int select_interaction_type = 2131558980;

    public static int select_location = 2131558981;

    public static int select_phone = 2131558982;

    public static int select_photo = 2131558983;

    public static int select_priority = 2131558984;

    public static int select_time = 2131558985;

    public static int selected_location = 2131558987;

    public static int set_break = 2131558988;

    public static int set_reminder = 2131558989;

    public static int settings_about = 2131558990;

    public static int settings_about_subtitle = 2131558991;

    public static int settings_advanced_subtitle = 2131558992;

    public static int settings_appearance = 2131558993;

    public static int settings_appearance_subtitle = 2131558994;

    public static int settings_backup = 2131558995;

    public static int settings_client_types_subtitle = 2131558996;

    public static int settings_data = 2131558997;

    public static int settings_data_subtitle = 2131558998;

    public static int settings_export = 2131558999;

    public static int settings_help = 2131559000;

    public static int settings_help_subtitle = 2131559001;

    public static int settings_import = 2131559002;

    public static int settings_language = 2131559003;

    public static int settings_notifications = 2131559004;

    public static int settings_notifications_subtitle = 2131559005;

    public static int settings_restore = 2131559006;

    public static int settings_theme = 2131559007;

    public static int share = 2131559008;

    public static int share_route = 2131559009;

    public static int sign_in_with_google = 2131559010;

    public static int sign_out_from_google = 2131559011;

    public static int smart_assistant = 2131559012;

    public static int smart_cancelled = 2131559013;

    public static int smart_client_found = 2131559132;

    public static int smart_confirm_summary = 2131559014;

    public static int smart_conflict_found = 2131559015;

    public static int smart_created_success = 2131559016;

    public static int smart_done = 2131559017;

    public static int smart_edit = 2131559018;

    public static int smart_edit_navigate = 2131559019;

    public static int smart_example_1 = 2131559020;

    public static int smart_example_2 = 2131559021;

    public static int smart_example_3 = 2131559022;

    public static int smart_free_slots = 2131559023;

    public static int smart_input_hint = 2131559024;

    public static int smart_keep_anyway = 2131559025;

    public static int smart_move_to = 2131559026;

    public static int smart_multiple_clients = 2131559027;

    public static int smart_new_request = 2131559028;

    public static int smart_no_client_found = 2131559029;

    public static int smart_no_client_label = 2131559030;

    public static int smart_no_date = 2131559031;

    public static int smart_no_date_or_time = 2131559133;

    public static int smart_no_time = 2131559032;

    public static int smart_send = 2131559033;

    public static int smart_welcome_message = 2131559034;

    public static int sms = 2131559035;

    public static int social_media = 2131559037;

    public static int sort = 2131559038;

    public static int sort_by = 2131559039;

    public static int sort_by_company = 2131559040;

    public static int sort_by_name = 2131559041;

    public static int sort_by_recent = 2131559042;

    public static int sort_newest_first = 2131559043;

    public static int sort_oldest_first = 2131559044;

    public static int split_route = 2131559045;

    public static int standalone_appointment = 2131559046;

    public static int starting_point = 2131559047;

    public static int statistics = 2131559051;

    public static int status = 2131559052;

    public static int status_cancelled = 2131559054;

    public static int status_completed = 2131559055;

    public static int status_pending = 2131559056;

    public static int success = 2131559057;

    public static int suggested_time = 2131559058;

    public static int take_photo = 2131559061;

    public static int tap_to_select_location = 2131559062;

    public static int task_completed = 2131559063;

    public static int task_deleted = 2131559064;

    public static int task_description = 2131559065;

    public static int task_due_date = 2131559066;

    public static int task_not_found = 2131559067;

    public static int task_priority = 2131559068;

    public static int task_reminder_title = 2131559069;

    public static int task_saved = 2131559070;

    public static int task_title = 2131559071;

    public static int tasks_found = 2131559072;

    public static int tasks_history = 2131559073;

    public static int theme_dark = 2131559075;

    public static int theme_light = 2131559076;

    public static int theme_system = 2131559077;

    public static int this_month = 2131559078;

    public static int this_year = 2131559079;

    public static int to_date = 2131559080;

    public static int today = 2131559081;

    public static int today_button = 2131559082;

    public static int total_amount = 2131559085;

    public static int total_outstanding = 2131559086;

    public static int total_paid = 2131559087;

    public static int total_profit = 2131559088;

    public static int total_revenue = 2131559089;

    public static int total_tasks = 2131559090;

    public static int total_time = 2131559091;

    public static int travel_time = 2131559092;

    public static int tutorial_backup_desc = 2131559093;

    public static int tutorial_backup_title = 2131559094;

    public static int tutorial_calendar_desc = 2131559095;

    public static int tutorial_calendar_title = 2131559096;

    public static int tutorial_clients_desc = 2131559097;

    public static int tutorial_clients_title = 2131559098;

    public static int tutorial_done = 2131559099;

    public static int tutorial_finance_desc = 2131559100;

    public static int tutorial_finance_title = 2131559101;

    public static int tutorial_map_desc = 2131559102;

    public static int tutorial_map_title = 2131559103;

    public static int tutorial_next = 2131559104;

    public static int tutorial_previous = 2131559105;

    public static int tutorial_settings_desc = 2131559106;

    public static int tutorial_settings_title = 2131559107;

    public static int tutorial_tasks_desc = 2131559108;

    public static int tutorial_tasks_title = 2131559109;

    public static int type_color = 2131559110;

    public static int type_home = 2131559111;

    public static int type_mobile = 2131559112;

    public static int type_name = 2131559113;

    public static int type_other = 2131559114;

    public static int type_personal = 2131559115;

    public static int type_work = 2131559116;

    public static int unpaid = 2131559117;

    public static int unpaid_appointments = 2131559118;

    public static int unsaved_changes_message = 2131559119;

    public static int unsaved_changes_title = 2131559120;

    public static int upcoming = 2131559121;

    public static int upcoming_singular = 2131559122;

    public static int version = 2131559123;

    public static int view_all = 2131559124;

    public static int view_client = 2131559125;

    public static int view_preview = 2131559126;

    public static int website = 2131559128;

    public static int week_view = 2131559129;

    public static int yes = 2131559130;

    public static int your_location = 2131559131;
  }

  public static final class style {
    private style() {}

    public static int Theme_CalvaNia = 2131624208;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2131755008;

    public static int data_extraction_rules = 2131755009;

    public static int file_paths = 2131755010;

    public static int locales_config = 2131755012;

    public static int network_security_config = 2131755013;
  }
}
