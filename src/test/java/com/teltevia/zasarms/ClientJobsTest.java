/*
 * Robolectric tests that drive the client's screens against a backend started for each test,
 * following each screen that a click opens. Most tests build their state with
 * signedInLinkedClient, which registers the client, links it with company 1001 through a new
 * employee and signs in. They then create transactions with record and accept before the screen
 * reads them. Screens load their data asynchronously, so each check first uses waitFor until the
 * expected view or adapter is filled, and only then reads text, row counts or intent extras. Some
 * results are confirmed afterwards by querying the API directly.
 */
package com.teltevia.zasarms;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teltevia.zasarms.Singleton.SliderListSingleton;
import com.teltevia.zasarms.Singleton.UserSingleton;
import com.teltevia.zasarms.activity.ClientAuthListActivity;
import com.teltevia.zasarms.activity.ClientMainActivity;
import com.teltevia.zasarms.activity.CompanyListActivity;
import com.teltevia.zasarms.activity.DatesSelectionActivity;
import com.teltevia.zasarms.activity.LedgerActivity;
import com.teltevia.zasarms.activity.LoginActivity;
import com.teltevia.zasarms.activity.RoleSelectionActivity;
import com.teltevia.zasarms.activity.TransactionListActivity;
import com.teltevia.zasarms.controller.ZoomOutPageTransformer;
import com.teltevia.zasarms.models.SliderModels.Slider;
import com.teltevia.zasarms.models.SliderModels.SliderModel;
import com.teltevia.zasarms.models.TransactionModel.TransactionList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The client's dashboard, approvals, dated transactions, company links and ledger. */
public class ClientJobsTest extends AppTest {
    /**
     * The client's mobile number serves both as the login ID in signIn and as the client ID in
     * every API call below.
     */
    static final String CLIENT = "03001234567";

    /** A client linked with company 1001 (opening debit 500), signed in. */
    private ClientMainActivity signedInLinkedClient() throws IOException {
        // The server starts first so that the registration, link and sign-in calls that follow
        // have something to answer them.
        startServer();
        registerClient(CLIENT, "Ali", "secret123");
        link(CLIENT, "1001", registerEmployee("1001", "Bilal", "03111111111", "employee1"), "500", "0");
        // Signing in through the client button must land on ClientMainActivity, and that activity
        // is what the tests drive from here.
        return signIn(R.id.btn_main_client, CLIENT, "secret123", ClientMainActivity.class);
    }

    /**
     * The API takes the end date before the start date, so the helper passes its two parameters in
     * reverse order.
     */
    private static List<TransactionList> transactions(String from, String to) throws IOException {
        return api().getClientTransactionsList(CLIENT, to, from, "5").execute().body().getTransactionList();
    }

    /**
     * The totals come from three transactions, two accepted and one left pending: accepted 1000 of
     * type 2 shows as paid, accepted 300 of type 3 shows as received, and the unaccepted 200 gives
     * a pending count of 1 and 200 waiting.
     */
    @Test
    public void dashboardShowsSliderAndTodaysTotals() throws IOException {
        ClientMainActivity dashboard = signedInLinkedClient();
        accept(record("1001", CLIENT, "2", "1000"));
        accept(record("1001", CLIENT, "3", "300"));
        record("1001", CLIENT, "2", "200");
        // The dashboard was created before these transactions existed, so it is resumed to make it
        // fetch its totals again.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(dashboard);
        // The pending count is awaited so that the response has arrived before the other fields
        // are read.
        waitFor(() -> text(dashboard, R.id.tv_client_pending_count).equals("1"));
        assertEquals("300", text(dashboard, R.id.tv_client_amount_received));
        assertEquals("1000", text(dashboard, R.id.tv_client_amount_paid));
        assertEquals("2", text(dashboard, R.id.tv_client_approved_count));
        assertEquals("200", text(dashboard, R.id.tv_client_amount_waiting));
        // The action bar title is the registered name "Ali" in capitals.
        assertEquals("ALI", dashboard.getSupportActionBar().getTitle().toString());

        ViewPager slider = dashboard.findViewById(R.id.activity_client_main_slider);
        assertEquals(2, slider.getAdapter().getCount());
        assertEquals(0, slider.getCurrentItem());
        // Five seconds of idle main-looper time advance the slider by exactly one page without any
        // user input.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, slider.getCurrentItem());

        // Back on the dashboard asks for confirmation instead of closing at once.
        dashboard.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * This test builds the dashboard directly, with no sign-in, from five sliders placed in
     * SliderListSingleton beforehand.
     */
    @Test
    public void sliderKeepsOnlyThePagesBesideTheShownOne() {
        SliderModel sliders = new SliderModel();
        sliders.setSliderList(new ArrayList<>());
        for (int i = 1; i <= 5; i++) {
            Slider slider = new Slider();
            // A local drawable URI lets each page load its image without the network.
            slider.setSliderImage("android.resource://com.teltevia.zasarms/drawable/banner_main");
            sliders.getSliderList().add(slider);
        }
        SliderListSingleton.getInstance().setSliderModel(sliders);
        ClientMainActivity dashboard = Robolectric.buildActivity(ClientMainActivity.class).setup().get();
        ViewPager slider = dashboard.findViewById(R.id.activity_client_main_slider);
        for (int page = 1; page <= 5; page++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // Each five-second step moves one page; the fifth step gives 5 % 5 = 0, so the slider
            // wraps back to the first page.
            assertEquals(page % 5, slider.getCurrentItem());
            // At most three pages exist as children at any time: the shown one and its neighbours.
            assertTrue(slider.getChildCount() <= 3);
        }

        View page = new View(dashboard);
        // A page halfway off-screen, at position 0.5, still keeps full opacity.
        new ZoomOutPageTransformer(false).transformPage(page, 0.5f);
        assertEquals(1.0f, page.getAlpha(), 0);
    }

    @Test
    public void dashboardMenuLogsOutChangesRoleRatesAndShares() throws IOException {
        ClientMainActivity dashboard = signedInLinkedClient();
        // Rate opens the store URI for the app's own package, and share opens a chooser.
        shadowOf(dashboard).clickMenuItem(R.id.menu_client_rate);
        assertEquals("market://details?id=com.teltevia.zasarms", shadowOf(dashboard).getNextStartedActivity().getDataString());
        shadowOf(dashboard).clickMenuItem(R.id.menu_client_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(dashboard).getNextStartedActivity().getAction());

        shadowOf(dashboard).clickMenuItem(R.id.menu_client_logout);
        next(dashboard, LoginActivity.class);
        UserSingleton user = UserSingleton.getInstance(dashboard);
        assertFalse(user.isUserLoggedIn());
        // Logging out clears the logged-in flag but keeps the record that a user signed in before.
        assertTrue(user.isUserLoggedInBefore());

        ClientMainActivity again = signIn(R.id.btn_main_client, CLIENT, "secret123", ClientMainActivity.class);
        shadowOf(again).clickMenuItem(R.id.menu_client_change_role);
        next(again, RoleSelectionActivity.class);
        // Changing role, unlike logging out, clears the signed-in-before flag as well, and the
        // stored role becomes 3.
        assertFalse(user.isUserLoggedInBefore());
        assertEquals(3, user.getRoleOfUser());
    }

    /**
     * A type 2 and a type 3 transaction are both left pending, so the approval list starts with
     * two rows.
     */
    @Test
    public void clientAcceptsAndRejectsPendingTransactions() throws IOException {
        ClientMainActivity dashboard = signedInLinkedClient();
        String first = record("1001", CLIENT, "2", "1000");
        String second = record("1001", CLIENT, "3", "300");
        click(dashboard, R.id.btn_client_approve_trans);
        TransactionListActivity pending = next(dashboard, TransactionListActivity.class);
        ListView list = pending.findViewById(R.id.client_trans_listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        tap(list, 0);
        // Accepting the first row removes it from the pending list, which leaves the type 3 row at
        // position 0 for the next tap.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_accept).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);

        tap(list, 0);
        EditText reason = ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_reason);
        // A rejection with an empty reason is refused: the reason hint turns red and the dialog
        // stays open.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_reject).performClick();
        assertEquals(Color.RED, reason.getCurrentHintTextColor());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        reason.setText("late");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_reject).performClick();
        // Once a reason is given the rejection goes through, and the list returns to the
        // dashboard.
        next(pending, ClientMainActivity.class);

        // The wide date range returns both transactions in order, with invStatus 1 for the
        // accepted one and 2 for the rejected one.
        List<TransactionList> all = transactions("2000-1-1", "2100-1-1");
        assertEquals(first, all.get(0).getTransNo());
        assertEquals(1, (int) all.get(0).getInvStatus());
        assertEquals(second, all.get(1).getTransNo());
        assertEquals(2, (int) all.get(1).getInvStatus());
    }

    /**
     * Picks a date through the real DatePickerDialog; the month argument is zero-based, so 0 means
     * January.
     */
    private static void pickDate(DatesSelectionActivity dates, int field, int year, int month, int day) {
        click(dates, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper lets the picker's listener write the chosen date into the field before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void transactionsBetweenTwoChosenDates() throws IOException {
        ClientMainActivity dashboard = signedInLinkedClient();
        // Only the two days from 2020-01-01 to 2020-01-31 fall inside the chosen range; the day
        // before and the day after bracket it and must be left out.
        for (String day : new String[]{"2019-12-31", "2020-01-01", "2020-01-31", "2020-02-01"}) {
            api().companyTransaction("1001", "2", "1", CLIENT, "noDesc", day + " 10:00:00", "100",
                    "12345", "2017-01-01", "1", "HBL").execute();
        }
        shadowOf(dashboard).clickMenuItem(R.id.menu_client_transactions);
        DatesSelectionActivity dates = next(dashboard, DatesSelectionActivity.class);
        pickDate(dates, R.id.et_from_date, 2020, 0, 1);
        pickDate(dates, R.id.et_to_date, 2020, 0, 31);
        // The picked date is written without zero padding, as 2020-1-1.
        assertEquals("2020-1-1", text(dates, R.id.et_from_date));
        click(dates, R.id.btn_dates_submit);
        TransactionListActivity list = next(dates, TransactionListActivity.class);
        // The dated list from the client's menu is opened with transType 3.
        assertEquals(3, list.getIntent().getIntExtra("transType", -1));
        ListView rows = list.findViewById(R.id.client_trans_listView);
        waitFor(() -> rows.getAdapter() != null);
        // Two rows prove that both ends of the range are included, and that the end date covers
        // 10:00 on its own day.
        assertEquals(2, rows.getAdapter().getCount());
        TextView date = rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_client_trans_row_date);
        assertEquals("2020-01-31 10:00:00", date.getText().toString());
    }

    @Test
    public void unreadableDatesCloseTheListWithServerError() throws IOException {
        ClientMainActivity dashboard = signedInLinkedClient();
        shadowOf(dashboard).clickMenuItem(R.id.menu_client_transactions);
        DatesSelectionActivity dates = next(dashboard, DatesSelectionActivity.class);
        // Typing free text bypasses the picker, so an unparsable date reaches the list screen.
        type(dates, R.id.et_from_date, "someday");
        click(dates, R.id.btn_dates_submit);
        TransactionListActivity list = next(dates, TransactionListActivity.class);
        // The list screen closes itself and shows "Server Error" instead of rows.
        waitFor(list::isFinishing);
        assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clientAcceptsOneCompanyLinkAndRejectsAnother() throws IOException {
        startServer();
        registerClient(CLIENT, "Ali", "secret123");
        String employee = registerEmployee("1001", "Bilal", "03111111111", "employee1");
        // Link requests are made directly through the API: one to company 1001 with an employee
        // and an opening amount of 750, and one to 1002 with no employee and zero amounts.
        api().addClient(CLIENT, "1001", employee, "0", "750").execute();
        api().addClient(CLIENT, "1002", "", "0", "0").execute();
        ClientMainActivity dashboard = signIn(R.id.btn_main_client, CLIENT, "secret123", ClientMainActivity.class);
        shadowOf(dashboard).clickMenuItem(R.id.menu_client_company_approval);
        ClientAuthListActivity approvals = next(dashboard, ClientAuthListActivity.class);
        ListView list = approvals.findViewById(R.id.client_auth_listView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The company name is shown in capitals and the opening amount as a double, 750.0.
        assertEquals("AHMED TRADERS", ((TextView) row.findViewById(R.id.tv_client_auth_row_company_name)).getText().toString());
        assertEquals("750.0", ((TextView) row.findViewById(R.id.tv_client_auth_row_opening_amount)).getText().toString());
        row = list.getAdapter().getView(1, row, list); // the row view recycled for a link with no opening amount
        // Reusing the view must clear the amount rather than keep 750.0 from the row before.
        assertEquals("", ((TextView) row.findViewById(R.id.tv_client_auth_row_opening_amount)).getText().toString());

        tap(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_accept).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        tap(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_reject).performClick();
        // As with transactions, a rejection without a reason keeps the dialog open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_reason)).setText("unknown company");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_reject).performClick();
        next(approvals, ClientMainActivity.class);

        // After acceptance the client appears in company 1001's list, while the rejected company
        // 1002 has none.
        assertEquals(CLIENT, api().getClientListForCompany("1001").execute().body().getCompanyClientList().get(0).getClientId());
        assertTrue(api().getClientListForCompany("1002").execute().body().getCompanyClientList().isEmpty());
        // A rejected link does not block a new request: asking company 1002 again returns status
        // 1.
        assertEquals(1, (int) api().addClient(CLIENT, "1002", "", "0", "0").execute().body().getStatus());
    }

    /** Opens the ledger with company 1001 from the given day to today; answers it with its balance shown. */
    private LedgerActivity ledgerWithCompany1001(ClientMainActivity dashboard, String from) {
        // The ledger is reached through the company list, then the date screen; the end date is
        // left at its default of today.
        shadowOf(dashboard).clickMenuItem(R.id.menu_client_ledger);
        CompanyListActivity companies = next(dashboard, CompanyListActivity.class);
        ListView list = companies.findViewById(R.id.company_list_view);
        waitFor(() -> list.getAdapter() != null);
        // A client linked only with company 1001 gives exactly one row to tap.
        assertEquals(1, list.getAdapter().getCount());
        tap(list, 0);
        DatesSelectionActivity dates = next(companies, DatesSelectionActivity.class);
        type(dates, R.id.et_from_date, from);
        click(dates, R.id.btn_dates_submit);
        LedgerActivity ledger = next(dates, LedgerActivity.class);
        // The ledger is opened with ledgerType 2 and the company's ID in the clientBusinessId
        // extra.
        assertEquals(2, ledger.getIntent().getIntExtra("ledgerType", -1));
        assertEquals("1001", ledger.getIntent().getStringExtra("clientBusinessId"));
        // The balance field is the last thing filled, so waiting for it ensures the list has
        // loaded too.
        waitFor(() -> !text(ledger, R.id.tv_ledger_balance).isEmpty());
        return ledger;
    }

    /**
     * Worked balance: opening 500 CR, minus the accepted 1000 of type 2, plus the accepted 300 of
     * type 3, gives -200, shown as 200 DR. The unaccepted 50 is not counted.
     */
    @Test
    public void ledgerWithOneCompanyBringsEarlierEntriesForward() throws IOException {
        ClientMainActivity dashboard = signedInLinkedClient();
        // The extra argument dates this entry 20 days back, so only the 30-day ledger lists it as
        // its own row.
        accept(record("1001", CLIENT, "2", "1000", 20));
        accept(record("1001", CLIENT, "3", "300"));
        record("1001", CLIENT, "2", "50");
        LedgerActivity today = ledgerWithCompany1001(dashboard, daysAgo(0));
        // Over today's range the earlier entry is folded into a brought-forward row, which gives 2
        // rows instead of 3; the balance stays the same either way.
        assertEquals(2, ((ListView) today.findViewById(R.id.ledger_list_view)).getAdapter().getCount());
        assertEquals("200 DR", text(today, R.id.tv_ledger_balance));
        LedgerActivity month = ledgerWithCompany1001(dashboard, daysAgo(30));
        assertEquals(3, ((ListView) month.findViewById(R.id.ledger_list_view)).getAdapter().getCount());
        assertEquals("200 DR", text(month, R.id.tv_ledger_balance));
    }

    @Test
    public void ledgerBalanceOwedByTheClientReadsCredit() throws IOException {
        LedgerActivity ledger = ledgerWithCompany1001(signedInLinkedClient(), daysAgo(0));
        // With no transactions, the 500 opening amount from the link appears on the client's side
        // as credit.
        assertEquals("500 CR", text(ledger, R.id.tv_ledger_balance));
    }
}
