/*
 * Integer constants for card-view style resources; only CardView is set in a static initializer
 * instead of inline.
 */
package android.support.v7.c;

public final class d
{
    public static final int Base_CardView = 2131361947;
    public static final int CardView;
    public static final int CardView_Dark = 2131361991;
    public static final int CardView_Light = 2131361992;

    static
    {
        CardView = 2131361934;
    }
}
