package com.lib.audiocommunicate;

public final class R {
     private R() {}
     /**
      * style部分样式定义
      */
     public static final class style {
          public static final int AppBaseTheme=2131755016;
          public static final int AppTheme=2131755017;
          private style() {}
    }
    /**
     * 字符串定义
     */
    public static final class string {
          public static final int app_name=2131689518;
          public static final int action_settings=2131689511;
          public static final int hello_world=2131689727;
          private string() {}
    }

    /**
     * 菜单定义
     */
    public static final class menu {
          
          public static final int main=2131492864;
          private menu() {}
    }

    /**
     * 布局定义
     */
    public static final class layout {
          public static final int activity_main=2131427362;
          private layout() {}
    }

    /**
     * id定义
     */
    public static final class id {
          public static final int action_settings=2131230744;
          
          public static final int btn_fq1 = 2131230796;
          public static final int btn_loop2 = 2131230798;
          public static final int btn_record = 2131230799;
          public static final int btn_send_msg = 2131230800;
          public static final int btn_start = 2131230801;
          private id() {}
    }
    /**
     * 绘制部分 
     */
    public static final class drawable {
          public static final int ic_launcher=2131165317;
          private drawable() {}
    }
    /**
     * 维度定义部分
     */
    public static final class dimen {
          public static final int activity_horizontal_margin=2131099728;
          public static final int activity_vertical_margin=2131099734;
          private dimen() {}
    }
}
