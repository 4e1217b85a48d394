/*
 * Labels the device's system skin by which marker keys exist in the build properties. Four label
 * groups are tested in a fixed order, and the first match wins. "Other" is returned when none
 * match or when reading the properties throws IOException.
 */
package com.alrevex.utils;

import android.text.TextUtils;

import java.io.IOException;

public class OSUtils {

    /** 华为 */
    private static final String KEY_EMUI_VERSION_CODE = "ro.build.version.emui";
    /** 小米 */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    /** 魅族 */
    private static final String KEY_FLYME_ICON_FALG = "persist.sys.use.flyme.icon";
    private static final String KEY_FLYME_SETUP_FALG = "ro.meizu.setupwizard.flyme";
    private static final String KEY_FLYME_PUBLISH_FALG = "ro.flyme.published";
    private static final String KEY_FLYME_ID_FALG_KEY = "ro.build.display.id";
    private static final String KEY_FLYME_ID_FALG_VALUE_KEYWORD = "Flyme";
    /** vivo */
    private static final String KEY_FUNTOUCH_OS_NAME_FALG_KEY = "ro.vivo.os.name";
    private static final String KEY_FUNTOUCH_OS_NAME_FALG_VALUE_KEYWORD = "Funtouch";

    public static String getRomType() {
        try {
            // An IOException from loading the properties is caught below and yields "Other".
            BuildProperties buildProperties = BuildProperties.getInstance();
            if (buildProperties.containsKey(KEY_EMUI_VERSION_CODE)) {
                return "EMUI";
            } else if (buildProperties.containsKey(KEY_MIUI_VERSION_CODE) || buildProperties.containsKey(KEY_MIUI_VERSION_NAME)) {
                return "MIUI";
            } else if (buildProperties.containsKey(KEY_FLYME_ICON_FALG)
                    || buildProperties.containsKey(KEY_FLYME_SETUP_FALG)
                    || buildProperties.containsKey(KEY_FLYME_PUBLISH_FALG)) {
                return "FLYME";
            } else if (buildProperties.containsKey(KEY_FLYME_ID_FALG_KEY)) {
                String line = buildProperties.getProperty(KEY_FLYME_ID_FALG_KEY);
                if (!TextUtils.isEmpty(line) && line.contains(KEY_FLYME_ID_FALG_VALUE_KEYWORD)) {
                    return "FLYME";
                }

            }
            // This is a separate if, outside the else chain, so it still runs when the display id
            // key existed but lacked the keyword.
            if (buildProperties.containsKey(KEY_FUNTOUCH_OS_NAME_FALG_KEY)) {
                String line = buildProperties.getProperty(KEY_FUNTOUCH_OS_NAME_FALG_KEY);
                if (!TextUtils.isEmpty(line) && line.contains(KEY_FUNTOUCH_OS_NAME_FALG_VALUE_KEYWORD)) {
                    return "FUNTOUCH";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "Other";
    }
}
