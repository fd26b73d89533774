/*
 * Full-screen activity that shows a web page, whose address comes from the "url" extra, inside a
 * WebViewFragment, with a toolbar and a banner ad. The saved language is applied to the resources
 * before the layout is inflated, so the screen's strings load in that language. The fragment
 * reference is kept so that back presses and activity results can be forwarded to it. The menu
 * offers home, app sharing and language selection.
 */
package app.deine.cv;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import app.deine.cv.fragments.WebViewFragment;
import app.deine.cv.utils.AppUtil;
import app.deine.cv.utils.PreferenceManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.Locale;

public class WebviewActivity extends AppCompatActivity {

    WebViewFragment webViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceManager preferenceManager =new PreferenceManager(this);
        // The saved language must be non-null here, because new Locale(null) throws
        // NullPointerException; unlike StartupActivity, nothing checks it.
        Locale myLocale = new Locale(preferenceManager.getLanguage());
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);

        // requestWindowFeature has to run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_webview);
        setSupportActionBar(findViewById(R.id.toolbar));

        // A missing extra passes null to newInstance.
        webViewFragment=WebViewFragment.newInstance(getIntent().getStringExtra("url"));
        getSupportFragmentManager().beginTransaction().replace(R.id.webviewHolder,webViewFragment)
                .commitAllowingStateLoss();
        AppUtil.trackScreen(this,"WebView");

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView mAdView = findViewById(R.id.adView);
        // Uses a default AdRequest; the layout must contain a view with id adView, or findViewById
        // returns null and loadAd fails.
        mAdView.loadAd(adRequest);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);

        // The resume flavor hides the language item, as on the home screen.
        if(BuildConfig.FLAVOR.equalsIgnoreCase("resume")){
            menu.findItem(R.id.action_language).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_home) {
            // Opens HomeActivity on top without finishing this activity, so back returns here.
            startActivity(new Intent(this,HomeActivity.class));
            return true;
        } else if(id==R.id.action_share){
            AppUtil.shareApp(this);
            return true;
        } else if (id == R.id.action_language) {
            startActivity(new Intent(this, LanguageSelectActivity.class));

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back is handled here; other keys go on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // The fragment gets the back press first; only when it reports the event as
                    // unhandled does the activity finish.
                    if (webViewFragment != null && webViewFragment.onKeyDown(keyCode, event)) {
                        // WebView handled it
                        return true;
                    } else {
                        this.finish();
                        return true;
                    }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results go to the fragment only, and super is not called, so they are not dispatched any
        // further.
        if(webViewFragment!=null){
            webViewFragment.onActivityResult(requestCode,resultCode,intent);
        }
    }
}
