/*
 * Tests LoginActivity's two steps against the subscription server: number entry and code entry.
 * Also tests RegistrationActivity's phone check. atPinCode brings a login to the code step,
 * checking the progress dialog and the stored transaction id on the way. Tests then swap server
 * handlers with answerSubscription or answerPaid to drive each confirm outcome, and read toasts,
 * field text and button visibility.
 */
package com.meltevo.vito;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.meltevo.vito.activities.MainActivity;
import com.meltevo.vito.activities.RegistrationActivity;
import com.meltevo.vito.activities.RegistrationCodeActivity;
import com.meltevo.vito.core.UserPreferences;
import com.meltevo.vito.sign.LoginActivity;
import com.meltevo.vito.sign.MobileNumberFragment;
import com.meltevo.vito.sign.PinCodeFragment;
import com.meltevo.vito.standin.SubscriptionService;
import com.meltevo.vito.subscription.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import apps.campaign.vito.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SignUpTest extends AppTestCase {

    /**
     * An 11-digit number, the length the number step accepts.
     */
    private static final String NUMBER = "09121234567";

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A null simType is allowed; it leaves the extra unset.
     */
    private static LoginActivity login(String simType) {
        Intent intent = new Intent(app(), LoginActivity.class).putExtra("simType", simType);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * The fragment in frameLayout_base shows which step is on screen.
     */
    private static Object shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout_base);
    }

    private static void type(Activity activity, int field, String text, int button) {
        ((TextView) activity.findViewById(field)).setText(text);
        activity.findViewById(button).performClick();
    }

    private static String text(Activity activity, int field) {
        return ((TextView) activity.findViewById(field)).getText().toString();
    }

    /** Enters the number and waits for the code entry, checking the progress on the way. */
    private static LoginActivity atPinCode() throws Exception {
        LoginActivity login = login("1");
        type(login, R.id.fragment_register_EditMobile, NUMBER, R.id.fragment_register_Btn_register);
        // The dialog is read right after the click, before any looper idle, so it must already be
        // showing.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The server's answer moves the login to the code step and dismisses the progress dialog.
        // It also stores a non-empty transaction id.
        waitFor(() -> shown(login) instanceof PinCodeFragment);
        assertFalse(progress.isShowing());
        assertFalse(AppPreferences.getPreferences(app()).getString("TRANSACTIONID", "").isEmpty());
        return login;
    }

    private static void enterCode(Activity activity, String code) {
        type(activity, R.id.firstPinView, code, R.id.fragment_register_Btn_register2);
    }

    @Test
    public void shortNumberIsRejectedAndCostShownOnlyForSimType2() {
        LoginActivity login = login(null);
        // Without simType "2", the cost line stays INVISIBLE.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.txyCost).getVisibility());
        // "0912123456" has only 10 digits, so it is rejected locally with a toast and the number
        // step stays on screen.
        type(login, R.id.fragment_register_EditMobile, "0912123456", R.id.fragment_register_Btn_register);
        assertEquals(app().getString(R.string.errorMobileNumber), toast());
        assertTrue(shown(login) instanceof MobileNumberFragment);
        assertEquals(View.VISIBLE, login("2").findViewById(R.id.txyCost).getVisibility());
    }

    @Test
    public void refusedNumberShowsServerMessage() throws Exception {
        LoginActivity login = login("1");
        // "12345678901" has 11 digits and passes the local check. The server refuses it, and the
        // server's message is toasted.
        type(login, R.id.fragment_register_EditMobile, "12345678901", R.id.fragment_register_Btn_register);
        waitFor(() -> "شماره موبایل وارد شده معتبر نیست".equals(toast()));
        assertTrue(shown(login) instanceof MobileNumberFragment);
    }

    @Test
    public void badCodeIsRejectedAndBackLinkReturns() throws Exception {
        LoginActivity login = atPinCode();
        // A 2-digit code is rejected locally, and the code field is cleared.
        enterCode(login, "12");
        assertEquals(app().getString(R.string.incorrectCode), toast());
        assertEquals("", text(login, R.id.firstPinView));
        login.findViewById(R.id.btn_back_to_subscribe).performClick();
        // The back link swaps the number step back in.
        waitFor(() -> shown(login) instanceof MobileNumberFragment);
    }

    @Test
    public void persianDigitsAreSentAsAscii() throws Exception {
        LoginActivity login = atPinCode();
        String[] body = new String[1];
        byte[] refused = "{\"IsSuccessful\":false,\"Message\":\"\",\"Result\":\"\"}"
                .getBytes(StandardCharsets.UTF_8);
        // This handler records the request body and answers with a refusal, so the confirm request
        // completes without leading to the main screen.
        answerSubscription(SubscriptionService.CONFIRM, exchange -> {
            body[0] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, refused.length);
            exchange.getResponseBody().write(refused);
            exchange.close();
        });
        enterCode(login, "۱۲۳۴");
        // Waits for both the captured body and the toast, so the refusal has been handled before
        // the test ends.
        waitFor(() -> body[0] != null && toast() != null);
        // The code typed in Persian digits must arrive as ASCII "1234" in the pin field of the
        // JSON body.
        assertTrue(body[0], body[0].contains("\"pin\":\"1234\""));
    }

    @Test
    public void unpaidConfirmIsRefused() throws Exception {
        LoginActivity login = atPinCode();
        enterCode(login, "1234");
        // The confirm button is hidden while the request is in flight. After the unpaid refusal it
        // is shown again with the field cleared, and no screen opens.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.fragment_register_Btn_register2).getVisibility());
        waitFor(() -> app().getString(R.string.incorrectCode).equals(toast()));
        assertEquals("", text(login, R.id.firstPinView));
        assertEquals(View.VISIBLE, login.findViewById(R.id.fragment_register_Btn_register2).getVisibility());
        assertEquals(null, nextStarted());
    }

    @Test
    public void paidConfirmStoresNumberAndOpensMain() throws Exception {
        answerPaid();
        LoginActivity login = atPinCode();
        enterCode(login, "1234");
        // A paid confirm opens the main screen and stores the number in both preference stores.
        assertEquals(MainActivity.class.getName(), follow().getClass().getName());
        assertEquals(NUMBER, AppPreferences.getPreferences(app()).getString("MOBILE_NUMBER", ""));
        assertEquals(NUMBER, new UserPreferences(app()).getValue("user_number"));
    }

    @Test
    public void subscribedUserConfirmsViaCode() throws Exception {
        LoginActivity login = atPinCode();
        // With SUBSCRIBEDUSER true, the code is confirmed by the code path. The unpaid root answer
        // makes it fail with the server's message, and the flag stays true.
        AppPreferences.put(login, "SUBSCRIBEDUSER", true);
        enterCode(login, "1234");
        waitFor(() -> "کد تایید وارد شده صحیح نیست".equals(toast()));
        assertEquals("", text(login, R.id.firstPinView));
        assertTrue(AppPreferences.getPreferences(app()).getBoolean("SUBSCRIBEDUSER", false));
    }

    @Test
    public void confirmServerErrorLetsTheUserTryAgain() throws Exception {
        LoginActivity login = atPinCode();
        for (String path : new String[]{SubscriptionService.CONFIRM, SubscriptionService.CONFIRM_VIA_CODE}) {
            // Both confirm paths answer HTTP 500, so the unsubscribed and subscribed routes meet
            // the same error.
            answerSubscription(path, SERVER_ERROR);
        }
        View confirm = login.findViewById(R.id.fragment_register_Btn_register2);
        for (boolean subscribed : new boolean[]{false, true}) {
            AppPreferences.put(login, "SUBSCRIBEDUSER", subscribed);
            // Resetting the toasts means toast() reports only this round's message.
            ShadowToast.reset();
            enterCode(login, "1234");
            assertEquals(View.INVISIBLE, confirm.getVisibility());
            // The button comes back after the failure, so the user can try again. The toast then
            // shows the noConnection text.
            waitFor(() -> confirm.getVisibility() == View.VISIBLE);
            assertEquals(app().getString(R.string.noConnection), toast());
        }
    }

    @Test
    public void registrationChecksPhoneThenCodeOpensMain() throws Exception {
        Activity reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // "0912" is too short, so the input layout shows an error and no activity starts.
        type(reg, R.id.splashNumEt, "0912", R.id.splashSubmitBtn);
        assertNotNull(((TextInputLayout) reg.findViewById(R.id.splashNumInputLayout)).getError());
        type(reg, R.id.splashNumEt, NUMBER, R.id.splashSubmitBtn);
        Activity code = follow();
        assertEquals(RegistrationCodeActivity.class.getName(), code.getClass().getName());
        // The code screen receives the user as a parcelable extra.
        assertNotNull(code.getIntent().getParcelableExtra("user"));
        code.findViewById(R.id.codeSubmitBtn).performClick();
        // The code submit starts the main screen at once, so no wait is needed before reading the
        // intent.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
