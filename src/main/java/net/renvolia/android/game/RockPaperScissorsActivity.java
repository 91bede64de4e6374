/*
 * Hosts the rock-paper-scissors fragment as the whole content area of the screen.
 */
package net.renvolia.android.game;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class RockPaperScissorsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, and adding again would stack a second game.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new RockPaperScissorsFragment())
                    .commit();
        }
    }
}
