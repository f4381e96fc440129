package cloud.standin;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the device SDK's cloud (qmjk-cloud/*.do, reached over https) and hardware server:
 * its users (login, addUserInfo, updateUserInfo), the measurement results computed from the posted
 * samples (see Pulse), the blood-pressure model kept per user, uploads, logs, phone and firmware
 * versions. The app-key sign-in (loginCloudApp) is a licence check: it always refuses.
 */
final class CloudApi {

    /**
     * Samples a second of every device's stream, as the SDK counts them (its 7200-sample pressure
     * window is a minute, its 36000-sample analyses five minutes) and as the jack decodes them.
     */
    private static final double FS = 120;

    private CloudApi() {
    }

    static Object answer(Store store, CloudStandIn.Call call) throws JSONException {
        JSONObject in = call.body;
        String a = call.action;
        if (a.equals("loginCloudApp.do")) {
            return new JSONObject().put("result", false).put("status", 401).put("msg", "appid or appkey not accepted");
        } else if (a.equals("getActionController.do")) {
            return new JSONObject().put("status", 200).put("result", new JSONObject()
                    .put("hrv", true).put("drug", false).put("preg", false));
        } else if (a.equals("login.do")) {
            JSONObject user = store.find("cloudUser", "userAccount", in.optString("userAccount"));
            if (user == null) {
                return reply("login", 210, "user does not exist");
            }
            JSONObject info = new JSONObject().put("userId", user.optString("userId"))
                    .put("birth", user.optString("birth")).put("age", age(user.optString("birth")))
                    .put("sex", String.valueOf(user.optInt("sex"))).put("height", String.valueOf(user.optInt("height")))
                    .put("weight", String.valueOf(user.optDouble("weight", 0)))
                    .put("infoHigh", String.valueOf(user.optInt("infoHigh"))).put("infoLow", String.valueOf(user.optInt("infoLow")));
            return reply("login", 200, "").put("info", info);
        } else if (a.equals("addUserInfo.do")) {
            if (store.find("cloudUser", "userAccount", in.optString("userAccount")) != null
                    || store.find("cloudUser", "userId", in.optString("userId")) != null) {
                return reply("addUserInfo", 211, "user exists");
            }
            if (in.optString("userAccount").isEmpty() || in.optString("userId").isEmpty()) {
                return reply("addUserInfo", 212, "userAccount and userId are needed");
            }
            store.add("cloudUser", Store.copy(in));
            return reply("addUserInfo", 200, "");
        } else if (a.equals("updateUserInfo.do")) {
            JSONObject user = store.find("cloudUser", "userId", in.optString("userId"));
            if (user == null) {
                return reply("updateUserInfo", 210, "user does not exist");
            }
            Store.merge(user, in);
            return reply("updateUserInfo", 200, "");
        } else if (a.startsWith("calculateHRBreath")) {
            return data(breathAndRate(new Pulse(in.optJSONArray("data"), FS)));
        } else if (a.startsWith("calculateBP")) {
            return data(bloodPressure(store, in, new Pulse(in.optJSONArray("data"), FS)));
        } else if (a.startsWith("calculateHRV")) {
            return data(variability(new Pulse(in.optJSONArray("data"), FS)));
        } else if (a.equals("calculateIRHB.do")) {
            Pulse p = new Pulse(in.optJSONArray("data"), FS);
            return data(p.hasBeats() ? new JSONObject().put("IRHB", p.irregularBeats()) : null);
        } else if (a.equals("calculateVessel.do")) {
            return data(vessel(heightOf(store, in), in.optDouble("pwtt", 0)));
        } else if (a.equals("calculateDrug.do") || a.equals("calculatePreg.do")) {
            return new JSONObject().put("status", 201).put("msg", "this analysis is not available");
        } else if (a.equals("calculateAll.do") || a.equals("calculateCloud.do") || a.equals("calculateByR.do")) {
            return all(store, in, new Pulse(in.optJSONArray("data"), FS));
        } else if (a.equals("uploadUserData.do")) {
            JSONArray rows = in.optJSONArray("uploadData");
            int id = 0;
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = Store.copy(rows.getJSONObject(i));
                row.remove("id");
                id = store.add("cloudRecord", row).getInt("id");
            }
            return id == 0 ? status(201, "uploadData is empty") : status(200, null).put("id", id);
        } else if (a.startsWith("uploadPulseData")) {
            JSONObject record = store.find("cloudRecord", "id", in.opt("id"));
            if (record == null) {
                return status(201, "no such record");
            }
            record.put("pulse", in.optJSONArray("data"));
            return status(200, null);
        } else if (a.equals("updateBPModel.do")) {
            JSONObject model = bpModel(store, in.optString("userId"));
            Store.merge(model, in);
            return status(200, null);
        } else if (a.equals("addUserlog.do") || a.equals("insertDeviceIssue.do")) {
            store.add(a.substring(0, a.length() - 3), Store.copy(in).put("createTime", Store.now()));
            return status(200, null);
        } else if (a.equals("checkPhoneModelAdapter.do")) {
            JSONObject model = store.find("phoneModel", "phoneName", in.optString("phoneName"));
            return status(200, null).put("result", model == null ? 3 : model.optInt("result", 3));
        } else if (a.equals("getServerVersion.do")) {
            return status(200, null).put("hrVersion", Versions.ALGORITHM).put("bpVersion", Versions.ALGORITHM)
                    .put("serverVersion", Versions.SERVER);
        } else if (a.equals("getVersionByBLE.do")) {
            JSONObject firmware = store.last("firmware");
            return status(200, null).put("result", firmware != null ? Store.copy(firmware)
                    : new JSONObject().put("versionName", "0.0.0").put("versionSize", 0));
        }
        return null;
    }

    private static JSONObject reply(String action, int status, String error) throws JSONException {
        return new JSONObject().put("action", action).put("status", status)
                .put("errorCode", status == 200 ? 0 : status).put("errorMsg", error);
    }

    static JSONObject status(int status, String msg) throws JSONException {
        JSONObject o = new JSONObject().put("status", status);
        if (msg != null) {
            o.put("msg", msg);
        }
        return o;
    }

    /** {"status":200,"data":{...}}, or a refusal without "data" when the samples held no pulse. */
    private static JSONObject data(JSONObject values) throws JSONException {
        if (values == null) {
            return status(202, "no pulse found in the samples");
        }
        return status(200, null).put("data", values);
    }

    private static JSONObject breathAndRate(Pulse p) throws JSONException {
        if (!p.hasBeats()) {
            return null;
        }
        JSONObject o = new JSONObject().put("rate", round(p.rate())).put("oxygen", round(p.oxygen()))
                .put("pi", round(p.perfusionIndex()));
        double breath = p.breath();
        if (breath > 0) {
            o.put("breath", round(breath));
        }
        return o;
    }

    /**
     * Rate, SpO2, breathing and the pulse shape; blood pressure only for a calibrated user: the
     * user's own reading (infoHigh/infoLow) at the rise time of the model, moved 0.7 (systolic) and
     * 0.45 (diastolic) mmHg for each ms the rise time is shorter now, each given only within what the
     * SDK takes (60-260 and 30-180 mmHg). The model's rise time is set by
     * refreshBPModel/refreshPWTT, by updateBPModel, or by the first measurement after calibration.
     */
    private static JSONObject bloodPressure(Store store, JSONObject in, Pulse p) throws JSONException {
        JSONObject o = breathAndRate(p);
        if (o == null) {
            return null;
        }
        double rise = p.riseTime();
        o.put("pwtt", round(rise)).put("waveWidth", round(p.halfWidth()));
        JSONObject user = store.find("cloudUser", "userId", in.optString("userId"));
        double infoHigh = in.has("infoHigh") ? in.optDouble("infoHigh", 0) : user == null ? 0 : user.optDouble("infoHigh", 0);
        double infoLow = in.has("infoLow") ? in.optDouble("infoLow", 0) : user == null ? 0 : user.optDouble("infoLow", 0);
        if (infoHigh > 0 && infoLow > 0 && rise > 0) {
            JSONObject model = bpModel(store, in.optString("userId"));
            if (in.optBoolean("refreshBPModel") && in.has("refreshPWTT")) {
                model.put("refPwtt", in.getDouble("refreshPWTT"));
                o.put("buildModel", true);
            } else if (!model.has("refPwtt") || model.optDouble("calibratedHigh") != infoHigh
                    || model.optDouble("calibratedLow") != infoLow) {
                model.put("refPwtt", rise);
                o.put("buildModel", true);
            }
            model.put("calibratedHigh", infoHigh).put("calibratedLow", infoLow);
            double shorter = model.getDouble("refPwtt") - rise;
            double high = infoHigh + 0.7 * shorter;
            double low = infoLow + 0.45 * shorter;
            if (high >= 60 && high <= 260) {
                o.put("high", round(high));
            }
            if (low >= 30 && low <= 180) {
                o.put("low", round(low));
            }
        }
        return o;
    }

    private static JSONObject bpModel(Store store, String userId) throws JSONException {
        JSONObject model = store.find("bpModel", "userId", userId);
        return model != null ? model : store.add("bpModel", new JSONObject().put("userId", userId));
    }

    /**
     * Variability from the beat intervals. Scores 0..100: hrv = 20 + 0.8 SDNN(ms); balance = how even
     * LF and HF power are (100 = equal); mentalScore = 100 - stress index / 10; physical = 2 RMSSD(ms);
     * ANS and PNS = LF and HF shares, %.
     */
    private static JSONObject variability(Pulse p) throws JSONException {
        if (p.rr.length < 10) {
            return null;
        }
        double lf = p.bandPower(0.04, 0.15);
        double hf = p.bandPower(0.15, 0.4);
        double si = p.stressIndex();
        double sdnn = p.sdnn();
        double sdsd = p.sdsd();
        JSONObject o = new JSONObject().put("hrv", round(clamp(20 + 0.8 * sdnn))).put("SDNN", round(sdnn))
                .put("SDSD", round(sdsd)).put("MSSD", round(p.rmssd())).put("PNN50", round(p.pnn50()))
                .put("SD1", round(Math.sqrt(0.5) * sdsd))
                .put("SD2", round(Math.sqrt(Math.max(0, 2 * sdnn * sdnn - 0.5 * sdsd * sdsd))))
                .put("LF", round(lf)).put("HF", round(hf)).put("StressAg", round(si))
                .put("mentalScore", round(clamp(100 - si / 10))).put("physical", round(clamp(2 * p.rmssd())));
        if (lf + hf > 0) {
            o.put("balance", round(clamp(100 - 100 * Math.abs(lf - hf) / (lf + hf))))
                    .put("ANS", round(100 * lf / (lf + hf))).put("PNS", round(100 * hf / (lf + hf)));
        }
        return o;
    }

    /** Pulse wave speed = half the height over the rise time; vessel age and stage follow from it. */
    private static JSONObject vessel(double heightCm, double riseMs) throws JSONException {
        if (heightCm <= 0 || riseMs <= 0) {
            return null;
        }
        double speed = 0.5 * heightCm / 100 / (riseMs / 1000);
        int age = (int) Math.round(Math.max(20, Math.min(90, 20 + (speed - 5.5) * 10)));
        int stage = speed < 7 ? 1 : speed < 8.5 ? 2 : speed < 10 ? 3 : 4;
        return new JSONObject().put("vesselAge", age).put("vesselStage", stage);
    }

    private static double heightOf(Store store, JSONObject in) {
        if (in.optDouble("height", 0) > 0) {
            return in.optDouble("height", 0);
        }
        JSONObject user = store.find("cloudUser", "userId", in.optString("userId"));
        return user == null ? 0 : user.optDouble("height", 0);
    }

    /** Everything at once, at the top level, for the whole recording. */
    private static JSONObject all(Store store, JSONObject in, Pulse p) throws JSONException {
        JSONObject bp = bloodPressure(store, in, p);
        if (bp == null) {
            return status(202, "no pulse found in the samples");
        }
        JSONObject o = status(200, null);
        Store.merge(o, bp);
        if (in.optBoolean("hrv") || in.optBoolean("hrvJingCi")) {
            JSONObject v = variability(p);
            if (v != null) {
                Store.merge(o, v);
                o.put("lf", v.get("LF")).put("hf", v.get("HF"));
            }
        }
        if (in.optBoolean("vessel")) {
            JSONObject v = vessel(heightOf(store, in), bp.getDouble("pwtt"));
            if (v != null) {
                Store.merge(o, v);
            }
        }
        if (in.optBoolean("irhb")) {
            o.put("IRHB", p.irregularBeats());
        }
        return o;
    }

    /** Whole years since a "yyyy-M-d" birth date. */
    static int age(String birth) {
        String[] p = birth == null ? new String[0] : birth.trim().split("[-/ ]");
        if (p.length < 3) {
            return 0;
        }
        try {
            Calendar now = Calendar.getInstance();
            int y = Integer.parseInt(p[0]);
            int m = Integer.parseInt(p[1]);
            int d = Integer.parseInt(p[2]);
            int age = now.get(Calendar.YEAR) - y;
            if (now.get(Calendar.MONTH) + 1 < m || (now.get(Calendar.MONTH) + 1 == m && now.get(Calendar.DAY_OF_MONTH) < d)) {
                age--;
            }
            return Math.max(0, age);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double clamp(double v) {
        return Math.max(0, Math.min(100, v));
    }

    static double round(double v) {
        return Double.isNaN(v) || Double.isInfinite(v) ? 0 : Math.round(v * 100) / 100.0;
    }

    /** The stand-in's own version names, reported by the version queries. */
    static final class Versions {
        static final String ALGORITHM = "standin-1";
        static final String SERVER = "standin-1";

        private Versions() {
        }
    }
}
