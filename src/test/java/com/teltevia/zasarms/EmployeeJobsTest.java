/*
 * Drives the employee side of the app end to end in Robolectric against the stub server. Each test
 * first calls signedInEmployee, which starts the server, registers an employee of company 1001 and
 * one client, optionally links them, and signs the employee in. The tests then walk the dashboard
 * menu, the receipt flow, the pending and dated transaction lists and the location alarm. The
 * employee field is filled by that first call and reused by later sign-ins and server queries.
 * What the screens sent is checked by reading it back through api().
 */
package com.teltevia.zasarms;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.teltevia.zasarms.activity.ClientListActivity;
import com.teltevia.zasarms.activity.CompanyMainActivity;
import com.teltevia.zasarms.activity.CreateInvoiceActivity;
import com.teltevia.zasarms.activity.DatesSelectionActivity;
import com.teltevia.zasarms.activity.EmployeeMainActivity;
import com.teltevia.zasarms.activity.LoginActivity;
import com.teltevia.zasarms.activity.RoleSelectionActivity;
import com.teltevia.zasarms.activity.TransactionListActivity;
import com.teltevia.zasarms.models.EmployeeModels.EmployeeList;
import com.teltevia.zasarms.utils.CustomDialogWithOkBtnClass;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The employee's dashboard, receipts, pending and dated transactions, position. */
public class EmployeeJobsTest extends AppTest {
    /**
     * Mobile number of the only client these tests register; it serves as the client id for
     * registration, linking and the server queries.
     */
    static final String ALI = "03001234567";
    /**
     * Employee id returned by registration in signedInEmployee; sign-ins and queries later in the
     * same test reuse it.
     */
    String employee;

    /** An employee of company 1001 through whom Ali is linked, signed in. */
    private EmployeeMainActivity signedInEmployee(boolean linked) throws IOException {
        // The server has to be running before any registration call, so it is started first.
        startServer();
        employee = registerEmployee("1001", "Bilal", "03111111111", "employee1");
        registerClient(ALI, "Ali", "secret123");
        // Without the link the employee's client list is empty, which noLinkedClientSaysSo relies
        // on; the tests that link expect one row.
        if (linked) {
            link(ALI, "1001", employee, "0", "0");
        }
        // Employees sign in through the recovery role button.
        return signIn(R.id.btn_main_recovery, employee, "employee1", EmployeeMainActivity.class);
    }

    /**
     * Looked up again on every call, so each check sees the alarm schedule as it is at that
     * moment.
     */
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Rows load from the server asynchronously, so this waits for an adapter before counting; some
     * callers use it only for the wait and ignore the count.
     */
    private static int rows(ListView list) {
        waitFor(() -> list.getAdapter() != null);
        return list.getAdapter().getCount();
    }

    @Test
    public void dashboardLeadsToTheEmployeesJobs() throws IOException {
        EmployeeMainActivity dashboard = signedInEmployee(true);
        // The action bar shows the employee's name in upper case.
        assertEquals("BILAL", dashboard.getSupportActionBar().getTitle().toString());
        // Opening the dashboard requests fine location; the position test grants this permission
        // before it expects coordinates on the server.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(dashboard).getLastRequestedPermission().requestedPermissions);
        shadowOf(dashboard).clickMenuItem(R.id.menu_employee_pending);
        // The pending menu item starts the transaction list with transType 1.
        assertEquals(1, shadowOf(dashboard).getNextStartedActivity().getIntExtra("transType", -1));
        shadowOf(dashboard).clickMenuItem(R.id.menu_employee_rate);
        assertEquals(Intent.ACTION_VIEW, shadowOf(dashboard).getNextStartedActivity().getAction());
        shadowOf(dashboard).clickMenuItem(R.id.menu_employee_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(dashboard).getNextStartedActivity().getAction());
        // Back on the dashboard opens a confirmation AlertDialog instead of leaving at once.
        dashboard.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Logout returns to login, and a fresh sign-in gives a new dashboard for the change-role
        // check.
        shadowOf(dashboard).clickMenuItem(R.id.menu_employee_logout);
        next(dashboard, LoginActivity.class);
        EmployeeMainActivity again = signIn(R.id.btn_main_recovery, employee, "employee1", EmployeeMainActivity.class);
        shadowOf(again).clickMenuItem(R.id.menu_employee_change_role);
        next(again, RoleSelectionActivity.class);
    }

    @Test
    public void employeeRecordsAReceiptThatWaitsForTheClient() throws IOException {
        EmployeeMainActivity dashboard = signedInEmployee(true);
        click(dashboard, R.id.btn_employee_create_receipt);
        ClientListActivity clients = next(dashboard, ClientListActivity.class);
        ListView list = clients.findViewById(R.id.customerList);
        assertEquals(1, rows(list));
        tap(list, 0);
        CreateInvoiceActivity invoice = next(clients, CreateInvoiceActivity.class);
        // 750 is entered as the paid amount; the client's unauthenticated list later reports it as
        // amountIn.
        type(invoice, R.id.et_paid_amount, "750");
        click(invoice, R.id.btn_recover_submit);
        // Dismissing the confirmation dialog returns to the dashboard.
        shown(CustomDialogWithOkBtnClass.class).findViewById(R.id.btn_dialog_ok).performClick();
        EmployeeMainActivity back = next(invoice, EmployeeMainActivity.class);

        shadowOf(back).clickMenuItem(R.id.menu_employee_pending);
        TransactionListActivity pending = next(back, TransactionListActivity.class);
        ListView awaiting = pending.findViewById(R.id.client_trans_listView);
        assertEquals(1, rows(awaiting));
        // The transaction number comes from the server's list of unaccepted transactions for this
        // employee, so accept can act on that exact transaction.
        String number = api().getEmployeeUnAuthTransactionsList(employee).execute().body().getTransactionList().get(0).getTransNo();
        assertEquals(750, (int) api().getUnAuthenticatedTransactionsList(ALI).execute().body().getTransactionList().get(0).getAmountIn());

        accept(number);
        // After acceptance the pending list is empty: a toast reports it and no adapter is ever
        // set, so rows cannot be used to wait here.
        shadowOf(back).clickMenuItem(R.id.menu_employee_pending);
        TransactionListActivity after = next(back, TransactionListActivity.class);
        waitFor(() -> "No transaction found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ((ListView) after.findViewById(R.id.client_trans_listView)).getAdapter());
    }

    @Test
    public void noLinkedClientSaysSo() throws IOException {
        // Unlinked employee: the client list finds nobody and says so in a toast.
        EmployeeMainActivity dashboard = signedInEmployee(false);
        click(dashboard, R.id.btn_employee_create_receipt);
        next(dashboard, ClientListActivity.class);
        waitFor(() -> "No Client Linked".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void transactionsBetweenTwoChosenDates() throws IOException {
        EmployeeMainActivity dashboard = signedInEmployee(true);
        // Two employee transactions on consecutive days, plus the record call below; of these, the
        // dated list is expected to show only one row.
        for (String day : new String[]{"2020-01-01", "2020-01-02"}) {
            api().employeeTransaction(employee, "2", "1", ALI, "noDesc", day + " 10:00:00", "100",
                    "12345", "2017-01-01", "1", "HBL").execute();
        }
        record("1001", ALI, "2", "100");
        shadowOf(dashboard).clickMenuItem(R.id.menu_employee_transactions);
        DatesSelectionActivity dates = next(dashboard, DatesSelectionActivity.class);
        // Only the from date is typed, in unpadded form, and it is the later of the two days;
        // submitting starts the list with transType 4.
        type(dates, R.id.et_from_date, "2020-1-2");
        click(dates, R.id.btn_dates_submit);
        TransactionListActivity list = next(dates, TransactionListActivity.class);
        assertEquals(4, list.getIntent().getIntExtra("transType", -1));
        assertEquals(1, rows(list.findViewById(R.id.client_trans_listView)));
    }

    @Test
    public void positionIsSentWhileTheEmployeesScreensAreOpen() throws IOException {
        EmployeeMainActivity dashboard = signedInEmployee(true);
        click(dashboard, R.id.btn_employee_create_receipt);
        ClientListActivity clients = next(dashboard, ClientListActivity.class);
        // Opening the client list schedules an RTC_WAKEUP alarm that drives the position upload.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);

        // The first firing happens before the permission is granted and a fix exists; only the
        // second firing, after both, is expected to put coordinates on the server.
        alarms().fireAlarm(alarm);
        // Idling the main looper runs whatever the alarm posted.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.5);
        here.setLongitude(74.25);
        shadowOf((LocationManager) dashboard.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        // The upload is asynchronous, so the server is polled until the employee's latitude is no
        // longer empty.
        waitFor(() -> !api().getEmployeeList("1001").execute().body().getEmployeeList().get(0).getEmployeeLat().isEmpty());
        EmployeeList sent = api().getEmployeeList("1001").execute().body().getEmployeeList().get(0);
        assertEquals("31.5", sent.getEmployeeLat());
        assertEquals("74.25", sent.getEmployeeLong());

        tap(clients.findViewById(R.id.customerList), 0);
        CreateInvoiceActivity invoice = next(clients, CreateInvoiceActivity.class);
        // Destroying the invoice screen leaves the alarm in place because the client list beneath
        // it is still alive; destroying the client list then cancels the alarm.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(invoice);
        assertFalse(alarms().getScheduledAlarms().isEmpty()); // back on the client list
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(clients);
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        // Reopening the client list schedules the alarm again.
        click(dashboard, R.id.btn_employee_create_receipt);
        ClientListActivity again = next(dashboard, ClientListActivity.class);
        assertFalse(alarms().getScheduledAlarms().isEmpty());
        // Waits for the row to load before tapping it.
        rows(again.findViewById(R.id.customerList));
        tap(again.findViewById(R.id.customerList), 0);
        CreateInvoiceActivity receipt = next(again, CreateInvoiceActivity.class);
        type(receipt, R.id.et_paid_amount, "900");
        click(receipt, R.id.btn_recover_submit);
        shown(CustomDialogWithOkBtnClass.class).findViewById(R.id.btn_dialog_ok).performClick();
        next(receipt, EmployeeMainActivity.class);
        assertTrue(alarms().getScheduledAlarms().isEmpty()); // the client list stays below, its alarm does not

        // A company opening its ledger client list must not schedule the alarm, so the upload
        // stays tied to the employee's screens.
        CompanyMainActivity company = signIn(R.id.btn_main_owner, "1001", "company123", CompanyMainActivity.class);
        shadowOf(company).clickMenuItem(R.id.menu_ledger);
        rows(next(company, ClientListActivity.class).findViewById(R.id.customerList));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }
}
