package com.example.pintutest;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int bg11=0x7f020001;
        public static final int bg9=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int ic_launcher2=0x7f020004;
        public static final int next=0x7f020005;
        public static final int pet_pic1=0x7f020006;
        public static final int pet_pic2=0x7f020007;
        public static final int pet_pic3=0x7f020008;
        public static final int pet_pic4=0x7f020009;
        public static final int pet_pic5=0x7f02000a;
        public static final int pet_pic6=0x7f02000b;
        public static final int pet_pic7=0x7f02000c;
        public static final int pet_pic8=0x7f02000d;
        public static final int pp_bg_dialog=0x7f02000e;
    }
    public static final class id {
        public static final int action_settings=0x7f09000c;
        public static final int adLayout=0x7f090005;
        public static final int back=0x7f09000a;
        public static final int best=0x7f090009;
        public static final int gallery=0x7f090000;
        public static final int imageShow=0x7f090002;
        public static final int layoutShow=0x7f090001;
        public static final int myView=0x7f090004;
        public static final int next=0x7f09000b;
        public static final int score=0x7f090007;
        public static final int showSteps=0x7f090003;
        public static final int tv1=0x7f090006;
        public static final int tv2=0x7f090008;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_pintu=0x7f030001;
        public static final int layout_dialog=0x7f030002;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class raw {
        public static final int dtmf_star=0x7f040000;
        public static final int key_sound=0x7f040001;
    }
    public static final class string {
        public static final int action_settings=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int Theme_dialog=0x7f070002;
    }
    public static final class styleable {
        public static final int[] Gallery1={
            0x0101004c
        };
        public static final int Gallery1_android_galleryItemBackground=0;
    };
};
