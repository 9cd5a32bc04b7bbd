package com.android.zghjb.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.zghjb.home.bean.ColumnsBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页频道的本地顺序（用户在频道编辑中排好的顺序），以 JSON 存在 SharedPreferences 中。
 */
public class SpColumnsHelper {
    private static final String FILE_NAME = "file_name_sp_columns";
    private static final String KEY_SUB_COLUMNS = "sp_key_sub_columns";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The saved columns as JSON, "" when none are saved. */
    public static String getSubColumnsMessage(Context context) {
        return getSp(context).getString(KEY_SUB_COLUMNS, "");
    }

    public static void saveSubColumnsMessage(Context context, List<ColumnsBean> columns) {
        getSp(context).edit().putString(KEY_SUB_COLUMNS, new Gson().toJson(columns)).apply();
    }

    /** The saved columns in their saved order, null when none are saved. */
    public static List<ColumnsBean> getSubColumnsList(Context context) {
        String message = getSubColumnsMessage(context);
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        return new Gson().fromJson(message, new TypeToken<ArrayList<ColumnsBean>>() {
        }.getType());
    }

    /**
     * Brings the saved columns up to the server's list and saves them: columns the server dropped
     * are removed, the others keep their saved order (with the server's data), new ones are added
     * at the end.
     */
    public static void compareServiceAndLocal(Context context, List<ColumnsBean> serviceColumns) {
        List<ColumnsBean> local = getSubColumnsList(context);
        if (local == null) {
            return;
        }
        List<ColumnsBean> merged = new ArrayList<>();
        for (ColumnsBean localColumn : local) {
            ColumnsBean serviceColumn = find(serviceColumns, localColumn.getColumnID());
            if (serviceColumn != null) {
                merged.add(serviceColumn);
            }
        }
        for (ColumnsBean serviceColumn : serviceColumns) {
            if (find(merged, serviceColumn.getColumnID()) == null) {
                merged.add(serviceColumn);
            }
        }
        saveSubColumnsMessage(context, merged);
    }

    /**
     * The order the tabs take after a server change: the saved order as compareServiceAndLocal
     * left it (the user's order, new columns last).
     */
    public static List<ColumnsBean> setListOrder(List<ColumnsBean> columns) {
        return new ArrayList<>(columns);
    }

    private static ColumnsBean find(List<ColumnsBean> columns, int columnID) {
        for (ColumnsBean column : columns) {
            if (column.getColumnID() == columnID) {
                return column;
            }
        }
        return null;
    }
}
