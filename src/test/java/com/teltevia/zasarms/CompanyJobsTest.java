/*
 * Robolectric tests for the company owner's screens, signed in as company 1001 and driven by
 * clicks through each screen that opens. companyWithClients registers an employee and two clients
 * and links both, so client lists start with two rows; other tests start an empty server, or
 * answer every call with one fixed JSON body through answerEveryCall and build an activity
 * directly after storing role 2. Effects are checked on screen, through toasts and dialogs, and by
 * querying the API afterwards, with waitFor used wherever a screen fills itself asynchronously.
 */
package com.teltevia.zasarms;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.teltevia.zasarms.Singleton.UserSingleton;
import com.teltevia.zasarms.activity.ClientListActivity;
import com.teltevia.zasarms.activity.CompanyMainActivity;
import com.teltevia.zasarms.activity.CreateInvoiceActivity;
import com.teltevia.zasarms.activity.DatesSelectionActivity;
import com.teltevia.zasarms.activity.FindEmployeeActivity;
import com.teltevia.zasarms.activity.LedgerActivity;
import com.teltevia.zasarms.activity.LinkClientActivity;
import com.teltevia.zasarms.activity.LoginActivity;
import com.teltevia.zasarms.activity.RegisterActivity;
import com.teltevia.zasarms.activity.RoleSelectionActivity;
import com.teltevia.zasarms.activity.TransactionListActivity;
import com.teltevia.zasarms.models.ClientAuthModel.ClientAuthList;
import com.teltevia.zasarms.models.LedgerModel.Ledger;
import com.teltevia.zasarms.models.TransactionModel.TransactionList;
import com.teltevia.zasarms.utils.CustomDialogWithOkBtnClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The company's dashboard, receipts and payments, ledger, employees and clients. */
public class CompanyJobsTest extends AppTest {
    /**
     * Mobile numbers of the two clients; they are also their IDs in API calls.
     */
    static final String ALI = "03001234567";
    static final String SARA = "03007654321";

    private CompanyMainActivity signedInCompany() {
        // The owner signs in with the business ID 1001 rather than a mobile number.
        return signIn(R.id.btn_main_owner, "1001", "company123", CompanyMainActivity.class);
    }

    /** Company 1001 with an employee and the clients Ali (opening debit 500) and Sara linked. */
    private CompanyMainActivity companyWithClients() throws IOException {
        startServer();
        String employee = registerEmployee("1001", "Bilal", "03111111111", "employee1");
        registerClient(ALI, "Ali", "secret123");
        registerClient(SARA, "Sara", "secret123");
        link(ALI, "1001", employee, "500", "0");
        link(SARA, "1001", employee, "0", "0");
        return signedInCompany();
    }

    @Test
    public void dashboardShowsSliderTodaysTotalsAndItsMenu() throws IOException {
        // Seen from the company, the accepted 1000 of type 2 from Ali counts as received and the
        // accepted 300 of type 3 to Sara as paid, while the pending 200 gives a count of 1.
        CompanyMainActivity dashboard = companyWithClients();
        accept(record("1001", ALI, "2", "1000"));
        accept(record("1001", SARA, "3", "300"));
        record("1001", ALI, "2", "200");
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(dashboard);
        waitFor(() -> text(dashboard, R.id.tv_company_amount_pending_count).equals("1"));
        assertEquals("1000", text(dashboard, R.id.tv_company_amount_received));
        assertEquals("300", text(dashboard, R.id.tv_company_amount_paid));
        assertEquals("2", text(dashboard, R.id.tv_company_amount_approved_count));
        assertEquals("200", text(dashboard, R.id.tv_company_amount_waiting));
        // The title is the company's business name in capitals.
        assertEquals("AHMED TRADERS", dashboard.getSupportActionBar().getTitle().toString());
        assertEquals(2, ((ViewPager) dashboard.findViewById(R.id.activity_company_main_slider)).getAdapter().getCount());

        dashboard.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        shadowOf(dashboard).clickMenuItem(R.id.menu_company_rate);
        assertEquals(Intent.ACTION_VIEW, shadowOf(dashboard).getNextStartedActivity().getAction());
        shadowOf(dashboard).clickMenuItem(R.id.menu_company_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(dashboard).getNextStartedActivity().getAction());
        // Logout goes back to the login screen; signing in again and changing role leaves role 3
        // stored.
        shadowOf(dashboard).clickMenuItem(R.id.menu_logout);
        next(dashboard, LoginActivity.class);
        assertFalse(UserSingleton.getInstance(dashboard).isUserLoggedIn());
        CompanyMainActivity again = signedInCompany();
        shadowOf(again).clickMenuItem(R.id.menu_change_role);
        next(again, RoleSelectionActivity.class);
        assertEquals(3, UserSingleton.getInstance(dashboard).getRoleOfUser());
    }

    @Test
    public void companyAddsAnEmployeeWhoCanSignIn() throws IOException {
        startServer();
        CompanyMainActivity dashboard = signedInCompany();
        shadowOf(dashboard).clickMenuItem(R.id.menu_add_employee);
        RegisterActivity register = next(dashboard, RegisterActivity.class);
        // When the owner adds an employee, the business-name field is hidden.
        assertEquals(View.GONE, register.findViewById(R.id.et_register_business_name).getVisibility());
        type(register, R.id.et_register_name, "Bilal");
        type(register, R.id.et_register_mobile, "03111111111");
        type(register, R.id.et_register_password, "employee1");
        type(register, R.id.et_register_confirm_password, "employee1");
        click(register, R.id.btn_register);
        AlertDialog dialog = shown(AlertDialog.class);
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.startsWith("Employee added with ID: "));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(register, CompanyMainActivity.class);
        // The new employee's ID is read by stripping the fixed prefix from the dialog message,
        // then used to sign in through the API, which must answer status 1.
        String id = message.substring("Employee added with ID: ".length());
        assertEquals(1, (int) api().employeeLogin(id, "employee1").execute().body().getStatus());
    }

    @Test
    public void addEmployeeAndInvoiceScreensReopenInANewProcess() throws Exception {
        CompanyMainActivity dashboard = companyWithClients();
        shadowOf(dashboard).clickMenuItem(R.id.menu_add_employee);
        // Both intents are captured first so each screen can be rebuilt later from the intent it
        // was started with.
        Intent addEmployee = shadowOf(dashboard).getNextStartedActivity();
        Intent invoice = invoiceFor(dashboard, "ali").getIntent();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(dashboard);
        resetApp(); // the new process has no user singleton yet; the saved user stays
        // Passing a Bundle to setup makes Robolectric create the activity as if it were restored
        // from saved state.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, addEmployee).setup(new Bundle()).get();
        assertEquals("Register Employee", text(register, R.id.tv_register_state));
        resetApp();
        CreateInvoiceActivity again = Robolectric.buildActivity(CreateInvoiceActivity.class, invoice).setup(new Bundle()).get();
        // The rebuilt invoice still shows the client chosen before the reset.
        assertTrue(text(again, R.id.tv_recover_customer_name).startsWith("Ali"));
    }

    /**
     * Types a mobile number and submits it. Because field errors and toasts are checked right
     * after, each call needs a fresh outcome.
     */
    private static void submitLink(LinkClientActivity link, String mobile) {
        type(link, R.id.et_add_client_id, mobile);
        click(link, R.id.btn_add_client_submit);
    }

    @Test
    public void companyLinksAClientAfterItsChecks() throws IOException {
        startServer();
        registerClient(ALI, "Ali", "secret123");
        CompanyMainActivity dashboard = signedInCompany();
        shadowOf(dashboard).clickMenuItem(R.id.menu_add_client);
        submitLink(next(dashboard, LinkClientActivity.class), ALI);
        // With no employee registered, submitting is refused by a toast.
        assertEquals("No employee selected", ShadowToast.getTextOfLatestToast());

        registerEmployee("1001", "Bilal", "03111111111", "employee1");
        String nadia = registerEmployee("1001", "Nadia", "03122222222", "employee2");
        shadowOf(dashboard).clickMenuItem(R.id.menu_add_client);
        LinkClientActivity link = next(dashboard, LinkClientActivity.class);
        Spinner employees = link.findViewById(R.id.spinner_add_client_employees);
        // The spinner is filled asynchronously, one entry for each of the two employees.
        waitFor(() -> employees.getCount() == 2);

        // Validation is checked in order: an empty field, a seven-digit number under the minimum
        // of 11, a number with a bad prefix, and a well-formed number that no client has.
        submitLink(link, "");
        assertEquals("This field is required", ((TextView) link.findViewById(R.id.et_add_client_id)).getError().toString());
        submitLink(link, "0300123");
        assertEquals("Mobile number can have minimum length of 11", ((TextView) link.findViewById(R.id.et_add_client_id)).getError().toString());
        submitLink(link, "04001234567");
        assertEquals("This mobile number is invalid", ((TextView) link.findViewById(R.id.et_add_client_id)).getError().toString());
        submitLink(link, "03009999999");
        waitFor(() -> "Client Does not Exist".equals(ShadowToast.getTextOfLatestToast()));

        employees.setSelection(1);
        type(link, R.id.et_add_client_opening_amount_credit, "900");
        type(link, R.id.et_add_client_opening_amount_debit, "400");
        // Typing a debit opening amount clears the credit one, so only one side is sent.
        assertEquals("", text(link, R.id.et_add_client_opening_amount_credit));
        submitLink(link, ALI);
        Dialog sent = shown(CustomDialogWithOkBtnClass.class);
        assertEquals("Client addition request sent ask client to authenticate request",
                ((TextView) sent.findViewById(R.id.tv_dialog_message)).getText().toString());
        // The request stored by the server carries debit 400, credit 0 and Nadia, the employee at
        // spinner position 1.
        ClientAuthList request = api().getPendingAuthentication(ALI).execute().body().getClientAuthList().get(0);
        assertEquals(400.0, request.getOpenBalanceDebit(), 0);
        assertEquals(0.0, request.getOpenBalanceCredit(), 0);
        assertEquals(nadia, request.getEmployeeId());
        sent.findViewById(R.id.btn_dialog_ok).performClick();
        next(link, CompanyMainActivity.class);

        // The link screen is still usable after it has returned to the dashboard; a second request
        // for Ali is refused as already linked.
        submitLink(link, ALI);
        waitFor(() -> "Client Already Linked".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void companyWithNoClientSaysSo() throws IOException {
        // The body has status 1 but no client list at all, which the list screen must treat as
        // having no clients.
        answerEveryCall("{\"Status\": 1, \"Message\": \"ok\"}", 0); // no list at all
        // Role 2 is stored by hand, since no sign-in happens in this test.
        UserSingleton.getInstance(RuntimeEnvironment.getApplication()).setRoleOfUser(2);
        Robolectric.buildActivity(ClientListActivity.class).setup();
        waitFor(() -> "No Client Linked".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Opens the invoice screen for the one client that matches the search text; the filter matches
     * "ali" to "Ali", ignoring case.
     */
    private CreateInvoiceActivity invoiceFor(CompanyMainActivity dashboard, String search) {
        click(dashboard, R.id.btn_company_create_invoice);
        ClientListActivity clients = next(dashboard, ClientListActivity.class);
        ListView list = clients.findViewById(R.id.customerList);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        type(clients, R.id.et_input_search, search);
        assertEquals(1, list.getAdapter().getCount());
        tap(list, 0);
        CreateInvoiceActivity invoice = next(clients, CreateInvoiceActivity.class);
        // The invoice is ready only once its bank spinner holds all three entries.
        waitFor(() -> ((Spinner) invoice.findViewById(R.id.spinner_bank_name)).getCount() == 3);
        return invoice;
    }

    @Test
    public void companyRecordsReceiptsOfEachPaymentTypeAndAPayment() throws IOException {
        CompanyMainActivity dashboard = companyWithClients();
        // Radio buttons are given in the order of their stored transaction types, 1 to 4.
        int[] types = {R.id.rb_first, R.id.rb_cheque, R.id.rb_bank_deposit, R.id.rb_online};
        for (int i = 0; i < types.length; i++) {
            CreateInvoiceActivity invoice = invoiceFor(dashboard, "ali");
            assertEquals("Ali", text(invoice, R.id.tv_recover_customer_name).substring(0, 3));
            RadioGroup paymentType = invoice.findViewById(R.id.rg_payment_type);
            // Switching to cheque and back before the final choice exercises each change of
            // payment type.
            paymentType.check(R.id.rb_cheque);
            paymentType.check(R.id.rb_first);
            paymentType.check(types[i]);
            ((Spinner) invoice.findViewById(R.id.spinner_bank_name)).setSelection(2);
            shadowOf(Looper.getMainLooper()).idle();
            // Amounts are 100, 200, 300 and 400, so each ledger row can be matched to its pass.
            type(invoice, R.id.et_paid_amount, String.valueOf(100 * (i + 1)));
            // Every type but the first shows a transaction ID field, which must then be filled.
            if (i > 0) {
                assertTrue(invoice.findViewById(R.id.et_transaction_id).isShown());
                type(invoice, R.id.et_transaction_id, "SLIP" + i);
            }
            click(invoice, R.id.btn_recover_submit);
            shown(CustomDialogWithOkBtnClass.class).findViewById(R.id.btn_dialog_ok).performClick();
            dashboard = next(invoice, CompanyMainActivity.class);
            // Recorded dialogs are cleared so that the next pass finds only its own confirmation.
            ShadowDialog.reset();
        }
        shadowOf(dashboard).clickMenuItem(R.id.menu_company_payment);
        ClientListActivity clients = next(dashboard, ClientListActivity.class);
        ListView list = clients.findViewById(R.id.customerList);
        waitFor(() -> list.getAdapter() != null);
        tap(list, 0);
        CreateInvoiceActivity payment = next(clients, CreateInvoiceActivity.class);
        // The same screen opened from the payment menu is titled as a payment.
        assertEquals("Create Payment", payment.getSupportActionBar().getTitle().toString());
        type(payment, R.id.et_paid_amount, "50");
        click(payment, R.id.btn_recover_submit);
        shown(CustomDialogWithOkBtnClass.class);

        // Every pending transaction for Ali is accepted so that all of them reach the ledger.
        for (TransactionList t : api().getUnAuthenticatedTransactionsList(ALI).execute().body().getTransactionList()) {
            accept(t.getTransNo());
        }
        List<Ledger> rows = api().getCompanyLedger("1001", ALI, "2100-1-1", "2000-1-1").execute().body().getLedger();
        // Six rows: row 0 comes before the four receipts, and row 5 holds the payment.
        assertEquals(6, rows.size());
        for (int i = 1; i <= 4; i++) {
            Ledger row = rows.get(i);
            assertEquals(2, (int) row.getInvType());
            assertEquals(i, (int) row.getTransactionType());
            assertEquals(100 * i, (int) row.getAmountCredit());
            assertEquals("MCB", row.getBankCode());
            // Worked example: at i = 3 the bank-deposit pass ran with loop index 2, so it stored
            // 300 as credit with slip SLIP2; the first type, which has no ID field, stores 12345.
            assertEquals(i == 1 ? "12345" : "SLIP" + (i - 1), row.getSlipChequeNo());
        }
        assertEquals(3, (int) rows.get(5).getInvType());
        // The payment is stored as type 3 with its 50 on the debit side.
        assertEquals(50, (int) rows.get(5).getAmountDebit());
    }

    @Test
    public void invoiceRefusesAnEmptyAmountAndAnEmptyChequeNumber() throws IOException {
        CreateInvoiceActivity invoice = invoiceFor(companyWithClients(), "sara");
        click(invoice, R.id.btn_recover_submit);
        // Submitting with no amount marks the amount field as required.
        assertEquals("This field is required", ((TextView) invoice.findViewById(R.id.et_paid_amount)).getError().toString());
        ((RadioGroup) invoice.findViewById(R.id.rg_payment_type)).check(R.id.rb_cheque);
        type(invoice, R.id.et_paid_amount, "100");
        click(invoice, R.id.btn_recover_submit);
        // A cheque also needs its number, and since both submits were refused, no transaction
        // reaches the server for Sara.
        assertEquals("This field is required", ((TextView) invoice.findViewById(R.id.et_transaction_id)).getError().toString());
        assertTrue(api().getUnAuthenticatedTransactionsList(SARA).execute().body().getTransactionList().isEmpty());
    }

    @Test
    public void transactionsBetweenTwoChosenDates() throws IOException {
        CompanyMainActivity dashboard = companyWithClients();
        // Three days are recorded and the chosen range covers the last two, which checks that both
        // ends are included.
        for (String day : new String[]{"2020-01-01", "2020-01-02", "2020-01-03"}) {
            api().companyTransaction("1001", "3", "1", SARA, "noDesc", day + " 10:00:00", "100",
                    "12345", "2017-01-01", "1", "HBL").execute();
        }
        shadowOf(dashboard).clickMenuItem(R.id.menu_company_transaction);
        DatesSelectionActivity dates = next(dashboard, DatesSelectionActivity.class);
        type(dates, R.id.et_from_date, "2020-1-2");
        type(dates, R.id.et_to_date, "2020-1-3");
        click(dates, R.id.btn_dates_submit);
        TransactionListActivity list = next(dates, TransactionListActivity.class);
        ListView rows = list.findViewById(R.id.client_trans_listView);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        // The company's list shows the client's business name in capitals and hides the
        // company-name field.
        assertEquals("SARA TRADERS", ((TextView) row.findViewById(R.id.tv_client_trans_row_client_business_name)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_client_trans_row_company_name).getVisibility());
    }

    @Test
    public void aRecycledTransactionRowKeepsNoEarlierBusinessName() throws IOException {
        // Builds two rows from one template, with the business name present in the first row and
        // left out of the second.
        String row = "{\"trans_no\": \"%s\", \"company_title\": \"Ahmed Traders\", %s\"inv_datetime\": \"2020-01-02T10:00:00\"}";
        answerEveryCall("{\"Status\": 1, \"Message\": \"ok\", \"TransactionList\": [" + String.format(row, "2001",
                "\"business_name\": \"Sara Traders\", ") + ", " + String.format(row, "2002", "") + "]}", 0);
        UserSingleton.getInstance(RuntimeEnvironment.getApplication()).setRoleOfUser(2);
        Intent dated = new Intent(RuntimeEnvironment.getApplication(), TransactionListActivity.class).putExtra("transType", 2);
        ListView rows = Robolectric.buildActivity(TransactionListActivity.class, dated).setup().get().findViewById(R.id.client_trans_listView);
        waitFor(() -> rows.getAdapter() != null);
        View view = rows.getAdapter().getView(0, null, rows);
        assertEquals("SARA TRADERS", ((TextView) view.findViewById(R.id.tv_client_trans_row_client_business_name)).getText().toString());
        // Reusing the first row's view for the second row must leave its business name empty
        // rather than SARA TRADERS.
        view = rows.getAdapter().getView(1, view, rows);
        assertEquals("", ((TextView) view.findViewById(R.id.tv_client_trans_row_client_business_name)).getText().toString());
    }

    /** Opens the ledger with Ali from the given day to today; answers its balance. */
    private static String ledgerWithAli(CompanyMainActivity dashboard, String from, int rows) {
        shadowOf(dashboard).clickMenuItem(R.id.menu_ledger);
        ClientListActivity clients = next(dashboard, ClientListActivity.class);
        ListView list = clients.findViewById(R.id.customerList);
        waitFor(() -> list.getAdapter() != null);
        // The list's current balance is checked here, so the helper is valid only after the two
        // accepted transactions in the test that calls it.
        assertEquals("Rs. -200", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_adapter_current_blnc)).getText().toString());
        tap(list, 0);
        DatesSelectionActivity dates = next(clients, DatesSelectionActivity.class);
        type(dates, R.id.et_from_date, from);
        click(dates, R.id.btn_dates_submit);
        LedgerActivity ledger = next(dates, LedgerActivity.class);
        waitFor(() -> !text(ledger, R.id.tv_ledger_balance).isEmpty());
        // The rows argument is the expected number of ledger rows for the chosen range.
        assertEquals(rows, ((ListView) ledger.findViewById(R.id.ledger_list_view)).getAdapter().getCount());
        return text(ledger, R.id.tv_ledger_balance);
    }

    /**
     * Worked balance: opening 500 debit, then 1000 received as credit, then 300 paid as debit,
     * gives 200 CR. The client list shows this as Rs. -200.
     */
    @Test
    public void ledgerWithOneClientKeepsItsOpeningRowAndBringsEarlierEntriesForward() throws IOException {
        CompanyMainActivity dashboard = companyWithClients();
        accept(record("1001", ALI, "2", "1000", 20));
        accept(record("1001", ALI, "3", "300"));
        // Today's range folds the 20-day-old receipt into a carried-forward row, giving 2 rows;
        // the 30-day range lists it, giving 3, with the same balance.
        assertEquals("200 CR", ledgerWithAli(dashboard, daysAgo(0), 2));
        assertEquals("200 CR", ledgerWithAli(dashboard, daysAgo(30), 3));
    }

    @Test
    public void companyLocatesItsEmployees() throws IOException {
        startServer();
        CompanyMainActivity dashboard = signedInCompany();
        shadowOf(dashboard).clickMenuItem(R.id.menu_locate_officer);
        FindEmployeeActivity none = next(dashboard, FindEmployeeActivity.class);
        waitFor(() -> "No employee registered".equals(ShadowToast.getTextOfLatestToast()));
        // With no employees, a toast explains this and the map view stays empty.
        assertEquals("", ((TextView) none.findViewById(R.id.map)).getText().toString());

        String bilal = registerEmployee("1001", "Bilal", "03111111111", "employee1");
        registerEmployee("1001", "Nadia", "03122222222", "employee2");
        String omar = registerEmployee("1001", "Omar", "03133333333", "employee3");
        api().updateLatLon(bilal, "31.5", "74.3").execute();
        // Nadia gets no position, so only two markers are placed.
        api().updateLatLon(omar, "24.8", "67.0").execute();
        shadowOf(dashboard).clickMenuItem(R.id.menu_locate_officer);
        FindEmployeeActivity map = next(dashboard, FindEmployeeActivity.class);
        TextView view = (TextView) map.findViewById(R.id.map);
        waitFor(() -> view.getText().toString().contains("Camera"));
        // Markers follow registration order, and the camera rests on the last one, Omar's, at zoom
        // 10.
        assertEquals("Marker Bilal at (31.5, 74.3)\nMarker Omar at (24.8, 67.0)\nCamera at (24.8, 67.0) zoom 10.0",
                view.getText().toString());
    }
}
