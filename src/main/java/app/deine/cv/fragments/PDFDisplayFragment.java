/*
 * Full-screen dialog that embeds a PdfRendererBasicFragment for the path passed as "url".
 * showDialog puts the path into the arguments and applies DialogFragmentTheme; onCreate reads the
 * path back, and onCreateView hosts the renderer through the child fragment manager. It shares the
 * "fragment_download" tag with DownloadSuccessDialog, so showing either one removes an open
 * instance of the other.
 */
package app.deine.cv.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.deine.cv.R;

@RequiresApi
public class PDFDisplayFragment extends DialogFragment {


    String fileUrl;
    Context context;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are kept across fragment recreation, so the path is read from them. Without
        // arguments, fileUrl stays null and null is passed on to the renderer.
        Bundle args=getArguments();
        if(args!=null){
            fileUrl= args.getString("url",null);
        }

        final Dialog dialog = getDialog();

        if (dialog != null)
        {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_pdfdisplay, container,false);

        // The child fragment manager ties the renderer to this dialog's own lifecycle rather than
        // to the activity's.
        getChildFragmentManager().beginTransaction().replace(R.id.pdfdisplayContainer, PdfRendererBasicFragment.newInstance(fileUrl)).commitAllowingStateLoss();
        return view;
    }





    public static void showDialog(FragmentManager fragmentManager, String url){
        try {
            Fragment prev = fragmentManager.findFragmentByTag("fragment_download");
            if (prev != null) {
                fragmentManager.beginTransaction().remove(prev).commitAllowingStateLoss();

            }

            PDFDisplayFragment dialogFragment = new PDFDisplayFragment();
            Bundle bundle=new Bundle();
            bundle.putString("url",url);
            dialogFragment.setArguments(bundle);
            // The style must be set before the dialog is created, which is why it comes before
            // show.
            dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);

            dialogFragment.show(fragmentManager, "fragment_download");
        }catch (IllegalStateException e){
            // An IllegalStateException from showing after the state is saved is logged, and no
            // dialog appears.
            Log.e("IllegalStateException","Exception",e);
        }
    }
}
