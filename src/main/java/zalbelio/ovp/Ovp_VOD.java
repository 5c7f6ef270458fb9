/*
 * Plays one video URL from the movieurl extra, either by handing it to the VLC app through an
 * ACTION_VIEW intent when player_sect is "2", or in an ExoPlayer shown in the layout's PlayerView.
 * onCreate picks the route. The external route finishes before any layout is set, so mVideoView
 * stays null and onStart does nothing. The built-in player is built in onStart and released in
 * onStop, so each return to the foreground creates a fresh player.
 */
package zalbelio.ovp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * Plays the movie or episode URL that Login hands over in movieurl, with the built-in player, or
 * passes it to the external player when player_sect is "2".
 */
public class Ovp_VOD extends Activity {
    private SimpleExoPlayer player;
    private PlayerView mVideoView;
    private Uri movie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // movieurl must be present, because both routes use movie.
        movie = Uri.parse(getIntent().getStringExtra("movieurl"));
        // Comparing from the literal means a missing player_sect counts as the built-in player.
        if ("2".equals(getIntent().getStringExtra("player_sect"))) {
            Intent vlc = new Intent(Intent.ACTION_VIEW);
            vlc.setPackage("org.videolan.vlc");
            vlc.setDataAndType(movie, "video/*");
            startActivity(vlc);
            // Returning before setContentView leaves mVideoView null, which tells onStart to skip
            // building a player.
            finish();
            return;
        }
        setContentView(R.layout.ovp_vod);
        mVideoView = (PlayerView) findViewById(R.id.vod_view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mVideoView == null)
            return;
        player = new SimpleExoPlayer.Builder(this).build();
        mVideoView.setPlayer(player);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, "exoplayer-codelab");
        // Only the last path segment is tested, so a query never affects the choice:
        // ".../index.m3u8" gets HLS, while ".../tone.wav?movie=x" is progressive.
        MediaSource mediaSource = movie.getLastPathSegment().contains("m3u8")
                ? new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(movie)
                : new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(movie);
        // playWhenReady is set before prepare, so playback starts as soon as enough is buffered.
        player.setPlayWhenReady(true);
        player.prepare(mediaSource, false, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            player.release();
            // Clearing the field stops a second onStop from releasing the player again.
            player = null;
        }
    }
}
