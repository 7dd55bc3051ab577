package com.taobao.android.extviews;

public final class R {
    public static final class attr {
        /**  Duration of animation. Default is to not animate.
         */
        public static final int animationDuration=0x7f0100bd;
        /**  Method for blur transformation. 
         */
        public static final int blurMethod=0x7f0100be;
        /**  The color to be blended. 
         */
        public static final int maskColor=0x7f0100bc;
    }
    public static final class id {
        public static final int javaBlur=0x7f1100af;
        public static final int nativeBlur=0x7f1100b0;
        public static final int rsBlur=0x7f1100b1;
    }
    public static final class raw {
        public static final int blur=0x7f080001;
    }
    public static final class string {
        public static final int app_name=0x7f09018d;
        public static final int tab_to_reload=0x7f090353;
    }
    public static final class styleable {
        /**  Attributes to be used in {@link BlurWrapperView} 
         */
        public static final int[] BlurWrapperView={
            0x7f0100bc, 0x7f0100bd, 0x7f0100be
        };
        /**
          <p>This symbol is the offset where the {@link com.taobao.android.extviews.R.attr#animationDuration}
          attribute's value can be found in the {@link #BlurWrapperView} array.


          <p>Use <code>Context.obtainStyledAttributes(AttributeSet, android.R.styleable)</code>
          to get the attributes defined in BlurWrapperView.

          @attr description
          @see #BlurWrapperView_animationDuration
         */
        public static final int BlurWrapperView_animationDuration=1;
        /**
          <p>This symbol is the offset where the {@link com.taobao.android.extviews.R.attr#blurMethod}
          attribute's value can be found in the {@link #BlurWrapperView} array.


          <p>Use <code>Context.obtainStyledAttributes(AttributeSet, android.R.styleable)</code>
          to get the attributes defined in BlurWrapperView.

          @attr description
          @Format integer
          @od:symbol.constant.1 {@link com.taobao.android.extviews.BlurWrapperView#BLUR_METHOD_JAVA}
 BLUR_METHOD_JAVA
          @od:symbol.constant.2 {@link com.taobao.android.extviews.BlurWrapperView#BLUR_METHOD_NATIVE}
 BLUR_METHOD_NATIVE
          @od:symbol.constant.3 {@link com.taobao.android.extviews.BlurWrapperView#BLUR_METHOD_RENDERSCRIPT}
 BLUR_METHOD_RENDERSCRIPT

          @see #BlurWrapperView_blurMethod
         */
        public static final int BlurWrapperView_blurMethod=2;
        /**
          <p>This symbol is the offset where the {@link com.taobao.android.extviews.R.attr#maskColor}
          attribute's value can be found in the {@link #BlurWrapperView} array.


          <p>Use <code>Context.obtainStyledAttributes(AttributeSet, android.R.styleable)</code>
          to get the attributes defined in BlurWrapperView.

          @attr description
          @see #BlurWrapperView_maskColor
         */
        public static final int BlurWrapperView_maskColor=0;
    };
}
