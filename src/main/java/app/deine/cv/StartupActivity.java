/*
 * Launch-time router that applies the saved language and then sends the user either to language
 * selection or straight to the home screen. It finishes itself right after starting the next
 * screen, so it does not stay in the back stack.
 */
package app.deine.cv;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import app.deine.cv.utils.PreferenceManager;

import java.util.Locale;

public class StartupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager preferenceManager=new PreferenceManager(this);
        // Only the resume flavor is fixed to English.
        if(BuildConfig.FLAVOR.equalsIgnoreCase("resume")){
            preferenceManager.setLanguage("en");
        }

        Intent intent;

        // A null or empty saved language leads to selection, and the locale is left unchanged.
        if(preferenceManager.getLanguage()==null||preferenceManager.getLanguage().equalsIgnoreCase("")){
            intent=new Intent(this,LanguageSelectActivity.class);

        }else{
            Locale myLocale = new Locale(preferenceManager.getLanguage());
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            // Changing the shared Resources configuration makes later string lookups in this
            // process use the chosen language.
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);

            intent=new Intent(this,HomeActivity.class);

        }
        startActivity(intent);
        finish();
    }
}
