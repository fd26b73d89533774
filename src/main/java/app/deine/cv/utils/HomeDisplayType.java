/*
 * Maps the home theme string to a menu display style; fromString matches case-insensitively, so
 * ICON gives CARD_WITH_ICONS, and null or unknown text gives DEFAULT.
 */
package app.deine.cv.utils;

public enum HomeDisplayType {
    DEFAULT(""),
    CARD_WITH_ICONS("icon"),
    NORMAL_LIST("normal");
    private final String homeDisplayType;

    HomeDisplayType(String type) {
        this.homeDisplayType = type;
    }

    public String getHomeDisplayType() {
        return homeDisplayType;
    }

    public static HomeDisplayType fromString(String text) {
        for (HomeDisplayType b : HomeDisplayType.values()) {
            if (b.homeDisplayType.equalsIgnoreCase(text)) {
                return b;
            }
        }
        return DEFAULT;
    }
}
