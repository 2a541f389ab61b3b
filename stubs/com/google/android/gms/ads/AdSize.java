// Stand-in for Google Mobile Ads' AdSize, which no registry here serves: the two sizes the menu
// asks for.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
