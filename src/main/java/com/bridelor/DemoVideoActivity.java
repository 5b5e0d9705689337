package com.bridelor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

/**
 * The demo video. After phone verification, Continue goes on to the main screen; opened from the
 * menu (EXTRA_TEXT "FromHome"), Continue and back only return.
 */
public class DemoVideoActivity extends BaseActivity implements YouTubePlayer.OnInitializedListener {

    ImageView thumbImage;
    YouTubePlayerSupportFragment playerFragment;
    String apiKey;
    private String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_video);
        apiKey = getString(R.string.youtube_api_key);
        videoId = getString(R.string.demo_video_id);

        playerFragment = YouTubePlayerSupportFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.youtube_fragment, playerFragment)
                .commit();

        // the player is set up once the thumbnail is tapped
        thumbImage = (ImageView) findViewById(R.id.thumb_image);
        thumbImage.setOnClickListener(new VideoInitClickListener(this));
        findViewById(R.id.btn_continue).setOnClickListener(new VideoPlayClickListener(this));
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        if (!wasRestored) {
            player.cueVideo(videoId);
            player.play();
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        Toast.makeText(getApplicationContext(), "Unable to play the video", Toast.LENGTH_SHORT).show();
    }

    /**
     * Continue: opens the main screen, unless the video was opened from there.
     */
    public final void onPlayClicked() {
        if (!"FromHome".equals(getIntent().getStringExtra(Intent.EXTRA_TEXT))) {
            startActivity(new Intent(this, TabHostActivity.class));
        }
        finish();
    }
}
