// Stand-in for MaterialStyledDialogs' dialog styles.
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Style {
    /**
     * Only this value exists here; the library also has HEADER_WITH_ICON.
     */
    HEADER_WITH_TITLE
}
