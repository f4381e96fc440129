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
 * HttpClientManager): accounts (register, login, password, profile) and, for every other action,
 * one table per kind of thing named after the action ("addWeight.do", "getWeight.do",
 * "deleteWeight.do" share "Weight"). add/insert/upload/push keep the posted object and answer its
 * id; update/modify change the row with that id (or that userId) ; delete removes it; get/search
 * list the rows that match the request's userId, userAccount, id or friendId, newest last.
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
            return store.find("healthUser", "userAccount", in.optString("userAccount")) != null
                    ? CloudApi.status(200, null) : CloudApi.status(201, "account does not exist");
        } else if (a.equals("getSMSCode")) {
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            store.add("smsCode", Store.copy(in).put("code", code).put("createTime", Store.now()));
            return CloudApi.status(200, null).put("code", code);
        } else if (a.equals("addUserInfo")) {
            if (in.optString("userAccount").isEmpty() || in.optString("password").isEmpty()
                    || store.find("healthUser", "userAccount", in.optString("userAccount")) != null) {
                return CloudApi.status(201, "account exists or is empty");
            }
            JSONObject u = Store.copy(in).put("userId", UUID.randomUUID().toString()).put("createTime", Store.now());
            u.put("age", CloudApi.age(u.optString("birth")));
            store.add("healthUser", u);
            return CloudApi.status(200, null).put("userId", u.getString("userId")).put("result", Store.copy(u));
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
            return CloudApi.status(200, null).put("result", Store.copy(u));
        } else if (a.equals("getVersionByAndroid")) {
            JSONObject v = store.last("appVersion");
            return CloudApi.status(200, null).put("result", v != null ? Store.copy(v) : new JSONObject()
                    .put("versionCode", 0).put("versionName", "").put("versionContent", "").put("versionSize", 0).put("type", 0));
        }
        return table(store, in, a);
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
        row.put("createTime", Store.now());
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
