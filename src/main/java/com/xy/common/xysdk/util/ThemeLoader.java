/*
 * Loads UI theme values from a JSON asset into static fields of XYTheme. loadTheme chooses a
 * directory, stores it in SdkConfig.themeDir and reads the file XYTheme from it through
 * readAssetText. It falls back to xy3default when the path is empty or the file yields no text. It
 * then parses the JSON and copies each value into XYTheme.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.xy.common.xysdk.SdkConfig;
import com.xy.common.xysdk.data.XYTheme;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeLoader {
    /**
     * Joins every line of a UTF-8 asset and returns "" when the asset cannot be opened or read.
     */
    public static String readAssetText(Context context, String filename) {
        String sDefineContent="";
        try {
            InputStream fileInputStream = context.getAssets().open(filename);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream,"UTF-8"));
            String str = bufferedReader.readLine();
            while (str != null) {
                // readLine strips line terminators, so lines are joined with no separator between
                // them.
                sDefineContent += str;
                str = bufferedReader.readLine();
            }
            bufferedReader.close();

        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removes the two-character sequences "/n", "/r" and "/t" and every space, including
        // spaces inside JSON string values; e.g. {"a": "b c"} becomes {"a":"bc"}.
        return sDefineContent.replace("/n", "").replace("/r", "").replace(" ", "").replace("/t", "");
    }

    public static void loadTheme(Context context, String path) {
        // A null or empty path selects the default. Otherwise a slash is appended, so path "blue"
        // reads blue/XYTheme.
        if (TextUtils.isEmpty(path)) {
            SdkConfig.themeDir = "xy3default/";
        } else {
            SdkConfig.themeDir = path + "/";
        }
        String themeStr = readAssetText(context, SdkConfig.themeDir + "XYTheme");
        // An empty result falls back once to the default. themeDir is reset as well, so it names
        // the directory actually read.
        if (TextUtils.isEmpty(themeStr)) {
            SdkConfig.themeDir = "xy3default/";
            themeStr = readAssetText(context, SdkConfig.themeDir + "XYTheme");
        }

        try {
            // Every key is required. A missing key or a value that getInt cannot convert throws
            // JSONException, and parsing stops there. Fields assigned before the failure keep
            // their new values and the rest keep their old ones. Empty text fails here with no
            // field changed.
            JSONObject jsonObject = new JSONObject(themeStr);
            XYTheme.transparent = jsonObject.getString("transparent");
            XYTheme.mainColor = jsonObject.getString("mainColor");
            XYTheme.tipDialogColor = jsonObject.getString("tipDialogColor");
            XYTheme.floatBacKColor = jsonObject.getString("floatBacKColor");
            XYTheme.primaryColor = jsonObject.getString("primaryColor");
            XYTheme.secondaryColor = jsonObject.getString("secondaryColor");
            XYTheme.supportColor = jsonObject.getString("supportColor");
            XYTheme.backgroundColor = jsonObject.getString("backgroundColor");
            XYTheme.selectorbackgroundColor = jsonObject.getString("selectorbackgroundColor");
            XYTheme.buttonColor = jsonObject.getString("buttonColor");
            XYTheme.titleColor = jsonObject.getString("titleColor");
            XYTheme.lowLevelColor = jsonObject.getString("lowLevelColor");
            XYTheme.middleLevelColor = jsonObject.getString("middleLevelColor");
            XYTheme.highLevelColor = jsonObject.getString("highLevelColor");
            XYTheme.highlightColor = jsonObject.getString("highlightColor");
            XYTheme.highlightTextColor = jsonObject.getString("highlightTextColor");
            XYTheme.theDividerColor = jsonObject.getString("theDividerColor");
            XYTheme.enterTextColor = jsonObject.getString("enterTextColor");
            XYTheme.thematicAuxiliaryColor = jsonObject.getString("thematicAuxiliaryColor");
            XYTheme.uidbgColor = jsonObject.getString("uidbgColor");

            // getInt truncates fractional numbers, so 12.7 is stored as 12.
            XYTheme.loginTipSize = jsonObject.getInt("loginTipSize");
            XYTheme.accountSize = jsonObject.getInt("accountSize");
            XYTheme.buttonSize = jsonObject.getInt("buttonSize");
            XYTheme.giftSize = jsonObject.getInt("giftSize");

            XYTheme.buttonWidth = jsonObject.getInt("buttonWidth");
            XYTheme.buttonHeight = jsonObject.getInt("buttonHeight");
            XYTheme.buttonRadius = jsonObject.getInt("buttonRadius");
            XYTheme.payWidth = jsonObject.getInt("payWidth");
            XYTheme.payHeight = jsonObject.getInt("payHeight");
            XYTheme.payRadius = jsonObject.getInt("payRadius");
            XYTheme.giftWidth = jsonObject.getInt("giftWidth");
            XYTheme.giftHeight = jsonObject.getInt("giftHeight");
            XYTheme.verifyWidth = jsonObject.getInt("verifyWidth");
            XYTheme.verifyHeight = jsonObject.getInt("verifyHeight");
            XYTheme.titleHeight = jsonObject.getInt("titleHeight");

            XYTheme.UIWidth = jsonObject.getInt("UIWidth");
            XYTheme.UIHeight = jsonObject.getInt("UIHeight");
            XYTheme.UIRadius = jsonObject.getInt("UIRadius");
            XYTheme.dialogWidth = jsonObject.getInt("dialogWidth");
            XYTheme.dialogHeight = jsonObject.getInt("dialogHeight");
            XYTheme.systemWidth = jsonObject.getInt("systemWidth");
            XYTheme.systemHeight = jsonObject.getInt("systemHeight");
            XYTheme.inputWidth = jsonObject.getInt("inputWidth");
            XYTheme.inputHeight = jsonObject.getInt("inputHeight");
            XYTheme.inputRadius = jsonObject.getInt("inputRadius");

            XYTheme.floatRadioMoreThan4 = jsonObject.getInt("floatRadioMoreThan4");
            XYTheme.floatRadioLessThan4 = jsonObject.getInt("floatRadioLessThan4");
            XYTheme.bigdialogbackgroundColorWidth = jsonObject.getInt("bigdialogbackgroundColorWidth");
            XYTheme.bigdialogbackgroundColorHeight = jsonObject.getInt("bigdialogbackgroundColorHeight");
            XYTheme.littledialogbackgroundColorWidth = jsonObject.getInt("littledialogbackgroundColorWidth");
            XYTheme.littledialogbackgroundColorHeight = jsonObject.getInt("littledialogbackgroundColorHeight");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
