/*
 * Wraps each server endpoint in one method that builds the URL, sometimes adds parameters, and
 * passes the request and its callback to the shared HttpUtils instance. Results reach the caller
 * only through that callback. init creates the single instance, and StudentContext.onCreate calls
 * it; getInstance throws until then. Several URLs embed StudentContext's schoolId, so those calls
 * use whatever id is loaded at call time, while others take their id out of the passed map. A few
 * methods change the caller's map before sending it.
 */
package com.norleren.school;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.norleren.school.model.Article2;
import com.norleren.school.model.AudioRecord;
import com.norleren.school.model.Attendance;
import com.norleren.school.model.Banner2;
import com.norleren.school.model.BankContact;
import com.norleren.school.model.Campus;
import com.norleren.school.model.ClassPackage;
import com.norleren.school.model.Course;
import com.norleren.school.model.Curriculum;
import com.norleren.school.model.Exam;
import com.norleren.school.model.Faq;
import com.norleren.school.model.Order;
import com.norleren.school.model.OrderDetail;
import com.norleren.school.model.Subject;
import com.norleren.school.model.SubjectCategory;
import com.norleren.school.model.Teacher;
import com.norleren.school.model.TeacherDetail;
import com.norleren.school.model.TrendItem;
import com.norleren.school.callback.ApiUrls;
import com.norleren.school.callback.HttpUtils;
import com.norleren.school.handler.DetailProvider;
import com.norleren.school.handler.ItemListHandler;
import com.norleren.school.handler.ModelListProvider;
import com.norleren.school.handler.ResponseProvider;
import com.norleren.school.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据中心
 * 封装各接口的网络请求
 */
public class DataCenter {
    /**
     * Set once by init and never reset; getInstance reads it without locking and relies on init
     * having already run during application startup.
     */
    private static DataCenter instance = null;


    /**
     * The application argument is not kept; the object holds no state, so each method only builds
     * and sends a request.
     */
    private DataCenter(StudentContext app) {
    }

    /**
     * Synchronized together with the null check so that repeated calls keep the first instance;
     * any later call does nothing.
     */
    public static synchronized void init(StudentContext app) {
        if (instance == null) {
            instance = new DataCenter(app);
        }
    }

    /**
     * The context argument is not used. Calling this before init throws RuntimeException instead
     * of returning null.
     */
    public static DataCenter getInstance(Context context) {
        if (instance == null) {
            throw new RuntimeException("Please invoke DataCenter.init(application) before use this!");
        }
        return instance;
    }


    public void getOrders(Map<String, String> params, ResponseProvider callback) {
        // schoolId is read from StudentContext on every call, so a change to it takes effect on
        // the next request without re-creating this object.
        String url = String.format(ApiUrls.USER_ORDERS_URL, StudentContext.getInstance().schoolId);

        HttpUtils.getInstance().get(url, params, callback);
    }


    public void getAudioRecords(Map<String, String> params, ResponseProvider<List<AudioRecord>> callback) {
        String format = String.format(ApiUrls.USER_AUDIO_RECORDS_URL, StudentContext.getInstance().schoolId);
        HttpUtils.getInstance().get(format, params, callback);
    }

    public void getHomeBanners(ResponseProvider<List<Banner2>> callback) {
        HttpUtils.getInstance().get(ApiUrls.BANNERS_URL, null, callback);
    }

    public void getSubjects(String category, ResponseProvider<List<Subject>> callback) {
        // The category string fills the placeholder of SUBJECT_URL, and no query parameters are
        // sent.
        String url = String.format(ApiUrls.SUBJECT_URL, category);
        HttpUtils.getInstance().get(url, null, callback);
    }


    public void getMasters(ResponseProvider<List<Course>> callback) {
        HttpUtils.getInstance().get(ApiUrls.MASTERS_URL, null, callback);
    }

    public void getRecommendedTeachers(Map<String, String> params, ResponseProvider<List<Teacher>> callback) {
        HttpUtils.getInstance().get(ApiUrls.RECOMMENDED_USERS_URL, params, callback);
    }

    public void getMessages(Map<String, String> params, ResponseProvider<List<Exam>> callback) {
        HttpUtils.getInstance().get(ApiUrls.MESSAGES_URL, params, callback);
    }

    public void searchTeachers(Map<String, String> params, ResponseProvider callback) {
        HttpUtils.getInstance().get(ApiUrls.SEARCH_URL, params, callback);
    }

    public void getTeacherDetail(String teacherId, ResponseProvider<TeacherDetail> callback) {
        HttpUtils.getInstance().get(String.format(ApiUrls.TEACHER_URL, teacherId), null, callback);
    }

    public void getFavorites(HashMap<String, String> params, ItemListHandler callback) {
        // Uses the same schoolId-scoped URL pattern as getOrders, but the result arrives through
        // an ItemListHandler instead of a ResponseProvider.
        String url = String.format(ApiUrls.FAVORITES_URL, StudentContext.getInstance().schoolId);
        HttpUtils.getInstance().get(url, params, callback);
    }

    public void postFeedback(Map<String, String> params, ResponseProvider<String> callback) {
        HttpUtils.getInstance().post(ApiUrls.FEEDBACKS_URL, params, callback);
    }

    public void addFavorite(Map<String, String> params, ResponseProvider<String> callback) {
        HttpUtils.getInstance().post(String.format(ApiUrls.ADD_FAVORITE_URL, StudentContext.getInstance().schoolId), params, callback);
    }

    public void deleteFavorites(Map<String, String> params, ResponseProvider<String> callback) {
        // Sent as an HTTP DELETE carrying params, on the schoolId-scoped favorite URL.
        HttpUtils.getInstance().delete(String.format(ApiUrls.DELETE_FAVORITE_URL, StudentContext.getInstance().schoolId), params, callback);
    }

    public void getClassPackages(Map<String, String> params, ResponseProvider<List<ClassPackage>> callback) {
        // The teacher id is read from the "teach_id" key and put into the path, and the whole map
        // is also sent, that key included. params must not be null, and a missing key puts the
        // text "null" into the URL through String.format.
        HttpUtils.getInstance().get(String.format(ApiUrls.USER_CLASS_PACKAGE_URL, params.get("teach_id")), params, callback);

    }

    public void login(Map<String, String> params, ResponseProvider<String> callback) {
        HttpUtils.getInstance().post(ApiUrls.LOGIN_BY_PASSWORD_URL, params, callback);
    }

    public void sendSmsCode(Map<String, String> params, ResponseProvider<String> callback) {
        // Adds a "token" entry to the caller's map, overwriting any existing one. It is the SHA-1
        // hex of the phone number joined with a fixed suffix; a missing phone hashes the text
        // "null" instead.
        params.put("token", AppUtils.sha1Hex(params.get("phone") + "TOKEN_SALT_PLACEHOLDER"));
        HttpUtils.getInstance().post(ApiUrls.SEND_SMS_URL, params, callback);

    }

    public void sendVerifyCode(Map<String, String> params, ResponseProvider<String> callback) {
        HttpUtils.getInstance().post(ApiUrls.SEND_VOICE_CODE_URL, params, callback);
    }

    public void getSubjectCategories(ResponseProvider<List<SubjectCategory>> callback) {
        HttpUtils.getInstance().get(ApiUrls.SUBJECTS_URL, null, callback);
    }

    public void getCampuses(String city, ResponseProvider<List<Campus>> callback) {
        // Builds its own map, so callers pass only the city; a null city is still put in as the
        // value.
        Map<String, String> params = new HashMap<String, String>();
        params.put("city", city);
        HttpUtils.getInstance().get(ApiUrls.UNIVERSITIES_URL, params, callback);
    }

    public void getProfessors(Map<String, String> params, ResponseProvider<List<Attendance>> callback) {
        HttpUtils.getInstance().get(ApiUrls.PROFESSORS_URL, params, callback);
    }


    public void getProfessorTeacherList(String professorId, ResponseProvider<List<Teacher>> callback) {
        String url = String.format(ApiUrls.PROFESSOR_TEACHERS_PATH, professorId);
        HttpUtils.getInstance().get(url, null, callback);
    }

    public void getArticles(Map<String, String> params, ResponseProvider callback) {
        HttpUtils.getInstance().get(ApiUrls.ARTICLES_URL, params, callback);
    }

    public void registerUser(Map<String, String> params, ResponseProvider<String> callback) {
        HttpUtils.getInstance().post(ApiUrls.REGISTER_URL, params, callback);
    }

    public void createOrder(Map<String, String> params, ResponseProvider<String> callback) {
        // The student id becomes part of the path and also stays in the posted body, because it is
        // read with get rather than removed.
        String url = String.format(ApiUrls.ORDERS_URL, params.get("student_id"));
        HttpUtils.getInstance().post(url, params, callback);
    }

    public void resetPassword(Map<String, String> params, ResponseProvider<String> callback) {
        HttpUtils.getInstance().put(ApiUrls.RESET_PASSWORD_URL, params, callback);
    }

    public void getCityNames(ResponseProvider<String> callback) {
        HttpUtils.getInstance().get(ApiUrls.CITY_NAMES_URL, null, callback);
    }

    public void getUniversityCities(ResponseProvider<List<String>> callback) {
        HttpUtils.getInstance().get(ApiUrls.UNIVERSITY_CITIES_URL, null, callback);
    }

    public void updateUserInfo(Map<String, String> params, ResponseProvider<Map<String, String>> callback) {
        // Posts to the same USER_BY_ID_URL that getUserInfo reads, but always with the current
        // schoolId, whereas getUserInfo accepts any user id.
        String url = String.format(ApiUrls.USER_BY_ID_URL, StudentContext.getInstance().schoolId);

        HttpUtils.getInstance().post(url, params, callback);

    }

    public void getUserInfo(String user_id, ResponseProvider<Map<String, String>> callback) {
        String url = String.format(ApiUrls.USER_BY_ID_URL, user_id);

        HttpUtils.getInstance().get(url, null, callback);

    }

    public void getProfessorTeachers(String professorId, Map<String, String> params, ResponseProvider<Map<String, Object>> callback) {
        String url = String.format(ApiUrls.PROFESSOR_TEACHERS_URL, professorId);
        HttpUtils.getInstance().get(url, params, callback);
    }

    public void getPayParams(Map<String, String> params, ResponseProvider<OrderDetail> callback) {
        // order_id fills the path and also remains in the parameters sent with the request.
        String orderId = params.get("order_id");
        String url = String.format(ApiUrls.PAY_PARAMS_URL, orderId);
        HttpUtils.getInstance().get(url, params, callback);
    }

    public void getFaqs(ResponseProvider<List<Faq>> callback) {
        HttpUtils.getInstance().get(ApiUrls.ADMIN_NEWS_URL, null, callback);
    }

    public void fetchComments(Map<String, String> params, ModelListProvider provider) {
        HttpUtils.getInstance().get(ApiUrls.COMMENTS_URL, params, provider);
    }

    public void fetchComment(String orderId, DetailProvider detailProvider) {
        String url = String.format(ApiUrls.COMMENT_URL, orderId);
        HttpUtils.getInstance().get(url, null, detailProvider);
    }

    public void getExpertComments(Map<String, String> params, ResponseProvider callback) {
        HttpUtils.getInstance().get(ApiUrls.EXPERT_COMMENTS_URL, params, callback);
    }


    public void uploadPhotos(List<String> photos, Map<String, String> params, ResponseProvider callback) {
        // Starts from the string params, then adds one entry per photo path, keyed by index; two
        // photos give the keys photos[0] and photos[1]. A null or empty list sends params alone.
        RequestParams request = new RequestParams(params);
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                request.put("photos[" + i + "]", photos.get(i));
            }
        }
        HttpUtils.getInstance().getWithParams(ApiUrls.COMMENTS_URL, request, callback);
    }

    public void updatePhotos(List<String> photos, Map<String, String> params, ResponseProvider callback) {
        // remove both reads the order id and deletes it from the caller's map, so it travels only
        // in the path and is gone from the map afterwards.
        String order_id = params.remove("order_id");
        String url = String.format(ApiUrls.COMMENT_APPEND_URL, order_id);
        RequestParams request = new RequestParams(params);
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                request.put("photos[" + i + "]", photos.get(i));
            }
        }
        HttpUtils.getInstance().getWithParams(url, request, callback);
    }

    public void fetchTeacherComments(HashMap<String, String> params, ModelListProvider provider) {
        // Only the teacher_id value is used, as the path id; the map itself is not sent.
        String url = String.format(ApiUrls.COMMENT_URL, params.get("teacher_id"));
        HttpUtils.getInstance().get(url, null, provider);
    }

    public void submitPhoto(int type, String imgStr, String process, ResponseProvider callback) {
        RequestParams params = new RequestParams();

        // A null or empty process string is replaced by the literal "empty", so the photos field
        // is always present.
        if (process != null && process.length() != 0) {
            params.put("photos", process);
        } else {
            params.put("photos", "empty");
        }
        // type > 0 时更新已有订单的照片，否则新建并附带 order_id
        String url;
        if (type > 0) {
            // For example, type 1 with imgStr "42" posts to COMMENT_APPEND_URL formatted with
            // "42", while type 0 posts to COMMENTS_URL with order_id "42".
            url = String.format(ApiUrls.COMMENT_APPEND_URL, imgStr);
        } else {
            url = ApiUrls.COMMENTS_URL;
            params.put("order_id", imgStr);
        }

        // Uses the RequestParams variant because params is already built as RequestParams rather
        // than as a string map.
        HttpUtils.getInstance().postWithParams(url, params, callback);

    }

    public void getUniversities(Map<String, String> params, ResponseProvider callback) {
        HttpUtils.getInstance().get(ApiUrls.UNIVERSITY_LIST_URL, params, callback);
    }

    public void getSchool(String id, ResponseProvider callback) {
        HttpUtils.getInstance().get(String.format(ApiUrls.UNIVERSITY_URL, id), null, callback);
    }

    public void getExamIndexItems(ResponseProvider callback) {
        HttpUtils.getInstance().get(ApiUrls.EXAM_INDEX_ITEMS_URL, null, callback);
    }

    public void getNews(Map<String, String> params, ResponseProvider callback) {
        HttpUtils.getInstance().get(ApiUrls.EXAM_ARTICLES_URL, params, callback);

    }

    public void getArticle(Map<String, String> params, ResponseProvider callback) {
        // article_id fills the path and is sent again among the parameters.
        HttpUtils.getInstance().get(String.format(ApiUrls.EXAM_ARTICLE_URL, params.get("article_id")), params, callback);

    }

    public void getBanners(Map<String, String> params, ResponseProvider<List<Banner2>> callback) {
        // Built from BASE_URL plus a literal path rather than from a prepared ApiUrls constant.
        HttpUtils.getInstance().get(ApiUrls.BASE_URL + "/banners", params, callback);
    }

    public void getBranches(Map<String, String> params, ResponseProvider<BankContact> callback) {
        HttpUtils.getInstance().get(ApiUrls.BASE_URL + String.format("/branches/%s", ""), params, callback);
    }


    public void getCourseTypes(Map<String, String> params, ResponseProvider<List<Curriculum>> callback) {
        HttpUtils.getInstance().get(ApiUrls.ADMIN_NEWS_URL, null, callback);

    }

    public void getPromotions(Map<String, String> params, ResponseProvider<List<TrendItem>> callback) {
        HttpUtils.getInstance().get(ApiUrls.ADMIN_NEWS_URL, null, callback);

    }

    public void refundClass(String order_id, Map<String, String> params, ResponseProvider callback) {
        // For order "A1" the PUT goes to USERS_URL followed by "/A1/classRefund", with params
        // passed to put.
        String urlFormat = ApiUrls.USERS_URL + "/%s/classRefund";
        String url = String.format(urlFormat, order_id);
        HttpUtils.getInstance().put(url, params, callback);
    }

}
