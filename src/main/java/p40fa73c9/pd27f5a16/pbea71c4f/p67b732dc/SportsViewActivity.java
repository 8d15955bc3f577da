package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;

public class SportsViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_sports_view);

        // The web view.
        WebView wv = this.findViewById(R.id.sportview);

        wv.setWebViewClient(new SportsWebViewClient());

        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);

        wv.loadUrl(Constants.LAF_SPORT_SCHEDULE_URL);
    }

    /**
     * Web view client for the sports view.
     */
    private class SportsWebViewClient extends WebViewClient {

        /**
         * Prevents web browser from starting when links are clicked in the web view.
         *
         * @param view The web view component.
         * @param url  The url to navigate to.
         * @return True if we should override.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }
}
