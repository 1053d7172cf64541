/*
 * Checks, on hand-written JSON and with no server, how Result reads the reply wrapper and how
 * several parsers treat entries that lack a part. Results are compared directly against the
 * inputs.
 */
package com.norleren.school.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.norleren.school.callback.ErrorCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    @Test
    public void readsTheWrapperWithAndWithoutData() {
        // data keeps the raw JSON text, here "[1,2]", while total reads 7.
        Result full = Result.fromJsonWithTotal("{\"code\":0,\"msg\":\"ok\",\"data\":[1,2],\"total\":7}");
        assertEquals(0, full.code);
        assertEquals("[1,2]", full.data);
        assertEquals(7, full.total);

        // Zero bytes give the empty-data code and message; non-JSON gives ERROR_UNKNOWN_FORMAT
        // with data "" rather than null.
        Result empty = Result.fromBytes(new byte[0]);
        assertEquals(ErrorCodes.ERROR_EMPTY_DATA, empty.code);
        assertEquals(ErrorCodes.MSG_EMPTY_DATA, empty.message);

        Result broken = Result.fromJson("<html>");
        assertEquals(ErrorCodes.ERROR_UNKNOWN_FORMAT, broken.code);
        assertEquals("", broken.data);
    }

    /** Entries without tag arrays, a link without an id in it, an article without share. */
    @Test
    public void parsersReadEntriesThatLackAPart() {
        String admissions = "[{\"id\":\"a1\",\"year\":2015,\"cate_tag_names\":[\"招生简章\"]},"
                + "{\"id\":\"a2\",\"year\":2015,\"cate_tags\":[2]}]";
        // a1 has only tag names and a2 only tag ids, yet AdmissionParser keeps both.
        assertEquals(2, new AdmissionParser().parseList(admissions).size());
        // header, a1, header
        assertEquals(3, new GroupParse().parseList(admissions).size());
        assertEquals(1, new ArticleParser().parseList("[{\"id\":\"n9\",\"link\":\"http://h/pages/news9.html\"}]").size());
        assertNotNull(new ArticleParse().parseArticle("{\"id\":\"e1\",\"title\":\"统考指南\"}").getShareInfo());
    }

    /** Real teachers stay beside an empty same-profession list; an empty reply gives no earlier list. */
    @Test
    public void parsersGiveWhatThisReplyHolds() {
        // With an empty same-profession list, the title stays the unfilled template and the one
        // real teacher is kept.
        Map<String, Object> map = new TeacherMapParse().parseTeacherMap(
                "{\"real_teachers\":[{\"real_name\":\"王雅琴\"}],\"same_profession_teachers\":[]}");
        assertEquals("师承于%s的平台老师", map.get("title"));
        assertEquals(1, ((List<?>) map.get("teacher")).size());

        ServiceParse services = new ServiceParse();
        // The second call on the same parser returns 0 for "[]", so the entry from the first call
        // is not carried over.
        services.parseList("[{\"id\":\"s1\"}]");
        assertEquals(0, services.parseList("[]").size());
    }
}
