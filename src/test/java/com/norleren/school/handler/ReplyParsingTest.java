/*
 * Fetches replies from the test server through DataCenter or HttpUtils with a specific handler,
 * and checks the model fields the screens read. Its await waits, asserts code 0 and returns the
 * data. Where a failure is expected, tests wait on answered and read code themselves. A small
 * local server supplies wrapper bodies of the wrong shape, and a last test uploads a file through
 * OssUtils.
 */
package com.norleren.school.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norleren.school.DataCenter;
import com.norleren.school.JobTestBase;
import com.norleren.school.StudentContext;
import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.HttpUtils;
import com.norleren.school.callback.HttpUtilsTest;
import com.norleren.school.callback.HttpUtilsTest.Answer;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.ClassInfo;
import com.norleren.school.model.Comment;
import com.norleren.school.model.Faq;
import com.norleren.school.model.TeacherDetail;
import com.norleren.school.server.SchoolServer;
import com.norleren.school.util.OssUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Server replies turned by their handler and parser into the models, read through the names the screens use. */
public class ReplyParsingTest extends JobTestBase {

    private static DataCenter dataCenter() {
        return DataCenter.getInstance(StudentContext.getInstance());
    }

    /**
     * Unlike HttpUtilsTest.await, any non-zero code fails the test, with the server's message as
     * the assertion text.
     */
    private static <T> T await(String what, Answer<T> answer) {
        waitFor(what, answer::answered);
        assertEquals(answer.message, 0, answer.code);
        return answer.data;
    }

    /** What TeacherDetailActivity and its info, class and picture tabs read. */
    @Test
    public void teacherDetailFillsWhatItsScreenReads() {
        Answer<TeacherDetail> answer = new Answer<>();
        dataCenter().getTeacherDetail("b1e0f2a0-7c58-11e5-a0e7-000000000101", new TeacherDetailResponseHandler(answer));
        TeacherDetail teacher = await("teacher", answer);

        assertEquals("王雅琴", teacher.getName());
        assertEquals("中央音乐学院", teacher.getSchool());
        assertEquals(8, teacher.getTeachingYears());
        assertEquals("中央音乐学院钢琴系硕士，专注钢琴艺考辅导。", teacher.getDescription());
        assertEquals(SchoolServer.getBaseUrl() + "/img/teacher1.png", teacher.getImageUrl());
        assertEquals(357, teacher.getBrowseCount());
        assertEquals("西城区海淀区", teacher.getTeachRange());
        assertEquals("一对一因材施教，针对校考曲目/考题专项辅导。", teacher.getTeachFeature());
        assertTrue(teacher.hasListenCourse());
        assertEquals(2, teacher.getImages().size());

        List<ClassInfo> classes = teacher.getClassList();
        assertEquals(2, classes.size());
        // Subject and class name are joined as subject(class) to check both fields of the first
        // class at once.
        assertEquals("钢琴(钢琴一对一)", classes.get(0).getSubjectName() + "(" + classes.get(0).getClassName() + ")");
        // Index 1 is the class's second price option.
        assertEquals("老师上门", classes.get(0).getPrices().get(1).getName());
        assertEquals(25000, classes.get(0).getPrices().get(1).getPrice());
    }

    /** What UserRateActivity's rows (RateItemView, UserRateAdapter) read; no comments is a failure. */
    @Test
    public void commentsFillWhatTheRatingRowsRead() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", USER_ID);
        params.put("student_id", USER_ID);
        Answer<List<Comment>> answer = new Answer<>();
        // The query sets both user_id and student_id to USER_ID.
        dataCenter().fetchComments(params, new ModelListProvider(answer));
        List<Comment> comments = await("comments", answer);

        assertEquals(1, comments.size());
        Comment comment = comments.get(0);
        assertEquals(SchoolServer.getBaseUrl() + "/img/teacher2.png", comment.avatarUrl);
        assertEquals("张伟", comment.teacherName);
        assertEquals("声乐", comment.professor);
        assertEquals("声乐一对一", comment.className);
        // Times are held as long milliseconds since the epoch.
        assertEquals(1455580800000L, comment.createTime);
        // Only the sum of the three scores is checked, 28 here, not how it splits.
        assertEquals(28, comment.firstScore + comment.secondScore + comment.thirdScore);
        assertEquals(2, comment.appendItems.size());
        assertEquals("上了两节课进步明显，继续加油！", comment.appendItems.get(1).content);
        assertEquals(1455753600000L, comment.appendItems.get(1).createTime);

        HashMap<String, String> nobody = new HashMap<>();
        nobody.put("teacher_id", "nobody");
        Answer<List<Comment>> none = new Answer<>();
        // Comments for teacher nobody end in ERROR_UNKNOWN_FORMAT, not in an empty list.
        dataCenter().fetchComments(nobody, new ModelListProvider(none));
        waitFor("no comments", none::answered);
        assertEquals(ErrorCodes.ERROR_UNKNOWN_FORMAT, none.code);
    }

    /** A reply that the base or the handler rejects reaches the callback once, and always. */
    @Test
    public void rejectedRepliesReachTheCallbackOnce() throws Exception {
        List<String> told = new ArrayList<>();
        // Each call is recorded in order, so a second callback would show as a second entry.
        RawStringProvider raw = new RawStringProvider(new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                told.add("success");
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                told.add("failure " + errorCode);
            }
        });
        HttpUtils.getInstance().get(SchoolServer.getBaseUrl() + "/common/v2/teachers/nobody", null, raw);
        waitFor("unknown teacher", () -> !told.isEmpty());
        assertEquals(Arrays.asList("failure 4040"), told);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /text carries a plain string as data and /empty an empty string, both with code 0.
        HttpUtilsTest.reply(server, "/text", "{\"code\":0,\"msg\":\"ok\",\"data\":\"text\"}");
        HttpUtilsTest.reply(server, "/empty", "{\"code\":0,\"msg\":\"ok\",\"data\":\"\"}");
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Answer<List<String>> list = new Answer<>();
            // A string where a list or object is expected gives ERROR_UNKNOWN_FORMAT; empty news
            // data gives ERROR_EMPTY_DATA; ResponseMapHandler accepts any wrapper and keeps code
            // as the string "0".
            HttpUtils.getInstance().get(base + "/text", null, new StringListResponseHandler(list));
            waitFor("not a list", list::answered);
            assertEquals(ErrorCodes.ERROR_UNKNOWN_FORMAT, list.code);
            Answer<Comment> comment = new Answer<>();
            HttpUtils.getInstance().get(base + "/text", null, new DetailProvider(comment));
            waitFor("not a comment", comment::answered);
            assertEquals(ErrorCodes.ERROR_UNKNOWN_FORMAT, comment.code);
            Answer<List<Faq>> news = new Answer<>();
            HttpUtils.getInstance().get(base + "/empty", null, new NewsListHandler(news));
            waitFor("no news", news::answered);
            assertEquals(ErrorCodes.ERROR_EMPTY_DATA, news.code);
            Answer<Map<String, String>> map = new Answer<>();
            HttpUtils.getInstance().get(base + "/text", null, new ResponseMapHandler(map));
            assertEquals("0", await("map", map).get("code"));
        } finally {
            server.stop(0);
        }
    }

    /** A video's sign reply leads to its upload, and the caller hears the stored key. */
    @Test
    public void videoSignReplyUploadsTheVideo() throws Exception {
        // Writes a three-byte file to the app's files directory as the video to upload.
        File video = new File(StudentContext.getInstance().getFilesDir(), "lesson.mp4");
        Files.write(video.toPath(), new byte[] { 1, 2, 3 });
        String[] key = new String[1];
        // Failure stores "failed", so waitFor ends either way and the assertion message shows what
        // came back.
        OssUtils.uploadVideo(video.getPath(), "video", new com.alibaba.sdk.android.oss.callback.SaveCallback() {
            @Override public void onSuccess(String objectKey) { key[0] = objectKey; }
            @Override public void onProgress(String objectKey, int byteCount, int totalSize) { }
            @Override public void onFailure(String objectKey, com.alibaba.sdk.android.oss.model.OSSException error) { key[0] = "failed"; }
        });
        waitFor("video upload", () -> key[0] != null);
        // The stored key lies under the folder name passed in, here video/.
        assertTrue(key[0], key[0].startsWith("video/"));
    }
}
