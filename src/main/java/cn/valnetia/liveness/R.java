package cn.valnetia.liveness;

public final class R {
    public static final class drawable {
        public static final int bg_tips = 2131165361;

        public static final int bg_tips_no = 2131165362;
    }

    public static final class id {
        public static final int detect_bottom_tips = 2131231067;

        public static final int detect_close = 2131231068;

        public static final int detect_face_round = 2131231069;

        public static final int detect_result_image_layout = 2131231070;

        public static final int detect_root_layout = 2131231071;

        public static final int detect_sound = 2131231072;

        public static final int detect_success_image = 2131231073;

        public static final int detect_surface_layout = 2131231074;

        public static final int detect_top_tips = 2131231080;

        public static final int liveness_bottom_tips = 2131231656;

        public static final int liveness_close = 2131231657;

        public static final int liveness_face_round = 2131231658;

        public static final int liveness_result_image_layout = 2131231659;

        public static final int liveness_root_layout = 2131231660;

        public static final int liveness_sound = 2131231661;

        public static final int liveness_success_image = 2131231662;

        public static final int liveness_surface_layout = 2131231663;

        public static final int detect_surface_overlay = 2131231075;

        public static final int detect_surface_overlay_image = 2131231076;

        public static final int detect_surface_overlay_layout = 2131231077;

        public static final int detect_surface_view = 2131231078;

        public static final int detect_tips = 2131231079;

        public static final int liveness_surface_overlay = 2131231664;

        public static final int liveness_surface_overlay_image = 2131231665;

        public static final int liveness_surface_overlay_layout = 2131231666;

        public static final int liveness_surface_view = 2131231667;

        public static final int liveness_tips = 2131231668;

        public static final int liveness_top_tips = 2131231669;
    }

    public static final class layout {
        public static final int activity_face_detect_v3100 = 2131427373;

        public static final int activity_face_liveness_v3100 = 2131427375;

        public static final int activity_face_detect = 2131427372;

        public static final int activity_face_liveness = 2131427374;
    }

    public static final class mipmap {
        public static final int ic_disable_sound_ext = 2131558494;

        public static final int ic_enable_sound_ext = 2131558496;

        public static final int ic_warning = 2131558499;

        public static final int ic_warning_new = 2131558500;

        public static final int bg_face_round = 2131558400;

        public static final int ic_close = 2131558491;

        public static final int ic_close_ext = 2131558492;

        public static final int ic_disable_sound = 2131558493;

        public static final int ic_enable_sound = 2131558495;

        public static final int ic_success = 2131558497;

        public static final int ic_success_new = 2131558498;
    }

    public static final class raw {
        public static final int detect_face_in = 2131623938;

        public static final int face_good = 2131623939;

        public static final int liveness_eye = 2131623941;

        public static final int liveness_head_down = 2131623942;

        public static final int liveness_head_left = 2131623943;

        public static final int liveness_head_left_right = 2131623944;

        public static final int liveness_head_right = 2131623945;

        public static final int liveness_head_up = 2131623946;

        public static final int liveness_mouth = 2131623947;
    }

    public static final class string {
        public static final int liveness_eye = 2131690102;

        public static final int liveness_head_down = 2131690106;

        public static final int liveness_head_left = 2131690107;

        public static final int liveness_head_left_right = 2131690108;

        public static final int liveness_head_right = 2131690109;

        public static final int liveness_head_up = 2131690110;

        public static final int liveness_mouth = 2131690111;

        public static final int app_name = 2131689546;

        public static final int detect_head_down = 2131689781;

        public static final int detect_head_left = 2131689782;

        public static final int detect_head_right = 2131689783;

        public static final int detect_head_up = 2131689784;

        public static final int liveness_good = 2131690105;

        public static final int detect_face_in = 2131689780;

        public static final int detect_keep = 2131689785;

        public static final int detect_low_light = 2131689786;

        public static final int detect_no_face = 2131689787;

        public static final int detect_occ_face = 2131689788;

        public static final int detect_standard = 2131689789;

        public static final int detect_timeout = 2131689790;

        public static final int detect_zoom_in = 2131689791;

        public static final int detect_zoom_out = 2131689792;

        public static final int liveness_eye_left = 2131690103;

        public static final int liveness_eye_right = 2131690104;
    }
}
