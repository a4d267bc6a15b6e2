package com.alritra.cardthirteen;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class string {
        public static final int TYMLD_secretKey=0x7f03002d;
        public static final int TY_secretKey=0x7f03002e;
        public static final int aipay_appID=0x7f030018;
        public static final int aipay_appKey=0x7f030019;
        public static final int app_name=0x7f030000;
        public static final int app_name_fujian=0x7f030001;
        public static final int chinaMobile_appID=0x7f03001a;
        public static final int chinaMobile_appKey=0x7f03001b;
        public static final int chinaMobile_secretKey=0x7f03001c;
        public static final int chinaMobile_tuyou_appID=0x7f03001d;
        public static final int chinaMobile_tuyou_appKey=0x7f03001e;
        public static final int chinaMobile_tuyou_secretKey=0x7f03001f;
        public static final int chinaUnicom_appID=0x7f030020;
        public static final int chinaUnicom_company=0x7f030023;
        public static final int chinaUnicom_cpid=0x7f030022;
        public static final int chinaUnicom_gameName=0x7f030025;
        public static final int chinaUnicom_prmCode=0x7f030021;
        public static final int chinaUnicom_telephone=0x7f030024;
        public static final int client_360=0x7f030005;
        public static final int client_default=0x7f030004;
        public static final int client_alritra=0x7f030006;
        public static final int client_wannew=0x7f030007;
        public static final int duoku_ProductKey=0x7f030014;
        public static final int duoku_ProductSecret=0x7f030015;
        public static final int duoku_gameID=0x7f030013;
        public static final int gameid=0x7f03000b;
        public static final int jd_appKey=0x7f03002c;
        public static final int laohu_secretKey=0x7f03002f;
        public static final int lenovo_appID=0x7f030016;
        public static final int lenovo_appKey=0x7f030017;
        public static final int log=0x7f03000e;
        public static final int momo_appKey=0x7f030030;
        public static final int momo_appSecriet=0x7f030031;
        public static final int paychannel_360=0x7f03000a;
        public static final int paychannel_default=0x7f030008;
        public static final int paychannel_alritra=0x7f030009;
        public static final int product=0x7f03000f;
        public static final int productdir=0x7f030010;
        public static final int svnversion=0x7f030003;
        public static final int test=0x7f03000d;
        public static final int urlserver=0x7f03000c;
        public static final int version=0x7f030002;
        public static final int wannew_appID=0x7f030011;
        public static final int wannew_secretKey=0x7f030012;
        public static final int weakChinaMobile_appID=0x7f030028;
        public static final int weakChinaMobile_appKey=0x7f030029;
        public static final int xiaomi_appID=0x7f030026;
        public static final int xiaomi_appKey=0x7f030027;
        public static final int yyh_appID=0x7f03002a;
        public static final int yyh_chnid=0x7f03002b;
    }
}
