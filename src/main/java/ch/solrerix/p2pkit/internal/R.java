package ch.solrerix.p2pkit.internal;

public final class R {

    public static final class integer {
        public static final int p2pservices_min_compatible_version = 2131558401;
    }

    public static final class string {
        public static final int app_name = 2131165256;
        public static final int p2p_kit_internal_own_app_name = 2131165575;
        public static final int p2p_kit_internal_dismiss = 2131165570;
        public static final int p2p_kit_internal_ok = 2131165574;
        public static final int p2p_kit_internal_install = 2131165571;
        public static final int p2p_kit_internal_update_service = 2131165587;
        public static final int p2p_kit_internal_update_library = 2131165586;
        public static final int p2p_kit_internal_this_app = 2131165584;
        public static final int p2p_kit_internal_this_app_lower_case = 2131165585;

        // service related error string resources
        public static final int p2p_kit_internal_service_not_installed_text = 2131165580;
        public static final int p2p_kit_internal_service_disabled_text = 2131165576;
        public static final int p2p_kit_internal_service_update_required_text = 2131165582;
        public static final int p2p_kit_internal_library_update_required_text = 2131165572;
        public static final int p2p_kit_internal_service_error_title = 2131165579;
        public static final int p2p_kit_internal_service_error_text = 2131165578;

        // service related error title resources
        public static final int p2p_kit_internal_service_not_installed_title = 2131165581;
        public static final int p2p_kit_internal_service_disabled_title = 2131165577;
        public static final int p2p_kit_internal_service_update_required_title = 2131165583;
        public static final int p2p_kit_internal_library_update_required_title = 2131165573;
    }
}
