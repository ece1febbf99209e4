/*
 * Stand-in for the old support library's Fragment. Glide 3.7.0 names it in its overloads and
 * run-time checks; the support library itself clashes with androidx, so this class is empty.
 */
package android.support.v4.app;

public class Fragment {
}
