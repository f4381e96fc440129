package cloud.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server stand-in's memory: tables of JSON rows (each gets an "id" when added) and served files
 * by path. It starts empty. Tables a run or test may fill directly, besides what the app posts:
 * "questionAnswer" {questionContent, answerContent, type, language}, "business" {name} with
 * "follow" {userId, businessId}, "phoneModel" {phoneName, result 1 fit / 2 unfit}.
 */
public final class Store {

    private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, Integer> lastIds = new HashMap<String, Integer>();

    public synchronized List<JSONObject> rows(String table) {
        List<JSONObject> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<JSONObject>();
            tables.put(table, rows);
        }
        return rows;
    }

    /** Adds the row, giving it the table's next "id" unless it has one. */
    public synchronized JSONObject add(String table, JSONObject row) {
        try {
            if (!row.has("id")) {
                Integer last = lastIds.get(table);
                int id = last == null ? 1 : last + 1;
                lastIds.put(table, id);
                row.put("id", id);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        rows(table).add(row);
        return row;
    }

    /** First row whose key has the value (compared as text), or null. */
    public synchronized JSONObject find(String table, String key, Object value) {
        List<JSONObject> found = where(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized List<JSONObject> where(String table, String key, Object value) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        String text = String.valueOf(value);
        for (JSONObject row : rows(table)) {
            if (row.has(key) && text.equals(String.valueOf(row.opt(key)))) {
                found.add(row);
            }
        }
        return found;
    }

    /** Removes the rows whose key has the value; returns how many went. */
    public synchronized int remove(String table, String key, Object value) {
        List<JSONObject> gone = where(table, key, value);
        rows(table).removeAll(gone);
        return gone.size();
    }

    public synchronized void putFile(String path, byte[] bytes) {
        files.put(path.replaceAll("^/+", ""), bytes);
    }

    public synchronized byte[] file(String path) {
        return files.get(path.replaceAll("^/+", ""));
    }

    /** Publishes an app version: answered by getVersionByAndroid and the update check, its package served at the download addresses. */
    public synchronized void publishAppVersion(int versionCode, String versionName, String content, boolean forced) {
        byte[] apk = zip("version.txt", versionCode + " " + versionName);
        JSONObject row = new JSONObject();
        try {
            row.put("versionCode", versionCode).put("versionName", versionName).put("versionContent", content)
                    .put("versionSize", Math.round(apk.length / 1048576.0 * 100) / 100.0).put("type", forced ? 1 : 0);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        add("appVersion", row);
        putFile("tmp/heartRate.apk", apk);
        putFile("tmp/qmjkRing.apk", apk);
        putFile("apk/heartRate_v" + versionName + ".apk", apk);
    }

    /**
     * Publishes a ring firmware "x.y.z" with its package (a DFU zip the run gives): answered by
     * getVersionByBLE with its size and MD5, the package served at the OTA addresses.
     */
    public synchronized void publishFirmware(String versionName, byte[] pack) {
        JSONObject row = new JSONObject();
        try {
            StringBuilder md5 = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(pack)) {
                md5.append(String.format("%02x", b & 0xff));
            }
            row.put("versionName", versionName).put("versionSize", pack.length).put("md5", md5.toString());
        } catch (JSONException | java.security.NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
        add("firmware", row);
        putFile("tmp/ota/cooya.zip", pack);
    }

    /** Sends a message to an account, as the message centre and the push channel carry it. */
    public synchronized JSONObject sendMessage(String userAccount, String title, String text, String link) {
        JSONObject row = new JSONObject();
        try {
            int n = rows("message").size() + 1;
            JSONObject content = new JSONObject().put("messageTitle", title).put("messageContent", text)
                    .put("messageLink", link == null ? "" : link).put("messageAccount", "qmjk")
                    .put("messageUniqueStr", "m" + System.nanoTime() + "-" + n).put("messageName", title);
            row.put("createTime", now()).put("messageId", n).put("userAccount", userAccount)
                    .put("messageStatus", 0).put("messageContent", content);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return add("message", row);
    }

    /** The last row of a table, or null. */
    synchronized JSONObject last(String table) {
        List<JSONObject> rows = rows(table);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** A shallow copy, so an answer can add or drop fields without touching the stored row. */
    static JSONObject copy(JSONObject row) {
        JSONObject out = new JSONObject();
        try {
            for (Iterator<String> i = row.keys(); i.hasNext(); ) {
                String k = i.next();
                out.put(k, row.get(k));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return out;
    }

    /** Puts every field of from into to. */
    static void merge(JSONObject to, JSONObject from) throws JSONException {
        for (Iterator<String> i = from.keys(); i.hasNext(); ) {
            String k = i.next();
            to.put(k, from.get(k));
        }
    }

    private static byte[] zip(String entry, String text) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(text.getBytes("UTF-8"));
            zip.closeEntry();
            zip.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
