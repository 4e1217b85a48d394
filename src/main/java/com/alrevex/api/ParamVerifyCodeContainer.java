/*
 * Maps integer error codes to Android string resource ids and looks up their messages. Every code
 * is a public int constant; the private map is filled by the static initializer when the class is
 * first used and is not written anywhere else in the class. getErrorMsg turns a code into text
 * through the application context and returns null for codes without an entry. getErrorMsgResId
 * returns the raw resource id and has no such fallback.
 */
package com.alrevex.api;

import com.alrevex.core.application.OldBaseApplication;

import java.util.HashMap;
import java.util.Map;

public class ParamVerifyCodeContainer {
    /**
     * The success marker is -1, outside every error range, and it still has a map entry, so
     * getErrorMsg(-1) returns a message string rather than null; callers cannot use a null result
     * to detect success.
     */
    public static final int APP_CODE_VERIFY_SUCCESS = -1;
    /**
     * Codes 100 to 104 form the group with APP_CODE names. The values 100, 101 and 102 are also
     * declared in ResponseReturnCode under other names, so an int alone does not say which set it
     * belongs to, and looking it up here always gives this class's message.
     */
    public static final int APP_CODE_USERID_EMPTY = 100;
    public static final int APP_CODE_TOKEN_EMPTY = 101;
    public static final int APP_CODE_STOREID_EMPTY = 102;
    public static final int APP_CODE_APPKEY_EMPTY = 103;
    public static final int APP_CODE_PARAM_INVALID = 104;

    /**
     * The names keep a leading zero but the literals drop it. In Java a leading 0 makes an octal
     * literal, so 02000001 would not equal 2000001, and 08000001 would not compile because 8 is
     * not an octal digit; new codes must be written the same way.
     */
    public static final int PARAM_ERROR_CODE_02000001 = 2000001;
    public static final int PARAM_ERROR_CODE_02000002 = 2000002;
    public static final int PARAM_ERROR_CODE_02000003 = 2000003;
    public static final int PARAM_ERROR_CODE_02000004 = 2000004;
    public static final int PARAM_ERROR_CODE_02000005 = 2000005;
    public static final int PARAM_ERROR_CODE_02000006 = 2000006;
    public static final int PARAM_ERROR_CODE_02000007 = 2000007;
    public static final int PARAM_ERROR_CODE_02000008 = 2000008;
    public static final int PARAM_ERROR_CODE_02000009 = 2000009;
    public static final int PARAM_ERROR_CODE_02000010 = 2000010;
    public static final int PARAM_ERROR_CODE_02000011 = 2000011;
    public static final int PARAM_ERROR_CODE_02000012 = 2000012;
    public static final int PARAM_ERROR_CODE_02000013 = 2000013;
    public static final int PARAM_ERROR_CODE_02000014 = 2000014;
    public static final int PARAM_ERROR_CODE_02000015 = 2000015;
    public static final int PARAM_ERROR_CODE_02000016 = 2000016;
    public static final int PARAM_ERROR_CODE_02000017 = 2000017;
    public static final int PARAM_ERROR_CODE_02000018 = 2000018;
    public static final int PARAM_ERROR_CODE_02000019 = 2000019;
    public static final int PARAM_ERROR_CODE_02000020 = 2000020;
    public static final int PARAM_ERROR_CODE_02000021 = 2000021;
    public static final int PARAM_ERROR_CODE_02000022 = 2000022;
    public static final int PARAM_ERROR_CODE_02000023 = 2000023;
    public static final int PARAM_ERROR_CODE_02000024 = 2000024;
    public static final int PARAM_ERROR_CODE_02000025 = 2000025;
    public static final int PARAM_ERROR_CODE_02000026 = 2000026;
    public static final int PARAM_ERROR_CODE_02000027 = 2000027;
    public static final int PARAM_ERROR_CODE_02000028 = 2000028;
    public static final int PARAM_ERROR_CODE_02000029 = 2000029;
    public static final int PARAM_ERROR_CODE_02000030 = 2000030;
    public static final int PARAM_ERROR_CODE_02000031 = 2000031;
    public static final int PARAM_ERROR_CODE_02000032 = 2000032;
    public static final int PARAM_ERROR_CODE_02000033 = 2000033;
    public static final int PARAM_ERROR_CODE_02000034 = 2000034;
    public static final int PARAM_ERROR_CODE_02000035 = 2000035;
    public static final int PARAM_ERROR_CODE_02000036 = 2000036;
    public static final int PARAM_ERROR_CODE_02000037 = 2000037;
    public static final int PARAM_ERROR_CODE_02000038 = 2000038;
    public static final int PARAM_ERROR_CODE_02000039 = 2000039;
    public static final int PARAM_ERROR_CODE_02000040 = 2000040;
    public static final int PARAM_ERROR_CODE_02000041 = 2000041;
    public static final int PARAM_ERROR_CODE_02000042 = 2000042;
    public static final int PARAM_ERROR_CODE_02000043 = 2000043;
    public static final int PARAM_ERROR_CODE_02000044 = 2000044;
    public static final int PARAM_ERROR_CODE_02000045 = 2000045;
    public static final int PARAM_ERROR_CODE_02000046 = 2000046;
    public static final int PARAM_ERROR_CODE_02000047 = 2000047;
    public static final int PARAM_ERROR_CODE_02000048 = 2000048;
    public static final int PARAM_ERROR_CODE_02000049 = 2000049;
    public static final int PARAM_ERROR_CODE_02000050 = 2000050;
    public static final int PARAM_ERROR_CODE_02000051 = 2000051;
    public static final int PARAM_ERROR_CODE_02000052 = 2000052;
    /**
     * 3000001 is the only value in its range and has its own map entry below.
     */
    public static final int PARAM_ERROR_CODE_03000001 = 3000001;

    /**
     * The 5000001 to 5000003 group is consecutive, and each value is mapped in the static block.
     */
    public static final int PARAM_ERROR_CODE_05000001 = 5000001;
    public static final int PARAM_ERROR_CODE_05000002 = 5000002;
    public static final int PARAM_ERROR_CODE_05000003 = 5000003;
    /**
     * 6000001 to 6000023 run without gaps, and every one of them has a matching put in the static
     * block.
     */
    public static final int PARAM_ERROR_CODE_06000001 = 6000001;
    public static final int PARAM_ERROR_CODE_06000002 = 6000002;
    public static final int PARAM_ERROR_CODE_06000003 = 6000003;
    public static final int PARAM_ERROR_CODE_06000004 = 6000004;
    public static final int PARAM_ERROR_CODE_06000005 = 6000005;
    public static final int PARAM_ERROR_CODE_06000006 = 6000006;
    public static final int PARAM_ERROR_CODE_06000007 = 6000007;
    public static final int PARAM_ERROR_CODE_06000008 = 6000008;
    public static final int PARAM_ERROR_CODE_06000009 = 6000009;
    public static final int PARAM_ERROR_CODE_06000010 = 6000010;
    public static final int PARAM_ERROR_CODE_06000011 = 6000011;
    public static final int PARAM_ERROR_CODE_06000012 = 6000012;
    public static final int PARAM_ERROR_CODE_06000013 = 6000013;
    public static final int PARAM_ERROR_CODE_06000014 = 6000014;
    public static final int PARAM_ERROR_CODE_06000015 = 6000015;
    public static final int PARAM_ERROR_CODE_06000016 = 6000016;
    public static final int PARAM_ERROR_CODE_06000017 = 6000017;
    public static final int PARAM_ERROR_CODE_06000018 = 6000018;
    public static final int PARAM_ERROR_CODE_06000019 = 6000019;
    public static final int PARAM_ERROR_CODE_06000020 = 6000020;
    public static final int PARAM_ERROR_CODE_06000021 = 6000021;
    public static final int PARAM_ERROR_CODE_06000022 = 6000022;
    public static final int PARAM_ERROR_CODE_06000023 = 6000023;
    /**
     * 8000001 to 8000009 are seven-digit values like the other groups.
     */
    public static final int PARAM_ERROR_CODE_08000001 = 8000001;
    public static final int PARAM_ERROR_CODE_08000002 = 8000002;
    public static final int PARAM_ERROR_CODE_08000003 = 8000003;
    public static final int PARAM_ERROR_CODE_08000004 = 8000004;
    public static final int PARAM_ERROR_CODE_08000005 = 8000005;
    public static final int PARAM_ERROR_CODE_08000006 = 8000006;
    public static final int PARAM_ERROR_CODE_08000007 = 8000007;
    public static final int PARAM_ERROR_CODE_08000008 = 8000008;
    public static final int PARAM_ERROR_CODE_08000009 = 8000009;
    /**
     * From here the names gain a digit and the values become eight digits, 80000010 to 80000023,
     * so 8000009 is not followed by 8000010; a code only finds a message if it equals one of these
     * exact values.
     */
    public static final int PARAM_ERROR_CODE_080000010 = 80000010;
    public static final int PARAM_ERROR_CODE_080000011 = 80000011;
    public static final int PARAM_ERROR_CODE_080000012 = 80000012;
    public static final int PARAM_ERROR_CODE_080000013 = 80000013;
    public static final int PARAM_ERROR_CODE_080000014 = 80000014;
    public static final int PARAM_ERROR_CODE_080000015 = 80000015;
    public static final int PARAM_ERROR_CODE_080000016 = 80000016;
    public static final int PARAM_ERROR_CODE_080000017 = 80000017;
    public static final int PARAM_ERROR_CODE_080000018 = 80000018;
    public static final int PARAM_ERROR_CODE_080000019 = 80000019;
    public static final int PARAM_ERROR_CODE_080000020 = 80000020;
    public static final int PARAM_ERROR_CODE_080000021 = 80000021;
    public static final int PARAM_ERROR_CODE_080000022 = 80000022;
    public static final int PARAM_ERROR_CODE_080000023 = 80000023;
    /**
     * 9000001 opens the 9000001 to 9000005 run; the rest are declared after the next constant,
     * which does not affect the map since entries are added by value in the static block.
     */
    public static final int PARAM_ERROR_CODE_09000001 = 9000001;
    public static final int PARAM_ERROR_CODE_1030100 = 1030100;

    /**
     * 9000002 to 9000005 continue the run begun by 9000001 and are each mapped below.
     */
    public static final int PARAM_ERROR_CODE_09000002 = 9000002;
    public static final int PARAM_ERROR_CODE_09000003 = 9000003;
    public static final int PARAM_ERROR_CODE_09000004 = 9000004;
    public static final int PARAM_ERROR_CODE_09000005 = 9000005;

    /**
     * Keys and values are boxed Integers. HashMap has no locking, but its only writes happen in
     * the static initializer, which the JVM completes before any thread can use the class, so
     * later reads see every entry.
     */
    private static Map<Integer, Integer> errorInfoMap = new HashMap<Integer, Integer>();

    static {
        // Runs once at class initialization, before any static method here can run. Each put uses
        // a different key, so no entry overwrites another; a constant added without a put here
        // stays unmapped.
        errorInfoMap.put(APP_CODE_VERIFY_SUCCESS, R.string.app_msg_verify_success);
        errorInfoMap.put(APP_CODE_USERID_EMPTY, R.string.app_msg_userid_empty);
        errorInfoMap.put(APP_CODE_TOKEN_EMPTY, R.string.app_msg_token_empty);
        errorInfoMap.put(APP_CODE_STOREID_EMPTY, R.string.app_msg_storeid_empty);
        errorInfoMap.put(APP_CODE_APPKEY_EMPTY, R.string.app_msg_appkey_empty);
        errorInfoMap.put(APP_CODE_PARAM_INVALID, R.string.app_msg_param_invalid);
        // For 2000001 to 2000025 the resource names read param_error_msg_022000xx rather than
        // 020000xx, so getErrorMsg(2000001) resolves R.string.param_error_msg_02200001; look under
        // those names when editing these texts.
        errorInfoMap.put(PARAM_ERROR_CODE_02000001, R.string.param_error_msg_02200001);
        errorInfoMap.put(PARAM_ERROR_CODE_02000002, R.string.param_error_msg_02200002);
        errorInfoMap.put(PARAM_ERROR_CODE_02000003, R.string.param_error_msg_02200003);
        errorInfoMap.put(PARAM_ERROR_CODE_02000004, R.string.param_error_msg_02200004);
        errorInfoMap.put(PARAM_ERROR_CODE_02000005, R.string.param_error_msg_02200005);
        errorInfoMap.put(PARAM_ERROR_CODE_02000006, R.string.param_error_msg_02200006);
        errorInfoMap.put(PARAM_ERROR_CODE_02000007, R.string.param_error_msg_02200007);
        errorInfoMap.put(PARAM_ERROR_CODE_02000008, R.string.param_error_msg_02200008);
        errorInfoMap.put(PARAM_ERROR_CODE_02000009, R.string.param_error_msg_02200009);
        errorInfoMap.put(PARAM_ERROR_CODE_02000010, R.string.param_error_msg_02200010);
        errorInfoMap.put(PARAM_ERROR_CODE_02000011, R.string.param_error_msg_02200011);
        errorInfoMap.put(PARAM_ERROR_CODE_02000012, R.string.param_error_msg_02200012);
        errorInfoMap.put(PARAM_ERROR_CODE_02000013, R.string.param_error_msg_02200013);
        errorInfoMap.put(PARAM_ERROR_CODE_02000014, R.string.param_error_msg_02200014);
        errorInfoMap.put(PARAM_ERROR_CODE_02000015, R.string.param_error_msg_02200015);
        errorInfoMap.put(PARAM_ERROR_CODE_02000016, R.string.param_error_msg_02200016);
        errorInfoMap.put(PARAM_ERROR_CODE_02000017, R.string.param_error_msg_02200017);
        errorInfoMap.put(PARAM_ERROR_CODE_02000018, R.string.param_error_msg_02200018);
        errorInfoMap.put(PARAM_ERROR_CODE_02000019, R.string.param_error_msg_02200019);
        errorInfoMap.put(PARAM_ERROR_CODE_02000020, R.string.param_error_msg_02200020);
        errorInfoMap.put(PARAM_ERROR_CODE_02000021, R.string.param_error_msg_02200021);
        errorInfoMap.put(PARAM_ERROR_CODE_02000022, R.string.param_error_msg_02200022);
        errorInfoMap.put(PARAM_ERROR_CODE_02000023, R.string.param_error_msg_02200023);
        errorInfoMap.put(PARAM_ERROR_CODE_02000024, R.string.param_error_msg_02200024);
        errorInfoMap.put(PARAM_ERROR_CODE_02000025, R.string.param_error_msg_02200025);
        // From 2000026 on, the resource names match the constant names digit for digit; for
        // example, 2000026 maps to param_error_msg_02000026.
        errorInfoMap.put(PARAM_ERROR_CODE_02000026, R.string.param_error_msg_02000026);
        errorInfoMap.put(PARAM_ERROR_CODE_02000027, R.string.param_error_msg_02000027);
        errorInfoMap.put(PARAM_ERROR_CODE_02000028, R.string.param_error_msg_02000028);
        errorInfoMap.put(PARAM_ERROR_CODE_02000029, R.string.param_error_msg_02000029);
        errorInfoMap.put(PARAM_ERROR_CODE_02000030, R.string.param_error_msg_02000030);
        errorInfoMap.put(PARAM_ERROR_CODE_02000031, R.string.param_error_msg_02000031);
        errorInfoMap.put(PARAM_ERROR_CODE_02000032, R.string.param_error_msg_02000032);
        errorInfoMap.put(PARAM_ERROR_CODE_02000033, R.string.param_error_msg_02000033);
        errorInfoMap.put(PARAM_ERROR_CODE_02000034, R.string.param_error_msg_02000034);
        errorInfoMap.put(PARAM_ERROR_CODE_02000035, R.string.param_error_msg_02000035);
        errorInfoMap.put(PARAM_ERROR_CODE_02000036, R.string.param_error_msg_02000036);
        errorInfoMap.put(PARAM_ERROR_CODE_02000037, R.string.param_error_msg_02000037);
        errorInfoMap.put(PARAM_ERROR_CODE_02000038, R.string.param_error_msg_02000038);
        errorInfoMap.put(PARAM_ERROR_CODE_02000039, R.string.param_error_msg_02000039);
        errorInfoMap.put(PARAM_ERROR_CODE_02000040, R.string.param_error_msg_02000040);
        errorInfoMap.put(PARAM_ERROR_CODE_02000041, R.string.param_error_msg_02000041);
        errorInfoMap.put(PARAM_ERROR_CODE_02000042, R.string.param_error_msg_02000042);
        errorInfoMap.put(PARAM_ERROR_CODE_02000043, R.string.param_error_msg_02000043);
        errorInfoMap.put(PARAM_ERROR_CODE_02000044, R.string.param_error_msg_02000044);
        errorInfoMap.put(PARAM_ERROR_CODE_02000045, R.string.param_error_msg_02000045);
        errorInfoMap.put(PARAM_ERROR_CODE_02000046, R.string.param_error_msg_02000046);
        errorInfoMap.put(PARAM_ERROR_CODE_02000047, R.string.param_error_msg_02000047);
        errorInfoMap.put(PARAM_ERROR_CODE_02000048, R.string.param_error_msg_02000048);
        errorInfoMap.put(PARAM_ERROR_CODE_02000049, R.string.param_error_msg_02000049);
        errorInfoMap.put(PARAM_ERROR_CODE_02000050, R.string.param_error_msg_02000050);
        errorInfoMap.put(PARAM_ERROR_CODE_02000051, R.string.param_error_msg_02000051);
        errorInfoMap.put(PARAM_ERROR_CODE_02000052, R.string.param_error_msg_02000052);
        // 3000001 gets the resource with matching digits, param_error_msg_03000001.
        errorInfoMap.put(PARAM_ERROR_CODE_03000001, R.string.param_error_msg_03000001);
        errorInfoMap.put(PARAM_ERROR_CODE_05000001, R.string.param_error_msg_05000001);
        errorInfoMap.put(PARAM_ERROR_CODE_05000002, R.string.param_error_msg_05000002);
        errorInfoMap.put(PARAM_ERROR_CODE_05000003, R.string.param_error_msg_05000003);
        // Each code from 6000001 to 6000023 maps to the resource with the same digits; for
        // example, 6000015 maps to param_error_msg_06000015.
        errorInfoMap.put(PARAM_ERROR_CODE_06000001, R.string.param_error_msg_06000001);
        errorInfoMap.put(PARAM_ERROR_CODE_06000002, R.string.param_error_msg_06000002);
        errorInfoMap.put(PARAM_ERROR_CODE_06000003, R.string.param_error_msg_06000003);
        errorInfoMap.put(PARAM_ERROR_CODE_06000004, R.string.param_error_msg_06000004);
        errorInfoMap.put(PARAM_ERROR_CODE_06000005, R.string.param_error_msg_06000005);
        errorInfoMap.put(PARAM_ERROR_CODE_06000006, R.string.param_error_msg_06000006);
        errorInfoMap.put(PARAM_ERROR_CODE_06000007, R.string.param_error_msg_06000007);
        errorInfoMap.put(PARAM_ERROR_CODE_06000008, R.string.param_error_msg_06000008);
        errorInfoMap.put(PARAM_ERROR_CODE_06000009, R.string.param_error_msg_06000009);
        errorInfoMap.put(PARAM_ERROR_CODE_06000010, R.string.param_error_msg_06000010);
        errorInfoMap.put(PARAM_ERROR_CODE_06000011, R.string.param_error_msg_06000011);
        errorInfoMap.put(PARAM_ERROR_CODE_06000012, R.string.param_error_msg_06000012);
        errorInfoMap.put(PARAM_ERROR_CODE_06000013, R.string.param_error_msg_06000013);
        errorInfoMap.put(PARAM_ERROR_CODE_06000014, R.string.param_error_msg_06000014);
        errorInfoMap.put(PARAM_ERROR_CODE_06000015, R.string.param_error_msg_06000015);
        errorInfoMap.put(PARAM_ERROR_CODE_06000016, R.string.param_error_msg_06000016);
        errorInfoMap.put(PARAM_ERROR_CODE_06000017, R.string.param_error_msg_06000017);
        errorInfoMap.put(PARAM_ERROR_CODE_06000018, R.string.param_error_msg_06000018);
        errorInfoMap.put(PARAM_ERROR_CODE_06000019, R.string.param_error_msg_06000019);
        errorInfoMap.put(PARAM_ERROR_CODE_06000020, R.string.param_error_msg_06000020);
        errorInfoMap.put(PARAM_ERROR_CODE_06000021, R.string.param_error_msg_06000021);
        errorInfoMap.put(PARAM_ERROR_CODE_06000022, R.string.param_error_msg_06000022);
        errorInfoMap.put(PARAM_ERROR_CODE_06000023, R.string.param_error_msg_06000023);
        // 8000001 to 8000009 map to resources with matching seven-digit suffixes.
        errorInfoMap.put(PARAM_ERROR_CODE_08000001, R.string.param_error_msg_08000001);
        errorInfoMap.put(PARAM_ERROR_CODE_08000002, R.string.param_error_msg_08000002);
        errorInfoMap.put(PARAM_ERROR_CODE_08000003, R.string.param_error_msg_08000003);
        errorInfoMap.put(PARAM_ERROR_CODE_08000004, R.string.param_error_msg_08000004);
        errorInfoMap.put(PARAM_ERROR_CODE_08000005, R.string.param_error_msg_08000005);
        errorInfoMap.put(PARAM_ERROR_CODE_08000006, R.string.param_error_msg_08000006);
        errorInfoMap.put(PARAM_ERROR_CODE_08000007, R.string.param_error_msg_08000007);
        errorInfoMap.put(PARAM_ERROR_CODE_08000008, R.string.param_error_msg_08000008);
        errorInfoMap.put(PARAM_ERROR_CODE_08000009, R.string.param_error_msg_08000009);
        // These keys are the eight-digit values, so getErrorMsg(80000010) finds
        // param_error_msg_080000010, while getErrorMsg(8000010) finds nothing and returns null.
        errorInfoMap.put(PARAM_ERROR_CODE_080000010, R.string.param_error_msg_080000010);
        errorInfoMap.put(PARAM_ERROR_CODE_080000011, R.string.param_error_msg_080000011);
        errorInfoMap.put(PARAM_ERROR_CODE_080000012, R.string.param_error_msg_080000012);
        errorInfoMap.put(PARAM_ERROR_CODE_080000013, R.string.param_error_msg_080000013);
        errorInfoMap.put(PARAM_ERROR_CODE_080000014, R.string.param_error_msg_080000014);
        errorInfoMap.put(PARAM_ERROR_CODE_080000015, R.string.param_error_msg_080000015);
        errorInfoMap.put(PARAM_ERROR_CODE_080000016, R.string.param_error_msg_080000016);
        errorInfoMap.put(PARAM_ERROR_CODE_080000017, R.string.param_error_msg_080000017);
        errorInfoMap.put(PARAM_ERROR_CODE_080000018, R.string.param_error_msg_080000018);
        errorInfoMap.put(PARAM_ERROR_CODE_080000019, R.string.param_error_msg_080000019);
        errorInfoMap.put(PARAM_ERROR_CODE_080000020, R.string.param_error_msg_080000020);
        errorInfoMap.put(PARAM_ERROR_CODE_080000021, R.string.param_error_msg_080000021);
        errorInfoMap.put(PARAM_ERROR_CODE_080000022, R.string.param_error_msg_080000022);
        errorInfoMap.put(PARAM_ERROR_CODE_080000023, R.string.param_error_msg_080000023);
        // The 9000001 to 9000005 entries are added together here, even though their constants are
        // split by another declaration.
        errorInfoMap.put(PARAM_ERROR_CODE_09000001, R.string.param_error_msg_09000001);
        errorInfoMap.put(PARAM_ERROR_CODE_09000002, R.string.param_error_msg_09000002);
        errorInfoMap.put(PARAM_ERROR_CODE_09000003, R.string.param_error_msg_09000003);
        errorInfoMap.put(PARAM_ERROR_CODE_09000004, R.string.param_error_msg_09000004);
        errorInfoMap.put(PARAM_ERROR_CODE_09000005, R.string.param_error_msg_09000005);
    }

    /**
     * Needs the OldBaseApplication instance to exist, since the text comes from its application
     * context. For example, getErrorMsg(6000001) finds the id of param_error_msg_06000001 and
     * returns that string, while getErrorMsg(7000001) has no key and returns null.
     */
    public static String getErrorMsg(int errorCode) {
        // The map field is set at declaration, so it is not null here; containsKey and the null
        // check together skip missing keys before the id is unboxed.
        if (null != errorInfoMap && errorInfoMap.containsKey(errorCode) && errorInfoMap.get(errorCode) != null) {
            // Context.getString throws Resources.NotFoundException if the id names no string
            // resource in the app.
            return OldBaseApplication.getInstance().getApplicationContext().getString(errorInfoMap.get(errorCode));
        }

        // Unmapped codes yield null rather than a default message, so callers must check the
        // result before showing it.
        return null;
    }

    /**
     * 根据错误代码获取错误信息资源ID
     * @param errorCode 错误代码
     * @return 返回错误信息的资源id
     */
    public static int getErrorMsgResId(int errorCode) {
        // Unlike getErrorMsg, there is no key check: for a code with no entry, get returns null
        // and unboxing it to int throws NullPointerException, as with getErrorMsgResId(7000001).
        return errorInfoMap.get(errorCode);
    }
}
