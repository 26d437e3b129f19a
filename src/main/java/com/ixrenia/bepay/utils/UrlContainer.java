/*
 * Keeps the server endpoint paths in one place, along with a switchable base address that turns
 * them into full request URLs. CDB_DOMAIN is shared static state. setTestApi or setOfficialApi
 * copies one of two candidate bases into it, and getRequestUrl then puts that base in front of a
 * relative path constant. Pick the base before building URLs, because each built string keeps
 * whatever base was active when it was made. Most constants are relative paths grouped by feature,
 * but two are complete absolute URLs that do not use the base.
 */
package com.ixrenia.bepay.utils;

/**
 * Only static members are declared, so callers use the class directly and never need an instance.
 */
public class UrlContainer
{
    /**
     * Active base that getRequestUrl and getReqUrl read on every call. It is public and not final,
     * so any code can reassign it. Switching it changes only URLs built afterwards, not strings
     * already returned.
     */
    public static String CDB_DOMAIN = "";

    /**
     * Candidate base for the official environment. setOfficialApi copies its value at call time,
     * so reassigning this field later has no effect on CDB_DOMAIN until setOfficialApi runs again.
     */
    public static String OFFICIAL_CDB_DOMAIN = " ";
    /**
     * Candidate base for the test environment. setTestApi copies it in the same one-shot way.
     */
    public static String TEST_CDB_DOMAIN = "";

    /**
     * Points every later getRequestUrl call at the test base. Call it before any request URL is
     * assembled, or the earlier value of CDB_DOMAIN stays in use.
     */
    public static void setTestApi()
    {
        CDB_DOMAIN = TEST_CDB_DOMAIN;
    }

    /**
     * Points every later getRequestUrl call at the official base. It mirrors setTestApi, and
     * whichever of the two runs last decides the active base.
     */
    public static void setOfficialApi()
    {
        CDB_DOMAIN = OFFICIAL_CDB_DOMAIN;
    }

    /**
     * Builds a full URL by plain string concatenation, with no separator added. If CDB_DOMAIN is
     * D, getRequestUrl(GET_PAY) returns D followed by /bepay/trade/trade. The path constants begin
     * with a slash, so D must not end with one or the result holds a double slash. A null
     * requestUrl makes String.concat throw NullPointerException.
     */
    public static String getRequestUrl(String requestUrl)
    {
        return CDB_DOMAIN.concat(requestUrl);
    }

    /**
     * Returns the active base with no path attached, for callers that do their own joining.
     */
    public static String getReqUrl()
    {
        return CDB_DOMAIN;
    }
    /*
    登陆发送验证码
     */
    public static final String SEND_LOGINCODE = "/bepay/user/login/sendcode";
    //交易回调
    public static final String GET_TRADECALLBACK = "/bepay/callback/";
    //设置交易回调
    public static final String POST_TRADECALLBACKSAVE = "/bepay/callback/";
    //支付
    public static final String GET_PAY = "/bepay/trade/trade";
    //查询支付状态
    public static final String GET_PAYSTATUS = "/bepay/trade/query";
    /*
    充值提币接口
     */
    //获取充值列表
    public static final String GET_DEPOSITLIST = "/bepay/user/wallet/list/deposit";
    //获取提现列表
    public static final String GET_WITHDRAWLIST = "/bepay/user/wallet/list/withdraw";
    //获取提币列表
    public static final String GET_BALANCELIST = "/bepay/user/wallet/list";
    //获取充值明细
    public static final String GET_BALANCEDETAILLIST = "/bepay/user/wallet/transaction";
    //充值
    public static final String POST_DEPOSIT = "/bepay/user/wallet/deposit";
    //查询本地充值接口
    public static final String POST_DEPOSITCALLBACK = "/bepay/epusdt/call";
    //提币
    public static final String POST_WITHDRAWCOIN = "/bepay/user/wallet/withdrawal";
    //转账
    public static final String POST_TRANSFERV3 = "/bepay/user/wallet/transfer";
    /*
    转账接口
     */
    //转账
    public static final String POST_TRANSFER= "/bepay/user/wallet/transfer";
    //转账前检查
    public static final String POST_GETTRANSFERINFO = "/bepay/user/wallet/transfer/check";
    //设置转账备注
    public static final String POST_GETTRANSFEREMARKSET= "/bepay/user/wallet/transfer/remark";
    //获取转账手续费
    public static final String POST_GETTRANSFERFEE= "/bepay/user/wallet/transfer/fee";
    //获取转账详情
    public static final String GET_TRANSFERDETAIL = "/bepay/user/wallet/transfer/details";
    /*
    二维码接口
     */
    //返回收款码秘钥
    public static final String GET_PAYCODESET = "/bepay/user/code/config";
    //解析扫码内容
    public static final String POST_DECODESCANCODE = "/bepay/user/code/decode";
    //获取支付方式信息
    public static final String GET_MYPAYWAY = "/app/pay/";
    //设置支付方式
    public static final String POST_ADDPAYWAY = "/app/pay/";
    //删除支付方式
    public static final String DELETE_PAYWAY = "/app/pay/";
    //获取系统的支付方式列表--GET/app/pay/ways
    public static final String GET_SYSTEMPAYWAY = "/app/pay/ways";
    //获取系统的支付方式子目录-GET/app/pay/fields
    public static final String GET_SYSTEMPAYWAYDETAIL = "/app/pay/fields/";
    /*
    指定筛选地址
     */
    //添加通讯录
    public static final String POST_ADDADDRESSBOOK = "/bepay/contact/address/add";
    //编辑通讯录
    public static final String POST_EDITADDRESSBOOK = "/bepay/contact/address/edit";
    //获取通讯录
    public static final String GET_GETADDRESSBOOK = "/bepay/contact/address/list";
    //删除某个通讯录
    public static final String POST_DELETEADDRESSBOOK = "/bepay/contact/address/delete";
    //获取最近交易记录
    public static final String GET_GETRECENTRESSBOOK = "/bepay/contact/transfer/list";
    /*
    跨境接口(缴费平台)
     */
    //挂单后给我的订单列表
    public static final String GET_USERNEEDLIST = "/bepay/user/need/all/list";
    //获取订单详情
    public static final String GET_USERNEEDORDERDETAIL = "/bepay/user/need/order/detail";
    //需要我支付的订单
    public static final String GET_NEEDDETAIL = "/bepay/user/need/detail";
    //用户挂单充值或提币列表
    public static final String GET_MYNEEDLIST = "/bepay/user/need/self/list";
    //用户的订单列表
    public static final String GET_ORDERLIST = "/bepay/user/need/order/list";
    //用户挂单
    public static final String POST_PUBLISHNEED = "/bepay/user/need/self/add";
    //取消挂单
    public static final String POST_STOPNEED = "/bepay/user/need/self/stop";
    //催促单子支付
    public static final String GET_PUSHTOPAY = "/bepay/user/need/order/urging";
    //确认支付
    public static final String GET_SURETOPAID = "/bepay/user/need/order/confirm/pay";
    //确认收到款项
    public static final String GET_SURETOGETPAID = "/bepay/user/need/order/confirm/receive";
    //取消订单
    public static final String GET_CANCELORDER = "/bepay/user/need/order/buy/cancel";
    //发起收款提交订单
    public static final String GET_USERNEEDCREATEORDER = "/bepay/user/need/order/submit";
    //取消订单二次确认
    public static final String GET_CANCELCONFIRM = "/bepay/user/need/order/cancel/confirm";
    //卖家信息
    public static final String GET_SELLERACCOUNTINFO = "/bepay/user/need/home";
    //卖家挂单的支付方式
    public static final String GET_BUYCOINPAYWAY = "/bepay/user/need/order/payWay";
    //订单申诉
    public static final String GET_APPEALORDER = "/bepay/user/need/order/appeal";
    /*
    OTC接口
     */
    //获取资金流水
    public static final String GETWALETBALLANCE = "/bepay/user/wallet/";
    //获取用户基本信息
    public static final String GETACCOUNTINFO = "/bepay/user/info/";
    //获取所有支持币种
    public static final String GET_SUPPROTCURRENCY = "/app/base/currency";
    //获取版本信息
    public static final String GET_VERSIONINVO = "/bepay/version/";
    //公告
    public static final String GET_USETIPS = "/bepay/notice/";
    //获取币种列表
    public static final String GET_CURRENCYTYPE = "/app/base/token";
    //获取币种价格
    public static final String GET_CURRENCYPRICE = "/app/base/token/price";
    //转币换算
    public static final String GET_TRANSFORMCURRENCY = "/app/base/token/exchange";
    //唯一识别码
    public static final String GET_TRADEKEY = "/bepay/user/info/key";
    //代理单位链接
    public static final String GET_PROXYINFO = "/bepay/user/agent";
    //获取我的邀请码
    public static final String GET_MYINVITECODE = "/bepay/user/info/referral";
    //申请成为代理单位
    public static final String POST_OPENPROXY = "/bepay/user/agent/open";
    //投资列表
    public static final String GET_INVESTPRODUCTLIST = "/bepay/invest/product/list";
    //投资
    public static final String GET_INVESTBUY = "/bepay/invest/buy";
    //投资记录
    public static final String GET_INVESTRECORD = "/bepay/invest/income";
    //赎回
    public static final String GET_INVESTREDEMPTION = "/bepay/invest/redemption";
    //我的投资
    public static final String GET_MYINVESTLIST = "/bepay/invest/hold";
    //投资详情
    public static final String GET_INVESTDETAIL = "/bepay/invest/hold/detail";
    //自动买入状态
    public static final String GET_AUTOBUYINSTATE = "/bepay/invest/voluntarily";
    //设置自动买入状态
    public static final String POST_CHANGEAUTOBUYINSTATE = "/bepay/invest/voluntarily/change";
    //登录密码修改
    public static final String POSTCHANGELOGINPASS = "/bepay/user/info/change";
    //是否开启二次验证
    public static final String GET_MULTYIDENTIFYSTATE = "/bepay/user/info/mfa";
    //开启二级验证
    public static final String POST_MULTYIDENTIFYSTATEOPEN = "/bepay/user/info/mfa/open";
    //关闭二级验证
    public static final String POST_MULTYIDENTIFYSTATECLOSE = "/bepay/user/info/mfa/close";
    //二级验证码登录
    public static final String POST_MULTYIDENTIFYLOGIN= "/bepay/user/login/mfa";
    //修改显示名称
    public static final String POST_CHANGESHOWNAME = "/bepay/user/info/externalName";
    //消息列表
    public static final String GET_MESSAGELIST = "/app/base/notice/list";
    /*
    礼品卡接口
     */
    //礼品卡列表
    public static final String GET_GIFTCARDORDER = "/app/gift/list";
    //礼品卡筛选条件
    public static final String GET_GIFTCARDFILTER = "/app/gift/filters";
    //礼品卡支付
    public static final String GET_GIFTCARDPAYORDER = "/app/gift/pay";
    //礼品卡详情
    public static final String GET_GIFTCARDDETAIL = "/bepay/gift/detail";

    /**
     * This is an absolute URL, not a relative path. Passing it through getRequestUrl would put
     * CDB_DOMAIN in front of a complete address, so it has to be used as is. It ends with a slash,
     * so a segment the caller appends becomes the next path level.
     */
    public static final String GET_GIFTCARDDETAILV2 = "https://giftcards-api.coingate.com/api/v2/gift-cards/brand_group_v2/";
    //购买礼品卡
    public static final String POST_ADDGIFTCARD = "/bepay/gift/send";
    //领取礼品卡
    public static final String POST_GETGIFTCARD = "/bepay/gift/receive";
    //获取我购买的礼品卡
    public static final String POST_GETMYSENDGIFTCARD = "/bepay/gift/list/send";
    //获取我收到的礼品卡
    public static final String POST_GETMYRECEIVEGIFTCARD = "/bepay/gift/list/receive";
    //退回礼品卡
    public static final String POST_REFUNDGIFTCARD = "/bepay/gift/refund";
    //查询礼品卡状态
    public static final String POST_CHECKGIFTCARD = "/bepay/gift/receive/check";

    /**
     * Also absolute, like GET_GIFTCARDDETAILV2, so it is used without the CDB_DOMAIN prefix.
     */
    public static final String POST_GETGIFTCARDS = "https://giftcards-api.coingate.com/api/v2/gift-cards";
    //礼品卡ID获取礼品卡价格
    public static final String GET_GIFTCARDPRICE = "/app/gift/price/";
    //礼品卡创建订单
    public static final String POST_GIFTCARDCREATEORDER = "/app/gift/create";

    /*
    兑换接口
     */
    //法币兑换
    public static final String GET_CURRENCYEXCHANGELIST = "/app/exchange/list";
    /**
     * The exchange paths from here to POST_ADDCURRENCYEXCHANGE all sit under /app/exchange.
     * GET_CURRENCYEXCHANGELIST, above this line, extends that root with /list, and this constant
     * is the bare root itself.
     */
    public static final String POST_DOCURRENCYEXCHANGE = "/app/exchange";
    /**
     * Lists exchange orders. It adds an orders segment to the same root.
     */
    public static final String POST_GETEXCHANGEORDER = "/app/exchange/orders";
    /**
     * Stops an exchange. It shares the /app/exchange root with the neighbouring constants.
     */
    public static final String POST_STOPCURRENCYEXCHANGE = "/app/exchange/stop";
    /**
     * Exchange market path under the same root.
     */
    public static final String GET_CURRENCYEXCHANGEMARKET = "/app/exchange/market";
    /**
     * Exchange details path under the same root.
     */
    public static final String GET_CURRENCYEXCHANGEDETAIL = "/app/exchange/details";
    /**
     * Adds an exchange entry. It is the last of the /app/exchange group.
     */
    public static final String POST_ADDCURRENCYEXCHANGE = "/app/exchange/add";

   /*
   聊天接口
     */
    public static final String POST_GETCHATRECORD = "/bepay/chat/list";
    /**
     * Sits among the chat paths but lives under /bepay/common rather than /bepay/chat, so it is
     * not limited to the chat root.
     */
    public static final String POST_UPLOADFILE = "/bepay/common/upload";
    /**
     * Conversation list path, under the chat session root.
     */
    public static final String GET_CONVERSATIONLIST = "/bepay/chat/session/list";
    /**
     * Order information for a conversation, under /bepay/chat.
     */
    public static final String GET_CONVERSATIONORDERINFO = "/bepay/chat/order";
    /**
     * A single conversation session. GET_CONVERSATIONLIST and GET_GETCHATSESSIONID extend this
     * same path with /list and /self.
     */
    public static final String GET_CONVERSATIONINFO = "/bepay/chat/session";
    /**
     * Sends a chat message.
     */
    public static final String POST_SENDMSG = "/bepay/chat/send";
    /**
     * Own chat session id path, a child of the session path.
     */
    public static final String GET_GETCHATSESSIONID = "/bepay/chat/session/self";
    /**
     * Default message path. The set and delete constants below extend it with one more segment
     * each.
     */
    public static final String GET_DEFAULTMESSAGE = "/bepay/chat/default";
    /**
     * Sets a default message, one level below GET_DEFAULTMESSAGE.
     */
    public static final String GET_SETDEFAULTMESSAGE = "/bepay/chat/default/set";
    /**
     * Deletes a default message, one level below GET_DEFAULTMESSAGE.
     */
    public static final String GET_DELETEDEFAULTMESSAGE = "/bepay/chat/default/delete";
    /**
     * Unread count path, under /bepay/chat.
     */
    public static final String GET_UNREADMESSAGENUMBER = "/bepay/chat/unread";
    /**
     * Marks all chat messages read.
     */
    public static final String GET_ALLREAD = "/bepay/chat/readAll";
    /**
     * Grouped with the chat paths but routed under /bepay/user/wallet, next to the other wallet
     * endpoints.
     */
    public static final String GET_SUREPAY = "/bepay/user/wallet/pay";
    /**
     * Fetches records by id in the newer direction. It differs from GET_OLDCHATRECORD only in its
     * last segment.
     */
    public static final String GET_NEWCHATRECORD = "/bepay/chat/list/byid/new";
    /**
     * Counterpart of GET_NEWCHATRECORD for the older direction.
     */
    public static final String GET_OLDCHATRECORD = "/bepay/chat/list/byid/old";

    /*
    登陆注册后续接口
     */
    //人脸验证相关接口
    // POST创建人脸验证ID
    public static final String GET_ALIFACEGETVERIFYID = "/app/verify/create";
    //POST设置人脸验证结果
    public static final String POST_SETALIFACEVERIFY = "/app/verify/set";
    //获取人脸验证状态
    public static final String GET_ALIFACEGETVERIFYSTATE = "/app/verify/";

    /*
    自动售卡api
     */
    //查询回收商品列表
    public static final String GET_AUTOSENDCARDLIST = "/bepay/autocard/market/list";
    //创建代付卡密商品订单
    public static final String POST_CREATEASCORDER = "/bepay/autocard/market/create";
    //查询代付卡密的商品信息
    public static final String GET_ASCGOODDETAIL = "/bepay/autocard/details";
    //立即购买
    public static final String POST_PAYBUYASCGOODS = "/bepay/autocard/market/pay";
    //卡密回售列表
    public static final String GET_ASCORDERLIST = "/bepay/autocard/market/order/list";
    //卖家取消卡商订单接口
    public static final String POST_ASCORDERCANCEL = "/bepay/autocard/market/cancel";
    //确认收到卡密货物
    public static final String POST_ASCORDERSURETOGETGOODS = "/bepay/autocard/market/complete";
    //确认发出卡密货物
    public static final String POST_ASCORDERSURETOSENDGOODS = "/bepay/autocard/market/confirm";
    //卡密回售订单详情接口
    public static final String GET_ASCORDERDETAIL = "/bepay/autocard/market/order/details";
    //订单申诉
    public static final String GET_ASCORDERAPPEAL = "/bepay/autocard/market/appeal";
    //自动发货代付商品记录
    public static final String GET_AUTOSENDGOODSLIST = "/app/gift/channel/product";
    //查询自动发货商品信息
    public static final String GET_AUTOSENDGOODDETAIL = "/app/gift/channel/product/detail";
    //代付自动发货商品
    public static final String GET_AUTOSENDGOODCREATEORDER = "/app/gift/channel/create";
    //添加商品
    public static final String POST_ADDASCGOODS = "/bepay/autocard/create";
    //编辑商品
    public static final String POST_EDITASCGOOD = "/bepay/autocard/update";
    //商品列表
    public static final String GET_GOODSMANAGELIST = "/bepay/autocard/list";
    //手动改变商品上下架状态
    public static final String POST_CHANGEASCGOODUPDOWNSTATE = "/bepay/autocard/changeSell";
    //停止出售商品
    public static final String POST_CHANGEASCGOODELLSTATE = "/bepay/autocard/stop";
    //查询卡密管理
    public static final String GET_CARDKEYLIST = "/bepay/autocard/data/list";
    //批量导入卡密信息
    public static final String POST_INSERTCARDKEYTEXT = "/bepay/autocard/data/importData";
    //文件导入卡密信息
    public static final String POST_INSERTCARDKEYFILE = "/bepay/autocard/data/importTxt/";
    //删除卡密
    public static final String POST_DELETECARDKEY = "/bepay/autocard/data/delete";

    /*
    geecard接口
     */
    //申请充值接口
    public static final String GET_APPLYCARDPAY = "/bepay/geecard/apply";
    //可用充值的卡列表
    public static final String GET_CANAPPLYCARDLIST = "/bepay/geecards/list";
    //可用充值的卡列表V2
    public static final String GET_CANAPPLYCARDLISTV2 = "/bepay/card/v2/bins";


    //查询卡片账期内账单
    public static final String GET_MYCARDBILL = "/bepay/geecard/trade";
    //领取卷码
    public static final String GET_CODEGETGEECARD = "/bepay/geecard/receive";
    //查询卡片余额
    public static final String GET_GETGEECARDBALANCE = "/bepay/geecard/balance";
    //查询mygeecard卡号列表
    public static final String GET_MYCARDLIST = "/bepay/geecard/list";
    //获取USDT汇率
    public static final String GET_GETUSDTOUSDTRATE = "/bepay/geecard/rate";
    //查看充值记录
    public static final String GET_GETGEECARDRECHARGERECORD = "/bepay/geecard/list/recharge";
    //卡片充值
    public static final String POST_GEECARDRECHARGE = "/bepay/geecard/recharge";
    /*
    卡片接口V3
     */
    //查询卡片余额V3
    public static final String GET_CARDBALANCEV2 = "/bepay/card/v2/balance";
    //申请充值接口V3
    public static final String POST_APPLYCARDV3 = "/bepay/card/v2/apply";
    //查询卡片账期内账单V3
    public static final String GET_MYCARDBILLV2 = "/bepay/card/v2/trade";
    //查询卡片详情V3
    public static final String GET_CARDDETAILV2 = "/bepay/card/v2/details";
    //删除卡号V3
    public static final String POST_CARDLOGOFF = "/bepay/card/v2/logOff";
    //充值卡V3
    public static final String POST_CARDRECHARGEV2 = "/bepay/card/v2/recharge";
    //发送短信验证码V3
    public static final String POST_CARDVERIFYCODE = "/bepay/card/v2/code";
    //查询卡片信息V3
    public static final String GET_CARDINFO = "/bepay/card/v2/";
    /*
    卡片接口V2
     */
    //申请充值接口V2
    public static final String POST_APPLYCARDV2 = "/bepay/card/apply";
    //查询卡片余额V2
    public static final String GET_CARDBALANCE = "/bepay/card/balance";
    //查询卡片账期内账单V2
    public static final String GET_CARDBILL = "/bepay/card/trade";
    //查询卡片详情V2
    public static final String GET_CARDDETAIL = "/bepay/card/details";
    //充值卡V2
    public static final String POST_CARDRECHARGE = "/bepay/card/recharge";

    //查询卡片冻结信息
    public static final String GET_CARDFREEZEINFO = "/bepay/freeze/info";
    /*
    支付密码接口
     */
    public static final String POSTGETPAYCODE = "/bepay/user/code";
    /**
     * Pay password paths from here through POSTPAYPASSSETINFO share the /bepay/user/paypass root.
     * This one sets the pay password.
     */
    public static final String POSTSETPAYPASS = "/bepay/user/paypass/set";
    /**
     * Resets the pay password. POSTPAYPASSSENDCODE extends this path with /code.
     */
    public static final String POSTRESETPAYPASS = "/bepay/user/paypass/reset";
    /**
     * Changes the pay password.
     */
    public static final String POSTCHANGEPAYPASS = "/bepay/user/paypass/change";
    /**
     * Sends a verification code for the reset flow. It is a child of the POSTRESETPAYPASS path.
     */
    public static final String POSTPAYPASSSENDCODE = "/bepay/user/paypass/reset/code";
    /**
     * Gets pay password settings, under the same paypass root.
     */
    public static final String POSTPAYPASSSETINFO = "/bepay/user/paypass/get";
    //验证支付密码
    public static final String GET_IDENTIFYPAYPASS = "/bepay/user/paypass/check";
    //协议内容网址
    public static final String AGREEMENT_URL = "/cdbfwxy.html";
    /**
     * A page path, not an API route. It is still relative, so getRequestUrl prefixes it with the
     * active base just like the API paths.
     */
    public static final String URL_SUBSIDYINTRODUCE = "/productSubsidy.html";
    /**
     * Another relative page path, like AGREEMENT_URL.
     */
    public static final String URL_YSXY = "/cdbysxy.html";
    /**
     * Transfer list path, placed apart from the other transfer constants but sharing their
     * /bepay/user/wallet/transfer root.
     */
    public static final String GET_TRANSFERLIST = "/bepay/user/wallet/transfer/list";
    /*
    登陆注册接口
     */
    //登陆接口
    public static final String LOGIN_URL = "/bepay/user/login/pass";
    /**
     * Code-based login. It shares the /bepay/user/login root with LOGIN_URL and differs only in
     * the final segment.
     */
    public static final String LOGIN_CODEURL = "/bepay/user/login/code";
    //登陆验证接口
    public static final String REGISTER_URL = "/bepay/user/register/verifycode";
    // 发送验证码接口
    public static final String SEND_CODE = "/bepay/user/register/sendcode";
    //邮箱注册
    public static final String SEND_CODEEMAIL = "/mermber/register/email/send";
    //忘记密码
    public static final String CHECKCODE_FORGETPASS = "/mermber/login/reset/checkSms";
    /**
     * Uses the /mermber root instead of /bepay, like the two constants above it. Changing the
     * /bepay paths has no effect on this group.
     */
    public static final String SEND_CODE_FORGETPASS = "/mermber/login/reset/sendCode";
    /**
     * Password reset under /bepay/user/register, not under the /mermber root used by the
     * forgot-password steps just above.
     */
    public static final String RESETPASS = "/bepay/user/register/reset";
    /**
     * Image code path at the top level under /code, outside both the /bepay and /app roots.
     */
    public static final String GETIMAGECODE = "/code/getImgCode";

}
