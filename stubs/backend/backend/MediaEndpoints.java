// Stand-in for the app's server: paid post photos, likes, reports, and the files uploaded to the
// picture store (COS), served back at the URL they were put to.
package backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class MediaEndpoints {

    private MediaEndpoints() {
    }

    static void install(final Backend backend) {
        final State state = backend.state;

        // 1 paid now or earlier, 2 free for a VIP, -1 not enough gold.
        backend.signedIn("/api/app/dynamicPay.html", request -> {
            int fileId = request.integer("fileId", 0);
            State.PaidFile file = state.paidFiles.get(fileId);
            if (file == null) {
                return Backend.Reply.fail(0, "文件不存在");
            }
            if (file.buyers.contains(request.user.t_id)) {
                return Backend.Reply.ok(null);
            }
            if (request.user.t_is_vip == 0) {
                file.buyers.add(request.user.t_id);
                return Backend.Reply.fail(2, "");
            }
            if (!state.charge(request.user, file.ownerId, "dynamic", file.gold)) {
                return Backend.Reply.fail(-1, "金币不足");
            }
            file.buyers.add(request.user.t_id);
            return Backend.Reply.ok(null);
        });

        backend.signedIn("/api/app/addLaud.html", request -> {
            state.laudsOf(request.integer("coverLaudUserId", 0)).add(request.user.t_id);
            return Backend.Reply.ok(null, "点赞成功");
        });
        backend.signedIn("/api/app/cancelLaud.html", request -> {
            state.laudsOf(request.integer("coverUserId", 0)).remove(request.user.t_id);
            return Backend.Reply.ok(null, "已取消");
        });

        // img is the uploaded pictures' URLs, each followed by a comma.
        backend.signedIn("/api/app/saveComplaint.html", request -> {
            JSONObject complaint = new JSONObject(true);
            complaint.put("userId", request.user.t_id);
            complaint.put("coverUserId", request.integer("coverUserId", 0));
            complaint.put("comment", request.string("comment"));
            complaint.put("img", request.string("img"));
            state.complaints.add(complaint);
            return Backend.Reply.ok(null, "举报成功");
        });
    }

    /**
     * A PUT outside /api/ stores the body under its path; a GET of a stored path serves it.
     * False when the request is not one of these.
     */
    static boolean serveFile(Backend backend, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        byte[] body;
        if ("PUT".equals(method) && !path.startsWith("/api/")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            synchronized (backend.state) {
                backend.state.files.put(path, out.toByteArray());
            }
            body = new byte[0];
        } else if ("GET".equals(method) && backend.state.files.containsKey(path)) {
            body = backend.state.files.get(path);
        } else {
            return false;
        }
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
        return true;
    }
}
