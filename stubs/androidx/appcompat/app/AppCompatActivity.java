package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for androidx.appcompat's AppCompatActivity, which no reachable registry serves. Cordova 10
 * types its host activity with it and calls only members every Activity has.
 */
public class AppCompatActivity extends Activity {
}
