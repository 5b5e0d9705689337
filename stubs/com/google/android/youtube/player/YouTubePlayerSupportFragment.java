/*
 * Stand-in for com.google.android.youtube.player.YouTubePlayerSupportFragment (YouTube Android
 * Player API), which is not available here (the player needs the YouTube app); an androidx
 * Fragment here. initialize() reports a fresh player to the listener on the main looper, as the
 * real fragment does once it is bound; the player keeps the video it was given and whether it
 * plays, but shows nothing.
 */
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private final Player player = new Player();

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, player, false);
            }
        });
    }

    private static final class Player implements YouTubePlayer {

        private String videoId;
        private boolean playing;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            playing = true;
        }

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            playing = false;
        }

        @Override
        public void play() {
            playing = videoId != null;
        }
    }
}
