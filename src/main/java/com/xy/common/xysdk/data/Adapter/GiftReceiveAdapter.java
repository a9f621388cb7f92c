/*
 * Shows GiftReceiveListBean.Gift entries as rows with a game name, gift name, code, remote icon
 * and a button whose text and text colour come straight from the bean. It inflates the same row
 * layout as the gift bag list, but it binds a game-name view and a different icon id. Inflated
 * rows are reused through a ViewHolder kept as the view tag. A button press sends a Message
 * through MessageDispatcher with what set to the constructor's type and the gift serialized under
 * the key "bundle", so the receiving handler must read that key rather than "gift".
 */
package com.xy.common.xysdk.data.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.common.xysdk.ImageLoader;
import com.xy.common.xysdk.ImageOptionUtils;
import com.xy.common.xysdk.data.GiftReceiveListBean;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.TestView;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.ViewDecorUtils;
import com.xy.common.xysdk.util.MessageDispatcher;
import com.xy.common.xysdk.widget.RoundCornerTransform;

import java.util.List;

public class GiftReceiveAdapter extends BaseAdapter {


    private final List<GiftReceiveListBean.Gift> mList;
    private Context mContext;
    /**
     * Copied into Message.what on each press so the handler knows which list the press came from.
     */
    private final int mType;

    public GiftReceiveAdapter(Context context, List<GiftReceiveListBean.Gift> list, int type) {
        this.mContext = context;
        this.mList = list;
        this.mType = type;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Reassigned by each getView call; listeners capture the local bean, so a later bind cannot
     * change what an earlier row sends.
     */
    ViewHolder holder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftReceiveListBean.Gift bean = mList.get(position);

        // Only a null convertView is inflated; a recycled row already holds its ViewHolder as its
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate
                    (ResourceHelper.getResourceIdByContext(mContext,"layout","xyyou_item_gift_tail"), null);
            holder.gameName = convertView.findViewById(ResourceHelper.getResourceIdByContext(mContext,"id","xy_tv_game_name"));
            holder.giftName = convertView.findViewById(ResourceHelper.getResourceIdByContext(mContext,"id","xy_tv_giftbag_name"));
            holder.giftCode = convertView.findViewById(ResourceHelper.getResourceIdByContext(mContext,"id","tv_giftbag"));
            // Looks up a different icon id in the shared layout than the gift bag adapter does.
            holder.icon = convertView.findViewById(ResourceHelper.getResourceIdByContext(mContext,"id","xy_iv_goftbag_icon"));
            holder.isRedemption = convertView.findViewById(ResourceHelper.getResourceIdByContext(mContext,"id","xy_bt_giftbag_state"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.gameName.setText(bean.gameName);
        holder.giftName.setText(bean.giftName);
        holder.giftCode.setText(bean.giftCode);
        // The button wording comes from the bean, so the data, not this adapter, decides what each
        // button says.
        holder.isRedemption.setText(bean.isRedemption);
        int buttonSize =  XYTheme.buttonSize;
        ViewDecorUtils.applyTextColors(holder.gameName, buttonSize, XYTheme.secondaryColor);
        ViewDecorUtils.applyTextColors(holder.giftName, buttonSize, XYTheme.secondaryColor);
        ViewDecorUtils.applyTextColors(holder.giftCode, XYTheme.giftSize, XYTheme.secondaryColor);
        // The button text colour varies per gift through btTextColor, while the other texts use
        // the theme's secondary colour.
        ViewDecorUtils.applyTextColors(holder.isRedemption, buttonSize, bean.btTextColor);

        ViewDecorUtils.applyTextColors(holder.isRedemption, buttonSize,bean.btTextColor);
        // Outlined 90 by 35 button with a 1-unit main-colour stroke over a transparent fill and
        // radius 5 on all four corners.
        holder.isRedemption.setBackground(ViewDecorUtils.createSizedDrawable(mContext, holder.isRedemption, 90, 35, 1, XYTheme.mainColor, XYTheme.transparent,5f,5f,5f,5f));


        // Loads bean.icon into the row's image clipped to rounded corners of 10, and issues a
        // fresh request on every bind, recycled rows included.
        ImageLoader.with(mContext).load(bean.icon).apply(ImageOptionUtils.bitmapTransform(new RoundCornerTransform(mContext, 10))).into(holder.icon);
        holder.isRedemption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                // The key here is "bundle", unlike the gift bag list's "gift"; handlers must match
                // it.
                bundle.putSerializable("bundle", bean);
                message.what = mType;
                message.setData(bundle);
                MessageDispatcher.getInstance().sendMessage(message);
            }
        });
        return convertView;
    }



    /**
     * Holds a row's child views so the id lookups happen once per inflated row.
     */
    static class ViewHolder {
        TextView gameName;
        TextView giftName;
        TestView giftCode;
        Button isRedemption;
        ImageView icon;
    }

}
