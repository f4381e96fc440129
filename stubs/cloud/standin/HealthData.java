/*
 * Answers the record, weight, message, food, disease and report actions from Store tables, and
 * returns null for any other action so that HealthApi can fall back to its generic table handling.
 * Uploaded rows go into "UserData". records then selects a user's rows by monitorType and sorts
 * them by createTime string, and days keeps rows whose first ten characters fall between two day
 * strings compared as text. list copies rows out and fills missing readings with 0, while means
 * and summary average each reading over only the rows where it is above zero. shift moves a
 * "yyyy-MM-dd" day by whole days, and returns the input unchanged when it does not parse.
 */
package cloud.standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the health server's records (heartrate/*.do), answered from what was posted:
 * uploadUserData/uploadUserDataList keep each "uploadData" entry as one row of "UserData" (a
 * workout, monitorType 2, also under the names the lists read: sportStep, sportDistance, ...), from
 * which the day, the history, the month file, the daily summary and the message details are
 * worked out; workout tracks ("Location"), goals ("Goal"), night windows ("DisruptTime"), weights
 * ("Weight", the BMI from the account's height) and messages ("Message", toUserId). The searches
 * and reports answer from tables a run or test fills: "Food" {foodName, calorie, unit, type},
 * "Disease" {name, typeName, intro}, "SportSuggest" {content}, "Report" {contentType, conditionType,
 * conditionScale, title, ...}, "ReportItem" {item: rate/oxygen/pressure/fat/all, condition, method,
 * tip}, "CashActivity" {cashVal, cashType} (see HealthApi). Days are "yyyy-MM-dd", times
 * "yyyy-MM-dd HH:mm:ss". Other actions: null (HealthApi's table answers them).
 */
final class HealthData {

    private static final Random RANDOM = new Random();
    private static final String[][] SPORT_NAMES = {{"step", "sportStep"}, {"distance", "sportDistance"},
            {"calorie", "sportCalorie"}, {"speed", "sportSpeed"}, {"fat", "sportFat"}, {"runningTime", "sportTime"}};
    private static final String[] READINGS = {"rate", "oxygen", "lowPressure", "highPressure"};
    private static final Comparator<JSONObject> BY_TIME = new Comparator<JSONObject>() {
        @Override
        public int compare(JSONObject a, JSONObject b) {
            return a.optString("createTime").compareTo(b.optString("createTime"));
        }
    };

    private HealthData() {
    }

    static Object answer(Store store, JSONObject in, String a) throws JSONException {
        String userId = in.optString("userId");
        if (a.equals("uploadUserData") || a.equals("uploadUserDataList")) {
            JSONArray items = in.optJSONArray("uploadData");
            if (items == null) {
                return CloudApi.status(201, "no uploadData");
            }
            for (int i = 0; i < items.length(); i++) {
                JSONObject row = Store.copy(items.getJSONObject(i));
                row.remove("id");
                if (!row.has("userId")) {
                    row.put("userId", userId);
                }
                if (!row.has("createTime")) {
                    row.put("createTime", Store.now());
                }
                if (row.optInt("monitorType") == 2) {
                    for (String[] n : SPORT_NAMES) {
                        row.put(n[1], row.has(n[0]) ? row.get(n[0]) : 0);
                    }
                }
                store.add("UserData", row);
            }
            return CloudApi.status(200, null);
        } else if (a.equals("getUserData")) {
            List<JSONObject> rows = records(store, userId, in.optInt("monitorType"));
            if (in.has("beginTime")) {
                rows = days(rows, in.optString("beginTime"), in.optString("endTime"));
            } else {
                Collections.reverse(rows);
            }
            int total = rows.size();
            int page = Math.max(1, in.optInt("pageNo", 1));
            if (in.has("pageNo")) {
                rows = rows.subList(Math.min(total, (page - 1) * 10), Math.min(total, page * 10));
            }
            return CloudApi.status(200, null).put("result", new JSONObject().put("total", total)
                    .put("pageCount", (total + 9) / 10).put("data", list(rows, true)));
        } else if (a.equals("getUserFile")) {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject row : records(store, userId, in.optInt("monitorType"))) {
                if (row.optString("createTime").startsWith(in.optString("startTime"))) {
                    rows.add(row);
                }
            }
            return CloudApi.status(200, null).put("result", new JSONObject().put("total", rows.size()).put("data", list(rows, true)));
        } else if (a.equals("getDataPerDay")) {
            String day = in.has("startTime") ? in.optString("startTime") : in.optString("createTime");
            return CloudApi.status(200, null).put("result", list(days(records(store, userId, -1), day, day), false));
        } else if (a.equals("getHistoryDataList")) {
            String begin = in.has("beginTime") ? in.optString("beginTime") : in.optString("startTime");
            return CloudApi.status(200, null).put("result",
                    list(days(records(store, userId, in.optInt("monitorType")), begin, in.optString("endTime")), true));
        } else if (a.equals("getDataSummeryDataV2")) {
            return CloudApi.status(200, null).put("result", new JSONObject().put("data",
                    summary(days(records(store, userId, 1), in.optString("beginTime"), in.optString("endTime")))));
        } else if (a.equals("addLocation")) {
            JSONArray points = in.optJSONArray("latlngList");
            for (int i = 0; points != null && i < points.length(); i++) {
                store.add("Location", Store.copy(points.getJSONObject(i)));
            }
            return CloudApi.status(200, null);
        } else if (a.equals("getLocationByDetailTime")) {
            String start = in.optString("startTime");
            String end = in.optString("endTime");
            JSONArray track = new JSONArray();
            for (JSONObject p : store.rows("Location")) {
                String t = p.optString("createTime");
                boolean run = start.equals(p.optString("startTime")) && end.equals(p.optString("endTime"))
                        || t.compareTo(start) >= 0 && t.compareTo(end) <= 0;
                if (run && (userId.isEmpty() || userId.equals(p.optString("userId")))) {
                    track.put(new JSONObject().put("pointx", p.opt("jd")).put("pointy", p.opt("wd")));
                }
            }
            return HealthApi.text(track.length() == 0 ? "none" : track.toString());
        } else if (a.equals("getUserGoal")) {
            JSONObject goal = store.find("Goal", "userId", userId);
            return goal == null ? CloudApi.status(201, "no goal") : CloudApi.status(200, null).put("result", Store.copy(goal));
        } else if (a.equals("modifyUserGoal") || a.equals("updateDisruptTime")) {
            String table = a.equals("modifyUserGoal") ? "Goal" : "DisruptTime";
            store.remove(table, "userId", userId);
            JSONObject row = Store.copy(in);
            row.remove("id");
            store.add(table, row);
            return CloudApi.status(200, null);
        } else if (a.equals("addWeight")) {
            JSONObject row = Store.copy(in);
            row.remove("id");
            if (!row.has("createTime")) {
                row.put("createTime", Store.now());
            }
            return CloudApi.status(200, null).put("id", store.add("Weight", row).getInt("id"));
        } else if (a.equals("getWeight")) {
            JSONObject user = store.find("healthUser", "userId", userId);
            double height = user == null ? 0 : user.optDouble("height", 0) / 100;
            JSONArray out = new JSONArray();
            for (JSONObject w : sorted(store.where("Weight", "userId", userId))) {
                double kg = w.optDouble("weight", 0);
                out.put(new JSONObject().put("id", w.opt("id")).put("dateTime", w.optString("createTime")).put("weight", kg)
                        .put("heartRate", w.optInt("heartRate")).put("fat", w.optDouble("fat", 0)).put("score", w.optInt("score"))
                        .put("bmi", height > 0 ? Math.round(kg / (height * height) * 10) / 10.0 : 0));
            }
            return out;
        } else if (a.equals("getWeightHistory")) {
            String day = in.optString("createTime");
            day = day.length() >= 10 ? day.substring(0, 10) : day;
            int type = in.optInt("type");
            List<JSONObject> rows = sorted(store.where("Weight", "userId", userId));
            if (in.has("beginTime")) {
                rows = days(rows, in.optString("beginTime"), in.optString("endTime"));
            } else if (type > 0) {
                rows = days(rows, shift(day, type == 2 ? -6 : type == 3 ? -29 : 0), day);
            }
            JSONArray data = new JSONArray();
            double max = 0;
            for (JSONObject w : rows) {
                data.put(new JSONObject().put("createTime", w.optString("createTime")).put("weight", w.optDouble("weight", 0)));
                max = Math.max(max, w.optDouble("weight", 0));
            }
            JSONObject reply = CloudApi.status(200, null).put("data", data);
            return rows.isEmpty() ? reply : reply.put("maxWeight", new JSONObject().put("weight", max));
        } else if (a.equals("deleteWeight") || a.equals("deleteMessage")) {
            int n = 0;
            for (String id : in.optString("ids").split(",")) {
                n += id.trim().isEmpty() ? 0 : store.remove(a.substring(6), "id", id.trim());
            }
            return n > 0 ? CloudApi.status(200, null) : CloudApi.status(201, "nothing to delete");
        } else if (a.equals("getFoodCalorie") || a.equals("getDiseaseByName")) {
            boolean food = a.equals("getFoodCalorie");
            String word = in.optString(food ? "foodName" : "name").toLowerCase(Locale.ROOT);
            int type = in.optInt("type");
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject row : store.rows(food ? "Food" : "Disease")) {
                if (row.optString(food ? "foodName" : "name").toLowerCase(Locale.ROOT).contains(word)
                        && (type == 0 || row.optInt("type") == type)) {
                    found.add(row);
                }
            }
            int page = Math.max(1, in.optInt("pageNo", 1));
            return CloudApi.status(200, null).put("total", found.size()).put("result",
                    list(found.subList(Math.min(found.size(), (page - 1) * 20), Math.min(found.size(), page * 20)), false));
        } else if (a.equals("getRandomCalorie")) {
            List<JSONObject> foods = new ArrayList<JSONObject>(store.rows("Food"));
            Collections.shuffle(foods, RANDOM);
            int target = in.optInt("targetCalorie");
            int sum = 0;
            List<JSONObject> chosen = new ArrayList<JSONObject>();
            for (JSONObject f : foods) {
                if (chosen.isEmpty() || sum + f.optInt("calorie") <= target) {
                    chosen.add(f);
                    sum += f.optInt("calorie");
                }
            }
            return CloudApi.status(200, null).put("totalCalorie", sum).put("result", list(chosen, false));
        } else if (a.equals("getSportSuggest")) {
            List<JSONObject> rows = store.rows("SportSuggest");
            return rows.isEmpty() ? CloudApi.status(201, "no suggestion")
                    : CloudApi.status(200, null).put("result", Store.copy(rows.get(RANDOM.nextInt(rows.size()))));
        } else if (a.equals("getDiseaseDetailById")) {
            JSONObject row = store.find("Disease", "id", in.opt("id"));
            return row == null ? CloudApi.status(201, "no such disease") : CloudApi.status(200, null).put("result", Store.copy(row));
        } else if (a.equals("getMessage")) {
            return CloudApi.status(200, null).put("result", list(sorted(store.where("Message", "toUserId", in.optString("toUserId"))), false));
        } else if (a.equals("updateMessageStatus")) {
            JSONObject row = store.find("Message", "id", in.opt("id"));
            if (row == null) {
                return CloudApi.status(201, "no such message");
            }
            row.put("readStatus", 1);
            return CloudApi.status(200, null);
        } else if (a.equals("getMessageDetail")) {
            return CloudApi.status(200, null).put("result", messageDetail(store, in));
        } else if (a.equals("getReport")) {
            return in.has("contentType") ? report(store, in) : CloudApi.status(200, null).put("result", scoreReport(store, in));
        }
        return null;
    }

    /** The user's uploaded rows, oldest first: type 0 or 1 = every health row, -1 = all, else that monitorType. */
    private static List<JSONObject> records(Store store, String userId, int type) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject row : store.where("UserData", "userId", userId)) {
            int t = row.optInt("monitorType");
            if (type < 0 || (type <= 1 ? t != 2 : t == type)) {
                rows.add(row);
            }
        }
        return sorted(rows);
    }

    private static List<JSONObject> sorted(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<JSONObject>(rows);
        Collections.sort(out, BY_TIME);
        return out;
    }

    /** The rows whose createTime's day lies in [begin, end], both days included. */
    private static List<JSONObject> days(List<JSONObject> rows, String begin, String end) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject row : rows) {
            String t = row.optString("createTime");
            String day = t.length() >= 10 ? t.substring(0, 10) : t;
            if (day.compareTo(begin) >= 0 && day.compareTo(end) <= 0) {
                out.add(row);
            }
        }
        return out;
    }

    /** Copies of the rows; uploaded records with each reading (0 when none). */
    private static JSONArray list(List<JSONObject> rows, boolean readings) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject row : rows) {
            JSONObject item = Store.copy(row);
            for (int k = 0; readings && k < READINGS.length; k++) {
                item.put(READINGS[k], row.optInt(READINGS[k]));
            }
            out.put(item);
        }
        return out;
    }

    /** One entry a day (rows oldest first): the day's means as the summary names them. */
    private static JSONArray summary(List<JSONObject> rows) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.size(); ) {
            String day = rows.get(i).optString("createTime").substring(0, 10);
            int from = i;
            while (i < rows.size() && rows.get(i).optString("createTime").startsWith(day)) {
                i++;
            }
            JSONObject mean = means(rows.subList(from, i));
            out.put(new JSONObject().put("createTime", day).put("monitorRate", mean.getInt("rate"))
                    .put("monitorOxygen", mean.getInt("oxygen")).put("monitorHigh", mean.getInt("highPressure"))
                    .put("monitorLow", mean.getInt("lowPressure")).put("monitorBreath", mean.getInt("breath"))
                    .put("monitorPI", Math.round(mean.getDouble("pi") * 10) / 10.0));
        }
        return out;
    }

    /** msgType 3: the workout of that time (else the day's last); 4 and 5: the week's health rows or workouts. */
    private static JSONObject messageDetail(Store store, JSONObject in) throws JSONException {
        String userId = in.optString("toUserId");
        String time = in.optString("createTime");
        String day = time.length() >= 10 ? time.substring(0, 10) : time;
        int type = in.optInt("msgType");
        if (type == 3) {
            List<JSONObject> runs = days(records(store, userId, 2), day, day);
            for (JSONObject run : runs) {
                if (time.equals(run.optString("createTime"))) {
                    return list(Collections.singletonList(run), true).getJSONObject(0);
                }
            }
            return runs.isEmpty() ? new JSONObject() : list(runs.subList(runs.size() - 1, runs.size()), true).getJSONObject(0);
        }
        List<JSONObject> rows = days(records(store, userId, type == 5 ? 2 : 1), shift(day, -6), day);
        String text;
        if (rows.isEmpty()) {
            text = "No records in these 7 days.";
        } else if (type == 5) {
            double km = 0;
            int steps = 0;
            int kcal = 0;
            for (JSONObject r : rows) {
                km += r.optDouble("sportDistance", 0);
                steps += r.optInt("sportStep");
                kcal += r.optInt("sportCalorie");
            }
            text = String.format(Locale.US, "%d workouts in 7 days: %.2f km, %d steps, %d kcal.", rows.size(), km, steps, kcal);
        } else {
            JSONObject mean = means(rows);
            text = String.format(Locale.US, "%d measurements in 7 days: mean heart rate %d, oxygen %d%%, blood pressure %d/%d.",
                    rows.size(), mean.optInt("rate"), mean.optInt("oxygen"), mean.optInt("highPressure"), mean.optInt("lowPressure"));
        }
        return new JSONObject().put("summary", text).put("data", list(rows, true));
    }

    /** The means of the readings, breath and PI, each over the rows that have it (read as ints, they truncate). */
    private static JSONObject means(List<JSONObject> rows) throws JSONException {
        JSONObject mean = new JSONObject();
        for (String k : new String[] {"rate", "oxygen", "lowPressure", "highPressure", "breath", "pi"}) {
            double sum = 0;
            int n = 0;
            for (JSONObject r : rows) {
                sum += r.optDouble(k, 0);
                n += r.optDouble(k, 0) > 0 ? 1 : 0;
            }
            mean.put(k, n == 0 ? 0 : sum / n);
        }
        return mean;
    }

    /** The "Report" row of the posted contentType, conditionType and conditionScale. */
    private static JSONObject report(Store store, JSONObject in) throws JSONException {
        for (JSONObject row : store.rows("Report")) {
            if (in.optString("contentType").equals(row.optString("contentType"))
                    && in.optString("conditionType").equals(row.optString("conditionType"))
                    && in.optString("conditionScale").equals(row.optString("conditionScale"))) {
                return CloudApi.status(200, null).put("result", Store.copy(row));
            }
        }
        return CloudApi.status(201, "no report");
    }

    /** An item for each score below 7 (pressure: the lower of high and low), from "ReportItem". */
    private static JSONObject scoreReport(Store store, JSONObject in) throws JSONException {
        JSONObject result = new JSONObject();
        String[][] items = {{"rate", "rateScore"}, {"oxygen", "oxygenScore"}, {"pressure", "highScore"}, {"fat", "fatRateScore"}};
        for (String[] item : items) {
            int score = in.optInt(item[1], 10);
            if (item[0].equals("pressure")) {
                score = Math.min(score, in.optInt("lowScore", 10));
            }
            JSONObject row = store.find("ReportItem", "item", item[0]);
            if (score < 7 && row != null) {
                result.put(item[0], Store.copy(row));
            }
        }
        JSONObject all = store.find("ReportItem", "item", "all");
        return result.put("tipAll", all == null ? "" : all.optString("tip"));
    }

    /** The day "yyyy-MM-dd" moved by that many days. */
    private static String shift(String day, int days) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(day));
            c.add(Calendar.DAY_OF_MONTH, days);
            return f.format(c.getTime());
        } catch (ParseException e) {
            return day;
        }
    }
}
