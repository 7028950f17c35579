package net.brivora.screenrecorder;

public final class R {
    private R() {
        // No instances.
    }

    public static final class array {
        public static final int audio_channels=2130903040;

        public static final int iframeintervals=2130903043;

        public static final int orientations=2130903044;

        public static final int video_bitrates=2130903046;

        public static final int video_framerates=2130903047;

        public static final int video_resolutions=2130903048;

        private array() {
            // No instances.
        }

    }

    public static final class dimen {
        public static final int activity_horizontal_margin=2131165263;

        public static final int activity_vertical_margin=2131165264;

        private dimen() {
            // No instances.
        }

    }

    public static final class drawable {
        public static final int ic_launcher_background=2131230963;

        public static final int ic_launcher_foreground=2131230964;

        public static final int ic_stat_recording=2131230971;

        private drawable() {
            // No instances.
        }

    }

    public static final class id {
        public static final int aac_profile=2131361813;

        public static final int audio_bitrate=2131361890;

        public static final int audio_channel_count=2131361891;

        public static final int audio_codec=2131361892;

        public static final int audio_format_chooser=2131361893;

        public static final int avc_profile=2131361898;

        public static final int container=2131361956;

        public static final int framerate=2131362101;

        public static final int iframe_interval=2131362139;

        public static final int media_format_chooser=2131362215;

        public static final int orientation=2131362280;

        public static final int record_button=2131362363;

        public static final int resolution=2131362397;

        public static final int sample_rate=2131362418;

        public static final int video_bitrate=2131362629;

        public static final int video_codec=2131362631;

        public static final int with_audio=2131362653;

        private id() {
            // No instances.
        }

    }

    public static final class layout {
        public static final int activity_main=2131558432;

        private layout() {
            // No instances.
        }

    }

    public static final class mipmap {
        public static final int ic_launcher=2131689495;

        public static final int ic_launcher_round=2131689496;

        private mipmap() {
            // No instances.
        }

    }

    public static final class string {
        public static final int aac_profile=2131886080;

        public static final int app_name=2131886128;

        public static final int audio_encode_config_h_264_aac=2131886131;

        public static final int audio_encoder=2131886132;

        public static final int avc_profle=2131886133;

        public static final int bitrate=2131886134;

        public static final int channels=2131886140;

        public static final int codec_unsupported_bitrate=2131886146;

        public static final int codec_unsupported_size=2131886147;

        public static final int codec_unsupported_size_with_framerate=2131886148;

        public static final int codec_unsupported_with_framerate=2131886149;

        public static final int create_screenRecorder_failure=2131886169;

        public static final int frame_interval=2131886228;

        public static final int frame_rate=2131886229;

        public static final int gravando=2131886230;

        public static final int landscape=2131886264;

        public static final int length_video=2131886265;

        public static final int no_permission=2131886301;

        public static final int no_permission_to_write_sd_ard=2131886302;

        public static final int orientation=2131886303;

        public static final int permission_denied_screen_recorder_cancel=2131886309;

        public static final int portrait=2131886310;

        public static final int recorder_stopped_saved_file=2131886313;

        public static final int resolution=2131886314;

        public static final int restart_recorder=2131886315;

        public static final int sample_rate=2131886316;

        public static final int start_recorder=2131886318;

        public static final int stop=2131886320;

        public static final int stop_recorder=2131886321;

        public static final int using_your_mic_to_record_audio=2131886402;

        public static final int video_encode_config_h_264_avc=2131886403;

        public static final int video_encoder=2131886404;

        public static final int with_audio=2131886405;

        public static final int without_audio=2131886406;

        private string() {
            // No instances.
        }

    }

    public static final class style {
        public static final int AppTheme=2131951623;

        private style() {
            // No instances.
        }

    }

    public static final class styleable {
        public static final int[] NamedSpinner=new int[]{android.R.attr.name,android.R.attr.textAppearance,android.R.attr.entries};

        public static final int NamedSpinner_android_entries=2;

        public static final int NamedSpinner_android_name=0;

        public static final int NamedSpinner_android_textAppearance=1;

        private styleable() {
            // No instances.
        }

    }

}
