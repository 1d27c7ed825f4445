/*
 * Static helpers used across the app: whole-text pattern checks, string trimming and joining,
 * number formatting, date parsing and comparison, checks against the balances of
 * MyApplication.currentUser, IP lookup and small view tweaks. Most methods stand alone. Several
 * public methods only forward to another one: isEmailAddress, formatNumber, the three URL helpers,
 * getIpAddress and both stopPlaListFling overloads. Shared mutable state is lastClickTime, used by
 * checkClickInterval, and the reflection fields listInnerField/listInnerMethod, which both invoke
 * methods overwrite on every call. Pattern and comparison strings come from StringHelper.lookup on
 * each call.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_AbsListView;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_ListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AppHelper {

    /**
     * The pattern is compiled on every call, and matches() requires the whole text to fit, not
     * just a substring.
     */
    public static boolean matchesFirstPattern(String text) {
        Pattern p = Pattern.compile(StringHelper.lookup(""));
        Matcher m = p.matcher(text);
        return m.matches();
    }

    public static boolean matchesSecondPattern(String text) {
        Pattern p = Pattern.compile(StringHelper.lookup(""));
        Matcher m = p.matcher(text);
        return m.matches();
    }

    public static boolean checkExternalStorageState() {
        return Environment.getExternalStorageState().equals(StringHelper.lookup(""));
    }

    // 截短两段文字后拼接；两段相同时只保留第二段
    public static String joinShortened(String first, String second) {
        // As a worked case, where no looked-up prefix or suffix matches, first "ABCDE" and second
        // "FGHIJK" give "ABCDE" + "FGHI" = "ABCDEFGHI"; the second part is always capped at 4
        // characters.
        String firstPart = first;
        String secondPart = second;

        if (firstPart.endsWith(StringHelper.lookup("")) || firstPart.endsWith(StringHelper.lookup(""))) {
            firstPart = firstPart.substring(0, firstPart.length() - 1);
        }

        if (firstPart.startsWith(StringHelper.lookup(""))
                || firstPart.startsWith(StringHelper.lookup(""))
                || firstPart.startsWith(StringHelper.lookup(""))
                || firstPart.startsWith(StringHelper.lookup(""))) {
            firstPart = firstPart.substring(0, 2);
        } else if (firstPart.startsWith(StringHelper.lookup(""))) {
            firstPart = firstPart.substring(0, 3);
        }

        if (secondPart.endsWith(StringHelper.lookup(""))) {
            secondPart = secondPart.substring(0, secondPart.length() - 1);
        }

        // Equality is tested before the second part is capped, so "ABCDEF" and "ABCDEF" return
        // just "ABCD".
        if (firstPart.equals(secondPart)) {
            if (secondPart.length() > 4) {
                secondPart = secondPart.substring(0, 4);
            }
        } else {
            if (secondPart.length() > 4) {
                secondPart = secondPart.substring(0, 4);
            }
            secondPart = firstPart + secondPart;
        }

        return secondPart;
    }

    // 通过反射取得的内部字段及其方法
    private static Field listInnerField = null;
    /**
     * Both fields are shared by the ListView and PLA_ListView paths and reassigned on each call,
     * so they hold whatever the latest call resolved.
     */
    private static Method listInnerMethod = null;

    // 通过反射调用 ListView 内部字段上的无参方法
    public static void invokeHiddenListMethod(ListView listView) {
        // Resolves a declared field of AbsListView and a no-argument method on that field's type,
        // making both accessible; any failure nulls the method so the invoke step is skipped.
        try {
            listInnerField = AbsListView.class.getDeclaredField(StringHelper.lookup(""));
            listInnerField.setAccessible(true);
            listInnerMethod = listInnerField.getType().getDeclaredMethod(StringHelper.lookup(""));
            listInnerMethod.setAccessible(true);
        } catch (Exception e) {
            listInnerMethod = null;
        }

        if (listInnerMethod != null) {
            try {
                // Calls the method on this list view's field value; every exception is swallowed,
                // so a failed call leaves the list untouched without notice.
                listInnerMethod.invoke(listInnerField.get(listView));
            } catch (Exception e) {
            }
        }
    }

    // 通过反射调用 PLA_ListView 内部字段上的无参方法
    public static void invokeHiddenPlaListMethod(PLA_ListView listView) {
        try {
            // Same lookup as the ListView variant but on PLA_AbsListView, writing the same shared
            // fields.
            listInnerField = PLA_AbsListView.class.getDeclaredField(StringHelper.lookup(""));
            listInnerField.setAccessible(true);
            listInnerMethod = listInnerField.getType().getDeclaredMethod(StringHelper.lookup(""));
            listInnerMethod.setAccessible(true);
        } catch (Exception e) {
            listInnerMethod = null;
        }

        if (listInnerMethod != null) {
            try {
                listInnerMethod.invoke(listInnerField.get(listView));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Time in milliseconds of the last accepted click, shared by every caller.
     */
    static long lastClickTime = 0;

    /**
     * Only an accepted call moves the timestamp. With last = 1000 and interval = 500, a call at
     * 1400 (gap 400) returns false; one at 1600 (gap 600) returns true and sets last to 1600.
     * Math.abs lets a clock jump backwards by more than interval also pass.
     */
    public static Boolean checkClickInterval(long interval) {
        long time = System.currentTimeMillis();
        long timeD = Math.abs(time - lastClickTime);
        if (timeD > interval) {
            lastClickTime = time;
            return true;
        }

        return false;
    }

    public static String cleanText(String text) {
        Pattern pattern = Pattern.compile(StringHelper.lookup(""));
        Matcher matcher = pattern.matcher(text);
        // Matches of the first pattern are deleted, then String.replaceAll treats the second
        // looked-up string as a regex and turns each match into one space.
        return matcher.replaceAll("").replaceAll(StringHelper.lookup(""), " ");
    }

    // 格式化浮点型数值
    public static String formatDecimal(double number) {
        if (Double.isNaN(number))
            number = 0.0;
        // Whole values print without a fraction (3.0 gives "3"). Others are rounded half-up to two
        // places from the exact binary value, then turned back into a double, so 1.236 gives
        // "1.24" and 2.50 gives "2.5". Infinity yields NaN from %, reaching new BigDecimal, which
        // throws NumberFormatException.
        return number % 1.0 == 0 ? String.valueOf((long) number) : String.valueOf(new BigDecimal(number).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    // 带有指定前缀时原样返回，否则返回默认值
    public static String prefixedOrDefault(String value) {
        // Null, empty, or a value starting with neither looked-up prefix all yield the looked-up
        // default.
        return TextUtils.isEmpty(value) || (!value.startsWith(StringHelper.lookup("")) && !value.startsWith(StringHelper.lookup("")))
                ? StringHelper.lookup("")
                : value;
    }

    /**
     * 设置间距 ex:setViewMargins(view,16,16,16,16);
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        // Margins are raw pixels; views whose layout params don't support margins are left
        // unchanged.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public static String getTopActivityName(Context context) {
        ActivityManager activityManager = context.getSystemService(ActivityManager.class);
        // Reads the first running task's top activity; an empty task list makes get(0) throw.
        return activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
    }


    /**
     * @Description: 判断是否锁屏
     */
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }


    public static boolean isSameDay(Date today, Date currentDay) {
        boolean same = false;
        // A null date on either side gives false; otherwise year, month and day are compared in
        // the default time zone.
        if (today != null && currentDay != null) {
            Calendar tC = Calendar.getInstance();
            tC.setTime(today);

            Calendar cC = Calendar.getInstance();
            cC.setTime(currentDay);

            same = tC.get(Calendar.YEAR) == cC.get(Calendar.YEAR)
                    && tC.get(Calendar.MONTH) == cC.get(Calendar.MONTH)
                    && tC.get(Calendar.DAY_OF_MONTH) == cC.get(Calendar.DAY_OF_MONTH);
        }
        return same;
    }


    public static Date parseDate(String dateStr, String dateFormat) {
        // Null is returned for empty input or when parsing fails, after the stack trace is
        // printed.
        if (!TextUtils.isEmpty(dateStr) && !TextUtils.isEmpty(dateFormat)) {
            SimpleDateFormat format = new SimpleDateFormat(dateFormat);
            try {
                Date date = format.parse(dateStr);
                return date;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    public static int compareDates(Date source, Date target) {
        Calendar sourceC = Calendar.getInstance();
        sourceC.setTime(source);

        Calendar targetC = Calendar.getInstance();
        targetC.setTime(target);

        // Compares the two instants, giving a negative, zero or positive result as
        // Calendar.compareTo does.
        return sourceC.compareTo(targetC);
    }

    public static boolean isValidJson(String json) {
        try {
            // Only a JSON object counts; a JSON array or null/empty input fails, because the empty
            // string is not a valid object.
            new JSONObject(TextUtils.isEmpty(json) ? "" : json);
            return true;
        } catch (JSONException e) {

        }

        return false;
    }

    public static String getFormattedString(Context context, Object[] args, int resId) {
        String str = context.getResources().getString(resId);
        // The resource string's format specifiers are filled from args in order.
        return String.format(str, args);
    }

    // 取 x 与下限/10 中较小者
    public static long computeLimitedValue(Double x) {
        long A = 0; // 10*x
        long S = 0; // 下限值取整
        long D = 0;

        // formatDecimal of a floored value has no fraction, so parseLong accepts it; a null x
        // throws on unboxing. With x = 7.8, A = 70. A free balance of 45.6 gives S = 45 < 70, so D
        // = 45 / 10 = 4 by long division; a balance of 100 gives D = 70 / 10 = 7.
        A = Long.parseLong(AppHelper.formatDecimal(Math.floor(x)) + "") * 10;
        S = Long.parseLong(AppHelper.formatDecimal(Math.floor(MyApplication.currentUser.getFreeBalance() != null ? MyApplication.currentUser.getFreeBalance() : 0)));
        if (S >= A) {
            D = A / 10;
        } else {
            D = Long.parseLong(AppHelper.formatDecimal(Math.floor(Double.parseDouble(S / 10 + ""))));
        }
        return D;
    }

    //测试是否超出限定上限
    public static boolean exceedsUpperBound(double needCompare) {
        // NaN counts as 0; true only when strictly above the balance, which is 0 when unset.
        double _needCompare = 0, boundary = 0;
        if (Double.isNaN(needCompare)) {
            _needCompare = 0;
        } else {
            _needCompare = needCompare;
        }
        boundary = MyApplication.currentUser.getBalance() != null ? MyApplication.currentUser.getBalance() : 0;
        return Double.compare(_needCompare, boundary) > 0;
    }

    //测试是否超出限定下限
    public static boolean exceedsLowerBound(double needCompare) {
        // Same rule as exceedsUpperBound but compared with the free balance.
        double _needCompare = 0, boundary = 0;
        if (Double.isNaN(needCompare)) {
            _needCompare = 0;
        } else {
            _needCompare = needCompare;
        }
        //参数为空使用缺省值
        boundary = MyApplication.currentUser.getFreeBalance() != null ? MyApplication.currentUser.getFreeBalance() : 0;
        return Double.compare(_needCompare, boundary) > 0;
    }

    //获取IP
    public static String getIpAddress2(Context context) {
        // Returns "" when no network is connected, when its type is neither mobile nor Wi-Fi, or
        // on any exception. Mobile takes the first non-loopback IPv4 address in interface
        // enumeration order; Wi-Fi converts WifiInfo's integer address.
        String ipAddress = "";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringHelper.lookup(""));
        NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
        if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
            try {

                if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    for (Enumeration<NetworkInterface> en = NetworkInterface
                            .getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf
                                .getInetAddresses(); enumIpAddr
                                     .hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress()
                                    && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }

                    }
                } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wifiManager = (WifiManager) context
                            .getSystemService(StringHelper.lookup(""));
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    int ipAddressInt = wifiInfo.getIpAddress();
                    ipAddress = intToIpString(ipAddressInt);
                }
            } catch (SocketException ex) {

            } catch (Exception ex) {

            }
        }
        return ipAddress;
    }

    private static String intToIpString(int i) {

        // The lowest byte prints first, so 0x0100A8C0 gives 192, 168, 0, 1 joined by the looked-up
        // separator; the & 0xFF mask removes sign bits from the shift.
        return (i & 0xFF) + StringHelper.lookup("") + ((i >> 8) & 0xFF) + StringHelper.lookup("")
                + ((i >> 16) & 0xFF) + StringHelper.lookup("") + (i >> 24 & 0xFF);
    }

    public static int dpToPx(Context mContext, float dp) {
        Resources r = mContext.getResources();
        // Adding 0.5 before truncation rounds positive values: 10 dp at density 2.625 gives 26.25
        // + 0.5, truncated to 26.
        return (int) (dp * r.getDisplayMetrics().density + 0.5f);

    }

    public static boolean isEmailAddress(String text) {
        return matchesSecondPattern(text);
    }

    public static void stopPlaListFling(PLA_ListView listView) {
        invokeHiddenPlaListMethod(listView);
    }

    public static void stopPlaListFling(ListView listView) {
        invokeHiddenListMethod(listView);
    }

    // 输入的金额是否为正数
    public static boolean isValidAmount(String text) {
        try {
            // "NaN" parses to NaN and gives false; a null text throws NullPointerException, which
            // this catch does not handle.
            return Double.parseDouble(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String formatNumber(double number) {
        return formatDecimal(number);
    }

    public static String sanitizeScheme(String value) {
        return prefixedOrDefault(value);
    }

    public static String getImageUrl(String value) {
        return prefixedOrDefault(value);
    }

    public static String toFullUrl(String value) {
        return prefixedOrDefault(value);
    }

    public static String getIpAddress(Context context) {
        return getIpAddress2(context);
    }

    // 把以分隔符连接的字符串拆成列表
    public static List<String> parseItems(String text, String separator) {
        // Always returns a new mutable list, empty for null or empty text; the separator goes to
        // TextUtils.split, which treats it as a regex.
        List<String> items = new ArrayList<String>();
        if (!TextUtils.isEmpty(text)) {
            items.addAll(Arrays.asList(TextUtils.split(text, separator)));
        }
        return items;
    }

    // 新列表中是否有旧列表没有的项
    public static boolean hasNewItems(List<String> oldItems, List<String> newItems) {
        // Membership uses equals; order and duplicates are ignored, and an empty newItems gives
        // false.
        for (String item : newItems) {
            if (!oldItems.contains(item)) {
                return true;
            }
        }
        return false;
    }
}
