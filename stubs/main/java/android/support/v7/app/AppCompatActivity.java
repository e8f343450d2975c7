// Stand-in for the Android support library's AppCompatActivity (no registry here serves it): the
// plain framework activity that MainActivity extends.
package android.support.v7.app;

import android.app.Activity;

/**
 * Needs no AppCompat theme, unlike the library.
 */
public class AppCompatActivity extends Activity {
}
