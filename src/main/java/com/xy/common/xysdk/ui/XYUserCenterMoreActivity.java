/*
 * Shows a dialog with a grid of extra menu entries, built from the settings' floatSwitchSet codes.
 * onCreate binds the views, sets VipServiceCenter's enabled flag and calls initViews. initViews
 * styles the dialog, then calls loadMenuItems, which maps each known code to a MenuItem in the
 * static menuItems list and calls setupGrid. setupGrid copies the entries from the fourth one
 * onward into the static dataList that feeds the adapter. A click reads the entry's tag from
 * dataList and runs the matching login-center action, usually logging a click event; the close
 * button clears the enabled flag and finishes, and the back key is swallowed.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xy.common.xysdk.MenuItem;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.adapter.UserCenterAdapter;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DensityUtil;
import com.xy.common.xysdk.util.LogUtil2;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.SdkDialogs;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewDecorUtils;
import com.xy.common.xysdk.SdkConfig;
import com.ys.floatingitem.FloatingConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 更多
 */

public class XYUserCenterMoreActivity extends BaseControlActivity implements AdapterView.OnItemClickListener {
    /**
     * Built in setupGrid as 50x45 dp, centered vertically, and applied only to itemView.
     */
    private RelativeLayout.LayoutParams lp;
    private RelativeLayout dialog_layout;
    private RelativeLayout xyyou_rl_background;
    private ImageView close_bt, close_icon;
    private GridView gridView;

    private UserCenterAdapter adapter;
    /**
     * Inflated in onCreate from the grid item layout with a null root; setupGrid later gives it
     * lp.
     */
    private View itemView;
    private TextView tv_title;

    /**
     * Static, so the list outlives this activity. It is built again on every open; its positions
     * are what onItemClick receives.
     */
    private static List<Map<String, Object>> dataList = new ArrayList();// 数据源,每个map将包含标签，文字，图片

    /**
     * Static; loadMenuItems clears it and fills it again on every opening.
     */
    private static List<MenuItem> menuItems = new ArrayList<>();


    /**
     * Needs gridView, itemView and a filled menuItems, so it runs only from loadMenuItems after
     * the list and FloatingConfig.isLargeMenu are set.
     */
    private void setupGrid() {
        // Rebuilt on every opening, so the cells follow the current menuItems.
        dataList.clear();
        for (int i = 0; i < menuItems.size(); i++) {
            // The first three menuItems (indices 0 to 2) never enter the grid. For example, five
            // items give a dataList of two entries, so grid position 0 is menuItems index 3. The
            // index counts built items only, so unknown codes skipped in loadMenuItems do not
            // shift it.
            if (i > 2) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("img", menuItems.get(i).iconRes);
                map.put("text", menuItems.get(i).title);
                map.put("tag", menuItems.get(i).tag);
                map.put("icon", menuItems.get(i).iconName);
                dataList.add(map);
            }
        }

        LogUtil2.logInfo("dataList.size():" + dataList.size());
        // Only "img" and "text" are bound by position to the icon and text views of each cell;
        // "tag" and "icon" stay in the map, and onItemClick reads "tag".
        String[] from = {"img", "text"}; // 标签
        //view
        int[] to = {ResourceHelper.getResourceIdByContext(this, "id", "iv_usercener_icon"), ResourceHelper.getResourceIdByContext(this, "id", "tv_usercener_txt")};
        adapter = new UserCenterAdapter(this, dataList, ResourceHelper.getResourceIdByContext(this, "layout", "xyyou2_item_usercenter"), from, to);

        // Returning true for ACTION_MOVE consumes drags so the grid does not scroll; down and up
        // events return false, so taps still reach onItemClick.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        // With four or fewer switches, all cells sit on one row: the column count equals
        // dataList.size(). For example, four switches leave one entry and one column. A large menu
        // keeps the column count the grid already has.
        if (!FloatingConfig.isLargeMenu) {
            gridView.setNumColumns(dataList.size());
        }
        // A transparent selector removes the default highlight on pressed cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);


        lp = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(this, 50.0F), DensityUtil.dpToPx(this, 45.0F));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        itemView.setLayoutParams(lp);
    }

    /**
     * Returns early, without building menuItems or calling setupGrid, when the settings or
     * floatSwitchSet are null, so the grid then gets no adapter. The settings are fetched again on
     * each access.
     */
    private void loadMenuItems() {
        if (XYSdkPresenter.getSettings(this) == null) {
            return;
        }

        if (XYSdkPresenter.getSettings(this).floatSwitchSet == null) {
            return;
        }

        // FloatingConfig.isLargeMenu is global state, recomputed on every load. It is true only for
        // more than 4 switches, and it decides the column count in setupGrid.
        if (XYSdkPresenter.getSettings(this).floatSwitchSet.size() > 4) {
            FloatingConfig.isLargeMenu = true;
        } else {
            FloatingConfig.isLargeMenu = false;
        }

        // 1-账号管理 3-礼包 4-客服 5-游戏助手 6-首页 7-刷新 8-实名认证 11-协议说明 12-分享
        menuItems.clear();
        // menuItems follows the order of floatSwitchSet. A code with no case below, for example
        // "9", adds no item and is dropped silently.
        for (int i = 0; i < XYSdkPresenter.getSettings(this).floatSwitchSet.size(); i++) {
            MenuItem menuItem = new MenuItem();
            switch (XYSdkPresenter.getSettings(this).floatSwitchSet.get(i)) {
                case "1":
                    menuItem.iconRes = ResourceHelper.getResourceIdByContext(this, "drawable", "xyyou3_usercenter_account");
                    menuItem.title = StringUtils.account;
                    menuItem.iconName = "xyyou3_usercenter_account.png";
                    menuItem.tag = 1;
                    menuItems.add(menuItem);
                    break;
                case "3":
                    menuItem.iconRes = ResourceHelper.getResourceIdByContext(this, "drawable", "xyyou3_usercenter_gift");
                    menuItem.title = "游戏礼包";
                    menuItem.tag = 3;
                    menuItem.iconName = "xyyou3_usercenter_gift.png";
                    menuItems.add(menuItem);
                    break;
                case "4":
                    menuItem.iconRes = ResourceHelper.getResourceIdByContext(this, "drawable", "xyyou3_usercenter_help");
                    menuItem.title = "客服";
                    menuItem.tag = 4;
                    menuItem.iconName = "xyyou3_usercenter_help.png";
                    menuItems.add(menuItem);
                    break;
                case "5":
                    menuItem.iconRes = ResourceHelper.getResourceIdByContext(this, "drawable", "xyyou3_usercenter_gamehelp");
                    menuItem.title = "游戏助手";
                    menuItem.tag = 5;
                    menuItem.iconName = "xyyou3_usercenter_gamehelp.png";
                    menuItems.add(menuItem);
                    break;
                case "6":
                    menuItem.iconRes = ResourceHelper.getResourceIdByContext(this, "drawable", "xyyou3_usercenter_home");
                    menuItem.title = "首页";
                    menuItem.tag = 6;
                    menuItem.iconName = "xyyou3_usercenter_home.png";
                    menuItems.add(menuItem);
                    break;
                case "7":
                    menuItem.iconRes = ResourceHelper.getResourceIdByContext(this, "drawable", "xyyou3_usercenter_refresh");
                    menuItem.title = "刷新";
                    menuItem.tag = 7;
                    menuItem.iconName = "xyyou3_usercenter_refresh.png";
                    menuItems.add(menuItem);
                    break;
                case "8":
                    menuItem.iconRes = ResourceHelper.getResourceIdByContext(this, "drawable", "xyyou3_usercenter_realname");
                    menuItem.title = "实名认证";
                    menuItem.tag = 8;
                    menuItem.iconName = "xyyou3_usercenter_realname.png";
                    menuItems.add(menuItem);
                    break;
                case "11":
                    menuItem.iconRes = ResourceHelper.getResourceIdByContext(this, "drawable", "xyyou3_usercenter_xieyi");
                    menuItem.title = "协议说明";
                    menuItem.tag = 11;
                    menuItem.iconName = "xyyou3_usercenter_xieyi.png";
                    menuItems.add(menuItem);
                    break;
                case "12":
                    menuItem.iconRes = ResourceHelper.getResourceIdByContext(this, "drawable", "xyyou3_usercenter_share");
                    menuItem.title = "分享";
                    menuItem.tag = 12;
                    menuItem.iconName = "xyyou3_usercenter_share.png";
                    menuItems.add(menuItem);
                    break;
            }
        }

        // Called only after isLargeMenu and menuItems are fresh, because setupGrid reads both.
        setupGrid();
    }

    /**
     * Must run after the views are bound in onCreate. It picks the dialog size and background from
     * the theme directory and the screen orientation.
     */
    private void initViews() {
        String bigdialogBackground = "";
        // For themes whose directory contains "liuyan", landscape uses a fixed 450x370 size with
        // the image background and a transparent inner fill. Portrait uses the theme size, an
        // empty background name and the theme color. All other themes use the image with the theme
        // size and color.
        if (SdkConfig.themeDir.contains("liuyan")) {
            if (SdkDialogs.isLandscape(this)) {
                bigdialogBackground = "xyyou2_bigdialogbackground.png";
                ViewDecorUtils.setSizeAndBackground(this, dialog_layout, 450, 370, bigdialogBackground);
                xyyou_rl_background.setBackground(ViewDecorUtils.createSquareDrawable(this, xyyou_rl_background, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius));
            } else {
                ViewDecorUtils.setSizeAndBackground(this, dialog_layout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, bigdialogBackground);
                xyyou_rl_background.setBackground(ViewDecorUtils.createSquareDrawable(this, xyyou_rl_background, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
            }
        } else {
            bigdialogBackground = "xyyou2_bigdialogbackground.png";
            ViewDecorUtils.setSizeAndBackground(this, dialog_layout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, bigdialogBackground);
            xyyou_rl_background.setBackground(ViewDecorUtils.createSquareDrawable(this, xyyou_rl_background, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }
        tv_title.setText("更多功能");
        ViewDecorUtils.applyTextColors(tv_title, XYTheme.loginTipSize, XYTheme.primaryColor);
        // The menu is loaded after the title is styled, and the close listener is set last.
        loadMenuItems();
        setupCloseButton();
    }

    /**
     * 实名认证
     */
    public void openRealName() {
        Intent intent = new Intent(this, XYRealNamedActivity.class);
        startActivity(intent);
    }

    /**
     * Clearing enabled before finish undoes the true value set in onCreate.
     */
    public void setupCloseButton() {
        close_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipServiceCenter.getInstance().enabled=false;
                finish();
            }
        });

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed for both press and release, so only the close button leaves
        // this screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceIdByContext(this, "layout", "activity_usercenter_more"));

        dialog_layout = (RelativeLayout) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_usercenter"));
        xyyou_rl_background = (RelativeLayout) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_rl_usercenter_bg"));
        close_bt = (ImageView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "iv_query_back"));
        gridView = (GridView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "gird_usercenter_more"));
        // Inflated with a null root, so it sits outside the dialog's view tree; only its layout
        // params are set later.
        itemView = LayoutInflater.from(this).inflate(ResourceHelper.getResourceIdByContext(this, "layout", "xyyou2_item_usercenter"), null);
        TextView tv_txt = (TextView) itemView.findViewById(ResourceHelper.getResourceIdByContext(this, "id", "tv_usercener_txt"));
        tv_title = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_tv_title"));
        ImageView iv_icon = (ImageView) itemView.findViewById(ResourceHelper.getResourceIdByContext(this, "id", "iv_usercener_icon"));
        close_icon = (ImageView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_iv_close"));
        close_bt.setImageBitmap(SdkConfig.loadBitmap(this, "xyyou2_gray_back.png"));
        close_bt.setVisibility(View.VISIBLE);
        close_icon.setVisibility(View.GONE);

        // Set true before the views are built; the close button is the only place here that sets
        // it back to false.
        VipServiceCenter.getInstance().enabled=true;
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position is a dataList position. The tag was stored as an int and is unboxed here.
        int tag = (int) dataList.get(position).get("tag");
        // The tags are the numeric codes set in loadMenuItems. Each branch starts its action and
        // then reports the click with the user id and an event name.
        switch (tag) {
            case 1: {
                // 账号管理
                XYLoginCenter.instance().accountManagement(this);
                StringUtils.openisclick(this, "1", XYSdkPresenter.userInfo.id, "BallFunction_account", "1");
            }
            break;

            case 2:
                XYLoginCenter.instance().getNotice(this, true);
                StringUtils.openisclick(this, "1", XYSdkPresenter.userInfo.id, "BallFunction_Notice", "1");
                break;
            case 3:
                XYLoginCenter.instance().getGift(this);
                StringUtils.openisclick(this, "1", XYSdkPresenter.userInfo.id, "BallFunction_Gift", "1");
                break;
            case 4:
                XYLoginCenter.instance().getHelpService(this);
                StringUtils.openisclick(this, "1", XYSdkPresenter.userInfo.id, "BallFunction_support", "1");
                break;
            case 5:
                XYLoginCenter.instance().getAppHelp(this, "BallFunction_DownApp_Android");
                break;
            case 6:
                //首页
                XYLoginCenter.instance();
                // instance() is called first and its return value is dropped; the static callback
                // field is then read directly.
                XYLoginCenter.callback.indexWeb();
                StringUtils.openisclick(this, "0", XYSdkPresenter.userInfo.id, "BallFunction_home", "1");
                break;
            case 7:
                XYLoginCenter.instance();
                XYLoginCenter.callback.refresh();
                StringUtils.openisclick(this, "1", XYSdkPresenter.userInfo.id, "BallFunction_refresh", "1");
                break;
            case 8:
                // A true isRealName hides the float ball and opens XYRealNamedActivity. Otherwise
                // isFromManger is set before getRealName, so the later steps can see the flag.
                if (StringUtils.isRealName) {
                    XYLoginCenter.instance();
                    XYLoginCenter.hideFloatball(this);
                    openRealName();
                } else {
                    StringUtils.isFromManger = true;
                    XYLoginCenter.instance().getRealName(this);
                }
                StringUtils.openisclick(this, "1", XYSdkPresenter.userInfo.id, "BallFunction_realname", "1");
                break;
            case 11:
                Intent intent = new Intent(this, XYPrivatDescriptionActivity.class);
                startActivity(intent);
                break;
            case 12: {
                // A null or empty shareUrl only writes an error log; otherwise the link is copied
                // and a toast confirms it.
                if (!TextUtils.isEmpty(XYSdkPresenter.getSettings(this).shareUrl)) {
                    StringUtils.copyText(XYSdkPresenter.getSettings(this).shareUrl, this);
                    ToastUtils.show(this, "游戏下载链接已复制，快去分享给好友吧~", 3);
                } else {
                    Log.e("xysdk", "shareUrl is null");
                }
                break;
            }
            default:
                // Any tag without a branch shows its number as a short toast.
                Toast.makeText(this, tag + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
