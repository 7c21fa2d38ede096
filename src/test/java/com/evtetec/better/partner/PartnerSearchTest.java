/*
 * End-to-end tests of the partner search. Each test seeds the local server with other members'
 * trips through postTrip and signs a member in. It then enters from the discover tab, fills a form
 * by clicking its fields and answering the date and city pickers, and follows each started intent
 * to the next screen with next and open. Results are checked both on screen with texts and on the
 * server with tripOf. The last two tests open the forms directly through formIntent to reach their
 * validation paths. Each picker must be answered right after the click that shows it, because
 * pickDate and pickCity act on the latest dialog or started activity.
 */
package com.evtetec.better.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.activity.msg.ChatUserActivity;
import com.evtetec.better.activity.partner.ChangeTimeActivity;
import com.evtetec.better.activity.partner.HasFlightTicketActivity;
import com.evtetec.better.activity.partner.MorePartnerActivity;
import com.evtetec.better.activity.partner.NoFlightTicketActivity;
import com.evtetec.better.activity.partner.PartnerHasFlightActivity;
import com.evtetec.better.activity.partner.PartnerHomeActivity;
import com.evtetec.better.activity.partner.PartnerNotFlightActivity;
import com.evtetec.better.model.PartnerInfo;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

public class PartnerSearchTest extends PartnerTestCase {

    @Test
    public void aMemberWithAFlightFindsTheTravellersOnItChatsAndReports() throws Exception {
        // The same day serves as member 2's start and end, and member 3 later picks it too, so
        // both trips share date, route and flight.
        String day = day(40);
        postTrip("2", "103", day, day, "1001", "北京", "2001", "伦敦", "CA937");
        signedIn("3", "Carol");
        // open asserts the intent's class, so this line also checks that the discover item leads
        // this member to the partner home.
        PartnerHomeActivity home = open(PartnerHomeActivity.class, partnerFromDiscover());
        home.findViewById(R.id.partner_has_ticket_button).performClick();
        HasFlightTicketActivity form = open(HasFlightTicketActivity.class, next(home));

        form.findViewById(R.id.star_date_button).performClick();
        // Each pickDate or pickCity follows the click that shows its picker, since the helpers
        // read only the newest dialog or started screen.
        pickDate(day);
        form.findViewById(R.id.form_city_button).performClick();
        pickCity(form, "北京");
        form.findViewById(R.id.end_city_button).performClick();
        // Two names go through the country picker and then its city picker; the picked city id
        // 2001 reaches the server without being typed.
        pickCity(form, "英国", "伦敦");
        ((EditText) form.findViewById(R.id.partner_has_flight_number)).setText("ca937");
        // The right title button submits the form, and next waits for the result screen the
        // submission starts.
        form.getRightButton().performClick();

        PartnerHasFlightActivity list = open(PartnerHasFlightActivity.class, next(form));
        // The result list fills after the server answers, so its contents are read only once the
        // waitUntil condition holds.
        waitUntil("Bob on the same flight", () -> texts(list).contains("Bob"));
        assertEquals(R.drawable.male, sexIconOf(list, "Bob"));
        assertTrue(texts(list).contains("航班 CA937"));
        // The count of members on the same flight is one, member 2, whose trip was seeded above.
        assertTrue(texts(list).contains("同航班1人"));
        // tripOf asserts chk_flag is 1, so it fails here if the submission created no trip for
        // member 3.
        JsonObject trip = tripOf("3");
        // The flight number was typed in lower case and is kept as typed, yet the list still
        // matched member 2's upper-case CA937.
        assertEquals("ca937", trip.get("flight_no").getAsString());
        assertEquals(day, trip.get("start_date").getAsString());
        assertEquals("伦敦", trip.get("end_city_name").getAsString());
        assertEquals(2001, trip.get("end_city_id").getAsInt());

        // tap clicks the view itself if it has a click listener, otherwise it performs the item
        // click of its list row.
        tap(list, "聊天");
        // getNextStartedActivity removes the intent from the shadow's queue, so it is read once
        // and kept in a local.
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatUserActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("uid"));
        // The chat screen opened from that intent shows the peer it was started for, uid 2.
        assertTrue(texts(open(ChatUserActivity.class, chat)).contains("Bob"));

        // The long press opens a dialog menu; the first choose picks the report action and the
        // second picks the reason from the dialog that follows.
        longTap(list, "Bob");
        choose("举报");
        choose("广告");
        // This screen confirms a report with prompt_partner_reportsuccess, while the no-flight
        // list uses partner_report_success.
        waitUntil("the report is taken", () -> list.getString(R.string.prompt_partner_reportsuccess).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aMemberWithoutAFlightFindsTravellersBySectionAndSeesMore() throws Exception {
        // Member 4's trip runs from day 52 to 56 with an empty flight number, route 1002 to 5001.
        postTrip("4", "104", day(52), day(56), "1002", "上海", "5001", "悉尼", "");
        // Member 1 will pick days 50 to 54, which overlap member 4's days 52 to 56 on the same
        // route.
        signedIn("1", "Alice");
        PartnerHomeActivity home = open(PartnerHomeActivity.class, partnerFromDiscover());
        home.findViewById(R.id.partner_no_ticket_button).performClick();
        NoFlightTicketActivity form = open(NoFlightTicketActivity.class, next(home));

        form.findViewById(R.id.edit2).performClick();
        // Choosing the school in the dialog is what makes the server store school_id 101, checked
        // below.
        choose("University of Sydney");
        form.findViewById(R.id.edit4).performClick();
        pickDate(day(50));
        form.findViewById(R.id.edit5).performClick();
        // Days 50 to 54 are four days apart, within the 30-day limit the last test exercises.
        pickDate(day(54));
        form.findViewById(R.id.edit6).performClick();
        pickCity(form, "上海");
        form.findViewById(R.id.edit7).performClick();
        pickCity(form, "悉尼");
        ((EditText) form.findViewById(R.id.describe)).setText("Looking for company");
        form.getRightButton().performClick();

        PartnerNotFlightActivity list = open(PartnerNotFlightActivity.class, next(form));
        waitUntil("David on the same route", () -> texts(list).contains("David"));
        // Member 4 lands in the same-route-same-date section, whose header carries the count (1).
        assertTrue(texts(list).contains("同路线同日期(1)"));
        JsonObject trip = tripOf("1");
        assertEquals(101, trip.get("school_id").getAsInt());
        assertEquals(day(54), trip.get("end_date").getAsString());
        assertEquals(5001, trip.get("end_city_id").getAsInt());
        assertEquals("Looking for company", trip.get("mydescribe").getAsString());

        // The section's "more" link (shown once a section holds more than five) opens the whole section.
        rowOf(list, "David").findViewById(R.id.loadMore).performClick();
        // open asserts that the more link started MorePartnerActivity.
        MorePartnerActivity more = open(MorePartnerActivity.class, shadowOf(list).getNextStartedActivity());
        waitUntil("the whole section", () -> texts(more).contains("David"));
        assertTrue(texts(more).contains("同路线同日期"));

        // The report goes through the original list, not the more screen, since longTap looks up
        // the row in the given activity.
        longTap(list, "David");
        choose("举报");
        choose("骚扰");
        waitUntil("the report is taken", () -> list.getString(R.string.partner_report_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aMemberWithATripLooksAtOtherDatesAndEditsTheTrip() throws Exception {
        // Member 4, who signs in, travels on days 20 to 22; member 2 takes the same route on days
        // 70 to 72.
        postTrip("4", "104", day(20), day(22), "1002", "上海", "5001", "悉尼", "");
        postTrip("2", "103", day(70), day(72), "1002", "上海", "5001", "悉尼", "");
        signedIn("4", "David");
        // Member 4 already has a trip, so the discover item leads straight to the no-flight
        // results, which open asserts.
        PartnerNotFlightActivity list = open(PartnerNotFlightActivity.class, partnerFromDiscover());
        waitUntil("Bob going to the same city", () -> texts(list).contains("Bob"));
        assertEquals(R.drawable.male, sexIconOf(list, "Bob"));
        // Member 2 matches the destination but not the dates, so the same-dates header with (1) is
        // absent.
        assertFalse(texts(list).contains("同路线同日期(1)"));

        list.findViewById(R.id.partner_failed_tv_new).performClick();
        // The result screen's popup menu offers btn2 to change dates; open asserts it starts
        // ChangeTimeActivity.
        option(R.id.btn2);
        ChangeTimeActivity change = open(ChangeTimeActivity.class, shadowOf(list).getNextStartedActivity());
        change.findViewById(R.id.start_time_btn).performClick();
        pickDate(day(70));
        change.findViewById(R.id.end_time_btn).performClick();
        // Days 70 to 72 are chosen to match member 2's trip exactly.
        pickDate(day(72));
        change.getRightButton().performClick();
        PartnerNotFlightActivity otherDates = open(PartnerNotFlightActivity.class, shadowOf(change).getNextStartedActivity());
        // The new list for the chosen days now puts member 2 under the same-dates header.
        waitUntil("Bob on the same days", () -> texts(otherDates).contains("同路线同日期(1)"));
        assertTrue(texts(otherDates).contains("Bob"));
        // Changing dates only runs another search: member 4's stored trip still starts on day 20.
        assertEquals(day(20), tripOf("4").get("start_date").getAsString());

        list.findViewById(R.id.partner_failed_tv_new).performClick();
        // btn1 of the same popup leads back to the partner home, from where the trip is edited.
        option(R.id.btn1);
        PartnerHomeActivity home = open(PartnerHomeActivity.class, shadowOf(list).getNextStartedActivity());
        home.findViewById(R.id.partner_no_ticket_button).performClick();
        NoFlightTicketActivity form = open(NoFlightTicketActivity.class, next(home));
        // The form arrives pre-filled, showing member 4's school from the existing trip.
        assertTrue(texts(form).contains("University of Toronto"));
        ((EditText) form.findViewById(R.id.describe)).setText("Changed plans");
        form.getRightButton().performClick();
        // Only the start of the result screen matters here; the returned activity is unused.
        open(PartnerNotFlightActivity.class, next(form));
        assertEquals("Changed plans", tripOf("4").get("mydescribe").getAsString());
        // The end date is still day 22, so resubmitting kept the trip's dates and changed only the
        // description.
        assertEquals(day(22), tripOf("4").get("end_date").getAsString());
        // Starting the edit also finished the first result screen.
        assertTrue("the old result page closes", list.isFinishing());
    }

    @Test
    public void theFlightFormRefusesAPastDateMissingFieldsAndFieldsBeforeTheSchool() {
        // A null school list sends the form down the path without any verified school.
        HasFlightTicketActivity form = open(HasFlightTicketActivity.class, formIntent(HasFlightTicketActivity.class, null));
        // Submitting an empty form reports the missing start date first.
        form.getRightButton().performClick();
        assertEquals(form.getString(R.string.partnerinfo_empty_startdate), ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.star_date_button).performClick();
        // Day -2 is in the past; the picker answers with an alert dialog and leaves the date field
        // empty.
        pickDate(day(-2));
        assertEquals("不能选择已经过去的日期", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", ((TextView) form.findViewById(R.id.star_date_button)).getText().toString());
        form.findViewById(R.id.star_date_button).performClick();
        pickDate(day(3));
        // A valid day 3 is accepted: the next submission complains about the departure city
        // instead.
        form.getRightButton().performClick();
        assertEquals(form.getString(R.string.partnerinfo_empty_fromcity), ShadowToast.getTextOfLatestToast());

        // One school entry with the keys the form reads: school_id, school_name and country_id.
        HashMap<String, String> school = new HashMap<>();
        school.put("school_id", "101");
        school.put("school_name", "University of Sydney");
        school.put("country_id", "61");
        ArrayList<HashMap<String, String>> schools = new ArrayList<>();
        schools.add(school);
        HasFlightTicketActivity withSchools = open(HasFlightTicketActivity.class, formIntent(HasFlightTicketActivity.class, schools));
        withSchools.findViewById(R.id.star_date_button).performClick();
        // With schools to choose from, the date button refuses to open before a school is chosen;
        // the string resource is the same whichever activity reads it.
        assertEquals(form.getString(R.string.partner_need_school), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void tripDatesOutOfOrderOrTooFarApartAreRefused() {
        NoFlightTicketActivity form = open(NoFlightTicketActivity.class, formIntent(NoFlightTicketActivity.class, null));
        form.findViewById(R.id.edit4).performClick();
        // The start of day 10 and end of day 5 are accepted by the pickers; this form checks their
        // order only on submission.
        pickDate(day(10));
        form.findViewById(R.id.edit5).performClick();
        pickDate(day(5));
        form.findViewById(R.id.edit6).performClick();
        pickCity(form, "上海");
        form.findViewById(R.id.edit7).performClick();
        pickCity(form, "澳大利亚", "悉尼");
        form.getRightButton().performClick();
        // Both cities are set, so the submission fails on the date order alone.
        assertEquals("结束日期不能早于开始日期", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.edit5).performClick();
        // Day 45 is 35 days after day 10, more than the 30 days allowed.
        pickDate(day(45));
        form.getRightButton().performClick();
        assertEquals("开始和结束日期最多相隔30天", ShadowToast.getTextOfLatestToast());
        // None of the refused submissions started a screen.
        assertNull(shadowOf(form).getNextStartedActivity());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeTimeActivity.class);
        // An empty PartnerInfo under partnerinfo is enough to open the change-dates screen.
        intent.putExtra("partnerinfo", new PartnerInfo());
        ChangeTimeActivity change = open(ChangeTimeActivity.class, intent);
        change.findViewById(R.id.start_time_btn).performClick();
        pickDate(day(-3));
        // Unlike the trip form, this screen checks each date as it is picked and answers with an
        // alert dialog.
        assertEquals("不能选择今天以前的日期", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        change.findViewById(R.id.start_time_btn).performClick();
        pickDate(day(10));
        change.findViewById(R.id.end_time_btn).performClick();
        pickDate(day(8));
        // Day 8 is before the chosen day 10, so the end date is refused at once.
        assertEquals("结束日期要晚于开始日期", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        change.findViewById(R.id.end_time_btn).performClick();
        pickDate(day(50));
        change.getRightButton().performClick();
        // Day 50 is 40 days after day 10: each date passes its own check, and the span is refused
        // only on submission.
        assertEquals("开始日期和结束日期相隔不能超过30天", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(change).getNextStartedActivity());
    }

    /** The form as the partner home opens it: the member's verified schools (none here: null) and no update tag. */
    private static Intent formIntent(Class<?> form, ArrayList<HashMap<String, String>> schools) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), form);
        // The school list, or null, becomes the single element of the parcelable list under
        // schoollist, so the form finds it at index 0.
        ArrayList<Object> parcels = new ArrayList<>();
        parcels.add(schools);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("schoollist", (ArrayList) parcels);
        bundle.putString("submittag", "submittag");
        return intent.putExtras(bundle);
    }
}
