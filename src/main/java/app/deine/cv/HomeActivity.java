/*
 * Home screen that applies the stored language to the app resources, greets the user by their
 * stored name and shows a two-column grid of menu cards. Taps on the cards go through
 * handleMenuClick to the editor pages, the downloads list, sharing, rating, feedback or another
 * store page. onCreate also sets up ads, asks the application's remote configuration handler to
 * fetch values, records a screen view and finally calls showRateNow. That call may show a rating
 * prompt based on a counter kept in preferences. The options menu offers sharing and the language
 * picker.
 */
package app.deine.cv;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.deine.cv.fragments.FeedbackFragment;
import app.deine.cv.utils.AppUtil;
import app.deine.cv.utils.BillingManager;
import app.deine.cv.utils.HomeDisplayType;
import app.deine.cv.utils.HomeMenuAdapter;
import app.deine.cv.utils.HomeMenuItem;
import app.deine.cv.utils.MyAdUtil;
import app.deine.cv.utils.PreferenceManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * Menu keys: each card carries one of these as its value, and handleMenuClick switches on it,
     * so every key must match its case there.
     */
    public static final String PROFILE = "profile";
    public static final String COVER = "cover";
    public static final String DOWNLOAD = "download";
    public static final String MORE = "more";
    public static final String SHARE = "share";
    public static final String UPGRADE = "upgrade";
    public static final String RATE = "rate";
    public static final String CONTACT = "contact";
    PreferenceManager preferenceManager;
    private MyAdUtil myAdUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferenceManager = new PreferenceManager(this);
        // The locale is applied to the shared resources before setContentView, so the layout and
        // the strings read below come out in the chosen language.
        Locale myLocale = new Locale(preferenceManager.getLanguage());
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView textView = findViewById(R.id.welcomeText);
        // A missing or empty name leaves the greeting without a name.
        if (preferenceManager.getName() == null || "".equalsIgnoreCase(preferenceManager.getName())) {
            textView.setText(getString(R.string.welcomeTextInHome));
        } else {
            textView.setText(getString(R.string.welcomeTextInHome) + " " + preferenceManager.getName());
        }


        List<HomeMenuItem> menuList = new ArrayList<>();
        menuList.add(new HomeMenuItem(getResources().getDrawable(R.drawable.ic_mode_edit_black_24dp), getString(R.string.profileButtonText), PROFILE,R.color.createColor));
        menuList.add(new HomeMenuItem(getResources().getDrawable(R.drawable.ic_file_download_black_24dp), getString(R.string.downloadButtonText), DOWNLOAD,R.color.downloadColor));
        menuList.add(new HomeMenuItem(getResources().getDrawable(R.drawable.ic_insert_drive_file_black_24dp), getString(R.string.coverButtonText), COVER,R.color.coverColor));
        menuList.add(new HomeMenuItem(getResources().getDrawable(R.drawable.ic_share_black_24dp), getString(R.string.shareButtonText), SHARE,R.color.shareColor));
        // The store link card is left out for the resume flavor; the flavor of this build keeps
        // it.
        if(!BuildConfig.FLAVOR.equalsIgnoreCase("resume")){
            menuList.add(new HomeMenuItem(getResources().getDrawable(R.drawable.ic_apps_black_24dp), getString(R.string.helpButtonText), MORE,R.color.moreColor));
        }
        menuList.add(new HomeMenuItem(getResources().getDrawable(R.drawable.ic_grade_black_24dp), getString(R.string.rateNowButtonText), RATE,R.color.rateColor));
        menuList.add(new HomeMenuItem(getResources().getDrawable(R.drawable.ic_chat_black_24dp), getString(R.string.contactButtonText), CONTACT,R.color.contactColor));
        RecyclerView recyclerView = findViewById(R.id.homeMenu);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        // Each card tap is routed back to handleMenuClick with the item that was tapped.
        recyclerView.setAdapter(new HomeMenuAdapter(this, menuList, HomeDisplayType.CARD_WITH_ICONS.getHomeDisplayType(), new HomeMenuAdapter.HomeMenuListener() {
            @Override
            public void onMenuSelected(HomeMenuItem menuItem) {
                handleMenuClick(menuItem);
            }
        }));


        MyApplication application = (MyApplication) getApplication();
        // Ads are initialized with the account id before the banner below asks for an ad.
        MobileAds.initialize(this,getString(R.string.ad_account_id));
        myAdUtil = application.getMyAdUtil();
        application.getFirebaseRemoteConfigHandler().fetchValues(this);
        AppUtil.trackScreen(HomeActivity.this, "Home");
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);
        // Called last, after the layout is in place, because the dialog is shown over this
        // activity.
        showRateNow();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        // The home action is hidden because this is already the home screen; the language entry is
        // hidden for the resume flavor.
        menu.findItem(R.id.action_home).setVisible(false);
        if(BuildConfig.FLAVOR.equalsIgnoreCase("resume")){
            menu.findItem(R.id.action_language).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();

        if (i == R.id.action_share) {
            AppUtil.shareApp(this);
            return true;
        } else if (i == R.id.action_language) {
            Intent intent = new Intent(this, LanguageSelectActivity.class);
            startActivity(intent);
            return true;
        }

        // Items not handled above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        // The drawer closes for every item, whatever was picked.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Shows the rating dialog when three things hold: the stored show counter is one more than a
     * multiple of the configured count, the dialog has not appeared in this activity instance, and
     * the user has not rated. With a count of 5, the stored values 1, 6, 11 and so on qualify. The
     * counter is raised on every call, whether or not the dialog appears, so each creation of the
     * home screen moves it forward.
     */
    public void showRateNow() {
        int rateNowCount = getResources().getInteger(R.integer.rateNowCount);
        final PreferenceManager preferenceManager = new PreferenceManager(this);
        int rateNowShowCount = preferenceManager.getRateNowShowCount();
        if (rateNowShowCount % rateNowCount == 1 && !rateNowShowed && !preferenceManager.getRated()) {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.fragment_rating_dialog_new);
            // Touches outside the dialog do not close it, so the user normally leaves through one
            // of its buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.findViewById(R.id.rateNow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.trackEvent(HomeActivity.this, "Rating", "Rated", "");
                    String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                    try {
                        // Tries the store app first; if no app handles that URI, the exception
                        // sends the user to the store's web page instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    // Marks the user as rated, which keeps the dialog from showing from then on.
                    preferenceManager.setRated(true);
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.ratingAskMeLater).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.trackEvent(HomeActivity.this, "Rating", "Later", "");
                    // Later only closes the dialog; the counter keeps advancing, so the dialog can
                    // come back at a later qualifying count.
                    dialog.dismiss();
                }
            });
            dialog.show();
            AppUtil.trackEvent(this, "Rating", "Displayed", "");
            rateNowShowed = true;
        }
        preferenceManager.setRateNowShowCount(rateNowShowCount + 1);
    }

    /**
     * Set once the dialog has been shown, so a second call on the same activity instance does not
     * show it again.
     */
    private boolean rateNowShowed = false;

    private void handleMenuClick(HomeMenuItem menuItem) {
        // Stays null for items that start their own screen or action, so only the page-opening
        // items reach the startActivity at the end.
        Intent intent = null;
        switch (menuItem.getValue()) {
            case PROFILE:
                intent = new Intent(this, WebviewActivity.class);
                // Both editor cards open the same web view screen and differ only in the page
                // passed as the url extra.
                intent.putExtra("url",getString(R.string.profileHtml));
                break;
            case COVER:
                intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("url",getString(R.string.coverHtml));
                break;
            case DOWNLOAD:
                DownloadsActivity.openDownloadActivity(this);
                break;
            case MORE:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                break;
            case UPGRADE:
                BillingManager billingManager = ((MyApplication) getApplicationContext()).billingManager;
                // The billing manager held by the application runs the purchase and reports the
                // outcome through these callbacks. Each outcome is shown as a short toast, and an
                // error adds its numeric code to the message.
                billingManager.triggerPurchase(this, new BillingManager.CustomPurchaseListener() {
                    @Override
                    public void onPurchased() {
                        Toast.makeText(HomeActivity.this, R.string.purchase_success, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPurchaseUserCancelled() {
                        Toast.makeText(HomeActivity.this, R.string.purchase_cancelled, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPurchaseError(int errorCode) {
                        Toast.makeText(HomeActivity.this, getString(R.string.purchase_error) + errorCode, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void alreadyPurchased() {
                        Toast.makeText(HomeActivity.this, R.string.purchase_already_purchased, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void notReady() {
                        Toast.makeText(HomeActivity.this, R.string.purchase_not_ready, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case SHARE:
                AppUtil.shareApp(this);
                break;
            case CONTACT:
                // Feedback is gathered through a fragment shown with this activity's fragment
                // manager.
                FeedbackFragment.showRating(this, this, getSupportFragmentManager());
                break;
            case RATE:
                String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // Same store-app-then-web fallback as in the rating dialog, but here the user
                    // is not marked as rated.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                AppUtil.trackEvent(HomeActivity.this, "Rating", "Rated", "From Left Menu");
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

}
