/*
 * Parses a teacher's detail JSON object into a TeacherDetail, filling scalar fields directly and
 * passing the nested photos, experiences, classes, area_range and videos texts to private helpers.
 * Each nested field is read with optString, so an array value arrives as its serialized text and
 * the helper parses it again. The helpers catch their own JSON errors and return null, or whatever
 * they have gathered, instead of throwing, so only a failure on the outer object makes
 * parseTeacherDetail return null. The parseString entry point leads to that method; parseObject
 * and parseList return null.
 */
package com.norleren.school.parse;

import android.text.TextUtils;

import com.norleren.school.model.ClassInfo;
import com.norleren.school.model.PriceItem;
import com.norleren.school.model.SchoolExperience;
import com.norleren.school.model.TeacherDetail;
import com.norleren.school.model.VideoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师详细信息解析类
 */
public class TeacherDetailParser extends ParseBase {
    private static final String TAG = "TeacherDetailParse";

    /**
     * This delegates to parseJsonObject, which returns null, so passing a JSONObject here yields
     * null.
     */
    @Override
    public Object parseObject(JSONObject jsonObject) throws JSONException {

        return parseJsonObject(jsonObject);
    }

    @Override
    public Object parseString(String jsonStr) {
        return parseTeacherDetail(jsonStr);
    }



    /**
     * 对字符串 sz解析成 class TeacherDetail对象的解析方法
     */
    public TeacherDetail parseTeacherDetail(String sz) {
        // teacherDetail stays null if the JSONObject constructor throws, and the catch resets it
        // to null, so on a JSONException the caller gets null and never a partly filled object.
        TeacherDetail teacherDetail = null;
        try {
            JSONObject jo = new JSONObject(sz);
            // From here each scalar field uses optString, optInt or optBoolean, so a missing key
            // becomes "", 0 or false instead of throwing; for example, an absent "view_total" sets
            // 0.
            teacherDetail = new TeacherDetail();
            // 老师ID
            teacherDetail.setId(jo.optString("_id"));
            // 老师的用户账号
            teacherDetail.setUserId(jo.optString("user_id"));
            // 主页被查看的次数
            teacherDetail.setViewTotal(jo.optInt("view_total"));
            // 今日被查看次数
            teacherDetail.setViewToday(jo.optInt("view_today"));
            // 家教订单总数
            teacherDetail.setOrderCount(jo.optInt("order_count"));
            // 家教收入总数
            teacherDetail.setTotalMoney(jo.optInt("total_money"));
            // 老师头像
            teacherDetail.setHeadImg(jo.optString("head_img"));
            // 老师真实姓名
            teacherDetail.setRealName(jo.optString("real_name"));
            // 老师毕业与哪所学校
            teacherDetail.setGraduated(jo.optString("graduated"));
            // 老师专业
            teacherDetail.setProfession(jo.optString("profession"));
            // 是否是听课老师
            teacherDetail.setListening(jo.optBoolean("is_listening"));
            // 个人名片
            teacherDetail.setSummary(jo.optString("summary"));
            // 个人网页
            teacherDetail.setDetails(jo.optString("details"));
            // 上课地址
            teacherDetail.setTeachAddress(jo.optString("teach_address"));
            // 能教年级
            teacherDetail.setTeachAges(jo.optInt("teach_ages"));
            // 状态
            teacherDetail.setStatus(jo.optInt("status"));
            // 自我推荐
            teacherDetail.setReason(jo.optString("reason"));
            // 学习情况
            teacherDetail.setLearnDesc(jo.optString("learn_desc"));
            // 获奖情况
            teacherDetail.setShowDesc(jo.optString("show_desc"));
            // 成功案例
            teacherDetail.setCaseDesc(jo.optString("case_desc"));
            // 教学特色
            teacherDetail.setFeatureDesc(jo.optString("feature_desc"));
            teacherDetail.setExtNo(jo.optString("ext_no"));
            // optString on an array value returns its serialized text; for example, ["a.jpg"]
            // comes back as that text, and parsePhotos parses it again. A missing key gives "",
            // which fails to parse, so photos is set to null.
            String photosStr = jo.optString("photos");
            List<String> photos = parsePhotos(photosStr);
            teacherDetail.setPhotos(photos);

            String experiencesStr = jo.optString("experiences");
            // A missing experiences key gives "", which parseExperiences cannot parse, so
            // setExperiences receives null, not an empty list.
            List<SchoolExperience> experiences = parseExperiences(experiencesStr);
            // 学习经历
            teacherDetail.setExperiences(experiences);

            // 绑定课程
            String classesStr = jo.optString("classes");
            // parseCourses returns null for absent, empty and unparsable classes alike, so
            // setClasses may receive null.
            List<ClassInfo> courses = parseCourses(classesStr);
            teacherDetail.setClasses(courses);


            String areaRangeStr = jo.optString("area_range");
            // parseAreaRange returns null only when the area_range text is not a JSON array, a
            // missing key included; in that case none of the four area fields is set.
            Map<String, Object> map = parseAreaRange(areaRangeStr);
            if (map != null) {
                // The map may hold only some keys, for example is_all and city without range, so
                // each of these lookups can give null.
                teacherDetail.setRange((String) map.get("range"));
                teacherDetail.setRanges((List<String>) map.get("ranges"));
                // is_all is stored as a Boolean; Objects.toString turns it into "true" or "false",
                // and a missing entry into null.
                teacherDetail.setIsAll(Objects.toString(map.get("is_all"), null));
                teacherDetail.setCity((String) map.get("city"));
            }

            // An absent videos key makes parseVideos return null, while "[]" gives an empty list.
            List<VideoItem> videos = parseVideos(jo.optString("videos"));
            teacherDetail.setVideos(videos);
        } catch (JSONException ex) {
            ex.printStackTrace();
            teacherDetail = null;
        }
        return teacherDetail;
    }

    /**
     * 对字符串 sz解析成 list<VideoItem> 对象的解析方法
     * 业务应用情况
     * 应用在 TeacherDetail parseTeacherDetail(String sz) 方法中
     */
    private List<VideoItem> parseVideos(String videos) {

        // The list starts empty, so "[]" returns an empty list. It is replaced with null when the
        // text does not parse or any element is not an object, and items already read are
        // discarded.
        List<VideoItem> videoList = new ArrayList<VideoItem>();
        try {
            JSONArray ja = new JSONArray(videos);
            if (ja != null && ja.length() > 0) {
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    VideoItem video = new VideoItem();
                    video.setTitle(jo.optString("title"));
                    video.setId(jo.optString("id"));
                    video.setPreview(jo.optString("preview"));
                    video.setType(jo.optString("type"));
                    video.setUrl(jo.optString("url"));
                    videoList.add(video);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            videoList = null;
        }
        return videoList;
    }

    /**
     * This parser returns null from parseList for every input.
     */
    @Override
    public List<TeacherDetail> parseList(String string) {
        return null;
    }

    // Parse JSONObject to Object
    // 
    public TeacherDetail parseJsonObject(JSONObject jsonObject) throws JSONException {
        // Returns null for every input and ignores its argument; object parsing goes through
        // parseTeacherDetail on text instead.
        return null;
    }

    /**
     * 对字符串 sz解析成 list<String> 对象的解析方法
     * 业务应用情况
     * 应用在 TeacherDetail parseTeacherDetail(String sz) 方法中
     */
    private List<String> parsePhotos(String photos) {
        // Gives an empty list for "[]" and null when the text is not a JSON array, a missing
        // photos key ("") included.
        List<String> list = new ArrayList<String>();
        try {
            JSONArray ja = new JSONArray(photos);
            if (ja != null && ja.length() > 0) {
                for (int i = 0; i < ja.length(); i++) {
                    list.add(ja.getString(i));
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * 对字符串 sz解析成 list<SchoolExperience> 对象的解析方法
     * 业务应用情况
     * 应用在 TeacherDetail parseTeacherDetail(String sz) 方法中
     */
    private List<SchoolExperience> parseExperiences(String experiences) {
        // Returns an empty list for "[]" and null if the text is not an array or any entry is not
        // an object.
        List<SchoolExperience> schoolExperienceList = new ArrayList<SchoolExperience>();
        try {
            JSONArray ja = new JSONArray(experiences);
            if (ja != null && ja.length() > 0) {
                for (int i = 0; i < ja.length(); i++) {
                    SchoolExperience schoolExperience = new SchoolExperience();
                    JSONObject jo = ja.getJSONObject(i);
                    schoolExperience.setSchool(jo.optString("school"));
                    schoolExperience.setGrade(jo.optString("grade"));
                    schoolExperience.setProfession(jo.optString("profession"));
                    schoolExperience.setStartYear(jo.optString("start_year"));

                    // teachers is itself array text that is parsed again; an empty string skips
                    // this step and leaves teacher and teachers unset.
                    String sz = jo.optString("teachers");
                    if (!TextUtils.isEmpty(sz)) {
                        // A teachers value that is not array text throws here, and the whole
                        // method then returns null, discarding every experience read so far.
                        JSONArray jaa = new JSONArray(sz);
                        if (jaa != null && jaa.length() > 0) {
                            StringBuffer sb = new StringBuffer();
                            for (int j = 0; j < jaa.length(); j++) {
                                // Each name gets a trailing comma, and setTeacher is overwritten
                                // on each pass so it ends with the last name; for example,
                                // ["A","B"] gives teachers "A,B," and teacher "B".
                                String teacher = jaa.optString(j);
                                sb.append(teacher + ",");
                                schoolExperience.setTeacher(teacher);
                            }
                            schoolExperience.setTeachers(sb.toString());
                        }
                    }

                    schoolExperienceList.add(schoolExperience);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
        return schoolExperienceList;
    }

    /**
     * 对字符串 sz解析成 list<ClassInfo> 对象的解析方法
     * 业务应用情况
     * 应用在 TeacherDetail parseTeacherDetail(String sz) 方法中
     */
    private List<ClassInfo> parseCourses(String courses) {
        // Unlike parseVideos and parseExperiences, this starts as null, so "[]" also returns null,
        // and callers get null for empty, missing and malformed classes alike.
        List<ClassInfo> courseList = null;
        try {
            JSONArray ja = new JSONArray(courses);
            if (ja != null && ja.length() != 0) {
                courseList = new ArrayList<ClassInfo>();
                for (int i = 0; i < ja.length(); i++) {
                    ClassInfo classInfo = new ClassInfo();
                    JSONObject jo = ja.getJSONObject(i);
                    classInfo.setSubjectName(jo.optString("subject_name"));
                    classInfo.setName(jo.optString("name"));
                    classInfo.setId(jo.optString("id"));
                    // Prices are read from the "type" key, and subjects from the "subject" key
                    // below.
                    List<PriceItem> prices = parsePrices(jo.optString("type"));
                    classInfo.setPrices(prices);
                    List<Integer> integers = parseSubjects(jo.optString("subject"));
                    classInfo.setSubjects(integers);
                    courseList.add(classInfo);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            courseList = null;
        }
        return courseList;
    }

    /**
     * 对字符串 sz解析成 list<PriceItem> 对象的解析方法
     * 业务应用情况
     * 应用在 List<ClassInfo> parseCourses(String courses) 方法中
     */
    private List<PriceItem> parsePrices(String prices) {
        // Follows the same null-for-empty rule as parseCourses; optInt gives 0 for a missing
        // price, and one non-object entry makes the whole list null.
        List<PriceItem> priceList = null;
        try {
            JSONArray ja = new JSONArray(prices);
            if (ja != null && ja.length() != 0) {
                priceList = new ArrayList<PriceItem>();
                for (int i = 0; i < ja.length(); i++) {
                    PriceItem priceItem = new PriceItem();
                    JSONObject jo = ja.getJSONObject(i);
                    priceItem.setPrice(jo.optInt("price"));
                    priceItem.setName(jo.optString("name"));
                    priceList.add(priceItem);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            priceList = null;
        }
        return priceList;
    }

    /**
     * 对字符串 sz解析成 list<Integer> 对象的解析方法
     * 业务应用情况
     * 应用在 List<ClassInfo> parseCourses(String courses) 方法中
     */
    private List<Integer> parseSubjects(String subject) {
        List<Integer> subjects = null;
        try {
            JSONArray ja = new JSONArray(subject);
            if (ja != null && ja.length() != 0) {
                subjects = new ArrayList<Integer>();
                for (int i = 0; i < ja.length(); i++) {
                    // getInt throws on an entry that cannot be read as a number, which makes the
                    // whole list null; [1,2] gives [1,2].
                    int sub = ja.getInt(i);
                    subjects.add(sub);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            subjects = null;
        }
        return subjects;
    }

    /**
     * [{
     * "dist": "[\"龙马潭区\",\"北城\",\"南城\"]",
     * "is_all": false,
     * "city": "泸州"
     * }]
     */

    private Map<String, Object> parseAreaRange(String areas) {

        // The comment above shows area_range as an array whose first object carries dist as array
        // text, along with is_all and city.
        Map<String, Object> map = new HashMap<String, Object>();
        JSONArray ja;
        try {
            ja = new JSONArray(areas);
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
        // An empty array returns an empty map, which is distinct from the null returned for
        // unparsable text, so the caller still takes its map branch and sets every area field to
        // null.
        if (ja == null || ja.length() == 0) {
            return map;
        }

        String location = null;
        try {
            // Only the first element is read and later entries are ignored. If that element is not
            // an object, the exception is caught here and location stays null.
            JSONObject jo = ja.getJSONObject(0);
            location = jo.optString("dist");
            map.put("is_all", jo.optBoolean("is_all"));
            map.put("city", jo.optString("city"));

            // is_all and city are stored before this check, so an empty dist still returns them
            // without range entries.
            if (TextUtils.isEmpty(location)) {
                return map;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        JSONArray array = null;
        try {
            array = new JSONArray(location);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        List<String> lists = new ArrayList<String>();
        // If dist is not array text, array stays null and the map is returned without range or
        // ranges.
        if (array == null || array.length() == 0)
            return map;

        // range joins the districts with no separator, so ["A","B"] gives "AB", while ranges keeps
        // them apart as ["A","B"].
        StringBuffer range = new StringBuffer("");
        range.append("");
        for (int j = 0; j < array.length(); j++) {
            String s = array.optString(j);
            range.append(s);
            lists.add(s);
        }

        map.put("range", range.toString());
        map.put("ranges", lists);

        return map;
    }
}
