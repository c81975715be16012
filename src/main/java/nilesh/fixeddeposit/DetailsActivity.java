package nilesh.fixeddeposit;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Activity that displays investment details in a WebView.
 */
public class DetailsActivity extends AppCompatActivity {
    AdView adView;  // AdView instance used to display ads

    /**
     * Initialize the AdView instance and set up the WebView.
     * @param savedInstanceState The Bundle that saved instance state data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setVisibility(View.VISIBLE);
        adView.loadAd(adRequest);

        WebView webView = findViewById(R.id.webView1);
        // Built-in zoom works together with the user-scalable viewport set in the page below.
        webView.getSettings().setBuiltInZoomControls(true);

        // Get the content from the Intent.
        // Key shared with AddRecordActivity and FDCalculatorActivity.
        String theContent = getIntent().getStringExtra("example.investmentdetail");
        Log.i("Investment", theContent);

        // The details text is placed into the body as markup. The viewport tag fits the page to
        // the device width.
        webView.loadDataWithBaseURL("", "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=yes\">" +
                        "<body>" + theContent + "</body>" ,
                "text/html", "UTF-8", "");
    }
}
