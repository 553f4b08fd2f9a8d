package br.com.obnelia.pagseguro.plugpagservice.wrapper;

public final class R {

    private R() {
    }

    public static final class string {
        public static int app_name = 0x7f11001f;
        public static int description_permission_start_boot_configure = 0x7f11003a;
        public static int label_permission_start_boot_configure = 0x7f11004b;

        private string() {
        }
    }

    public static final class xml {
        /** Resource ID de {@code res/xml/term_service_file_paths.xml}. */
        public static int term_service_file_paths = 0x7f140001;

        private xml() {
        }
    }
}
