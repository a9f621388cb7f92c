/*
 * Feeds a ListView from a list of PrivateBean, with one title row each. Rows are inflated from a
 * layout found by name, and a recycled row is reused when one is offered. Each bind sets the title
 * and applies the current XYTheme text colour and size.
 */
package com.xy.common.xysdk.data.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xy.common.xysdk.data.XY2Settings;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.ViewDecorUtils;

import java.util.List;

/**
 * 隐私相关说明列表：每行显示一个协议的标题（settings.agreement_list 的 name）
 */
public class PrivateAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<XY2Settings.PrivateBean> mList;

    public PrivateAdapter(Context context, List<XY2Settings.PrivateBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // The list must not be null; it is used as given and is not copied.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the ListView attaches the row itself.
            convertView = LayoutInflater.from(mContext).inflate(ResourceHelper.getResourceIdByContext(mContext, "layout", "xyyou_item_private"), parent, false);
        }
        // The view is looked up by resource name on every bind, since no holder is kept on the
        // row.
        TextView title = convertView.findViewById(ResourceHelper.getResourceIdByContext(mContext, "id", "tv_private_title"));
        title.setText(mList.get(position).title);
        // Theme values are read at bind time, so recycled rows pick up whatever XYTheme holds at
        // that moment.
        ViewDecorUtils.applyTextColors(title, XYTheme.giftSize, XYTheme.primaryColor);
        return convertView;
    }
}
