package android.support.v7.recyclerview;

public final class R {
  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 2131165283;
    public static final int compat_button_inset_vertical_material = 2131165284;
    public static final int compat_button_padding_horizontal_material = 2131165285;
    public static final int compat_button_padding_vertical_material = 2131165286;
    public static final int compat_control_corner_material = 2131165287;
    public static final int fastscroll_default_thickness = 2131165329;
    public static final int fastscroll_margin = 2131165330;
    public static final int fastscroll_minimum_range = 2131165331;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165339;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165340;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165341;
    public static final int notification_action_icon_size = 2131165345;
    public static final int notification_action_text_size = 2131165346;
    public static final int notification_big_circle_margin = 2131165347;
    public static final int notification_content_margin_start = 2131165348;
    public static final int notification_large_icon_height = 2131165349;
    public static final int notification_large_icon_width = 2131165350;
    public static final int notification_main_column_padding_top = 2131165351;
    public static final int notification_media_narrow_margin = 2131165352;
    public static final int notification_right_icon_size = 2131165353;
    public static final int notification_right_side_padding_top = 2131165354;
    public static final int notification_small_icon_background_padding = 2131165355;
    public static final int notification_small_icon_size_as_large = 2131165356;
    public static final int notification_subtext_size = 2131165357;
    public static final int notification_top_pad = 2131165358;
    public static final int notification_top_pad_large_text = 2131165359;
  }
  
  public static final class styleable {
    public static final int[] FontFamily = new int[] { 2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968768 };
    
    public static final int FontFamilyFont_font = 0;
    
    public static final int FontFamilyFont_fontStyle = 1;
    
    public static final int FontFamilyFont_fontWeight = 2;
    
    public static final int[] FontFamilyFont = new int[] { 2130968761, 2130968769, 2130968770 };
    
    public static final int FontFamily_fontProviderAuthority = 0;
    
    public static final int FontFamily_fontProviderCerts = 1;
    
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    
    public static final int FontFamily_fontProviderPackage = 4;
    
    public static final int FontFamily_fontProviderQuery = 5;
    
    public static final int RecyclerView_android_descendantFocusability = 1;
    
    public static final int RecyclerView_android_orientation = 0;
    
    public static final int RecyclerView_fastScrollEnabled = 2;
    
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
    
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
    
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
    
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
    
    public static final int RecyclerView_layoutManager = 7;
    
    public static final int[] RecyclerView = new int[] { 16842948, 16842993, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968808, 2130968888, 2130968916, 2130968922 };
    
    public static final int RecyclerView_reverseLayout = 8;
    
    public static final int RecyclerView_spanCount = 9;
    
    public static final int RecyclerView_stackFromEnd = 10;
  }
}
