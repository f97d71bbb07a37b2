// Stand-in for the support library's AppCompatActivity: a plain FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * There is no support action bar or AppCompat theming, unlike the library class.
 */
public class AppCompatActivity extends FragmentActivity {
}
