package com.ixrenia.bepay;

public final class R {

    public static final class id {
        public static final int tv_itemmyadvertisement_state = 0x7f09087e;
        public static final int tv_itemmyadvertisement_time = 0x7f09087f;
        public static final int tv_itemmyadvertisement_type = 0x7f090880;
        public static final int tv_itemmyadvertisement_unitprice = 0x7f090881;
        public static final int tv_itemmycardbill_date = 0x7f090882;
        public static final int tv_itemmycardbill_empoweramount = 0x7f090883;
        public static final int tv_itemmycardbill_state = 0x7f090884;
        public static final int tv_itemmycardbill_tradeamount = 0x7f090885;
        public static final int tv_itemmycardverifycode_code = 0x7f090886;
        public static final int tv_itemmycardverifycode_time = 0x7f090887;
        public static final int tv_itemmychartmarker_content = 0x7f090888;
        public static final int tv_itemmychartmarker_name = 0x7f090889;
        public static final int tv_itemmygiftcard_amount = 0x7f09088a;
        public static final int tv_itemmygiftcard_from = 0x7f09088b;
        public static final int tv_itemmygiftcard_fromname = 0x7f09088c;
        public static final int tv_itemmygiftcard_name = 0x7f09088d;
        public static final int tv_itemmygiftcard_state = 0x7f09088e;
        public static final int tv_itemmygiftcard_time = 0x7f09088f;
        public static final int tv_itemmyinvestproduct_amt = 0x7f090890;
        public static final int tv_itemmyinvestproduct_amttitle = 0x7f090891;
        public static final int tv_itemmyinvestproduct_buybackfee = 0x7f090892;
        public static final int tv_itemmyinvestproduct_buybackfeetitle = 0x7f090893;
        public static final int tv_itemmyinvestproduct_incom = 0x7f090894;
        public static final int tv_itemmyinvestproduct_incomtitle = 0x7f090895;
        public static final int tv_itemmyinvestproduct_name = 0x7f090896;
        public static final int tv_itemmyinvestproduct_no = 0x7f090897;
        public static final int tv_itemmyinvestproduct_rate = 0x7f090898;
        public static final int tv_itemmyinvesttradelist_amt = 0x7f090899;
        public static final int tv_itemmyinvesttradelist_date = 0x7f09089a;
        public static final int tv_itemmyinvesttradelist_state = 0x7f09089b;
        public static final int tv_itemmyinvesttradelist_type = 0x7f09089c;
        public static final int tv_itemmyinvesttradelist_unit = 0x7f09089d;
        public static final int tv_itemmyneed_count = 0x7f09089e;
        public static final int tv_itemmyneed_max = 0x7f09089f;
        public static final int tv_itemmyneed_min = 0x7f0908a0;
        public static final int tv_itemmyneed_paytype = 0x7f0908a1;
        public static final int tv_itemmyneed_price = 0x7f0908a2;
        public static final int tv_itemmyneed_state = 0x7f0908a3;
        public static final int tv_itemmyneed_type = 0x7f0908a4;
        public static final int tv_itemmyneedv2_count = 0x7f0908a5;
        public static final int tv_itemmyneedv2_state = 0x7f0908a6;
        public static final int tv_itemmyneedv2_type = 0x7f0908a7;
        public static final int tv_itemmypayway_exchange = 0x7f0908a8;
        public static final int tv_itemmypayway_name = 0x7f0908a9;
        public static final int tv_itemorder_buyorsell = 0x7f0908aa;
        public static final int tv_itemorder_count = 0x7f0908ab;
        public static final int tv_itemorder_price = 0x7f0908ac;
        public static final int tv_itemorder_sellername = 0x7f0908ad;
        public static final int tv_itemorder_state = 0x7f0908ae;
        public static final int tv_itemorder_unit1 = 0x7f0908af;
        public static final int tv_itemorder_unit2 = 0x7f0908b0;
        public static final int tv_itemorder_unitprice = 0x7f0908b1;
        public static final int tv_itemorderrequiredata_copy = 0x7f0908b2;
        public static final int tv_itemorderrequiredata_key = 0x7f0908b3;
        public static final int tv_itemorderrequiredata_value = 0x7f0908b4;
        public static final int tv_itempaywayitem_content = 0x7f0908b5;
        public static final int tv_itempaywayitem_name = 0x7f0908b6;
        public static final int tv_itemproductformat_countless = 0x7f0908b7;
        public static final int tv_itemproductformat_countplus = 0x7f0908b8;
        public static final int tv_itemproductformat_counttitle = 0x7f0908b9;
        public static final int tv_itemproductformat_inputtitle = 0x7f0908ba;
        public static final int tv_itempromocode_promo = 0x7f0908bb;
        public static final int tv_itempromocode_promodescription = 0x7f0908bc;
        public static final int tv_itempublishadspayway_title = 0x7f0908bd;
        public static final int tv_itempublishpayway_add = 0x7f0908be;
        public static final int tv_itempublishpayway_way = 0x7f0908bf;
        public static final int tv_itemrequiredata_title = 0x7f0908c0;
        public static final int tv_itemsearchgiftcard_discount = 0x7f0908c1;
        public static final int tv_itemsearchgiftcard_title = 0x7f0908c2;
        public static final int tv_itemselleraccountneed_buy = 0x7f0908c3;
        public static final int tv_itemselleraccountneed_count = 0x7f0908c4;
        public static final int tv_itemsystempaywaydetail_name = 0x7f0908c5;
        public static final int tv_itemsystempaywaydetail_necessary = 0x7f0908c6;
        public static final int tv_itemtransferaddressbook_address = 0x7f0908c7;
        public static final int tv_itemtransferaddressbook_name = 0x7f0908c8;
        public static final int tv_itemtransferaddressbook_remark = 0x7f0908c9;
        public static final int tv_itemuserneed_buy = 0x7f0908ca;
        public static final int tv_itemuserneed_count = 0x7f0908cb;
        public static final int tv_itemuserneed_max = 0x7f0908cc;
        public static final int tv_itemuserneed_min = 0x7f0908cd;
        public static final int tv_itemuserneed_paytype = 0x7f0908ce;
        public static final int tv_itemuserneed_price = 0x7f0908cf;
        public static final int tv_itemuserneedv2_buy = 0x7f0908d0;
        public static final int tv_itemuserneedv2_count = 0x7f0908d1;
        public static final int tv_itemuserneedv2_title = 0x7f0908d2;
        public static final int tv_loadingcontent = 0x7f0908d3;
        public static final int tv_loginact_codelogin = 0x7f0908d4;
        public static final int tv_loginact_createaccount = 0x7f0908d5;
        public static final int tv_loginact_emaillogin = 0x7f0908d6;
        public static final int tv_loginact_getverifycode = 0x7f0908d7;
        public static final int tv_loginact_login = 0x7f0908d8;
        public static final int tv_loginact_resetpass = 0x7f0908d9;
        public static final int tv_marketbuyorderdetail_allprice = 0x7f0908da;
        public static final int tv_marketbuyorderdetail_appeal = 0x7f0908db;
        public static final int tv_marketbuyorderdetail_count = 0x7f0908dc;
        public static final int tv_marketbuyorderdetail_orderno = 0x7f0908dd;
        public static final int tv_marketbuyorderdetail_ordertime = 0x7f0908de;
        public static final int tv_marketbuyorderdetail_topmsg1 = 0x7f0908df;
        public static final int tv_marketbuyorderdetail_topmsg2 = 0x7f0908e0;
        public static final int tv_marketbuyorderdetail_unitprice = 0x7f0908e1;
        public static final int tv_marketfragguid1_buy = 0x7f0908e2;
        public static final int tv_marketfragguid2_sell = 0x7f0908e3;
        public static final int tv_marketfragguid3_my = 0x7f0908e4;
        public static final int tv_marketfragv2guid1_buy = 0x7f0908e5;
        public static final int tv_marketfragv2guid2_sell = 0x7f0908e6;
        public static final int tv_marketfragv2guid3_my = 0x7f0908e7;
        public static final int tv_marketmyact_realname = 0x7f0908e8;
        public static final int tv_marketselleraccount_alltradecount = 0x7f0908e9;
        public static final int tv_marketselleraccount_averagepaytime = 0x7f0908ea;
        public static final int tv_marketselleraccount_averagereleasetime = 0x7f0908eb;
        public static final int tv_marketselleraccount_buy = 0x7f0908ec;
        public static final int tv_marketselleraccount_day30tradeaccount = 0x7f0908ed;
        public static final int tv_marketselleraccount_realnameverify = 0x7f0908ee;
        public static final int tv_marketselleraccount_registertime = 0x7f0908ef;
        public static final int tv_marketselleraccount_sell = 0x7f0908f0;
        public static final int tv_marketselleraccount_title = 0x7f0908f1;
        public static final int tv_marketsellorderdetail_allprice = 0x7f0908f2;
        public static final int tv_marketsellorderdetail_appeal = 0x7f0908f3;
        public static final int tv_marketsellorderdetail_count = 0x7f0908f4;
        public static final int tv_marketsellorderdetail_lefttime = 0x7f0908f5;
        public static final int tv_marketsellorderdetail_orderno = 0x7f0908f6;
        public static final int tv_marketsellorderdetail_ordertime = 0x7f0908f7;
        public static final int tv_marketsellorderdetail_suregetmoney = 0x7f0908f8;
        public static final int tv_marketsellorderdetail_topmsg1 = 0x7f0908f9;
        public static final int tv_marketsellorderdetail_topmsg2 = 0x7f0908fa;
        public static final int tv_marketsellorderdetail_unitprice = 0x7f0908fb;
        public static final int tv_messagedetail_content = 0x7f0908fd;
        public static final int tv_messagedetail_title = 0x7f0908fe;
        public static final int tv_messagelist_systemnoticetime = 0x7f0908ff;
        public static final int tv_messagelist_systemnoticetitle = 0x7f090900;
        public static final int tv_messagelistact_readall = 0x7f090901;
        public static final int tv_myaddressbookact_add = 0x7f090902;
        public static final int tv_mygiftcardguid1_receive = 0x7f090903;
        public static final int tv_mygiftcardguid2_send = 0x7f090904;
        public static final int tv_mygiftcardv2_auto = 0x7f090905;
        public static final int tv_mygiftcardv2_people = 0x7f090906;
        public static final int tv_mygiftcardv3_auto = 0x7f090907;
        public static final int tv_mygiftcardv3_people = 0x7f090908;
        public static final int tv_myinvestdetail_amount = 0x7f090909;
        public static final int tv_myinvestdetail_buybackfee = 0x7f09090a;
        public static final int tv_myinvestdetail_buydate = 0x7f09090b;
        public static final int tv_myinvestdetail_canbuybackdate = 0x7f09090c;
        public static final int tv_myinvestdetail_handledays = 0x7f09090d;
        public static final int tv_myinvestdetail_incomeamount = 0x7f09090e;
        public static final int tv_myinvestdetail_startincomdate = 0x7f09090f;
        public static final int tv_myinvestdetail_state = 0x7f090910;
        public static final int tv_myinvestdetail_sureamountdate = 0x7f090911;
        public static final int tv_myinvestdetail_topunit = 0x7f090912;
        public static final int tv_myinvestdetail_yearrate = 0x7f090913;
        public static final int tv_myinvesttradelistdetail_amount = 0x7f090914;
        public static final int tv_myinvesttradelistdetail_getrate = 0x7f090915;
        public static final int tv_myinvesttradelistdetail_handcount = 0x7f090916;
        public static final int tv_myinvesttradelistdetail_incomdate = 0x7f090917;
        public static final int tv_myinvesttradelistdetail_incomecount = 0x7f090918;
        public static final int tv_myinvesttradelistdetail_tradeno = 0x7f090919;
        public static final int tv_myinvesttradelistdetail_tradetime = 0x7f09091a;
        public static final int tv_myinvesttradelistdetail_unit = 0x7f09091b;
        public static final int tv_myneed_add = 0x7f09091c;
        public static final int tv_myneed_myadvertisement = 0x7f09091d;
        public static final int tv_myorderguid1_buy = 0x7f09091e;
        public static final int tv_myorderguid2_sell = 0x7f09091f;
        public static final int tv_myorderguid3_select = 0x7f090920;
        public static final int tv_mypaycode_remark = 0x7f090921;
        public static final int tv_mypaycodeact_address = 0x7f090922;
        public static final int tv_mypaycodeact_savecode = 0x7f090923;
        public static final int tv_mypaycodeact_showcurrency = 0x7f090924;
        public static final int tv_mypayway_addpayway = 0x7f090925;
        public static final int tv_needdetail_count = 0x7f090926;
        public static final int tv_needdetail_counttitle = 0x7f090927;
        public static final int tv_needdetail_countunit = 0x7f090928;
        public static final int tv_needdetail_describe = 0x7f090929;
        public static final int tv_needdetail_leftcount = 0x7f09092a;
        public static final int tv_needdetail_leftcountunit = 0x7f09092b;
        public static final int tv_needdetail_limitmax = 0x7f09092c;
        public static final int tv_needdetail_limitmin = 0x7f09092d;
        public static final int tv_needdetail_limittitle = 0x7f09092e;
        public static final int tv_needdetail_stop = 0x7f09092f;
        public static final int tv_needdetail_type = 0x7f090930;
        public static final int tv_needdetail_unitprice = 0x7f090931;
        public static final int tv_needdetail_unitpriceunit = 0x7f090932;
        public static final int tv_notify_message = 0x7f090933;
        public static final int tv_notify_title = 0x7f090934;
        public static final int tv_opengiftcard_from = 0x7f090935;
        public static final int tv_opengiftcard_name = 0x7f090936;
        public static final int tv_openmultifyidentifydialog_cancel = 0x7f090937;
        public static final int tv_openmultifyidentifydialog_sure = 0x7f090938;
        public static final int tv_openproxyact_invitecode = 0x7f090939;
        public static final int tv_openproxyact_inviteurl = 0x7f09093a;
        public static final int tv_openproxyact_sure = 0x7f09093b;
        public static final int tv_openproxyact_tips = 0x7f09093c;
        public static final int tv_orderappealdialog_sure = 0x7f09093d;
        public static final int tv_orderconditiondialog_all = 0x7f09093e;
        public static final int tv_orderconditiondialog_appealing = 0x7f09093f;
        public static final int tv_orderconditiondialog_notappeal = 0x7f090940;
        public static final int tv_orderconditiondialog_reset = 0x7f090941;
        public static final int tv_orderconditiondialog_state1 = 0x7f090942;
        public static final int tv_orderconditiondialog_state2 = 0x7f090943;
        public static final int tv_orderconditiondialog_state3 = 0x7f090944;
        public static final int tv_orderconditiondialog_state4 = 0x7f090945;
        public static final int tv_orderconditiondialog_state5 = 0x7f090946;
        public static final int tv_orderconditiondialog_sure = 0x7f090947;
        public static final int tv_pay_loadingcontent = 0x7f090948;
        public static final int tv_payinfoact_account = 0x7f090949;
        public static final int tv_payinfoact_pay = 0x7f09094a;
        public static final int tv_payinfoact_payamount = 0x7f09094b;
        public static final int tv_payinfov2act_account = 0x7f09094c;
        public static final int tv_payinfov2act_currencytype = 0x7f09094d;
        public static final int tv_payinfov2act_expectedpaytype = 0x7f09094e;
        public static final int tv_payinfov2act_expectedprice = 0x7f09094f;
        public static final int tv_payinfov2act_payamount = 0x7f090950;
        public static final int tv_payinfov2act_unit = 0x7f090951;
        public static final int tv_publishadvertisement_addpayway = 0x7f090952;
        public static final int tv_publishadvertisement_buytype = 0x7f090953;
        public static final int tv_publishadvertisement_currencytype = 0x7f090954;
        public static final int tv_publishadvertisement_marketprice = 0x7f090955;
        public static final int tv_publishadvertisement_marketpricenochange = 0x7f090956;
        public static final int tv_publishadvertisement_maxtradeamountunit = 0x7f090957;
        public static final int tv_publishadvertisement_mintradeamountunit = 0x7f090958;
        public static final int tv_publishadvertisement_priceunit = 0x7f090959;
        public static final int tv_publishadvertisement_publish = 0x7f09095a;
        public static final int tv_publishadvertisement_selltype = 0x7f09095b;
        public static final int tv_publishadvertisement_tradecountmax = 0x7f09095c;
        public static final int tv_publishadvertisement_tradecountunit = 0x7f09095d;
        public static final int tv_publishadvertisement_tradecurrencytype = 0x7f09095e;
        public static final int tv_publishadvertisement_tradeprice = 0x7f09095f;
        public static final int tv_publishadvertisement_wrongmessage = 0x7f090960;
        public static final int tv_publishadvertisement_wrongmessagetime = 0x7f090961;
        public static final int tv_publishcurrencyexchangeact_buyintype = 0x7f090962;
        public static final int tv_publishcurrencyexchangeact_marketprice = 0x7f090963;
        public static final int tv_publishcurrencyexchangeact_maxtradeamountunit = 0x7f090964;
        public static final int tv_publishcurrencyexchangeact_mintradeamountunit = 0x7f090965;
        public static final int tv_publishcurrencyexchangeact_priceunit = 0x7f090966;
        public static final int tv_publishcurrencyexchangeact_publish = 0x7f090967;
        public static final int tv_publishcurrencyexchangeact_selltype = 0x7f090968;
        public static final int tv_publishcurrencyexchangeact_tradecountmax = 0x7f090969;
        public static final int tv_publishcurrencyexchangeact_tradecountunit = 0x7f09096a;
        public static final int tv_publishcurrencyexchangeact_wrongmessage = 0x7f09096b;
        public static final int tv_publishuserneedact_counttitle = 0x7f09096c;
        public static final int tv_publishuserneedact_limittitle = 0x7f09096d;
        public static final int tv_publishuserneedact_publish = 0x7f09096e;
        public static final int tv_publishuserneedact_type = 0x7f09096f;
        public static final int tv_realnameact_goauthor = 0x7f090970;
        public static final int tv_realnameact_idname = 0x7f090971;
        public static final int tv_realnameact_realnamestate = 0x7f090972;
        public static final int tv_realnameact_riskstate = 0x7f090973;
        public static final int tv_rechargedetaildialog_address = 0x7f090974;
        public static final int tv_rechargedetaildialog_amt = 0x7f090975;
        public static final int tv_rechargedetaildialog_no = 0x7f090976;
        public static final int tv_rechargedetaildialog_state = 0x7f090977;
        public static final int tv_rechargedetaildialog_time = 0x7f090978;
        public static final int tv_registeract_getverifycode = 0x7f090979;
        public static final int tv_registeract_register = 0x7f09097a;
        public static final int tv_resetpassact_getverifycode = 0x7f09097b;
        public static final int tv_resetpassact_reset = 0x7f09097c;
        public static final int tv_searchgiftcarddialog_allresult = 0x7f09097d;
        public static final int tv_selluserneedact_allin = 0x7f09097f;
        public static final int tv_selluserneedact_buy = 0x7f090980;
        public static final int tv_selluserneedact_buybyamount = 0x7f090981;
        public static final int tv_selluserneedact_buybycount = 0x7f090982;
        public static final int tv_selluserneedact_inputtype = 0x7f090983;
        public static final int tv_selluserneedact_limit = 0x7f090984;
        public static final int tv_selluserneedact_payamount = 0x7f090985;
        public static final int tv_selluserneedact_paymethod = 0x7f090986;
        public static final int tv_selluserneedact_tradeamount = 0x7f090987;
        public static final int tv_selluserneedact_tradeintroduce = 0x7f090988;
        public static final int tv_selluserneedact_unitprice = 0x7f090989;
        public static final int tv_settingact_email = 0x7f09098a;
        public static final int tv_settingact_language = 0x7f09098b;
        public static final int tv_settingact_moneyunit = 0x7f09098c;
        public static final int tv_settingact_paypassstate = 0x7f09098d;
        public static final int tv_settingact_showname = 0x7f09098e;
        public static final int tv_settingact_title = 0x7f09098f;
        public static final int tv_settingact_tradecallback = 0x7f090990;
        public static final int tv_showcvvcodedialog_code = 0x7f090991;
        public static final int tv_showcvvcodedialog_copy = 0x7f090992;
        public static final int tv_showcvvcodedialog_sure = 0x7f090993;
        public static final int tv_suretopaidorderdialog_amount = 0x7f090994;
        public static final int tv_suretopaidorderdialog_sure = 0x7f090995;
        public static final int tv_tradecallbackact_save = 0x7f090997;
        public static final int tv_tradekeyact_key = 0x7f090998;
        public static final int tv_tradekeyact_reset = 0x7f090999;
        public static final int tv_transferact_balance = 0x7f09099a;
        public static final int tv_transferact_transfer = 0x7f09099b;
        public static final int tv_transferactv2_1_next = 0x7f09099c;
        public static final int tv_transferactv2_2_all = 0x7f09099d;
        public static final int tv_transferactv2_2_balance = 0x7f09099e;
        public static final int tv_transferactv2_2_fee = 0x7f09099f;
        public static final int tv_transferactv2_2_realget = 0x7f0909a0;
        public static final int tv_transferactv2_2_toaccount = 0x7f0909a1;
        public static final int tv_transferactv2_2_transfer = 0x7f0909a2;
        public static final int tv_transferactv3_1_address = 0x7f0909a3;
        public static final int tv_transferactv3_1_addressbook = 0x7f0909a4;
        public static final int tv_transferactv3_1_addressname = 0x7f0909a5;
        public static final int tv_transferactv3_1_next = 0x7f0909a6;
        public static final int tv_transferactv3_1_recent = 0x7f0909a7;
        public static final int tv_transferactv3_2_all = 0x7f0909a8;
        public static final int tv_transferactv3_2_balancenotenough = 0x7f0909a9;
        public static final int tv_transferactv3_2_balancetype = 0x7f0909aa;
        public static final int tv_transferactv3_2_canusebalance = 0x7f0909ab;
        public static final int tv_transferactv3_2_fee = 0x7f0909ac;
        public static final int tv_transferactv3_2_next = 0x7f0909ad;
        public static final int tv_transferactv3_2_paycount = 0x7f0909ae;
        public static final int tv_transferactv3_2_remark = 0x7f0909af;
        public static final int tv_transferdetaildialog_amt = 0x7f0909b0;
        public static final int tv_transferdetaildialog_no = 0x7f0909b1;
        public static final int tv_transferdetaildialog_state = 0x7f0909b2;
        public static final int tv_transferdetaildialog_time = 0x7f0909b3;
        public static final int tv_transferdetaildialog_toaccount = 0x7f0909b4;
        public static final int tv_transferpayresultact_amt = 0x7f0909b5;
        public static final int tv_transferpayresultact_countdowntime = 0x7f0909b6;
        public static final int tv_transferpayresultact_orderno = 0x7f0909b7;
        public static final int tv_transferpayresultact_token = 0x7f0909b8;
        public static final int tv_transferrecorddetail_cooyno = 0x7f0909b9;
        public static final int tv_transferrecorddetail_cooyorderno = 0x7f0909ba;
        public static final int tv_transferrecorddetail_copyreceiveaccount = 0x7f0909bb;
        public static final int tv_transferrecorddetail_copysendaccount = 0x7f0909bc;
        public static final int tv_transferrecorddetail_count = 0x7f0909bd;
        public static final int tv_transferrecorddetail_createtime = 0x7f0909be;
        public static final int tv_transferrecorddetail_no = 0x7f0909bf;
        public static final int tv_transferrecorddetail_orderno = 0x7f0909c0;
        public static final int tv_transferrecorddetail_receiveaccount = 0x7f0909c1;
        public static final int tv_transferrecorddetail_remark = 0x7f0909c2;
        public static final int tv_transferrecorddetail_sendaccount = 0x7f0909c3;
        public static final int tv_transferrecorddetail_state = 0x7f0909c4;
        public static final int tv_transferrecorddetail_type = 0x7f0909c5;
        public static final int tv_upload_loadingcontent = 0x7f0909c6;
        public static final int tv_verifyloginact_sure = 0x7f0909c7;
        public static final int tv_verifypaypassword_titel = 0x7f0909c8;
        public static final int tv_withdrawcoin_balance = 0x7f0909c9;
        public static final int tv_withdrawcoin_realamount = 0x7f0909ca;
        public static final int tv_withdrawcoin_withdraw = 0x7f0909cb;
        public static final int tv_withdrawdetaildialog_accounttype = 0x7f0909cc;
        public static final int tv_withdrawdetaildialog_amt = 0x7f0909cd;
        public static final int tv_withdrawdetaildialog_createtime = 0x7f0909ce;
        public static final int tv_withdrawdetaildialog_fee = 0x7f0909cf;
        public static final int tv_withdrawdetaildialog_hash = 0x7f0909d0;
        public static final int tv_withdrawdetaildialog_no = 0x7f0909d1;
        public static final int tv_withdrawdetaildialog_receiveamount = 0x7f0909d2;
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
    public static final class string {

        public static final int noticetips = 0x7f1102d8;

        public static final int notlessthan1 = 0x7f1102d9;
        public static final int notopened = 0x7f1102da;
        public static final int notpass = 0x7f1102db;
        public static final int notsold = 0x7f1102dc;
        public static final int noverify = 0x7f1102dd;
        public static final int noverifycodedata = 0x7f1102de;
        public static final int official_domain = 0x7f1102df;
        public static final int opened = 0x7f1102e0;
        public static final int openproxy = 0x7f1102e1;
        public static final int openproxyagree = 0x7f1102e2;
        public static final int openproxytips1 = 0x7f1102e3;
        public static final int opentopay = 0x7f1102e4;
        public static final int optional = 0x7f1102e5;

        public static final int order = 0x7f1102e6;
        public static final int orderallprice = 0x7f1102e7;
        public static final int ordercontent = 0x7f1102e8;
        public static final int orderdetail = 0x7f1102e9;
        public static final int orderendnumber = 0x7f1102ea;
        public static final int orderfromgoods = 0x7f1102eb;
        public static final int orderinfo = 0x7f1102ec;
        public static final int ordermanage = 0x7f1102ed;
        public static final int ordermoneyislocked = 0x7f1102ee;
        public static final int orderno = 0x7f1102ef;
        public static final int ordernumber = 0x7f1102f0;
        public static final int orderstate = 0x7f1102f1;
        public static final int orderstate1_unpay = 0x7f1102f2;
        public static final int orderstate2_paid = 0x7f1102f3;
        public static final int orderstate2_paid2 = 0x7f1102f4;
        public static final int orderstate3_canceled = 0x7f1102f5;
        public static final int orderstate4_reasoncancel = 0x7f1102f6;
        public static final int orderstate5_finished = 0x7f1102f7;
        public static final int orderstate6_appealing = 0x7f1102f8;
        public static final int ordertime = 0x7f1102f9;
        public static final int ordertype = 0x7f1102fa;
        public static final int outofsinglelimit = 0x7f1102fb;
        public static final int outofstock = 0x7f1102fc;

        public static final int paidandtellseller = 0x7f1102fd;
        public static final int paidsuccess = 0x7f1102fe;
        public static final int pass = 0x7f1102ff;

        public static final int paste = 0x7f110301;

        public static final int pay = 0x7f110306;
        public static final int payamount = 0x7f110307;
        public static final int paycancel = 0x7f110308;
        public static final int paycount = 0x7f110309;
        public static final int paycountdown = 0x7f11030a;
        public static final int payfailed = 0x7f11030b;
        public static final int paying = 0x7f11030c;
        public static final int paymentapi = 0x7f11030d;
        public static final int paymentapiurl = 0x7f11030e;
        public static final int paymentprocedure = 0x7f11030f;
        public static final int paymethod = 0x7f110310;
        public static final int paynow = 0x7f110311;
        public static final int paypass = 0x7f110312;
        public static final int payresult = 0x7f110313;
        public static final int paysuccess = 0x7f110314;
        public static final int paytime = 0x7f110315;
        public static final int paytimelimit = 0x7f110316;
        public static final int paytimeout = 0x7f110317;
        public static final int paytome = 0x7f110318;
        public static final int payway = 0x7f110319;
        public static final int paywaynotsupport = 0x7f11031a;
        public static final int peoplesend = 0x7f11031b;
        public static final int picisloading = 0x7f11031c;
        public static final int pictype = 0x7f11031d;
        public static final int pleaseaddchoosepayway2 = 0x7f11031e;
        public static final int pleaseaddredcard = 0x7f11031f;
        public static final int pleaseagreeinvestagreement = 0x7f110320;
        public static final int pleaseapplycardfirst = 0x7f110321;
        public static final int pleasecheckinstallgooglepay = 0x7f110322;
        public static final int pleasecheckinstalltelegram = 0x7f110323;
        public static final int pleasechecktoqurepaid = 0x7f110324;
        public static final int pleasechoose = 0x7f110325;
        public static final int pleasechoosecancelreason = 0x7f110326;
        public static final int pleasechoosecurrencyfirst = 0x7f110327;
        public static final int pleasechoosepaytime = 0x7f110328;
        public static final int pleasechoosepayway = 0x7f110329;
        public static final int pleasechoosepic = 0x7f11032a;
        public static final int pleasechoosetradetype = 0x7f11032b;
        public static final int pleasechoosetype = 0x7f11032c;
        public static final int pleasedonotaddthesame = 0x7f11032d;
        public static final int pleaseenterthepurchaseamount = 0x7f11032e;
        public static final int pleaseenterthepurchasequantity = 0x7f11032f;
        public static final int pleaseenterthesellamount = 0x7f110330;
        public static final int pleaseenterthesellquantity = 0x7f110331;
        public static final int pleaseinput = 0x7f110332;
        public static final int pleaseinput30number = 0x7f110333;
        public static final int pleaseinputSHA256KEY = 0x7f110334;
        public static final int pleaseinputallinfo = 0x7f110335;
        public static final int pleaseinputamount = 0x7f110336;
        public static final int pleaseinputappealreason = 0x7f110337;
        public static final int pleaseinputbuycount = 0x7f110338;
        public static final int pleaseinputcallbackurl = 0x7f110339;
        public static final int pleaseinputcardnumber4 = 0x7f11033a;
        public static final int pleaseinputcarkeylist = 0x7f11033b;
        public static final int pleaseinputcodegetgift = 0x7f11033c;
        public static final int pleaseinputcodetogetcard = 0x7f11033d;
        public static final int pleaseinputcorectemail = 0x7f11033e;
        public static final int pleaseinputcount = 0x7f11033f;
        public static final int pleaseinputcustomizedata = 0x7f110340;
        public static final int pleaseinputdepositamount = 0x7f110341;
        public static final int pleaseinputemail = 0x7f110342;
        public static final int pleaseinputgetpayaddress = 0x7f110343;
        public static final int pleaseinputgooddescirbe = 0x7f110344;
        public static final int pleaseinputgoodname = 0x7f110345;
        public static final int pleaseinputgoodprice = 0x7f110346;
        public static final int pleaseinputgoodstock = 0x7f110347;
        public static final int pleaseinputinvestbuycount = 0x7f110348;
        public static final int pleaseinputinvitecode = 0x7f110349;
        public static final int pleaseinputleavemessage = 0x7f11034a;
        public static final int pleaseinputlimitamountmax = 0x7f11034b;
        public static final int pleaseinputlimitamountmin = 0x7f11034c;
        public static final int pleaseinputmessage = 0x7f11034d;
        public static final int pleaseinputmessagecontent = 0x7f11034e;
        public static final int pleaseinputmorethan0 = 0x7f11034f;
        public static final int pleaseinputmorethan1 = 0x7f110350;
        public static final int pleaseinputnewpass = 0x7f110351;
        public static final int pleaseinputoldpass = 0x7f110352;
        public static final int pleaseinputorderendingno = 0x7f110353;
        public static final int pleaseinputpass = 0x7f110354;
        public static final int pleaseinputpassagain = 0x7f110355;
        public static final int pleaseinputpaypass = 0x7f110356;
        public static final int pleaseinputpaypassagain = 0x7f110357;
        public static final int pleaseinputpayway = 0x7f110358;
        public static final int pleaseinputremark = 0x7f110359;
        public static final int pleaseinputremarkcontent = 0x7f11035a;
        public static final int pleaseinputsellcount = 0x7f11035b;
        public static final int pleaseinputsendtoemailoruid = 0x7f11035c;
        public static final int pleaseinputshowothersname = 0x7f11035d;
        public static final int pleaseinputsinglebuylimit = 0x7f11035e;
        public static final int pleaseinputtransfercount = 0x7f11035f;
        public static final int pleaseinputtransfercount2 = 0x7f110360;
        public static final int pleaseinputuserneedintroduce = 0x7f110361;
        public static final int pleaseinputuserneedintroduce2 = 0x7f110362;
        public static final int pleaseinputverifycode = 0x7f110363;
        public static final int pleaseinputwithdrawamount = 0x7f110364;
        public static final int pleaseinteranaccount = 0x7f110365;
        public static final int pleaseinterapass = 0x7f110366;
        public static final int pleaseinterapassagain = 0x7f110367;
        public static final int pleasenotremark = 0x7f110368;
        public static final int pleasenotremarkmessage = 0x7f110369;
        public static final int pleaseputcodeincamera = 0x7f11036a;
        public static final int pleaserechargeamount = 0x7f11036b;
        public static final int pleaserechargeamountmin10 = 0x7f11036c;
        public static final int pleaserechargeamountmin60 = 0x7f11036d;
        public static final int pleasetelluswhycancelorder = 0x7f11036e;
        public static final int pleaseupload = 0x7f11036f;
        public static final int pleasewait = 0x7f110370;
        public static final int pressagaintoexit = 0x7f110371;
        public static final int price = 0x7f110372;
        public static final int priceset = 0x7f110373;
        public static final int property = 0x7f110374;
        public static final int propertybalance = 0x7f110375;
        public static final int proxy = 0x7f110376;
        public static final int ps_done_front_num = 0x7f11038a;
        public static final int publish = 0x7f1103c3;
        public static final int publishadvertisement = 0x7f1103c4;
        public static final int publishuserneed = 0x7f1103c5;
        public static final int purchase = 0x7f1103c6;
        public static final int purchasebyamount = 0x7f1103c7;
        public static final int purchasebyquantity = 0x7f1103c8;
        public static final int pushtopaycoin = 0x7f1103c9;
        public static final int qualitydeposit = 0x7f1103ca;

        public static final int readedtoauthor = 0x7f1103cb;
        public static final int realname = 0x7f1103cc;
        public static final int realnameverify = 0x7f1103cd;
        public static final int receive = 0x7f1103ce;
        public static final int receiveaccount = 0x7f1103cf;
        public static final int receivecount = 0x7f1103d0;
        public static final int recenttransfer = 0x7f1103d1;
        public static final int recharge = 0x7f1103d2;
        public static final int rechargeaddress = 0x7f1103d3;
        public static final int rechargeamount = 0x7f1103d4;
        public static final int rechargedetail = 0x7f1103d5;
        public static final int rechargefee = 0x7f1103d6;
        public static final int rechargefeeis5 = 0x7f1103d7;
        public static final int rechargeminamount10 = 0x7f1103d8;
        public static final int rechargestate_recharging1 = 0x7f1103d9;
        public static final int rechargestate_state3 = 0x7f1103da;
        public static final int rechargestate_state4 = 0x7f1103db;
        public static final int rechargestate_state5 = 0x7f1103dc;
        public static final int rechargestate_success2 = 0x7f1103dd;
        public static final int redcardalreadyback = 0x7f1103de;
        public static final int refunded = 0x7f1103df;
        public static final int refuse = 0x7f1103e0;
        public static final int refusesavepermission = 0x7f1103e1;
        public static final int region = 0x7f1103e2;
        public static final int register = 0x7f1103e3;
        public static final int registertime = 0x7f1103e4;
        public static final int remark = 0x7f1103e5;
        public static final int remarkcontent = 0x7f1103e6;
        public static final int reset = 0x7f1103e7;
        public static final int resetloginpass = 0x7f1103e8;
        public static final int resetpass = 0x7f1103e9;
        public static final int resettradekey = 0x7f1103ea;
        public static final int resultfound = 0x7f1103eb;
        public static final int resultperpage = 0x7f1103ec;
        public static final int risktip = 0x7f1103ed;
        public static final int risktipmessage = 0x7f1103ee;
        public static final int riskverify = 0x7f1103ef;
        public static final int rmb = 0x7f1103f0;

        public static final int safecode = 0x7f1103f1;
        public static final int save = 0x7f1103f2;
        public static final int savepaycode = 0x7f1103f3;
        public static final int savepicturefailed = 0x7f1103f4;
        public static final int savepicturesuccess = 0x7f1103f5;
        public static final int savetophone = 0x7f1103f6;
        public static final int scan = 0x7f1103f7;
        public static final int search = 0x7f1103f8;
        public static final int searchaddressbook = 0x7f1103fa;

        public static final int searchproducts = 0x7f1103fb;

        public static final int second = 0x7f1103fc;
        public static final int secondsresent = 0x7f1103fd;
        public static final int see = 0x7f1103fe;
        public static final int select_language = 0x7f1103ff;
        public static final int selectfilters = 0x7f110400;
        public static final int selector_account = 0x7f110401;
        public static final int selector_home = 0x7f110402;
        public static final int selector_market = 0x7f110403;
        public static final int sell = 0x7f110404;
        public static final int sellbyamount = 0x7f110405;
        public static final int sellbyquantity = 0x7f110406;
        public static final int sellcount = 0x7f110407;
        public static final int sellcurrencytype = 0x7f110408;
        public static final int selllimit = 0x7f110409;
        public static final int sellout = 0x7f11040a;
        public static final int sellstate = 0x7f11040b;
        public static final int sellusdt = 0x7f11040c;
        public static final int send = 0x7f11040d;
        public static final int sendaccount = 0x7f11040e;
        public static final int sendagiftcard = 0x7f11040f;
        public static final int sendcodegiftcard = 0x7f110410;
        public static final int sendgiftcard = 0x7f110411;
        public static final int sendto = 0x7f110412;
        public static final int sendtoemailoruid = 0x7f110413;
        public static final int setpaypass = 0x7f110414;
        public static final int setprice = 0x7f110415;
        public static final int setting = 0x7f110416;
        public static final int showallresult = 0x7f110417;
        public static final int showcarddetail = 0x7f110418;
        public static final int showothersname = 0x7f110419;
        public static final int singlebuylimit = 0x7f11041a;
        public static final int singlelimit = 0x7f11041b;
        public static final int sold = 0x7f11041c;
        public static final int soldcount = 0x7f11041d;
        public static final int sortby = 0x7f11041e;
        public static final int startfrom = 0x7f110430;
        public static final int startincomdays = 0x7f110431;
        public static final int startmoney = 0x7f110432;
        public static final int startsavepicture = 0x7f110433;
        public static final int starttogetincomdate = 0x7f110434;
        public static final int state_unsend = 0x7f110435;
        public static final int statehandling = 0x7f110436;

        public static final int stock = 0x7f110438;
        public static final int stop = 0x7f110439;
        public static final int stopped = 0x7f11043a;
        public static final int stoppenbuyinstate = 0x7f11043b;
        public static final int success = 0x7f11043c;
        public static final int supportcurrency = 0x7f11043d;
        public static final int supportusecondition = 0x7f11043e;
        public static final int supportuseconditions = 0x7f11043f;
        public static final int sure = 0x7f110440;
        public static final int surequeren = 0x7f110441;
        public static final int suretobuyback = 0x7f110442;
        public static final int suretocancel = 0x7f110443;
        public static final int suretodelete = 0x7f110444;
        public static final int suretodeletecard = 0x7f110445;
        public static final int suretogetmoney = 0x7f110446;
        public static final int suretologoff = 0x7f110447;
        public static final int suretologout = 0x7f110448;
        public static final int suretopay = 0x7f110449;
        public static final int suretopaytips = 0x7f11044a;
        public static final int suretopenbuyinstate = 0x7f11044b;
        public static final int suretosave = 0x7f11044c;
        public static final int suretosotp = 0x7f11044d;
        public static final int suretoupload = 0x7f11044e;
        public static final int surplus = 0x7f11044f;
        public static final int systemmessage = 0x7f110450;
        public static final int systemnotice = 0x7f110451;
        public static final int systemprompted = 0x7f110452;
        public static final int telegramgroup = 0x7f110453;
        public static final int test_domain = 0x7f110454;
        public static final int text_content = 0x7f110455;
        public static final int textfileinsert = 0x7f110456;
        public static final int textinsert = 0x7f110457;
        public static final int texttype = 0x7f110458;
        public static final int time = 0x7f110459;
        public static final int times = 0x7f11045a;
        public static final int tips = 0x7f11045b;
        public static final int toaccount = 0x7f11045c;
        public static final int toaccountamount = 0x7f11045d;
        public static final int toaccountnickname = 0x7f11045e;
        public static final int token = 0x7f11045f;
        public static final int tokendetail = 0x7f110460;
        public static final int totalallprice = 0x7f110461;
        public static final int totalpay = 0x7f110462;
        public static final int totalprice = 0x7f110463;
        public static final int tradeaccount = 0x7f110464;
        public static final int tradeamount = 0x7f110465;
        public static final int tradecallback = 0x7f110466;
        public static final int tradecallbacknotset = 0x7f110467;
        public static final int tradecallbackset = 0x7f110468;
        public static final int tradecount = 0x7f110469;
        public static final int tradecreatetime = 0x7f11046a;
        public static final int tradecurrencytype = 0x7f11046b;
        public static final int tradedetail = 0x7f11046c;
        public static final int tradefee = 0x7f11046d;
        public static final int tradehash = 0x7f11046e;
        public static final int tradekey = 0x7f11046f;
        public static final int tradelimit = 0x7f110470;
        public static final int trademessage = 0x7f110471;
        public static final int trademoneyamount = 0x7f110472;
        public static final int tradeno = 0x7f110473;
        public static final int tradenumber = 0x7f110474;
        public static final int tradeprice = 0x7f110475;
        public static final int traderemark = 0x7f110476;
        public static final int tradeset = 0x7f110477;
        public static final int tradestate = 0x7f110478;
        public static final int tradesuccess = 0x7f110479;
        public static final int tradetime = 0x7f11047a;
        public static final int tradeto = 0x7f11047b;
        public static final int tradetype = 0x7f11047c;
        public static final int tradeupdatetime = 0x7f11047d;
        public static final int trading = 0x7f11047e;
        public static final int transactionDescription = 0x7f11047f;
        public static final int transactionquantity = 0x7f110480;
        public static final int transactionrecords = 0x7f110481;
        public static final int transfer = 0x7f110482;
        public static final int transfer2 = 0x7f110483;
        public static final int transferapi = 0x7f110484;
        public static final int transferapiurl = 0x7f110485;
        public static final int transfercount = 0x7f110486;
        public static final int transferoutcount = 0x7f110487;
        public static final int transferpay = 0x7f110488;
        public static final int transferpayinfo = 0x7f110489;
        public static final int transferpayinfomsg1 = 0x7f11048a;
        public static final int transferpayinfomsg2 = 0x7f11048b;
        public static final int transferpayinfomsg3 = 0x7f11048c;
        public static final int transferstep1hint = 0x7f11048d;
        public static final int type = 0x7f11048e;
        public static final int unchangedprice = 0x7f110499;
        public static final int unchangedpricenotchangewithmarket = 0x7f11049a;
        public static final int unitprice = 0x7f11049b;
        public static final int unknown = 0x7f11049c;
        public static final int unpaid = 0x7f11049d;
        public static final int update_text1 = 0x7f11049e;
        public static final int update_text2 = 0x7f11049f;
        public static final int update_text3 = 0x7f1104a0;
        public static final int update_text4 = 0x7f1104a1;
        public static final int update_text5 = 0x7f1104a2;
        public static final int update_text6 = 0x7f1104a3;
        public static final int update_text7 = 0x7f1104a4;
        public static final int update_text8 = 0x7f1104a5;
        public static final int upornot = 0x7f1104a6;
        public static final int upto = 0x7f1104a7;
        public static final int usdt = 0x7f1104a8;
        public static final int usdtbuy = 0x7f1104a9;
        public static final int usdtsell = 0x7f1104aa;
        public static final int useappscan = 0x7f1104ab;
        public static final int usecardtips = 0x7f1104ac;
        public static final int usecardtipscontent = 0x7f1104ad;
        public static final int userneedintroduce = 0x7f1104ae;

        public static final int userneedorderintroduce1 = 0x7f1104af;
        public static final int userneedorderintroduce2 = 0x7f1104b0;
        public static final int userneedorderintroduce3 = 0x7f1104b1;
        public static final int userneedorderquestion1 = 0x7f1104b2;
        public static final int userneedorderquestion2 = 0x7f1104b3;
        public static final int userneedorderquestion3 = 0x7f1104b4;
        public static final int userockycointopay = 0x7f1104b5;
        public static final int usualquestion = 0x7f1104b6;
        public static final int verifycode = 0x7f1104b7;
        public static final int verifycodelogin = 0x7f1104b8;
        public static final int version = 0x7f1104b9;
        public static final int waitbuyerpay = 0x7f1104ba;
        public static final int waitsellertosuregetpaid = 0x7f1104bb;

        public static final int waittoget = 0x7f1104bc;
        public static final int waittopay = 0x7f1104bd;
        public static final int waittosend = 0x7f1104be;
        public static final int withdraw = 0x7f1104bf;
        public static final int withdrawaccount = 0x7f1104c0;
        public static final int withdrawamount = 0x7f1104c1;
        public static final int withdrawcoin = 0x7f1104c2;
        public static final int withdrawfee = 0x7f1104c3;
        public static final int withdrawrealamount = 0x7f1104c4;
        public static final int withdrawtitle = 0x7f1104c5;
        public static final int wrongpicfomat = 0x7f1104c6;
        public static final int xuqiu = 0x7f1104c7;
        public static final int xxmoneyhassavedinortheraccount = 0x7f1104c8;
        public static final int xxmoneyhassavedinyouraccount = 0x7f1104c9;
        public static final int yearate = 0x7f1104ca;
        public static final int yearrateshot = 0x7f1104cb;
        public static final int yesterday = 0x7f1104cc;
        public static final int zerofornow = 0x7f1104cd;

        private string() {
        }
    }

    public static final class style {
        public static final int AVLoadingIndicatorView = 0x7f120000;

        public static final int AVLoadingIndicatorView_Large = 0x7f120001;
        public static final int AVLoadingIndicatorView_Small = 0x7f120002;
        public static final int BottomSheetDialog = 0x7f1200e0;

        public static final int LeftTopPopAnim = 0x7f1200ef;

        public static final int RightTopPopAnim = 0x7f120110;

        public static final int SlidingDialog = 0x7f120136;

        public static final int Theme_Quick = 0x7f1201e3;

        public static final int TransparentDialog = 0x7f120211;

        public static final int anim_menu_bottombar = 0x7f1202c4;

        public static final int animate_dialog = 0x7f1202c5;

        public static final int bestpricegreenCheckBox = 0x7f1202c6;

        public static final int bestpricegreenRadiobutton = 0x7f1202c7;

        public static final int blueRadioButton = 0x7f1202c8;
        public static final int bottomSheetStyleWrapper = 0x7f1202c9;

        public static final int exchangecurrencyorangeRadiobutton = 0x7f1202ca;

        public static final int giftcardredCheckBox = 0x7f1202cb;
        public static final int giftcardredRadiobutton = 0x7f1202cc;

        public static final int marketblueCheckBox = 0x7f1202cd;
        public static final int messagedialogstyle = 0x7f1202ce;

        private style() {
        }
    }

    public static final class styleable {
        public static final int AVLoadingIndicatorView_indicatorColor = 0x00000000;
        public static final int AVLoadingIndicatorView_indicatorName = 0x00000001;
        public static final int AVLoadingIndicatorView_maxHeight = 0x00000002;
        public static final int AVLoadingIndicatorView_maxWidth = 0x00000003;
        public static final int AVLoadingIndicatorView_minHeight = 0x00000004;
        public static final int AVLoadingIndicatorView_minWidth = 0x00000005;
        public static final int DottedLineView_dotcolor = 0x00000000;
        public static final int IjkListPreference_entrySummaries = 0x00000000;
        public static final int SquareTextView_backgroundColor = 0x00000000;
        public static final int SquareTextView_cornerRadius = 0x00000001;
        public static final int StarBarView_space_width = 0x00000000;
        public static final int StarBarView_star_height = 0x00000001;
        public static final int StarBarView_star_hollow = 0x00000002;
        public static final int StarBarView_star_isIndicator = 0x00000003;
        public static final int StarBarView_star_max = 0x00000004;
        public static final int StarBarView_star_orientation = 0x00000005;
        public static final int StarBarView_star_rating = 0x00000006;
        public static final int StarBarView_star_solid = 0x00000007;
        public static final int StarBarView_star_width = 0x00000008;
        public static final int SuitedImageView_resize_base_on = 0x00000000;
        public static final int TasksCompletedView_circleColor = 0x00000000;
        public static final int TasksCompletedView_radius = 0x00000001;
        public static final int TasksCompletedView_ringColor = 0x00000002;
        public static final int TasksCompletedView_strokeWidth = 0x00000003;
        public static final int WarpLinearLayout_grivate = 0x00000000;
        public static final int WarpLinearLayout_horizontal_Space = 0x00000001;
        public static final int WarpLinearLayout_isFull = 0x00000002;
        public static final int WarpLinearLayout_vertical_Space = 0x00000003;
        public static final int[] AVLoadingIndicatorView = new int[]{
                0x7f0401d9, 0x7f0401da, 0x7f040283, 0x7f040287,
                0x7f040291, 0x7f040293
        };
        public static final int[] DottedLineView = new int[]{

                0x7f040129
        };
        public static final int[] IjkListPreference = new int[]{

                0x7f04015a
        };
        public static final int[] SquareTextView = new int[]{

                0x7f040044,
                0x7f0400f8
        };
        public static final int[] StarBarView = new int[]{

                0x7f040338,
                0x7f04038b,
                0x7f04038c,
                0x7f04038d,
                0x7f04038e,
                0x7f04038f,
                0x7f040390,
                0x7f040391,
                0x7f040392
        };
        public static final int[] SuitedImageView = new int[]{

                0x7f0402fd
        };
        public static final int[] TasksCompletedView = new int[]{

                0x7f0400af,
                0x7f0402e9,
                0x7f0402ff,
                0x7f0403a2
        };
        public static final int[] WarpLinearLayout = new int[]{

                0x7f0401af,
                0x7f0401c6,
                0x7f0401dd,
                0x7f040439
        };

        private styleable() {
        }
    }

    public static final class xml {

        public static final int file_paths = 0x7f140000;
        public static final int network_security_config = 0x7f140002;

        private xml() {
        }
    }
}
