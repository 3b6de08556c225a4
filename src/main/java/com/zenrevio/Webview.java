package com.zenrevio;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralbera.airport.pt.R;

/** Shows the page of its "url" extra, with its "title" extra on the back button. */
public class Webview extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		Button back = (Button) findViewById(R.id.back);
		back.setText(getIntent().getStringExtra("title"));
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		WebView web = (WebView) findViewById(R.id.helloWebView);
		// Links open in this view, not in another browser.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getIntent().getStringExtra("url"));
	}
}
