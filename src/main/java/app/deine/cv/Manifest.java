/*
 * Holds the custom permission name strings for this app, grouped under permission.
 */
package app.deine.cv;

public final class Manifest {
    public static final class permission {
        public static final String READ = "app.lebenslauf.cv.provider.READ";
        public static final String C2D_MESSAGE = "app.lebenslauf.cv.permission.C2D_MESSAGE";
    }
}
