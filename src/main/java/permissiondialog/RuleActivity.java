package permissiondialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import net.uuapps.play.majiang.sichuan.mi.R;

/**
 * Shows one agreement page in a WebView. The intent extra "url" is the page address, and the
 * boolean extra "privateRule" selects the title: true for the privacy policy, false or missing for
 * the user agreement. Without a "url" the page stays blank.
 */
public class RuleActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);

        Intent intent = getIntent();
        boolean privateRule = intent.getBooleanExtra("privateRule", false);
        String url = intent.getStringExtra("url");

        String title = privateRule ? "隐私政策" : "用户协议";
        setTitle(title);
        TextView titleView = findViewById(R.id.rule_title);
        titleView.setText(title);

        findViewById(R.id.rule_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = findViewById(R.id.rule_webview);
        // Links inside the page open here rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Back steps through the pages opened inside the WebView before it closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
