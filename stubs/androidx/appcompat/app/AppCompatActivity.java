// Stand-in for AndroidX AppCompat's AppCompatActivity, which no registry here serves:
// MainActivity only uses what android.app.Activity has.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
