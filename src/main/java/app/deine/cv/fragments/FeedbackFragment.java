/*
 * Dialog that collects a sender email and a feedback text and sends them through
 * AppServerDataHandler. Sending happens only after validateInput passes. Both the display and the
 * submission are recorded as analytics events. The dialog closes right after handing off the mail,
 * without waiting for any result.
 */
package app.deine.cv.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.deine.cv.R;
import app.deine.cv.utils.AppServerDataHandler;
import app.deine.cv.utils.AppUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mehdi.sakout.fancybuttons.FancyButton;

import org.apache.commons.lang3.StringUtils;

public class FeedbackFragment extends DialogFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_feedback, container, false);

        final FancyButton sendNow=view.findViewById(R.id.sendNow);
        FancyButton cancel=view.findViewById(R.id.cancel);

        final EditText email=view.findViewById(R.id.email);
        final EditText feedback=view.findViewById(R.id.feedback);


        // Recorded each time the view is created, so a recreated dialog counts as displayed again.
        AppUtil.trackEvent(getContext(),"Feedback","Displayed","");

        sendNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A failed check keeps the dialog open with an error on the first bad field.
                if(validateInput(email,feedback)){
                    AppUtil.trackEvent(getContext(),"Feedback","Submitted","");
                    // The subject is the app name followed by " Feedback".
                    AppServerDataHandler.getInstance(getContext()).sendMail(email.getText().toString(),
                            getString(R.string.app_name)+" Feedback",feedback.getText().toString());
                    FeedbackFragment.this.dismiss();
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedbackFragment.this.dismiss();

            }
        });
        return view;
    }

    private boolean validateInput(EditText email,EditText feedback){
        String emailText=email.getText().toString();
        String feedbackText=feedback.getText().toString();
        // The email is checked first; when both fields are bad, only the email shows an error
        // until the next tap.
        if(StringUtils.isEmpty(emailText)||!isEmailValid(emailText)){
            email.setError(getString(R.string.feedbackInvalidEmail));
            return false;
        }

        if(StringUtils.isEmpty(feedbackText)){

            feedback.setError(getString(R.string.feedbackInvalidMessage));
            return false;
        }
        return true;
    }

    public static boolean isEmailValid(String target) {
         Pattern EMAIL_ADDRESS = Pattern.compile(
                "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$",
                Pattern.CASE_INSENSITIVE);
        Matcher matcher = EMAIL_ADDRESS.matcher(target);
        return matcher.matches();
    }

    public static void showRating(Activity activity, Context context, FragmentManager fragmentManager){
        Fragment prev = fragmentManager.findFragmentByTag("fragment_feedback");
        if (prev != null) {

            // Uses commit(), so calling this after the activity has saved its state throws
            // IllegalStateException to the caller, since there is no catch here.
            fragmentManager.beginTransaction().remove(prev).commit();
        }
        DialogFragment dialogFragment = new FeedbackFragment();
        dialogFragment.show(fragmentManager, "fragment_feedback");
    }

}
