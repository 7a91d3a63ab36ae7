package com.jallemex.downloadprovider;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020032;
        public static final int ic_download_misc_file_type=0x7f020031;
        public static final int btn_back=0x7f020011;
        public static final int return_btn=0x7f02004d;
        public static final int return_btn_h=0x7f02004e;
        public static final int ic_menu_desk_clock=0x7f020033;

    }
    public static final class dimen {
        public static final int checkmark_area=0x7f070002;

    }
    public static final class layout {
        public static final int download_list_item=0x7f03000c;
        public static final int download_list=0x7f03000b;
        public static final int list_group_header=0x7f030019;
        public static final int status_bar_ongoing_event_progress_bar=0x7f03002f;
        public static final int main=0x7f03001b;

    }
    public static final class menu {
        public static final int download_ui_menu=0x7f0e0000;

    }
    public static final class id {
        public static final int title=0x7f080104;
        public static final int progress_text=0x7f080103;
        public static final int size_ordered_list=0x7f08005a;
        public static final int appIcon=0x7f080102;
        public static final int selection_delete=0x7f08005d;
        public static final int TitleText=0x7f080058;
        public static final int empty=0x7f08005b;
        public static final int download_checkbox=0x7f08005f;
        public static final int size_text=0x7f080065;
        public static final int date_ordered_list=0x7f080059;
        public static final int show_download_list_button=0x7f0800bd;
        public static final int progress_bar=0x7f080106;
        public static final int download_icon=0x7f080060;
        public static final int deselect_all=0x7f08005e;
        public static final int url_input_edittext=0x7f0800bb;
        public static final int download_title=0x7f080061;
        public static final int download_menu_sort_by_size=0x7f08010a;
        public static final int selection_menu=0x7f08005c;
        public static final int paused_text=0x7f080107;
        public static final int last_modified_date=0x7f080063;
        public static final int download_progress=0x7f080062;
        public static final int TitleLayout=0x7f080056;
        public static final int start_download_button=0x7f0800bc;
        public static final int download_menu_sort_by_date=0x7f08010b;
        public static final int status_text=0x7f080064;
        public static final int description=0x7f080105;
        public static final int TitleBack=0x7f080057;
    }
    public static final class anim {
        public static final int footer_appear=0x7f040000;
        public static final int footer_disappear=0x7f040001;

    }
    public static final class string {
        public static final int notification_filename_separator=0x7f09000e;
        public static final int deselect_all=0x7f090038;
        public static final int permdesc_downloadCacheNonPurgeable=0x7f09000a;
        public static final int permlab_downloadCacheNonPurgeable=0x7f090009;
        public static final int no_downloads=0x7f09001b;
        public static final int download_paused=0x7f090021;
        public static final int wifi_required_body=0x7f090014;
        public static final int download_no_application_title=0x7f090030;
        public static final int button_start_now=0x7f090019;
        public static final int dialog_insufficient_space_on_cache=0x7f09002c;
        public static final int download_running=0x7f090020;
        public static final int keep_queued_download=0x7f090035;
        public static final int wifi_recommended_title=0x7f090015;
        public static final int remove_download=0x7f090031;
        public static final int notification_need_wifi_for_size=0x7f090012;
        public static final int pause_download=0x7f090033;
        public static final int wifi_required_title=0x7f090013;
        public static final int retry_download=0x7f090037;
        public static final int delete_download=0x7f090032;
        public static final int notification_filename_extras=0x7f09000f;
        public static final int button_queue_for_wifi=0x7f090017;
        public static final int button_cancel_download=0x7f090018;
        public static final int download_queued=0x7f09001f;
        public static final int dialog_title_queued_body=0x7f090028;
        public static final int download_unknown_title=0x7f09000d;
        public static final int download_error=0x7f090023;
        public static final int dialog_file_already_exists=0x7f09002e;
        public static final int permlab_downloadManagerAdvanced=0x7f090005;
        public static final int dialog_media_not_found=0x7f09002f;
        public static final int app_name=0x7f090000;
        public static final int permdesc_accessAllDownloads=0x7f09000c;
        public static final int dialog_file_missing_body=0x7f09002a;
        public static final int permlab_downloadManager=0x7f090003;
        public static final int download_menu_sort_by_date=0x7f09001e;
        public static final int TitleText=0x7f090039;
        public static final int permdesc_downloadManager=0x7f090004;
        public static final int dialog_cannot_resume=0x7f09002d;
        public static final int resume_download=0x7f090034;
        public static final int download_success=0x7f090022;
        public static final int missing_title=0x7f09001c;
        public static final int dialog_running_body=0x7f090026;
        public static final int download_menu_sort_by_size=0x7f09001d;
        public static final int dialog_title_not_available=0x7f090024;
        public static final int permdesc_downloadCompletedIntent=0x7f090008;
        public static final int cancel_running_download=0x7f090036;
        public static final int permlab_accessAllDownloads=0x7f09000b;
        public static final int permlab_downloadCompletedIntent=0x7f090007;
        public static final int download_title=0x7f09001a;
        public static final int dialog_queued_body=0x7f090029;
        public static final int dialog_paused_body=0x7f090027;
        public static final int dialog_failed_body=0x7f090025;
        public static final int notification_download_failed=0x7f090011;
        public static final int permdesc_downloadManagerAdvanced=0x7f090006;
        public static final int dialog_insufficient_space_on_external=0x7f09002b;
        public static final int notification_download_complete=0x7f090010;
        public static final int wifi_recommended_body=0x7f090016;
    }
    public static final class style {
        public static final int Theme_Translucent=0x7f0a0002;

    }
}
