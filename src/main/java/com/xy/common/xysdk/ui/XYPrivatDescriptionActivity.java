/*
 * Shows a privacy information screen that lists the agreements from the SDK settings and opens a
 * tapped agreement's URL in an external viewer. onCreate binds the views and shows a gray back
 * button in place of the close button. setupContent then styles the dialog from XYTheme and
 * SdkConfig.themeDir and attaches the list adapter, and bindBackClick makes back finish the
 * screen. A click looks the agreement up again in the XYSdkPresenter settings by position, so that
 * list must keep the order the adapter was built from.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.SdkConfig;
import com.xy.common.xysdk.data.Adapter.PrivateAdapter;
import com.xy.common.xysdk.data.XY2Settings;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.SdkDialogs;
import com.xy.common.xysdk.util.ViewDecorUtils;

public class XYPrivatDescriptionActivity extends BaseControlActivity{

    RelativeLayout descriptionLayout;
    RelativeLayout contentLayout;
    ListView agreementList;
    private TextView titleView;
    private ImageView backButton;
    private ImageView closeButton;
    private PrivateAdapter adapter;
    /**
     * Last tapped agreement; it is only kept so its url can be opened.
     */
    private XY2Settings.PrivateBean selectedAgreement;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceIdByContext(this, "layout", "activity_x_y_privat_description"));
        titleView = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_tv_title"));
        descriptionLayout = (RelativeLayout) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xy_provate_description"));
        backButton = (ImageView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "iv_query_back"));
        closeButton = (ImageView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_iv_close"));
        agreementList = (ListView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "lv_private"));
        contentLayout = (RelativeLayout) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_rl_usercenter_bg"));
        backButton.setImageBitmap(SdkConfig.loadBitmap(this, "xyyou2_gray_back.png"));
        backButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.GONE);
        setupContent();
        bindBackClick();
    }

    private void setupContent() {

        // The title is fixed text, styled with the theme's tip size and primary colour.
        titleView.setText("隐私相关说明");
        ViewDecorUtils.applyTextColors(titleView, XYTheme.loginTipSize, XYTheme.primaryColor);
        String background = "xyyou2_bigdialogbackground.png";

        // For a "liuyan" theme in portrait the background image name is emptied; in landscape it
        // keeps the default image.
        if (SdkConfig.themeDir.contains("liuyan")&&!SdkDialogs.isLandscape(this)) {
            background = "";
        }

        // Example: a "liuyan" theme in landscape gets a fixed 450 by 370 size and a transparent
        // inner fill. The same theme in portrait takes the else branch, with the theme size, the
        // theme background colour and the empty image name set above.
        if (SdkConfig.themeDir.contains("liuyan")&&SdkDialogs.isLandscape(this)) {
            ViewDecorUtils.setSizeAndBackground(this, descriptionLayout, 450, 370, background);
            contentLayout.setBackground(ViewDecorUtils.createSquareDrawable(this, contentLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent,XYTheme.UIRadius));
        } else {
            ViewDecorUtils.setSizeAndBackground(this, descriptionLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, background);
            contentLayout.setBackground(ViewDecorUtils.createSquareDrawable(this, contentLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor,XYTheme.UIRadius));
        }
        // With no agreements the method returns before setting an adapter or click listener, so
        // the list stays empty and does not respond to taps.
        if (XYSdkPresenter.getSettings(this).agreement_list == null || XYSdkPresenter.getSettings(this).agreement_list.size() == 0){
            return;
        }
        adapter = new PrivateAdapter(this, XYSdkPresenter.getSettings(this).agreement_list);
        agreementList.setAdapter(adapter);
        agreementList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the settings again rather than the adapter, relying on position matching
                // the list the adapter was built from.
                selectedAgreement = XYSdkPresenter.getSettings(XYPrivatDescriptionActivity.this).agreement_list.get(position);
                // Entries with a null or empty url are ignored on click.
                if (!TextUtils.isEmpty(selectedAgreement.url)){
                    openUrl(selectedAgreement.url);
                }
            }
        });
    }



    public void bindBackClick() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The intent names no target app, so whichever app handles ACTION_VIEW for the URI opens
        // it, started in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
