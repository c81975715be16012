package nilesh.fixeddeposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import deposits.DepositRecord;

@RunWith(RobolectricTestRunner.class)
public class DepositRatesTest {

    /**
     * The second record has both url and link, and the first has an empty link. The tap test on
     * row 1 therefore expects the link to be followed.
     */
    static final String RATES = "[" + record(1, "First Bank", 7.1, 12, "One year", "https://first.example", "")
            + "," + record(2, "Second Bank", 6.5, 24, "Two years", "https://second.example", "https://second.example/fd") + "]";

    static String record(int id, String bank, double rate, int period, String name, String url, String link) {
        // Builds one JSON object with the keys DepositRecord is filled from. Field3 is the id
        // followed by "0000" and Field5 the id followed by "0700", so record 2 gives "20000" and
        // "20700". Field8 stays empty.
        return "{\"ID\":" + id + ",\"BankName\":\"" + bank + "\",\"InterestRate\":" + rate + ",\"Period\":" + period
                + ",\"Field1\":\"" + name + "\",\"Field2\":\"AC" + id + "\",\"Field3\":\"" + id + "0000\""
                + ",\"Field4\":\"31/12/2027\",\"Field5\":\"" + id + "0700\",\"Field6\":\"" + url + "\""
                + ",\"Field7\":\"" + link + "\",\"Field8\":\"\"}";
    }

    HttpServer server;

    /** The rates server, on this machine at the port of ApiConstants.INFO_LIST_URL. */
    @Before
    public void serveRates() throws Exception {
        // Bound to the loopback address only. A second bind on 8765 fails while a server still
        // holds it, which is why the @After stops it.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 8765), 0);
        server.createContext("/rates.json", exchange -> {
            byte[] body = RATES.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Without this the download would run on a background executor, and the list could be read
        // before it fills.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void ratesAreListedAndATapOpensTheirDetailsToShareAndFollow() {
        InfoListActivity list = Robolectric.buildActivity(InfoListActivity.class).setup().get();
        Screens.idle();
        ListView rows = list.findViewById(R.id.recordList);
        // Both records of RATES must arrive.
        assertEquals(2, rows.getAdapter().getCount());
        // getView is called directly with no recycled view, so RecordAdapter inflates a fresh row.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("Second Bank", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // 6.5 passes through float and Float.toString and still reads "6.5".
        assertEquals("6.5 % for 24 months", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        // The tap at position 1 must start InfoDetailsActivity for that record, and the started
        // intent is then used to build that screen.
        rows.performItemClick(row, 1, 1);
        Intent open = shadowOf(list).getNextStartedActivity();
        InfoDetailsActivity details = Robolectric.buildActivity(InfoDetailsActivity.class, open).setup().get();
        assertEquals("Two years", Screens.text(details, R.id.FD_tv_d_name));
        assertEquals("Second Bank", Screens.text(details, R.id.FD_tv_d_bank));
        assertEquals("AC2", Screens.text(details, R.id.FD_tv_d_account));
        assertEquals("20000", Screens.text(details, R.id.FD_tv_d_principal));
        assertEquals("6.5", Screens.text(details, R.id.FD_tv_d_rate));
        assertEquals("31/12/2027", Screens.text(details, R.id.FD_tv_d_maturity_date));
        assertEquals("20700", Screens.text(details, R.id.FD_tv_d_maturity_amount));

        details.findViewById(R.id.fab).performClick();
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The fab starts a chooser, and the shared text begins with the name and bank lines.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Name: Two years\nBank: Second Bank\n"));
        Screens.click(details, "Open Link");
        // Record 2 has a non-empty link, and the button opens that link rather than the url.
        assertEquals("https://second.example/fd", shadowOf(details).getNextStartedActivity().getDataString());
        Screens.click(details, "Close");
        assertTrue(details.isFinishing());
    }

    @Test
    public void noConnectionShowsItsMessage() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network stands for no connection. InfoListActivity must then show its
        // status message.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        InfoListActivity list = Robolectric.buildActivity(InfoListActivity.class).setup().get();
        assertEquals("No internet connection", Screens.text(list, R.id.statusText));
        assertEquals(View.VISIBLE, list.findViewById(R.id.statusText).getVisibility());
    }

    @Test
    public void linkButtonOpensTheUrlWhenTheLinkIsShortAndHidesWhenBothAre() {
        // Built directly instead of downloaded, with url set and link empty.
        DepositRecord urlOnly = new DepositRecord(1, "First Bank", 7.1f, 12, "One year", "AC1", "10000",
                "31/12/2027", "10700", "https://first.example", "", "");
        InfoDetailsActivity details = Robolectric.buildActivity(InfoDetailsActivity.class,
                new Intent().putExtra("RECORD", urlOnly)).setup().get();
        Screens.click(details, "Open Link");
        // With an empty link, the button opens the url instead.
        assertEquals("https://first.example", shadowOf(details).getNextStartedActivity().getDataString());

        // With url now empty as well, a newly built screen must hide the button.
        urlOnly.url = "";
        details = Robolectric.buildActivity(InfoDetailsActivity.class, new Intent().putExtra("RECORD", urlOnly)).setup().get();
        assertEquals(View.GONE, details.findViewById(R.id.linkButton).getVisibility());
    }
}
