// Stands in for the Android support library: FragmentTransaction (obfuscated name aw).
package android.support.v4.app;

public class aw extends FragmentTransaction {

    aw(android.app.FragmentTransaction transaction) {
        super(transaction);
    }
}
