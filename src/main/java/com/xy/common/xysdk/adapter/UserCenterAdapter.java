/*
 * SimpleAdapter for user-center rows. After the base binding, each row gets its text with theme
 * size and color, and an icon bitmap loaded by SdkConfig.loadBitmap from the row's "icon" name. A
 * red-dot view is shown only on the row tagged 3, and only while StringUtils.tips is true. Row
 * maps must carry Integer "tag" and "img" entries and String "icon" and "text" entries.
 */
package com.xy.common.xysdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewDecorUtils;
import com.xy.common.xysdk.SdkConfig;

import java.util.List;
import java.util.Map;

public class UserCenterAdapter extends SimpleAdapter {
    private List<Map<String, Object>> items;
    private Context context;

    public UserCenterAdapter(Context context, List<Map<String, Object>> items, int resource, String[] from, int[] to) {
        super(context, items, resource, from, to);
        this.items = items;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        Map<String, Object> item = items.get(position);
        // Unboxing casts here and for "img" throw NullPointerException if the entry is absent.
        int tag = (int) item.get("tag");

        ImageView iv_icon = (ImageView) view.findViewById(ResourceHelper.getResourceIdByContext(context, "id", "iv_usercener_icon"));
        TextView tv_text = (TextView) view.findViewById(ResourceHelper.getResourceIdByContext(context, "id", "tv_usercener_txt"));
        ImageView iv_codered = (ImageView) view.findViewById(ResourceHelper.getResourceIdByContext(context, "id", "xygame_float_codered"));

        String icon = (String) item.get("icon");
        String text = (String) item.get("text");
        int normalImg = (int) item.get("img");

        tv_text.setText(text);
        // Size and color are read from the static XYTheme fields on every bind, so theme changes
        // show on the next redraw.
        ViewDecorUtils.applyTextColors(tv_text, XYTheme.buttonSize, XYTheme.secondaryColor);

        Bitmap bitmap = SdkConfig.loadBitmap(context, icon);
        iv_icon.setImageBitmap(bitmap);

        // Example: with tips true, only the tag-3 row shows the marker. Every other row sets GONE
        // explicitly, because a recycled convertView may still be VISIBLE from an earlier
        // position.
        if (StringUtils.tips && tag == 3) {
            iv_codered.setVisibility(View.VISIBLE);
        } else {
            iv_codered.setVisibility(View.GONE);
        }
        return view;
    }
}
