package com.ixrenia.bepay;

public final class R {
    
    public static final class layout {
        public static final int act_addaddressbook = 0x7f0c001c;
        public static final int act_addadvertisement = 0x7f0c001d;
        public static final int act_addascgood = 0x7f0c001e;
        public static final int act_addgiftcard = 0x7f0c001f;
        public static final int act_addpayway = 0x7f0c0020;
        public static final int act_addredcard = 0x7f0c0021;  
        public static final int act_advertisementdetail = 0x7f0c0022;
        public static final int act_applycardv2 = 0x7f0c0023;
        public static final int act_applycardv3 = 0x7f0c0024;
        public static final int act_applygeecard = 0x7f0c0025;
        public static final int act_applygeecardpay = 0x7f0c0026;
        public static final int act_ascaccount = 0x7f0c0027;
        public static final int act_ascdetail = 0x7f0c0028;
        public static final int act_ascgoodsmanage = 0x7f0c0029;
        public static final int act_ascorderdetail = 0x7f0c002a;
        public static final int act_ascorderlist = 0x7f0c002b;
        public static final int act_autosendgiftcarddetail = 0x7f0c002c;
        public static final int act_balance = 0x7f0c002d;
        public static final int act_balancedetail = 0x7f0c002e;
        public static final int act_buycoin = 0x7f0c002f;
        public static final int act_buycoinorder = 0x7f0c0030;
        public static final int act_buysellcoinhome = 0x7f0c0031;
        public static final int act_buyuserneed = 0x7f0c0032;
        public static final int act_buyuserneedorder = 0x7f0c0033;
        public static final int act_cancelbuyuserneedorder = 0x7f0c0034;
        public static final int act_cardkey = 0x7f0c0035;
        public static final int act_cardkeydetail = 0x7f0c0036;
        public static final int act_cardrechargev2 = 0x7f0c0037;
        public static final int act_cardrechargev3 = 0x7f0c0038;
        public static final int act_changeloginpass = 0x7f0c0039;
        public static final int act_changepaypass = 0x7f0c003a;
        public static final int act_choosepayway_addads = 0x7f0c003b;
        public static final int act_choosepayway_buycoin = 0x7f0c003c;
        public static final int act_currencyexchange = 0x7f0c003d;
        public static final int act_currencyexchangehome = 0x7f0c003e;
        public static final int act_exchangeorderdetail = 0x7f0c003f;
        public static final int act_geecardbilllist = 0x7f0c0040;
        public static final int act_geecardequity = 0x7f0c0041;
        public static final int act_geecardhomev3 = 0x7f0c0042;
        public static final int act_geecardrecharge = 0x7f0c0043;
        public static final int act_geecardrechargerecordlist = 0x7f0c0044;
        public static final int act_geecardv2 = 0x7f0c0045;
        public static final int act_giftcardcode = 0x7f0c0046;
        public static final int act_giftcarddetail = 0x7f0c0047;
        public static final int act_giftcarddetailv2 = 0x7f0c0048;
        public static final int act_giftcardhome = 0x7f0c0049;
        public static final int act_giftcardv2orderlist = 0x7f0c004a;
        public static final int act_homeact = 0x7f0c004b;
        public static final int act_insertcardkey = 0x7f0c004c;
        public static final int act_investmenthome = 0x7f0c004d;
        public static final int act_investproductdetail = 0x7f0c004e;
        public static final int act_invite = 0x7f0c004f;
        public static final int act_login = 0x7f0c0050;
        public static final int act_marketbuyorderdetail = 0x7f0c0051;
        public static final int act_marketmy = 0x7f0c0052;
        public static final int act_marketselleraccount = 0x7f0c0053;
        public static final int act_marketsellorderdetail = 0x7f0c0054;
        public static final int act_messagedetail = 0x7f0c0055;
        public static final int act_messagelist = 0x7f0c0056;
        public static final int act_multyidentify = 0x7f0c0057;
        public static final int act_myaddressbook = 0x7f0c0058;
        public static final int act_myadvertisement = 0x7f0c0059;
        public static final int act_mygiftcard = 0x7f0c005a;
        public static final int act_mygiftcardv2 = 0x7f0c005b;
        public static final int act_mygiftcardv3 = 0x7f0c005c;
        public static final int act_myinvestdetail = 0x7f0c005d;
        public static final int act_myinvesttradelist = 0x7f0c005e;
        public static final int act_myinvesttradelistdetail = 0x7f0c005f;
        public static final int act_myneed = 0x7f0c0060;
        public static final int act_myorder = 0x7f0c0061;
        public static final int act_mypaycode = 0x7f0c0062;
        public static final int act_mypayway = 0x7f0c0063;
        public static final int act_needdetail = 0x7f0c0064;
        public static final int act_opengiftcard = 0x7f0c0065;
        public static final int act_openproxy = 0x7f0c0066;
        public static final int act_payinfo = 0x7f0c0067;
        public static final int act_payinfov2 = 0x7f0c0068;
        public static final int act_paypass = 0x7f0c0069;
        public static final int act_publishadvertisement = 0x7f0c006a;
        public static final int act_publishcurrencyexchange = 0x7f0c006b;
        public static final int act_publishuserneed = 0x7f0c006c;
        public static final int act_realname = 0x7f0c006d;
        public static final int act_register = 0x7f0c006e;
        public static final int act_resetpass = 0x7f0c006f;
        public static final int act_selluserneed = 0x7f0c0070;
        public static final int act_setdefaultmessage = 0x7f0c0071;
        public static final int act_setpaypass = 0x7f0c0072;
        public static final int act_setting = 0x7f0c0073;
        public static final int act_showimg = 0x7f0c0074;
        public static final int act_systemnoticelist = 0x7f0c0075;
        public static final int act_tradecallback = 0x7f0c0076;
        public static final int act_tradekey = 0x7f0c0077;
        public static final int act_transfer = 0x7f0c0078;
        public static final int act_transferpayresult = 0x7f0c0079;
        public static final int act_transferrecorddetail = 0x7f0c007a;
        public static final int act_transferv2_1 = 0x7f0c007b;
        public static final int act_transferv2_2 = 0x7f0c007c;
        public static final int act_transferv3_1 = 0x7f0c007d;
        public static final int act_transferv3_2 = 0x7f0c007e;
        public static final int act_verifylogin = 0x7f0c007f;
        public static final int act_welcom = 0x7f0c0080;
        public static final int act_withdrawcoin = 0x7f0c0081;
        public static final int activity_chat = 0x7f0c0082;
        public static final int activity_custom_scan= 0x7f0c0083;
        public static final int activity_main = 0x7f0c0084;
        public static final int activity_scan= 0x7f0c0085;
        public static final int adapter_inputpwdview_item_layout = 0x7f0c0086;
        public static final int bottomdialog_buysellcoinhomeact = 0x7f0c0087;
        public static final int custom_barcode_scanner= 0x7f0c0088;
        public static final int d_toast_customs = 0x7f0c008a;
        public static final int diallog_addremarkdesc = 0x7f0c009a;
        public static final int dialog_addpayway = 0x7f0c009b;
        public static final int dialog_buyascgoods = 0x7f0c009c;
        public static final int dialog_cardsharecode = 0x7f0c009d;
        public static final int dialog_choosemoneyunit = 0x7f0c009e;
        public static final int dialog_choosepayway = 0x7f0c009f;
        public static final int dialog_codeaddgeecard = 0x7f0c00a0;
        public static final int dialog_deposit = 0x7f0c00a1;
        public static final int dialog_getcode = 0x7f0c00a2;
        public static final int dialog_giftcardhomefilters = 0x7f0c00a3;
        public static final int dialog_imagecode = 0x7f0c00a4;
        public static final int dialog_loading = 0x7f0c00a5;
        public static final int dialog_message_notify = 0x7f0c00a6;
        public static final int dialog_openmultyidentify = 0x7f0c00a7;
        public static final int dialog_orderappeal = 0x7f0c00a8;
        public static final int dialog_orderlistcondition = 0x7f0c00a9;
        public static final int dialog_rechargedetail = 0x7f0c00aa;
        public static final int dialog_searchgiftcard = 0x7f0c00ab;
        public static final int dialog_showcode = 0x7f0c00ac;
        public static final int dialog_showcvvcode = 0x7f0c00ad;
        public static final int dialog_shownamechange = 0x7f0c00ae;
        public static final int dialog_suretopaidorder = 0x7f0c00af;
        public static final int dialog_transferdetail = 0x7f0c00b0;
        public static final int dialog_verifypaypass = 0x7f0c00b1;
        public static final int dialog_withdrawdetail = 0x7f0c00b2;
        public static final int dialogfrag_choosegood = 0x7f0c00b3;
        public static final int floatmenu_ascgoodmanage = 0x7f0c00ce;
        public static final int floatmenu_cardkeylistdelete = 0x7f0c00cf;
        public static final int floatmenu_choosetime = 0x7f0c00d0;
        public static final int footerview_searchgiftcarddialog = 0x7f0c00d1;
        public static final int frag_account = 0x7f0c00d2;
        public static final int frag_ascorder = 0x7f0c00d3;
        public static final int frag_autosendcard = 0x7f0c00d4;
        public static final int frag_autosendgiftcard = 0x7f0c00d5;
        public static final int frag_balancelist = 0x7f0c00d6;
        public static final int frag_balancerecord = 0x7f0c00d7;
        public static final int frag_buysellcoinhome = 0x7f0c00d8;
        public static final int frag_buysellcoinmy = 0x7f0c00d9;
        public static final int frag_buysellcoinorder = 0x7f0c00da;
        public static final int frag_coinbuy = 0x7f0c00db;
        public static final int frag_coinbuyhome = 0x7f0c00dc;
        public static final int frag_exchangecurrencyhome = 0x7f0c00dd;
        public static final int frag_exchangecurrencymy = 0x7f0c00de;
        public static final int frag_exchangecurrencyorder = 0x7f0c00df;
        public static final int frag_fileinsertkey = 0x7f0c00e0;
        public static final int frag_geecard = 0x7f0c00e1;
        public static final int frag_geecardv2 = 0x7f0c00e2;
        public static final int frag_giftcardhome = 0x7f0c00e3;
        public static final int frag_home = 0x7f0c00e4;
        public static final int frag_homeapp = 0x7f0c00e5;
        public static final int frag_homev2 = 0x7f0c00e6;
        public static final int frag_homev3 = 0x7f0c00e7;
        public static final int frag_investmy = 0x7f0c00e8;
        public static final int frag_investproduct = 0x7f0c00e9;
        public static final int frag_market = 0x7f0c00ea;
        public static final int frag_market_buy = 0x7f0c00eb;
        public static final int frag_market_sell = 0x7f0c00ec;
        public static final int frag_marketorder = 0x7f0c00ed;
        public static final int frag_marketv2 = 0x7f0c00ee;
        public static final int frag_mygiftcardv1 = 0x7f0c00ef;
        public static final int frag_mygiftcardv2 = 0x7f0c00f0;
        public static final int frag_selleraccountneed = 0x7f0c00f1;
        public static final int frag_textinsertkey = 0x7f0c00f2;
        public static final int headview_giftcarddetailreview = 0x7f0c00f3;
        public static final int headview_giftcardfilter_region = 0x7f0c00f4;
        public static final int item_addredcard = 0x7f0c00f5;
        public static final int item_addressbook = 0x7f0c00f6;
        public static final int item_applygeecardbanner = 0x7f0c00f7;
        public static final int item_applygeecardbannerv3 = 0x7f0c00f8;
        public static final int item_ascgoodsmanage = 0x7f0c00f9;
        public static final int item_ascorderlist = 0x7f0c00fa;
        public static final int item_autosendcardlist = 0x7f0c00fb;
        public static final int item_autosendgiftcard = 0x7f0c00fc;
        public static final int item_balanceact = 0x7f0c00fd;
        public static final int item_balancerecord = 0x7f0c00fe;
        public static final int item_buycoinorderpayinfo = 0x7f0c00ff;
        public static final int item_cardkeylist = 0x7f0c0100;
        public static final int item_chartmarker = 0x7f0c0101;
        public static final int item_chatrecordnotice = 0x7f0c0102;
        public static final int item_chatrecordpicsend = 0x7f0c0103;
        public static final int item_chatrecordpicsystem = 0x7f0c0104;
        public static final int item_chatrecordtextsend = 0x7f0c0105;
        public static final int item_chatrecordtextsystem = 0x7f0c0106;
        public static final int item_choosegood = 0x7f0c0107;
        public static final int item_choosepaywayaddads = 0x7f0c0108;
        public static final int item_coinbuyhome = 0x7f0c0109;
        public static final int item_coinpayway = 0x7f0c010a;
        public static final int item_exchangemarket = 0x7f0c010b;
        public static final int item_exchangeorder = 0x7f0c010c;
        public static final int item_geecardbanner = 0x7f0c010d;
        public static final int item_geecardbanneradapterpayway = 0x7f0c010e;
        public static final int item_geecardbannerv3 = 0x7f0c010f;
        public static final int item_giftcardcode = 0x7f0c0110;
        public static final int item_giftcarddetail_faqs = 0x7f0c0111;
        public static final int item_giftcarddetail_items = 0x7f0c0112;
        public static final int item_giftcarddetailreview = 0x7f0c0113;
        public static final int item_giftcardfilter = 0x7f0c0114;
        public static final int item_giftcardfilter_region = 0x7f0c0115;
        public static final int item_giftcardhome = 0x7f0c0116;
        public static final int item_giftcardorder = 0x7f0c0117;
        public static final int item_homeadspayway = 0x7f0c0118;
        public static final int item_homev3balance = 0x7f0c0119;
        public static final int item_investproduct = 0x7f0c011a;
        public static final int item_marketorder = 0x7f0c011b;
        public static final int item_messagelist = 0x7f0c011c;
        public static final int item_moneyunit = 0x7f0c011d;
        public static final int item_myadspayway = 0x7f0c011e;
        public static final int item_myadvertisement = 0x7f0c011f;
        public static final int item_mycardbill = 0x7f0c0120;
        public static final int item_mycardverifycode = 0x7f0c0121;
        public static final int item_mychartmarker = 0x7f0c0122;
        public static final int item_mygiftcard = 0x7f0c0123;
        public static final int item_myinvestproduct = 0x7f0c0124;
        public static final int item_myinvesttradelist = 0x7f0c0125;
        public static final int item_myneed = 0x7f0c0126;
        public static final int item_myneedv2 = 0x7f0c0127;
        public static final int item_mypayway = 0x7f0c0128;
        public static final int item_ordercustomizedata = 0x7f0c0129;
        public static final int item_payinfobalancetype = 0x7f0c012a;
        public static final int item_paypassdialog_showpass = 0x7f0c012b;
        public static final int item_paywayitem = 0x7f0c012c;
        public static final int item_productbuyformat = 0x7f0c012d;
        public static final int item_promocodes = 0x7f0c012e;
        public static final int item_publishadspayway = 0x7f0c012f;
        public static final int item_publishpayway = 0x7f0c0130;
        public static final int item_redcarddetailamount = 0x7f0c0131;
        public static final int item_requiredata = 0x7f0c0132;
        public static final int item_searchgiftcard = 0x7f0c0133;
        public static final int item_selleraccountneed = 0x7f0c0134;
        public static final int item_systemnoticelist = 0x7f0c0135;
        public static final int item_systempaywaydetail = 0x7f0c0136;
        public static final int item_transferaddressbook = 0x7f0c0137;
        public static final int item_userneed = 0x7f0c0138;
        public static final int item_userneedv2 = 0x7f0c0139;
        public static final int loading_upload = 0x7f0c013e;
        public static final int pay_loading = 0x7f0c016a;
        public static final int update_progress = 0x7f0c01a7;
        public static final int web_webview = 0x7f0c01a9;

        private layout() {}
    }
    
    public static final class id{
        public static final int tv_withdrawdetaildialog_state = 0x7f0909d3;
        public static final int tv_withdrawdetaildialog_time = 0x7f0909d4;
        public static final int tv_withdrawdetaildialog_withdrawaccount = 0x7f0909d5;

        public static final int unreadTv_accountfrag = 0x7f0909ed;
        public static final int unreadTv_ascorderdetail = 0x7f0909ee;
        public static final int unreadTv_itemmessagelist = 0x7f0909ef;
        public static final int unreadTv_mainactivity = 0x7f0909f0;
        public static final int unreadTv_marketbuyorderdetail = 0x7f0909f1;
        public static final int unreadTv_marketsellorderdetail = 0x7f0909f2;
        public static final int unreadview_buycoinorder = 0x7f0909f3;
        public static final int unreadview_buyuserneedorderact = 0x7f0909f4;
        public static final int unreadview_itemascorder = 0x7f0909f5;
        public static final int unreadview_itemorder = 0x7f0909f6;
        public static final int update_progress = 0x7f0909f9;
        public static final int update_progress_text = 0x7f0909fa;
        public static final int upload_avi = 0x7f0909fb;

        public static final int vertical = 0x7f0909fe;
        public static final int view_advertisementdetailact_tradecountmax = 0x7f090a02;
        public static final int view_buycoinorder_state1 = 0x7f090a04;
        public static final int view_buycoinorder_state2 = 0x7f090a05;
        public static final int view_buycoinorder_state3 = 0x7f090a06;
        public static final int view_itempaypassdialogshowpass = 0x7f090a09;
        public static final int view_publishadvertisement_tradecountmax = 0x7f090a0c;
        public static final int viewpager_applygeecardact = 0x7f090a11;
        public static final int viewpager_applygeecardhomeactv3 = 0x7f090a12;
        public static final int viewpager_geecardhomeactv3 = 0x7f090a13;
        public static final int viewpager_geecardhomefrag = 0x7f090a14;
        public static final int vp_ascorderlist = 0x7f090a1b;
        public static final int vp_balancedetail = 0x7f090a1c;
        public static final int vp_buysellcoinhomeact = 0x7f090a1d;
        public static final int vp_buysellcoinorderfrag = 0x7f090a1e;
        public static final int vp_currencyexchangehomeact = 0x7f090a1f;
        public static final int vp_headview_showimgact = 0x7f090a20;
        public static final int vp_homeact = 0x7f090a21;
        public static final int vp_investmenthome = 0x7f090a22;
        public static final int vp_marketfrag = 0x7f090a23;
        public static final int vp_marketfragv2 = 0x7f090a24;
        public static final int vp_marketselleraccount = 0x7f090a25;
        public static final int vp_mygiftcard = 0x7f090a26;
        public static final int vp_mygiftcardv3 = 0x7f090a27;
        public static final int vp_myorder = 0x7f090a28;

        public static final int webview = 0x7f090a2a;
        public static final int webview_giftcarddetailv2_description = 0x7f090a2b;
        public static final int width = 0x7f090a30;
        public static final int zxing_barcode_surface = 0x7f090a42;
        public static final int zxing_status_view = 0x7f090a4b;
        public static final int zxing_viewfinder_view = 0x7f090a4c;

        private id() {}
    }
    
    public static final class mipmap{
        public static final int arrow_left_black = 0x7f0e0000;
        public static final int arrow_right_black = 0x7f0e0001;
        public static final int dot_focus = 0x7f0e0004;
        public static final int dot_normal2 = 0x7f0e0005;
        public static final int flash_close = 0x7f0e0025;
        public static final int flash_open = 0x7f0e0026;
        
        public static final int ic_launcher = 0x7f0e0027;
        public static final int ic_launcher_foreground = 0x7f0e0028;
        public static final int ic_launcher_round = 0x7f0e0029;
        public static final int ic_star_yellow_normal = 0x7f0e002a;
        public static final int ic_star_yellow_selected = 0x7f0e002b;
        public static final int icon_account_selected = 0x7f0e002c;
        public static final int icon_account_unselected= 0x7f0e002d;
        public static final int icon_add_blue = 0x7f0e002e;
        public static final int icon_applepay = 0x7f0e002f;
        public static final int icon_arrow_down_grey = 0x7f0e0030;
        
        public static final int icon_autosendcardhome_blue = 0x7f0e0031;
        public static final int icon_autosendcardhome_grey = 0x7f0e0032;
        public static final int icon_balance_deposit= 0x7f0e0033;
        public static final int icon_balance_receive= 0x7f0e0034;
        public static final int icon_balance_transfer= 0x7f0e0035;
        public static final int icon_balance_withdraw= 0x7f0e0036;
        
        public static final int icon_buy_white = 0x7f0e0037;
        public static final int icon_cardback = 0x7f0e0038;
        public static final int icon_cardbag_white = 0x7f0e0039;
        public static final int icon_chahao_black = 0x7f0e003a;
        public static final int icon_choose_blue = 0x7f0e003b;
        
        public static final int icon_choose_grey= 0x7f0e003c;
        public static final int icon_choosen_green= 0x7f0e003d;
        public static final int icon_choosen_greye4= 0x7f0e003e;
        public static final int icon_cloudupload= 0x7f0e003f;
        
        public static final int icon_cny = 0x7f0e0040;
        public static final int icon_copy = 0x7f0e0041;
        public static final int icon_delete_grey= 0x7f0e0042;
        public static final int icon_delete_red = 0x7f0e0043;
        public static final int icon_denghao_bluegrey = 0x7f0e0044;
        
        
        public static final int icon_downtriangle_black = 0x7f0e0045;
        public static final int icon_duigou_greyblack = 0x7f0e0046;
        public static final int icon_edit_grey = 0x7f0e0047;
        public static final int icon_equity_deepgrey = 0x7f0e0048;
        public static final int icon_exchange_blue= 0x7f0e0049;
        
        
        public static final int icon_eyeopen= 0x7f0e004a;
        public static final int icon_eysclose = 0x7f0e004b;
        public static final int icon_filter_white = 0x7f0e004c;
        public static final int icon_font = 0x7f0e004d;
        public static final int icon_foxupaypay = 0x7f0e004e;
        
        public static final int icon_geecard_back_visa = 0x7f0e004f;
        public static final int icon_geecard_blue = 0x7f0e0050;
        public static final int icon_geecard_grey= 0x7f0e0051;
        public static final int icon_geecardfrag_cancel = 0x7f0e0052;
        public static final int icon_geecardfrag_cvvcode = 0x7f0e0053;
        
        
        
        public static final int icon_geecardfrag_order = 0x7f0e0054;
        public static final int icon_geecardfrag_recharge= 0x7f0e0055;
        public static final int icon_getqrcode = 0x7f0e0056;
        public static final int icon_giftcardsortdefault = 0x7f0e0057;
        public static final int icon_giftcardv2_order= 0x7f0e0058;
        
        
        
        public static final int icon_googlepay = 0x7f0e0059;
        public static final int icon_hasrealname = 0x7f0e005a;
        public static final int icon_headdefault = 0x7f0e005b;
        public static final int icon_heart_greydeep = 0x7f0e005c;
        public static final int icon_home_scan= 0x7f0e005d;
        public static final int icon_home_selected= 0x7f0e005e;
        
        
        public static final int icon_home_unselected= 0x7f0e005f;
        public static final int icon_homeapp_blue= 0x7f0e0060;
        public static final int icon_homeapp_grey= 0x7f0e0061;
        public static final int icon_homeapp_visa= 0x7f0e0062;
        public static final int icon_homeappfrag_buycoin = 0x7f0e0063;
        
        
        
        public static final int icon_homeappfrag_card = 0x7f0e0064;
        public static final int icon_homeappfrag_coin= 0x7f0e0065;
        public static final int icon_homeappfrag_giftcard= 0x7f0e0066;
        public static final int icon_homeappfrag_red= 0x7f0e0067;
        public static final int icon_homeorder_blue= 0x7f0e0068;
        
        
        public static final int icon_homeorder_red= 0x7f0e0069;
        public static final int icon_homev3_receive= 0x7f0e006a;
        public static final int icon_homev3_transfer= 0x7f0e006b;
        public static final int icon_homev3_transfer2= 0x7f0e006c;
        public static final int icon_investselector_goods_blue= 0x7f0e006d;
        
        
        public static final int icon_investselector_goods_grey= 0x7f0e006e;
        public static final int icon_investselector_my_blue= 0x7f0e006f;
        public static final int icon_investselector_my_grey= 0x7f0e0070;
        public static final int icon_limitedstock_greyblack= 0x7f0e0071;
        public static final int icon_market_blue = 0x7f0e0072;
        
        
        public static final int icon_market_grey= 0x7f0e0073;
        public static final int icon_marketneed= 0x7f0e0074;
        public static final int icon_mastercard = 0x7f0e0075;
        public static final int icon_message = 0x7f0e0076;
        public static final int icon_more_grey = 0x7f0e0077;
        
        public static final int icon_more_grey38 = 0x7f0e0078;
        public static final int icon_my_grey= 0x7f0e0079;
        public static final int icon_new = 0x7f0e007a;
        public static final int icon_nothasrealname= 0x7f0e007b;
        public static final int icon_picupload= 0x7f0e007c;
        
        public static final int icon_plus2_bule= 0x7f0e007d;
        public static final int icon_plus_black= 0x7f0e007e;
        public static final int icon_plus_bluegrey= 0x7f0e007f;
        public static final int icon_plus_grey= 0x7f0e0080;
        public static final int icon_qrcode_black = 0x7f0e0081;
        
        
        public static final int icon_refresh_lightgrey= 0x7f0e0082;
        public static final int icon_search_deepgrey= 0x7f0e0083;
        public static final int icon_search_grey= 0x7f0e0084;
        public static final int icon_setting = 0x7f0e0085;
        public static final int icon_share_blue= 0x7f0e0086;
        
        
        
        public static final int icon_shopcar_white= 0x7f0e0087;
        public static final int icon_state_error= 0x7f0e0088;
        public static final int icon_state_finish= 0x7f0e0089;
        public static final int icon_state_inprogress= 0x7f0e008a;
        public static final int icon_time_grey = 0x7f0e008b;
        
        public static final int icon_transferpay= 0x7f0e008c;
        public static final int icon_tuige = 0x7f0e008d;
        public static final int icon_usdt = 0x7f0e008e;
        public static final int icon_visa = 0x7f0e008f;
        public static final int icon_wenhao = 0x7f0e0090;
        
        public static final int icon_worldwide = 0x7f0e0091;
        public static final int icon_zhuxiao_red= 0x7f0e0092;
        public static final int left_arrow_black = 0x7f0e0093;
        public static final int leftarrow_black= 0x7f0e0094;
        public static final int loadingpic = 0x7f0e0095;
        
        public static final int loadingpic_fail= 0x7f0e0096;
        public static final int loadingpic_failsmall= 0x7f0e0097;
        
        public static final int picloading = 0x7f0e0099;
        public static final int plus_marketblue = 0x7f0e009a;
        public static final int plus_marketred = 0x7f0e009b;

        private mipmap() {}
    }
    

}
