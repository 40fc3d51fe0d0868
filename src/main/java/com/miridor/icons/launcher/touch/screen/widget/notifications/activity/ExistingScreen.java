/*
 * Shows the exit layout for one second, then calls finishAffinity to close this activity and every
 * activity below it in the same task.
 */
package com.miridor.icons.launcher.touch.screen.widget.notifications.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.miridor.icons.launcher.touch.screen.widget.notifications.R;

public class ExistingScreen extends AppCompatActivity {

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_existing_screen);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ExistingScreen.this.finishAffinity();
            }
        }, 1000);
    }
}
