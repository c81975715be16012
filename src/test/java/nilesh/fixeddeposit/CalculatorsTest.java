/*
 * Robolectric tests that drive the fixed-deposit and recurring-deposit calculator screens as a
 * user would. fd and rd fill the inputs, pick spinner positions and press Calculate, and the tests
 * then read the result text, the details page or the intents the share buttons start. Expected
 * figures are whole rupees on screen and two decimals in the HTML details. shareAll checks that
 * email, SMS and share carry one identical text. sharedAfterRecreation checks that this text
 * survives a save and rebuild of the screen.
 */
package nilesh.fixeddeposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Spinner;

import androidx.core.content.FileProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    /**
     * compounding is a spinner position, not a count of months.
     */
    static FDCalculatorActivity fd(String principal, String months, String rate, int compounding) {
        FDCalculatorActivity fd = Robolectric.buildActivity(FDCalculatorActivity.class).setup().get();
        Screens.type(fd, R.id.FD_et_principal, principal);
        Screens.type(fd, R.id.FD_et_tenure, months);
        Screens.type(fd, R.id.FD_et_rate, rate);
        ((Spinner) fd.findViewById(R.id.FD_spn_regular_period)).setSelection(compounding);
        Screens.click(fd, "Calculate");
        return fd;
    }

    static RDCalculatorActivity rd(String monthly, int tenureRow, String rate) {
        RDCalculatorActivity rd = Robolectric.buildActivity(RDCalculatorActivity.class).setup().get();
        Screens.type(rd, R.id.rdInvestmentAmount, monthly);
        ((Spinner) rd.findViewById(R.id.rdTenureMonths)).setSelection(tenureRow);
        Screens.type(rd, R.id.rdInterestRate, rate);
        Screens.click(rd, "Calculate");
        return rd;
    }

    /** Opens the details page the way the calculator asks for it and returns the page's body. */
    static String detailsPage(Activity calculator) {
        Screens.click(calculator, "View Details");
        // View Details starts another activity, so the started intent is captured and used to
        // build DetailsActivity the way the system would.
        Intent intent = shadowOf(calculator).getNextStartedActivity();
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        // The page body is the HTML string handed to the WebView, which the assertions search for
        // figures.
        return shadowOf((WebView) details.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
    }

    /** Sends by email, SMS and share; checks the attachment and returns the shared text. */
    static String shareAll(Activity calculator, String attachmentName) throws Exception {
        // FileProvider caches its roots statically, and each test has its own files folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so reflection opens it. Clearing it makes getUriForFile work out the
        // roots again against this test's files folder.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Screens.click(calculator, "Email");
        // The email goes through a chooser, so the real send intent is the chooser's EXTRA_INTENT.
        Intent email = shadowOf(calculator).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri attachment = email.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", attachment.getScheme());
        // The authority is the package name plus ".fileprovider", as ShareUtils builds it.
        assertEquals("nilesh.fixeddeposit.fileprovider", attachment.getAuthority());
        assertTrue(attachment.getPath().endsWith(attachmentName));
        // The attachment must already be written under the external files folder and hold the full
        // summary, which the Maturity Value label shows.
        File written = new File(calculator.getExternalFilesDir(null), attachmentName);
        assertTrue(new String(Files.readAllBytes(written.toPath())).contains("Maturity Value"));

        Screens.click(calculator, "SMS");
        Intent sms = shadowOf(calculator).getNextStartedActivity();
        // The SMS has no recipient, so its URI is only "smsto:".
        assertEquals("smsto:", sms.getDataString());

        Screens.click(calculator, "Share");
        Intent share = shadowOf(calculator).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // SMS, share and email must all carry the same text.
        assertEquals(sms.getStringExtra("sms_body"), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(email.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT));
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void fdGivesInterestAndMaturityAndItsDetailsPage() {
        // The expected figures are those of compounding every 3 months: 10000 × (1 + 0.07 × 3 /
        // 12)^4 = 10000 × 1.0175^4 = 10,718.59. On screen that shows rounded as Rs. 10,719, with
        // interest Rs. 719.
        FDCalculatorActivity fd = fd("10000", "12", "7", 1);
        assertEquals("Rs. 719", Screens.text(fd, R.id.FD_tv_interest_value));
        assertEquals("Rs. 10,719", Screens.text(fd, R.id.FD_tv_maturity_value));
        assertTrue(detailsPage(fd).contains("10,718.59"));
    }

    @Test
    public void fdCompoundingFollowsTheSpinner() {
        // Position 0 matches monthly compounding, 10000 × (1 + 0.07 / 12)^12 ≈ 10,722.90, shown as
        // Rs. 10,723. Position 3 matches yearly compounding, 10000 × 1.07 = 10,700.
        assertEquals("Rs. 10,723", Screens.text(fd("10000", "12", "7", 0), R.id.FD_tv_maturity_value));
        assertEquals("Rs. 10,700", Screens.text(fd("10000", "12", "7", 3), R.id.FD_tv_maturity_value));
    }

    @Test
    public void fdShowsAMessageForEachBadField() {
        // Each case spoils one field and keeps the other two valid, so the message belongs to that
        // field. A tenure of 1201 is over the 1200 limit and a rate of 100.5 is over 100.
        String[][] cases = {
                {"", "12", "7", "Please enter Principal Amount"},
                {"0", "12", "7", "Principal Amount must be greater than 0."},
                {"10000", "", "7", "Please enter tenure in months"},
                {"10000", "1201", "7", "Tenure must be between 0 and 1200"},
                {"10000", "12", "", "Please enter interest rate."},
                {"10000", "12", "100.5", "Interest Rate must be between 0 and 100"},
        };
        for (String[] c : cases) {
            FDCalculatorActivity fd = fd(c[0], c[1], c[2], 1);
            assertEquals(c[3], Screens.lastMessage());
            // A rejected input must leave no result shown and keep View Details disabled.
            assertEquals("", Screens.text(fd, R.id.FD_tv_maturity_value));
            assertFalse(fd.findViewById(R.id.FD_btn_view_details).isEnabled());
        }
    }

    @Test
    public void fdSharingSendsTheCalculation() throws Exception {
        String text = shareAll(fd("10000", "12", "7", 1), "FixedDepositDetails.html");
        assertTrue(text.contains("Maturity Value : Rs. 10,719"));
    }

    /** Saves the screen's state as a rotation does, rebuilds it from that state and shares. */
    static String sharedAfterRecreation(Activity calculator) {
        Bundle state = new Bundle();
        // callActivityOnSaveInstanceState runs the calculator's state saving as a rotation would.
        // setup(state) then builds a fresh instance of the same class from that bundle, with
        // Calculate not pressed again.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(calculator, state);
        Activity again = Robolectric.buildActivity(calculator.getClass()).setup(state).get();
        Screens.click(again, "Share");
        return shadowOf(again).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void sharedTextSurvivesRecreation() {
        // The shared text echoes the input as typed, "10000" with no grouping, unlike the rounded
        // results.
        assertTrue(sharedAfterRecreation(fd("10000", "12", "7", 1)).startsWith("Hi,\nPrincipal Amount : Rs. 10000"));
        assertTrue(sharedAfterRecreation(rd("1000", 1, "7")).startsWith("Hi,\nMonthly Investment : Rs. 1000"));
    }

    @Test
    public void rdGivesInvestmentInterestAndMaturityAndItsDetailsPage() {
        RDCalculatorActivity rd = rd("1000", 1, "7");
        // Tenure row 1 stands for 12 months here, since 1000 × 12 = 12,000.
        assertEquals("Rs. 12,000", Screens.text(rd, R.id.rdTotalInvestment));
        assertEquals("Rs. 462", Screens.text(rd, R.id.rdTotalInterest));
        assertEquals("Rs. 12,462", Screens.text(rd, R.id.rdMaturityAmount));
        assertTrue(detailsPage(rd).contains("12,462.13"));
    }

    @Test
    public void rdShowsAMessageForBadInput() {
        // Each call builds a fresh screen, so each message comes only from its own bad field.
        rd("", 1, "7");
        assertEquals("Please enter monthly investment", Screens.lastMessage());
        rd("1000", 1, "");
        assertEquals("Please enter interest rate.", Screens.lastMessage());
        rd("1000", 1, "101");
        assertEquals("Interest Rate must be between 0 and 100", Screens.lastMessage());
    }

    @Test
    public void rdSharingSendsTheCalculation() throws Exception {
        String text = shareAll(rd("1000", 1, "7"), "RecurringDepositDetails.html");
        assertTrue(text.contains("Maturity Value : Rs. 12,462"));
    }
}
