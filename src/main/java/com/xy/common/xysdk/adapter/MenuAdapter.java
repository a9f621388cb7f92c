/*
 * SimpleAdapter for menu rows. After the base class binds the from/to columns, each row's icon
 * view gets a background image named by the row map's "icon" entry, through ViewDecorUtils. View
 * ids are resolved by name through ResourceHelper on every getView call, so the row layout's ids
 * must match those names.
 */
package com.xy.common.xysdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.ViewDecorUtils;

import java.util.List;
import java.util.Map;

public class MenuAdapter extends SimpleAdapter {
    private List<Map<String, Object>> items;
    private Context context;

    public MenuAdapter(Context context, List<Map<String, Object>> items, int resource, String[] from, int[] to) {
        super(context, items, resource, from, to);
        this.items = items;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class binds the mapped columns and reuses convertView when one is passed in.
        View view = super.getView(position, convertView, parent);

        // Each row map needs an Integer "tag". A missing entry makes the unboxing cast throw
        // NullPointerException, and a non-Integer value throws ClassCastException.
        int tag = (int) items.get(position).get("tag");

        ImageView iv_codered = (ImageView) view.findViewById(ResourceHelper.getResourceIdByContext(context, "id", "iv_menu_codered"));
        ImageView iv_icon = (ImageView) view.findViewById(ResourceHelper.getResourceIdByContext(context, "id", "iv_menu_icon"));

        String icon = (String) items.get(position).get("icon");
        ViewDecorUtils.setBackgroundImage(context, iv_icon, icon, false);

        return view;
    }
}
