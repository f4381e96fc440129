package cloud.standin;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ring app's server (qmjk-ring/*.do): accounts ("manager"), their users ("user"),
 * measurements ("record"), service terms, messages, feedback, groups, versions, and the pictures
 * uploaded under tmp/qmjkRing/. Every answer is HTTP 200; the outcome is in the JSON "status".
 */
final class RingApi {

    /** Users one account may keep. */
    private static final int MAX_USERS = 10;
    private static final String IMG = "tmp/qmjkRing/";

    private static final Random RANDOM = new Random();

    private RingApi() {
    }

    static Object answer(Store store, CloudStandIn.Call call) throws JSONException {
        JSONObject in = call.body;
        String a = call.action;
        // accounts
        if (a.equals("login.do")) {
            JSONObject m = store.find("manager", "userAccount", in.optString("userAccount"));
            if (m == null) {
                return status(210, "account does not exist");
            }
            if (!m.optString("password").equals(in.optString("password"))) {
                return status(201, "wrong password");
            }
            String session = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            m.put("sessionId", session);
            call.setHeader("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
            return status(200, null).put("isLogin", true).put("managerId", m.getInt("id")).put("result", Store.copy(m));
        } else if (a.equals("getUserAccount.do")) {
            return store.find("manager", "userAccount", in.optString("userAccount")) != null
                    ? status(200, null) : status(201, "account does not exist");
        } else if (a.equals("getValidCode.do")) {
            boolean exists = store.find("manager", "userAccount", in.optString("phone")) != null;
            if (in.optString("phone").isEmpty()) {
                return status(201, null).put("error_info", "no phone or e-mail given");
            } else if (in.optInt("type", 1) == 1 && exists) {
                return status(201, null).put("error_info", "account already registered");
            } else if (in.optInt("type", 1) != 1 && !exists) {
                return status(201, null).put("error_info", "account does not exist");
            }
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            store.add("validCode", new JSONObject().put("phone", in.optString("phone")).put("code", code)
                    .put("createTime", Store.now()));
            return status(200, null).put("code", code);
        } else if (a.equals("addUserManager.do")) {
            String account = in.optString("userAccount");
            if (account.isEmpty() || in.optString("password").isEmpty()
                    || store.find("manager", "userAccount", account) != null) {
                return status(299, "account exists or is empty");
            }
            JSONObject m = new JSONObject().put("userAccount", account).put("password", in.optString("password"))
                    .put("createTime", Store.now()).put("nickName", account).put("accountImg", "");
            for (String auth : new String[]{"authRate", "authOxygen", "authBP", "authPI", "authBreath", "authHRV",
                    "authPNS", "authANS", "authBMI", "authBalance", "authMentalScore", "authPhysical"}) {
                m.put(auth, 1);
            }
            m.put("authDrug", 0).put("authPreg", 0);
            return status(200, null).put("id", store.add("manager", m).getInt("id"));
        } else if (a.equals("updateUserManager.do")) {
            JSONObject m = store.find("manager", "userAccount", in.optString("userAccount"));
            if (m == null) {
                return status(201, "account does not exist");
            }
            for (String k : new String[]{"password", "nickName", "accountImg"}) {
                if (in.has(k)) {
                    m.put(k, in.get(k));
                }
            }
            return status(200, null);
        // service terms
        } else if (a.equals("getServiceTerm.do")) {
            JSONObject terms = terms(store, in.optInt("type", 1));
            return status(200, null).put("serviceTerm", terms.getString("fileName")).put("version", terms.getInt("version"));
        } else if (a.equals("addServiceTermStatus.do")) {
            if (store.find("manager", "id", in.opt("managerId")) == null) {
                return status(202, "account does not exist");
            }
            boolean had = store.remove("termsAccepted", "managerId", String.valueOf(in.opt("managerId"))) > 0;
            store.add("termsAccepted", new JSONObject().put("managerId", String.valueOf(in.opt("managerId")))
                    .put("version", terms(store, 1).getInt("version")));
            return status(had ? 201 : 200, null);
        } else if (a.equals("getServiceTermStatusByManagerId.do")) {
            JSONObject accepted = store.find("termsAccepted", "managerId", String.valueOf(in.opt("managerId")));
            return status(accepted != null && accepted.getInt("version") >= terms(store, 1).getInt("version") ? 200 : 201, null);
        // users
        } else if (a.equals("addUserinfoV2.do") || a.equals("addUserinfo.do")) {
            int managerId = in.optInt("managerId");
            List<JSONObject> users = store.where("user", "managerId", managerId);
            if (sameName(users, in, null)) {
                return status(214, "nickname exists");
            } else if (users.size() >= MAX_USERS) {
                return status(215, "too many users");
            }
            JSONObject u = Store.copy(in);
            u.remove("id");
            if (u.optString("userId").isEmpty()) {
                u.put("userId", UUID.randomUUID().toString());
            }
            u.put("createTime", Store.now()).put("age", CloudApi.age(u.optString("birth")));
            store.add("user", u);
            return status(200, null).put("userId", u.getString("userId"));
        } else if (a.equals("updateUserInfoV2.do") || a.equals("updateUserInfo.do")) {
            JSONObject u = store.find("user", "userId", in.optString("userId"));
            if (u == null) {
                return status(201, "user does not exist");
            }
            if (sameName(store.where("user", "managerId", u.optInt("managerId")), in, u)) {
                return status(214, "nickname exists");
            }
            JSONObject changes = Store.copy(in);
            changes.remove("id");
            changes.remove("createTime");
            Store.merge(u, changes);
            u.put("age", CloudApi.age(u.optString("birth")));
            return status(200, null);
        } else if (a.equals("deleteUserInfoV2.do") || a.equals("deleteUserInfo.do")) {
            return store.remove("user", "userId", in.optString("userId")) > 0 ? status(200, null) : status(201, "user does not exist");
        } else if (a.equals("getUserByManagerIdV2.do") || a.equals("getUserByManagerId.do")) {
            List<JSONObject> users = store.where("user", "managerId", in.opt("managerId"));
            return status(200, null).put("total", users.size()).put("result", users(users));
        } else if (a.equals("checkUserInfoSupplementByManagerId.do")) {
            List<JSONObject> missing = new ArrayList<JSONObject>();
            for (JSONObject u : store.where("user", "managerId", in.opt("id"))) {
                if (incomplete(u)) {
                    missing.add(u);
                }
            }
            return status(200, null).put("data", users(missing));
        } else if (a.equals("checkUserInfoSupplement.do")) {
            JSONObject u = store.find("user", "userId", in.optString("userId"));
            return u == null ? status(201, "user does not exist") : status(200, null).put("result", incomplete(u));
        } else if (a.equals("getUserByUserIdV2.do") || a.equals("getUserByUserId.do")) {
            JSONObject u = store.find("user", "userId", in.optString("userId"));
            return u == null ? status(201, "user does not exist") : status(200, null).put("result", user(u));
        } else if (a.equals("updateCalibrationTimeBP.do")) {
            JSONObject u = store.find("user", "userId", in.optString("userId"));
            if (u == null || in.optInt("infoHigh") <= in.optInt("infoLow") || in.optInt("infoLow") <= 0) {
                return status(201, u == null ? "user does not exist" : "infoHigh must be above infoLow");
            }
            u.put("infoHigh", in.optInt("infoHigh")).put("infoLow", in.optInt("infoLow"))
                    .put("calibrationTimeBP", Store.now().substring(0, 10));
            return status(200, null);
        // pictures
        } else if (a.equals("uploadFile.do")) {
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < call.files.size(); i++) {
                CloudStandIn.Part part = call.files.get(i);
                String name = call.header("fileName" + i);
                name = name == null || name.isEmpty() ? part.fileName : name;
                store.putFile(IMG + "headImg/" + name, part.bytes);
                names.add(name);
            }
            return names.isEmpty() ? status(201, "no file") : status(200, null).put("img", new JSONArray(names));
        } else if (a.equals("uploadAccountPic.do")) {
            JSONObject m = store.find("manager", "userAccount", in.optString("account"));
            if (m == null || call.files.isEmpty()) {
                return status(201, m == null ? "account does not exist" : "no file");
            }
            String name = m.getString("userAccount") + ".png";
            store.putFile(IMG + "account/" + name, call.files.get(0).bytes);
            m.put("accountImg", name);
            return status(200, null).put("accountImg", name);
        } else if (a.equals("copyUserImgToAccount.do")) {
            byte[] img = store.file(IMG + "headImg/" + in.optString("userImg"));
            if (img == null || store.find("manager", "userAccount", in.optString("userAccount")) == null) {
                return status(201, "no such picture or account");
            }
            store.putFile(IMG + "account/" + in.optString("userAccount") + ".png", img);
            return status(200, null);
        } else if (a.equals("getAccountPic.do")) {
            JSONObject m = store.find("manager", "userAccount", in.optString("userAccount"));
            return m == null || m.optString("accountImg").isEmpty() ? status(289, "no picture")
                    : status(200, null).put("accountImg", m.getString("accountImg"));
        // measurements
        } else if (a.equals("uploadUserData.do")) {
            if (store.find("user", "userId", in.optString("userId")) == null) {
                return status(201, "user does not exist");
            }
            return status(200, null).put("id", store.add("record", record(in)).getInt("id"));
        } else if (a.equals("uploadPulseData.do")) {
            JSONObject r = store.find("record", "id", in.opt("id"));
            if (r == null) {
                return status(201, "no such record");
            }
            r.put("pulseCount", in.optJSONArray("data") == null ? 0 : in.optJSONArray("data").length());
            store.add("pulse", new JSONObject().put("recordId", r.getInt("id")).put("data", in.optJSONArray("data")));
            return status(200, null);
        } else if (a.equals("getUserDataByUserIdByPaging.do")) {
            List<JSONObject> found = records(store, in.optString("userId"), in.optString("createTime"), null, null);
            int size = in.optInt("size", in.optInt("10", 10));
            int page = Math.max(1, in.optInt("page", 1));
            JSONArray result = new JSONArray();
            for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
                result.put(found.get(i));
            }
            return status(200, null).put("total", found.size()).put("result", result);
        } else if (a.equals("getUserDataByTime.do")) {
            return days(store, in.optString("userId"), in.optString("beginTime"), in.optString("endTime"));
        } else if (a.equals("getUserDataByUserid.do")) {
            List<JSONObject> found = records(store, in.optString("userId"), "", in.optString("beginTime"), in.optString("endTime"));
            return status(200, null).put("total", found.size()).put("result", new JSONArray(found));
        } else if (a.equals("getYearMonth.do")) {
            TreeSet<String> months = new TreeSet<String>(Collections.reverseOrder());
            for (JSONObject r : store.where("record", "userId", in.optString("userId"))) {
                months.add(r.getString("createTime").substring(0, 7));
            }
            return status(200, null).put("list", new JSONArray(months));
        } else if (a.equals("getAnalysis.do")) {
            return status(200, null).put("analysis", Analysis.of(in));
        // messages, help, feedback
        } else if (a.equals("getMessageByUserAccount.do")) {
            return status(200, null).put("result", new JSONArray(store.where("message", "userAccount", in.optString("userAccount"))));
        } else if (a.equals("hasUnreadMessage.do")) {
            boolean unread = false;
            for (JSONObject m : store.where("message", "userAccount", in.optString("userAccount"))) {
                unread |= m.optInt("messageStatus") == 0;
            }
            return status(200, null).put("result", unread);
        } else if (a.equals("updateMessageStatus.do")) {
            JSONObject m = store.find("message", "id", in.opt("id"));
            if (m == null) {
                return status(201, "no such message");
            }
            m.put("messageStatus", 1);
            return status(200, null);
        } else if (a.equals("updateMessageStatusByUseraccount.do")) {
            for (JSONObject m : store.where("message", "userAccount", in.optString("userAccount"))) {
                m.put("messageStatus", 1);
            }
            return status(200, null);
        } else if (a.equals("getQuestionAnswer.do")) {
            JSONArray list = new JSONArray();
            for (JSONObject q : store.rows("questionAnswer")) {
                if ((!q.has("type") || !in.has("type") || q.optInt("type") == in.optInt("type"))
                        && (!q.has("language") || !in.has("language") || q.optInt("language") == in.optInt("language"))) {
                    list.put(q);
                }
            }
            return status(200, null).put("questionAnswer", list);
        } else if (a.equals("sendFeedback.do")) {
            if (in.optString("Content").trim().isEmpty()) {
                return status(201, "feedback is empty");
            }
            store.add("feedback", Store.copy(in).put("createTime", Store.now()));
            return status(200, null);
        } else if (a.equals("uploadFeedback.do")) {
            if (call.files.isEmpty()) {
                return status(201, "no file");
            }
            store.putFile(IMG + "feedback/" + call.files.get(0).fileName, call.files.get(0).bytes);
            return status(200, null);
        } else if (a.equals("addCooperationApplication.do") || a.equals("addBluetoothMessage.do")
                || a.equals("addFan.do")) {
            store.add(a.substring(0, a.length() - 3), Store.copy(in).put("createTime", Store.now()));
            return status(200, null);
        } else if (a.equals("deleteFan.do")) {
            return store.remove("addFan", "userId", in.optString("userId")) > 0 ? status(200, null) : status(201, "none");
        // groups
        } else if (a.equals("getFocusBusinessByManagerId.do")) {
            for (JSONObject u : store.where("user", "managerId", in.opt("managerId"))) {
                for (JSONObject f : store.where("follow", "userId", u.optString("userId"))) {
                    JSONObject business = store.find("business", "id", f.opt("businessId"));
                    if (business != null) {
                        return status(200, null).put("business", business)
                                .put("userInfo", users(followers(store, in.opt("managerId"), business.opt("id"))));
                    }
                }
            }
            return status(201, "no group followed");
        } else if (a.equals("unfollowBusiness.do")) {
            return store.remove("follow", "userId", in.optString("userId")) > 0 ? status(200, null) : status(201, "not following");
        // versions
        } else if (a.equals("getVersionByAndroid.do")) {
            JSONObject v = store.last("appVersion");
            return status(200, null).put("result", v != null ? Store.copy(v) : new JSONObject().put("versionCode", 0)
                    .put("versionName", "").put("versionContent", "").put("versionSize", 0).put("type", 0));
        } else if (a.equals("getServerVersion.do")) {
            String v = CloudApi.Versions.ALGORITHM;
            return status(200, null).put("hrvVersion", v).put("hrVersion", v).put("drugVersion", v).put("pregVersion", v)
                    .put("bpVersion", v).put("algorithmServerVersion", v).put("cloudServerVersion", CloudApi.Versions.SERVER)
                    .put("qmjkRing", CloudApi.Versions.SERVER);
        }
        return null;
    }

    private static JSONObject status(int status, String msg) throws JSONException {
        return CloudApi.status(status, msg);
    }

    /** The latest terms of a language (1 Chinese, 2 English); version 1 is written at the first ask. */
    private static JSONObject terms(Store store, int type) throws JSONException {
        List<JSONObject> all = store.where("serviceTerm", "type", type);
        if (!all.isEmpty()) {
            return all.get(all.size() - 1);
        }
        String name = "terms_" + type + "_1.html";
        String body = type == 2
                ? "<html><body><h1>Service terms</h1><p>Version 1.</p></body></html>"
                : "<html><head><meta charset=\"utf-8\"></head><body><h1>服务协议</h1><p>版本 1。</p></body></html>";
        try {
            store.putFile(IMG + "serviceTerms/" + name, body.getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return store.add("serviceTerm", new JSONObject().put("type", type).put("version", 1).put("fileName", name));
    }

    private static boolean sameName(List<JSONObject> users, JSONObject in, JSONObject self) {
        String name = in.optString("userName");
        for (JSONObject u : users) {
            if (u != self && !name.isEmpty() && name.equals(u.optString("userName"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean incomplete(JSONObject u) {
        return u.optInt("sex") == 0 || u.optString("birth").isEmpty() || u.optInt("height") <= 0 || u.optInt("weight") <= 0;
    }

    private static JSONObject user(JSONObject u) throws JSONException {
        return Store.copy(u).put("needComplete", incomplete(u));
    }

    private static JSONArray users(List<JSONObject> rows) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject u : rows) {
            out.put(user(u));
        }
        return out;
    }

    private static List<JSONObject> followers(Store store, Object managerId, Object businessId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject u : store.where("user", "managerId", managerId)) {
            for (JSONObject f : store.where("follow", "userId", u.optString("userId"))) {
                if (String.valueOf(businessId).equals(String.valueOf(f.opt("businessId")))) {
                    out.add(u);
                }
            }
        }
        return out;
    }

    /** A posted measurement under the names the record lists use. */
    private static JSONObject record(JSONObject in) throws JSONException {
        String[][] names = {{"rate", "monitorRate"}, {"oxygen", "monitorOxygen"}, {"lowPressure", "monitorLow"},
                {"highPressure", "monitorHigh"}, {"pi", "monitorPI"}, {"breath", "monitorBreath"}, {"hrv", "monitorHRV"},
                {"balance", "monitorBalance"}, {"mentalscore", "monitorMentalscore"}, {"physical", "monitorPhysical"},
                {"ans", "monitorANS"}, {"pns", "monitorPNS"}, {"drug", "monitorDrug"}, {"preg", "monitorPreg"},
                {"pwtt", "monitorPWTT"}, {"awx", "monitorAWX"}, {"waveWidth", "monitorWaveWidth"}, {"bmi", "monitorBMI"},
                {"abnormalRate", "monitorAbnormalRate"}, {"vascularAge", "monitorVascularAge"},
                {"vascularLevel", "monitorVascularLevel"}};
        JSONObject r = new JSONObject().put("userId", in.optString("userId")).put("mode", in.optInt("mode"))
                .put("deviceId", in.optString("deviceId")).put("createTime", Store.now());
        for (String[] n : names) {
            if (in.has(n[0])) {
                r.put(n[1], in.get(n[0]));
            }
        }
        return r;
    }

    /**
     * One entry a day from begin to end ("yyyy-MM-dd", both in), oldest first: the mean of each value
     * the status tab charts over the day's records that hold it, 0 where none does.
     */
    private static JSONObject days(Store store, String userId, String begin, String end) throws JSONException {
        LocalDate from;
        LocalDate to;
        try {
            from = LocalDate.parse(begin);
            to = LocalDate.parse(end);
        } catch (DateTimeParseException e) {
            return status(201, "beginTime and endTime are days (yyyy-MM-dd)");
        }
        JSONArray result = new JSONArray();
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            List<JSONObject> found = records(store, userId, "", day.toString(), day.toString());
            JSONObject entry = new JSONObject().put("userId", userId).put("createTime", day.toString());
            for (String k : new String[]{"monitorRate", "monitorOxygen", "monitorHigh", "monitorLow", "monitorBreath", "monitorPI"}) {
                double sum = 0;
                int n = 0;
                for (JSONObject r : found) {
                    if (r.optDouble(k, 0) > 0) {
                        sum += r.optDouble(k, 0);
                        n++;
                    }
                }
                double mean = n == 0 ? 0 : sum / n;
                entry.put(k, k.equals("monitorPI") ? CloudApi.round(mean) : Math.round(mean));
            }
            result.put(entry);
        }
        return status(200, null).put("total", result.length()).put("result", result);
    }

    /** A user's records, newest first, of a month ("yyyy-MM") or between two days ("yyyy-MM-dd", both in). */
    private static List<JSONObject> records(Store store, String userId, String month, String from, String to) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject r : store.where("record", "userId", userId)) {
            String time = r.optString("createTime");
            String day = time.substring(0, 10);
            if (time.startsWith(month) && (from == null || from.isEmpty() || day.compareTo(from) >= 0)
                    && (to == null || to.isEmpty() || day.compareTo(to) <= 0)) {
                found.add(r);
            }
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject x, JSONObject y) {
                int c = y.optString("createTime").compareTo(x.optString("createTime"));
                return c != 0 ? c : y.optInt("id") - x.optInt("id");
            }
        });
        return found;
    }
}
