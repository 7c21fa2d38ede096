package com.evtetec.better.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.evtetec.better.R;
import com.evtetec.better.activity.msg.ChatUserActivity;
import com.evtetec.better.activity.partner.HasFlightTicketActivity;
import com.evtetec.better.activity.partner.MorePartnerActivity;
import com.evtetec.better.activity.partner.NoFlightTicketActivity;
import com.evtetec.better.activity.partner.PartnerHasFlightActivity;
import com.evtetec.better.activity.partner.PartnerHomeActivity;
import com.evtetec.better.activity.partner.PartnerNotFlightActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PartnerSearchTest extends PartnerTestCase {

    @Test
    public void aMemberWithAFlightFindsTheTravellersOnItChatsAndReports() throws Exception {
        String day = day(40);
        postTrip("2", "103", day, day, "1001", "北京", "2001", "伦敦", "CA937");
        signIn("3", "Carol");
        PartnerHomeActivity home = open(PartnerHomeActivity.class, partnerFromDiscover());
        home.findViewById(R.id.partner_has_ticket_button).performClick();
        HasFlightTicketActivity form = open(HasFlightTicketActivity.class, next(home));

        form.findViewById(R.id.star_date_button).performClick();
        pickDate(day);
        form.findViewById(R.id.form_city_button).performClick();
        pickCity(form, "北京");
        form.findViewById(R.id.end_city_button).performClick();
        pickCity(form, "英国", "伦敦");
        ((EditText) form.findViewById(R.id.partner_has_flight_number)).setText("ca937");
        form.getRightButton().performClick();

        PartnerHasFlightActivity list = open(PartnerHasFlightActivity.class, next(form));
        waitUntil("Bob on the same flight", () -> texts(list).contains("Bob"));
        assertTrue(texts(list).contains("Flight CA937"));
        assertTrue(texts(list).contains("1 people on the same flight"));
        JsonObject trip = tripOf("3");
        assertEquals("ca937", trip.get("flight_no").getAsString());
        assertEquals(day, trip.get("start_date").getAsString());
        assertEquals("伦敦", trip.get("end_city_name").getAsString());
        assertEquals(2001, trip.get("end_city_id").getAsInt());

        tap(list, "Chat");
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatUserActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("uid"));

        longTap(list, "Bob");
        choose("Report");
        choose("Advertising");
        waitUntil("the report is taken", () -> "Prompt partner reportsuccess".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aMemberWithoutAFlightFindsTravellersBySectionAndSeesMore() throws Exception {
        postTrip("4", "104", day(52), day(56), "1002", "上海", "5001", "悉尼", "");
        signIn("1", "Alice");
        PartnerHomeActivity home = open(PartnerHomeActivity.class, partnerFromDiscover());
        home.findViewById(R.id.partner_no_ticket_button).performClick();
        NoFlightTicketActivity form = open(NoFlightTicketActivity.class, next(home));

        form.findViewById(R.id.edit2).performClick();
        choose("University of Sydney");
        form.findViewById(R.id.edit4).performClick();
        pickDate(day(50));
        form.findViewById(R.id.edit5).performClick();
        pickDate(day(54));
        form.findViewById(R.id.edit6).performClick();
        pickCity(form, "上海");
        form.findViewById(R.id.edit7).performClick();
        pickCity(form, "悉尼");
        ((EditText) form.findViewById(R.id.describe)).setText("Looking for company");
        form.getRightButton().performClick();

        PartnerNotFlightActivity list = open(PartnerNotFlightActivity.class, next(form));
        waitUntil("David on the same route", () -> texts(list).contains("David"));
        assertTrue(texts(list).contains("Same route, same days(1)"));
        JsonObject trip = tripOf("1");
        assertEquals(101, trip.get("school_id").getAsInt());
        assertEquals(day(54), trip.get("end_date").getAsString());
        assertEquals(5001, trip.get("end_city_id").getAsInt());
        assertEquals("Looking for company", trip.get("mydescribe").getAsString());

        // The section's "more" link (shown once a section holds more than five) opens the whole section.
        rowOf(list, "David").findViewById(R.id.loadMore).performClick();
        MorePartnerActivity more = open(MorePartnerActivity.class, shadowOf(list).getNextStartedActivity());
        waitUntil("the whole section", () -> texts(more).contains("David"));
        assertTrue(texts(more).contains("Same route, same days"));

        longTap(list, "David");
        choose("Report");
        choose("Harassment");
        waitUntil("the report is taken", () -> "Partner report success".equals(ShadowToast.getTextOfLatestToast()));
    }
}
