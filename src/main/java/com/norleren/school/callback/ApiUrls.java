/*
 * Holds the server endpoint addresses the app calls, as static strings. Most are BASE_URL, read
 * once from ServerConfig.getBaseUrl(), joined with a path. Entries containing %s are templates for
 * String.format, and the caller supplies the id: String.format(USER_ORDERS_URL, "42") gives
 * BASE_URL + "/common/v2/users/42/orders". Several constants are built from others, such as
 * USERS_URL, COMMENTS_URL and EXAM_ARTICLES_URL, so a change to one reaches every address derived
 * from it. The relative paths from COMMON_PATH through BRANCH_PATH_FORMAT carry no host.
 */
package com.norleren.school.callback;

import com.norleren.school.ServerConfig;

public class ApiUrls {

  /**
   * The only mutable member here. It starts null, and whatever value a caller assigns is shared by
   * the whole process.
   */
  public static String dynamicUrl;

  /**
   * Computed once when the class initializes, so every constant built from it keeps that value
   * even if ServerConfig later reports another. Static fields initialize in textual order, so it
   * has to stay above everything that uses it.
   */
  public static final String BASE_URL = ServerConfig.getBaseUrl();

  /**
   * A complete address of its own that does not start with BASE_URL, so changing the server
   * configuration does not move it.
   */
  public static final String SYNC_REGISTER_URL = "http://192.168.0.52:9000/app/v2/users/sync_register";

  /**
   * A complete external address, also independent of BASE_URL.
   */
  public static final String WECHAT_UNIFIED_ORDER_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";

  /**
   * Has one %s, which String.format fills with the user id inside the query string. Not based on
   * BASE_URL.
   */
  public static final String RE_INDEX_URL = "http://promo.school.example/re_index?_type=app&_user_id=%s";

  public static final String COMMON_PATH = "/common/v2";

  public static final String BANNERS_PATH = "/banners";

  /**
   * Relative template: String.format(BANNER_PATH_FORMAT, "7") gives "/banners/7".
   */
  public static final String BANNER_PATH_FORMAT = BANNERS_PATH + "/%s";

  public static final String COURSES_PATH = "/courses";

  public static final String COURSE_PATH_FORMAT = COURSES_PATH + "/%s";

  public static final String COURSE_SUBJECTS_PATH = "/course_subjects";

  public static final String COURSE_SUBJECT_PATH_FORMAT = COURSE_SUBJECTS_PATH + "/%s";

  public static final String NEWS_PATH = "/news";

  public static final String NEWS_PATH_FORMAT = NEWS_PATH + "/%s";

  public static final String BRANCHES_PATH = "/branches";

  public static final String BRANCH_PATH_FORMAT = BRANCHES_PATH + "/%s";

  /**  用户相关  **/

  public static final String USERS_PATH = COMMON_PATH + "/users";

  /**
   * Common prefix for the user endpoints below. In templates such as USER_ORDERS_URL, the %s right
   * after "/users/" takes the user id.
   */
  public static final String USERS_URL = BASE_URL + USERS_PATH;

  /**
   * Login and registration sit under /app/v2 rather than under COMMON_PATH.
   */
  public static final String LOGIN_BY_PASSWORD_URL = BASE_URL + "/app/v2/users/login_by_password";
  public static final String REGISTER_URL = BASE_URL + "/app/v2/users/register";

  /**
   * Produces the same string as RESET_PASSWORD_URL, because USERS_URL is BASE_URL + COMMON_PATH +
   * "/users".
   */
  public static final String RESET_PASSWORD_BY_PHONE_URL = BASE_URL + COMMON_PATH + "/users/reset_password_by_phone";

  public static final String USER_ORDERS_URL = USERS_URL + "/%s/orders";

  public static final String USER_AUDIO_RECORDS_URL = USERS_URL + "/%s/audio_records";

  /**  首页  **/
  public static final String BANNERS_URL = BASE_URL + "/common/v2/banners?type=banners";

  /**
   * Template whose %s takes the subject id.
   */
  public static final String SUBJECT_URL = BASE_URL + "/common/v2/subjects/%s";

  public static final String ABOUT_US_URL = BASE_URL + "/common/v2/others/about_us";

  /**  搜索  **/
  public static final String SEARCH_URL = USERS_URL + "/search";

  /**  明星导师  **/
  public static final String MASTERS_URL = BASE_URL + "/common/v2/masters";

  /**
   * Under /common/v2/users, but spelled out from BASE_URL instead of being built from USERS_URL.
   */
  public static final String RECOMMENDED_USERS_URL = BASE_URL + "/common/v2/users/get_recommended";

  /**  消息  **/
  public static final String MESSAGES_URL = BASE_URL + "/common/v2/messages";

  /** 老师详情 **/
  public static final String TEACHER_URL = BASE_URL + "/common/v2/teachers/%s";

  /** 查看收藏 **/
  public static final String FAVORITES_URL = USERS_URL + "/favors/%s/get_favorites";
  /** 添加收藏 **/
  public static final String ADD_FAVORITE_URL = USERS_URL + "/favors/%s/add_favorite";
  /** 删除收藏 **/
  public static final String DELETE_FAVORITE_URL = USERS_URL + "/favors/%s/del_favorites";

  /** 课程信息 **/
  public static final String USER_CLASS_PACKAGE_URL = USERS_URL + "/%s/class_package"; //-- url: [/users/<user_id>/class_package]

  /** 获取验证码 **/
  public static final String SEND_SMS_URL = BASE_URL + "/common/v2/sms/send_sm";
  /** 校验验证码 **/
  public static final String CHECK_SMS_URL = BASE_URL + "/common/sms/check_sm";

  /**  发送语音验证码  **/
  public static final String SEND_VOICE_CODE_URL = BASE_URL + "/common/v2/sms/send_voice_code";

  /**  科目列表  **/
  public static final String SUBJECTS_URL = BASE_URL + "/common/v2/subjects";

  /**  大学列表  **/
  public static final String UNIVERSITIES_URL = BASE_URL + "/common/v2/universities";

  /**  院系列表  **/
  public static final String PROFESSORS_URL = BASE_URL + "/common/v2/professors";

  /**  获取院系名师  **/
  public static final String PROFESSOR_TEACHERS_PATH = PROFESSORS_URL + "/%s/teachers";


  /**  文章  **/
  public static final String ARTICLES_URL = BASE_URL + "/common/v2/articles";

  /**  订单信息  -- /users/:id/orders  **/
  public static final String ORDERS_URL = USERS_URL + "/%s/orders";

  /**  找回密码  **/
  public static final String RESET_PASSWORD_URL = USERS_URL + "/reset_password_by_phone";

  /**   城市名称列表  **/
  public static final String CITY_NAMES_URL = BASE_URL + "/common/v2/cities/city_names";

  /**   拥有大学的城市名称列表  **/
  public static final String UNIVERSITY_CITIES_URL = BASE_URL + "/common/v2/university_cities";

  /**  获取用户信息   **/
  public static final String USER_BY_ID_URL = USERS_URL + "/%s";

  /**  获取院系老师  **/
  public static final String PROFESSOR_TEACHERS_URL = BASE_URL + "/common/v2/professors/%s/teachers";

  /** 用户支付参数 users/:id/get_pay_params **/
  public static final String PAY_PARAMS_URL = USERS_URL + "/%s/get_pay_params";

  /**  管理员文章  **/
  public static final String ADMIN_NEWS_URL = BASE_URL + "/admin/v2/news";

  /** 获取评论列表 **/
  public static final String COMMENTS_URL = BASE_URL + "/common/v2/comments";
  /** 单条评论 **/
  public static final String COMMENT_URL = COMMENTS_URL + "/%s";
  /** 追加评论 **/
  public static final String COMMENT_APPEND_URL =COMMENT_URL + "/append";

  /** 意见反馈 **/
  public static final String FEEDBACKS_URL = BASE_URL + "/common/v2/feedbacks";

  /**   专家点评 **/
  public static final String EXPERT_COMMENTS_URL = BASE_URL + "/common/v2/expert_comments";

  /** 老师评论平均分 **/
  public static final String AVERAGE_COMMENT_URL = BASE_URL + "/common/v2/users/%s/average_comment";

  /** oss new_upload **/
  public static final String OSS_NEW_UPLOAD_URL = BASE_URL + "/common/v2/oss/new_upload";
  /** oss_sign **/
  public static final String OSS_SIGN_URL = BASE_URL + "/common/v2/oss/sign";
  /** oss_sign_only **/
  public static final String OSS_SIGN_ONLY_URL = BASE_URL + "/common/v2/oss/sign_only";

  /** oss_time **/
  public static final String OSS_TIME_URL = BASE_URL + "/common/v2/oss/time";


  /**  大学专业  **/
  public static final String FEATURE_TAGS_URL = BASE_URL + "/common/v2/universities/feature_tags";

  public static final String FEATURE_TAGS_PROV_URL = BASE_URL + "/common/v2/universities/feature_tags_and_prov";


  /**  大学列表-城市列表  **/
  public static final String PROV_CITY_URL = BASE_URL +"/common/v2/cities/prov_city";

  /**  省份列表    **/
  public static final String PROVINCES_URL = BASE_URL +"/common/v2/cities/prov";


  /**
   * Same string as UNIVERSITIES_URL. UNIVERSITY_URL adds "/%s" to it to address a single
   * university.
   */
  public static final String UNIVERSITY_LIST_URL = BASE_URL + "/common/v2/universities";

  /** 获取大学详情 **/
  public static final String UNIVERSITY_URL = UNIVERSITY_LIST_URL + "/%s";




  /**  自招统考数据  -- [get] /common/v2/exam_index_items/get_all  **/
  public static final String EXAM_INDEX_ITEMS_URL = BASE_URL + "/common/v2/exam_index_items/get_all";

  /**  自招统考文章列表  -- /common/v2/exam_articles  **/
  public static final String EXAM_ARTICLES_URL = BASE_URL + "/common/v2/exam_articles";


  /**  获取单个自招统考文章  -- /common/v2/exam_articles/:id  **/
  public static final String EXAM_ARTICLE_URL = EXAM_ARTICLES_URL + "/%s";

  /**  用户支付信息 -- users/:id/get_pay_info **/
  public static final String USER_PAY_INFO_URL = BASE_URL + "/common/v2/users/%s/get_pay_info";

}
