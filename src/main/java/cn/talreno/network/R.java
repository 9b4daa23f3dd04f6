package cn.talreno.network;

public final class R {
  public static final class string {
    public static final int action_settings = 2131755056;
    public static final int app_name = 2131755077;
    public static final int err_nouser = 2131755256;
    public static final int err_param = 2131755257;
    public static final int err_pwd = 2131755258;
    public static final int err_sign_file = 2131755259;
    public static final int err_sign_pwd = 2131755260;
    public static final int err_sign_pwd_unkonw = 2131755261;
    public static final int err_unknow = 2131755262;
    public static final int hello_world = 2131755336;
  }
}
