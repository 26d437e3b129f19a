package com.ixrenia.bepay;

public final class R {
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
