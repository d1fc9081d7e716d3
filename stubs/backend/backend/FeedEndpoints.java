// Stand-in for the app's server: the posts feed (lists, likes, popularity gifts, comments,
// publishing and deleting), from the posts kept in State.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class FeedEndpoints {

    private static final int PAGE = 10;

    private FeedEndpoints() {
    }

    static void install(final Backend backend) {
        final State state = backend.state;

        // coverUserId > 0: that user's posts; otherwise reqType 1 is the followed users' posts and
        // 0 all posts. Newest first, 10 a page.
        backend.signedIn("/api/app/getUserDynamicList.html", request -> {
            int cover = request.integer("coverUserId", 0);
            boolean followed = request.integer("reqType", 0) == 1;
            List<JSONObject> rows = new ArrayList<>();
            for (int i = state.posts.size() - 1; i >= 0; i--) {
                State.Post post = state.posts.get(i);
                if (cover > 0 ? post.authorId != cover
                        : followed && !state.followsOf(request.user.t_id).contains(post.authorId)) {
                    continue;
                }
                rows.add(row(state, post, request.user));
            }
            return Backend.Reply.ok(Backend.pageBean(Backend.page(rows, request.integer("page", 1), PAGE)));
        });

        backend.signedIn("/api/app/giveTheThumbsUp.html", request -> {
            State.Post post = state.post(request.integer("dynamicId", 0));
            if (post == null) {
                return Backend.Reply.fail(0, "动态不存在");
            }
            if (post.likes.contains(request.user.t_id)) {
                return Backend.Reply.fail(0, "已点赞");
            }
            post.likes.add(request.user.t_id);
            return Backend.Reply.ok(null, "点赞成功");
        });

        // One gold to the author; -1 when short.
        backend.signedIn("/api/app/popularGift.html", request -> {
            State.Post post = state.post(request.integer("dynamicId", 0));
            if (post == null) {
                return Backend.Reply.fail(0, "动态不存在");
            }
            if (!state.charge(request.user, post.authorId, "popular", 1)) {
                return Backend.Reply.fail(-1, "金币不足");
            }
            if (!post.gifts.contains(request.user.t_id)) {
                post.gifts.add(request.user.t_id);
            }
            return Backend.Reply.ok(null, "赠送成功");
        });

        // Newest first; comType 1 marks the comments the user may delete (own, or on own post).
        backend.signedIn("/api/app/getCommentList.html", request -> {
            State.Post post = state.post(request.integer("dynamicId", 0));
            if (post == null) {
                return Backend.Reply.fail(0, "动态不存在");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (int i = post.comments.size() - 1; i >= 0; i--) {
                JSONObject comment = post.comments.get(i);
                State.User author = state.user(comment.getIntValue("userId"));
                JSONObject row = new JSONObject(true);
                row.put("comId", comment.getIntValue("comId"));
                row.put("t_handImg", author == null ? "" : author.headUrl);
                row.put("t_nickName", author == null ? "" : author.nickName);
                row.put("t_sex", author == null ? 0 : author.t_sex);
                row.put("t_comment", comment.getString("t_comment"));
                row.put("t_create_time", comment.getLongValue("t_create_time"));
                row.put("comType", canDelete(post, comment, request.user) ? 1 : 0);
                rows.add(row);
            }
            return Backend.Reply.ok(Backend.pageBean(Backend.page(rows, request.integer("page", 1), PAGE)));
        });

        // The author gets a comment notice.
        backend.signedIn("/api/app/discussDynamic.html", request -> {
            State.Post post = state.post(request.integer("dynamicId", 0));
            String text = request.string("comment");
            if (post == null || text == null || text.trim().isEmpty()) {
                return Backend.Reply.fail(0, "评论失败");
            }
            JSONObject comment = new JSONObject(true);
            comment.put("comId", state.nextCommentId++);
            comment.put("userId", request.user.t_id);
            comment.put("t_comment", text);
            comment.put("t_create_time", System.currentTimeMillis());
            post.comments.add(comment);
            if (post.authorId != request.user.t_id) {
                JSONObject notice = new JSONObject(true);
                notice.put("userId", post.authorId);
                notice.put("t_handImg", request.user.headUrl);
                notice.put("t_nickName", request.user.nickName);
                notice.put("t_comment", text);
                notice.put("t_create_time", System.currentTimeMillis());
                notice.put("dynamic_type", 0);
                notice.put("dynamic_com", post.content);
                state.commentMessages.add(notice);
            }
            return Backend.Reply.ok(null, "评论成功");
        });

        backend.signedIn("/api/app/delComment.html", request -> {
            int id = request.integer("commentId", 0);
            for (State.Post post : state.posts) {
                for (JSONObject comment : post.comments) {
                    if (comment.getIntValue("comId") == id) {
                        if (!canDelete(post, comment, request.user)) {
                            return Backend.Reply.fail(0, "无权删除");
                        }
                        post.comments.remove(comment);
                        return Backend.Reply.ok(null, "删除成功");
                    }
                }
            }
            return Backend.Reply.fail(0, "评论不存在");
        });

        backend.signedIn("/api/app/delDynamic.html", request -> {
            State.Post post = state.post(request.integer("dynamicId", 0));
            if (post == null || post.authorId != request.user.t_id) {
                return Backend.Reply.fail(0, "删除失败");
            }
            state.posts.remove(post);
            return Backend.Reply.ok(null, "删除成功");
        });

        // files: a JSON array of {t_file_type (0 picture, 1 video), t_file_url, t_cover_img_url,
        // t_video_time, t_gold}.
        backend.signedIn("/api/app/releaseDynamic.html", request -> {
            String content = request.string("content");
            JSONArray array = JSON.parseArray(request.string("files") == null ? "[]" : request.string("files"));
            if ((content == null || content.trim().isEmpty()) && array.isEmpty()) {
                return Backend.Reply.fail(0, "内容不能为空");
            }
            List<JSONObject> files = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                files.add(array.getJSONObject(i));
            }
            State.Post post = state.addPost(request.user.t_id, content, files);
            String address = request.string("address");
            post.address = address == null ? "" : address;
            return Backend.Reply.ok(null, "发布成功");
        });
    }

    private static boolean canDelete(State.Post post, JSONObject comment, State.User user) {
        return comment.getIntValue("userId") == user.t_id || post.authorId == user.t_id;
    }

    /** A post as SZActiveBean reads it, seen by the given user. */
    private static JSONObject row(State state, State.Post post, State.User me) {
        State.User author = state.user(post.authorId);
        JSONObject row = new JSONObject(true);
        row.put("dynamicId", post.id);
        row.put("t_id", post.authorId);
        row.put("t_handImg", author == null ? "" : author.headUrl);
        row.put("t_nickName", author == null ? "" : author.nickName);
        row.put("t_sex", author == null ? 0 : author.t_sex);
        row.put("t_age", author == null ? 0 : author.age);
        row.put("isFollow", state.followsOf(me.t_id).contains(post.authorId) ? 1 : 0);
        row.put("t_content", post.content);
        row.put("t_address", post.address);
        row.put("t_create_time", post.createTime);
        List<JSONObject> files = new ArrayList<>();
        for (JSONObject file : post.files) {
            JSONObject copy = new JSONObject(true);
            copy.putAll(file);
            State.PaidFile paid = state.paidFiles.get(file.getIntValue("t_id"));
            copy.put("isConsume", paid == null || paid.buyers.contains(me.t_id) ? 1 : 0);
            files.add(copy);
        }
        row.put("dynamicFiles", files);
        row.put("praiseCount", post.likes.size());
        row.put("isPraise", post.likes.contains(me.t_id) ? 1 : 0);
        row.put("commentCount", post.comments.size());
        row.put("popularGiftCount", post.gifts.size());
        row.put("praiseNameList", names(state, post.likes));
        row.put("giftNameList", names(state, post.gifts));
        List<JSONObject> firstComments = new ArrayList<>();
        for (JSONObject comment : post.comments.subList(0, Math.min(3, post.comments.size()))) {
            State.User user = state.user(comment.getIntValue("userId"));
            JSONObject item = new JSONObject(true);
            item.put("t_com_user_id", comment.getIntValue("userId"));
            item.put("t_nickName", user == null ? "" : user.nickName);
            item.put("t_comment", comment.getString("t_comment"));
            firstComments.add(item);
        }
        row.put("commentList", firstComments);
        return row;
    }

    /** Newest first, as NameListBean reads them. */
    private static List<JSONObject> names(State state, List<Integer> ids) {
        List<JSONObject> names = new ArrayList<>();
        for (int id : ids) {
            State.User user = state.user(id);
            JSONObject name = new JSONObject(true);
            name.put("t_id", id);
            name.put("t_nickName", user == null ? "" : user.nickName);
            names.add(0, name);
        }
        return names;
    }
}
