/*
 * Builds the request addresses for a remote booking service as plain strings: each static method
 * joins a fixed base address and endpoint with query parameters, in the same order as its
 * arguments. The methods keep no shared state and open no connection, so callers can use any of
 * them in any order. Free text such as reviews, search words, names, addresses and titles goes
 * through enc before it is appended. Ids, times, prices and codes are concatenated exactly as
 * given. getCreditInfo is the one method that returns a parameter fragment, which
 * getHotelEnsureBook splices into its own query.
 */
package com.torvolix.util;

/**
 * url创建类
 */
public final class urlBuilder {

    // 用户输入的文字放进地址前要转码（空格、&、# 等）；null 照旧拼成 "null"
    private static String enc(String s) {
        try {
            // URLEncoder uses form encoding, which turns spaces into "+", so the replace turns
            // them into "%20". For example, "a b&c" encodes to "a+b%26c" and then becomes
            // "a%20b%26c". A literal "+" in the input has already become "%2B", so the replace
            // never touches it. A null input returns null, and string concatenation then prints it
            // as "null", the same as any unencoded argument.
            return s == null ? null : java.net.URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run. If it did, the raw input would be appended unencoded.
            return s;
        }
    }
    
    //1、景点列表
    public static final String tourListAppNew(String cityId, String page,String item) {
        // All three values are appended as given, so they must already be valid in a query. For
        // example, cityId "5", page "1" and item "10" give
        // "...tourListAppNew?cityId=5&page=1&item=10".
        return "http://www.tourbooking.example/ws/client/oneDay.svc/tourListAppNew?cityId=" + cityId + "&page=" + page + "&item=" + item;
    }
    public static final String addDayTourShareNum(String dayTourId) {
        return "http://www.tourbooking.example/ws/client/oneDay.svc/addDayTourShareNum?dayTourId=" + dayTourId;
    }
    public static final String addDayTourReview (String userid,String review,String daytourid) {
        // Only the review text is encoded; the two ids go in raw. For example, a review of "nice
        // trip!" is sent as "nice%20trip%21", because URLEncoder also escapes "!".
        return "http://www.tourbooking.example/ws/client/oneDay.svc/addDayTourReview?userid=" + userid+ "&review=" + enc(review) + "&daytourid=" + daytourid;
    }
    public static final String addStore (String uId,String proTypeId,String proId) {
        // Produces exactly the same address as getAddStore for the same three arguments.
        return "http://www.tourbooking.example/ws/u.svc/addStore?uId=" + uId+ "&proTypeId=" + proTypeId + "&proId=" + proId;
    }
    public static final String addDTRevGreat (String reviewId) {
        return "http://www.tourbooking.example/ws/client/oneDay.svc/addDTRevGreat?reviewId=" + reviewId;
    }
    public static final String addDayTourReply (String userid,String ReviewId,String Reply) {
        // The keys ReviewId and Reply keep their capital letters in the query. Only Reply is
        // passed through enc.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/addDayTourReply?userid=" + userid+ "&ReviewId=" + ReviewId + "&Reply=" + enc(Reply);
    }
    public static final String selDayTourReview (String daytourid) {
        return "http://www.tourbooking.example/ws/client/oneDay.svc/selDayTourReview?daytourid=" + daytourid;
    }

    public static final String tourSearchAppNew (String cityId, String tourType, String Search, String sceneryType, String travelType, String page,String item, String priceSort, String priceInterval) {
        // Search is the only encoded value. The key order here is sceneryType then travelType,
        // which matches the argument order. getTourSearch uses a different order and does not
        // encode its search text.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/tourSearchAppNew?cityId=" + cityId + "&tourType=" + tourType + "&Search=" + enc(Search) + "&sceneryType=" + sceneryType + "&travelType=" + travelType + "&page=" + page + "&item=" + item + "&priceSort=" + priceSort + "&priceInterval=" + priceInterval;
    }
//    2、景点详情
    public static final String tourDetailAppNew(String traListId) {
        return "http://www.tourbooking.example/ws/client/oneDay.svc/tourDetailAppNew?traListId="+traListId ;
    }

    public static final String oneDayBookAppNew (String traListId, String goTime, String manNames, String childNanmes, String manPrice, String childPrice, String names, String telc, String tels, String orderTotal, String account, String type, String outAddres, String outTimes, String certificateStr, String numberStr, String sexStr, String address, String nameC, String telC1, String lookUpName, String invoiceTypeId, String invoiceOwner) {
        // Every argument is a String, so swapping two arguments still compiles but sends each
        // value under the wrong key. The argument order has to match the key order exactly.
        // Traveller names, contact name, addresses, lookUpName and invoiceOwner are encoded.
        // Prices, phone numbers, ids and the certificate, number and sex strings are appended as
        // given. The key childNanmes is written exactly as it appears in the string.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/oneDayBookAppNew?traListId=" + traListId + "&goTime=" + goTime + "&manNames=" + enc(manNames) + "&childNanmes=" + enc(childNanmes) + "&manPrice=" + manPrice + "&childPrice=" + childPrice + "&names=" + enc(names) + "&telc=" + telc + "&tels=" + tels + "&orderTotal=" + orderTotal + "&account=" + account + "&type=" + type + "&outAddres=" + enc(outAddres) + "&outTimes=" + outTimes + "&certificateStr=" + certificateStr + "&numberStr=" + numberStr + "&sexStr=" + sexStr + "&address=" + enc(address) + "&nameC=" + enc(nameC) + "&telC1=" + telC1 + "&lookUpName=" + enc(lookUpName) + "&invoiceTypeId=" + invoiceTypeId + "&invoiceOwner=" + enc(invoiceOwner);
    }

    //所有增消息的状态（订单和游记）
    public  static final String noteStatuByuid (String userid,String passUid ) {
        // Both user ids are appended unencoded under the keys userid and passUid.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/noteStatuByuid?userid="+userid+"&passUid="+passUid;
    }


    //4、登录的接口手机号登录/
    public static final String getLoginPhoURL(String tel ,String pwd) {
        // Neither tel nor pwd goes through enc, so both appear in the query exactly as passed.
        return "http://www.tourbooking.example/ws/u.svc/loginByTel?tel="+tel+"&pwd="+pwd;
    }
    //5、登录的接口2:邮箱登录/
    public  static final String getLoginEmailURL(String email ,String pwd) {
        // Takes the same form as getLoginPhoURL, but the first value is sent under the key email
        // on the loginByEmail endpoint.
        return "http://www.tourbooking.example/ws/u.svc/loginByEmail?email="+email+"&pwd="+pwd;
    }
    //6、登录的接口3:注销/
    public static final String getLogOffURL(String account) {
        return "http://www.tourbooking.example/ws/u.svc/logOff?account="+account;
    }
    //注册的接口1:注册发送短信账号密码/
    public static final String getRegisterPhoURL(String tel) {
        // Takes only the phone number and sends it under the key tel.
        return "http://www.tourbooking.example/ws/u.svc/sendPwdByAppTel?tel="+tel;
    }

    //7、注册的接口2:注册发送邮箱的密码/
    public  static final String getRegisterEmailURL(String email) {
        return "http://www.tourbooking.example/ws/u.svc/sendPwdByAppEmail?email="+email;
    }
    //8、景点列表
    public  static final String getTourListURL(String cityId,String page,String item) {
        return "http://www.tourbooking.example/ws/client/oneDay.svc/tourList?cityId=" + cityId + "&page=" + page + "&item=" + item;
    }

    //9、图片集
    public  static final String getTourGalleryURL() {
        // Takes no arguments, so every call returns the same constant address.
        return "http://www.tourbooking.example/ws/u.svc/getOneDayImgUrl";
    }

    //10、账号的注册/
    public  static final String getActivatePhoURL(String account ,String pwd) {
        // Account and pwd are appended unencoded, in that order.
        return "http://www.tourbooking.example/ws/u.svc/regApp?account="+account+"&pwd="+pwd;
    }

    //11、修改手机还是邮箱的接口地址/
    public static final String getUpdateAccURL(String oldAccount,String newAccount,String oldPwd) {
        // The oldPwd argument is sent under the key pwd, not oldPwd.
        return "http://www.tourbooking.example/ws/u.svc/upAccount?oldAccount="+oldAccount+"&newAccount="+newAccount+"&pwd="+oldPwd;
    }

    //12、修改密码的接口/
    public  static final String getUpdatePwdURL(String Account ,String oldPwd , String newPwd) {
        // The arguments map to shortened keys: Account to account, oldPwd to oPwd and newPwd to
        // nPwd.
        return "http://www.tourbooking.example/ws/u.svc/upPwds?account="+Account+"&oPwd="+oldPwd+"&nPwd="+newPwd;
    }

    //13、根据手机号找回密码的接口，发送短信验证码/
    public static final String getFindVerify(String Account) {
        // The Account argument is sent under the key tel. getEmailVerify sends the same kind of
        // argument under the key email instead.
        return "http://www.tourbooking.example/ws/u.svc/sendCodeByTel?tel="+Account;
    }

    //14、验证码是否正确
    public static final String getCheck(String Account,String validCode) {
        // Sends the account and the code it is checked against. Neither value is encoded.
        return "http://www.tourbooking.example/ws/u.svc/checkCode?account="+Account+"&validCode="+validCode;
    }

    //15、忘记密码
    public  static final String getForget(String Account,String pwd) {
        // Sends the account and the new password to the reSetPwd endpoint, both appended as given.
        return "http://www.tourbooking.example/ws/u.svc/reSetPwd?account="+Account+"&pwd="+pwd;
    }

    //16、通过邮箱找回密码
    public  static final String getEmailVerify(String Account) {
        return "http://www.tourbooking.example/ws/u.svc/sendCodeByEmail?email="+Account;
    }

    //17、酒店详情
    public static final String getDetailList(String hotelId,String hotelStartTime,String hotelLeaveTime) {
        // Uses the hotelInformation endpoint on u.svc. getHotelInfor uses the same hotelStartTime
        // and hotelLeaveTime keys but calls hotelInfor on hotelTwo.svc.
        return "http://www.tourbooking.example/ws/u.svc/hotelInformation?hotelId=" + hotelId + "&hotelStartTime=" + hotelStartTime + "&hotelLeaveTime=" + hotelLeaveTime;
    }

    //18、 酒店搜索
    public static final String getHotelSearch(String keyWords,String goCityId,String timeEnter , String timeLeave, String pageSize,String pageIndex,
                                              String priceInterval,String starLevel,String facilities,String sort) {
        // Only keyWords is encoded. The paging keys come as pageSize then pageIndex, which follows
        // the argument order.
        return "http://www.tourbooking.example/ws/app/hotelTwo.svc/hotelList?keyWords="+enc(keyWords)+"&goCityId="+goCityId + "&timeEnter=" +timeEnter
                +"&timeLeave="+timeLeave+"&pageSize="+pageSize+"&pageIndex="+pageIndex
                + "&priceInterval=" +priceInterval+ "&starLevel=" +starLevel+"&facilities="+facilities+"&sort="+sort;
    }
//19、城市酒店搜索
    public static final String getPlaceSearchHotel(String keyWords,String pageIndex,String pageSize,String goCityId,String longitude,String latitude , String inTime, String outTime, String price,String star,String dist,String facilities,String sort) {
        // keyWords is appended as given here, unlike in getHotelSearch. The query puts pageIndex
        // before pageSize, matching this method's own argument order.
        return "http://www.tourbooking.example/ws/app/hotelTwo.svc/placeSearchHotel?keyWords="+keyWords+"&pageIndex="+pageIndex
                +"&pageSize="+pageSize+"&goCityId="+goCityId
                +"&longitude="+longitude+"&latitude="+latitude+"&inTime="+inTime+"&outTime="+outTime
                + "&price=" +price+ "&star=" +star
                +"&dist="+dist+"&facilities="+facilities+"&sort="+sort;
    }

        //20、订单详情
    public static final String getOrderDetail(String orderId) {
        // Uses the hotelBookInfor endpoint on hotelTwo.svc, keyed by orderId.
        return "http://www.tourbooking.example/ws/app/hotelTwo.svc/hotelBookInfor?orderId=" + orderId;
    }

        //21、图片轮播
    public static final String getTourInforImage(String cityId) {
        // Takes only cityId, appended unencoded.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/tourInforImage?cityId=" + cityId;
    }

        //22、城市大全
    public static final String getCityRaidersList(String cityId,String page,String item) {
        // Uses the same cityId, page and item paging keys as tourListAppNew.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/cityRaidersList?cityId=" + cityId + "&page=" + page + "&item=" + item;
    }

    //23、  跟团游订单详情
    public static final String getTourOrder(String orderId) {
        // The endpoint is named orderDetail on the one-day service, which keeps it apart from the
        // hotel getOrderDetail.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/orderDetail?orderId=" + orderId;
    }

        //24、城市详情
    public static final String getStrategyDetail(String cityId) {
        return "http://www.tourbooking.example/ws/client/oneDay.svc/cityRaidersDetail?cityId=" + cityId;
    }
    //25、 附近列表
    public static final String getNearList(String cityId,String page,String item,String longitude,String latitude) {
        // Longitude and latitude are strings, so their text form goes into the query unchanged.
        // For example, "121.47" is sent as "longitude=121.47".
        return "http://www.tourbooking.example/ws/client/oneDay.svc/nearList?cityId=" + cityId + "&page=" + page +"&item=" + item+ "&longitude=" + longitude + "&latitude=" + latitude ;
    }

    //26、首页
    public static final String getHomeTop(String cityCode) {
        // Sends only cityCode. homeTop calls the same endpoint and adds a v parameter.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/homeTop?cityCode="+cityCode;
    }
        //27、我的跟团车信息
    public static final String getOrderList(String userId,String struts) {
        // The struts value is appended as given. getHotelOlist uses the same two keys on the hotel
        // service.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/orderList?userId=" + userId + "&struts=" + struts;
    }

    //28、用户积分接口
    public static final String getIntegral(String userId) {
        return "http://www.tourbooking.example/ws/u.svc/getIntegral?userId="+userId;
    }

    //29、用户酒店订单列表
    public static final String getHotelOlist(String userId,String struts) {
        // Takes the same userId and struts keys as getOrderList, but targets hotelTwo.svc.
        return "http://www.tourbooking.example/ws/app/hotelTwo.svc/orderList?userId=" + userId + "&struts=" + struts;
    }

    //30、酒店详情
    public static final String getHotelInfor(String hotelId, String startTime, String leaveTime) {
        // startTime and leaveTime are sent under the keys hotelStartTime and hotelLeaveTime.
        return "http://www.tourbooking.example/ws/app/hotelTwo.svc/hotelInfor?hotelId=" + hotelId + "&hotelStartTime=" + startTime + "&hotelLeaveTime=" + leaveTime;
    }

    //31、酒店描述
    public static final String getHotelDescs(String hotelId, String inTime, String outTime) {
        // Uses inTime and outTime as keys, in contrast to the hotelStartTime and hotelLeaveTime
        // keys of getHotelInfor.
        return "http://www.tourbooking.example/ws/app/hotelTwo.svc/hotelDescs?hotelId=" + hotelId + "&inTime=" + inTime + "&outTime=" + outTime;
    }

    //32、今日房间状态
    public static final String getHotelOneDay(String hotelId) {
        // Takes only hotelId; no date is sent.
        return "http://www.tourbooking.example/ws/app/hotelTwo.svc/hotelOneDay?hotelId=" + hotelId;
    }

    //33、取消房间订单
    public static final String getHotelCancel(String orderId) {
        // Cancels by orderId on the hotel service. getTourCancel calls the cancelOrder endpoint of
        // the one-day service instead.
        return "http://www.tourbooking.example/ws/app/hotelTwo.svc/cancelOrder?orderId=" + orderId;
    }

    //34、酒店图片
    public static final String getHotelDetailImg(String hotelId,String inTime,String outTime) {
        // Takes the same three keys as getHotelDescs and points them at the hotelDetailImg
        // endpoint.
        return "http://www.tourbooking.example/ws/app/hotelTwo.svc/hotelDetailImg?hotelId=" + hotelId + "&inTime=" + inTime + "&outTime=" + outTime;
    }

    //35、信用卡担保信息参数
    public static final String getCreditInfo(String bank,String bankNum,String period,String safeNo,String name,String cardType,String idCart) {
        // Returns only a query fragment that starts with "&" and has no base address. It is meant
        // to be passed as creditInfo to getHotelEnsureBook. None of the seven values are encoded.
        // For example, bank "B" and bankNum "1" start the fragment as "&bank=B&bankNum=1".
        return "&bank=" + bank + "&bankNum=" + bankNum + "&period=" + period + "&safeNo=" + safeNo + "&name=" + name + "&cardType=" + cardType + "&idCart=" + idCart;
    }

    public static final String getHotelEnsureBook(String hotelId,String account,String roomId,String rpId , String numOfRoom, String inTime,String outTime,
                                                  String creditInfo,String numOfPeople,String names,String tels,String price,String customType,String payType,String lateTime,String hn) {
        // creditInfo is placed right after the outTime value, with no separator added. It
        // therefore has to begin with "&", as getCreditInfo output does, or be empty. A null value
        // would glue the literal "null" onto the outTime value. The query always ends with a fixed
        // tag=1.
        return "http://www.tourbooking.example/ws/app/hotelTwo.svc/hotelEnsureBook?hotelId="+hotelId+"&account="+account
                +"&roomId="+roomId+"&rpId="+rpId+"&numOfRoom="+numOfRoom
                +"&inTime="+inTime+"&outTime="+outTime + creditInfo+"&numOfPeople="+numOfPeople+"&names="+names
                +"&tels="+tels+"&price="+price+"&customType="+customType+"&payType="+payType+"&lateTime="+lateTime+"&hn="+hn+"&tag=1";
    }


    //36、 只预定房间
    public static final String getHotelBook(String hotelId, String account, String roomId, String keepTime, String rpId, String numOfRoom, String inTime, String outTime, String numOfPerson, String names, String tels, String price, String customType, String payType, String lateTime, String hn) {
        // Builds the same booking as getHotelEnsureBook, but without the credit fragment and with
        // an extra keepTime. The people count is sent under numOfPerson rather than numOfPeople.
        // The query also ends with tag=1.
        return "http://www.tourbooking.example/ws/app/hotelTwo.svc/hotelBook?hotelId=" + hotelId + "&account=" + account + "&roomId=" + roomId + "&keepTime=" + keepTime + "&rpId=" + rpId + "&numOfRoom=" + numOfRoom + "&inTime=" + inTime + "&outTime=" + outTime + "&numOfPerson=" + numOfPerson + "&names=" + names + "&tels=" + tels + "&price=" + price + "&customType=" + customType + "&payType=" + payType + "&lateTime=" + lateTime + "&hn=" + hn + "&tag=1";
    }

    //37、 跟团游搜索
    public static final String getTourSearch(String cityId, String tourType, String search, String travelType, String sceneryType, String page, String item) {
        // Unlike tourSearchAppNew, the search text is not encoded here. The key order is
        // travelType then sceneryType.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/tourSearch?cityId=" + cityId + "&tourType=" + tourType + "&search=" + search + "&travelType=" + travelType + "&sceneryType=" + sceneryType + "&page=" + page + "&item=" + item;
    }

    //37、 订购一日游
    public static final String getTourBook(String traListId, String goTime, String manNum, String childNum, String names, String tels, String orderTotal, String account) {
        // Uses the same oneDayBook endpoint as tourBook, but sends counts only. It has no
        // manPrice, childPrice or type.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/oneDayBook?traListId=" + traListId + "&goTime=" + goTime + "&manNum=" + manNum + "&childNum=" + childNum + "&names=" + names + "&tels=" + tels + "&orderTotal=" + orderTotal + "&account=" + account;
    }

    //38、跟团游取消订单的接口
    public static final String getTourCancel(String orderId) {
        // Sends orderId to the cancelOrder endpoint of the one-day service.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/cancelOrder?orderId=" + orderId;
    }

    //39、用户积分接口
    public static final String getMyIntegral(String userId) {
        // Calls the myIntegral endpoint, while getIntegral calls getIntegral. Both use the key
        // userId.
        return "http://www.tourbooking.example/ws/u.svc/myIntegral?userId=" + userId;
    }

    //40、我的收藏
    public static final String getMyStore(String uId) {
        // Returns the same address as getStore for the same uId.
        return "http://www.tourbooking.example/ws/u.svc/getStore?uId=" + uId;
    }

    //41、添加收藏
    public static final String getAddStore(String uId, String proTypeId, String proId) {
        // Builds the same address as addStore.
        return "http://www.tourbooking.example/ws/u.svc/addStore?uId=" + uId + "&proTypeId=" + proTypeId + "&proId=" + proId;
    }

    //42、Webview加载数据
    public static final String getWebview(String traListId, String tag) {
        // Appends traListId and tag unencoded to the htmlCont endpoint.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/htmlCont?traListId=" + traListId + "&tag=" + tag;
    }

    //43、保险信息
    public static final String getInsureUrl(String insureId) {
        // Only insureId changes between calls. Everything before it and the trailing fixed
        // parameters are constant text.
        return "http://wap.zhongmin.cn/AutoRedirect_1.aspx?url=http://wap.zhongmin.cn/WAP/GoodsDetail.aspx?pId=" + insureId + "&bId=11&source=16670";
    }

    //44、跟团游支付回调
    public static final String isPayOkT(String orderNo,String tradeNo,String fee, String t) {
        // Takes the same four keys as isPayOkH, but on the one-day service and with a fixed
        // type=1.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/isPayOk?orderNo="+orderNo+"&tradeNo="+tradeNo+"&fee="+fee+"&t="+t+"&type=1";
    }
    //45、跟团游退款接口
    public static final String refundT(String orderNo) {
        // Takes only orderNo. refundH sends the same key to the hotel service.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/refund?orderNo="+orderNo;
    }

    //46、 订购一日游
    public static final String tourBook(String traListId, String goTime, String manNum, String childNum,String manPrice, String childPrice,String names, String tels, String orderTotal, String account,String type) {
        // Extends getTourBook with manPrice, childPrice and type, on the same oneDayBook endpoint.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/oneDayBook?traListId=" + traListId + "&goTime=" + goTime + "&manNum=" + manNum + "&childNum=" + childNum + "&manPrice=" + manPrice+ "&childPrice=" + childPrice+ "&names=" + names + "&tels=" + tels + "&orderTotal=" + orderTotal + "&account=" + account+ "&type=" + type;
    }

    //47、酒店支付回调
    public static final String isPayOkH(String orderNo,String tradeNo,String fee,String t) {
            // Uses the same keys as isPayOkT, but targets hotelTwo.svc and ends with type=2.
            return "http://www.tourbooking.example/ws/app/hotelTwo.svc/isPayOk?orderNo="+orderNo+"&tradeNo="
                    +tradeNo+"&fee="+fee+"&t="+t+"&type=2";
    }

    //48、酒店退款接口
    public static final String refundH(String orderNo) {
        // Refunds by orderNo on the hotel service.
        return "http://www.tourbooking.example/ws/app/hotelTwo.svc/refund?orderNo="+orderNo;
    }

    //49、跟团游详情
    public static final String tourPDetail(String traListId) {
        // Calls tourDetail, not the tourDetailAppNew endpoint used by tourDetailAppNew.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/tourDetail?traListId="+traListId;
    }

    //50、hometop
    public static final String homeTop(String cityCode,String v) {
        // Calls the same homeTop endpoint as getHomeTop, with an extra v parameter appended last.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/homeTop?cityCode="+cityCode+"&v="+v;
    }
    //51、精品路线推荐
    public static final String fineLinesRecs() {
        // Takes no arguments and always returns the same address.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/fineLinesRecs";
    }

    //53、 获得TN码
    public static final String returnTn(String orderNo,String total) {
        // Sends the order number and total, both as given.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/returnTn?orderNo="+orderNo+"&total="+total;
    }
    //53、 app订购一日游
    public static final String oneDayBookApp(String traListId, String goTime, String manNames, String childNanmes,String manPrice,String childPrice, String names, String telc, String tels, String orderTotal, String account, String type, String outAddres, String outTimes, String certificateStr, String numberStr, String sexStr) {
        // Uses the same seventeen keys, in the same order, as the start of oneDayBookAppNew. It
        // encodes nothing and has no address, contact or invoice fields.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/oneDayBookApp?traListId=" + traListId + "&goTime=" + goTime + "&manNames=" + manNames + "&childNanmes=" + childNanmes + "&manPrice=" + manPrice+"&childPrice=" + childPrice + "&names=" + names + "&telc=" + telc + "&tels=" + tels + "&orderTotal=" + orderTotal + "&account=" + account + "&type=" + type + "&outAddres=" + outAddres + "&outTimes=" + outTimes + "&certificateStr=" + certificateStr + "&numberStr=" + numberStr + "&sexStr=" + sexStr;
    }

//    第三方登陆
    public static final String threeLogin(String threeNo,String platId) {
        // Sends threeNo and platId to regUsersByThreeNo on the user service.
        return "http://www.tourbooking.example/ws/u.svc/regUsersByThreeNo?threeNo="+threeNo+"&platId="+platId;
    }

    //54、 修改游记的备注名
    public static final  String telNameForStrategy (String userid,String title) {
            // Only the title is encoded; userid is appended raw.
            return  "http://www.tourbooking.example/ws/client/oneDay.svc/telNameForStrategy?userid="+userid+"&title="+enc(title);
    }
    //55、 查询城市的攻略
    public static final String selStrategyList( String id ,String str,String type,String page) {
        // Only str is encoded. id, type and page are appended as given.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/selStrategyList?id="+id+"&str="+enc(str)+"&type="+type+"&page="+page;
    }
//56、游记的点赞
    public static final String Praise( String strategyid ) {
        // Takes only the strategy id, under the key strategyid.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/Praise?strategyid="+strategyid;
    }
//57游记的收藏
    public static final String addUcollection( String strategyid ,
                                          String userid) {
        // Sends the strategy id first and the user id second, unencoded.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/addUcollection?strategyid="+strategyid+"&userid="+userid;
    }
    //58游记的添加评论
    public static final String addSReview( String userid ,
                                               String review,String strategyid) {
        // The review is encoded; the two ids are not.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/addSReview?userid="+userid+"&review="+enc(review)+"&strategyid="+strategyid;
    }

    //58游记的添加评论
    public static final String  addSReview2 (String userid , String review ,int strategyid ) {
        // Builds the same address as addSReview. The only difference is that strategyid is an int,
        // which concatenation renders in decimal. For example, 42 becomes "strategyid=42" and -3
        // becomes "strategyid=-3".
        return  "http://www.tourbooking.example/ws/client/oneDay.svc/addSReview?userid="+userid+"&review="+enc(review)+"&strategyid="+strategyid;
    }
    //59 这段时间用户是否有心情发布游记
    public static final String isHaveNoStategy( final String userid) {
        // The final modifier has no effect on the result; userid is appended as given.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/isHaveNoStategy?userid="+userid;
    }
    //60 查看心情
    public static final String upMood(String strategyid) {
        // Takes only the strategy id.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/upMood?strategyid="+strategyid;
    }
    //查看积分
    public static final String selUserPointById(String uid) {
        // Uses the jifen.svc service path, keyed by uid.
        return "http://www.tourbooking.example/ws/client/jifen.svc/selUserPointById?uid="+uid;
    }
    // 自媒体列表
    public static final String selvideos(final String id, final String tag, final String count, final String userid) {
        // Takes the same id, tag, count and userid keys as selVideosByUid, but calls the selvideos
        // endpoint.
        return  "http://www.tourbooking.example/ws/client/video.svc/selvideos?id=" + id + "&tag=" + tag + "&count=" + count+ "&userid=" + userid;
    }
    public static final String selVideosByUid(final String id, final String tag, final String count, final String userid) {
        // Has the same query shape as selvideos, aimed at selVideosByUid.
        return  "http://www.tourbooking.example/ws/client/video.svc/selVideosByUid?id=" + id + "&tag=" + tag + "&count=" + count+ "&userid=" + userid;
    }
    public static final String addVideoView(final String videoid) {
        // Takes only the video id.
        return  "http://www.tourbooking.example/ws/client/video.svc/addVideoView?videoid=" + videoid;

    }
    public static final String addVideogreatNum(final String videoid,final String userid,final String num) {
        // userid and num follow videoid, and none of the three is encoded.
        return  "http://www.tourbooking.example/ws/client/video.svc/addVideogreatNum?videoid=" + videoid+"&userid=" + userid + "&num=" + num;

    }
    public static final String addVideoreviewNum(final String videoid,final String userid,final String reviewContent) {
        // Only reviewContent passes through enc.
        return  "http://www.tourbooking.example/ws/client/video.svc/addVideoreviewNum?videoid=" + videoid+"&userid=" + userid + "&reviewContent=" + enc(reviewContent);

    }
    public static final String selReviewVideoByVid(final String videoid,final String id,final String tag,final String count) {
        // Puts videoid first, then the id, tag and count paging keys used by the other video
        // lists.
        return  "http://www.tourbooking.example/ws/client/video.svc/selReviewVideoByVid?videoid=" + videoid+"&id=" + id + "&tag=" + tag+ "&count=" + count;
    }

    public static String selDayOrderApp(final String id, final String tag, final String count, final String userId, final String beginDate, final String endDate, final String orderStatuId, final String orderId) {
        // All eight values are appended raw, so dates and status ids reach the query exactly as
        // their strings are written.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/selDayOrderApp?id="+id+"&tag="+tag+"&count="+count+"&userId="+userId+"&beginDate="+beginDate+"&endDate="+endDate+"&orderStatuId="+orderStatuId+"&orderId="+orderId;
    }

    public static String selOrderStuByIdApp(String oid) {
        // Takes only the order id, under the key oid.
        return "http://www.tourbooking.example/ws/client/oneDay.svc/selOrderStuByIdApp?oid="+oid;
    }

    public static String delVideoByid(final String videoid, final String path) {
        // The path value is appended as given, with no encoding.
        return "http://www.tourbooking.example/ws/client/video.svc/delVideoByid?videoid="+videoid+"&path="+path;
    }

    public static final String getStore(final String uId) {
        // Produces the same address as getMyStore.
        return "http://www.tourbooking.example/ws/u.svc/getStore?uId="+uId;
    }

    public static final String delStore(final String uid, final String ids) {
        // Uses the lowercase key uid, unlike the uId of getStore. ids is one string appended as
        // given.
        return "http://www.tourbooking.example/ws/u.svc/delStore?uid="+uid+"&ids="+ids;
    }

}
