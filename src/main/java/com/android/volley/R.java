package com.android.volley;

public final class R {
  public static final class color {
    public static final int photo_crop_dim_color = 0x7f06005b;
    public static final int photo_crop_highlight_color = 0x7f06005c;
    public static final int solid_black = 0x7f06006b;
  }
  public static final class dimen {
    public static final int photo_crop_stroke_width = 0x7f07009b;
    public static final int photo_crop_width = 0x7f07009c;
    public static final int photo_preview_size = 0x7f07009d;
  }
  public static final class string {
    public static final int auth_failed = 0x7f0d0021;
    public static final int generic_error = 0x7f0d003a;
    public static final int generic_server_down = 0x7f0d003b;
    public static final int generic_server_timeout = 0x7f0d003c;
    public static final int no_internet = 0x7f0d0043;
    public static final int no_network_connection = 0x7f0d0044;
    public static final int parsing_failed = 0x7f0d0045;
  }
}
