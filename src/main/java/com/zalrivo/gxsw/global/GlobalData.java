/*
 * Holds process-wide state for the service layer: the logged-in user id, where 0 means no user;
 * the service base URL that MyApplication sets at startup; and the function codes that
 * HttpManager.process writes into each request's func field.
 */
package com.zalrivo.gxsw.global;

public class GlobalData {

    // 缓存用户id
    public static int userId;

    // 业务请求地址
    public static String mainServiceUrl;

    /**
     * The backend tells operations apart by these codes rather than by URL, since every MainDao
     * call posts to the same path. A new call needs a code here, a MainDao method and an
     * HttpManager wrapper.
     */
    public static class Service {
        // 首页功能接口
        public static final String GET_HOME_PAGE = "007";
        // 登录功能接口
        public static final String LOGIN = "001";
        // 发送验证码功能接口
        public static final String SEND_AUTH_CODE = "005";
        // 检查更新功能接口
        public static final String CHECK_UPDATE = "006";

        // 课程分类功能接口
        public static final String COURSE_TYPE = "301";
        // 课程列表功能接口
        public static final String COURSE_LIST = "302";
        // 商品列表功能接口
        public static final String GET_GOODS_LIST_SHOP = "205";

        // 获取个人信息功能接口
        public static final String SELF_INFO = "601";
        // 更新头像功能接口
        public static final String UPDATE_HEAD = "613";
        // 获取vip信息功能接口
        public static final String GET_VIP_INFO = "603";
        // 更新vip信息功能接口
        public static final String UPDATE_VIP_INFO = "612";
        // 金额信息功能接口
        public static final String AMOUNT_INFO = "108";

        // 课程详情功能接口
        public static final String COURSE_DETAILS = "303";
        // 素材详情功能接口
        public static final String MATER_DETAIL = "405";
        // 素材行为记录功能接口
        public static final String SOURCE_ACTION = "403";
        // 相关课程列表功能接口(点赞)
        public static final String COURSE_LIKE = "304";
        /**
         * Codes for the course purchase, one-yuan purchase and order payment calls in HttpManager.
         */
        public static final String LESSION_PAYMENT = "306";
        public static final String ONE_YUAN_PAYMENT = "805";
        public static final String DO_ORDER_PAYMENT = "703";

        // 下载完成功能接口
        public static final String DOWN_LOAD = "406";

        // 签到功能接口
        public static final String SIGN_IN = "803";

        // 获取播放凭证
        public static final String GET_PLAY_AUTH = "305";
    }

}
