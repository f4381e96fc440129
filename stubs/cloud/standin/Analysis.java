package cloud.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server stand-in's reading of one measurement (getAnalysis.do): for each value sent above 0, a
 * verdict against the usual reference range and a line that says the value and the range, in
 * Chinese (language 1) or English (2). Types: 1 systolic, 2 diastolic, 3 pulse rate, 4 SpO2,
 * 5 breathing, 6 perfusion index, 7 HRV, 8 balance, 9 mental score, 10 physical, 11 vessel level.
 */
final class Analysis {

    private Analysis() {
    }

    static JSONArray of(JSONObject in) throws JSONException {
        boolean en = in.optInt("language", 1) == 2;
        JSONArray out = new JSONArray();
        add(out, en, 1, in.optDouble("high", 0), 90, 139, "Systolic pressure", "收缩压", "mmHg");
        add(out, en, 2, in.optDouble("low", 0), 60, 89, "Diastolic pressure", "舒张压", "mmHg");
        add(out, en, 3, in.optDouble("rate", 0), 60, 100, "Pulse rate", "脉率", en ? "bpm" : "次/分");
        add(out, en, 4, in.optDouble("oxygen", 0), 94, 100, "Blood oxygen", "血氧饱和度", "%");
        add(out, en, 5, in.optDouble("breath", 0), 12, 20, "Breathing rate", "呼吸率", en ? "per minute" : "次/分");
        add(out, en, 6, in.optDouble("PI", 0), 1, 20, "Perfusion index", "灌注指数", "%");
        add(out, en, 7, in.optDouble("hrv", 0), 60, 100, "Heart rate variability score", "心率变异性评分", "");
        add(out, en, 8, in.optDouble("balance", 0), 30, 100, "Autonomic balance score", "自主神经平衡评分", "");
        add(out, en, 9, in.optDouble("mentalscore", 0), 50, 100, "Mental stress score", "心理压力评分", "");
        add(out, en, 10, in.optDouble("physical", 0), 50, 100, "Physical load score", "身体负荷评分", "");
        add(out, en, 11, in.optDouble("vascularLevel", 0), 1, 1, "Vessel stiffness level", "血管硬化等级", "");
        return out;
    }

    private static void add(JSONArray out, boolean en, int type, double value, double low, double high,
                            String nameEn, String nameZh, String unit) throws JSONException {
        if (!(value > 0)) {
            return;
        }
        String v = value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(CloudApi.round(value));
        int verdict = value < low ? -1 : value > high ? 1 : 0;
        String effect = en ? (verdict < 0 ? "Low" : verdict > 0 ? "High" : "Normal")
                : (verdict < 0 ? "偏低" : verdict > 0 ? "偏高" : "正常");
        String range = (low == high ? fmt(low) : fmt(low) + "-" + fmt(high)) + (unit.isEmpty() ? "" : " " + unit);
        String content = en
                ? nameEn + " " + v + (unit.isEmpty() ? "" : " " + unit) + " is " + effect.toLowerCase()
                        + "; the usual range is " + range + "."
                : nameZh + v + unit + "，" + effect + "，参考范围 " + range + "。";
        out.put(new JSONObject().put("type", type).put("effect", effect).put("content", content));
    }

    private static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
