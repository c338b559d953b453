/*
 * Robolectric tests, run as a signed-in company, of screens whose server request cannot complete
 * normally. One test starts requests on the password, company list and invoice screens, destroys
 * each screen before its reply arrives, then checks that no reply reaches the user. The other
 * removes the network and checks that each screen closes its loading dialog with a notice.
 */
package com.teltevia.zasarms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.teltevia.zasarms.Singleton.UserSingleton;
import com.teltevia.zasarms.activity.ChangePasswordActivity;
import com.teltevia.zasarms.activity.ClientListActivity;
import com.teltevia.zasarms.activity.CompanyListActivity;
import com.teltevia.zasarms.activity.CreateInvoiceActivity;
import com.teltevia.zasarms.utils.CustomDialogWithOkBtnClass;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens left while their request is pending, and screens used offline, for a signed-in company. */
public class PendingAndOfflineTest extends AppTest {

    @Before
    public void signedInCompany() {
        // Runs before each test and before any screen is built, so every screen reads this role
        // when it starts.
        UserSingleton.getInstance(RuntimeEnvironment.getApplication()).setRoleOfUser(2);
    }

    private static Intent invoice() {
        // Both tests open the invoice screen with this same extra, so each test builds the same
        // form and uses the same field and button.
        return new Intent(RuntimeEnvironment.getApplication(), CreateInvoiceActivity.class).putExtra("invoiceType", 2);
    }

    @Test
    public void aScreenLeftWhileItsRequestIsPendingShowsNothingOfTheReply() throws IOException {
        // One body answers every request the three screens make: it carries Status 1, a bank list
        // and a company list, so each screen's reply would have something to show if it were still
        // handled.
        answerEveryCall("{\"Status\": 1, \"Message\": \"Done\", \"BanksList\": [], \"CompanyClientList\": [{\"company_id\": \"1001\", \"company_title\": \"Ahmed Traders\"}]}", 300);

        ActivityController<ChangePasswordActivity> change = Robolectric.buildActivity(ChangePasswordActivity.class).setup();
        type(change.get(), R.id.et_change_old_password, "company123");
        type(change.get(), R.id.et_change_new_password, "newsecret1");
        type(change.get(), R.id.et_change_confirm_password, "newsecret1");
        change.get().findViewById(R.id.btn_change_password).performClick();
        change.pause().stop().destroy();

        ActivityController<CompanyListActivity> companies = Robolectric.buildActivity(CompanyListActivity.class).setup();
        companies.pause().stop().destroy();

        ActivityController<CreateInvoiceActivity> receipt = Robolectric.buildActivity(CreateInvoiceActivity.class, invoice()).setup();
        type(receipt.get(), R.id.et_paid_amount, "100");
        receipt.get().findViewById(R.id.btn_recover_submit).performClick();
        receipt.pause().stop().destroy();

        // Only now is the pending work run, after all three screens are gone; any reply handler
        // that still acted would leave one of the traces checked below.
        idleFor(1000);
        assertNull(shadowOf(change.get()).getNextStartedActivity());
        assertNull(((ListView) companies.get().findViewById(R.id.company_list_view)).getAdapter());
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialogWithOkBtnClass);
        assertNull(ShadowToast.getLatestToast());
    }

    private static void closedItsDialog(Activity screen) {
        // Reads the dialog most recently shown by any screen, so it must run right after the
        // screen being checked; the class name labels a failure.
        assertFalse(screen.getClass().getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.showedToast("Network Not Available"));
    }

    @Test
    public void offlineTheLoadingDialogClosesWithANotice() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectivityManager report no connection before any screen
        // is built.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        closedItsDialog(Robolectric.buildActivity(ClientListActivity.class).setup().get());
        closedItsDialog(Robolectric.buildActivity(CompanyListActivity.class).setup().get());
        CreateInvoiceActivity receipt = Robolectric.buildActivity(CreateInvoiceActivity.class, invoice()).setup().get();
        type(receipt, R.id.et_paid_amount, "100");
        click(receipt, R.id.btn_recover_submit);
        closedItsDialog(receipt);
    }
}
