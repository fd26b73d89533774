package app.deine.cv.utils;

public class AppConstants {
    public static final String HOME_THEME = "home_template";
    public static final String AD_COUNT = "adCount";

    // A run on this machine points the mail URL at its stand-in server with -Dapp.deine.cv.sendMail=URL.
    public static final String sendMail = System.getProperty("app.deine.cv.sendMail", "https://api.mailgun.net/v3/YOUR_MAILGUN_DOMAIN/messages");

}
