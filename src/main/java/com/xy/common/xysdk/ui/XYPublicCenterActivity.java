/*
 * Shows one login gift notice at a time in a WebView and steps through the shared gift list kept
 * by VipServiceCenter. onCreate picks a landscape or portrait layout and shows the entry at
 * VipServiceCenter's currentPosition, so the caller must set that index to a valid entry first.
 * The close button calls showNextGift, which advances the shared index. It then shows the next id
 * "1" entry here, passes any other id to showVipType, or finishes and resets the index to 0 once
 * the list runs out.
 */
package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.common.xysdk.data.LoginGift;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.SdkDialogs;
import com.xy.common.xysdk.util.StringUtils;

public class XYPublicCenterActivity extends BaseControlActivity{

    private TextView titleView;
    private ImageView closeButton;
    private WebView contentWebView;
    LoginGift.MLoginGift currentGift;

    private void bindCloseListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextGift();
            }
        });
    }

    private void showGiftContent() {
        // The gift context is embedded as raw HTML inside a minimal wrapper.
        String body = "<head><body>" + currentGift.context + "</body></head>";
        String desc;
        try {
            // With a null base URL the string itself is loaded as the page; any exception is only
            // printed.
            contentWebView.loadDataWithBaseURL(null,body, "text/html", "utf-8",null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The title may contain HTML and is reduced to plain text; a null or empty title leaves
        // the header blank.
        if (!TextUtils.isEmpty(currentGift.title)){
            desc = Html.fromHtml(currentGift.title).toString();
        }else{
            desc = "";
        }
        Log.e("xysdk","desc:"+desc);
        titleView.setText(desc);
    }

    public void showNextGift() {
        // The index is shared state and is advanced before the bounds check. Example: with 3 gifts
        // at position 2 it becomes 3, 3 is not less than the size, so the screen finishes and the
        // index goes back to 0.
        VipServiceCenter.getInstance().currentPosition ++;
        if (VipServiceCenter.getInstance().giftList.size() > VipServiceCenter.getInstance().currentPosition ){
            LoginGift.MLoginGift gift = VipServiceCenter.getInstance().giftList.get(VipServiceCenter.getInstance().currentPosition);
            if (gift.id.equals("1")){
                this.currentGift = gift;
                showGiftContent();
            }else{
                // Entries whose id is not "1" go to VipServiceCenter along with this activity, and
                // currentGift keeps the previous entry.
                VipServiceCenter.getInstance().showVipType(gift.id,this, true);
            }
        }else{
            finish();
            VipServiceCenter.getInstance().currentPosition = 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is taken from the game activity, not this one, and is stored in the global
        // StringUtils.isLandScape.
        StringUtils.isLandScape = SdkDialogs.isLandscape(StringUtils.gameActivity);
        if (StringUtils.isLandScape){
            setContentView(ResourceHelper.getResourceIdByContext(this, "layout", "activity_public_center_land"));
        }else{
            setContentView(ResourceHelper.getResourceIdByContext(this, "layout", "activity_public_center"));
        }
        titleView = (TextView) this.findViewById(ResourceHelper.getResourceIdByContext(this,"id","tv_public_title"));
        closeButton = (ImageView) this.findViewById(ResourceHelper.getResourceIdByContext(this,"id","iv_publiccenter_close"));
        contentWebView = (WebView) this.findViewById(ResourceHelper.getResourceIdByContext(this,"id","web_mailActivity"));
        currentGift = VipServiceCenter.getInstance().giftList.get(VipServiceCenter.getInstance().currentPosition);
        bindCloseListener();
        showGiftContent();
    }
}
