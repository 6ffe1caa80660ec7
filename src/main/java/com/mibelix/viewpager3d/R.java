package com.mibelix.viewpager3d;

public final class R
{
    private R()
    {

    }

    public static final class attr
    {

        public static final int reflect = 0x7f0301d8;
        public static final int reflectSpace = 0x7f0301da;
        public static final int reflectAlphaFactor = 0x7f0301d9;
        public static final int scaleFactor = 0x7f0301fe;
        public static final int translationFactor = 0x7f030281;
        public static final int maxRotationY = 0x7f03018c;
        public static final int pageSpace = 0x7f0301a9;
        public static final int pageRound = 0x7f0301a8;
        public static final int clipAble = 0x7f03006b;
        public static final int rotaionYAble = 0x7f0301e8;
        public static final int rotationYFactor = 0x7f0301e9;

        private attr()
        {

        }
    }

    public static final class styleable
    {

        public static final int[] BambooFlowViewPager = {
                0x7f03006b, 0x7f03018c, 0x7f0301a8, 0x7f0301a9,
                0x7f0301d9, 0x7f0301e8, 0x7f0301e9, 0x7f0301fe,
                0x7f030281
        };
        public static final int BambooFlowViewPager_reflectAlphaFactor = 4;
        public static final int BambooFlowViewPager_translationFactor = 8;
        public static final int BambooFlowViewPager_rotaionYAble = 5;
        public static final int BambooFlowViewPager_pageRound = 2;
        public static final int BambooFlowViewPager_scaleFactor = 7;
        public static final int BambooFlowViewPager_rotationYFactor = 6;
        public static final int BambooFlowViewPager_maxRotationY = 1;
        public static final int BambooFlowViewPager_clipAble = 0;
        public static final int BambooFlowViewPager_pageSpace = 3;
        public static final int[] BambooReflectView = {
                0x7f0301d8, 0x7f0301da
        };
        public static final int BambooReflectView_reflect = 0;
        public static final int BambooReflectView_reflectSpace = 1;

        private styleable()
        {

        }
    }
}
