/*
 * Data for one home menu entry: a label shown to the user, a value, and an image given either as a
 * drawable with an optional tint or as a URL. Fields that a constructor does not take stay null.
 */
package app.deine.cv.utils;

import android.graphics.drawable.Drawable;

public class HomeMenuItem {
    private Drawable menuImage;
    private String menuImageUrl;
    private String displayName;
    private String value;
    /**
     * Color resource id for the drawable; null means HomeMenuAdapter applies no tint.
     */
    private Integer tint;

    public HomeMenuItem(Drawable menuImage, String displayName, String value, Integer tint) {
        this.menuImage = menuImage;
        this.displayName = displayName;
        this.value = value;
        this.tint = tint;
    }

    public HomeMenuItem(String menuImageUrl, String displayName, String value) {
        this.menuImageUrl = menuImageUrl;
        this.displayName = displayName;
        this.value = value;
    }

    /**
     * Text-only entry: image, URL and tint stay null, so the adapter sets a null drawable.
     */
    public HomeMenuItem(String displayName, String value) {
        this.displayName = displayName;
        this.value = value;
    }

    public Drawable getMenuImage() {
        return menuImage;
    }

    public void setMenuImage(Drawable menuImage) {
        this.menuImage = menuImage;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getTint() {
        return tint;
    }

    public void setTint(Integer tint) {
        this.tint = tint;
    }

    public String getMenuImageUrl() {
        return menuImageUrl;
    }

    public void setMenuImageUrl(String menuImageUrl) {
        this.menuImageUrl = menuImageUrl;
    }
}
