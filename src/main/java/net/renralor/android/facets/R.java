package net.renralor.android.facets;

public final class R {
    public static final class attr {
        public static final int animation=0x7f010002;
        public static final int banner_type=0x7f010001;
        public static final int canShowMR=0x7f010004;
        public static final int placementType=0x7f010003;
        public static final int test_mode=0x7f010000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int gear=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int loading=0x7f020003;
        public static final int no_check=0x7f020004;
        public static final int ok_check=0x7f020005;
        public static final int play_button=0x7f020006;
        public static final int valdelin_icon_1=0x7f020007;
        public static final int valdelin_icon_10=0x7f020008;
        public static final int valdelin_icon_11=0x7f020009;
        public static final int valdelin_icon_12=0x7f02000a;
        public static final int valdelin_icon_2=0x7f02000b;
        public static final int valdelin_icon_3=0x7f02000c;
        public static final int valdelin_icon_4=0x7f02000d;
        public static final int valdelin_icon_5=0x7f02000e;
        public static final int valdelin_icon_6=0x7f02000f;
        public static final int valdelin_icon_7=0x7f020010;
        public static final int valdelin_icon_8=0x7f020011;
    }
    public static final class id {
        public static final int LinearLayout2=0x7f08000a;
        public static final int LinearLayout3=0x7f080003;
        public static final int LinearLayout4=0x7f080007;
        public static final int LinearLayout5=0x7f080001;
        public static final int action_settings=0x7f080019;
        public static final int continueBtn=0x7f080009;
        public static final int editText1=0x7f080002;
        public static final int imageView=0x7f08000e;
        public static final int imageView1=0x7f080004;
        public static final int imageView2=0x7f080005;
        public static final int imageView3=0x7f080006;
        public static final int installBtn=0x7f080008;
        public static final int menu_settings=0x7f080018;
        public static final int myAdView=0x7f08000b;
        public static final int notify=0x7f08000c;
        public static final int playButton=0x7f080011;
        public static final int valdelin_application_icon_image_view=0x7f080017;
        public static final int valdelin_background_view=0x7f080012;
        public static final int valdelin_content_text_view=0x7f080016;
        public static final int valdelin_extra_content_text_view=0x7f080015;
        public static final int valdelin_icon_image_view=0x7f080013;
        public static final int valdelin_title_text_view=0x7f080014;
        public static final int textView=0x7f08000d;
        public static final int textView1=0x7f080010;
        public static final int title=0x7f08000f;
        public static final int topLinearLayout=0x7f080000;
    }
    public static final class layout {
        public static final int activity_install_games_landscape=0x7f030000;
        public static final int activity_install_games_portrait=0x7f030001;
        public static final int ad=0x7f030002;
        public static final int airsdk_notify=0x7f030003;
        public static final int main_activity=0x7f030004;
        public static final int valdelin_notification_layout=0x7f030005;
    }
    public static final class menu {
        public static final int activity_main=0x7f070000;
        public static final int install_games=0x7f070001;
    }
    public static final class string {
        public static final int action_settings=0x7f05000b;
        public static final int app_name=0x7f050012;
        public static final int continue_app=0x7f05000f;
        public static final int dialog_info=0x7f050009;
        public static final int dialog_rate_message=0x7f050008;
        public static final int dialog_rate_us=0x7f050007;
        public static final int dialog_text=0x7f050000;
        public static final int dialog_validating=0x7f05000c;
        public static final int dialog_warning_text=0x7f050001;
        public static final int download_for_free=0x7f050011;
        public static final int install_applications_request=0x7f05000d;
        public static final int install_free_application=0x7f05000e;
        public static final int install_game_text=0x7f050003;
        public static final int menu_settings=0x7f050013;
        public static final int no_text=0x7f050006;
        public static final int retry_text=0x7f050002;
        public static final int title_activity_install_games=0x7f05000a;
        public static final int title_activity_rev_mob=0x7f050014;
        public static final int title_activity_second=0x7f050015;
        public static final int unlock_app=0x7f050010;
        public static final int want_to_exit_text=0x7f050004;
        public static final int yes_text=0x7f050005;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int MainActivityTheme=0x7f060002;
    }
    public static final class styleable {
        public static final int[] AdView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int AdView_animation=2;
        public static final int AdView_banner_type=1;
        public static final int AdView_placementType=3;
        public static final int AdView_test_mode=0;
        public static final int AdView_canShowMR=4;
    };
}
