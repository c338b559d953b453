/*
 * Exercises the entry screens in Robolectric: the splash screen's version check and promotion,
 * role selection, per-role sign-in and its refusals, client registration, forgotten and changed
 * passwords, and about us. Most tests start the stub server from its seed file. startServerWith
 * starts it from an edited copy so that one field differs, answerEveryCall replaces it with a
 * single canned reply, and tests that start nothing check how the screens behave when calls fail.
 * Helpers reach LoginActivity through role selection and fill and submit the forms. The validation
 * tests feed table rows through these helpers, clearing each field's error before the next row.
 */
package com.teltevia.zasarms;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.teltevia.zasarms.Singleton.UserSingleton;
import com.teltevia.zasarms.activity.AboutUsActivity;
import com.teltevia.zasarms.activity.ChangePasswordActivity;
import com.teltevia.zasarms.activity.ClientMainActivity;
import com.teltevia.zasarms.activity.CompanyMainActivity;
import com.teltevia.zasarms.activity.EmployeeMainActivity;
import com.teltevia.zasarms.activity.ForgotPasswordActivity;
import com.teltevia.zasarms.activity.LoginActivity;
import com.teltevia.zasarms.activity.PromotionActivity;
import com.teltevia.zasarms.activity.RegisterActivity;
import com.teltevia.zasarms.activity.RoleSelectionActivity;
import com.teltevia.zasarms.activity.SplashActivity;
import com.teltevia.zasarms.utils.CustomDialogWithOkBtnClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, version check, promotion, role, sign-in, registration, passwords, about us. */
public class EntryJobsTest extends AppTest {

    /**
     * Reads the seed as UTF-8, replaces every occurrence of from with to, writes the result to a
     * temp file deleted at JVM exit and starts the server on it. The from text must match the
     * seed's spacing exactly; if it is absent, the server starts with the unchanged seed.
     */
    private void startServerWith(String from, String to) throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.replace(from, to).getBytes(StandardCharsets.UTF_8));
        startServer(file.getPath());
    }

    private static SplashActivity launch() {
        // setup takes the splash screen through create, start and resume, which sets off its
        // version check.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static String title(AppCompatActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    private static String error(AppCompatActivity activity, int id) {
        // Returns the field's inline error as plain text, or null when none is set, so assertions
        // can compare strings directly.
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void promotionShowsTheAppDetailWhenTheFlagIsY() throws IOException {
        // Flipping msg_flag from N to Y in the seed makes the splash screen open the promotion.
        startServerWith("\"msg_flag\": \"N\"", "\"msg_flag\": \"Y\"");
        PromotionActivity promotion = next(launch(), PromotionActivity.class);
        assertEquals("ZASA RMS", title(promotion));
        assertEquals("Record receipts and payments with your clients.",
                ((TextView) promotion.findViewById(R.id.activity_promote_description)).getText().toString());
        assertNotNull(((ImageView) promotion.findViewById(R.id.activity_promote_image)).getDrawable());

        // Read more opens the detail link as a browser view intent; exit continues to role
        // selection.
        click(promotion, R.id.btn_promo_read_more);
        Intent browser = shadowOf(promotion).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/", browser.getDataString());

        click(promotion, R.id.btn_promo_exit);
        next(promotion, RoleSelectionActivity.class);
    }

    @Test
    public void anotherServerVersionAsksForAnUpdate() throws IOException {
        // A server app_ver that differs from the app's makes the splash screen show an update
        // AlertDialog.
        startServerWith("\"app_ver\": 1.0", "\"app_ver\": 1.1");
        SplashActivity splash = launch();
        AlertDialog dialog = shown(AlertDialog.class);
        // The positive button opens the store page for the app's package and finishes the splash
        // screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals("market://details?id=com.teltevia.zasarms", store.getDataString());
        assertTrue(splash.isFinishing());

        // Clears the first launch's dialog so the lookup finds the new one; the negative button
        // only finishes the screen and starts nothing.
        ShadowDialog.reset();
        SplashActivity again = launch();
        shown(AlertDialog.class).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(again::isFinishing);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void anyOtherStatusOfTheVersionCheckRoutesOn() throws IOException {
        // With every call answered with Status 0, the splash screen still continues to role
        // selection.
        answerEveryCall("{\"Status\": 0, \"Message\": \"Error\"}", 0);
        next(launch(), RoleSelectionActivity.class);
    }

    @Test
    public void returningUserGoesToLoginWithTheIdLocked() throws Exception {
        startServer();
        registerClient("03001234567", "Ali", "secret123");
        signIn(R.id.btn_main_client, "03001234567", "secret123", ClientMainActivity.class);
        resetApp(); // the process dies before any screen pauses

        // With stored credentials the splash screen goes to login, showing the saved id pre-filled
        // and disabled.
        LoginActivity login = next(launch(), LoginActivity.class);
        EditText id = login.findViewById(R.id.et_login_phone);
        assertEquals("03001234567", id.getText().toString());
        assertFalse(id.isEnabled());
    }

    @Test
    public void eachRoleIsStoredAndSurvivesARestart() throws Exception {
        // Buttons and expected login titles are paired by index, and that index is also the role
        // number the singleton must report after restart.
        int[] buttons = {R.id.btn_main_client, R.id.btn_main_recovery, R.id.btn_main_owner};
        String[] titles = {"Client Login", "Employee Login", "Company Login"};
        for (int role = 0; role < 3; role++) {
            ActivityController<RoleSelectionActivity> controller = Robolectric.buildActivity(RoleSelectionActivity.class).setup();
            click(controller.get(), buttons[role]);
            assertEquals(titles[role], title(next(controller.get(), LoginActivity.class)));
            // Pausing before resetApp gives the screen its chance to persist the chosen role; the
            // assertion then proves the role survived the restart.
            controller.pause();
            resetApp();
            assertEquals(role, UserSingleton.getInstance(RuntimeEnvironment.getApplication()).getRoleOfUser());
        }
    }

    @Test
    public void eachRoleSignsInToItsDashboard() throws Exception {
        startServer();
        registerClient("03001234567", "Ali", "secret123");
        String employeeId = registerEmployee("1001", "Bilal", "03111111111", "employee1");

        assertEquals("ALI", title(signIn(R.id.btn_main_client, "03001234567", "secret123", ClientMainActivity.class)));
        assertEquals("BILAL", title(signIn(R.id.btn_main_recovery, employeeId, "employee1", EmployeeMainActivity.class)));
        assertEquals("AHMED TRADERS", title(signIn(R.id.btn_main_owner, "1001", "company123", CompanyMainActivity.class)));
        // After three sign-ins the singleton holds the company's id, so the stored user id follows
        // the latest login.
        assertEquals("1001", UserSingleton.getInstance(RuntimeEnvironment.getApplication()).getUserID());
    }

    /**
     * Builds role selection, taps the role's button and returns the login screen it starts, titled
     * for that role.
     */
    private LoginActivity loginAs(int roleButton) {
        RoleSelectionActivity roles = Robolectric.buildActivity(RoleSelectionActivity.class).setup().get();
        click(roles, roleButton);
        return next(roles, LoginActivity.class);
    }

    private static void attempt(LoginActivity login, String id, String password) {
        type(login, R.id.et_login_phone, id);
        type(login, R.id.password, password);
        click(login, R.id.btn_login_sigin);
    }

    /**
     * Refusals arrive from the server asynchronously, so this waits until the expected toast is
     * the latest one.
     */
    private static void attemptAndSee(LoginActivity login, String id, String password, String toast) {
        attempt(login, id, password);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginChecksAndEachRolesRefusals() throws IOException {
        startServer();
        registerClient("03001234567", "Ali", "secret123");
        String employeeId = registerEmployee("1001", "Bilal", "03111111111", "employee1");

        LoginActivity client = loginAs(R.id.btn_main_client);
        // An empty id and a too-short password are caught locally as field errors, before any
        // request is sent.
        attempt(client, "", "secret123");
        assertEquals("This field is required", error(client, R.id.et_login_phone));
        attempt(client, "03001234567", "short");
        assertEquals("This password is too short", error(client, R.id.password));
        attemptAndSee(client, "03009999999", "secret123", "Client ID not Correct");
        attemptAndSee(client, "03001234567", "secret999", "Password not Correct");

        LoginActivity employee = loginAs(R.id.btn_main_recovery);
        attemptAndSee(employee, "9999", "employee1", "Employee ID not Correct");
        attemptAndSee(employee, employeeId, "employee9", "Password not Correct");

        LoginActivity company = loginAs(R.id.btn_main_owner);
        attemptAndSee(company, "9999", "company123", "Company ID not Correct");
        ShadowToast.reset();
        attemptAndSee(company, "1001", "company999", "Password not Correct");
        // A refused company sign-in starts no activity.
        assertNull(shadowOf(company).getNextStartedActivity());
    }

    @Test
    public void contactLinkOpensRegisterForClientsAndTheDialerForCompanies() {
        // For clients the contact link opens registration; for companies it opens the dialer
        // instead.
        LoginActivity client = loginAs(R.id.btn_main_client);
        click(client, R.id.tv_login_contact_company);
        next(client, RegisterActivity.class);

        LoginActivity company = loginAs(R.id.btn_main_owner);
        click(company, R.id.tv_login_contact_company);
        assertEquals(Intent.ACTION_DIAL, shadowOf(company).getNextStartedActivity().getAction());
    }

    private RegisterActivity registerScreen() {
        LoginActivity login = loginAs(R.id.btn_main_client);
        click(login, R.id.tv_login_contact_company);
        RegisterActivity register = next(login, RegisterActivity.class);
        // The city spinner is filled from the server; three entries mean the list has finished
        // loading.
        waitFor(() -> ((Spinner) register.findViewById(R.id.spinner_city_name)).getCount() == 3);
        return register;
    }

    private static void fillRegistration(RegisterActivity register, String name, String business, String mobile,
                                         String password, String confirm) {
        type(register, R.id.et_register_name, name);
        type(register, R.id.et_register_business_name, business);
        type(register, R.id.et_register_mobile, mobile);
        type(register, R.id.et_register_password, password);
        type(register, R.id.et_register_confirm_password, confirm);
    }

    @Test
    public void clientRegistersAndSignsIn() throws IOException {
        startServer();
        RegisterActivity register = registerScreen();
        ((Spinner) register.findViewById(R.id.spinner_city_name)).setSelection(1);
        fillRegistration(register, "Sara", "Sara Stores", "03007654321", "password1", "password1");
        click(register, R.id.btn_register);
        // Success shows an AlertDialog whose positive button returns to login, where the new
        // account can sign in.
        AlertDialog dialog = shown(AlertDialog.class);
        assertEquals("Account created successfully", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = next(register, LoginActivity.class);
        attempt(login, "03007654321", "password1");
        next(login, ClientMainActivity.class);

        // A second registration with the same mobile is refused by the server with a toast.
        RegisterActivity again = registerScreen();
        fillRegistration(again, "Sara", "Sara Stores", "03007654321", "password1", "password1");
        click(again, R.id.btn_register);
        waitFor(() -> "Client already exist with given mobile number".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registrationWithoutTheCityListSaysSo() {
        LoginActivity login = loginAs(R.id.btn_main_client);
        click(login, R.id.tv_login_contact_company);
        RegisterActivity register = next(login, RegisterActivity.class); // no server: no cities
        waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        fillRegistration(register, "Sara", "Sara Stores", "03007654321", "password1", "password1");
        click(register, R.id.btn_register);
        // Without the city list, submitting is stopped at once by a toast, and no dialog is left
        // open.
        assertEquals("City list not loaded", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void registrationChecksRunInTheirOrder() throws IOException {
        startServer();
        RegisterActivity register = registerScreen();
        // Each row holds the five inputs, the id name of the field expected to carry the error,
        // and its message. Every row breaks only the check under test. For example, the
        // 7-character mobile fails the length check, while the 11-character one with the wrong
        // prefix fails the validity check. pass123 matches its confirmation but is still too
        // short.
        String[][] cases = {
                {"", "Shop", "03007654321", "password1", "password1", "et_register_name", "This field is required"},
                {"Sara", "", "03007654321", "password1", "password1", "et_register_business_name", "This field is required"},
                {"Sara", "Shop", "", "password1", "password1", "et_register_mobile", "This field is required"},
                {"Sara", "Shop", "0300123", "password1", "password1", "et_register_mobile", "Mobile number can have minimum length of 11"},
                {"Sara", "Shop", "04001234567", "password1", "password1", "et_register_mobile", "This mobile number is invalid"},
                {"Sara", "Shop", "03007654321", "", "password1", "et_register_password", "This field is required"},
                {"Sara", "Shop", "03007654321", "password1", "", "et_register_confirm_password", "This field is required"},
                {"Sara", "Shop", "03007654321", "password1", "password2", "et_register_password", "Passwords do not match"},
                {"Sara", "Shop", "03007654321", "pass123", "pass123", "et_register_password", "This password is too short"},
        };
        for (String[] c : cases) {
            fillRegistration(register, c[0], c[1], c[2], c[3], c[4]);
            // validateEditFields is called directly, so no request is made; getIdentifier maps the
            // row's id name to the view id.
            assertFalse(register.validateEditFields());
            int id = register.getResources().getIdentifier(c[5], "id", register.getPackageName());
            // The id name doubles as the assertion message; the error is cleared afterwards so a
            // later row on the same field cannot pass on a stale error.
            assertEquals(c[5], c[6], error(register, id));
            ((TextView) register.findViewById(id)).setError(null);
        }
    }

    @Test
    public void forgottenPasswordIsReplacedWithTheServersCode() throws IOException {
        startServer();
        registerClient("03001234567", "Ali", "secret123");
        LoginActivity login = loginAs(R.id.btn_main_client);
        click(login, R.id.tv_login_forgot_password);
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);

        // The mobile checks run in order: empty, shorter than 11, then an invalid number.
        click(forgot, R.id.btn_forgot_submit);
        assertEquals("This field is required", error(forgot, R.id.et_forgot_mobile));
        type(forgot, R.id.et_forgot_mobile, "0345");
        click(forgot, R.id.btn_forgot_submit);
        assertEquals("Mobile number can have minimum length of 11", error(forgot, R.id.et_forgot_mobile));
        type(forgot, R.id.et_forgot_mobile, "04001234567");
        click(forgot, R.id.btn_forgot_submit);
        assertEquals("This mobile number is invalid", error(forgot, R.id.et_forgot_mobile));
        // The reset code is read from standard output, so output is captured while the request
        // runs; finally restores the console even if the wait fails.
        PrintStream console = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true));
        try {
            type(forgot, R.id.et_forgot_mobile, "03001234567");
            click(forgot, R.id.btn_forgot_submit);
            // The code field is shown only after the server accepts the mobile number.
            waitFor(() -> forgot.findViewById(R.id.et_forgot_code).isShown());
        } finally {
            System.setOut(console);
        }
        Matcher code = Pattern.compile("your code is (\\d+)").matcher(sms.toString());
        assertTrue(code.find());

        // With the code field shown, the new password is checked for mismatch and then for length.
        type(forgot, R.id.et_forgot_new_password, "newsecret1");
        type(forgot, R.id.et_forgot_confirm_password, "newsecret2");
        click(forgot, R.id.btn_forgot_submit);
        assertEquals("Password mismatch", error(forgot, R.id.et_forgot_new_password));
        type(forgot, R.id.et_forgot_new_password, "short");
        type(forgot, R.id.et_forgot_confirm_password, "short");
        click(forgot, R.id.btn_forgot_submit);
        assertEquals("This password is too short", error(forgot, R.id.et_forgot_new_password));

        type(forgot, R.id.et_forgot_new_password, "newsecret1");
        type(forgot, R.id.et_forgot_confirm_password, "newsecret1");
        // A code with a leading letter is refused: after half a second of idling, nothing has
        // started.
        type(forgot, R.id.et_forgot_code, "x" + code.group(1));
        click(forgot, R.id.btn_forgot_submit);
        idleFor(500);
        assertNull(shadowOf(forgot).getNextStartedActivity());

        // The right code returns to login and the new password signs in; the old password then
        // gets status 3 from the server.
        type(forgot, R.id.et_forgot_code, code.group(1));
        click(forgot, R.id.btn_forgot_submit);
        LoginActivity again = next(forgot, LoginActivity.class);
        attempt(again, "03001234567", "newsecret1");
        next(again, ClientMainActivity.class);
        assertEquals(3, (int) api().clientLogin("03001234567", "secret123").execute().body().getStatus());
    }

    @Test
    public void eachRoleChangesItsPassword() throws IOException {
        startServer();
        registerClient("03001234567", "Ali", "secret123");
        String employeeId = registerEmployee("1001", "Bilal", "03111111111", "employee1");
        // Each row holds the role button, id, password, dashboard class and change-password menu
        // item; casting the class back needs the suppressed unchecked warning.
        Object[][] roles = {
                {R.id.btn_main_client, "03001234567", "secret123", ClientMainActivity.class, R.id.menu_client_change_password},
                {R.id.btn_main_recovery, employeeId, "employee1", EmployeeMainActivity.class, R.id.menu_employee_change_password},
                {R.id.btn_main_owner, "1001", "company123", CompanyMainActivity.class, R.id.menu_change_password},
        };
        for (Object[] role : roles) {
            @SuppressWarnings("unchecked")
            AppCompatActivity dashboard = signIn((Integer) role[0], (String) role[1], (String) role[2],
                    (Class<AppCompatActivity>) role[3]);
            shadowOf(dashboard).clickMenuItem((Integer) role[4]);
            ChangePasswordActivity change = next(dashboard, ChangePasswordActivity.class);

            // Cleared so the mismatch dialog found belongs to this role, not a previous one.
            ShadowDialog.reset();
            changePassword(change, "wrongpass1", "newsecret1", "newsecret1");
            Dialog mismatch = shown(CustomDialogWithOkBtnClass.class);
            assertEquals("Old Password mismatch try with correct password",
                    ((TextView) mismatch.findViewById(R.id.tv_dialog_message)).getText().toString());
            mismatch.findViewById(R.id.btn_dialog_ok).performClick();

            // With the right old password the screen returns to login, and the singleton now
            // stores the new password.
            changePassword(change, (String) role[2], "newsecret1", "newsecret1");
            next(change, LoginActivity.class);
            assertEquals("newsecret1", UserSingleton.getInstance(change).getUserPassword());
        }
        // Status 1 for each role's new password confirms the server changed all three.
        assertEquals(1, (int) api().clientLogin("03001234567", "newsecret1").execute().body().getStatus());
        assertEquals(1, (int) api().employeeLogin(employeeId, "newsecret1").execute().body().getStatus());
        assertEquals(1, (int) api().companyLogin("1001", "newsecret1").execute().body().getStatus());
    }

    /**
     * Fills old, new and confirm in that order, then submits.
     */
    private static void changePassword(ChangePasswordActivity change, String old, String fresh, String confirm) {
        type(change, R.id.et_change_old_password, old);
        type(change, R.id.et_change_new_password, fresh);
        type(change, R.id.et_change_confirm_password, confirm);
        click(change, R.id.btn_change_password);
    }

    @Test
    public void changePasswordChecksRunInTheirOrder() throws IOException {
        startServer();
        registerClient("03001234567", "Ali", "secret123");
        ClientMainActivity dashboard = signIn(R.id.btn_main_client, "03001234567", "secret123", ClientMainActivity.class);
        shadowOf(dashboard).clickMenuItem(R.id.menu_client_change_password);
        ChangePasswordActivity change = next(dashboard, ChangePasswordActivity.class);
        // Each row holds the three inputs, the id name of the erroring field and its message;
        // secret1 has 7 characters, so the old password is rejected as too short.
        String[][] cases = {
                {"", "newsecret1", "newsecret1", "et_change_old_password", "This field is required"},
                {"secret1", "newsecret1", "newsecret1", "et_change_old_password", "This password is too short"},
                {"secret123", "", "newsecret1", "et_change_new_password", "This field is required"},
                {"secret123", "newsecret1", "", "et_change_confirm_password", "This field is required"},
                {"secret123", "newsecret1", "newsecret2", "et_change_new_password", "Passwords do not match"},
                {"secret123", "short", "short", "et_change_new_password", "This password is too short"},
        };
        for (String[] c : cases) {
            changePassword(change, c[0], c[1], c[2]);
            int id = change.getResources().getIdentifier(c[3], "id", change.getPackageName());
            assertEquals(c[3], c[4], error(change, id));
            ((TextView) change.findViewById(id)).setError(null);
        }
        // A new password equal to the current one passes the field checks but is refused with a
        // toast, and no screen starts.
        changePassword(change, "secret123", "secret123", "secret123");
        assertEquals("New password must differ from the current one", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(change).getNextStartedActivity());
    }

    @Test
    public void aboutUsOpensAnEmailDraft() {
        // About us is reached from role selection, and its meeting button drafts an email with the
        // subject Meeting to the company's address.
        RoleSelectionActivity roles = Robolectric.buildActivity(RoleSelectionActivity.class).setup().get();
        click(roles, R.id.tv_about_us);
        AboutUsActivity about = next(roles, AboutUsActivity.class);
        click(about, R.id.meeting_required_button);
        Intent email = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("Meeting", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("info@company.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
