/*
 * Helpers the partner tests use to drive screens under Robolectric. Screens are chained by
 * intents: the intent an activity started is taken with getNextStartedActivity, through next or
 * pickCity, and open checks its class before building and setting up the target. The dialog
 * helpers choose, pickDate and option always act on the dialog or popup shown last, so each must
 * run right after the click that shows it. The list helpers find a view by its text and climb to
 * its row, the ancestor whose parent is an AdapterView, to get a position for item clicks.
 */
package com.evtetec.better.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evtetec.better.AppTestCase;
import com.evtetec.better.R;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.partner.AirportCityActivity;
import com.evtetec.better.activity.partner.SelectCountryActivity;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** What the partner tests share: the way in from the discover tab, and taps on lists, dialogs and date pickers. */
abstract class PartnerTestCase extends AppTestCase {

    /** The day so many days from today, as the forms and the server write it. */
    static String day(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries over into the next month or year, and negative values give past
        // days, so day(-2) is two days ago.
        calendar.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /** Another member's trip, as that member's own app would post it. */
    static void postTrip(String memberId, String schoolId, String start, String end, String fromId, String from,
                         String toId, String to, String flightNo) throws Exception {
        // Every seeded trip carries the same description; an empty flightNo makes a trip without a
        // flight.
        serverPost("/partner/createPartnerContent.do", "member_id", memberId, "school_id", schoolId, "start_date", start,
                "end_date", end, "start_city_id", fromId, "start_city_name", from, "end_city_id", toId, "end_city_name", to,
                "flight_no", flightNo, "mydescribe", "Happy to travel together");
    }

    /** The member's trip as the server now holds it. */
    static JsonObject tripOf(String memberId) throws Exception {
        JsonObject data = serverPost("/partner/checkIfPartnerContent.do", "member_id", memberId).getAsJsonObject("data");
        // chk_flag must be 1, so tripOf fails the test when the member has no trip at all.
        assertEquals(1, data.get("chk_flag").getAsInt());
        return data.getAsJsonObject("content");
    }

    /** The main screen's discover tab, partner item: the screen it opens. */
    static Intent partnerFromDiscover() {
        // A new MainActivity is built on every call, so each entry starts from a fresh main
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_tab_discover).performClick();
        // Idling the main looper runs the work the tab switch posted, so the discover list is in
        // place before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) main.findViewById(R.id.listview);
        // The partner item sits at position 1 of the discover menu; the view argument is null
        // because the click handler is given only position and id.
        menu.performItemClick(null, 1, 1);
        return next(main);
    }

    /** The next screen the activity starts, once the server has answered. */
    static Intent next(Activity activity) {
        // The one-element array lets the lambda keep the intent it removed; reading
        // getNextStartedActivity again would return the following one or null.
        Intent[] next = new Intent[1];
        waitUntil("a screen started by " + activity.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // A wrong destination fails here, which is how the tests check where each click led.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the first shown view with this text: its own click, or its row's item click in a list. */
    static void tap(Activity activity, String text) {
        View view = find(activity, text);
        if (view.hasOnClickListeners()) {
            view.performClick();
            return;
        }
        AdapterView<?> list = listOf(view);
        // getPositionForView needs the row itself, a direct child of the list, not the text view
        // found inside it.
        int position = list.getPositionForView(rowOf(view));
        list.performItemClick(rowOf(view), position, list.getItemIdAtPosition(position));
    }

    /** Long-presses the list row that shows this text. */
    static void longTap(Activity activity, String text) {
        View view = find(activity, text);
        AdapterView<?> list = listOf(view);
        int position = list.getPositionForView(rowOf(view));
        // The long-click listener is called directly, so the list must have one set.
        list.getOnItemLongClickListener().onItemLongClick(list, rowOf(view), position, list.getItemIdAtPosition(position));
    }

    /** The list row that shows this text. */
    static View rowOf(Activity activity, String text) {
        return rowOf(find(activity, text));
    }

    /** The drawable that the sex icon shows in the list row of this member. */
    static int sexIconOf(Activity activity, String nickname) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, for comparison
        // with R.drawable.male.
        return shadowOf(((ImageView) rowOf(activity, nickname).findViewById(R.id.sex)).getDrawable()).getCreatedFromResId();
    }

    /** Picks the item with this text in the dialog shown last (a menu, an item list or an action sheet). */
    static void choose(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first visible ListView under the dialog's decor view, depth first, holds the
        // choices.
        ListView list = findList(dialog.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items match when their string form equals the text exactly.
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        fail("no item " + text + " in the dialog");
    }

    /** Taps an option of the result screens' option menu (the popup shown last). */
    static void option(int buttonId) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(buttonId).performClick();
    }

    /** Sets the date in the picker shown last and presses its OK button. */
    static void pickDate(String date) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] parts = date.split("-");
        // DatePickerDialog months count from 0, so the 03 of a yyyy-MM-dd string becomes month
        // index 2.
        picker.updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's date handler finish, for example showing its refusal alert,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a city (or a country, then a city) in the picker the form started, and hands it back to the form. */
    static void pickCity(Activity form, String... names) {
        // The picker intent the form started is consumed here and reused below as the request of
        // the delivered result.
        Intent picker = shadowOf(form).getNextStartedActivity();
        // Only SelectCountryActivity is told apart by name; every other picker is built as
        // AirportCityActivity.
        Class<? extends Activity> type = picker.getComponent().getClassName().endsWith("SelectCountryActivity")
                ? SelectCountryActivity.class : AirportCityActivity.class;
        Activity activity = Robolectric.buildActivity(type, picker).setup().get();
        tap(activity, names[0]);
        if (names.length > 1) {
            // With two names, the country screen has started its own city picker; the recursion
            // answers it and feeds its result back into the country screen.
            pickCity(activity, names[1]);
        }
        // The picker must have set RESULT_OK before its result intent is handed to the form's
        // result handler.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
    }

    private static ListView findList(View view) {
        // Hidden lists are skipped, so a dialog's invisible list never takes the choice; null
        // means none was found.
        if (view instanceof ListView && view.getVisibility() == View.VISIBLE) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View rowOf(View view) {
        // The view must lie inside a list row; otherwise the climb reaches a parent that is not a
        // View and the cast throws.
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static AdapterView<?> listOf(View view) {
        return (AdapterView<?>) rowOf(view).getParent();
    }
}
