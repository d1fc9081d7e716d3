// Stand-in for Tencent IM SDK v4 (in-process text chat): groups and their members inside this process.
package com.tencent.imsdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMGroupManager {
    public static final int ERR_NOT_MEMBER = 10007;
    public static final int ERR_GROUP_NOT_FOUND = 10010;
    public static final int ERR_GROUP_ID_IN_USE = 10025;

    private static final TIMGroupManager instance = new TIMGroupManager();

    private final Map<String, Set<String>> groups = new HashMap<>();
    private int nextId = 1;

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public static class CreateGroupParam {
        /**
         * The group type and name are stored but never read in this stub, whereas the SDK's join
         * rules depend on the group type.
         */
        final String groupType;
        final String groupName;
        String groupId;

        public CreateGroupParam(String groupType, String groupName) {
            this.groupType = groupType;
            this.groupName = groupName;
        }

        public CreateGroupParam setGroupId(String groupId) {
            this.groupId = groupId;
            return this;
        }
    }

    /**
     * The creator becomes the first member. Without a group id one is assigned.
     */
    public void createGroup(CreateGroupParam param, final TIMValueCallBack<String> callback) {
        String user = TIMManager.getInstance().getLoginUser();
        int code = 0;
        String desc = null;
        String id = null;
        synchronized (this) {
            if (TextUtils.isEmpty(user)) {
                code = TIMManager.ERR_NOT_LOGGED_IN;
                desc = "not logged in";
            } else if (param == null) {
                code = TIMManager.ERR_INVALID_PARAMETERS;
                desc = "no group parameters";
            } else {
                id = TextUtils.isEmpty(param.groupId) ? "@TGS#" + (nextId++) : param.groupId;
                if (groups.containsKey(id)) {
                    code = ERR_GROUP_ID_IN_USE;
                    desc = "group id is in use";
                } else {
                    Set<String> members = new LinkedHashSet<>();
                    members.add(user);
                    groups.put(id, members);
                }
            }
        }
        final int fCode = code;
        final String fDesc = desc;
        final String fId = id;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (fCode == 0) {
                    callback.onSuccess(fId);
                } else {
                    callback.onError(fCode, fDesc);
                }
            }
        });
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        String user = TIMManager.getInstance().getLoginUser();
        int code = 0;
        String desc = null;
        synchronized (this) {
            if (TextUtils.isEmpty(user)) {
                code = TIMManager.ERR_NOT_LOGGED_IN;
                desc = "not logged in";
            } else if (groupId == null || !groups.containsKey(groupId)) {
                code = ERR_GROUP_NOT_FOUND;
                desc = "group not found";
            } else {
                // The user joins at once, with the reason ignored, while the SDK sends an
                // application that a public group must approve first.
                groups.get(groupId).add(user);
            }
        }
        TIMManager.getInstance().post(callback, code, desc);
    }

    public void quitGroup(String groupId, TIMCallBack callback) {
        String user = TIMManager.getInstance().getLoginUser();
        int code = 0;
        String desc = null;
        synchronized (this) {
            if (TextUtils.isEmpty(user)) {
                code = TIMManager.ERR_NOT_LOGGED_IN;
                desc = "not logged in";
            } else if (groupId == null || !groups.containsKey(groupId)) {
                code = ERR_GROUP_NOT_FOUND;
                desc = "group not found";
            } else if (!groups.get(groupId).remove(user)) {
                code = ERR_NOT_MEMBER;
                desc = "not a member of the group";
            }
        }
        TIMManager.getInstance().post(callback, code, desc);
    }

    synchronized boolean isMember(String groupId, String user) {
        Set<String> members = groups.get(groupId);
        return members != null && members.contains(user);
    }

    synchronized List<String> members(String groupId) {
        Set<String> members = groups.get(groupId);
        return members == null ? new ArrayList<String>() : new ArrayList<>(members);
    }
}
