/*
 * Activity that shows a local PDF, whose path arrives in the "url" extra, inside a
 * PdfRendererBasicFragment and offers menu actions on that same file. openPDFViewActivity is the
 * entry point that packs the path into the intent. The path kept in fileUrl is reused by every
 * menu action. Mail and share expose the file through FileProvider with the custom authority.
 * Delete removes it and closes the screen, and info shows its absolute path and size in a dialog.
 */
package app.deine.cv;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import app.deine.cv.fragments.PdfRendererBasicFragment;
import app.deine.cv.utils.AppUtil;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class PDFViewActivity extends AppCompatActivity {
    String fileUrl;

    /**
     * The extra key "url" must match the key read in onCreate.
     */
    public static void openPDFViewActivity(Context context, String url){
        Intent intent=new Intent(context,PDFViewActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    @Override
    @RequiresApi
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfview);
        setTitle("");
        setSupportActionBar(findViewById(R.id.toolbar));
        AppUtil.trackScreen(this,"PDF View");

        fileUrl=getIntent().getStringExtra("url");
        // With no extra, no fragment is added, the holder stays empty, and the menu actions work
        // with a null path.
        if(fileUrl!=null){
            // commitAllowingStateLoss lets the transaction run even if the activity state has
            // already been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.pdfViewHolder, PdfRendererBasicFragment.newInstance(fileUrl)).commitAllowingStateLoss();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pdfview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_mail) {

            File file= FileUtils.getFile(fileUrl);

            // When the file is missing, the mail chooser is skipped, but the item still counts as
            // handled.
            if(file!=null&& file.exists()){
                try {
                    // message/rfc822 narrows the chooser to mail apps; recipient and body are
                    // empty and the subject is the app name. Any exception is logged, such as
                    // getUriForFile rejecting a path outside the provider's configured roots.
                    ShareCompat.IntentBuilder.from(this)
                            .setType("message/rfc822")
                            .addEmailTo("")
                            .setSubject(getString(R.string.app_name))
                            .setText("")
                            .setStream(FileProvider.getUriForFile(this, getString(R.string.file_provider_authority_custom), file))
                            .setChooserTitle("Mail")
                            .startChooser();
                }catch (Exception e){
                    Log.e("PDF","onOptionsItemSelected: ",e);
                }
            }


            return true;
        } else if(id==R.id.action_share){
            File file= FileUtils.getFile(fileUrl);
            if(file!=null&& file.exists()){
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // Builds the content URI with the same authority as the mail action, so both
                // actions depend on the same provider paths.
                shareIntent.putExtra(Intent.EXTRA_STREAM,  FileProvider.getUriForFile(this, getString(R.string.file_provider_authority_custom), file));
                shareIntent.setType("application/pdf");
                // Started directly rather than through a chooser; with no app that handles
                // ACTION_SEND for application/pdf the failure is logged.
                try {
                    startActivity(shareIntent);
                }catch (ActivityNotFoundException e){
                    Log.e("PDF","onOptionsItemSelected: ",e);
                }
            }
            return true;
        } else if(id==R.id.action_delete){
            // Only a non-null path is tried. When delete returns false, the screen stays open and
            // nothing is logged.
            if(fileUrl!=null){
                try {
                    File file= FileUtils.getFile(fileUrl);
                    // The activity closes only when the file was removed.
                    if(file.delete()){
                        finish();
                    }
                }catch (Exception e){
                    Log.e("PDF View","onOptionsItemSelected: ",e);
                }

            }
            return true;
        }  else if(id==R.id.action_info){
            try {
                // A null path makes the File constructor throw NullPointerException, which the
                // catch logs, so no dialog appears.
                File file=new File(fileUrl);

                new AlertDialog.Builder(this).setTitle("")
                        .setMessage("File Location: \n "+file.getAbsolutePath()+"\n \n File Size: "
                                + Formatter.formatShortFileSize(this,FileUtils.sizeOf(file)))
                        .create().show();
            }catch (Exception e){
                Log.e("PDF","onOptionsItemSelected: ",e);
            }

        }

        // The info action and unknown items reach the superclass here; the other three actions
        // return true earlier.
        return super.onOptionsItemSelected(item);
    }
}
