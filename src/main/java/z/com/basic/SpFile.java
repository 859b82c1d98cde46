/*
 * Stores strings in one private SharedPreferences file, and keeps a search-history list per key as
 * JSON array text in the same file. saveHistory reads the list, moves the value to the front and
 * writes back at most HISTORY_MAX entries. dropTextView reads the same list to feed an
 * AutoCompleteTextView dropdown.
 */
package z.com.basic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import z.com.systemutils.InitMainApplication;

/**
 * SharedPreferences 中的字符串存取，以及搜索历史
 */
public class SpFile {

    private static final String NAME = "z_spfile";
    private static final int HISTORY_MAX = 10;// 搜索历史最多保存条数

    private static SharedPreferences sp() {
        return InitMainApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    // 没有存过时返回""
    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply writes to disk asynchronously, but getString sees the new value right away.
        sp().edit().putString(key, value).apply();
    }

    // 历史以 JSON 数组文本存放在 key 下
    private static List<String> getHistory(String key) {
        List<String> list = new ArrayList<>();
        try {
            // A missing key yields "", which is not valid JSON, so the catch leaves the list
            // empty.
            JSONArray array = new JSONArray(getString(key));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // 还没有历史
        }
        return list;
    }

    /**
     * 保存一条搜索记录：最新的在最前，不重复，最多 HISTORY_MAX 条
     */
    public static void saveHistory(String value, String key) {
        List<String> list = getHistory(key);
        // Removing the existing copy first keeps entries unique. Example: [b, a, c] with "a" saved
        // becomes [a, b, c]. With 10 stored entries and a new value, the oldest one is dropped.
        list.remove(value);
        list.add(0, value);
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size() && i < HISTORY_MAX; i++) {
            array.put(list.get(i));
        }
        putString(key, array.toString());
    }

    /**
     * 把 key 下的搜索历史（当前输入的 value 除外）作为输入框的下拉提示
     */
    public static void dropTextView(Activity activity, AutoCompleteTextView actv, String key, String value) {
        List<String> list = getHistory(key);
        // Leaves the current input out of its own suggestions.
        list.remove(value);
        actv.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line, list));
    }
}
