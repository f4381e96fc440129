/*
 * Answers the posted health-server actions from an in-memory Store. answer strips ".do" from the
 * action, handles the account actions itself (login, registration checks, SMS codes, invite codes,
 * members, account search, account updates with an optional coupon from the last "CashActivity"
 * row, app version), then hands the action to HealthData.answer. When that gives null, it falls
 * back to table. table splits the action into a verb prefix and a noun naming the table, and
 * returns null when no verb matches. Registration and account checks answer through text as
 * plain-text bodies; the other handlers return status objects built by CloudApi.status.
 */
package cloud.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the health server of the other screens (heartrate/*.do, posted by NetworkUtil and
 * HttpClientManager): accounts (register and account checks answer the texts "Success"/"Failed",
 * login, password, profile with an invite-code coupon when a "CashActivity" row is on), family
 * members keyed on friendId, account search; the records, weights, searches, messages and reports
 * of HealthData; and, for every other action, one table per kind of thing named after the action
 * ("addZAN.do" -> "ZAN"). add/insert/upload/push keep the posted object (createTime now unless
 * posted) and answer its id; update/modify change the row with that id (or that userId); delete
 * removes it; get/search list the rows that match the request's userId, userAccount, id or
 * friendId, oldest first.
 */
final class HealthApi {

    private static final Random RANDOM = new Random();
    private static final String[] VERBS = {"addORmodify", "add", "insert", "upload", "push", "update", "modify",
            "delete", "get", "search"};
    private static final String[] KEYS = {"userId", "userAccount", "id", "friendId", "groupId", "messageId"};

    private HealthApi() {
    }

    static Object answer(Store store, CloudStandIn.Call call) throws JSONException {
        JSONObject in = call.body;
        String a = call.action.replace(".do", "");
        if (a.equals("login")) {
            JSONObject u = store.find("healthUser", "userAccount", in.optString("userAccount"));
            if (u == null) {
                return CloudApi.status(210, "account does not exist");
            } else if (!u.optString("password").equals(in.optString("password"))) {
                return CloudApi.status(201, "wrong password");
            }
            u.put("token", UUID.randomUUID().toString());
            return CloudApi.status(200, null).put("result", Store.copy(u));
        } else if (a.equals("getUserAccount")) {
            return text(store.find("healthUser", "userAccount", in.optString("userAccount")) != null ? "Failed" : "Success");
        } else if (a.equals("getSMSCode")) {
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            store.add("smsCode", Store.copy(in).put("code", code).put("createTime", Store.now()));
            return CloudApi.status(200, null).put("code", code);
        } else if (a.equals("addUserInfo")) {
            if (in.optString("userAccount").isEmpty() || in.optString("password").isEmpty()
                    || store.find("healthUser", "userAccount", in.optString("userAccount")) != null) {
                return text("Failed");
            }
            JSONObject u = Store.copy(in).put("userId", UUID.randomUUID().toString()).put("createTime", Store.now());
            u.put("age", CloudApi.age(u.optString("birth")));
            store.add("healthUser", u);
            return text("Success");
        } else if (a.equals("checkInviteCode")) {
            JSONObject inviter = store.find("healthUser", "userAccount", in.optString("inviteCode"));
            return inviter != null && !inviter.optString("userAccount").equals(in.optString("userAccount"))
                    ? CloudApi.status(200, null) : CloudApi.status(208, "wrong invite code");
        } else if (a.equals("addMember")) {
            JSONObject row = Store.copy(in).put("friendId", UUID.randomUUID().toString()).put("createTime", Store.now());
            store.add("Member", row);
            return CloudApi.status(200, null).put("id", row.opt("id")).put("friendId", row.getString("friendId"));
        } else if (a.equals("modifyMember") || a.equals("deleteFriend")) {
            String friendId = in.has("friendId") ? in.optString("friendId") : in.optString("memberUserId");
            List<JSONObject> rows = owned(store, "Member", in, friendId);
            if (a.equals("deleteFriend")) {
                rows.addAll(owned(store, "Friend", in, friendId));
                store.rows("Member").removeAll(rows);
                store.rows("Friend").removeAll(rows);
            } else if (!rows.isEmpty()) {
                JSONObject changes = Store.copy(in);
                changes.remove("id");
                Store.merge(rows.get(0), changes);
            }
            return rows.isEmpty() ? CloudApi.status(201, "no such member") : CloudApi.status(200, null);
        } else if (a.equals("searchFriend")) {
            String text = in.optString("userAccount");
            JSONArray found = new JSONArray();
            for (JSONObject u : store.rows("healthUser")) {
                if (!text.isEmpty() && (u.optString("userAccount").contains(text) || u.optString("userName").contains(text))) {
                    found.put(new JSONObject().put("memberServerId", u.optInt("id")).put("friendId", u.optString("userId"))
                            .put("name", u.optString("userName")).put("alias", "").put("tag", "").put("enableSuper", 0)
                            .put("enableCircle", 0).put("sex", u.optInt("sex")).put("black", 0)
                            .put("userAccount", u.optString("userAccount")).put("userName", u.optString("userName")));
                }
            }
            return CloudApi.status(200, null).put("total", found.length()).put("result", found);
        } else if (a.equals("updateUserInfo") || a.equals("updatePassword")) {
            JSONObject u = in.has("userId") ? store.find("healthUser", "userId", in.optString("userId"))
                    : store.find("healthUser", "userAccount", in.optString("userAccount"));
            if (u == null) {
                return CloudApi.status(201, "account does not exist");
            }
            JSONObject changes = Store.copy(in);
            changes.remove("id");
            if (changes.has("newPassword")) {
                changes.put("password", changes.remove("newPassword"));
            }
            Store.merge(u, changes);
            JSONObject reply = CloudApi.status(200, null).put("userId", u.optString("userId")).put("result", Store.copy(u));
            JSONObject campaign = store.last("CashActivity");
            if (campaign != null && !in.optString("inviteCode").isEmpty()) {
                JSONObject coupon = store.add("CashCoupon", new JSONObject().put("cashType", campaign.optInt("cashType"))
                        .put("cashVal", campaign.optInt("cashVal")).put("createTime", Store.now()).put("status", 0)
                        .put("limitStart", campaign.optString("limitStart")).put("limitEnd", campaign.optString("limitEnd"))
                        .put("userId", u.optString("userId")));
                coupon.put("cashId", "C" + campaign.opt("id") + "-" + coupon.opt("id"));
                reply.put("hasActivity", true).put("cashcoupon", Store.copy(coupon));
            }
            return reply;
        } else if (a.equals("getVersionByAndroid")) {
            JSONObject v = store.last("appVersion");
            return CloudApi.status(200, null).put("result", v != null ? Store.copy(v) : new JSONObject()
                    .put("versionCode", 0).put("versionName", "").put("versionContent", "").put("versionSize", 0).put("type", 0));
        }
        Object computed = HealthData.answer(store, in, a);
        return computed != null ? computed : table(store, in, a);
    }

    /** Rows of the table with that friendId, of the posted userId when there is one. */
    private static List<JSONObject> owned(Store store, String table, JSONObject in, String friendId) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject row : store.where(table, "friendId", friendId)) {
            if (!in.has("userId") || in.optString("userId").equals(row.optString("userId"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    static Object text(String t) throws JSONException {
        try {
            return new CloudStandIn.Raw(200, "text/plain;charset=UTF-8", t.getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new JSONException(e.toString());
        }
    }

    private static Object table(Store store, JSONObject in, String action) throws JSONException {
        String verb = null;
        for (String v : VERBS) {
            if (action.startsWith(v) && action.length() > v.length()) {
                verb = v;
                break;
            }
        }
        if (verb == null) {
            return null;
        }
        String table = noun(action.substring(verb.length()));
        if (verb.equals("get") || verb.equals("search")) {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject row : store.rows(table)) {
                if (matches(row, in)) {
                    found.add(row);
                }
            }
            return CloudApi.status(200, null).put("total", found.size()).put("result", new JSONArray(found));
        } else if (verb.equals("delete")) {
            int n = 0;
            for (String k : KEYS) {
                if (in.has(k)) {
                    n = store.remove(table, k, in.opt(k));
                    break;
                }
            }
            return n > 0 ? CloudApi.status(200, null) : CloudApi.status(201, "nothing to delete");
        } else if (verb.equals("update") || verb.equals("modify") || verb.equals("addORmodify")) {
            JSONObject row = in.has("id") ? store.find(table, "id", in.opt("id"))
                    : in.has("userId") && action.endsWith("ByUserId") ? store.find(table, "userId", in.opt("userId")) : null;
            if (row == null && !verb.equals("addORmodify")) {
                return CloudApi.status(201, "nothing to change");
            } else if (row != null) {
                Store.merge(row, in);
                return CloudApi.status(200, null).put("id", row.opt("id"));
            }
        }
        JSONObject row = Store.copy(in);
        row.remove("id");
        if (!row.has("createTime")) {
            row.put("createTime", Store.now());
        }
        return CloudApi.status(200, null).put("id", store.add(table, row).getInt("id"));
    }

    /** "WeightHistory", "FriendByUserId", "GroupWithCount", "DataSummeryDataV2" -> the kind they name. */
    private static String noun(String rest) {
        String n = rest.replaceAll("V\\d+$", "");
        n = n.replaceAll("(By[A-Z].*|WithCount|History|List|Detail)$", "");
        return n.isEmpty() ? rest : n;
    }

    private static boolean matches(JSONObject row, JSONObject in) {
        for (String k : KEYS) {
            if (in.has(k) && row.has(k) && !String.valueOf(in.opt(k)).equals(String.valueOf(row.opt(k)))) {
                return false;
            }
        }
        return true;
    }
}
