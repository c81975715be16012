package nilesh.fixeddeposit;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import deposits.DepositRecord;
import util.ShareUtils;

/**
 * Shows one DepositRecord passed in the "RECORD" extra, with actions to share its details or open its
 * link.
 */
public class InfoDetailsActivity extends AppCompatActivity {

    // Text to share
    String shareText;

    // Record for information
    DepositRecord record;

    // TextView & Button to display info
    TextView nameView, bankView, accountView, amountView, rateView, maturityDateView, maturityValueView;
    Button linkButton;


    /**
     * Open a URL in the default browser.
     * @param url The URL to open
     */
    private void openUrl(String url) {
        try {
            Uri webpage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            // If no app can view the URL, startActivity throws and the error is only logged.
            startActivity(intent);
        } catch (Exception e) {
            Log.e("Help", "Error while opening the URL:" + e.getMessage());
        }
    }

    /**
     * Handle click event.
     * @param v The view that was clicked.
     */
    public void onAction1(View v) {

        // Closes and reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Handle the click event of the second action.
     * @param v The view that was clicked.
     */
    public void onAction2(View v) {

        // Open the URL.
        if (record.link.length() > 3) {
            // link is preferred when it is longer than three characters. Otherwise url is opened.
            openUrl(record.link);
        } else {
            openUrl(record.url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infodetails);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDetails();
            }
        });

        // Initialize AdView and load ad
        AdView adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Layouts without an ad view skip the ad.
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest);
        }

        // Retrieve data from Intent
        Intent intent = getIntent();
        // The sender must put a serializable DepositRecord under "RECORD".
        record = (DepositRecord) intent.getSerializableExtra("RECORD");

        // Bind data to views
        nameView = findViewById(R.id.FD_tv_d_name);
        bankView = findViewById(R.id.FD_tv_d_bank);
        accountView = findViewById(R.id.FD_tv_d_account);
        amountView = findViewById(R.id.FD_tv_d_principal);
        rateView = findViewById(R.id.FD_tv_d_rate);
        maturityDateView = findViewById(R.id.FD_tv_d_maturity_date);
        maturityValueView = findViewById(R.id.FD_tv_d_maturity_amount);
        linkButton = findViewById(R.id.linkButton);

        // Set data to TextView
        nameView.setText(record.name);
        bankView.setText(record.bank);
        accountView.setText(record.account);
        amountView.setText(record.amount);
        rateView.setText(record.rate);
        maturityDateView.setText(record.maturityDate);
        maturityValueView.setText(record.maturityValue);


        // Build the share text
        Resources res = this.getResources();
        // Arguments fill fd_details_share in this order: name, bank, account, amount, rate,
        // maturity date, maturity value.
        shareText = res.getString(R.string.fd_details_share, record.name, record.bank, record.account,
                record.amount, record.rate, record.maturityDate, record.maturityValue);

        // Hide the button if there's no info
        if (record.url.length() < 3 && record.link.length() < 3) {
            linkButton.setVisibility(View.GONE);
        }
    }

    /**
     * Share details of the investment with others.
     */
    public void shareDetails() {
        try {
            // The subject carries the record name. The body is the share text plus the app footer.
            ShareUtils.share(this, getResources().getString(R.string.fd_details_title, record.name), shareText + getResources().getString(R.string.Message_Footer, getResources().getString(R.string.App_Name), getResources().getString(R.string.App_Website)));

        } catch (Exception e) {
            Log.e("FD.InfoDetails", "Share details failed :" + e.getMessage());
        }
    }

}
