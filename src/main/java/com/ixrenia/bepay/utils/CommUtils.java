/*
 * Static helpers shared across the app: toasts, string storage in one SharedPreferences file,
 * number and time formatting, and small view and system helpers. Most methods stand alone.
 * showToast, the preference methods and getDownloadDirChuandibao get the application context from
 * UserApp. showToast keeps one lazily created main-looper Handler to move calls from other threads
 * onto the main thread.
 */
package com.ixrenia.bepay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrenia.bepay.R;
import com.ixrenia.bepay.UserApp;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 公共工具类：提示、本地存储、数字与时间格式化、界面辅助。
 * Methods without a Context argument use the application context from UserApp.
 */
public class CommUtils {
    // 本地存储文件名
    private static final String PREFERENCE_NAME = "bepay_userinfo";
    private static final Pattern EMAIL_PATTERN =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * Milliseconds in 24 hours. The 24L literal keeps the multiplication in long arithmetic.
     */
    private static final long ONE_DAY_MILLIS = 24L * 60 * 60 * 1000;
    /**
     * Created on the first toast requested off the main thread, then reused.
     */
    private static Handler mainHandler;

    /**
     * 显示提示（自定义样式 d_toast_customs）。Safe to call from any thread: off the main thread
     * it is posted to the main looper. Empty messages are not shown.
     */
    public static void showToast(final CharSequence msg) {
        if (msg == null || msg.length() == 0) {
            return;
        }
        // Toast and view inflation must run on the main thread, so other threads repost the same
        // call there. The reposted call then passes this check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(msg);
                }
            });
            return;
        }
        Context context = UserApp.getContext();
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        View view = LayoutInflater.from(context).inflate(R.layout.d_toast_customs, null);
        TextView textView = view.findViewById(R.id.tv_toastcustoms_content);
        textView.setText(msg);
        toast.setView(view);
        toast.show();
    }

    // ---------------- 本地存储 ----------------

    /**
     * 保存字符串到本地（同步写入）。
     */
    public static void savePreference(String key, String value) {
        SharedPreferences preferences = UserApp.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously and returns only after the write, so a getPreference call
        // right after sees the value.
        preferences.edit().putString(key, value).commit();
    }

    /**
     * 读取本地字符串，没有保存过时返回 ""。
     */
    public static String getPreference(String key) {
        SharedPreferences preferences = UserApp.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    // ---------------- 数字格式化 ----------------

    /**
     * 去掉小数末尾多余的0和小数点，例如 "1.500" -> "1.5"，"2.0" -> "2"。Text without a dot is
     * returned as it is; null gives "".
     */
    public static String subZeroAndDot(String number) {
        if (number == null) {
            return "";
        }
        String s = number.trim();
        // Trimming happens only when a dot comes after at least one character, so "100" keeps its
        // zeros and ".50" (dot at index 0) is returned unchanged.
        if (s.indexOf(".") > 0) {
            // The lazy 0+? still takes every trailing zero because of the $ anchor. "1.500"
            // becomes "1.5", and "2.0" becomes "2.", whose dot the next line drops.
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * 保留6位小数（四舍五入）。
     */
    public static String get6DoubleString(double value) {
        // BigDecimal.valueOf goes through the double's shortest decimal string, so 0.1 stays 0.1
        // rather than its long binary expansion. Example: 1.5 gives "1.500000".
        return BigDecimal.valueOf(value).setScale(6, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 保留6位小数。round 为 false 时直接截取（不四舍五入），为 true 时四舍五入。
     */
    public static String get6DoubleStringNo4go5in(double value, boolean round) {
        // Example: 1.2345679 gives "1.234567" when round is false and "1.234568" when it is true.
        return BigDecimal.valueOf(value).setScale(6, round ? RoundingMode.HALF_UP : RoundingMode.DOWN).toPlainString();
    }

    /**
     * 保留6位小数。round 为 false 时向上进位（应付金额不少算），为 true 时四舍五入。
     */
    public static String get6DoubleStringNo4go5inUp(double value, boolean round) {
        // UP moves away from zero. Example: 1.2345671 gives "1.234568" when round is false and
        // "1.234567" when it is true; a negative value moves further below zero.
        return BigDecimal.valueOf(value).setScale(6, round ? RoundingMode.HALF_UP : RoundingMode.UP).toPlainString();
    }

    /**
     * 截取到7位小数（不四舍五入）。
     */
    public static String get7DoubleStringNo4go5in(double value) {
        // DOWN moves toward zero for either sign. Example: -1.23456789 gives "-1.2345678".
        return BigDecimal.valueOf(value).setScale(7, RoundingMode.DOWN).toPlainString();
    }

    // ---------------- 时间 ----------------

    /**
     * 倒计时显示 "mm:ss"（分钟不封顶，例如 90 分钟显示 "90:00"）。
     */
    public static String convertMillisToTimeMS(long millis) {
        // Negative input counts as 0. Example: 5,430,000 ms is 5430 s, which gives "90:30".
        long totalSeconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * 倒计时拆分为 {时, 分, 秒}，每项两位数字。
     */
    public static String[] convertMillisToTimeHMSarray(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        // Hours are not capped at 24. Example: 90,061,000 ms is 90061 s, which gives {"25", "01",
        // "01"}.
        return new String[]{
                String.format(Locale.US, "%02d", totalSeconds / 3600),
                String.format(Locale.US, "%02d", (totalSeconds % 3600) / 60),
                String.format(Locale.US, "%02d", totalSeconds % 60)};
    }

    /**
     * 按格式把时间字符串转为毫秒时间戳（本地时区）。
     */
    public static long toLongTime(String date, String pattern) throws ParseException {
        return dateStr2Date(date, pattern).getTime();
    }

    /**
     * 按格式把时间字符串转为 Date（本地时区）。
     */
    public static Date dateStr2Date(String date, String pattern) throws ParseException {
        // Parses in the device's default time zone. A new formatter is made on each call, so no
        // SimpleDateFormat state is shared between threads. Text that does not match the pattern
        // throws ParseException.
        return new SimpleDateFormat(pattern, Locale.US).parse(date);
    }

    /**
     * 两个时间之间相隔的整天数（to 早于 from 时为负数）。
     */
    public static long daysBetween(Date from, Date to) {
        // Integer division truncates toward zero: 47 hours apart gives 1, and 47 hours earlier
        // gives -1.
        return (to.getTime() - from.getTime()) / ONE_DAY_MILLIS;
    }

    /**
     * 会话列表式时间（time 格式 yyyy-MM-dd HH:mm:ss）：今天显示 "HH:mm"，昨天显示
     * "昨天 HH:mm"（yesterdayLabel），更早显示 "yyyy-MM-dd HH:mm"。
     */
    public static String fomatDateforConversationYesterday(String time, String yesterdayLabel) throws ParseException {
        if (time == null) {
            throw new ParseException("time is null", 0);
        }
        // Text in any other layout throws ParseException to the caller.
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time);
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add handles month and year rollover, so on January 1 "yesterday" is December 31
        // of the previous year.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        String hourMinute = new SimpleDateFormat("HH:mm", Locale.US).format(date);
        if (isSameDay(target, today)) {
            return hourMinute;
        } else if (isSameDay(target, yesterday)) {
            return yesterdayLabel + " " + hourMinute;
        } else {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
        }
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        // Both fields must match; comparing the day of year alone would treat the same date in
        // different years as equal.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 秒数转为本地化的时长文字，例如 3725 -> "1小时2分钟5秒" / "1h 2min 5s"。Zero parts are
     * left out; 0 seconds gives "0" plus the second unit.
     */
    public static String secondFomatTime(int seconds, Context context) {
        // Example: 3725 s gives 1 hour, a 125 s remainder gives 2 minutes, and 3725 % 60 gives 5
        // seconds.
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        StringBuilder builder = new StringBuilder();
        if (hours > 0) {
            builder.append(context.getString(R.string.base_duration_hours, hours));
        }
        if (minutes > 0) {
            builder.append(context.getString(R.string.base_duration_minutes, minutes));
        }
        // The seconds part is also added when no other part was, so 0 gives "0" with the second
        // unit rather than an empty string.
        if (secs > 0 || builder.length() == 0) {
            builder.append(context.getString(R.string.base_duration_seconds, secs));
        }
        return builder.toString().trim();
    }

    // ---------------- 界面辅助 ----------------

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. Example: 6 dp at density
        // 2.75 is 16.5 + 0.5 = 17 px.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 状态栏高度（px），取不到时返回 0。
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's status_bar_height dimension by name. getIdentifier returns 0
        // when no such resource exists, and that case gives 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 隐藏该 View 所在窗口的软键盘。
     */
    public static void hideKeyboardUseful(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case nothing is done.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 隐藏 Activity 的软键盘。
     */
    public static void hideSoftKeyBoard(Activity activity) {
        // With no focused view, the decor view is used; its window token still belongs to the
        // activity's window.
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        hideKeyboardUseful(focus);
    }

    /**
     * 邮箱格式校验。
     */
    public static boolean isEmail(String email) {
        return email != null && EMAIL_PATTERN.matcher(email.trim()).matches();
    }

    /**
     * 用系统浏览器打开网址。
     */
    public static void openBrowser(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a Context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK. If no app can handle the Uri, startActivity throws
        // ActivityNotFoundException to the caller.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 弹窗内容从底部滑入。
     */
    public static void slideToUp(View view) {
        // Y moves from one full view height below the view's place (1.0 relative to itself) to 0,
        // while X stays put.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0f);
        slide.setDuration(300);
        // fillAfter keeps the view at its end position once the 300 ms run is over.
        slide.setFillAfter(true);
        view.startAnimation(slide);
    }

    /**
     * 应用的下载目录（裁剪图片等输出文件），不存在时创建。
     */
    public static String getDownloadDirChuandibao() {
        Context context = UserApp.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            // Keeps the same Downloads subfolder, inside internal storage, when external storage
            // is unavailable.
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
