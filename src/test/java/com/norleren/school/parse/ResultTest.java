package com.norleren.school.parse;

import static org.junit.Assert.assertEquals;

import com.norleren.school.callback.ErrorCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    @Test
    public void readsTheWrapperWithAndWithoutData() {
        Result full = Result.fromJsonWithTotal("{\"code\":0,\"msg\":\"ok\",\"data\":[1,2],\"total\":7}");
        assertEquals(0, full.code);
        assertEquals("[1,2]", full.data);
        assertEquals(7, full.total);

        Result empty = Result.fromBytes(new byte[0]);
        assertEquals(ErrorCodes.ERROR_EMPTY_DATA, empty.code);
        assertEquals(ErrorCodes.MSG_EMPTY_DATA, empty.message);

        Result broken = Result.fromJson("<html>");
        assertEquals(ErrorCodes.ERROR_UNKNOWN_FORMAT, broken.code);
        assertEquals("", broken.data);
    }
}
