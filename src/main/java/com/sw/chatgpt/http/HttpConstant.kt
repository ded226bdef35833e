/*
 * Collects the server endpoint strings used by the HTTP layer. Most constants are relative paths
 * built by joining a section prefix (chat, app, config, customer) with an action name. Callers
 * then join them to a base, as TokenInterceptor does with BASE_URL + LOGIN. A few constants are
 * already complete: the static head and agreement assets built on the private static base, the
 * sensitive-word and reply JSON files, FEEDBACK, and the feedback-record page. These must be used
 * as they are, without a base in front.
 */
package com.sw.chatgpt.http

/**
 * 请求地址常量
 */
object HttpConstant {
    /**
     * Private, so static assets are reachable only through URL_DEFAULT_HEAD, URL_ALL_DEFAULT_HEAD
     * and URL_USER_AGREEMENT. ImageUtils compares the all-heads address against this base by exact
     * string.
     */
    private const val BASE_URL_STATIC = "http://www.static-host.example/static/"
    /**
     * Holds the same value as BASE_URL, so the chat/stream endpoints resolve to the same address
     * whichever base is joined.
     */
    const val BASE_URL_STREAM = "https://www.api-host.example/miniapp/"
    /**
     * Private host for the feedback service, under a different path from the miniapp base.
     */
    private const val HOST_PROMISUS = "https://www.api-host.example/promisus/"
    /**
     * Already absolute; prefixing it with BASE_URL would produce a broken address.
     */
    const val FEEDBACK = HOST_PROMISUS + "feedback/feedback"

    /**
     * Each section prefix ends with a slash and no action name starts with one. Joining therefore
     * needs no separator, e.g. "chat/" + "login" gives "chat/login".
     */
    private const val URL_CHAT = "chat/"
    /**
     * Prefix for app-level actions such as wishes, logout and version info.
     */
    private const val URL_APP = "app/"
    /**
     * Prefix for configuration lookups: random image and ad display settings.
     */
    private const val URL_CONFIG = "config/"
    /**
     * Prefix for the customer-service message and reply actions.
     */
    private const val URL_CUSTOMER = "customer/"
    /**
     * Ends with a slash, so BASE_URL + LOGIN yields ".../miniapp/chat/login" with exactly one
     * separator.
     */
    const val BASE_URL = "https://www.api-host.example/miniapp/"

    // 获取随机图片
    const val URL_GET_RANDOM_IMG = URL_CONFIG + "randomImg"

    // 获取评论
    const val URL_GET_COMMENT = URL_CHAT + "getAppraiseList"

    // 默认头像
    const val URL_DEFAULT_HEAD = BASE_URL_STATIC + "head/ai_head.png"

    // 所有头像
    const val URL_ALL_DEFAULT_HEAD = BASE_URL_STATIC + "head/head.png"

    // 敏感词文件路径
    const val WORD_JSON = "https://www.static-host.example/static/word/newWord.json"

    // 回复文件路径
    const val WORD_REPLY = "https://www.static-host.example/static/word/reply.json"

    // 获取助手列表
    const val GET_ASSISTANTS_BY_TYPE = URL_CHAT + "getAIAssistByType"

    // 获取热搜
    const val GET_HOT_SEARCH = URL_CHAT + "getHotSearch"

    // 愿望单
    // 获取愿望列表
    const val URL_GET_WISHES_LIST = URL_APP + "getWishesList"

    // 添加愿望单
    const val URL_ADD_WISHES = URL_APP + "addWishes"

    // sse开启对话
    const val AI_CREATE = URL_CHAT + "stream/aiCreateNew1"

    // sse智能辅助
    const val SEND_AI_ASSISTANT_MSG = URL_CHAT + "stream/aiAssistantNew"

    // sse发送对话
    const val SEND_CHAT_MSG = URL_CHAT + "stream/sendMsg"

    // 验证对话前word
    const val VERIFY_WORD = URL_CHAT+"verifyWord"

    // 注册登录
    const val LOGIN = URL_CHAT+"login"

    // 注销
    const val  LOGOUT_ACCOUNT = URL_APP+"logoutAccount"

    // 获取注销协议
    const val  GET_LOGOUT_ACCOUNT = URL_APP+"getLogoutAccount"

    // 协议页面
    const val URL_USER_AGREEMENT = BASE_URL_STATIC + "html/ai_mzsm.html"

    // 获取AI创建分类
    const val GET_AI_CREATE_TYPES = URL_CHAT+"getAICreateTypes"

    // 获取AI创建列表
    const val GET_AI_CREATE_LISTS_BY_TYPE = URL_CHAT+"getAICreateListsByType"

    // 获取AI通过id获取创建项
    const val GET_AI_CREATE_ITEMS = URL_CHAT+"getAICreateItems"

    // 获取用户创建的AI列表
    const val GET_USER_AI_CREATE_LISTS = URL_CHAT+"getUserAICreateLists"

    // AI创建
    const val ADD_USER_ROLE = URL_CHAT+"addUserRole"

    // 更新AI
    const val UPDATE_USER_ROLE = URL_CHAT+"updateUserRole"

    // 删除AI
    const val DELETE_AI_CREATE = URL_CHAT+"deleteAICreate"

    // 获取AI辅助分类
    const val GET_AI_ASSIST_TYPES = URL_CHAT+"getAIAssistTypes"

    // 获取AI辅助分类下的辅助项
    const val QUERY_AI_LISTS = URL_CHAT+"queryAILists"

    // 发送违规信息
    const val SEND_VIOLATION_INFO = URL_CHAT+"sendViolationInfoNew"

    // 发送退格后的内容
    const val SEND_RETURN_VIOLATION_INFO = URL_CHAT+"sendReturnViolationWord"

    // 获取版本信息
    const val GET_VERSION_INFO = URL_APP+"getVersionInfo"

    // 获取是否需要限制
    const val GET_LIMIT_COUNT = URL_CHAT+"getLimitCount"

    // 获取聊天区域滚动信息
    const val GET_CHAT_MARQUEE = URL_CHAT+"getChatMarquee"

    // 获取广告展示配置
    const val SHOW_AD = URL_CONFIG+"showNewAd3"

    // 提交客服信息
    const val CUSTOMER_SERVICE = URL_CUSTOMER+"commitInfoNew"

    // 获取排行
    const val GET_HOT_WORDS = URL_CHAT+"getHotWords"

    // 获取回复记录
    const val CUSTOMER_SERVICE_REPLY_INFO = URL_CUSTOMER+"replyList"

    // 回复
    const val CUSTOMER_SERVICE_REPLY = URL_CUSTOMER+"reply"

    // 反馈记录地址
    const val URL_FEEDBACK_RECORD = "https://www.web-host.example/static/html/app/index.html#/pages/reply/list?uid="

    //获取充值列表
    const val GET_MEMBER_MONEY_LIST = URL_CHAT+"getMemberMoneyList"

    //创建微信订单
    const val CREATE_WX_ORDER = URL_CHAT+"createWxOrder"

    //创建支付宝订单
    const val CREATE_ALI_PAY_ORDER = URL_CHAT+"createAliPayOrder"

    //查询微信支付订单
    const val QUERY_WX_ORDER = URL_CHAT+"queryWxOrder"

    //查询支付宝支付订单
    const val QUERY_ALI_PAY_ORDER = URL_CHAT+"queryAlipayOrder"

    //查询待支付订单
    const val GET_UN_PAY_ORDER = URL_CHAT+"getUnpayOrderNew"
}
