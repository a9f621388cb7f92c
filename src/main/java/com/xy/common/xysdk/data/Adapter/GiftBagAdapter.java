/*
 * Binds a list of GiftBeanNew.Gift items to list rows, and picks each row's button label, icon and
 * colours from the gift's status string. getView inflates the row layout only when no recycled
 * view is passed in. It caches the child views in a ViewHolder stored as the view's tag, and it
 * rebinds every field on each call. Pressing a row's button posts a Message through the
 * MessageDispatcher singleton, with what set to the constructor's type and the gift stored under
 * the key "gift", so the handler for that type decides what the press does.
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

import com.xy.common.xysdk.data.GiftBeanNew;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.TestView;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.ViewDecorUtils;
import com.xy.common.xysdk.util.MessageDispatcher;

import java.util.List;

public class GiftBagAdapter extends BaseAdapter {

    /**
     * Held by reference and read live by getCount, getItem and getView, so rows always reflect the
     * list's current contents.
     */
    private final List<GiftBeanNew.Gift> mList;
    private Context mContext;
    /**
     * Copied into Message.what on every button press so the dispatcher's handler can tell this
     * list's presses apart from other senders.
     */
    private final int mType;

    public GiftBagAdapter(Context context, List<GiftBeanNew.Gift> list, int type) {
        this.mContext = context;
        this.mList = list;
        this.mType = type;
    }

    /**
     * One shared slot that each getView call reassigns; the click listener captures the row's
     * local bean, not this field, so reuse across rows does not change which gift a button sends.
     */
    ViewHolder holder = null;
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
        // The position doubles as the id, so ids follow positions rather than gifts.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftBeanNew.Gift bean = mList.get(position);

        // Only a fresh row is inflated and searched with findViewById; a recycled row already
        // carries its holder as the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate
                    (ResourceHelper.getResourceIdByContext(mContext,"layout","xyyou_item_gift_tail"), null);

            holder.giftName = convertView.findViewById(ResourceHelper.getResourceIdByContext(mContext,"id","xy_tv_giftbag_name"));
            holder.giftCode = convertView.findViewById(ResourceHelper.getResourceIdByContext(mContext,"id","tv_giftbag"));
            holder.icon = convertView.findViewById(ResourceHelper.getResourceIdByContext(mContext,"id","iv_gift_list_icon"));
            holder.xygame_float_codered = convertView.findViewById(ResourceHelper.getResourceIdByContext(mContext,"id","xygame_float_codered"));
            holder.isRedemption = convertView.findViewById(ResourceHelper.getResourceIdByContext(mContext,"id","xy_bt_giftbag_state"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.giftName.setText(bean.giftName);
        holder.giftCode.setText(bean.giftdesc);
        // Defaults are the primary colour and the normal icon; only status "2" overrides them.
        String bt_text_color = XYTheme.primaryColor;
        String bt_text;
        String giftIcon = "xyyou3_gift_list_icon";
        // Status "1" and any unrecognised value show 领取 (claim). "2" offers copying the gift code
        // with the greyed icon, and "3" asks the user to join before claiming. giftStatus must be
        // non-null because equals is called on it.
        if (bean.giftStatus.equals("1")) {
            bt_text = "领取";
        } else if (bean.giftStatus.equals("2")) {
            bt_text_color = XYTheme.secondaryColor;
            bt_text = "复制礼包码";
            giftIcon = "xyyou3_gift_list_un_icon";
        } else if (bean.giftStatus.equals("3")) {
            bt_text = "入会领取";
        } else {
            bt_text = "领取";
        }
        holder.icon.setImageResource(ResourceHelper.getResourceIdByContext(mContext,"drawable",giftIcon));

        holder.isRedemption.setText(bt_text);
        int buttonSize =  XYTheme.buttonSize;
        // The gift name, not the button, takes the status colour, so a status "2" gift's name
        // turns to the secondary colour.
        ViewDecorUtils.applyTextColors(holder.giftName, buttonSize, bt_text_color);
        ViewDecorUtils.applyTextColors(holder.giftCode, XYTheme.giftSize, XYTheme.secondaryColor);
        // Statuses "2" and "5" get an outlined button with a 1-unit main-colour stroke and radius
        // 8. A status "5" gift therefore reads 领取 from the else branch above but is drawn
        // outlined.
        if (bean.giftStatus.equals("2") || bean.giftStatus.equals("5")) {
            holder.isRedemption.setBackground(ViewDecorUtils.createStrokedDrawable(mContext, 1, XYTheme.mainColor,"", 8));
            ViewDecorUtils.applyTextColors(holder.isRedemption, buttonSize, XYTheme.mainColor);


        } else {
            ViewDecorUtils.applyTextColors(holder.isRedemption,buttonSize,XYTheme.buttonColor);
            // Every other status gets a filled 90 by 35 button in the main colour, with all four
            // corners at 8 and text in the button colour.
            holder.isRedemption.setBackground(ViewDecorUtils.createSizedDrawable(mContext, holder.isRedemption, 90, 35, 0, XYTheme.mainColor, XYTheme.mainColor, 8f, 8f, 8f, 8f));



        }


        // A new listener replaces the old one on every bind, so a recycled row sends the gift of
        // its current position.
        holder.isRedemption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = mType;
                Bundle bundle = new Bundle();
                bundle.putSerializable("gift", bean);
                message.setData(bundle);
                MessageDispatcher.getInstance().sendMessage(message);
            }
        });
        return convertView;
    }



    /**
     * Caches a row's child views so the resource-id lookups run once per inflated row instead of
     * on every bind.
     */
    static class ViewHolder {
        TextView giftName;
        TestView giftCode;
        ImageView xygame_float_codered;
        Button isRedemption;
        ImageView icon;
    }
}
