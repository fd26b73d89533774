/*
 * Holds premium state for purchases, reading and writing the premium flag through the
 * PreferenceManager passed to the constructor. updateIsPremium consults the server check only
 * while the flag is false, so it can set premium but never clears it.
 */
package app.deine.cv.utils;

import android.app.Activity;
import android.content.Context;

public class BillingManager {


    private Activity mActivity;

    private Context mContext;
    private static final String premiumProductId = "premium_resume";

    public BillingManager(Context context, Activity activity, PreferenceManager preferenceManager) {
        this.mActivity = activity;
        this.mContext = context;
        this.preferenceManager = preferenceManager;
    }

    public void initialize() {
    }

    public boolean isPremium() {
        return preferenceManager.isPremium();
    }

    PreferenceManager preferenceManager;


    public void updateIsPremium() {
        //update from server
        if (!preferenceManager.isPremium()) {
            preferenceManager.setPremium(isPremiumCheckOnServer());
        }
    }

    private boolean isPremiumCheckOnServer() {
        return false;
    }


    public boolean isReady() {
        return false;
    }

    public int triggerPurchase(Activity activity, CustomPurchaseListener customPurchaseListener) {
        return 0;
    }

    /**
     * Callbacks for a purchase attempt: success, an earlier purchase, billing not ready, an error
     * with its code, or cancellation by the user.
     */
    public interface CustomPurchaseListener {
        void onPurchased();

        void alreadyPurchased();

        void notReady();

        void onPurchaseError(int errorCode);

        void onPurchaseUserCancelled();
    }

    CustomPurchaseListener customPurchaseListener;
}
