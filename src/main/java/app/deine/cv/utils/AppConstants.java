package app.deine.cv.utils;

public class AppConstants {
    public static final String HOME_THEME = "home_template";
    public static final String AD_COUNT = "adCount";

    public static final String sendMail = "https://api.mailgun.net/v3/YOUR_MAILGUN_DOMAIN/messages";

}
