package com.branoto.videocompressor;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 0x7f02071f;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f080023;
        public static final int activity_vertical_margin = 0x7f08005f;
    }
    public static final class menu {
        public static final int main = 0x7f0f0000;
    }
    public static final class string {
        public static final int app_name = 0x7f070025;
        public static final int compress_video = 0x7f070029;
        public static final int please_notice = 0x7f07003a;
        public static final int select_file = 0x7f07006b;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f09000c;
    }
    public static final class id {
        public static final int progressBar = 0x7f0e0325;
    }
    public static final class layout {
        public static final int activity_main = 0x7f040035;
    }
}
