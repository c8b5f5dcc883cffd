/*
 * Holds the server addresses the app uses, each built by joining one server base with a fixed API
 * path. The base comes from CLConfig.getServer() and is read once, when the class is first loaded.
 * PIC, BENDIPIC, PICURL and the private url all hold that same value. Every other constant is url
 * followed by a path under /api/, so changing the base moves all endpoints together. getUrl turns
 * any of these addresses into a request address that carries the current login token and the app's
 * version name.
 */
package com.belvotia.cunli.util;

import android.content.pm.PackageInfo;

import com.belvotia.cunli.ui.base.BaseFrangmentActivity;

/**
 * All members are static, so nothing here needs an instance. The String constants are computed
 * once during class initialisation and keep the server value read at that moment. getUrl, by
 * contrast, reads the token and the version again on every call, so those parameters follow later
 * changes while the base part of an address does not.
 */
public class HttpUrl {

    /**
     * Picture host: the server base of the setting (CLConfig.getServer()).
     */
    public static final String PIC = CLConfig.getServer();

    /**
     * Local picture base, from the same setting.
     */
    public static final String BENDIPIC = CLConfig.getServer();

    /**
     * Stored-file base, from the same setting.
     */
    public static final String PICURL = CLConfig.getServer();

    /**
     * Java runs static initialisers top to bottom, so this field must stay above every constant
     * that concatenates it. A plain reference to url placed above this line is an illegal forward
     * reference and will not compile. The field is not final, but nothing in this class reassigns
     * it. Reassigning it would not rebuild constants that are already computed anyway.
     */
    private static String url = CLConfig.getServer();
    /**
     * 验证短信
     */
    public static final String SMSCODE = url + "/api/validSmscode.do";
    /**
     * This path lies under /api/user/ and is a different endpoint from UPLOADPHOTO under
     * /api/sns/moment/ and UPLOADS_PHOTO under /api/admin/. Pick the constant by its path, not by
     * how similar the names look.
     */
    public static final String UPPHOTO = url + "/api/user/uploadUserImg.do"; //上传头像

    /**
     * Like every constant in this class, this is a bare path with no query string, so it can be
     * passed straight to getUrl.
     */
    public static final String RESETPASSWORD = url + "/api/resetPassword.do";

    /**
     * getUrl begins its parameters with a question mark, so passing it an address that already has
     * a query would add a second one.
     */
    public static final String LOGIN =  url + "/api/login.do";
    //发送短信
    public static final String SENDSMSCODE = url + "/api/sendSmscode.do";
    //短信验证码注册
    public static final String REGISTERBYSMSCODE = url + "/api/registerBySmscode.do";
    //验证手机号是否可用
    public static final String AVAILABLEMOBILE = url + "/api/availableMobile.do";
    //更新個人信息
    public static final String UPDATE = url + "/api/user/update.do";
    //获取区域信息
    public static final String AREA = url + "/api/core/area/list.do";
    //发布动态
    public static final String SAVE = url + "/api/sns/moment/save.do";
    //上传图片
    public static final String UPLOADPHOTO = url + "/api/sns/moment/uploadPhoto.do";
    //已关注村和选举栏目
    public static final String DISCOVERYPAGE = url + "/api/sns/discovery/page.do";
    //选举详情
    public static final String ACTIVITYVIEW = url + "/api/sns/activity/view.do";
    //动态
    public static final String MOMENTPAGE = url +"/api/sns/moment/page.do";
    //村务详情
    public static final String SUBJECTVIEW = url +"/api/sns/subject/view.do";
    //参与活动
    public static final String ACTJOINSAVE = url +"/api/sns/actjoin/save.do";
    //活动参与成员列表
    public static final String ACTJOINPAGE = url +"/api/sns/actjoin/page.do";
    //查看附近
    public static final String NEARBY = url + "/api/sns/moment/nearbyNew.do";
    //时间轴查看
    public static final String TIMELINE = url + "/api/sns/moment/timelineNew.do";
    //评论信息
    public static final String MOMENTCOMMENTPAGE = url + "/api/sns/momentcomment/page.do";
    //评论保存
    public static final String MOMENTCOMMENTSAVE = url + "/api/sns/momentcomment/save.do";
    //评论赞
    public static final String MOMENTCOMMENTREMOVEPRAISE = url + "/api/sns/momentcomment/removePraise.do";
    //删除律师评论
    public static  final String REMOVELAWYERCOMMENT = url + "/api/cms/comment/removeComment.do";
    //是否已参与活动
    public static final String ISACTJOIN = url + "/api/sns/actjoin/isJoinAct.do";
    //村信息
    public static final String VILLAGEVIEW = url + "/api/sns/village/view.do";
    //个人信息
    public static final String MYDETAIL = url + "/api/user/myDetailNew.do";
    //查看关注
    public static final String FOLLOWER = url + "/api/sns/follower/queryFollower.do";
    //环信id查看
    public static final String BYHUANXIN = url +"/api/user/byHuanxin.do";
    //查看通信录
    public static final String CONTACT = url + "/api/user/contact.do";
    //查看系统信息
    public static final String SYSMESSAGEPAGE = url + "/api/core/sysmessage/page.do";
    //查看个人信息
    public static final String PROFILE = url + "/api/user/profileNew.do";
    //查看好友信息
    public static final String BYHUANXINBATCH = url +"/api/user/byHuanxinBatch.do";
    //系统信息设置为已读
    public static final String SYSMESSAGESETREAD = url +"/api/core/sysmessage/setRead.do";
    //系统信息统计
    public static final String SYSMESSAGESTAT = url + "/api/core/sysmessage/stat.do";
    //信息按条件查询
    public static final String PAGEBYCOND = url + "/api/user/pageByCond.do";
    //查看关注人列表
    public static final String QUERYBEFOLLOWER = url +"/api/sns/follower/queryBeFollow.do";
    //是否关注
    public static final String ISBEFOLLOWED = url + "/api/sns/follower/isBeFollowed.do";
    //关注用户
    public static final String FOLLOWERF = url + "/api/sns/follower/follow.do";
    //取消关注
    public static final String UNFOLLOWERF = url + "/api/sns/follower/unfollow.do";
    //按有图无图查询
    public static final String PAGEBYPHOTO = url + "/api/sns/moment/pageByPhoto.do";
    //查看图片
    public static final String PAGEBYOWNPHOTO = url + "/api/sns/moment/pageByOwnPhoto.do";
    //选举按有图无图
    public static final String ACTIVITYPAGEBYPHOTO = url + "/api/sns/activity/pageByPhoto.do";
    //选举按图片
    public static final String ACTIVITYPAGEBYOWNPHOTO = url + "/api/sns/activity/pageByOwnPhoto.do";
    //村庄访客列表
    public static final String VISITORPAGE = url + "/api/sns/village/visitorPage.do";
    //标签列表
    public static final String AVAILABLETAGS = url +"/api/sns/village/availableTags.do";
    //点赞列表
    public static final String USERPRAISEPAGE = url + "/api/core/userpraise/page.do";
    //删除动态
    public static final String MOMENTREMOVE = url + "/api/sns/moment/remove.do";
    //点赞
    public static final String USERPRAISESAVE = url + "/api/core/userpraise/save.do";
    //印象
    public static final String ADDIMPRESSIONS = url +"/api/sns/village/addImpressions.do";
    //点赞（村官）
    public static final String VILLAGEPRAISE = url +"/api/sns/village/praise.do";
    //修改密码
    public static  final String UPDATEPASSWORD = url +"/api/user/updatePassword.do";
    //修改背景
    public static  final  String UPLOADUSERBGIMG = url +"/api/user/uploadUserBgImg.do";
    //修改手机号
    public static  final  String ChangeMobile = url +"/api/user/changeMobile.do";

    //礼品页面
    public static final String MALLPRODUCTPAGE = url + "/api/mall/product/page.do";
    //礼品页面详情
    public static final String MALLPRODUCTDETAIL = url + "/api/mall/product/detail.do";
    //版本更新
    public static final String VERSION = url + "/api/version.do";
    //党风廉洁
    public static final String CONTENT = url + "/api/cms/content/page.do";
    //添加评论
    public static final String COMMENT = url + "/api/cms/comment/save.do";
    //当前问卷详细信息
    public static final String CONTENTVIEW = url + "/api/cms/content/view.do";
    //当前问卷评论表
    public static final String CONTENTCOMM = url + "/api/cms/comment/page.do";
    //当前问卷期数
    public static final String CONTENTPERIOD = url + "/api/cms/content/currentPeriod.do";
    //积分
    public static final String POINTSPAGE = url + "/api/core/points/page.do";
    //加分
    public static final String ADDPOINTS = url + "/api/core/points/add.do";

    //获取顾问电话
    public static final String CONSULTANT = url + "/api/sns/village/getConsultant.do";

    //更新拨打顾问电话次数
    public static final String COUNTPHONE = url + "/api/sns/village/updateConsultant.do";
    //查看首页显示信息
    public static final String INFOPAGE = url + "/api/cms/content/infoPage.do";
    //查看新闻首页动态信息
    public static final String NEWSDWTILS = url + "/api/sns/moment/detail.do";
    //获取收货人地址
    public static final String CONSIGNEEADDRESS = url + "/api/mall/order/getReceiver.do";
    //提交收货地址，更新地址
    public static final String COMMITACCPETDATA = url + "/api/mall/order/receiver.do";
    //礼品兑换记录
    public static final String GIFTRECORD = url + "/api/mall/product/exchange.do";

    //获取未读消息数
    public static final String SYSTEM_NO_READ =  url + "/api/core/sysmessageother/getMsgUnReadCount.do";
    //设置消息为已读
    public static final String SYSTEM_HAS_READ = url + "/api/core/sysmessageother/setMsgIsRead.do";
    //系统消息下面列表
    public static final String SYSTEM_MESSAGE = url + "/api/core/sysmessageother/getMsgList.do";
    //全部设为已读
    public static final String SYSTEM_READ_ALL = url + "/api/core/sysmessageother/readAll.do";
    //保存到消息设置
    public static final String MESSAge_SET = url +"/api/core/sysmessage/saveMsgSwitch.do";
    //获取消息设置项
    public static final String MESSAGE_HAVE_SET = url + "/api/core/sysmessage/getMsgSwitch.do";
    /*主题详情设置为已读*/
    public static final String M_HREAD = url + "/api/core/sysmessageother/setIsRead.do";
    /*村未读消息条数*/
    public static final String VILL_NO_MESSAGE = url + "/api/core/sysmessageother/getUnreadMsgCount.do";
    /*当日登录人员*/
    public static final String TORDAY_PERSON = url + "/api/sns/village/getUserForVillageLogin.do";
    /*村里分区图片列表*/
    public static final  String PICTOR_LIST = url + "/api/sns/moment/pageForPhotoByUid.do";



    /*--------------------------------积分兑换-------------------------------*/
    /*积分兑换*/
    public static  final String EXCHANGE = url + "/api/mall/order/exchange.do";
    /*兑换校验*/
    public static final String Exchange_Check = url + "/api/mall/order/exchangeCheck.do";
    /*我的兑换记录*/
    public static final String NEWSRECORD = url + "/api/mall/order/exchangeRecords.do";

    /*---------------------------------学 习---------------------------------------*/
    /*积分榜*/
    public static final String LEARNLISTDATA =  url + "/api/cms/question/pageRank.do";
    /*学法规*/
    public static  final String LAW_URL = url + "/api/cms/category/query.do";

    /*--------------------------我要参选-------------------------------------------*/
    /* 村务接口 */
    public static final String SUBJECTPAGE = url + "/api/sns/subject/page.do";
    /* 选举接口 */
    public static final String ACTIVITYPAGE = url + "/api/sns/activity/page.do";

    /*----------------------------------为村加油---------------------*/
    //村庄的广告列表
    public static final String SHOPDETIAL = url + "/api/cms/advertising/list.do";


    /********************************小蜜蜂问卷调查****************************************/
    /*问题列表*/
    public static final String ASK_URL = url + "/api/cms/question/page.do";

    /*提交答案*/
    public static final String SUBMIT = url + "/api/cms/question/save.do";

    /*判断是否已经参与课程调查*/
    public static final String ASKSTATE = url + "/api/cms/question/isHasAnswer.do";

    /*投票提交*/
    public static final String TOSUBMIT = url + "/api/cms/question/saveVote.do";

    /*点赞排名*/
    public static final String RANKING = url + "/api/cms/question/pageRank.do";

    /*****************************关注村***********************************/
    /*关注村*/
    public static final String HAVEBEAN = url + "/api/sns/village/follow.do";

    /*取消关注村*/
    public static final String NOTBEAN = url + "/api/sns/village/removeFollow.do";
    /*村粉丝*/
    public static final String VILLAGEFANS = url + "/api/sns/village/followList.do";
    /*关注的村列表*/
    public static final String VILLAGE_FOLLOWVILLAGELIST = url + "/api/sns/village/followVillageList.do";
    /*村民列表*/
    public static final String VILLAGE_LIST = url + "/api/sns/village/villagerList.do";

    /*********************************新注册******************************/
    /*新注册*/
    public static final String NEWREGISTER = url + "/api/register.do";
    /*校验*/
    public static final String NEW_VERIFY = url + "/api/validRegister.do";

    /*发布村务公益的通知*/
    public static final String PUBLISH_NOTICE  = url + "/api/admin/saveNotice.do";
    /*删除村务公益通知*/
    public static final String DELETE_NOTICE   = url + "/api/admin/delNotice.do";
    /*村长修改村务公益通知*/
    public static final String UPDATE_NOTICE   = url + "/api/admin/updateNotice.do";
    /*修改村庄的相关信息*/
    public static final String UPDATE_VILLAGE_INFO  = url + "/api/admin/updateVillageInfo.do";
    /*村长上传图片*/
    public static final String UPLOADS_PHOTO = url + "/api/admin/uploadPhoto.do";
    /*删除村庄的图片信息*/
    public static final String DELVILLAGE_PHOTOS =  url + "/api/admin/delVillagePhotos.do";
    //党风廉洁
    public static final String CONTENT_PAGE = url + "/api/admin/contentPage.do";

    /*视频接口*/
    public static final String SVIDEO = url + "/api/sns/svideo/page.do";
    /*视频详情接口*/
    public static final String SVIDEO_DETAIL = url + "/api/sns/svideo/detail.do";
    /*视频评论列表接口*/
    public static final String SVIDEO_COMMENT = url + "/api/sns/svideo/pageComment.do";
    /*视频点赞的人员列表*/
    public static final String SVIDEO_PRAISE = url + "/api/sns/svideo/pagePraise.do";
    /*视频发表评论*/
    public static final String SVIDEO_COMMENTSAVE = url + "/api/sns/svideo/commentSave.do";
    /*取消点赞*/
    public static final String SVIDEO_PRAISE_CANCEL = url + "/api/sns/svideo/praiseCancel.do";
    /*点赞*/
    public static final String SVIDEO_PRAISE_SAVE = url + "/api/sns/svideo/praiseSave.do";
    /*删除视频*/
    public static final String SVIDEO_VIDEO_REMOVE = url + "/api/sns/svideo/remove.do";
    /*批量删除视频*/
    public static final String BATCH_REMOVE = url +"/api/sns/svideo/batchRemove.do";

    /*视频观看数*/
    public static final String SVIDEO_VIDEO_WATCHCOUNT = url + "/api/sns/svideo/setWatchCount.do";

    /*视频上传*/
    public static final String SVIDEO_UPLOAD = url + "/api/sns/svideo/upload2.do";
    /*视频发布保存*/
    public static final String SVIDEO_PUBLISH = url + "/api/sns/svideo/publish.do";


    /*举报接口*/
    public static final String REPORT_SAVE = url + "/api/core/report/save.do";
    /*获取我的黑名单*/
    public static final String USERBLACK_LIST = url + "/api/core/userblacklist/page.do";

    /*移除黑名单*/
    public static final String RMOVE_BLACKLIST = url + "/api/core/userblacklist/remove.do";
    //设置黑名单
    public static final String SET_BLACKLIST = url  + "/api/core/userblacklist/save.do";
    //判断用户的黑名单
    public static final String IS_SHIELD = url  + "/api/core/userblacklist/isShield.do";
    //判断自己的黑名单
    public static final String IS_OWN_SHIELD = url  + "/api/core/userblacklist/isOwnShield.do";

    //党员名单
    public static final String PART_MEMBER_LIST = url + "/api/sns/village/partyMemberList.do";

    //村务公益的评论删除
    public static final String REMOVE_COMMENT = url  + "/api/sns/momentcomment/remove.do";
    //公益的评论回复
    public static final String COMMENT_REPLY_SAVE =url + "/api/sns/momentcomment/replySave.do";
    //删除法律的评论
    public static final String COMMENT_REMOVE = url + "/api/cms/comment/remove.do";
    //动态评论的回复
    public static final String COMMENT_REPLY =url + "/api/sns/momentcomment/replysave.do";
    //法律评论的回复
    public static final String COMMENT_REPLYSAVE = url +"/api/cms/comment/replySave.do";

    /*小视频的评论回复*/
    public static final String COMMENT_SVIDEO_REPLY_SAVE = url  + "/api/sns/svideo/commentReplySave.do";
    /*小视频的评论删除*/
    public static final String COMMENT_SVIDEO_COMMENT_REMOVE = url + "/api/sns/svideo/commentRemove.do";
    /*我发布的村务列表*/
    public static final String OWN_SUBJECT = url + "/api/sns/subject/pageByOwn.do";
    //删除法制宣传的接口
    public static final String DEL_PARTYSTUDY = url + "/api/admin/delContent.do";
    //发布法制宣传
    public static final String SAVE_CONTENT =  url + "/api/admin/saveContent.do";
    //删除党员
    public  static final String DEL_PARTYMEMBER = url +  "/api/admin/deletePartyMember.do";
    //判断账号是否被占用
    public static final String IS_EXISIT_BY_UN = url + "/api/admin/isExisitByUserName.do";
    //添加村支部
    public static final String ADD_VILLAGE_LEADER = url + "/api/admin/addVillageLeader.do";
    //添加党员
    public static final String ADD_PARTY_MEMBER = url + "/api/admin/addPartyMember.do";
    //修改村干部
    public static  final String UPDATE_VILLAGE_LEADER =url + "/api/admin/updateVillageLeader.do";
    //修改党员
    public static final String UPDATE_PARTY_MEMBER = url + "/api/admin/updatePartyMember.do";
    //删除村干部
    public static  final String DELETE_VILLAGE_LEA = url + "/api/admin/deleteVillageLeader.do";
    //修改法制宣传
    public static final String UPDATE_CONTENT = url  + "/api/admin/updateContent.do";

//------------------------------------语音--------------------------------------------
    public static final String PUBLIST_VOICE = url + "/api/sns/moment/uploadMedia.do";
    /**
     * This constant and the next one belong to the same moment module as MOMENTPAGE but use the
     * pageForCircle and detailForCircle paths. Switching between the two kinds of list means
     * switching the constant, not adding a parameter.
     */
    public static final String CIRCLE_LIST  = url + "/api/sns/moment/pageForCircle.do";
    /**
     * The detail address pairs with CIRCLE_LIST. Any identifier for the entry being viewed has to
     * be sent by the caller, because this address carries none.
     */
    public static final String CIRCLE_DETAIL = url + "/api/sns/moment/detailForCircle.do";

    //保险服务列表
    public static final String INSURANCE_LIST = url +"/api/server/insurance/page.do";
    //保险服务查看增加浏览量
    public static final String INSURANCE_SEE_NUM = url  + "/api/server/insurance/views.do";
    //保险服务跳页串值
    public static final String INSURANCE_INFO  = url + "/api/server/insurance/getOrderListUrl.do";

    //法制宣传的删除按钮
    public static final String UPDATE_FORMOM_DISABLED   = url + "/api/sns/moment/updateForMomDisabled.do";
    //推荐跟取消推荐
    public static final String UPDATE_FORMOM_ECOMMEND  = url + "/api/sns/moment/updateForRecommend.do";
    //添加圈子
    public static final String SAVE_CIRCLE = url + "/api/sns/moment/saveCircle.do";
    //删除圈子
    public static final String REMOVE_CIRCLE = url + "/api/sns/moment/removeCircle.do";
    //设置动态评论禁用
    public static final String UPDATE_MOM_DISABLE = url +"/api/sns/moment/updateForMomComDisabled.do";

    /*************************************************工作*************************************************************/
    //获取求职的列表
    public static final String LIST_FORWORK = url + "/api/core/seekjob/queryMyCountyLists.do";
    //获取雇主的列表
    public static final String LIST_FORWORKER = url + "/api/core/recruit/queryMyRecruitLists.do";
    //获取求职详情
    public static final String DETAIL_FORWORK = url + "/api/core/seekjob/queryRecruitInfo.do";
    //获取雇主详情
    public static final String DETAIL_FORWORKER = url + "/api/core/recruit/queryRecruitInfo.do";
    //添加雇主信息
    public static final String INSERT_FORWORKER = url + "/api/core/recruit/insertRecruitInfo.do";
    //删除和上下架雇主
    public static final String GETDOWNORDELETE_FORWORKER = url + "/api/core/recruit/deleteRecruitInfo.do";
    //修改雇主信息
    public static final String UPDATE_FORWORKER = url + "/api/core/recruit/updateRecruitInfo.do";
    //获取上下架雇主的条数
    public static final String FORWORK_GETNUMBER = url + "/api/core/seekjob/queryRecruitNumber.do";
    //获取权限认证详情
    public static final String FORWORK_GETCHECK = url +"/api/core/recruit/queryRecruitAuth.do";
    //修改权限认证
    public static final String FORWORK_UPDATECHECK = url +"/api/core/recruit/updateRecruitAuth.do";
    //添加权限认证
    public static final String FORWORK_INSERTCHECK = url +"/api/core/recruit/insertRecruitAuth.do";

    //添加认证时上传图片
    public static final String FORWORK_UPLOADPICCHECK = url +"/api/core/recruit/uploadPhotos.do";

/*************************************************************聊天室**********************************************************************/
    //获取头像和name
    public static final String GETNAMEANDIMG = url + "/api/user/queryImgName.do";
    //获取村用户数
    public static  final  String GETUSERCOUNT = url + "/api/user/villageUserCount.do";
    //获取群组列表
    public static final String GETGROUPLIST = url + "/api/group/groupList.do";
    //请求群组详情
    public static final  String   GETGROUPINFO = url + "/api/group/groupInfo.do";
    //群组名称修改
    public static final String REGGROUPNAME = url + "/api/group/update.do";
    //请求群组成员列表
    public static final String GETGROUPMEMBER = url +  "/api/group/userList.do";
    //加入群组
    public static final String JOINGROUP = url + "/api/group/join.do";
    //退出群组
    public static final String QUITGROUP  = url + "/api/group/quit.do";
    //创建群组
    public static final String CREATEGROUP =url +  "/api/group/create.do";
    //解散群组
    public static final String OVERGROUP = url +"/api/group/dismiss.do";
    //更改群组消息提示设置
    public static final String GROUPMESSAGEUNTIP = url +"/api/group/mute.do";



    /*************************************************************数据统计***********************************************************************************/
    /*获取数据统计*/
    public static final String GETDATAREPORT = url + "/api/core/orgAdmin/getOrgUserStatistics.do";
    /*搜索数据统计*/
    public static final String SEARCHDATAREPORT = url + "/api/core/orgAdmin/searchOrgUserStatistics.do";

    // 拼接token和版本号参数，获取版本号失败时只拼接token
    public static String getUrl(String url){
        // The parameter url shadows the static server base of the same name, so inside this method
        // url is the address passed in. myurl starts as null, but both the try path and the catch
        // path assign it before the return. Any Exception therefore still produces a non-null
        // result, while an Error propagates to the caller.
        String myurl = null;
        // The try covers getPackageInfo, which declares NameNotFoundException. It also covers a
        // null CLApplication.applicationContext, which raises a NullPointerException when its
        // methods are called. Either way control falls through to the token-only form.
        try {
            // The app looks up its own package by its own name. Flags 0 asks for no optional
            // extras, which is enough because only versionName is read.
            PackageInfo info = CLApplication.applicationContext.getPackageManager()
                    .getPackageInfo(CLApplication.applicationContext.getPackageName(), 0);
            // Android leaves versionName null when the manifest sets none. String concatenation
            // then writes the text null as the version rather than failing.
            String versionName = info.versionName;
              // Example: with url S/api/login.do, token abc and version 2.1, the result is
              // S/api/login.do?t=abc&versionNo=2.1. The token is read from
              // BaseFrangmentActivity.token at call time, so a login or logout between calls
              // changes what later calls append. Both values are joined as plain text, and a null
              // token appears as t=null.
              myurl = url + "?t=" + BaseFrangmentActivity.token+"&versionNo="+versionName;
        } catch (Exception e) {
            // The stack trace goes to standard error and the exception is not rethrown. The caller
            // therefore cannot tell whether the version parameter was dropped.
            e.printStackTrace();
            // The fallback keeps the same ?t= prefix, so the server still receives the token and
            // only versionNo is absent. For example, S/api/login.do with token abc becomes
            // S/api/login.do?t=abc.
            myurl = url +"?t="+BaseFrangmentActivity.token;
        }
        // The result is never null for any Exception thrown above. It holds either both parameters
        // or the token alone.
        return myurl ;
    }
}
