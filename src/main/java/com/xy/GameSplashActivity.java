/*
 * Launch screen that shows nothing itself: as soon as it is created it starts MainActivity and
 * closes.
 */
package com.xy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xy.fusionxjqxz.MainActivity;

public class GameSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EnterGame();
    }

    public void EnterGame(){
        Intent i = new Intent(GameSplashActivity.this,
                MainActivity.class);
        startActivity(i);
        // Finishing the splash takes it off the back stack, so Back from MainActivity does not
        // land here again.
        GameSplashActivity.this.finish();
    }
}
