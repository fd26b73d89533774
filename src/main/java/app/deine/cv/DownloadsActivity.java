/*
 * Lists the files saved in the download folder on external storage and opens a tapped file in the
 * PDF viewer. Each time the screen resumes, it checks storage permissions through EasyPermissions.
 * Once they are granted, loadDownloads reads the folder and either builds the list adapter or
 * refreshes it. An empty or missing folder swaps the list for a panel that leads to the profile
 * editor. The permission result comes back through onRequestPermissionsResult, which
 * EasyPermissions turns into onPermissionsGranted or onPermissionsDenied; a denial sets a flag
 * that stops further prompts.
 */
package app.deine.cv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.FileUtils;

import pub.devrel.easypermissions.EasyPermissions;

public class DownloadsActivity extends AppCompatActivity implements DownloadsRecyclerAdapter.DownloadRecyclerAdapterListener , EasyPermissions.PermissionCallbacks{

    /**
     * Static entry point, so other screens can open this one with nothing but a Context.
     */
    public static void openDownloadActivity(Context ctx){
        Intent intent = new Intent(ctx,DownloadsActivity.class);
        ctx.startActivity(intent);
    }

    File pdfDirectory;
    DownloadsRecyclerAdapter downloadsRecyclerAdapter;
    /**
     * Request code sent with the storage request and handed back in the permission callbacks.
     */
    private static final int RC_STORAGE_DOWNLOAD = 100;
    private boolean permissionDenied = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is not filled here; loading waits for onPostResume, once the permission state
        // is known.
        setContentView(R.layout.activity_downloads);
    }

    private void loadDownloads(){
        pdfDirectory = FileUtils.getFile(Environment.getExternalStorageDirectory(), getString(R.string.downloadDirectory));
        if(pdfDirectory.exists()){
            // A null extension filter takes every file, and false keeps to the top level, so the
            // preview images in their subfolder are not listed; only files come back, never
            // folders.
            Collection<File> files = FileUtils.listFiles(pdfDirectory,null,false);
            if(files.size()>0){
                hideNoItems();
                // The adapter and layout manager are set up on the first load only; later loads
                // reuse them and just swap the file list.
                if(downloadsRecyclerAdapter == null){
                    downloadsRecyclerAdapter = new DownloadsRecyclerAdapter(files,this,this);
                    RecyclerView recyclerView = findViewById(R.id.downloadsList);
                    recyclerView.setLayoutManager(new GridLayoutManager(this,1));
                    recyclerView.setAdapter(downloadsRecyclerAdapter);
                }else{
                    // Lists the folder again rather than reusing files, then asks the list to
                    // redraw, because setFiles alone does not.
                    downloadsRecyclerAdapter.setFiles(FileUtils.listFiles(pdfDirectory,null,false));
                    downloadsRecyclerAdapter.notifyDataSetChanged();
                }
            }else{
                showNoItems();
            }
        }else{
            showNoItems();
        }
    }

    private void showNoItems(){
        ConstraintLayout noItems = findViewById(R.id.noItems);
        noItems.setVisibility(View.VISIBLE);
        // An empty list invites the user to start a profile, opening the same editor page as the
        // profile card on the home screen.
        noItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DownloadsActivity.this, WebviewActivity.class);
                intent.putExtra("url",getString(R.string.profileHtml));
                startActivity(intent);

            }
        });
        findViewById(R.id.downloadsList).setVisibility(View.GONE);
    }

    private void hideNoItems(){
        ConstraintLayout noItems = findViewById(R.id.noItems);
        noItems.setVisibility(View.GONE);
        findViewById(R.id.downloadsList).setVisibility(View.VISIBLE);

    }

    @Override
    public void onFileChoosen(File file) {
        PDFViewActivity.openPDFViewActivity(this,file.getAbsolutePath());
    }

    /**
     * Runs each time the screen returns, so files saved elsewhere meanwhile show up. A refused
     * request is not asked again while this screen stays open.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        String[] perm = new String[]{
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };
        if(EasyPermissions.hasPermissions(this,perm)){
            // load data immediately
            loadDownloads();
        }else if(!permissionDenied){
            EasyPermissions.requestPermissions(this, "Permission required to store the file",RC_STORAGE_DOWNLOAD, perm);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The first load after the user grants access happens here, because onPostResume found no
        // permission and only made the request.
        loadDownloads();
    }

    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        permissionDenied = true;
    }
}
