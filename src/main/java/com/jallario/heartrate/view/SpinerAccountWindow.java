/*
 * Popup that inflates a list layout, fills its list from the given items through an ArrayAdapter,
 * which shows each item's toString in the item layout, and passes item clicks to the given
 * listener.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jallario.heartrate.R;

import java.util.List;

/**
 * 下拉的历史账号列表
 */
public class SpinerAccountWindow<T> extends PopupWindow {

    public SpinerAccountWindow(Context context, List<T> items, AdapterView.OnItemClickListener listener) {
        super(context);
        View view = View.inflate(context, R.layout.spiner_account_window, null);
        ListView listView = (ListView) view.findViewById(R.id.spiner_account_list);
        listView.setAdapter(new ArrayAdapter<T>(context, R.layout.spiner_account_item, items));
        listView.setOnItemClickListener(listener);
        setContentView(view);
        // Height follows the content; being focusable with outside touches enabled lets a tap
        // outside close the popup, which is drawn on a white background.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
    }
}
