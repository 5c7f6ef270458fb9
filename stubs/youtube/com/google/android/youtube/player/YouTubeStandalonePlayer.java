// Stand-in for the YouTube player API (stubs/, see README), which no registry serves: instead of
// the YouTube app's player it builds a plain view intent that names the video.

package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {
    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
                                           int timeMillis, boolean autoplay, boolean lightboxMode) {
        // The key, start time, autoplay and lightbox arguments are ignored, unlike the real player
        // intent.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/" + videoId));
    }
}
