package com.fensanor;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int flag_ae = 2131165355;
        public static final int flag_ar = 2131165356;
        public static final int flag_at = 2131165357;
        public static final int flag_au = 2131165358;
        public static final int flag_be = 2131165359;
        public static final int flag_bg = 2131165360;
        public static final int flag_bh = 2131165361;
        public static final int flag_br = 2131165362;
        public static final int flag_ca = 2131165363;
        public static final int flag_ch = 2131165364;
        public static final int flag_cl = 2131165365;
        public static final int flag_cn = 2131165366;
        public static final int flag_co = 2131165367;
        public static final int flag_cz = 2131165368;
        public static final int flag_de = 2131165369;
        public static final int flag_dk = 2131165370;
        public static final int flag_ee = 2131165371;
        public static final int flag_es = 2131165372;
        public static final int flag_fi = 2131165373;
        public static final int flag_fr = 2131165374;
        public static final int flag_ge = 2131165375;
        public static final int flag_gr = 2131165376;
        public static final int flag_hk = 2131165377;
        public static final int flag_hu = 2131165378;
        public static final int flag_id = 2131165379;
        public static final int flag_ie = 2131165380;
        public static final int flag_in = 2131165381;
        public static final int flag_is = 2131165382;
        public static final int flag_it = 2131165383;
        public static final int flag_jp = 2131165384;
        public static final int flag_ke = 2131165385;
        public static final int flag_kr = 2131165386;
        public static final int flag_kz = 2131165387;
        public static final int flag_lt = 2131165388;
        public static final int flag_lu = 2131165389;
        public static final int flag_lv = 2131165390;
        public static final int flag_md = 2131165391;
        public static final int flag_mx = 2131165392;
        public static final int flag_my = 2131165393;
        public static final int flag_ng = 2131165394;
        public static final int flag_nl = 2131165395;
        public static final int flag_no = 2131165396;
        public static final int flag_pe = 2131165397;
        public static final int flag_ph = 2131165398;
        public static final int flag_pl = 2131165399;
        public static final int flag_ro = 2131165400;
        public static final int flag_rs = 2131165401;
        public static final int flag_ru = 2131165402;
        public static final int flag_se = 2131165403;
        public static final int flag_sg = 2131165404;
        public static final int flag_sk = 2131165405;
        public static final int flag_th = 2131165406;
        public static final int flag_tr = 2131165407;
        public static final int flag_tw = 2131165408;
        public static final int flag_ua = 2131165409;
        public static final int flag_uk = 2131165410;
        public static final int flag_us = 2131165411;
        public static final int flag_ve = 2131165412;
        public static final int flag_vn = 2131165413;
        public static final int flag_za = 2131165414;

        private drawable() {
        }
    }
}
