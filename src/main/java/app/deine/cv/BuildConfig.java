package app.deine.cv;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "app.lebenslauf.cv";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "curriculumvitae";
    public static final int VERSION_CODE = 14;
    public static final String VERSION_NAME = "6.4";
}
