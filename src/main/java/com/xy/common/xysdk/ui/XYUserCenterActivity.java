/*
 * Shows the SDK's user-center panel. onCreate picks one of three layouts by StringUtils.vipType,
 * binds the views that layout has, then calls applyTheme, which styles them, fills the account
 * line and runs loadMenuItems, setupMenu and bindClickListeners in that order. loadMenuItems turns
 * the server setting floatSwitchSet into MenuItem entries, and setupMenu copies at most three of
 * them, plus a "more" cell, into the grid's data list. Grid taps reach onItemClick, which acts on
 * each cell's stored tag. For vipType "1", refreshUserStatus fetches the encrypted user status on
 * create and on every resume, stores the real-name fields in StringUtils statics and updates the
 * real-name label.
 */
package com.xy.common.xysdk.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xy.common.xysdk.EncryptedData;
import com.xy.common.xysdk.MenuItem;
import com.xy.common.xysdk.SdkConfig;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.adapter.UserCenterAdapter;
import com.xy.common.xysdk.data.XY2AccountManagement;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.DensityUtil;
import com.xy.common.xysdk.util.LogUtil2;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.SdkDialogs;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewDecorUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.floatingitem.FloatingConfig;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity handles grid taps itself; setupMenu registers it as the grid's item listener.
 */
public class XYUserCenterActivity extends BaseControlActivity implements AdapterView.OnItemClickListener {
    /**
     * Copy of the grid cell layout, inflated with no parent in onCreate and given fixed 70x100 dp
     * params in setupMenu; it is never added to the grid.
     */
    private View itemView;
    /**
     * Static, so it outlives each activity instance. It backs the adapter and holds the tag that
     * onItemClick reads, so each grid position maps to the entry at the same index here.
     */
    private static List<Map<String, Object>> dataList = new ArrayList<>();
    /**
     * Static list of every cell the settings enable, filled by loadMenuItems; only its first three
     * entries become grid cells.
     */
    private static List<MenuItem> menuItems = new ArrayList<>();
    private RelativeLayout.LayoutParams layoutParams;
    private UserCenterAdapter adapter;
    private ImageView helpIcon;
    private ImageView closeIcon;
    private GridView gridView;
    /**
     * The uid, realName and login views are looked up only when vipType is "1". Every use of them
     * sits behind the same check, including both calls to refreshUserStatus.
     */
    private RelativeLayout uidLayout;
    private RelativeLayout realNameLayout;
    private RelativeLayout accountLayout;
    /**
     * Bound only for vipType "2" and "3", and styled and given a click listener only in those
     * cases.
     */
    private RelativeLayout titleLayout;
    private RelativeLayout bgLayout;
    private RelativeLayout switchLayout;
    private RelativeLayout realNameBackLayout;
    private RelativeLayout switchBackLayout;
    private RelativeLayout uidBackLayout;
    private RelativeLayout mainLayout;
    private TextView uidText;
    private TextView realNameText;
    private TextView loginText;
    private TextView switchText;
    private TextView accountText;
    private TextView accountLabel;
    private TextView phoneText;
    private TextView tokenOldText;
    /**
     * Exists only in the vipType "3" layout, where it shows V followed by the membership level.
     */
    private TextView vipLevelText;

    /**
     * Builds the grid's cell maps from menuItems and attaches the adapter. It needs menuItems
     * already filled by loadMenuItems, and gridView and itemView already bound by onCreate.
     */
    private void setupMenu() {
        // dataList is static, and rebuilt from menuItems on every opening, so the cells follow
        // the current settings and account.
        dataList.clear();
        // The index <= 2 bound caps the copied items at three. With five menu items, entries 0 to
        // 2 are copied and the check below adds a fourth "more" cell; with exactly three, no
        // "more" cell is added.
        for (int index = 0; index < menuItems.size() && index <= 2; index++) {
            Map<String, Object> menuData = new HashMap<>();
            menuData.put("img", menuItems.get(index).iconRes);
            menuData.put("text", menuItems.get(index).title);
            menuData.put("tag", menuItems.get(index).tag);
            menuData.put("icon", menuItems.get(index).iconName);
            dataList.add(menuData);
        }
        // The extra cell gets tag 88, which onItemClick turns into a start of
        // XYUserCenterMoreActivity.
        if (menuItems.size() > 3) {
            int moreIcon = ResourceHelper.getResourceIdByContext(this, "drawable", "xyyou3_usercenter_more");
            Map<String, Object> moreData = new HashMap<>();
            moreData.put("img", moreIcon);
            moreData.put("text", "更多功能");
            moreData.put("tag", 88);
            moreData.put("icon", "xyyou3_usercenter_more.png");
            dataList.add(moreData);
        }
        LogUtil2.logInfo("dataList.size():" + dataList.size());
        // Only the img and text keys are bound to each cell's icon and text views; the tag key
        // stays in the map for onItemClick to read back.
        final String[] dataFrom = {"img", "text"};
        final int[] dataTo = {ResourceHelper.getResourceIdByContext(this, "id", "iv_usercener_icon"), ResourceHelper.getResourceIdByContext(this, "id", "tv_usercener_txt")};
        adapter = new UserCenterAdapter(this, dataList, ResourceHelper.getResourceIdByContext(this, "layout", "xyyou2_item_usercenter"), dataFrom, dataTo);
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Consume move events so the grid does not scroll
                return 2 == event.getAction();
            }
        });
        // For a small menu the column count equals the cell count, so all cells sit in one row;
        // three cells give three columns. For a large menu the column count is left unchanged.
        if (!FloatingConfig.isLargeMenu) {
            gridView.setNumColumns(dataList.size());
        }
        // A transparent selector removes the default highlight drawn behind a tapped cell.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // The 70x100 dp size is applied to the detached itemView only, not to the cells the
        // adapter creates.
        layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(this, 70.0f), DensityUtil.dpToPx(this, 100.0f));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        itemView.setLayoutParams(layoutParams);
    }

    /**
     * Rebuilds menuItems from floatSwitchSet in setting order, then calls setupMenu. If the
     * settings or the set are missing, it returns early: menuItems keeps its old contents and the
     * grid gets no adapter.
     */
    private void loadMenuItems() {
        if (XYSdkPresenter.getSettings(this) == null) {
            return;
        }
        if (XYSdkPresenter.getSettings(this).floatSwitchSet == null) {
            return;
        }
        // This counts raw switch values, including ones that add no cell ("2", "9" and unknown
        // values). Five values that include "2" and "9" still mark the menu as large, although
        // only three cells result.
        if (XYSdkPresenter.getSettings(this).floatSwitchSet.size() > 4) {
            FloatingConfig.isLargeMenu = true;
        } else {
            FloatingConfig.isLargeMenu = false;
        }

        // Cleared only after both null checks pass, so missing settings leave the previous list in
        // place.
        menuItems.clear();
        for (int switchIndex = 0; switchIndex < XYSdkPresenter.getSettings(this).floatSwitchSet.size(); switchIndex++) {
            MenuItem menuItem = new MenuItem();
            String switchValue = XYSdkPresenter.getSettings(this).floatSwitchSet.get(switchIndex);
            // Each known value adds one MenuItem whose tag equals the value, and onItemClick
            // switches on that tag, not on the list position. Unknown values, such as "10", add
            // nothing.
            switch (switchValue) {
                case "1":
                    menuItem.iconRes = ResourceHelper.getResourceIdByContext(this, "drawable", "xyyou3_usercenter_account");
                    menuItem.title = StringUtils.account;
                    menuItem.iconName = "xyyou3_usercenter_account.png";
                    menuItem.tag = 1;
                    menuItems.add(menuItem);
                    break;
                // "2" adds no cell here, so menuItems never holds a tag-2 entry built from the
                // settings.
                case "2":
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
                // "9" adds no cell; it only sets the static StringUtils.isAccountCancel flag,
                // which this class never resets.
                case "9":
                    StringUtils.isAccountCancel = true;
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
                    LogUtil2.logInfo("dataList.size():" + menuItem.title);
                    break;
            }
        }
        // The grid is rebuilt only after a fresh menu list has been built.
        setupMenu();
    }

    /**
     * Applies XYTheme colors, sizes and asset images, decides what a child account can see, and
     * masks the account text. It ends by building the menu and binding listeners, so it must run
     * once, after onCreate has looked up the views.
     */
    private void applyTheme() {
        // The grid starts visible and the token text hidden; the failure branch of
        // refreshUserStatus reverses both.
        gridView.setVisibility(View.VISIBLE);
        tokenOldText.setVisibility(View.GONE);
        if (StringUtils.vipType.equals("2")) {
            titleLayout.setBackground(SdkConfig.loadAssetDrawable(this, "xyyou3_rl_vip_back.png"));
        }
        if (StringUtils.vipType.equals("3")) {
            titleLayout.setBackground(SdkConfig.loadAssetDrawable(this, "xyyou3_vip_levels.png"));
        }
        // The switch pill gets a rounded mainColor shape. An alpha of 20 on the 0 to 255 scale
        // leaves only a faint tint.
        switchLayout.setBackground(ViewDecorUtils.createSizedDrawable(this, switchLayout, 90, 20, 0, "", XYTheme.mainColor, 9.0f, 9.0f, 9.0f, 9.0f));
        switchLayout.getBackground().setAlpha(20);
        if (StringUtils.vipType.equals("1")) {
            uidLayout.setBackground(ViewDecorUtils.createSizedDrawable(this, uidLayout, 120, 20, 0, "", XYTheme.mainColor, 9.0f, 9.0f, 9.0f, 9.0f));
            realNameLayout.setBackground(ViewDecorUtils.createSizedDrawable(this, realNameLayout, 60, 20, 0, "", XYTheme.mainColor, 9.0f, 9.0f, 9.0f, 9.0f));
        }
        // In portrait with a liuyan theme the big-dialog image is not used; in every other case it
        // becomes the panel background.
        String bgFileName;
        if (SdkConfig.themeDir.contains("liuyan") && !SdkDialogs.isLandscape(this)) {
            bgFileName = "";
        } else {
            bgFileName = "xyyou2_bigdialogbackground.png";
        }
        // A liuyan theme in landscape uses a fixed 450x370 panel and a transparent inner layer;
        // otherwise the theme's big-dialog size and background color apply.
        if (SdkConfig.themeDir.contains("liuyan") && SdkDialogs.isLandscape(this)) {
            ViewDecorUtils.setSizeAndBackground(this, mainLayout, 450, 370, bgFileName);
            bgLayout.setBackground(ViewDecorUtils.createSquareDrawable(this, bgLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius));
        } else {
            ViewDecorUtils.setSizeAndBackground(this, mainLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, bgFileName);
            bgLayout.setBackground(ViewDecorUtils.createSquareDrawable(this, bgLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }
        // An ischild value of "1" marks a child account. Its grid, and for vipType "1" its
        // real-name row, are hidden and the account row is shown. An empty or other value shows
        // the grid.
        if (TextUtils.isEmpty(XYSdkPresenter.userInfo.ischild) || !XYSdkPresenter.userInfo.ischild.equals("1")) {
            gridView.setVisibility(View.VISIBLE);
            if (StringUtils.vipType.equals("1")) {
                realNameLayout.setVisibility(View.VISIBLE);
            }
            accountLayout.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.GONE);
            if (StringUtils.vipType.equals("1")) {
                realNameLayout.setVisibility(View.GONE);
            }
            accountLayout.setVisibility(View.VISIBLE);
        }
        // Accounts of type "1", or ones StringUtils.isMobileNO accepts, are masked to their first
        // three and last four characters, so 13812345678 becomes 138****5678.
        if (XYSdkPresenter.userInfo.type.equals("1") || StringUtils.isMobileNO(XYSdkPresenter.userInfo.account)) {
            String firstThree = XYSdkPresenter.userInfo.account.substring(0, 3);
            String lastFour = XYSdkPresenter.userInfo.account.substring(XYSdkPresenter.userInfo.account.length() - 4, XYSdkPresenter.userInfo.account.length());
            String masked = firstThree + "****" + lastFour;
            phoneText.setText(masked);
        } else {
            phoneText.setText(XYSdkPresenter.userInfo.account);
        }
        // Only the vipType "1" layout has UID and real-name rows. Its status refresh here runs
        // without a loading indicator.
        if (StringUtils.vipType.equals("1")) {
            uidText.setText("UID " + XYSdkPresenter.userInfo.id);
            refreshUserStatus(false);
            ViewDecorUtils.applyTextColors(loginText, XYTheme.loginTipSize, XYTheme.mainColor);
            ViewDecorUtils.applyTextColors(uidText, XYTheme.buttonSize, XYTheme.buttonColor);
            ViewDecorUtils.applyTextColors(realNameText, XYTheme.buttonSize, XYTheme.buttonColor);
        }
        ViewDecorUtils.applyTextColors(accountLabel, XYTheme.buttonSize, XYTheme.supportColor);
        ViewDecorUtils.applyTextColors(accountText, XYTheme.buttonSize, XYTheme.mainColor);
        ViewDecorUtils.applyTextColors(tokenOldText, XYTheme.buttonSize, XYTheme.supportColor);
        helpIcon.setImageBitmap(SdkConfig.loadBitmap(this, "xyyou3_usercenter_help.png"));
        closeIcon.setImageBitmap(SdkConfig.loadBitmap(this, "xyyou2_new_cloes.png"));
        ViewDecorUtils.applyTextColors(phoneText, XYTheme.loginTipSize, XYTheme.secondaryColor);
        ViewDecorUtils.applyTextColors(switchText, XYTheme.buttonSize, XYTheme.mainColor);
        // Menu building and listener binding run here, after this method has styled the views they
        // touch and set their visibility.
        loadMenuItems();
        bindClickListeners();
    }

    /**
     * Both the layout choice and the view lookups follow StringUtils.vipType: "3" and "2" pick the
     * VIP layouts and any other value picks the default. Views a layout lacks stay null, and later
     * code checks vipType before touching them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (StringUtils.vipType.equals("3")) {
            setContentView(ResourceHelper.getResourceIdByContext(this, "layout", "activity_usercenter_vip"));
        } else if (StringUtils.vipType.equals("2")) {
            setContentView(ResourceHelper.getResourceIdByContext(this, "layout", "activity_usercenter_getvip"));
        } else {
            setContentView(ResourceHelper.getResourceIdByContext(this, "layout", "activity_usercenter"));
        }
        mainLayout = (RelativeLayout) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_usercenter"));
        bgLayout = (RelativeLayout) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_rl_usercenter_bg"));
        realNameLayout = (RelativeLayout) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "rl_usercenter_realname"));
        accountLayout = (RelativeLayout) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "rl_zi_account"));
        switchLayout = (RelativeLayout) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "rl_usercenter_switch"));
        switchBackLayout = (RelativeLayout) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "rl_usercenter_switch_bck"));
        gridView = (GridView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "gird_usercenter"));
        // Inflated with a null parent, so this cell view stays outside the activity's view tree.
        itemView = LayoutInflater.from(this).inflate(ResourceHelper.getResourceIdByContext(this, "layout", "xyyou2_item_usercenter"), null);
        TextView itemText = (TextView) itemView.findViewById(ResourceHelper.getResourceIdByContext(this, "id", "tv_usercener_txt"));
        tokenOldText = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "tv_token_old"));
        ImageView itemIcon = (ImageView) itemView.findViewById(ResourceHelper.getResourceIdByContext(this, "id", "iv_usercener_icon"));
        helpIcon = (ImageView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "iv_zi_account"));
        closeIcon = (ImageView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "iv_usercenter_switch"));
        switchText = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "tv_usercenter_switch"));
        phoneText = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "tv_usercenter_phone"));
        accountText = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "tv_zi_account"));
        accountLabel = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "tv_zi_account_txt"));
        if (StringUtils.vipType.equals("1")) {
            uidBackLayout = (RelativeLayout) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "rl_usercenter_uid_bck"));
            uidLayout = (RelativeLayout) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "rl_usercenter_uid"));
            loginText = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "tv_usercenter_login"));
            uidText = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "tv_usercenter_uid_name"));
            realNameText = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "tv_usercenter_relaname"));
            realNameBackLayout = (RelativeLayout) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "rl_usercenter_realname_bck"));
            // The real-name row is made visible at once; refreshUserStatus hides it again if the
            // status request reports failure.
            realNameBackLayout.setVisibility(View.VISIBLE);
        }
        if (StringUtils.vipType.equals("3")) {
            vipLevelText = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "tv_vip_level"));
            titleLayout = (RelativeLayout) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_rl_usercenter_title"));
            // Shows the level as V plus the value, so level 5 gives V5.
            vipLevelText.setText("V" + XYSdkPresenter.userInfo.membershipLevel);
        }
        if (StringUtils.vipType.equals("2")) {
            titleLayout = (RelativeLayout) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_rl_usercenter_title"));
        }
        // Must come after all lookups, because applyTheme styles and wires these fields.
        applyTheme();
    }

    /**
     * Acts on the tag stored in the tapped cell's map. The position indexes dataList, which
     * includes the "more" cell. Most cases also report the tap through StringUtils.openisclick
     * with a BallFunction event name.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int clickTag = (Integer) dataList.get(position).get("tag");
        switch (clickTag) {
            case 1:
                // The panel is only made INVISIBLE here; onResume shows it again when the activity
                // returns to the foreground.
                mainLayout.setVisibility(View.INVISIBLE);
                XYLoginCenter.instance().accountManagement(this);
                StringUtils.openisclick(this, "1", XYSdkPresenter.userInfo.id, "BallFunction_account", "1");
                break;
            case 2:
                ToastUtils.show(this, "该功能已下架", 2);
                break;
            case 3:
                XYLoginCenter.instance().getGift(this);
                StringUtils.openisclick(this, "1", XYSdkPresenter.userInfo.id, "BallFunction_Gift", "1");
                break;
            case 4:
                XYLoginCenter.instance().getHelpServiceTwo(this);
                StringUtils.openisclick(this, "1", XYSdkPresenter.userInfo.id, "BallFunction_support", "1");
                break;
            case 5:
                XYLoginCenter.instance().getAppHelp(this, "BallFunction_DownApp_Android");
                break;
            case 6:
                // The callback is a static field of XYLoginCenter, read after instance() has been
                // called, as in cases 7 and 8.
                XYLoginCenter.instance();
                XYLoginCenter.callback.indexWeb();
                StringUtils.openisclick(this, "0", XYSdkPresenter.userInfo.id, "BallFunction_home", "1");
                break;
            case 7:
                XYLoginCenter.instance();
                XYLoginCenter.callback.refresh();
                StringUtils.openisclick(this, "1", XYSdkPresenter.userInfo.id, "BallFunction_refresh", "1");
                break;
            case 8:
                // A user that refreshUserStatus marked as verified gets the float ball hidden and
                // XYRealNamedActivity opened. Anyone else is sent to getRealName with isFromManger
                // set first.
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
                startActivity(new Intent(this, XYPrivatDescriptionActivity.class));
                break;
            case 12:
                // A non-empty shareUrl from the settings is passed to StringUtils.copyText and a
                // toast confirms it. An empty or missing URL only logs an error.
                if (!TextUtils.isEmpty(XYSdkPresenter.getSettings(this).shareUrl)) {
                    StringUtils.copyText(XYSdkPresenter.getSettings(this).shareUrl, this);
                    ToastUtils.show(this, "游戏下载链接已复制，快去分享给好友吧~", 3);
                } else {
                    Log.e("xysdk", "shareUrl is null");
                }
                break;
            case 88:
                startActivity(new Intent(this, XYUserCenterMoreActivity.class));
                break;
            default:
                // Any unhandled tag shows its number in a short toast.
                Toast.makeText(this, "" + clickTag, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * For vipType "1", user status is fetched again on every return, so the real-name label tracks
     * changes made on other screens. applyTheme also calls it during onCreate, so a first opening
     * sends two requests. The panel hidden by grid tag 1 is made visible again here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (StringUtils.vipType.equals("1")) {
            refreshUserStatus(false);
        }
        if (mainLayout.getVisibility() == View.INVISIBLE) {
            mainLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the encrypted status query and updates StringUtils and the real-name views from the
     * reply. It returns at once when there is no user. showProgress decides whether a loading
     * indicator wraps the request; both callers in this class pass false.
     */
    private void refreshUserStatus(final Boolean showProgress) {
        if (XYSdkPresenter.userInfo == null) {
            return;
        }
        if (showProgress) {
            showLoading();
        }
        // The query string of bd_vid, design_id, token and uid goes with the endpoint URL into
        // StringUtils.AESencryption. Its result is what Soul.get receives, and the reply is parsed
        // as XYCommonResp of EncryptedData.
        Soul.get(StringUtils.AESencryption(this, new StringBuilder().append("bd_vid=" + StringUtils.bdVid).append("&design_id=" + StringUtils.designId).append("&token=" + XYSdkPresenter.userInfo.token).append("&uid=" + XYSdkPresenter.userInfo.id), "https://www.sdk.example/sdkv3/profile/getUserStatus"))
                .execute(new XYJsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>() {
        }, this) {
            @Override
            public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {
                try {
                    // The loading indicator is dismissed only when it was shown, and before the
                    // body is read, so it also goes away on a failure reply.
                    if (showProgress) {
                        XYUserCenterActivity.this.dismissLoading();
                    }
                    XYCommonResp<EncryptedData> reply = response.body();
                    // On success the reply's result holds data and key. The data is decrypted with
                    // that key and the text is parsed as XY2AccountManagement.
                    if (response.body().isSuccess()) {
                        realNameBackLayout.setVisibility(View.VISIBLE);
                        tokenOldText.setVisibility(View.GONE);
                        String result = StringUtils.AESdecrypt(reply.result.data, reply.result.key);
                        XY2AccountManagement account = new Gson().fromJson(result, XY2AccountManagement.class);
                        // These statics are read elsewhere, e.g. isRealName by onItemClick and by
                        // the real-name row listener.
                        StringUtils.realcard = account.realcard;
                        StringUtils.realname = account.realname;
                        StringUtils.pwdPhone = account.pwdPhone;
                        StringUtils.loginPhone = account.loginMobile;
                        // isRealName is true only when isbang is exactly "1"; null or any other
                        // value counts as not verified.
                        StringUtils.isRealName = "1".equals(account.isbang);
                        // Both branches store isbang; only the label text differs.
                        if (!TextUtils.equals(account.isbang, "1")) {
                            StringUtils.isbang = account.isbang;
                            realNameText.setText("未实名");
                        } else {
                            StringUtils.isbang = account.isbang;
                            realNameText.setText("已实名");
                        }
                    } else {
                        // A failure reply hides the real-name row and the grid and shows
                        // tokenOldText in their place.
                        realNameBackLayout.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                        tokenOldText.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any exception in decrypting, parsing or updating views is printed and
                    // swallowed, so steps already done stay in effect and later ones are skipped.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reached from grid tag 8 and from the real-name row, both only when StringUtils.isRealName is
     * set.
     */
    public void openRealName() {
        startActivity(new Intent(this, XYRealNamedActivity.class));
    }

    /**
     * Builds a themed confirm dialog for switching accounts and looks up its views through the
     * dialog's window. Confirming finishes this activity and hands over to
     * XYLoginCenter.switchAccount.
     */
    public void showSwitchAccountDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // AlertDialog installs its own content when it is first shown, so the custom layout is set
        // after show() to replace it.
        dialog.show();
        if (SdkConfig.themeDir.contains("liuyan") && SdkDialogs.isLandscape(this)) {
            // A liuyan theme in landscape resizes the dialog window to 450x370 dp, the same size
            // applyTheme gives the panel.
            dialog.getWindow().setLayout(DensityUtil.dpToPx(this, 450.0f), DensityUtil.dpToPx(this, 370.0f));
        }
        dialog.setContentView(ResourceHelper.getResourceIdByContext(this, "layout", "xyyou_dialog_select"));
        RelativeLayout bgLayout = (RelativeLayout) dialog.getWindow().findViewById(ResourceHelper.getResourceIdByContext(this, "id", "rl_dialog_back"));
        RelativeLayout layout = (RelativeLayout) dialog.getWindow().findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_lly_content_dialog"));
        String bgFile;
        if (SdkConfig.themeDir.contains("liuyan") && !SdkDialogs.isLandscape(this)) {
            bgFile = "";
        } else {
            bgFile = "xyyou2_bigdialogbackground.png";
        }
        // Sizing and background follow the same liuyan and landscape rule as applyTheme, but the
        // inner layer uses the theme's systemWidth and systemHeight.
        if (SdkConfig.themeDir.contains("liuyan") && SdkDialogs.isLandscape(this)) {
            ViewDecorUtils.setSizeAndBackground(this, bgLayout, 450, 370, bgFile);
            layout.setBackground(ViewDecorUtils.createSquareDrawable(this, layout, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.transparent, XYTheme.UIRadius));
        } else {
            ViewDecorUtils.setSizeAndBackground(this, bgLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, bgFile);
            layout.setBackground(ViewDecorUtils.createSquareDrawable(this, layout, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }
        TextView textView = (TextView) dialog.getWindow().findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_tv_content_dialog"));
        TextView okButton = (TextView) dialog.getWindow().findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_tv_ok_dialog"));
        TextView cancelButton = (TextView) dialog.getWindow().findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_tv_cancel_dialog"));
        ViewDecorUtils.applyTextColors(textView, XYTheme.loginTipSize, XYTheme.primaryColor);
        // okButton gets the dismiss label and only closes the dialog. cancelButton gets the
        // confirm label, the filled mainColor style and the account switch.
        okButton.setText("取消");
        cancelButton.setText("确定");
        ViewDecorUtils.applyTextColors(cancelButton, XYTheme.buttonSize, XYTheme.buttonColor);
        cancelButton.setBackground(ViewDecorUtils.createSquareDrawable(this, cancelButton, 0, 0, XYTheme.mainColor, XYTheme.UIRadius));
        okButton.setBackground(ViewDecorUtils.createStrokedDrawable(this, 1, XYTheme.mainColor, "", XYTheme.UIRadius));
        ViewDecorUtils.applyTextColors(okButton, XYTheme.buttonSize, XYTheme.mainColor);
        textView.setText("确定切换其他账号？");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loginType is set before switching. The dialog is dismissed before the activity
                // finishes, so its window is not left attached to a finished activity.
                StringUtils.loginType = 1;
                dialog.dismiss();
                finish();
                XYLoginCenter.instance().switchAccount(XYUserCenterActivity.this);
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Wires the header controls. Rows that exist only in some layouts are wired under the same
     * vipType checks used when they were looked up.
     */
    public void bindClickListeners() {
        switchBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSwitchAccountDialog();
            }
        });
        if (StringUtils.vipType.equals("1")) {
            uidBackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the UID and a confirmation message to StringUtils.copyText.
                    StringUtils.copyText(XYSdkPresenter.userInfo.id, XYUserCenterActivity.this, "UID已复制");
                }
            });
            // Same decision as grid tag 8, but no openisclick event is reported.
            realNameBackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isRealName) {
                        XYLoginCenter.instance();
                        XYLoginCenter.hideFloatball(XYUserCenterActivity.this);
                        openRealName();
                    } else {
                        StringUtils.isFromManger = true;
                        XYLoginCenter.instance().getRealName(XYUserCenterActivity.this);
                    }
                }
            });
        }
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes this activity.
                finish();
            }
        });
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This icon calls getHelpService, while grid tag 4 calls getHelpServiceTwo; both
                // report the BallFunction_support event.
                XYLoginCenter.instance().getHelpService(XYUserCenterActivity.this);
                StringUtils.openisclick(XYUserCenterActivity.this, "1", XYSdkPresenter.userInfo.id, "BallFunction_support", "1");
            }
        });
        // vipType "2" and "3" both open the VIP user center from the title card. They differ only
        // in the event name passed to reportOpenClick.
        if (StringUtils.vipType.equals("2")) {
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipServiceCenter.getInstance().jumpUserCenter(XYUserCenterActivity.this);
                    VipServiceCenter.getInstance().reportOpenClick(XYUserCenterActivity.this, "clickInviteCard");
                }
            });
        }
        if (StringUtils.vipType.equals("3")) {
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipServiceCenter.getInstance().jumpUserCenter(XYUserCenterActivity.this);
                    VipServiceCenter.getInstance().reportOpenClick(XYUserCenterActivity.this, "clickPrivilegeCard");
                }
            });
        }
    }
}
