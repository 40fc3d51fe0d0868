/*
 * Shows a looping Lottie intro animation with a done button and, when ads are allowed, the gift
 * and blast views driven by BlastButtonController; the done button and the background image both
 * close the screen.
 */
package com.miridor.icons.launcher.touch.screen.widget.notifications.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.media.store.BlastButtonController;
import app.ui.helper.DialogHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.miridor.icons.launcher.touch.screen.widget.notifications.R;

public class IntroActivity extends AppCompatActivity {
    public TextView doneButton;

    public LottieAnimationView animationView;
    public ImageView backgroundImage, giftImage, blastImage;
    public Activity hostActivity;

    @Override
    public void onBackPressed() {
        // Closes the screen after the default back handling; the done button also routes through
        // here.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        doneButton = findViewById(R.id.btn_done);
        hostActivity = this;

        animationView = findViewById(R.id.animation_view);
        backgroundImage = findViewById(R.id.iv_gsback);
        blastImage = findViewById(R.id.iv_blast);
        giftImage = findViewById(R.id.main_iv_gift);

        // The image assets used by intro.json are looked up in the image assets folder, and
        // loop(true) repeats the animation until the screen closes.
        animationView.setImageAssetsFolder("image");
        animationView.setAnimation("intro.json");
        animationView.loop(true);
        animationView.playAnimation();

        doneButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                onBackPressed();

            }
        });
        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The gift and blast views are visible and wired to BlastButtonController only when ads
        // are allowed; otherwise they take up no space.
        if (DialogHelper.shouldShowAds(getApplicationContext())) {
            giftImage.setVisibility(View.VISIBLE);
            blastImage.setVisibility(View.VISIBLE);
            new BlastButtonController(hostActivity, giftImage, blastImage);
        } else {
            giftImage.setVisibility(View.GONE);
            blastImage.setVisibility(View.GONE);
        }

    }
}
