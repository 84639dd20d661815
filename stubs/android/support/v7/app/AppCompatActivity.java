// Stands in for the Android support library: AppCompatActivity (appcompat-v7), the unobfuscated
// spelling of android.support.v7.a.u.
package android.support.v7.app;

public class AppCompatActivity extends android.support.v7.a.u {
}
