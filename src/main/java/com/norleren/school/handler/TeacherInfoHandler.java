/*
 * Parses the body into a CommentScore with CommentScoreParse and passes it to the callback, or
 * reports an empty-data failure when the parser yields null. The result is also kept in
 * teacherInfo, which is replaced on every call that gets past the failed check.
 */
package com.norleren.school.handler;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.CommentScore;
import com.norleren.school.parse.CommentScoreParse;

import org.apache.http.Header;

public class TeacherInfoHandler extends ResponseProvider<CommentScore> {
    private CommentScore teacherInfo;

    public TeacherInfoHandler (ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] result) {
        super.onSuccess(statusCode, headers, result);
        if (failed) {
            return;
        }
        CommentScoreParse parse = new CommentScoreParse();
        teacherInfo = parse.parseCommentScore(body);

        if (teacherInfo != null) {
            callback.onSuccess(teacherInfo);
        } else {
            callback.onFailure(ErrorCodes.ERROR_EMPTY_DATA, "获取数据为空，请重试");
        }
    }
}
