/*
 * Static helpers shared across the app: dp and screen metrics, text formatting for counts, times
 * and countdowns, thumbnail URL building, version and network checks, activity launching, toasts
 * and dialogs. The dialogs hand their button actions to small listener classes in this package,
 * which call back into helpers here such as startActivityWithBundle, openMarket and
 * isMajorVersionUpdate. Several helpers cast the Context to Activity and so need an Activity
 * context. Date helpers build a new SimpleDateFormat on each call, so no formatter is shared
 * between calls. getSignedToken reads AppConfig2.accessToken, which LogoutClickListener empties.
 */
package com.evtetec.better.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.gotye.api.GotyeAPI;
import com.evtetec.better.R;
import com.evtetec.better.activity.ImagePagerActivity;
import com.evtetec.better.activity.group.ChatGroupActivity;
import com.evtetec.better.model.ImageBean;
import com.evtetec.better.model.VersionInfo;
import com.evtetec.better.receiver.GotyeService;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;

public class AppUtils {

    /**
     * Pixels per dp for the display, read from the resources' display metrics; dpToPx builds on
     * it.
     */
    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Adds 0.5 before the int cast so positive values round to nearest instead of truncating:
     * density 1.5 and 3 dp give 4.5 + 0.5 = 5 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (getScreenDensity(context) * dp + 0.5f);
    }

    /**
     * Sorts one char into a CharType by Unicode range and returns null for anything outside the
     * ranges below, such as spaces, control characters and ideographs past U+9FBB.
     */
    private static CharType classifyChar(char c) {
        CharType result = null;

        // U+4E00 to U+9FBB lies within the CJK Unified Ideographs block.
        if (c >= '\u4e00' && c <= '\u9fbb') {
            result = CharType.CHINESE;
        } else if (c >= '\uff00' && c <= '\uffef') {
            // 全角字符
            if ((c >= '\uff21' && c <= '\uff3a')
                    || (c >= '\uff41' && c <= '\uff5a')) {
                // Reached for fullwidth Latin letters, U+FF21 to U+FF3A and U+FF41 to U+FF5A.
                result = CharType.LETTER;
            } else if (c >= '\uff10' && c <= '\uff19') {
                // U+FF10 to U+FF19 are the fullwidth digits; the rest of the U+FF00 to U+FFEF
                // block, fullwidth punctuation and halfwidth forms included, counts as DELIMITER.
                result = CharType.NUM;
            } else {
                result = CharType.DELIMITER;
            }
        } else if (c >= '!' && c <= '~') {
            // 半角可见 ASCII 字符
            if (c >= '0' && c <= '9') {
                result = CharType.NUM;
            } else if ((c >= 'A' && c <= 'Z')
                    || (c >= 'a' && c <= 'z')) {
                result = CharType.LETTER;
            } else {
                // Every other printable ASCII symbol from '!' to '~' is a delimiter; the space,
                // below '!', falls through to null.
                result = CharType.DELIMITER;
            }
        }

        return result;
    }

    /**
     * Returns "" for null or empty text. Only the outer bounds are clamped (start up to 0, end
     * down to the length), so callers must still pass start <= end.
     */
    public static CharSequence colorText(String text, int color, int start, int end) {
        CharSequence result;

        if (TextUtils.isEmpty(text)) {
            result = "";
        } else {
            if (start < 0) {
                start = 0;
            }

            if (end > text.length()) {
                end = text.length();
            }

            SpannableString spannableString = new SpannableString(text);
            // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either edge
            // of the span.
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            result = spannableString;
        }

        return result;
    }

    /**
     * Passes the same fixed string that getSignedToken puts in front of tokens through
     * CodeEncoder.encode.
     */
    public static String getAppKey() {
        return CodeEncoder.encode("YOUR_SIGN_SALT");
    }

    /**
     * Counts of 10000 and above are shown in units of 万 with one decimal: 12345 gives 1.2345 and
     * "1.2万", while 9999 stays "9999".
     */
    public static String formatCount(int count) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");

        if (count >= 10000) {
            return String.format("%s万", decimalFormat.format(count / 10000.0));
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * Reads a meta-data value from the app's manifest entry; "" comes back only when the package
     * lookup fails, and Bundle.getString yields null for an absent key.
     */
    public static String getMetaDataString(Context context, String name) {
        String value = "";

        try {
            PackageManager manager = context.getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            value = info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return value;
    }

    /**
     * Builds the remaining-time text for a 172800000 ms (48 h) window that starts at createTime;
     * both times must use yyyy-MM-dd HH:mm:ss.
     */
    public static String getCountdownText(Context context, String currentTime, String createTime) {
        long day = 1;
        long hour = 1;
        long min = 1;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date currDate = format.parse(currentTime);
            Date createDate = format.parse(createTime);
            // Example: 10 hours elapsed leaves 38 h, so day = 1, hour = 14 and min = 0, and the
            // day == 1 branch below reports 24 + 14 = 38 hours.
            long diff = 172800000 - (currDate.getTime() - createDate.getTime());
            day = diff / (1000 * 60 * 60 * 24);
            hour = (diff - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            min = (diff - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);
        } catch (Exception e) {
        }

        // If either time fails to parse, day, hour and min keep their initial 1, so the text reads
        // 25 hours and 1 minute.
        String noteText;

        if (day == 1) {
            noteText = context.getString(R.string.remaining_time, (24 + hour), min);
        } else {
            // Under one day left: with hour at 0 only minutes are shown, through the short string
            // resource.
            if (hour == 0) {
                noteText = context.getString(R.string.remaining_time_short, min);
            } else {
                noteText = context.getString(R.string.remaining_time, hour, min);
            }
        }

        return noteText;
    }

    /**
     * Thumbnail size comes from the dp_85 and dp_65 dimension resources, already in pixels and
     * truncated to int.
     */
    public static String getThumbnailUrl(Context context, boolean clip, String url) {
        int width = (int) context.getResources().getDimension(R.dimen.dp_85);
        int height = (int) context.getResources().getDimension(R.dimen.dp_65);
        return buildThumbnailUrl(clip, url, width, height);
    }

    /**
     * Formats the current time in the default locale and time zone; an invalid pattern makes the
     * SimpleDateFormat constructor throw IllegalArgumentException.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatCurrentTime(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date());
    }

    /**
     * Null, empty and the literal "null" become "", and the space is always inserted: ("A", null)
     * gives "A " and two empty codes give " ".
     */
    public static String joinNonEmpty(String regionCode1, String regionCode2) {
        if (isEmpty(regionCode1)) {
            regionCode1 = "";
        }

        if (isEmpty(regionCode2)) {
            regionCode2 = "";
        }

        return String.format("%s %s", regionCode1, regionCode2);
    }

    /**
     * @param clip 为 true 时使用 imageView 模式 2，否则使用模式 1
     */
    public static String buildThumbnailUrl(boolean clip, String url, int width, int height) {
        // The existing query is dropped first so parameters never stack: "a.jpg?v=1" with clip
        // true, 100 and 80 gives "a.jpg?imageView/2/w/100/h/80".
        return String.format("%s?imageView/%d/w/%d/h/%d", stripQuery(url), clip ? 2 : 1, width, height);
    }

    /**
     * 去除问号之后的附加参数
     */
    public static String stripQuery(String url) {
        String result = url;

        // A url without "?" is returned as is; otherwise everything from the first "?" on is cut.
        int index = url.indexOf("?");
        if (index > -1) {
            result = url.substring(0, index);
        }

        return result;
    }

    /**
     * Removes an item by reaching into org.json.JSONArray's private "values" list through
     * reflection and editing it in place. A negative or too-large index is ignored, and the
     * reflection exceptions propagate if the field cannot be found.
     */
    public static void removeJsonArrayItem(int index, JSONArray jsonArray) throws IllegalAccessException, NoSuchFieldException {
        if (index >= 0) {
            Field field = JSONArray.class.getDeclaredField("values");
            field.setAccessible(true);
            List array = (List) field.get(jsonArray);
            if (index < array.size()) {
                array.remove(index);
            }
        }
    }

    /**
     * Display a short duration toast.
     */
    public static void showShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * partaking == 1 opens the chat directly; any other value asks first, and confirming opens the
     * group detail screen through GroupDetailClickListener with the same "group_id" and "name"
     * extras.
     */
    public static void openGroupChat(Context context, int partaking, String id, String name) {
        if (partaking == 1) {
            Bundle extras = new Bundle();
            extras.putString("group_id", id);
            extras.putString("name", name);
            startActivityWithBundle(context, ChatGroupActivity.class, extras);
        } else {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.notice)
                    .setMessage(R.string.join_group_to_chat_group)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm, new GroupDetailClickListener(id, name, context))
                    .show();
        }
    }

    /**
     * ImagePagerActivity gets the URL array and starting position under the "image_urls" and
     * "image_index" extras.
     */
    public static void openImagePager(Context context, int index, String[] imageUrls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_index", index);
        context.startActivity(intent);
    }

    public static void showKeyboard(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    /**
     * 获取字符串首字的拼音首字母
     */
    public static String getPinyinInitial(String str) {
        // Expects a non-empty string, as temp[0] is read without a check.
        char[] temp = str.toCharArray();

        // For a Chinese first char pinyin4j may return several readings; the first is taken,
        // normalised by PinyinUtils and cut to one letter. Any other first char is handled by
        // normalising the whole string and keeping its first character.
        if (classifyChar(temp[0]) == CharType.CHINESE) {
            return PinyinUtils.normalize(PinyinHelper.toHanyuPinyinStringArray(temp[0])[0]).substring(0, 1);
        } else {
            return PinyinUtils.normalize(str).substring(0, 1);
        }
    }

    public static void showUpgradeDialog(Context context, VersionInfo info) {
        String upgradeText = context.getString(R.string.new_version_found)
                + "V" + info.getVersionName() + "\n\n" + context.getString(R.string.upgrade_description) + info.getUpdateContent();
        // Trims the joined text, then turns literal backslash-n sequences from the update content
        // into real line breaks.
        upgradeText = upgradeText.trim().replace("\\n", "\n");
        String upgradeLaterText;
        // With a forced upgrade the negative button reads Quit and UpgradeCancelListener closes
        // all activities; otherwise it defers and records the check time.
        if (info.isForceUpgrade()) {
            upgradeLaterText = context.getString(R.string.quit);
        } else {
            upgradeLaterText = context.getString(R.string.upgrade_later);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.please_upgrade);
        builder.setMessage(upgradeText);
        builder.setNegativeButton(upgradeLaterText, new UpgradeCancelListener(info, context));
        builder.setPositiveButton(R.string.upgrade_immediately, new UpgradeConfirmListener(info, context));
        // Not cancelable, so back presses and outside taps cannot skip the choice; only the two
        // buttons close the dialog.
        builder.setCancelable(false);
        builder.show();
    }

    public static void startActivity(Context context, Class<?> class_) {
        Intent intent = new Intent();
        intent.setClass(context, class_);
        context.startActivity(intent);
    }

    /**
     * The ForResult variants cast context to Activity, so they need an Activity context and throw
     * ClassCastException otherwise.
     */
    public static void startActivityForResult2(Context context, Class<?> cls, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void startActivityWithBundle(Context context, Class<?> class_, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, class_);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * setFlags replaces any flags already on the intent rather than adding to them.
     */
    public static void startActivityWithBundleFlags(Context context, Class<?> class_, Bundle bundle, int flags) {
        Intent intent = new Intent();
        intent.setClass(context, class_);
        intent.putExtras(bundle);
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    /**
     * Also treats the literal text "null" as empty; TextUtils.isEmpty covers null and length 0.
     */
    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str) || str.equals("null");
    }

    /**
     * Needs an Activity context for its WindowManager; the width is that of the default display in
     * its current orientation.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * getDimensionPixelSize rounds the dimension to whole pixels, keeping at least 1 for a
     * non-zero value.
     */
    public static int getDimenPx(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * 格式化显示圈子未读消息数
     *
     * @param count 未读消息数
     */
    public static String formatUnreadCount(int count) {
        // Counts of 100 and above collapse to "99+"; negative counts pass through unchanged.
        return count < 100 ? String.valueOf(count) : "99+";
    }

    public static void startActivityForResultWithBundle(Context context, Class<?> class_, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, class_);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Display a long duration toast.
     */
    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * 检测外部存储器是否可用
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Compares only the first two dot-separated numbers: true when the new major is higher, or
     * when the new minor is higher than the current minor. New 2.0 against current 1.9 and new 1.3
     * against 1.2 both give true. Names with fewer than two parts, an empty current name included,
     * or non-numeric parts give false.
     */
    public static boolean isMajorVersionUpdate(Context context, VersionInfo newVersion) {
        boolean result = false;

        String newVerName = newVersion.getVersionName();
        String curVerName = AppUtils.getVersionName(context);
        String[] newVerArray = newVerName.split("\\.");
        String[] curVerArray = curVerName.split("\\.");

        if (newVerArray.length > 1 && curVerArray.length > 1) {
            try {
                int majorVersion = Integer.valueOf(newVerArray[0]);
                int majorVersion2 = Integer.valueOf(curVerArray[0]);

                // 主版本号或次版本号任一高于当前版本
                if (majorVersion > majorVersion2
                        || Integer.valueOf(newVerArray[1]) > Integer.valueOf(curVerArray[1])) {
                    result = true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static boolean isValidPhone(String phone) {
        // Eleven digits: 1, then 3 to 8, then nine more, with no spaces, signs or country code.
        Pattern pattern = Pattern.compile("^[1][3-8]\\d{9}$");
        return pattern.matcher(phone).matches();
    }

    /**
     * Returns 0 when no network is connected, 1 for Wi-Fi, 2 for mobile data whose extra info is
     * cmwap or cmwap:gsm, and 3 for other mobile data. The first connected Wi-Fi or mobile entry
     * decides; other connected types are skipped.
     */
    public static int getNetworkType(Context context) {
        int netType = 0;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo;

        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        networkInfo = networkInfos[i];

                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            netType = 1;
                            break;
                        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            String proxyHost = networkInfo.getExtraInfo();
                            if ("cmwap".equalsIgnoreCase(proxyHost) || "cmwap:gsm".equalsIgnoreCase(proxyHost)) {
                                netType = 2;
                            } else {
                                netType = 3;
                            }
                            break;
                        }
                    }
                }
            }
        }

        return netType;
    }

    /**
     * The filter counts chars below 128 as 1 and all others as 2 toward maxLength.
     */
    public static InputFilter createLengthFilter(int maxLength) {
        return new LengthInputFilter(maxLength);
    }

    /**
     * Calendar months are 0-based, hence the +1; month and day are not zero-padded, so month 3,
     * day 5 gives "...-3-5".
     */
    public static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return year + "-" + month + "-" + day;
    }

    public static void showShortToastText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Exactly "offer" in lower case followed by six digits, with nothing before or after.
     */
    public static boolean isOfferCode(String code) {
        Pattern pattern = Pattern.compile("^offer\\d{6}$");
        return pattern.matcher(code).matches();
    }

    /**
     * While AppConfig2.accessToken is empty, returns CodeEncoder.encode of the fixed string
     * followed by token; once an access token is set it is returned and token is ignored.
     * LogoutClickListener resets it to "".
     */
    public static String getSignedToken(String token) {
        token = String.format("%s%s", "YOUR_SIGN_SALT", token);

        if (TextUtils.isEmpty(AppConfig2.accessToken)) {
            return CodeEncoder.encode(token);
        } else {
            return AppConfig2.accessToken;
        }
    }

    /**
     * Trims before copying, then confirms with the copy_toast message.
     */
    public static void copyToClipboard(Context context, String msgContent) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setText(msgContent.trim());
        showShortToast(context, R.string.copy_toast);
    }

    /**
     * Connected means getNetworkType found a connected Wi-Fi or mobile network; other connection
     * types count as offline.
     */
    public static boolean isNetworkConnected(Context context) {
        return AppUtils.getNetworkType(context) != 0;
    }

    /**
     * A url with "?width=W&height=H" yields the part before "?" and both sizes:
     * "a.jpg?width=640&height=480" gives "a.jpg", 640 and 480. Other urls are kept whole. A digit
     * run too long for int makes Integer.valueOf throw NumberFormatException.
     */
    public static ImageBean parseImageBean(String _url) {
        ImageBean bean;

        String patternStr = "(.*?)\\?width=(\\d+)&height=(\\d+)";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(_url);

        if (matcher.find()) {
            bean = new ImageBean(Integer.valueOf(matcher.group(2)), Integer.valueOf(matcher.group(3)), matcher.group(1));
        } else {
            bean = new ImageBean(_url);
        }

        return bean;
    }

    /**
     * Returns "" if the package lookup fails.
     */
    public static String getVersionName(Context context) {
        String versionName = "";

        PackageManager manager = context.getPackageManager();
        try {
            versionName = manager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignore) {
        }

        return versionName;
    }

    /**
     * Empty or "null" input gives ""; text that does not parse as yyyy-MM-dd HH:mm:ss is returned
     * unchanged. Otherwise the label is chosen by elapsed seconds, not by calendar days.
     */
    public static String formatRelativeTime(Context context, String postTime) {
        if (isEmpty(postTime)) {
            postTime = "";
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date pastDate;
            try {
                pastDate = format.parse(postTime);
            } catch (Exception e) {
                e.printStackTrace();
                return postTime;
            }
            long postSecond = pastDate.getTime() / 1000;

            Date nowDate = new Date();
            long nowSecond = nowDate.getTime() / 1000;

            // Future times and the same second both read as just now.
            if (nowSecond - postSecond <= 0) {
                postTime = "刚刚";
            } else if ((nowSecond - postSecond) < 60) {
                postTime = nowSecond - postSecond + "秒前";
            } else if ((nowSecond - postSecond) < 60 * 60) {
                postTime = (nowSecond - postSecond) / 60 + "分钟前";
            } else if (nowSecond - postSecond < 60 * 60 * 24) {
                postTime = (nowSecond - postSecond) / (60 * 60) + "小时前";
            } else if (nowSecond - postSecond > 60 * 60 * 24 && nowSecond - postSecond < 60 * 60 * 48) {
                postTime = "昨天";
            } else if (nowSecond - postSecond > 60 * 60 * 48 && nowSecond - postSecond < 60 * 60 * 72) {
                postTime = "前天";
            } else if (pastDate.getYear() < nowDate.getYear()) {
                String pastTimeStr = format.format(pastDate);
                postTime = pastTimeStr.substring(0, pastTimeStr.length() - 3);
            } else {
                format = new SimpleDateFormat("MM-dd HH:mm");
                postTime = format.format(pastDate);
            }
        }

        return postTime;
    }

    /**
     * Returns 0 if the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;

        PackageManager manager = context.getPackageManager();
        try {
            versionCode = manager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignore) {
        }

        return versionCode;
    }

    /**
     * Whatever the message, the only button is re-login, which logs out through
     * LogoutClickListener; the dialog stays cancelable.
     */
    public static void showMessageDialog(Context context, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.notice);
        builder.setMessage(text);
        builder.setPositiveButton(R.string.re_login, new LogoutClickListener(context));
        builder.show();
    }

    /**
     * Adds the "better_m_" prefix that removeGroupPrefix takes off; null or empty ids give "".
     */
    public static String addGroupPrefix(String hxGroupId) {
        if (TextUtils.isEmpty(hxGroupId)) {
            return "";
        }
        return String.format("better_m_%s", hxGroupId);
    }

    /**
     * Needs an Activity context; hides the keyboard for the window that holds the decor view.
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView()
                .getWindowToken(), 0);
    }

    /**
     * replace removes every occurrence of "better_m_", not only a leading one.
     */
    public static String removeGroupPrefix(String hxGroupId) {
        if (TextUtils.isEmpty(hxGroupId)) {
            return "";
        }
        return hxGroupId.replace("better_m_", "");
    }

    /**
     * Opens the app's own store page through the market: scheme; if no app handles it,
     * startActivity throws and a no_market toast is shown instead.
     */
    public static void openMarket(Context context) {
        try {
            String url = "market://details?id=" + context.getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception ignore) {
            showShortToast(context, R.string.no_market);
        }
    }

    /**
     * Reads only a leading yyyy-MM-dd and returns text such as "3月5日"; after parse the formatter's
     * calendar holds the parsed fields. Returns "" if parsing fails.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatMonthDay(String utcTime) {
        String dateStr = "";

        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.parse(utcTime);
            int month = (format.getCalendar().get(Calendar.MONTH) + 1);
            int day = format.getCalendar().get(Calendar.DAY_OF_MONTH);
            dateStr = month + "月" + day + "日";
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateStr;
    }

    /**
     * Button outcomes: later stops future prompts, remind later asks again next time, and OK opens
     * the store and also stops prompts.
     */
    public static void showRateDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.thank_you_for_using)
                .setMessage(R.string.score_guide)
                .setNegativeButton(R.string.later, new LaterClickListener(context))
                .setNeutralButton(R.string.remind_later, new ReminderClickListener(context))
                .setPositiveButton(R.string.ok, new MarketClickListener(context))
                .show();
    }

    /**
     * Initialises GotyeAPI with AppConfig2.appKey, then starts GotyeService plainly when isOnline
     * is not 0, or with the "gotyeim.login" action when it is 0.
     */
    public static void initGotye(Context context) {
        GotyeAPI.getInstance().init(context, AppConfig2.appKey);
        int state = GotyeAPI.getInstance().isOnline();
        if (state != 0) {
            Logger.logInfo("--->Gotye state = " + state);
            context.startService(new Intent(context, GotyeService.class));
        } else {
            Logger.logInfo("--->Gotye state = " + state);
            Intent intent = new Intent(context, GotyeService.class);
            intent.setAction("gotyeim.login");
            context.startService(intent);
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static boolean isPastDate(String startDate) {
        boolean result = false;

        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date currentDate = new Date();
            Date conferenceDate = format.parse(startDate);

            long diff = conferenceDate.getTime() - currentDate.getTime();
            long days = diff / (1000 * 60 * 60 * 24);

            if (days < 0) {
                result = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }
}
