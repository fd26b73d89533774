/*
 * Dialog shown after a download, offering to open the downloads list or to close. The view button
 * goes through the app-wide MyAdUtil with a listener whose navigatePage opens DownloadsActivity.
 * showDialog first removes any earlier fragment tagged "fragment_download", then shows a new one.
 */
package app.deine.cv.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.deine.cv.DownloadsActivity;
import app.deine.cv.MyApplication;
import app.deine.cv.R;
import app.deine.cv.utils.MyAdUtil;
import app.deine.cv.utils.MyInterstitialListener;

import mehdi.sakout.fancybuttons.FancyButton;

public class DownloadSuccessDialog extends DialogFragment {

    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_download_success, container,false);
        FancyButton viewDownload=view.findViewById(R.id.viewDownload);
        FancyButton closeDownload=view.findViewById(R.id.closeDownload);

        // Takes the single MyAdUtil held by MyApplication, so ad state is shared with the other
        // screens.
        final MyAdUtil myAdUtil=((MyApplication)getActivity().getApplicationContext()).getMyAdUtil();
        // The context is captured at view creation for the later callback; navigation is skipped
        // when it is null.
        context=getContext();
        viewDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Navigation happens only from navigatePage, so opening the downloads list follows
                // whatever MyAdUtil does with the listener.
                myAdUtil.showAd(new MyInterstitialListener(getContext()){
                    @Override
                    public void navigatePage() {
                        if(context!=null)
                            DownloadsActivity.openDownloadActivity(context);
                    }
                },true);

            }
        });


        closeDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadSuccessDialog.this.dismiss();

            }
        });
        return view;
    }



    public static void showDialog(FragmentManager fragmentManager){
        try {
            // PDFDisplayFragment uses the same tag, so showing either dialog removes an open
            // instance of the other.
            Fragment prev = fragmentManager.findFragmentByTag("fragment_download");
            if (prev != null) {
                fragmentManager.beginTransaction().remove(prev).commitAllowingStateLoss();

            }

            DialogFragment dialogFragment = new DownloadSuccessDialog();
            dialogFragment.show(fragmentManager, "fragment_download");
        }catch (IllegalStateException e){
            Log.e("IllegalStateException","Exception",e);
        }
    }
}
