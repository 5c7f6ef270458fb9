/*
 * Loads saved settings, checks a Play Billing subscription, logs in to a content server with
 * hand-built socket requests, and downloads encrypted channel, movie, series and episode lists
 * into files on external storage. Parsers decrypt those files into fixed-capacity parallel-array
 * holders, keeping a master copy and a filtered view for each kind of content, and the list and
 * grid adapters read the view by position. The content mode field decides what every button, list
 * click, swipe and key press does. Channels play in ExoPlayer inside this screen, short YouTube
 * links open the YouTube player, and other movies go to a separate VOD activity through an intent.
 * Login must finish before the download task starts, and that task's completion is what first
 * fills the channel lists.
 */
package zalbelio.ovp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOError;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * This is the main screen. It switches between TV, movie, series and theater modes, pages the
 * grid, checks rating passwords and the subscription, and resets the content folder.
 * <p>
 * Each server request uses its own socket and sends one GET passed through JNIAESEncrypt. The
 * reply is read into a fixed 1024-byte buffer and searched for "200 OK".
 * <p>
 * Activity that builds the movie and series lists from a content server request and from
 * AES-encrypted content files on external storage. Each list pair is filled at the same index, so
 * index i names one record in both.
 * <p>
 * Login holds the channel, movie and folder lists that the adapters below read by position.
 */
public class Login  extends Activity {


    /**
     * Log tag used by the ExoPlayer error branches. Most other methods log under the literal
     * "Login" or under ad hoc tags instead.
     */
    private static final String TAG = "Login";

    static {
        // This runs once, when the class is initialized, so the native JNIAESEncrypt,
        // JNIAESDecrypt and JNIAESDecryptByte methods are linked before any instance builds a
        // request. If the library cannot be loaded, class initialization fails with
        // UnsatisfiedLinkError and the activity never starts.
        System.loadLibrary("native-lib");
    }

    //Declaration for exoplayer
    private SimpleExoPlayer player;
    /**
     * The surface that the ExoPlayer instance is attached to. Its touch listener toggles the
     * menus, and the Back key hides it when playback stops.
     */
    private PlayerView mVideoView;
    /**
     * A spinner shown around slow work such as category loads and logins. Most completion paths
     * hide it again.
     */
    private ProgressBar mWaitingView;

    /**
     * Builds a fresh player on every call and prepares it with the URL in g_url, so callers must
     * set g_url first. The channel-change paths call onStop before this, which releases the
     * previous player. The listener installed here reopens g_url whenever playback ends or fails,
     * so a stream keeps restarting until the player is released.
     */
    private void initializePlayer() {

        // A new player per call. The player field always refers to the newest one, and
        // releasePlayer acts only on that one.
        player = new SimpleExoPlayer.Builder(this).build();
        mVideoView.setPlayer(player);

        // The listener is kept in a field as well as being added below, and it reads g_url each
        // time it fires, so a later change to g_url moves the restart target.
        listener = new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // When the stream reaches its end, the same URL is prepared again, so a live
                // stream that closes is reopened rather than left stopped.
                if(playbackState == Player.STATE_ENDED) {
                    Uri uri = Uri.parse(g_url);

                    MediaSource mediaSource = buildMediaSource(uri);
                    // Here playWhenReady is the callback parameter, so the restart keeps whatever
                    // play or pause intent the player reported.
                    player.setPlayWhenReady(playWhenReady);
                    // In ExoPlayer 2 the two false arguments are resetPosition and resetState, so
                    // the player keeps its current position and state while the new source is
                    // attached.
                    player.prepare(mediaSource, false, false);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.i("Player: ", "Error.");

                // Only source, renderer and unexpected errors are handled. Any other error type
                // falls through the switch and playback stays stopped.
                switch (error.type) {
                    case ExoPlaybackException.TYPE_SOURCE:
                        Log.e(TAG, "TYPE_SOURCE: " + error.getSourceException().getMessage());
                        // retry is called before the source is rebuilt and prepared again from
                        // g_url.
                        player.retry();
                        Uri uri = Uri.parse(g_url);
                        MediaSource mediaSource = buildMediaSource(uri);
                        // Inside onPlayerError there is no parameter of this name, so this reads
                        // the activity field, which starts true and is never changed in the shown
                        // code.
                        player.setPlayWhenReady(playWhenReady);
                        player.prepare(mediaSource, false, false);
                        break;

                    // A renderer failure is handled the same way as a source failure, minus the
                    // retry call: the stream is rebuilt and prepared again.
                    case ExoPlaybackException.TYPE_RENDERER:
                        Log.e(TAG, "TYPE_RENDERER: " + error.getRendererException().getMessage());
                        uri = Uri.parse(g_url);
                        mediaSource = buildMediaSource(uri);
                        player.setPlayWhenReady(playWhenReady);
                        player.prepare(mediaSource, false, false);
                        break;

                    // Unexpected errors also restart from g_url, so any of these three error types
                    // leads to a new prepare on the same player.
                    case ExoPlaybackException.TYPE_UNEXPECTED:
                        Log.e(TAG, "TYPE_UNEXPECTED: " + error.getUnexpectedException().getMessage());
                        uri = Uri.parse(g_url);
                        mediaSource = buildMediaSource(uri);
                        player.setPlayWhenReady(playWhenReady);
                        player.prepare(mediaSource, false, false);
                        break;
                }
            }
        };

        // The listener is attached before the first prepare, so an error in the initial load
        // already triggers the restart logic.
        player.addListener(listener);
        MediaSource mediaSource = buildMediaSource(Uri.parse(g_url));

        // The spinner is hidden as soon as prepare is requested, not when the first frame appears.
        mWaitingView.setVisibility(View.GONE);
        player.setPlayWhenReady(playWhenReady);
        // The first prepare uses the same non-resetting arguments as the restarts in the listener.
        player.prepare(mediaSource, false, false);

    }

    /**
     * Assumes a player exists. The pause button checks for null before calling, and the resume
     * paths also catch exceptions. The playback state read here is discarded.
     */
    public void onResumePlayer() {
        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }

    /**
     * Sets play-when-ready to false without releasing, so onResumePlayer can continue the same
     * session.
     */
    public void onPausePlayer() {
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }

    /**
     * Besides the lifecycle call, the Back key, channel changes and list clicks call this directly
     * to stop playback, and every call releases the player.
     */
    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    /**
     * The null check makes repeated calls harmless, and setting the field to null is what other
     * code tests to learn that nothing is playing.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    // HLS for m3u8 playlists, progressive download for everything else
    private MediaSource buildMediaSource(Uri uri) {
        // Uri.getLastPathSegment leaves out the query, so a URL whose path ends in "index.m3u8"
        // counts as HLS even when a query string follows.
        String lastPathSegment = uri.getLastPathSegment();
        // The string is the user agent that DefaultDataSourceFactory sends with its HTTP requests.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, "exoplayer-codelab");
        // This is a contains test, not a suffix test: any last segment that includes "m3u8"
        // anywhere selects HLS, and everything else is treated as a progressive file.
        if (lastPathSegment.contains("m3u8")) {
            return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        }
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
    }
    //End of declaration for exoplayer

    private double g_bitrate;
    private double g_duration;
    /**
     * Set once on the first single click in the channel list, so the double-click hint toast
     * appears only once per activity instance.
     */
    private boolean bShowDoubleMessage = false;

    ConcatenatingMediaSource concatenatingMediaSource;

    //Billing API
    private BillingClient billingClient;

    private int color_type;
    /**
     * Filled from the display metrics in onCreate. The page-size formulas and the episode dialog
     * size are derived from these two values.
     */
    private int g_nScreenWidth;
    private int g_nScreenHeight;
    private RelativeLayout.LayoutParams parms_l;
    Menu g_menu;

    /**
     * The installed version that ApkUpdateAsyncTask compares with a downloaded package's
     * versionName.
     */
    String g_CurVersion;
    /**
     * The file that ApkUpdateAsyncTask deletes, downloads into and then inspects.
     */
    String g_DownloadAPKPath;
    private String g_HLSFolderPath;
    String g_dmsg;
    String g_enchurl;
    /**
     * Scratch text for toasts and logs. It is written from the UI thread, from background tasks
     * and from the ServiceInfo lookups, so its value at any moment is only the latest writer's.
     */
    private String g_message;

	//
    private String g_ServiceName = "";
    /**
     * The description of the selected theater service, shown as the single line of the third list
     * in theater mode.
     */
    private String g_TheaterDescription = "";
    /**
     * The country code selected in theater mode. It stays null until the Theater button or
     * StartUser picks the first available country.
     */
    private String g_Country = null;
    ProgressDialog dialog;
    /**
     * Makes the service list download and parse happen at most once per activity, because
     * CreateServiceList appends to g_ServiceInfo without clearing it.
     */
    private boolean g_bServiceLoad = false;
    /**
     * Set false in onCreate, so the settings button always opens the player-setting screen in the
     * shown code.
     */
    private boolean bEzhometech = false;
	// connect to EZserver
    private String g_token = null;
    /**
     * Part of every favorite entry. The writer, the remover and CheckFavoriteFlag all build the
     * entry with the current value, so a favorite matches only while the same channel type is
     * current.
     */
    private String g_cur_ch_type = null;
		//channel_type server
    private  String g_ezserver_ip = "192.168.0.7";
    private  String g_management_ip = "192.168.0.7";
    /**
     * Port of the content server. Get_Config or the settings result may replace it, and it is sent
     * to other screens as decimal text.
     */
    private int g_ezserver_port = 8000;
	/**
	 * This is the 1-based channel number; the matching 0-based index is g_cur_player_ch_index.
	 */
    private int g_cur_ch_no = 1;

	//current active channel no
    //config file : user name, password , httpport, cur_chno, ezserver_ip 
    private String g_user_name = null;
    private String g_password = null;

    private String g_httpport = null;
    private String g_multicast_ip = null;
    private String g_multicast_port = null;
    /**
     * Handed to the Setting screen together with the default below as intent extras.
     */
    private String g_p2p_connection = "2";
    private String g_p2p_connection_default = "2";
    private String g_p2p_streaming = "0";
    private int g_np2p_streaming = 0;

    /**
     * The last channel started from the channel list, used to ignore a second double click on the
     * channel that is already playing.
     */
    private String g_cur_ChName = null;

	/**
	 * These capacities fix the array sizes in the info classes, so every id passed to an Add or
	 * Get method must be below the matching limit or the array access throws
	 * ArrayIndexOutOfBoundsException.
	 */
    private int MAX_CH_NO=20000;
    private int MAX_MOVIE_NO=50000;
    private int MAX_SERIES_NO=10000;
    private int MAX_EPISODE_NO=100000;
	/**
	 * Request codes matched in onActivityResult; the YouTube player is started with IPTV_REQUEST.
	 */
    private int SETTING_REQUEST=0;
    private int IPTV_REQUEST=1;
    private int VOD_REQUEST=2;
    private int USER_REQUEST=3;
    private int PLAYER_SETTING_REQUEST=4;
    private int PROVIDER_REQUEST=5;
    private  int CHANNEL_MENU_ID=1000;
    private  int MOVIE_MENU_ID=1001;
    private  int FAVORITE_MENU_ID=1002;
    private  int SETTING_MENU_ID=1003+1;
    private  int ABOUT_MENU_ID=1003+2;
    private  int AI_CHANNEL_MENU_ID=1003+3;
    private  int AI_MOVIE_MENU_ID=1003+4;

    private  int EPG_REQUEST=4;

    private boolean g_login_status=false;

    /**
     * Default grid cell edge in pixels. On Android versions below 9, onCreate shrinks cells to the
     * icon width.
     */
    private int GRID_ICON_WIDTH=480;
    private int GRID_ICON_HEIGHT=480;
    private int ICON_WIDTH=240;
    private int ICON_HEIGHT=160;
    private int MAX_GRID_ICON_NO_ON_SCREEN=8;

	/**
	 * This is the index, in the whole movie or series list, of the first cell on the grid page. A
	 * vertical swipe moves it by one page.
	 */
    private int g_start_position =0;
    private int g_c= 0;
    /**
     * Held for the grid's first visible item, but paging works through g_start_position instead.
     */
    private int first_icon=0;
	//first Display Item number
    private boolean bChannelCategoryMenuShown = true;

    /**
     * Counts Back presses while no player exists. Two presses log out, and list clicks, mode
     * buttons and the Center key reset it.
     */
    int g_nDoubleClickBackButton=0;

    // Setting
    String g_all_channel_rawinfo =null;
    /**
     * The decrypted channel category text, kept after Get_Channel_Category parses it.
     */
    String g_category_rawinfo = null;

	/**
	 * Holds at most 1024 category names. Slots past the last count keep whatever an earlier call
	 * left there. Both category adapters show these folder names, and only the first
	 * g_total_folder_no entries are read.
	 */
    String [] g_folder_list_in_array = new String [1024];
	//-----------------------------------------------------------------------------------------------
    int g_total_folder_no = 0;
    
    /**
     * Parallel lists of short codes and full names, matched by index.
     */
    private class CountryCodeInfo{
     
     /**
      * The short code and the full name sit at the same index in these two lists. AddCode keeps
      * them in step by always adding to both.
      */
     ArrayList<String> country_2code_list = new ArrayList<String>();
     ArrayList<String> country_fullcode_list = new ArrayList<String>();
        
     /**
      * Duplicate codes are appended rather than replaced, and GetFullCode then returns the first
      * one.
      */
     public boolean AddCode(String code2, String fullcode)
     {
       country_2code_list.add(code2);
       country_fullcode_list.add(fullcode);
       return true;
     }
     
     /**
      * The first matching code wins. An unknown code, or an empty table, gives "Others".
      */
     public String GetFullCode(String code2)
     {     
       // ii is declared outside the loop so that its final value can show whether the loop broke
       // on a match.
       int ii;
       String szfullcode = null;
       
       for(ii = 0; ii < country_2code_list.size(); ii++){     
        // The variable first holds the short code under test and is replaced by the full name only
        // on a match.
        szfullcode = country_2code_list.get(ii);      
        if(szfullcode.equals(code2)){
         szfullcode = country_fullcode_list.get(ii);
         break;
        }
       }
       
       // ii reaches the size only when the loop ended without a match.
       if(ii == country_2code_list.size())
        szfullcode = "Others";
        // A null code2 never equals a stored code, so it also yields "Others".
        return szfullcode;
     }
     
    }

    /**
     * Filled by CreateServiceList from the downloaded service file and read by the theater-mode
     * lists.
     */
    ServiceInfo g_ServiceInfo = new ServiceInfo();
    /**
     * Filled from the bundled country file by Get_Country_Config during onCreate.
     */
    CountryCodeInfo g_CountryCode = new CountryCodeInfo();

    int      g_total_service_no = 0;

    /**
     * The master movie list holds every record of the movie file. The second holds the current
     * view (one category, a search result or a series' episodes) that the VOD grid and StartVOD
     * read by position.
     */
    MovieInfo g_movie_list_in_array = new MovieInfo();
    MovieInfo g_m_list_in_array = new MovieInfo();

    /**
     * The master series list and the current series view, related the same way as the movie pair
     * above.
     */
    SeriesInfo g_series_list_in_array = new SeriesInfo();
    SeriesInfo g_s_list_in_array = new SeriesInfo();

    MovieInfo g_episode_list_in_array = new MovieInfo();
    MovieInfo g_e_list_in_array = new MovieInfo();

    /**
     * Counts of the master lists, used as loop bounds by the filters and searches. Background
     * tasks write them.
     */
    int g_total_movie_no = 0;
    int g_total_series_no =0;
    int g_total_episode_no = 0;

    int g_current_movie_folder_list_no = 0;

    /**
     * The master channel list is filled from the channel file. The view list holds the current
     * category or favorites, so a position in the channel list indexes the view.
     */
    CHInfo g_ch_list_in_array = new CHInfo();
    CHInfo g_list_in_array = new CHInfo();

    /**
     * Several loaders write this. The download task's last write stores the size of the "All"
     * view, and the channel-number keys, the channel filters and the favorite scan use it as their
     * bound.
     */
    int     g_total_ch_no = 0;
    /**
     * The index of the last category clicked in the category list.
     */
    int     g_current_ch_folder_list_no = 0;

	//Current Channel folder No
	//-----------------------------------------------------------------------------------------------
	/**
	 * The screen's content mode: IPTV 1, VOD 2, Series 3, Theater 4. StartVOD reads it too: 2 shows
	 * a dialog, 3 starts directly.
	 */
    int     g_nContentMode = 1;

    /**
     * Holds the channel names in IPTV mode and the services of a country in theater mode.
     */
    private ListView mSecondListview;
    /**
     * Holds EPG lines for the selected channel in IPTV mode and the single theater description in
     * theater mode.
     */
    private ListView mThirdListview;

    /**
     * Shows one page of movies or series. Its adapters read g_start_position and nPageNo when they
     * are built and when each cell is drawn.
     */
    private GridView mGridview;
    /**
     * The grid inside the episode dialog. Each openEpisodeDialog call reassigns it.
     */
    private GridView mGridEpisodeView;

    /**
     * Reassigned by each rating-password dialog. The OK handlers read this field when clicked, so
     * they always see the newest dialog's field.
     */
    private EditText mRating_Password;

    private LinearLayout mFrameview;

// XML parser
    private ListView mCategoryview;
    private ImageButton  mTVButtonview;
    private ImageButton  mMovieButtonview;
    private ImageButton  mSeriesButtonview;

    private ImageButton  mTHButtonview;
    private ImageButton  mIptv;
    private ImageButton  mSearchButtonview;
    private ImageButton  mRefreshButtonview;

    /**
     * Collects a typed channel number. It is hidden again when the three-tick timer applies the
     * number.
     */
    private EditText mChannelNoInputField;

    private View mMainmenubarview;

    /**
     * A full-size resume overlay shown while paused. It takes focus so the remote's OK key
     * resumes.
     */
    private ImageButton mResume;
    private ImageButton mResumePauseButtonview;
    /**
     * A replay marker shown at half opacity for channels of type "dvr".
     */
    private ImageView mRePlay;

    private ImageButton mPlayer_SettingButtonview;
    /**
     * DVR controls that Hide_DVR_Playback_Menu hides at startup. No shown code makes them visible
     * again.
     */
    private SeekBar mSeek;
    private TextView mBitrate;
    private TextView mloading_message;

    private Button mToLive;

    private  ImageButton     mUserButtonview;

    private TextView mDvr_Starting_Time;
    private TextView mCurrent_Dvr_Time;
    private TextView mCurrent_Live_Time;

    /**
     * An index into the movie view, read by StartVOD. Grid clicks add the page offset, while
     * episode clicks use the position directly.
     */
    int g_cur_player_movie_index = 0;
	//current player movie index
    int g_cur_player_ch_index = 0;
    private  View      g_pre_view = null;

    /**
     * Timer ticks counted since the last digit. The channel number is applied when it reaches
     * three.
     */
    private int InputChannelNo_Delay = 0;

    /**
     * A single-thread scheduler created for each channel-number entry, then cancelled and shut
     * down once the number is applied.
     */
    private ScheduledExecutorService InputChannelNo_scheduleTaskExecutor;
    private ScheduledFuture<?>       InputChannelNo_queueFuture;

    /**
     * True while no channel number is being typed. The first digit sets it false and starts the
     * timer.
     */
    private boolean bFirstInputChannelNo = true;
		//current player channel index
    private boolean bTVScreen = true;
    private boolean g_OpenFolderFlag = true;
	//
    private Dialog g_dialog;
    private TextView g_current_tv;
    private TextView g_current_2nd_tv;
    /**
     * The settings file in app-private storage. When it is absent, the asset of the same name
     * supplies the defaults.
     */
    private String g_config_filename= "config.xml";
    /**
     * A bundled asset of "code,name" lines read once at startup.
     */
    private String g_country_filename= "country.csv";

	//---------------------------------------------------------------------------------------------
    private String g_content_folder = "/ezcontent";
    private String g_content_service_filename = "/ezcontent/service.txt";
	/**
	 * These paths are appended to the external storage root.
	 */
    private String g_content_channel_filename = "/ezcontent/channel.txt";
    private String g_content_movie_filename = "/ezcontent/movie.txt";
    private String g_content_series_filename = "/ezcontent/series.txt";
    private String g_content_episode_filename = "/ezcontent/episode.txt";
    private String g_content_channel_category_filename = "/ezcontent/channel_category.txt";
    private String g_content_movie_category_filename = "/ezcontent/movie_category.txt";
    private String g_content_series_category_filename = "/ezcontent/series_category.txt";
    private String g_content_default_icon_filename = "/ezcontent/default.jpg";

    /**
     * False while AsyncTask_Get_All_Channel_List runs and true after it stores its count.
     */
    private boolean g_bAllChannelReady = false;
    private boolean g_backkey_pressed = false;
    /**
     * Favorites live in app-private storage as pairs of favorite and type lines, appended by the
     * favorite button and cut out by Remove_Favorite_From_Local_Storage.
     */
    private String g_favorite_filename = "favorite.xml";

    /**
     * Only CheckFavoriteFlag is called on this holder, and that method reads the favorite file
     * rather than its own arrays.
     */
    CHInfo g_ch_favorite_array = new CHInfo();
    int g_total_ch_favorite_no = 0;
    /**
     * Days left on the account as reported by the server. It drives the expiry warning and is
     * passed to the provider screen.
     */
    int g_daysleft=0;
    /**
     * Set to 1 when the panel version reply contains "AI". Nothing in the shown code resets it.
     */
    int nEZversion=0;

	//--------------------------------------------
    private ArrayList<String> g_category_list_array = new ArrayList<String>();
    private ArrayList<String> g_second_list_array = new ArrayList<String>();
    private ArrayList<String> g_third_list_array = new ArrayList<String>();
    /**
     * The chosen player, persisted in the config file. The value 2 requires an external player
     * package to be installed.
     */
    private  int g_player_select=1;
    /**
     * The category currently shown. "Favorites" makes Get_Channel_List read the favorite file, and
     * the IPTV result handler rebuilds only that category.
     */
    String g_szCategoryName = "All";
    /**
     * Refresh taps since the last reset. Two taps trigger a full reload.
     */
    private int g_nDoubleClickRefreshButton=0;
	//-------------------------grid item size--------------------------
    int grid_width = GRID_ICON_WIDTH;
    int grid_height = GRID_ICON_HEIGHT;
    int image_width = ICON_WIDTH;
    /**
     * Initialized from image_width, so images start square at 240 pixels. The adapters later
     * overwrite both values.
     */
    int image_height = image_width;
    /**
     * Computed in onCreate from the major Android version. When true, grid cells get fixed layout
     * sizes.
     */
    boolean bVersion5plus = true;
    boolean bStoreFlag = false;
    /**
     * The number of entries in the current filtered view for each content kind. Paging and the
     * adapters read them.
     */
    int   g_nCH_Category_total_no = 0;

    int   g_nCategory_Movie_total_no = 0;
    int   g_nCategory_Series_total_no = 0;

    boolean g_P2P_Channel_Pulling = false;
    private boolean g_ChannelStopped = false;

    /**
     * The stream URL for ExoPlayer. The player listener reads it again on every restart.
     */
    private String g_url=null;
    private boolean playWhenReady = true;
    Player.EventListener listener;

    private boolean g_bP2P_Stream_Ready_Key = false;
    private boolean g_bP2P_Play_Local_File = false;

			//channel URL server
    private boolean g_bpurchased=false;

	//--------------------------------------------------------
	/**
	 * Page size for the VOD and series grids.
	 */
    int nPageNo = 15;
    /**
     * Touch-down and touch-up coordinates of the last gesture on the grid, compared to detect
     * vertical page swipes.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;
    /**
     * The type of the selected theater service. Type 0 requires the subscription, type 1 signs in
     * with a fixed account, and other types show the login dialog.
     */
    private int g_TheaterType = 0;
	
		
	/**
	 * A lock that cannot be re-entered: a thread that calls lock twice without unlock blocks
	 * forever. Interrupts are swallowed and the thread goes back to waiting.
	 */
	public final class Mutex
	{
	 /**
	  * Guarded by the object's monitor: both methods are synchronized, so reads and writes of busy
	  * never race.
	  */
	 private boolean busy = false;

	 /**
	  * The synchronized modifier makes the caller hold this object's monitor, which wait requires.
	  * wait releases the monitor while sleeping so unlock can get in.
	  */
	 public synchronized void lock()
	 {
	  // The loop rechecks busy after every wakeup, so spurious wakeups and competing waiters
	  // cannot both take the lock.
	  while(busy) 
	  {
	   try
	   {wait();} 
	   catch(InterruptedException e)
	   {}
	  }

	  // The flag is set while the monitor is still held, so no other thread can see busy as false
	  // between the loop exit and this write.
	  busy = true;
	 }

	 /**
	  * Any thread may unlock. The lock does not record which thread took it.
	  */
	 public synchronized void unlock()
	 {
	  busy = false;
	  // Every waiter is woken, but the busy loop lets only one of them through.
	  notifyAll();
	 }
	}

    /**
     * The credentials and token from the last accepted login. A refused attempt restores the user
     * name and password from here.
     */
    String g_keep_token=null;
    String g_keep_username;
    String g_keep_password;

	// YouTube playback
    String DEVELOPER_KEY2 = "YOUR_API_KEY";
    /**
     * Overwritten with the part of the URL after the prefix before every YouTube launch.
     */
    String VIDEO_ID = "WYboKvaWcMM";
    /**
     * Only URLs starting with this exact short-link prefix go to the YouTube player. Every other
     * URL is played by ExoPlayer or handed to the VOD screen.
     */
    String YouPrefixURL = "https://youtu.be/";
    String PlayURLPrefix = null;
    Intent Youtubeintent=null;

    /**
     * Held across the D-pad Up and Down handlers. Both run on the UI thread, so the lock is always
     * taken and released within one key event.
     */
    Mutex Keyboard_mutex = new Mutex();

    /**
     * Converts density-independent pixels to pixels with the display density. For example 10 dp at
     * density 2.0 gives 20, and the int cast drops any fraction.
     */
    public static int getPixelsFromDPs(Activity activity, int dps) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps,
                activity.getResources().getDisplayMetrics());
    }

    /**
     * The caller must fill the episode entries of the movie view and g_total_episode_no first,
     * because the adapter built here fixes its count from them. This local dialog shadows the
     * activity's dialog field.
     */
    public void openEpisodeDialog(String title, String description) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.episode);
        // Html.fromHtml is used so that the title can carry a white font color.
        dialog.setTitle(Html.fromHtml("<font color='#ffffff'>" + title + "</font>"));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xFF333333));

        mGridEpisodeView = (GridView) dialog.findViewById(R.id.episodegridview);
        TextView descriptionView = (TextView) dialog.findViewById(R.id.series_description);
        descriptionView.setText(description);
        descriptionView.setMovementMethod(new ScrollingMovementMethod());

        // The adapter is created before the dialog is shown, so it takes the episode count as it
        // stands now.
        mGridEpisodeView.setAdapter(new EpisodeGridAdapter(this));
        mGridEpisodeView.requestFocus();

        dialog.create();
        dialog.show();

        // The window is resized after show. On a 1920x1080 screen the dialog becomes 1536 by 918
        // pixels, that is 80 percent of the width and 85 percent of the height.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = g_nScreenWidth;
        layoutParams.height = g_nScreenHeight;
        layoutParams.width = layoutParams.width * 4 / 5;
        layoutParams.height = layoutParams.height * 85 / 100;
        dialog.getWindow().setAttributes(layoutParams);

        // Episodes were written from index 0, so the clicked position is already the index
        // StartVOD needs.
        mGridEpisodeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                g_cur_player_movie_index = position;
                // In series mode StartVOD launches the VOD screen at once, without the
                // confirmation dialog that mode 2 shows.
                StartVOD();
            }
        });
    }

    /**
     * Returns 1 when an entry was removed and 0 when it was not found or the file could not be
     * handled. Only the first matching entry is removed, and the match needs the current
     * g_cur_ch_type.
     */
    private int Remove_Favorite_From_Local_Storage(String channelName) {
        int pos = 0;
        try {
            File file = getFileStreamPath(g_favorite_filename);
            if (!file.exists())
                return 0;
            if (file.length() == 0)
                return 0;

            // The whole file is read with a single read into a buffer of its exact length.
            byte[] buffer = new byte[(int) file.length()];
            FileInputStream fis = openFileInput(g_favorite_filename);
            fis.read(buffer);
            fis.close();

            String content = new String(buffer);
            String entry = "<favorite>" + channelName + "</favorite>\r\n<type>" + g_cur_ch_type + "</type>\r\n";
            pos = content.indexOf(entry);
            if (pos != -1) {
                // MODE_PRIVATE truncates the file when it is opened, so the rewrite consists of
                // only the text before the entry and the text after it.
                FileOutputStream fos = openFileOutput(g_favorite_filename, MODE_PRIVATE);
                String rest = content.substring(pos + entry.length());
                // When the entry was the file's only content, neither write runs and the file ends
                // up empty.
                if (pos > 0)
                    fos.write(content.substring(0, pos).getBytes());
                if (rest.length() > 0)
                    fos.write(rest.getBytes());
                fos.flush();
                fos.close();

                // The message goes through g_message before the toast, like most user-facing text
                // here.
                g_message = channelName + " is removed from Favorites.";
                Toast.makeText(this, g_message, Toast.LENGTH_LONG).show();
                return 1;
            }

            g_message = channelName + " is not in Favorites.";
            Toast.makeText(this, g_message, Toast.LENGTH_LONG).show();
            return 0;
        } catch (IOException e) {
            // The log shows the index reached before the failure: 0 if the read failed, otherwise
            // the entry's index.
            g_message = "2.pos=[" + pos + "]";
            Log.i("ovp", g_message);
            e.printStackTrace();
            return 0;
        }
    }

    // episodeInfo holds one "(n)" episode count per season, e.g. "(10)(12)"
    private int Get_Series_All_Episode(String seriesName, String episodeInfo) {
        try {
            int openPos = episodeInfo.indexOf("(");
            String remaining = episodeInfo;
            int episodeIndex = 0;
            int season = 1;
            while (openPos != -1) {
                // The closing parenthesis is searched from the opening one, so a missing one gives
                // -1 and substring throws into the catch.
                int closePos = remaining.indexOf(")", openPos);
                int episodeCount = Integer.valueOf(remaining.substring(1, closePos));
                for (int episode = 1; episode <= episodeCount; episode++) {
                    String fullName = seriesName + " S" + String.format("%02d", season) + " E"
                            + String.format("%02d", episode);
                    // Returns the first episode URL when the exact name is not found, so every
                    // episode without a match plays the same first entry.
                    String fullPath = g_series_list_in_array.GetEpisodeFullPath(fullName);
                    String episodeName = "S" + String.format("%02d", season) + " E"
                            + String.format("%02d", episode);
                    // Only the source and the episode name are written at these indexes. The name,
                    // description and DRM slots keep whatever the movie view left there, and
                    // StartVOD reads those slots.
                    g_m_list_in_array.AddMovieSrcFileName(episodeIndex, fullPath);
                    // EpisodeGridAdapter shows these names, in the order they were written.
                    g_m_list_in_array.AddEpisodeName(episodeIndex, episodeName);
                    episodeIndex++;
                }
                // Steps past the closing parenthesis so the remaining text starts at the next
                // group.
                closePos++;
                remaining = remaining.substring(closePos);
                openPos = remaining.indexOf("(");
                season++;
            }
            return episodeIndex;
        } catch (Exception e) {
            Log.e(TAG, "error: " + e.getMessage(), e);
            return 0;
        }
    }

    /**
     * The billing result is not inspected: every acknowledgement callback marks the subscription
     * as bought and starts a login task with the stored credentials.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            Log.i("", "Purchase acknowledged");

            g_bpurchased = true;
            new Login_Register_EZserver().execute(g_ezserver_ip, Integer.toString(g_ezserver_port), g_user_name, g_password);

        }
    };

    /**
     * Receives the outcome of a purchase flow that Purchasemonthly launched.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

            // Each purchase in an OK result goes to handlePurchase, which acknowledges it if
            // needed. The acknowledgement callback then starts the login.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // A cancelled purchase only hides the spinner and leaves the subscription flag
                // unchanged.
                mWaitingView.setVisibility(View.GONE);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // An item that is already owned sets the flag but starts no login, unlike a fresh
                // purchase.
                g_bpurchased = true;
            } else {
                // Handle any other error codes.
                Toast.makeText(Login.this, billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                mWaitingView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Opens a new billing connection on each call. Unlike the query in onCreate, this one never
     * starts a login and never closes the activity.
     */
    private void QueryiMoviecitySubscription() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult queryResult, List<Purchase> purchases) {
                            // The purchases list is dereferenced directly, so the callback relies
                            // on the billing library passing a non-null list.
                            g_message = "[" + purchases.size() + "]";
                            Log.i("size", g_message);
                            if (purchases.size() > 0) {
                                g_message = "[" + purchases.get(0).getPurchaseState() + "]";
                                Log.i("Order", g_message);
                                // Only the first purchase is examined. A purchased subscription
                                // that is not auto-renewing leaves the flag unchanged, while a
                                // pending one clears it.
                                if (purchases.get(0).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    g_message = "[" + purchases.get(0).isAutoRenewing() + "]";
                                    Log.i("isAutoRenewing", g_message);
                                    if (purchases.get(0).isAutoRenewing())
                                        g_bpurchased = true;
                                } else if (purchases.get(0).getPurchaseState() == Purchase.PurchaseState.PENDING) {
                                    Toast.makeText(Login.this, "Resume Your Subscription First", Toast.LENGTH_SHORT).show();
                                    g_bpurchased = false;
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Asks for the details of one subscription id and launches the purchase screen for each
     * result. The outcome arrives later in purchasesUpdatedListener.
     */
    void Purchasemonthly() {


        List<String> skuList = new ArrayList<>();
        // The id must match a subscription product configured for the app, or the details list
        // comes back empty and nothing is launched.
        skuList.add("zalbelio_30_days");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (skuDetailsList != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                Log.i("", skuDetails.getSku());
                                Log.i("", skuDetails.getPrice());
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetails)
                                        .build();
                                // The response code of the launch is read and dropped. Success or
                                // failure is reported through the purchases listener.
                                billingClient.launchBillingFlow(Login.this, billingFlowParams).getResponseCode();
                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
                            Toast.makeText(Login.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Only purchased items that are not yet acknowledged are acknowledged. A purchase that is
     * already acknowledged changes nothing here.
     */
    void handlePurchase(Purchase purchase) {

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // The response goes to acknowledgePurchaseResponseListener, which starts the
                // login.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }
	
	//---------------------------search series---------------------------
	private class AsyncTask_onOptionsItemSelected_Search_Series extends AsyncTask<String, String, String> {
		/**
		 * The match count, stored so doInBackground can return it as text.
		 */
		private int total_series_no = 0;

		/**
		 * The series search runs off the UI thread. The count comes back as a string and is parsed
		 * again in onPostExecute.
		 */
		protected String doInBackground(String... param) {
			total_series_no = Search_Series_List(param[0]);
			return (Integer.toString(total_series_no));
		}

		@Override
		protected void onPostExecute(String result) {
			// The match count becomes both the folder count and the series total, so paging covers
			// only the search results.
			g_total_folder_no     = Integer.valueOf(result); 
			g_nCategory_Series_total_no = Integer.valueOf(result);

			// The adapter is created after the counts are updated, because its constructor reads
			// g_nCategory_Series_total_no to size its arrays.
			mGridview.setAdapter(new Series_ImageAdapter(Login.this));
			mWaitingView.setVisibility(View.GONE);

			return;
		}
    }

    //---------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
//------------------------------------
		super.onCreate(savedInstanceState);
		// enablePendingPurchases lets the client report PENDING purchases, which the query
		// callback below handles by finishing the activity.
		billingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
		getString(R.string.app_name);
		// With this false, the settings button opens the player-setting screen instead of the
		// server setting screen.
		bEzhometech = false;

		// The check only selects which branch runs. Both branches clear or create the content
		// folder the same way.
		int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		
		// requestPermissions returns without waiting for the user, so the folder clean-up below
		// runs whether or not access is granted. Both branches do the same work.
		if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
			//grant permission
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

			//clear ezcontent folder
			File dir_content = new File(Environment.getExternalStorageDirectory() + g_content_folder);
			// Only direct entries of the folder are removed. File.delete returns false instead of
			// throwing for a non-empty subfolder, so such entries stay.
			if(dir_content.exists() && dir_content.isDirectory() ) {
				// File.list can return null when the directory cannot be read, which the null
				// check below covers.
				try {
					if(dir_content.list() != null ) {
						String[] content_list = dir_content.list();
						File myFile_ch;
	
						for(int i=0; i<content_list.length; i++) {
							myFile_ch = new File(dir_content, content_list[i]);
							// The boolean result of delete is not checked, so files that cannot be
							// removed simply remain.
							myFile_ch.delete();
						}
					}
				} catch(IOError e) {
			    	// IOError is an Error subtype, not an IOException, so ordinary I/O failures do
			    	// not arrive through this catch.
			    	Log.i("create ezcontent", "Length error");
				}
			} else { //new content folder
				try {
					// mkdirs reports failure by returning false. The result is not checked, so a
					// folder that could not be created shows up later as failed file writes.
					dir_content.mkdirs(); 
				} catch(IOError e) {
			    	Log.i("create ezcontent", "Error");
			    	// Returning here would leave onCreate before setContentView, with no layout on
			    	// screen.
			    	return;
				}
			}
		} else {
			//clear ezcontent folder
			File dir_content = new File(Environment.getExternalStorageDirectory() + g_content_folder);
			if(dir_content.exists() && dir_content.isDirectory() ) {
				try {
					if(dir_content.list() != null ) {
						String[] content_list = dir_content.list();
						File myFile_ch;
	
						for(int i=0; i<content_list.length; i++) {
							myFile_ch = new File(dir_content, content_list[i]);
							myFile_ch.delete();
						}
					}
				} catch(IOError e) {
			    	Log.i("create ezcontent", "Length error");
				}
			} else { //new content folder
				try {
					dir_content.mkdirs(); 
				} catch(IOError e) {
			    	Log.i("create ezcontent", "Error");
			    	return;
				}
			}
		}
		// startConnection returns at once. The purchase query, and the login it may start, run
		// later from these callbacks.
		billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Only an OK setup continues. Any other setup code, or a disconnect, starts no
                // login from this callback.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Only subscriptions are queried, and only the first purchase in the list
                    // decides the outcome.
                    billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
						@Override
						public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchasesList) {
							// The count is logged for diagnosis before the first purchase is
							// examined.
							g_message = "[" +purchasesList.size()+ "]";
							Log.i("size", g_message);
							if (purchasesList.size() > 0) {
								g_message = "[" + purchasesList.get(0).getPurchaseState() + "]";
								Log.i("Order", g_message);
								// A purchased subscription leads to login only while it is
								// auto-renewing. A purchased one that no longer renews leaves
								// g_bpurchased false and starts no login.
								if (purchasesList.get(0).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
									g_message = "[" + purchasesList.get(0).isAutoRenewing() + "]";
									Log.i("isAutoRenewing", g_message);
									if (purchasesList.get(0).isAutoRenewing()) {
										g_bpurchased = true;
										// The login uses the server fields and credentials as they
										// stand when this callback runs, after Get_Config may have
										// loaded them.
										new Login_Register_EZserver().execute(g_ezserver_ip, Integer.toString(g_ezserver_port), g_user_name, g_password);
									}
								} else if (purchasesList.get(0).getPurchaseState() == Purchase.PurchaseState.PENDING) {
									Toast.makeText(Login.this, "Resume Your Subscription First", Toast.LENGTH_SHORT).show();
									// A pending subscription closes the activity right after the
									// toast.
									finish();
								}
							}else {
								//no purchase found, go to login screen.
								new Login_Register_EZserver().execute(g_ezserver_ip, Integer.toString(g_ezserver_port), g_user_name, g_password);
							}
						}
	                });
                }
            }
            @Override
            public void onBillingServiceDisconnected() {

            }
        });

		// FEATURE_TELEVISION marks television devices. Only bTVScreen records the answer.
		if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION)) {
			bTVScreen = true;
		} else {
			bTVScreen = false;
		}
		//----------------------------------------------------------------------
		setContentView(R.layout.login);	// Has listview and etc

		// The user-visible release string, such as "9" or "8.1".
		String version = Build.VERSION.RELEASE; // get version string
		// The number before the first dot is parsed, so "8.1" yields 8 and "12" yields 12. A release
		// string that does not start with a number throws NumberFormatException here.
		int version_no = Integer.valueOf(version.split("\\.")[0]);
		if(version_no >= 5) bVersion5plus = true;
		else                bVersion5plus = false;

        // Before Android 9, grid cells shrink from 480 to 240 pixels and images to 144 pixels, so
        // more cells fit on a page.
        if(version_no<9)
        {
			// grid_height follows grid_width, so the cells stay square.
			grid_width=ICON_WIDTH;
			grid_height=grid_width;
			// Multiplying before dividing keeps the result whole: 240*3/5 is 144, whereas 3/5
			// evaluated first would be 0.
			image_width = ICON_WIDTH *3/5;
			image_height=image_width;
        }

		//-----------get configuration
		if(Get_Config() == false) return;
		// The host loaded by Get_Config is replaced by this fixed host, so requests made after
		// this point use the fixed one.
		if(! g_ezserver_ip.equals("www.mediaportal.example")) g_ezserver_ip = "www.mediaportal.example";
		// A null token means not logged in, and the Refresh button checks it before downloading.
		g_token = null;		//set login token is null when first execute
		//-----------end get configuration

		mVideoView = (PlayerView) findViewById(R.id.surface_view);
		mGridview = (GridView) findViewById(R.id.gridview);
		// The grid stays invisible until the Movie or Series button shows it.
		mGridview.setVisibility(View.INVISIBLE);
		mCategoryview = (ListView) findViewById((R.id.category_list));
		// bChannelCategoryMenuShown starts true, so the category list is visible at startup.
		if((!bChannelCategoryMenuShown) && (g_nContentMode == 1)) {
	        mCategoryview.setVisibility(View.GONE);
		}
		mSecondListview = (ListView) findViewById((R.id.second_list));
		mThirdListview = (ListView) findViewById(R.id.thrid_list);

		mBitrate = (TextView) findViewById(R.id.current_bitrate);
		// The bitrate and loading texts start hidden. The download task shows the loading text
		// while it runs.
		mBitrate.setVisibility(View.GONE);
		mloading_message = (TextView) findViewById(R.id.loading_message);
		mloading_message.setVisibility(View.GONE);
		mSeek = (SeekBar) findViewById(R.id.seekbar);
		mCurrent_Live_Time = (TextView) findViewById(R.id.current_live_time);
		mCurrent_Dvr_Time = (TextView) findViewById(R.id.current_dvr_time);
		mDvr_Starting_Time = (TextView) findViewById(R.id.dvr_starting_time);
		mChannelNoInputField = (EditText) findViewById(R.id.channel_no_input_field);
		mResume = (ImageButton) findViewById(R.id.resume);
		mRePlay = (ImageView) findViewById(R.id.replay);
		mToLive = (Button) findViewById(R.id.tolive);
		// This must run after the DVR views above are found, because it calls a method on each of
		// them.
		Hide_DVR_Playback_Menu();


	    // The display size fixes the page size and the dialog sizes for the life of the activity.
	    // Rotation is not taken into account.
	    DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    g_nScreenWidth = metrics.widthPixels;
	    g_nScreenHeight = metrics.heightPixels;
	    // Cells per screen come from integer division on each axis. A 1920x1080 screen with
	    // 240-pixel cells gives 8 columns by 4 rows, so nPageNo is 32.
	    nPageNo = (g_nScreenWidth / grid_width) * (g_nScreenHeight / grid_height);
	    // Kept only in g_message, where later writers overwrite it.
	    g_message = "["+nPageNo+"]";


		mTHButtonview            = (ImageButton) findViewById (R.id.TheaterimageButton);
		mTVButtonview            = (ImageButton) findViewById (R.id.TVimageButton);
		mMainmenubarview         = findViewById (R.id.Mainmenubar);
		mMovieButtonview         = (ImageButton) findViewById (R.id.MovieimageButton);
		mSeriesButtonview        = (ImageButton) findViewById (R.id.SeriesimageButton);
		mUserButtonview          = (ImageButton) findViewById (R.id.UserimageButton);
		mSearchButtonview        = (ImageButton) findViewById (R.id.SearchimageButton);
		// Shown only in movie mode and during playback, where it doubles as the favorite toggle.
		mSearchButtonview.setVisibility(View.INVISIBLE);
		mPlayer_SettingButtonview= (ImageButton) findViewById (R.id.SettingimageButton);
		mRefreshButtonview       = (ImageButton) findViewById (R.id.RefreshimageButton);

		mResumePauseButtonview       = (ImageButton) findViewById (R.id.mResumePauseButtonview);
        // Shown only while a channel stream plays.
        mResumePauseButtonview.setVisibility(View.GONE);
		mWaitingView = (ProgressBar) findViewById(R.id.loading_progress_xml);

        //-----get Country Service Information and show on second list
        if(Get_Country_Config() == false) return;
		// The channel list starts empty. The login task or the download task fills it later.
		g_second_list_array.clear();
		mSecondListview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_second_list_array));


		//Grid view event
		mGridview.setOnTouchListener(new View.OnTouchListener() {

	          @Override
	          public boolean onTouch(View v, MotionEvent event) {
	              // The count is chosen by mode. In IPTV and theater modes it stays 0, so a
	              // forward swipe never pages.
	              int g_nCategory_film_total_no = 0;

	              if(g_nContentMode == 2 ) {
	            	  g_nCategory_film_total_no = g_nCategory_Movie_total_no;
	              } else if(g_nContentMode == 3 ) {
	            	  g_nCategory_film_total_no = g_nCategory_Series_total_no;
	              }
	              switch (event.getAction()) {
	              case MotionEvent.ACTION_DOWN: {
	                  // The touch-down point is stored so the touch-up can compute the vertical
	                  // distance.
	                  x1 = event.getX();
	                  y1 = event.getY();
	                  // The page size is recomputed at every touch-down, so a page shortened by
	                  // the last forward swipe is back to full size before the next gesture.
	                  // Swiping back from start 32 with a 32-cell page returns to 0.
	                  nPageNo = (g_nScreenWidth / grid_width) * (g_nScreenHeight / grid_height);
	 	              // Returning false leaves the touch-down to the grid, which needs it to
	 	              // detect item clicks.
	 	              return false;
	              }
	              case MotionEvent.ACTION_UP: {
	                  x2 = event.getX();
	                  // Only the touch-up point is compared. Intermediate move events are ignored.
	                  y2 = event.getY();
	                  g_message = "["+x1+","+y1+"]["+x2+","+y2+"]";
	                  Log.i("", g_message);

	                  // Only the vertical distance matters, so a diagonal drag counts as a page
	                  // swipe whenever it covers more than 100 pixels vertically.
	                  float offset = Math.abs(y2-y1);
	                  // A vertical move of more than 100 pixels counts as a page swipe. Shorter
	                  // moves fall through and return false, so the grid still handles them as
	                  // item clicks.
	                  if(offset > 100f) {
	                	  // Screen y grows downward, so y2 smaller than y1 is an upward swipe, and
	                	  // an upward swipe pages forward.
	                	  if(y2<y1) {
	                		  g_message = "1. g_nCategory_film_total_no" + g_nCategory_film_total_no +"g_start_position" + g_start_position;
	                		  Log.i("", g_message);
		                      // Paging forward happens only while items remain past the current
		                      // page. With 50 movies and a 32-cell page, start moves from 0 to 32
		                      // and nPageNo shrinks to the 18 that are left.
		                      if(g_nCategory_film_total_no > (g_start_position+nPageNo)) {
		                    	  g_start_position += nPageNo;
		                    	  int next_page = g_nCategory_film_total_no - g_start_position;
		                    	  if(next_page < nPageNo ) nPageNo = next_page;

		                    	  if(g_nContentMode == 2 ) {
		    		                  // A new adapter is required because the VOD adapter fixes
		    		                  // its item count when it is built and reads g_start_position
		    		                  // while drawing.
		    		                  mGridview.setAdapter(new VOD_ImageAdapter(Login.this));
		                    	  } else if(g_nContentMode == 3 ) {
		   		                      mGridview.setAdapter(new Series_ImageAdapter(Login.this));
		                    	  }
		                      }
	                		  g_message = "2. g_nCategory_film_total_no" + g_nCategory_film_total_no +"g_start_position" + g_start_position;
	                		  Log.i("", g_message);
	                		  // The up event is consumed even when no more pages exist, so a long
	                		  // vertical drag never turns into a click.
	                		  return true;
	                	  } else
		                  if(y1<y2) {
	                		  g_message = "3. g_nCategory_film_total_no" + g_nCategory_film_total_no +"g_start_position" + g_start_position;
	                		  Log.i("", g_message);
		                      // Paging back stops at the first item: on the first page nothing
		                      // changes. Otherwise the start moves back a page, clamped at 0, and
		                      // the adapter for the current mode is rebuilt so the cells read from
		                      // the new start.
		                      if(g_start_position <= 0) {
		                    	  g_start_position = 0;
		                      } else {
		                    	  g_start_position = Math.max(g_start_position - nPageNo, 0);

		                    	  if(g_nContentMode == 2 ) {
		    		                  mGridview.setAdapter(new VOD_ImageAdapter(Login.this));
		                    	  } else if(g_nContentMode == 3 ) {
		   		                      mGridview.setAdapter(new Series_ImageAdapter(Login.this));
		                    	  }
		                      }
	                		  g_message = "4. g_nCategory_film_total_no" + g_nCategory_film_total_no +"g_start_position" + g_start_position;
	                		  Log.i("", g_message);
		                      return true;
	                	  }
	                  }
	              }
	              }
	             // Move and cancel events, and short drags, return false so the grid keeps its own
	             // handling.
	             return false;
	          }
		});
		         
		// Each mode reads its own list. Theater mode has no branch, so clicks do nothing there.
		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String rating_category;
				// Channel cells are positioned without a page offset, so this expects the whole
				// channel list on one page.
				if(g_nContentMode == 1 ) {	//TV Gridview
					// Channel numbers are 1-based while list indexes are 0-based, so position 0 is
					// channel 1. Unlike movies, no page offset is added here.
					g_cur_ch_no = position + 1;
					g_cur_player_ch_index = position;
					// The category comes from the channel view at the clicked index, the same list
					// StartIPTV plays from.
					rating_category = g_list_in_array.GetCHCategory(g_cur_player_ch_index);

					// When the category text is empty, neither the password dialog nor playback
					// starts for this cell.
					if(TextUtils.isEmpty(rating_category) == false ) {
				       // A category containing "18+" goes through the rating password check before
				       // playback. The OK button only launches that check and does not close the
				       // dialog.
				       if(rating_category.indexOf("18+") >= 0) {
						   // The dialog is held both locally and in g_dialog. Cancel closes the
						   // local one, and a correct password closes g_dialog.
						   Dialog dialog = g_dialog = new Dialog(Login.this);
						   dialog.setContentView(R.layout.password_check);
						   dialog.setTitle("Please input rating password.");  
						   mRating_Password = (EditText) dialog.findViewById(R.id.rating_password);

						   Button ok = (Button) dialog.findViewById(R.id.password_ok);
						   Button cancel = (Button) dialog.findViewById(R.id.password_cancel);
						   // Focus starts on OK so a remote's D-pad lands on a button.
						   ok.requestFocus();

						   ok.setOnClickListener(new View.OnClickListener() {
							   @Override
							   public void onClick(View v) {
								   String szPassword = mRating_Password.getText().toString();

								   // The check runs on a background thread. On success its
								   // onPostExecute dismisses g_dialog and starts playback for the
								   // current mode.
								   new AsyncTask_Check_User_Rating_Password().execute(g_token, g_ezserver_ip, Integer.toString(g_ezserver_port), g_user_name, szPassword);
							   }
						   });

						   cancel.setOnClickListener(new View.OnClickListener() {
							   @Override
							   public void onClick(View v) {					
								   // Cancel closes the dialog without starting anything.
								   dialog.cancel();
							   }
						   });

						  dialog.show();
				       } else {
						   StartIPTV();
				       }
					}
				} else if(g_nContentMode == 2 ) {	//VOD Gridview
					// The grid shows one page, so the clicked cell is offset by g_start_position
					// to get the movie's index in the whole list.
					g_cur_player_movie_index = g_start_position + position;
					// Movie ratings come from the view's category slot at the absolute index.
					rating_category = g_m_list_in_array.GetMovieCategory(g_cur_player_movie_index);

					if(TextUtils.isEmpty(rating_category) == false ) {
				       if(rating_category.indexOf("18+") >= 0) {
						   Dialog dialog = g_dialog = new Dialog(Login.this);
						   dialog.setContentView(R.layout.password_check);
						   dialog.setTitle("Please input rating password.");  
						   mRating_Password = (EditText) dialog.findViewById(R.id.rating_password);

						   Button ok = (Button) dialog.findViewById(R.id.password_ok);
						   Button cancel = (Button) dialog.findViewById(R.id.password_cancel);
						   ok.requestFocus();

						   ok.setOnClickListener(new View.OnClickListener() {
							   @Override
							   public void onClick(View v) {
								   String szPassword = mRating_Password.getText().toString();

								   // The entered text is sent as the rating password together with
								   // the stored user name.
								   new AsyncTask_Check_User_Rating_Password().execute(g_token, g_ezserver_ip, Integer.toString(g_ezserver_port), g_user_name, szPassword);
							   }
						   });

						   cancel.setOnClickListener(new View.OnClickListener() {
							   @Override
							   public void onClick(View v) {					
								   dialog.cancel();
							   }
						   });

						  dialog.show();
				       } else {
						   // Movies without an "18+" category start directly, through the mode-2
						   // confirmation dialog in StartVOD.
						   StartVOD();
				       }
					}
				} else if(g_nContentMode == 3 ) {	//Series Gridview
					// The three series fields are read at the absolute index, that is page offset
					// plus cell position.
					String SeriesFileName = g_s_list_in_array.GetSeriesFileName(g_start_position + position);
					String SeriesDescription = g_s_list_in_array.GetSeriesDescription(g_start_position + position);
					String SeriesSeasonEpisodeNo = g_s_list_in_array.GetSeriesSeasonEpisodeNo(g_start_position + position);
					// The episode entries and the count must be written before the dialog's
					// adapter is built.
					g_total_episode_no = Get_Series_All_Episode(SeriesFileName, SeriesSeasonEpisodeNo);

					// The series name doubles as the dialog title.
					openEpisodeDialog(SeriesFileName, SeriesDescription);
				}
			}
		});

		
		//Show/Hide Playback Menu position No
		mVideoView.setOnTouchListener(new View.OnTouchListener() {
		    // Only the touch-up toggles the menus, so one tap is one toggle.
		    public boolean onTouch(View v, MotionEvent event) {
		    	if(event.getAction() == MotionEvent.ACTION_UP) {
		    		// The visibility of the category list decides whether the menu is shown, so
		    		// each tap on the video toggles the playback menu. Returning true consumes
		    		// every touch on the player.
		    		if(mCategoryview.getVisibility() == View.VISIBLE) Hide_Playback_Menu();
		    		else                                              Show_Playback_Menu();
		    	}
		    	return true;
		    } 
				});

		
		//Category list Select --------------------------------------------------------------------------------
		mCategoryview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

			 	// A category click resets the Back counter, so an exit needs two Back presses in a
			 	// row.
			 	g_nDoubleClickBackButton = 0;
				if(g_nContentMode == 1 ) {	//show All Channel List
			 		// Remembers which category was clicked.
			 		g_current_ch_folder_list_no = position;
					// position indexes the shared folder-name array, which holds at most 1024
					// entries.
					g_szCategoryName = g_folder_list_in_array[position];
					//get channel information
					g_nCH_Category_total_no = Get_Channel_List(g_szCategoryName);
					// The new adapter wraps the same list that Get_Channel_List just refilled.
					mSecondListview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_second_list_array));
				}
				else
				if(g_nContentMode == 2 ) {	//show movie list, gridview on
					g_current_ch_folder_list_no = position;
					g_szCategoryName = g_folder_list_in_array[position];

             	    // Get_Movie_List runs here on the UI thread, so all visibility changes in this
             	    // branch are applied together when the handler returns.
             	    mGridview.setVisibility(View.GONE);
					mWaitingView.setVisibility(View.VISIBLE);
					//get movie information
					g_nCategory_Movie_total_no = Get_Movie_List(g_szCategoryName);
					mGridview.setVisibility(View.VISIBLE);
					if(g_nCategory_Movie_total_no>0) {
						// With zero results the grid keeps whatever adapter it had, so the
						// previous category's cells can remain on screen.
						mGridview.setAdapter(new VOD_ImageAdapter(Login.this));
					}
					mWaitingView.setVisibility(View.GONE);
					// A count of zero is reported as still loading and asks the user to tap the
					// category again.
					if(g_nCategory_Movie_total_no==0)
						g_message = "Movies are loading, please click it again.";
					else
						g_message = g_nCategory_Movie_total_no + " movies";
					Toast.makeText(Login.this, g_message, Toast.LENGTH_SHORT).show();
				} else
				if(g_nContentMode == 3 ) {	//show series list, gridview on
					g_current_ch_folder_list_no = position;
					g_szCategoryName = g_folder_list_in_array[position];
					mWaitingView.setVisibility(View.VISIBLE);

             	    mGridview.setVisibility(View.GONE);
					//get Series information
					g_nCategory_Series_total_no = Get_Series_List(g_szCategoryName);
					// The grid is shown only when the category has series. With none, it stays
					// hidden after the waiting view goes away.
					if(g_nCategory_Series_total_no>0) {
	             	    mGridview.setVisibility(View.VISIBLE);
						mGridview.setAdapter(new Series_ImageAdapter(Login.this));
					}
					mWaitingView.setVisibility(View.GONE);
					g_message = g_nCategory_Series_total_no + " series";
					Toast.makeText(Login.this, g_message, Toast.LENGTH_SHORT).show();
					g_s_list_in_array.GetSeriesFileName(0);

				} else
				if(g_nContentMode == 4 ) {	//show Theater Country list
			 		g_current_ch_folder_list_no = position;
					// A position outside the country list falls back to the first country.
					g_Country = g_ServiceInfo.GetCountryName(position);

					// Each country click rebuilds the service list for that country.
					mSecondListview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_ServiceInfo.GetCountryServiceList(g_Country)));
				}
			}
		});

		// Selection events also come from D-pad focus moves, not only from clicks, so this runs as
		// the highlight moves down the list.
		mSecondListview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {

				// This runs on every selection change, including D-pad focus moves. A user without
				// a subscription, with theater type 0, is prompted each time the highlighted row
				// changes.
				if(!g_bpurchased && g_TheaterType == 0) {
					Purchasemonthly();
				}
				if(g_nContentMode == 1 ) {	//Show all channel
					// The channel number and index follow the highlighted row, so the number keys
					// and the favorite button act on it.
					g_cur_ch_no = selectedItemPosition+1;
					g_cur_player_ch_index = selectedItemPosition;
					// The name is sent as is in the EPG request's query string.
					String szChannelName = g_list_in_array.GetCHFileName(g_cur_player_ch_index);
					// the task refills g_third_list_array off the UI thread: no adapter may show it then
					mThirdListview.setAdapter(null);
					// The delta is "0". The five parameters match what AsyncTask_Get_EPG_Day_Info
					// parses.
					new AsyncTask_Get_EPG_Day_Info().execute(g_token, g_ezserver_ip, Integer.toString(g_ezserver_port), szChannelName, "0");
				} else
				if(g_nContentMode == 4 ) {	//Show theater description
					// The service and its description are taken by position within the current
					// country.
					g_ServiceName = g_ServiceInfo.GetCountryServicebyPosition(g_Country, selectedItemPosition);
					g_TheaterDescription = g_ServiceInfo.GetTheaterDescriptionbyPosition(g_Country, selectedItemPosition);
					g_third_list_array.clear();
					// The description replaces the third list's contents as a single line.
					g_third_list_array.add(g_TheaterDescription);
					mThirdListview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_third_list_array));
				}
		    }
		    public void onNothingSelected(AdapterView<?> parent) {
		    }
		});

		mSecondListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          // Clicks closer together than this count as a double click.
          private static final long DOUBLE_CLICK_TIME_DELTA = 300;//milliseconds
          // Belongs to this listener instance and is shared by all rows, so a click on one row
          // followed quickly by a click on another also counts as a double click.
          long lastClickTime = 0;

          public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if(g_nContentMode == 1 ) {	//Show all channel
					// Wall-clock time in milliseconds, compared with the previous click.
					long clickTime = System.currentTimeMillis();
					g_nDoubleClickBackButton = 0;

					// A second click within 300 ms counts as a double click, and so does a click
					// on a row that is already selected, as after D-pad focus. Either one plays
					// the channel; any other click only selects it.
					if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA || v.isSelected()) {
						// Updated on the double-click path too, so a third quick click counts as
						// another double click.
						lastClickTime = clickTime;

						if(g_nContentMode == 1 ) {	//Show all channel
							g_cur_ch_no = position+1;
							g_cur_player_ch_index = position;
							String szChannelName = g_list_in_array.GetCHFileName(g_cur_player_ch_index);

							// Both names come from the same array slot, so the reference
							// comparison holds when the channel that is already playing is clicked
							// again.
							if(player != null && player.isPlaying() && g_cur_ChName == szChannelName) {
								return;
							}
							// Recorded before the rating check, so even a channel still awaiting
							// its password counts as current.
							g_cur_ChName = szChannelName;

							//-----------check rating category
							String category = g_list_in_array.GetCategoryByChannelName(szChannelName);
							// Any stream in progress is stopped through onStop before the rating
							// check or the new stream starts.
							if(mVideoView != null) {
								onStop();
							}
							if(TextUtils.isEmpty(category) == false ) {
						       if(category.indexOf("18+") >= 0) {			//ask for rating password
						    	   // Only kept in g_message, for diagnosis.
						    	   g_message = "Cat="+ category +"Index="+g_cur_player_ch_index;
								    g_dialog = new Dialog(Login.this);
								    g_dialog.setContentView(R.layout.password_check);
								    // The title is wrapped in Html so it can be shown in black.
								    g_dialog.setTitle(Html.fromHtml("<font color='#000000'>Please input rating password.</font>"));
								    mRating_Password = (EditText) g_dialog.findViewById(R.id.rating_password);

								    TextView textView1 = (TextView) g_dialog.findViewById(R.id.textView1);
								    // The label and both buttons are drawn in black.
								    textView1.setTextColor(Color.parseColor("#000000"));

								    Button ok = (Button) g_dialog.findViewById(R.id.password_ok);
									ok.setTextColor(Color.parseColor("#000000"));

								    Button cancel = (Button) g_dialog.findViewById(R.id.password_cancel);
									cancel.setTextColor(Color.parseColor("#000000"));
								    ok.requestFocus();

								   ok.setOnClickListener(new View.OnClickListener() {
									   @Override
									   public void onClick(View v) {
										   String szPassword = mRating_Password.getText().toString();
										   // On success the task dismisses g_dialog and calls
										   // StartIPTV, because the mode is 1 here.
										   new AsyncTask_Check_User_Rating_Password().execute(g_token, g_ezserver_ip, Integer.toString(g_ezserver_port), g_user_name, szPassword);
									   }
								   });

								   cancel.setOnClickListener(new View.OnClickListener() {
									   @Override
									   public void onClick(View v) {					
										   // The dialog is closed through the field, which still
										   // refers to this dialog unless another one was opened
										   // meanwhile.
										   g_dialog.cancel();
									   }
								   });

								  g_dialog.show();
						       } else {				//Play video stream
						    	   // initializePlayer hides the spinner once preparing starts.
						    	   // After a YouTube launch, the IPTV result handler hides it.
						    	   mWaitingView.setVisibility(View.VISIBLE);
								   StartIPTV();
						       }
							}
						}
					} else {	//single click only selects the channel
						// The hint is shown only on the first single click, because the flag stays
						// set afterwards.
						if(!bShowDoubleMessage) {
							bShowDoubleMessage = true;
							Toast.makeText(Login.this, "Double Click to watch channels.", Toast.LENGTH_LONG).show();
						}
						lastClickTime = clickTime;
						// A single click only marks the channel as current, for the favorite
						// button and the number keys. The name lookup below is not stored.
						g_cur_ch_no = position+1;
						g_cur_player_ch_index = position;
						g_list_in_array.GetCHFileName(g_cur_player_ch_index);
					}
				} else
				if(g_nContentMode == 4 ) {	//Theater service selected
					// Selecting a service by click stores the same fields as the selection
					// listener, plus the theater type.
					g_ServiceName = g_ServiceInfo.GetCountryServicebyPosition(g_Country, position);
					g_TheaterDescription = g_ServiceInfo.GetTheaterDescriptionbyPosition(g_Country, position);
					g_third_list_array.clear();
					g_third_list_array.add(g_TheaterDescription);
					mThirdListview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_third_list_array));
					// The type chooses among the free login, the subscription prompt and the login
					// dialog below.
					g_TheaterType = g_ServiceInfo.GetTheaterTypebyPosition(g_Country, position);
					g_message = "[" + g_TheaterType + "]";
					Log.i("1. Selected g_TheaterType", g_message);
					// Theater type 1 registers with the fixed "free" account and skips the
					// purchase prompt. Type 0 prompts for the subscription when none is active,
					// and every type other than 1 then opens the login dialog.
					if(g_TheaterType == 1)
					{
						new Login_Register_EZserver().execute(g_ezserver_ip, Integer.toString(g_ezserver_port), "free", "1234");
					}else
					{
						if(g_TheaterType == 0) {
							if(g_bpurchased==false)
								Purchasemonthly();
						}
						// The dialog pre-fills the stored user name and, on OK, saves the entered
						// credentials and logs in again.
						StartUserLoginDialog(null);
					}
				}
		  }
          });

		mThirdListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Positions in the episode list are used directly as the player index.
				if(g_nContentMode == 3 ) {	//Play selected series episode
					// The position indexes the movie view directly, with no page offset.
					g_cur_player_movie_index = position;
					StartVOD();
				}
			}
		});

		//TV Button
	    mTVButtonview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Switching modes resets both double-tap counters.
                g_nDoubleClickBackButton = 0;
                g_nDoubleClickRefreshButton = 0;
				
				 //Initialize
             	mGridview.setVisibility(View.INVISIBLE);
             	mSecondListview.setVisibility(View.VISIBLE);
             	mThirdListview.setVisibility(View.VISIBLE);
             	
             	mSearchButtonview.setVisibility(View.INVISIBLE);
             	mGridview.setVisibility(View.GONE);
				mResumePauseButtonview.setVisibility(View.GONE);
             	mRefreshButtonview.setVisibility(View.VISIBLE);
    			// The mode is set before loading, because the loaders and adapters check it.
    			g_nContentMode = 1;
    			if(bChannelCategoryMenuShown == false) mCategoryview.setVisibility(View.GONE);
				
				// Cleared before the category load, so a failure leaves 0 folders.
				g_total_folder_no = 0;
		        mWaitingView.setVisibility(View.VISIBLE);
				// The count from Get_All_Channel_List is overwritten by Get_Channel_List("All").
				// Only the "All" count decides between showing the lists and showing the "No
				// Channel..." placeholder.
				g_total_folder_no = Get_Channel_Category(g_token, g_ezserver_ip, g_ezserver_port);
				// Parses the channel file from external storage into the master list. No network
				// request is made here.
				g_total_ch_no = Get_All_Channel_List(g_token, g_ezserver_ip, g_ezserver_port, 0);
				g_total_ch_no = Get_Channel_List("All");

				if(g_total_ch_no > 0) {
					// The category adapter shows "All", "Favorites" and the file's categories, in
					// the order Get_Channel_Category added them.
					mCategoryview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_category_list_array));
					mSecondListview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_second_list_array));
		            mWaitingView.setVisibility(View.GONE);
					mCategoryview.requestFocus();
				} else {
						// Any categories already loaded are dropped, and a single placeholder row
						// is shown.
						g_category_list_array.clear();
						g_category_list_array.add("No Channel...");
						mCategoryview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_category_list_array));
						mWaitingView.setVisibility(View.GONE);
				}
				// Clears the button's selected state so its highlight does not stick after the
				// click.
				mTVButtonview.setSelected(false);
            }
        });	    

		//Theater Button
	    mTHButtonview.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
               g_nDoubleClickBackButton = 0;
               g_nDoubleClickRefreshButton = 0;

			   //Initialize
        	   mGridview.setVisibility(View.INVISIBLE);
        	   mSecondListview.setVisibility(View.VISIBLE);
        	   mThirdListview.setVisibility(View.VISIBLE);
           	
			   mSearchButtonview.setVisibility(View.INVISIBLE);
			   mGridview.setVisibility(View.GONE);
			   mResumePauseButtonview.setVisibility(View.GONE);
			   mRefreshButtonview.setVisibility(View.VISIBLE);
			   // Theater mode shows countries, services and descriptions in the three lists.
			   g_nContentMode = 4;
               g_total_folder_no = 0;
               mWaitingView.setVisibility(View.VISIBLE);

		       //TheaterCountry category info
			   List<String> categories = g_ServiceInfo.GetCountryList();
			   if(categories !=null) {
				   mCategoryview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, categories));
			   }
		       //Select first country, channel service and theater City
			   g_Country = g_ServiceInfo.GetFirstAvailableCountry();
			   // Null when no service was loaded, in which case the second list keeps its old
			   // contents.
			   if(g_Country != null) {
                   ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(Login.this, R.layout.list_text, g_ServiceInfo.GetCountryServiceList(g_Country));
				   mSecondListview.setAdapter(myAdapter);
			   }
		       // The theater data is already in memory, so the spinner is hidden at once.
		       mWaitingView.setVisibility(View.GONE);
			   mCategoryview.requestFocus();
               mTHButtonview.setSelected(false);
           }
       });

      //Movie Button
        mMovieButtonview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                g_nDoubleClickBackButton = 0;
                g_nDoubleClickRefreshButton = 0;

             	// The grid is made visible and then hidden again below, so it shows only once the
             	// first category is loaded.
             	mGridview.setVisibility(View.VISIBLE);
             	mSecondListview.setVisibility(View.GONE);
             	mThirdListview.setVisibility(View.GONE);
  			    
             	// The search button is offered in movie mode, and Refresh is hidden.
             	mSearchButtonview.setVisibility(View.VISIBLE);
             	mRefreshButtonview.setVisibility(View.GONE);
    			//Initialize
    			g_nContentMode = 2;
    			mCategoryview.setVisibility(View.VISIBLE);

            	g_total_folder_no = 0;
            	mWaitingView.setVisibility(View.VISIBLE);
	    			 
            	mGridview.setVisibility(View.GONE);
            	mResumePauseButtonview.setVisibility(View.GONE);

    			// A plain log marker with an empty tag.
    			Log.i("", "Pressed button");
                //----Get Movie Category and Movie information
    			 g_total_folder_no = Get_Movie_Category(g_token,g_ezserver_ip, g_ezserver_port);
				 // Get_Movie_Category clears the category list first, so on failure the list holds
				 // only the placeholder added below.
				 if(g_total_folder_no > 0) {
					 mCategoryview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_category_list_array));
				     // The first movie category is loaded straight away, so the grid is filled
				     // right after switching modes.
				     g_szCategoryName = g_folder_list_in_array[0];
					 // Filters the master movie list in memory; nothing is fetched from the server
					 // at this point.
					 g_nCategory_Movie_total_no = Get_Movie_List(g_szCategoryName);
					 mGridview.setVisibility(View.VISIBLE);
					 if(g_nCategory_Movie_total_no>0) {
						 mGridview.setAdapter(new VOD_ImageAdapter(Login.this));
					 }
					 mWaitingView.setVisibility(View.GONE);
				 } else {
					 // The placeholder goes into the list that Get_Movie_Category has just
					 // emptied.
					 g_category_list_array.add("No Movie...");
					 mCategoryview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_category_list_array));
	                 mWaitingView.setVisibility(View.GONE);
				 }
            }
        });

      //Series Button
        mSeriesButtonview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                g_nDoubleClickBackButton = 0;
                g_nDoubleClickRefreshButton = 0;

             	mGridview.setVisibility(View.VISIBLE);
             	mSecondListview.setVisibility(View.GONE);
             	mThirdListview.setVisibility(View.GONE);

             	// The search button is hidden in series mode, unlike movie mode.
             	mSearchButtonview.setVisibility(View.GONE);
             	mRefreshButtonview.setVisibility(View.GONE);
    			//Initialize
    			g_nContentMode = 3;
    			mCategoryview.setVisibility(View.VISIBLE);

    			g_total_folder_no = 0;
    			mWaitingView.setVisibility(View.VISIBLE);

    			mGridview.setVisibility(View.GONE);
    			mResumePauseButtonview.setVisibility(View.GONE);

                //----Get Series Category and Series information
    			 g_total_folder_no = Get_Series_Category(g_token, g_ezserver_ip, g_ezserver_port);
    			 // The mode is set again after the category read.
    			 g_nContentMode = 3;
				 // The adapter is attached before the count check. On zero, the placeholder is
				 // added to this same list and a new adapter wraps it.
				 mCategoryview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_category_list_array));

				 if(g_total_folder_no > 0) {
					 // The first series category is shown right after switching modes.
					 g_szCategoryName = g_folder_list_in_array[0];
					 g_nCategory_Series_total_no = Get_Series_List(g_szCategoryName);

					 if(g_nCategory_Series_total_no>0) {
						 mGridview.setVisibility(View.VISIBLE);
					     mGridview.setAdapter(new Series_ImageAdapter(Login.this));
					 }
					 mWaitingView.setVisibility(View.GONE);
				 } else {
					 // Get_Series_Category clears the list before reading, so the placeholder is
					 // the only row.
					 g_category_list_array.add("No Series...");
					 mCategoryview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_category_list_array));
					 mWaitingView.setVisibility(View.GONE);
				 }
            }
        });
	
	//Search Button
    mSearchButtonview.setOnClickListener(new View.OnClickListener() {
			// The button's meaning depends on the mode: a favorite toggle while watching channels,
			// a search in movie mode, and nothing in the other modes.
			public void onClick(View v) {
				if(g_nContentMode == 1) {		//Favorite current playing channel.
					// A debug log line.
					Log.i("1","aaaaaaaaaaa");
					// The favorite is taken from the current channel number, converted to its
					// 0-based index.
					String szChannelName= g_list_in_array.GetCHFileName(g_cur_ch_no-1);
					// The check reads the favorite file and matches on the current channel type.
					boolean bFavorite = g_ch_favorite_array.CheckFavoriteFlag(szChannelName);
					g_message="["+bFavorite+"]";
					//if already inserted then remove it
					if(bFavorite) {
						// Pressing on a channel that is already a favorite removes it, so the
						// button works as a toggle. The icon shows the action the next press will
						// take.
						Remove_Favorite_From_Local_Storage(szChannelName);
						// The icon switches to "add", since the channel is no longer a favorite.
						mSearchButtonview.setImageResource(R.drawable.favorite_add);
					} else {
						//Write to Favorite.xml
						FileOutputStream fos;
						try {
							// MODE_APPEND creates the file if it does not exist yet.
							fos = openFileOutput(g_favorite_filename, Context.MODE_APPEND);
						    // Each favorite is written as a favorite line followed by a type line.
						    // MODE_APPEND keeps the earlier entries.
						    fos.write(("<favorite>"+szChannelName+"</favorite>\r\n").getBytes());
						    fos.write(("<type>"+g_cur_ch_type+"</type>\r\n").getBytes());
							fos.flush();
			    			fos.close();

					    	g_message = szChannelName+" is added into Favorites.";
					    	Toast.makeText(Login.this, g_message, Toast.LENGTH_LONG).show();
					    	mSearchButtonview.setImageResource(R.drawable.favorite_remove);
						} catch (Exception e9) {
		    				Hide_Playback_Menu();
						}
					}
					// The menu is hidden after either action, so playback fills the screen again.
					Hide_Playback_Menu();
				} else if(g_nContentMode == 2) {
					// The grid is kept visible behind the search dialog.
					mGridview.setVisibility(View.VISIBLE);
					mSecondListview.setVisibility(View.GONE);
					mThirdListview.setVisibility(View.GONE);

					mSearchButtonview.setVisibility(View.VISIBLE);
					// The search dialog replaces g_dialog, so the OK and Cancel handlers below
					// close this one.
					g_dialog = new Dialog(Login.this);
					g_dialog.setContentView(R.layout.search);
					if(g_nContentMode == 2)      g_dialog.setTitle(Html.fromHtml("<font color='#000000'>Movies</font>"));
					else if(g_nContentMode == 3) g_dialog.setTitle(Html.fromHtml("<font color='#000000'>Series</font>"));

					// A local that the listener captures, so it must stay effectively final.
					EditText mSearchKeyword = (EditText) g_dialog.findViewById(R.id.search_text);
					mSearchKeyword.requestFocus();
					Button ok =     (Button) g_dialog.findViewById(R.id.search_ok);
					ok.setTextColor(Color.parseColor("#000000"));
					Button cancel = (Button) g_dialog.findViewById(R.id.search_cancel);
					cancel.setTextColor(Color.parseColor("#000000"));

					// The dialog is shown before the listeners are set. No click can be delivered
					// before this handler returns, so none is missed.
					g_dialog.show();

					ok.setOnClickListener(new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {					
					   // The keyword is passed unchanged, and the search matches it as a
					   // case-sensitive substring.
					   String szKeyword = mSearchKeyword.getText().toString();

					   //--------------Search----------------------
					    mWaitingView.setVisibility(View.VISIBLE);
					    // The mode is read when OK is pressed, not when the dialog opened.
					    if(g_nContentMode == 2) {
						   // The search runs in the background, and its onPostExecute rebuilds the
						   // grid and hides the spinner.
						   new AsyncTask_onOptionsItemSelected_Search_Movie().execute(szKeyword);
	             	       mMovieButtonview.setSelected(true);
	          	           mSearchButtonview.setSelected(false);
					    } else if(g_nContentMode == 3) {
						   new AsyncTask_onOptionsItemSelected_Search_Series().execute(szKeyword);
             	           mSeriesButtonview.setSelected(true);
      	                   mSearchButtonview.setSelected(false);
						}
						// The dialog closes while the search is still running.
						g_dialog.cancel();
					 }
				});

					cancel.setOnClickListener(new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {					
						g_dialog.cancel();
					 }
				});
								
				}
			}
		}); 
	    
    //Pause button
    mResumePauseButtonview.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			// Without a player this button does nothing.
			if(player==null)
				return;
			// A player that is not playing is treated as paused, so the click resumes it.
			if(player.isPlaying() == false ) {
                mResumePauseButtonview.setImageResource(R.drawable.pause);
                // The channel type is looked up by the current 1-based channel number minus one.
                CHInfo ch = g_list_in_array;
        	    // DVR channels also show the replay control, at half opacity (alpha 128 of 255).
        	    if(ch.GetChannelType(g_cur_ch_no-1).equals("dvr")) {
        	    	mRePlay.setAlpha(128);
        	    	mRePlay.setVisibility(View.VISIBLE);
        	    } else {
        	    	mRePlay.setVisibility(View.INVISIBLE);
        	    }
			    try {
				    // Resuming only sets play-when-ready. The source stays prepared.
				    onResumePlayer();
			    } catch(Exception e9) {
					Log.e("Login", "error: "+ e9.getMessage(), e9);
					if(mVideoView != null) {
						// A failed resume stops playback through onStop.
						onStop();
					}
			    }
			    // The menu closes on resume, and the resume overlay is hidden.
			    Hide_Playback_Menu();
			    mResume.setVisibility(View.GONE);
			} else {
                mResumePauseButtonview.setImageResource(R.drawable.resume);
        	    // Pausing keeps the player, so the same stream can resume.
        	    onPausePlayer();
        	    Hide_Playback_Menu();
        	    // The resume overlay is drawn fully opaque at 255 and takes focus, so the remote's
        	    // OK key resumes.
        	    mResume.setAlpha(255);
        	    mResume.setVisibility(View.VISIBLE);
        	    mResume.requestFocus();
			}
		}
	});
    
    //Resume button
    mResume.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			// The overlay resumes only while a player exists and is not playing. Other clicks do
			// nothing.
			if(player != null && player.isPlaying() == false ) {
                mResumePauseButtonview.setImageResource(R.drawable.pause);
                CHInfo ch = g_list_in_array;
        	    // Same replay-marker rule as the pause button: shown at half opacity for "dvr"
        	    // channels.
        	    if(ch.GetChannelType(g_cur_ch_no-1).equals("dvr")) {
        	    	mRePlay.setAlpha(128);
        	    	mRePlay.setVisibility(View.VISIBLE);
    	    	    } else {
        	    	mRePlay.setVisibility(View.INVISIBLE);
    	    	    }
    	    		// A failure to resume stops playback through onStop, as in the pause button.
    	    		try {
				    onResumePlayer();
    	    		} catch(Exception e9) {
					Log.e("Login", "error: "+ e9.getMessage(), e9);
					if(mVideoView != null) {
						onStop();
					}
    	    		}
    	    		mResume.setVisibility(View.GONE);
    	    	} 
		}
	});
		
      //Provider Button
        mUserButtonview.setOnClickListener(new View.OnClickListener() {
    			// The provider button resets both tap counters, like the mode buttons.
    			public void onClick(View v) {
    			    g_nDoubleClickBackButton = 0;
    			    g_nDoubleClickRefreshButton = 0;
    			    mSearchButtonview.setVisibility(View.INVISIBLE);
    			    mResumePauseButtonview.setVisibility(View.GONE);

    			    // The provider screen's result is handled under PROVIDER_REQUEST.
    			    StartProvider(null); 
    			}
        });

      //Setting Button
    mPlayer_SettingButtonview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    g_nDoubleClickBackButton = 0;
			    g_nDoubleClickRefreshButton = 0;
			    // bEzhometech is false in the shown code, so this always opens the player-setting
			    // screen.
			    if(bEzhometech) StartSetting(null);
			    else
			    {
	    			mSearchButtonview.setVisibility(View.INVISIBLE); 
			        StartPlayerSetting(null);
			    }
			}
        });
	    
    //Refresh Button
    mRefreshButtonview.setOnClickListener(new View.OnClickListener() {
  	   public void onClick(View v) {
  	    	// Each tap counts. The second one since the last reset runs the refresh.
  	    	g_nDoubleClickRefreshButton++;
  	    	// Refresh needs two taps. The mode, provider and setting buttons reset the counter, so
  	    	// pressing one of them between taps starts the count over.
  	    	if(g_nDoubleClickRefreshButton == 2) {
                g_nDoubleClickRefreshButton = 0;
  	    		//------------------Remove current items., Restore initial value
  	    		g_category_list_array.clear();
  	    		// The lists are emptied and their adapters rebuilt before the files are removed,
  	    		// so no list shows stale rows.
  	    		mCategoryview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_category_list_array));
  	    		g_second_list_array.clear();
  	    		mSecondListview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_second_list_array));
  	    		g_third_list_array.clear();
  	    		// This adapter uses the platform's simple list item layout instead of the app's
  	    		// list_text layout.
  	    		mThirdListview.setAdapter(new ArrayAdapter(Login.this, android.R.layout.simple_list_item_1, g_third_list_array));

  	    		//-------------------remove all stored file before update
  			    String content_path = Environment.getExternalStorageDirectory() + g_content_folder;
  			    // Only direct children of the folder are deleted, including cached icon files.
  			    File dir_content = new File(content_path);
  		    	if(dir_content.exists() && dir_content.isDirectory() ) {
  		    		Log.i("created:", g_content_folder);
  			    	String[] content_list = dir_content.list();
  			    	File myFile_ch;
  			    	if(content_list != null) {
  					for(int i=0; i<content_list.length; i++) {
					  String file_url = content_list[i];
					  myFile_ch = new File(dir_content, file_url); //filename
					  // Every file in the folder goes, including the cached icons that
					  // DownloadImageTask wrote.
					  myFile_ch.delete();
  			    	}
  			    	}
  		    	} else { //new folder
  			    	// Recreated so the following downloads have a folder to write into.
  			    	dir_content.mkdirs(); 
  			    	Log.i("create new :", g_content_folder);
  		    	}
    	  		// Content is downloaded again only when a login token exists. Otherwise only the
    	  		// lists and stored files are cleared.
    	  		if (g_token != null) {
       	  			// The download task rewrites the content files and its onPostExecute rebuilds
       	  			// the lists.
       	  			new AsyncTask_Download_API_Content().execute(g_ezserver_ip, Integer.toString(g_ezserver_port));
    	  		}
  	    	} else {
  	    		// The first tap only shows this prompt.
  	    		g_message = "Press it again to do update channels, movies and series.";
  	    		Toast.makeText(Login.this, g_message, Toast.LENGTH_LONG).show();
  	    	}
        }
    });
	

}

    @Override
    protected void onDestroy() 
    {
    	// Only a logged-in session is ended. Both calls are blocking socket requests made here.
    	if (g_token != null)
    	{
    		// The player is removed while the token is still valid, since the request carries it.
    		RemoveConnectedplayer(g_token, g_ezserver_ip, g_ezserver_port);
    		g_token = User_Logout(g_token, g_ezserver_ip, g_ezserver_port, g_user_name, g_password);
    		g_token = null;
    	}
    	// The superclass call comes last, after the server session is ended.
    	super.onDestroy();
    }
    
    /**
     * Fills g_third_list_array with one line per programme from the server's day listing. It
     * returns true once a Content-Length header is found, even if no programme was parsed.
     */
    private boolean Get_EPG_Day_Info(String token, String ip, int port, String ch_name,int delta)
    {
    	Socket sock = null;
    	OutputStream out = null;
    	InputStream in = null;    	
		// The line terminator that ends every key=value field in the reply.
		final String service_end_string = "\r\n";
    	String info;

    	try 
    	{
    		byte tmp[] = new byte[1024];
    		int i = 0;	    	

    		// The list is emptied before connecting, so a failed request leaves it empty.
    		g_third_list_array.clear();
	    	
    		sock = new Socket(ip, port);
    		out = sock.getOutputStream();
    		in = sock.getInputStream();
    		
    		// Channel name and service name go into the query unencoded, so they must not contain
    		// spaces or CR/LF.
    		info = "GET "+"/server/get_day_epg?token=" + token + "&ch_name="+ch_name+"&service="+g_ServiceName+"&delta="+delta+" HTTP/1.1\r\n"+
		    		"Host: "+ip+":"+port+"\r\n"+
		    		"Connection: close\r\n"+
		    		"User-Agent: MediaClient\r\n\r\n";
		    // The plain request's length is passed as decimal text together with the request.
		    info = JNIAESEncrypt(Integer.toString(info.length()), info);
		    out.write(info.getBytes());
		    
		    // The first read must bring the whole header. The body parse below relies on it.
		    int read_len = in.read(tmp, 0, tmp.length);	
		    
		    // The whole 1024-byte buffer is decoded, including any zero bytes past the data
		    // actually read.
		    String header = new String(tmp);
		    	
		    int index = header.indexOf("Content-Length: ");
		    if (index != -1)
		    {
		    	// The header is cut to start at Content-Length, so the search below finds it at
		    	// index 0.
		    	info = header.substring(index);
		    	index = info.indexOf("Content-Length: "); 
		    	// The 16 skips "Content-Length: ", so "Content-Length: 300\r\n" gives 300.
		    	i = Integer.valueOf(info.substring(index+16, info.indexOf(service_end_string, index))); //"Content-Length: " 
		    	if (i < 0)
		    		return false;
		    	ByteArrayOutputStream total_content = new ByteArrayOutputStream();
		    	
		    	// The body starts four characters after the first blank line in the header.
		    	int body_index = header.indexOf("\r\n\r\n", index)+4;
		    	// Bytes of body that came with the header. For example, 1024 bytes read with the
		    	// body starting at 200 leaves 824.
		    	int remain_tmp = read_len - body_index; 
		    	if (remain_tmp > 0)
		    	{
		    		// The first chunk is capped at the content length, and i then counts only the
		    		// bytes still to read.
		    		if (remain_tmp > i)
		    			remain_tmp = i;
		    		total_content.write(tmp, body_index, remain_tmp);
		    		i -= remain_tmp;
		    	}
		    	else if (remain_tmp < 0)
		    	{
		    		// A negative value means the header itself was cut off, so no further body is
		    		// read.
		    		i = 0;
		    	}
		    	int totalbytes = 0;
		    	int bytes = 0;
		    	
		    	// Read the rest of the body until it is complete or the stream ends.
		    	while (totalbytes < i)
		    	{
		    		// Each read asks for no more than the buffer size or the bytes still owed.
		    		bytes = in.read(tmp, 0, Math.min(tmp.length, i - totalbytes));

		    		if (bytes <= 0)
		    			break;
		    		
		    		total_content.write(tmp, 0, bytes);
		    		totalbytes += bytes;
		    	}
		    	
		    	// The body is decoded with the platform default charset.
		    	info = new String(total_content.toByteArray());
		    	// Closing the socket's streams also closes the socket.
		    	out.close();
		    	in.close();
		    	
		    	// Each programme is a starttime line followed by title and rec lines. The
		    	// remaining text is cut after each field, so the fields must appear in that order.
		    	while (info.indexOf("starttime=") != -1)
		    	{
		    		index = info.indexOf("starttime=");
			    	int end_index = info.indexOf(service_end_string, index);
			    	// skip "starttime=" and the next 11 characters, drop the last 3
			    	String starttime = info.substring(index+21,end_index-3);
		    		
		    		// Parsing continues from the end of the starttime line.
		    		info = info.substring(end_index);
		    		index = info.indexOf("title="); 
		    		if (index != -1)
		    		{
		    			end_index = info.indexOf(service_end_string, index);
		    			String title = info.substring(index+6,end_index); //"title="
		    			// "%uXXXX" escapes become backslash-u escapes for decodeUnicode, so
		    			// "%u0041" turns into "A".
		    			title = title.replaceAll("%u","\\\\u");
		    			title = decodeUnicode(title);
		    			info = info.substring(end_index);
		    			
		    			index = info.indexOf("rec="); 
		    			if (index != -1)
		    			{
			    			end_index = info.indexOf(service_end_string, index);
			    			// The four characters of "rec=" are skipped.
			    			String isRec = info.substring(index+4,end_index); //"rec="
			    			info = info.substring(end_index);
			    			String epg_pro; 
			    			// A rec value of "1" puts the " [*] " marker in front of the line.
			    			if (isRec.equals("1"))
			    				epg_pro = " [*] "+starttime+" "+title;
			    			else
			    				epg_pro = starttime+" "+title;
		    				
		    				// The line is added to the shared list. The EPG task copies the list
		    				// before showing it.
		    				g_third_list_array.add(epg_pro);
		    			}
		    			else
		    				return true;
		    		}
		    		else
		    			return true;
		    	}
		    		    		    
		    	// Reaching the end of the records also returns true.
		    	return true;
		    }
		    else
		    {
		    	// A reply without Content-Length counts as a failure.
		    	return false;
		    }
    	}catch (Exception e) 
    	{
	      	Log.e("Login", "error: " + e.getMessage(), e);
		}    	
    	
    	return false;
    }
    
    /**
     * Returns this package's versionName, or null if the package manager cannot find the app.
     */
    private String getSoftwareVersion() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }
    /**
     * Compares dotted versions segment by segment. For "1.2.10" against "1.2.9", the third
     * segments compare as 10 and 9 and the result is 1. "1.2" against "1.2.0" gives -1, because
     * the equal prefix is shorter. A non-numeric differing segment throws NumberFormatException.
     */
    public static int compareVersions(String version1, String version2) {
        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");
        int i = 0;
        // Stops at the first segment whose text differs. Equal texts are skipped without being
        // parsed.
        for (i = 0; i < v1.length && i < v2.length; i++) {
            if (!v1[i].equals(v2[i]))
                break;
        }
        // Only the first differing segment is parsed as an integer, so "01" and "1" compare as
        // equal there.
        if (i < v1.length && i < v2.length) {
            int result = Integer.valueOf(v1[i]).compareTo(Integer.valueOf(v2[i]));
            if (result < 0)
                return -1;
            else if (result != 0)
                return 1;
            return 0;
        }
        // When one list is a prefix of the other, the longer version is greater.
        if (v1.length < v2.length)
            return -1;
        else if (v1.length != v2.length)
            return 1;

        return 0;
    }
    
    /*
     * Decodes backslash-u escapes and the escaped t, r, n, f characters.
     * @param theString: original string
     * @return decoded string
     */
    private String decodeUnicode(String theString) {

        char aChar;
 
        // A backslash at the very end, or a backslash-u with fewer than four characters after it,
        // makes charAt throw StringIndexOutOfBoundsException.
        int len = theString.length();
 
        StringBuffer outBuffer = new StringBuffer(len);
 
        for (int x = 0; x < len;) {
 
             aChar = theString.charAt(x++);
 
             if (aChar == '\\') {
 
                  // The character after the backslash selects the escape.
                  aChar = theString.charAt(x++);
 
                  if (aChar == 'u') {
 
                      // Read the xxxx
 
                      int value = 0;
 
                      for (int i = 0; i < 4; i++) {
 
                          aChar = theString.charAt(x++);
 
                          switch (aChar) {
 
                               case '0':
 
                               case '1':
 
                               case '2':
 
                               case '3':
 
                               case '4':
 
                               case '5':
 
                               case '6':
 
                               case '7':
 
                               case '8':
 
                               case '9':
 
                                    value = (value << 4) + aChar - '0';

                                   break;
 
                               case  'a':
 
                               case  'b':
 
                               case  'c':
 
                               case  'd':
 
                               case  'e':
                               case  'f':
 
                                    value = (value << 4) + 10 + aChar - 'a';
 
                                   break;
 
                               case  'A':
 
                               case  'B':
 
                               case  'C':
 
                               case  'D':
 
                               case  'E':
 
                               case  'F':
 
                                    value = (value << 4) + 10 + aChar - 'A';
 
                                   break;
 
                               default:
 
                                   throw new IllegalArgumentException(
                                          "Malformed   \\uxxxx   encoding.");
 
                            }
 
                        }
 
                      // Only 16-bit values are produced, so each escape yields exactly one char.
                      outBuffer.append((char) value);
 
                   } else {
 
                      if (aChar == 't')
 
                           aChar = '\t';
 
                      else if (aChar == 'r')
 
                           aChar = '\r';
 
                      else if (aChar == 'n')
 
                           aChar = '\n';
 
                      else if (aChar == 'f')
 
                           aChar = '\f';
 
                      // Any other escaped character is kept as itself, so a backslash followed by
                      // 'x' gives "x".
                      outBuffer.append(aChar);
 
                   }
 
             } else
 
                  outBuffer.append(aChar);
 
          }
 
         return outBuffer.toString();
 
      }
	
	/**
	 * Reads the bundled asset config. The tag pattern finds each opening tag, then its closing
	 * tag, and takes the text between. A field whose tag is absent keeps its current value.
	 */
	private boolean Get_Access_Config()
	{
		try {
		    AssetManager assetManager = getAssets();
		    InputStream is = assetManager.open("config.xml");
		    InputStreamReader isr = new InputStreamReader(is); 
		    BufferedReader br = new BufferedReader(isr);
		    // At most 512 characters are read in one call. Tags beyond that are not seen.
		    char[] data = new char[512];
		    br.read(data);
		    br.close();
		    String xml_str = new String(data);
		    
		    // A closing tag that is missing gives -1, and substring then throws. Only IOException
		    // is caught here, so such an exception leaves the method.
		    int xml_index = xml_str.indexOf("<user>");
		    if (xml_index != -1)
		    {
		    	xml_index = xml_str.indexOf("</user>",xml_index);
		    	g_user_name = xml_str.substring(xml_str.indexOf("<user>")+"<user>".length(),xml_index);
		    }
		    	    
		    xml_index = xml_str.indexOf("<password>");
		    if (xml_index != -1)
		    {
		    	xml_index = xml_str.indexOf("</password>",xml_index);
		    	g_password = xml_str.substring(xml_str.indexOf("<password>")+"<password>".length(),xml_index);
		    }
			    
		    xml_index = xml_str.indexOf("<httpport>");
		    if (xml_index != -1)
		    {
		    	xml_index = xml_str.indexOf("</httpport>",xml_index);
		    	String tmp_str = xml_str.substring(xml_str.indexOf("<httpport>")+"<httpport>".length(),xml_index);
				// A port that is not decimal text throws NumberFormatException, which the
				// IOException catch does not handle.
				g_ezserver_port = Integer.valueOf(tmp_str);
		    }
		    
		    xml_index = xml_str.indexOf("<cur_chno>");
		    if (xml_index != -1)
		    {
		    	xml_index = xml_str.indexOf("</cur_chno>",xml_index);
		    	String tmp_str = xml_str.substring(xml_str.indexOf("<cur_chno>")+"<cur_chno>".length(),xml_index);
				// The stored channel number is 1-based.
				g_cur_ch_no = Integer.valueOf(tmp_str);
		    }
		    
		    xml_index = xml_str.indexOf("<ezserver_ip>");
		    if (xml_index != -1)
		    {
		    	xml_index = xml_str.indexOf("</ezserver_ip>",xml_index);
		    	g_ezserver_ip = xml_str.substring(xml_str.indexOf("<ezserver_ip>")+"<ezserver_ip>".length(),xml_index);
		    }
		    
		    xml_index = xml_str.indexOf("<management_ip>");
		    if (xml_index != -1)
		    {
		    	xml_index = xml_str.indexOf("</management_ip>",xml_index);
		    	g_management_ip = xml_str.substring(xml_str.indexOf("<management_ip>")+"<management_ip>".length(),xml_index);
		    }
		    
		    xml_index = xml_str.indexOf("<player_setting>");
		    if (xml_index != -1)
		    {
		    	xml_index = xml_str.indexOf("</player_setting>",xml_index);
		    	String tmp_str = xml_str.substring(xml_str.indexOf("<player_setting>")+"<player_setting>".length(),xml_index);
				// The player choice is read as an integer.
				g_player_select = Integer.valueOf(tmp_str);
		    }
		    		    
	    	// True once the asset was opened and read, whichever tags were present.
	    	return true;
		} catch (IOException e) {
		    e.printStackTrace();
		}
		return false;
	}
	/**
	 * Prefers the private config file, written by Update_Config. Without it, the asset supplies
	 * defaults, and true is returned even if the asset read failed.
	 */
	private boolean Get_Config()
	{
		try {
			File f = getFileStreamPath(g_config_filename);
			if (!f.exists())
			{
				// The asset loader's result is ignored.
				Get_Access_Config();			
				return true;
			}			
			FileInputStream in = openFileInput(g_config_filename);
			// At most 512 bytes of the private file are read, so config values must stay short.
			byte[] data = new byte[512];
			in.read(data);
			in.close();
			
			
			String xml_str = new String(data);
			
		    int xml_index = xml_str.indexOf("<user>");
		    if (xml_index != -1)
		    {
		    	xml_index = xml_str.indexOf("</user>",xml_index);
		    	g_user_name = xml_str.substring(xml_str.indexOf("<user>")+"<user>".length(),xml_index);
		    }
		    	    
		    xml_index = xml_str.indexOf("<password>");
		    if (xml_index != -1)
		    {
		    	xml_index = xml_str.indexOf("</password>",xml_index);
		    	g_password = xml_str.substring(xml_str.indexOf("<password>")+"<password>".length(),xml_index);
		    }
			    
		    xml_index = xml_str.indexOf("<httpport>");
		    if (xml_index != -1)
		    {
		    	xml_index = xml_str.indexOf("</httpport>",xml_index);
		    	String tmp_str = xml_str.substring(xml_str.indexOf("<httpport>")+"<httpport>".length(),xml_index);
				g_ezserver_port = Integer.valueOf(tmp_str);
		    }
		    
		    xml_index = xml_str.indexOf("<cur_chno>");
		    if (xml_index != -1)
		    {
		    	xml_index = xml_str.indexOf("</cur_chno>",xml_index);
		    	String tmp_str = xml_str.substring(xml_str.indexOf("<cur_chno>")+"<cur_chno>".length(),xml_index);
				g_cur_ch_no = Integer.valueOf(tmp_str);
		    }
		    
		    xml_index = xml_str.indexOf("<ezserver_ip>");
		    if (xml_index != -1)
		    {
		    	xml_index = xml_str.indexOf("</ezserver_ip>",xml_index);
		    	g_ezserver_ip = xml_str.substring(xml_str.indexOf("<ezserver_ip>")+"<ezserver_ip>".length(),xml_index);
		    }
		    
		    xml_index = xml_str.indexOf("<management_ip>");
		    if (xml_index != -1)
		    {
		    	xml_index = xml_str.indexOf("</management_ip>",xml_index);
		    	g_management_ip = xml_str.substring(xml_str.indexOf("<management_ip>")+"<management_ip>".length(),xml_index);
		    }
		    
		    // The service tag is read only here. The asset config does not carry it.
		    xml_index = xml_str.indexOf("<service>");
		    if (xml_index != -1)
		    {
		    	xml_index = xml_str.indexOf("</service>",xml_index);
		    	g_ServiceName = xml_str.substring(xml_str.indexOf("<service>")+"<service>".length(),xml_index);
		    }

		    xml_index = xml_str.indexOf("<player_setting>");
		    if (xml_index != -1)
		    {
		    	xml_index = xml_str.indexOf("</player_setting>",xml_index);
		    	String tmp_str = xml_str.substring(xml_str.indexOf("<player_setting>")+"<player_setting>".length(),xml_index);
				g_player_select = Integer.valueOf(tmp_str);
		    }
		    
			// True once the file was read, whether or not any tag was found.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Saves the current settings, shows a "Connecting..." placeholder and starts a new login.
	 * Every settings change therefore logs in again.
	 */
	private boolean Update_Config()
	{
		try 
		{	    	
			// Values are inserted without escaping, so a value that contains a closing tag would
			// break the indexOf parsing when the file is read back.
			String xml_config = "<?xml version='1.0' encoding='iso-8859-1'' ?>\r\n"+
								"<user>"+g_user_name+"</user>\r\n"+
								"<password>"+g_password+"</password>\r\n"+
								"<httpport>"+g_ezserver_port+"</httpport>\r\n"+
								"<cur_chno>"+g_cur_ch_no+"</cur_chno>\r\n"+
								"<ezserver_ip>"+g_ezserver_ip+"</ezserver_ip>\r\n"+
								"<service>"+g_ServiceName+"</service>\r\n"+
								"<player_setting>"+g_player_select+"</player_setting>";
			// MODE_PRIVATE replaces the previous file instead of appending to it.
			FileOutputStream fOut = openFileOutput(g_config_filename, MODE_PRIVATE);
			byte[] data = xml_config.getBytes();
			fOut.write(data);
			fOut.flush();
			fOut.close();
						
		}catch (IOException e) {
			// A failed write skips the placeholder and the login.
			Toast.makeText(Login.this, "Failed to write",Toast.LENGTH_LONG).show();
			e.printStackTrace();
			return false;
		}
		g_category_list_array.clear();
		
		String connecting_str ="Connecting... ("+g_user_name+")";
		// The placeholder also goes into folder slot 0, so a category click while connecting reads
		// this text.
		g_folder_list_in_array[0] = connecting_str;
		g_category_list_array.add(connecting_str);
		mCategoryview.setAdapter(new ArrayAdapter<String>(this, R.layout.list_text, g_category_list_array));
		g_second_list_array.clear();
		mSecondListview.setAdapter(new ArrayAdapter<String>(this, R.layout.list_text, g_second_list_array));
			
		// The login task runs with the settings just saved.
		new Login_Register_EZserver ().execute(g_ezserver_ip,Integer.toString(g_ezserver_port),g_user_name,g_password);
		
		return true;
	}
	
	/**
	 * Same as Update_Config, but the new credentials come from the login dialog, and the previous
	 * ones are saved first so a refused login can restore them.
	 */
	private boolean Update_Config_Option(String user_name,String password)
	{
		try 
		{
			// These saved values are what the login task puts back when the server rejects the new
			// credentials.
			g_keep_username = g_user_name;
			g_keep_password = g_password;
			
			g_user_name = user_name;
			g_password = password;
	    			    	
			String xml_config = "<?xml version='1.0' encoding='iso-8859-1'' ?>\r\n"+
								"<user>"+g_user_name+"</user>\r\n"+
								"<password>"+g_password+"</password>\r\n"+
								"<httpport>"+g_ezserver_port+"</httpport>\r\n"+
								"<cur_chno>"+g_cur_ch_no+"</cur_chno>\r\n"+
								"<ezserver_ip>"+g_ezserver_ip+"</ezserver_ip>\r\n"+
								"<service>"+g_ServiceName+"</service>\r\n"+
								"<player_setting>"+g_player_select+"</player_setting>";
			FileOutputStream fOut = openFileOutput(g_config_filename, MODE_PRIVATE);
			byte[] data = xml_config.getBytes();
			fOut.write(data);
			fOut.flush();
			fOut.close();
						
		}catch (IOException e) {
			Toast.makeText(Login.this, "Failed to write",Toast.LENGTH_LONG).show();
			e.printStackTrace();
			return false;
		}
		g_category_list_array.clear();
		
		String connecting_str ="Connecting... ("+g_user_name+")";
		g_folder_list_in_array[0] = connecting_str;
		g_category_list_array.add(connecting_str);
		mCategoryview.setAdapter(new ArrayAdapter<String>(this, R.layout.list_text, g_category_list_array));
		g_second_list_array.clear();
		mSecondListview.setAdapter(new ArrayAdapter<String>(this, R.layout.list_text, g_second_list_array));
			
		// The login uses the credentials that were just entered.
		new Login_Register_EZserver ().execute(g_ezserver_ip,Integer.toString(g_ezserver_port),g_user_name,g_password);
		
		return true;
	}	
	
	/**
	 * Parses the bundled country file into g_CountryCode. A file of zero length returns false,
	 * which makes onCreate return early.
	 */
	private boolean Get_Country_Config()
	{
		String xml_str;
		int xml_index;
		
		AssetManager assetManager = getAssets();
		int total_length;
		try {
		    InputStream is = assetManager.open(g_country_filename);
		    // For an asset stream, available gives the full length, which is used to size the
		    // buffer.
		    total_length = is.available();
		    if (total_length == 0)
		    	return false;
		    // The extra byte stays zero and ends up as a trailing character that has no comma,
		    // which is how the loop ends.
		    final byte[] data = new byte[total_length+1];
		    is.read(data);
		    is.close();
			
			// substring(0) returns the same text. Parsing starts at its beginning.
			xml_str = new String(data).substring(0);
			// each line: country_code,country_name
			while (true)
			{
				String country_code_str;
				String country_str;
				
			    xml_index = xml_str.indexOf(",");
			    // Text without a comma ends the parse successfully.
			    if (xml_index == -1)
			    	return true;
		    	country_code_str = xml_str.substring(0,xml_index);
		    	
			    xml_str = xml_str.substring(xml_index+1);
			    
			    // Every line, including the last, must end with CRLF. A missing terminator makes
			    // substring throw StringIndexOutOfBoundsException, which the IOException catch
			    // does not handle.
			    xml_index = xml_str.indexOf("\r\n");
		    	country_str = xml_str.substring(0,xml_index);
		    	
			    xml_str = xml_str.substring(xml_index+"\r\n".length());
			    
		    	// Codes are appended in file order, and lookups return the first match.
		    	g_CountryCode.AddCode(country_code_str,country_str);
			}
		} catch (IOException e) {
		    e.printStackTrace();
		    return false;
		}
	}
	
	/**
	 * Fills the channel view and the second list from the favorite file, in file order, and
	 * returns the count. The categories of those view slots are not updated.
	 */
	private int Get_Favorite_From_Local_Storage()
	{
		String xml_str;
		int xml_index;
		int total_length;
		int chno = 0;
		try {
			File f = getFileStreamPath(g_favorite_filename);
			// File.length returns 0 for a missing file, so reading the length before the existence
			// check causes no error.
			total_length = (int)f.length();
			if (!f.exists())
			{
				return 0;
			}	
			// The buffer is exactly the file length and is filled by a single read.
			final byte[] data = new byte[total_length];
			FileInputStream in = openFileInput(g_favorite_filename);
			in.read(data);
			in.close();
			
			xml_str = new String(data);
			xml_index = xml_str.indexOf("<favorite>");
			if (xml_index != -1)
			{
			    // Text before the first favorite tag is skipped.
			    xml_str = xml_str.substring(xml_str.indexOf("<favorite>"));
			    
			    while (true)
			    {
			    	xml_index = xml_str.indexOf("<favorite>");
			    	if (xml_index == -1)
			    		break;
			    	
			    	// The closing tag is searched after the opening one. If it is missing,
			    	// substring throws and the catch does not handle it.
			    	int end_index = xml_str.indexOf("</favorite>",xml_index);
			    	String str = xml_str.substring(xml_str.indexOf("<favorite>")+"<favorite>".length(),end_index);

			    	// filename
			    	g_list_in_array.AddCHFileName(chno,str);
					// The second list gets the raw name, exactly as it was written to the file.
					g_second_list_array.add(str);
					
					//source filename
			    	String tmp_str = g_ch_list_in_array.GetCHSRCFileNameByName(str);
			    	// The source is looked up by name in the master list, so it is null when the
			    	// favorite is no longer among the downloaded channels.
			    	g_list_in_array.AddCHSRCFileName(chno, tmp_str);
			    	
			    	// search the type
			    	xml_index = xml_str.indexOf("<type>");
			    	// The next type tag after the favorite is taken, even if it belongs to a later
			    	// entry.
			    	if (xml_index != -1)
			    	{
				    	end_index = xml_str.indexOf("</type>",xml_index);
				    	String type_str = xml_str.substring(xml_str.indexOf("<type>")+"<type>".length(),end_index);
				    	g_list_in_array.AddChannelType(chno, type_str);
			    	}
			    	// Parsing continues from the end of the type tag, or from the favorite's
			    	// closing tag when no type follows.
			    	xml_str = xml_str.substring(end_index);
			    	// The count is also the next free view slot.
			    	chno++;
			    }
			}
			return chno;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
		
	/**
	 * Reads the downloaded service file, decrypts it and adds one service per group of four lines:
	 * key, name, theater type and a fourth field. Services are added to g_ServiceInfo without
	 * clearing it first.
	 */
	private void CreateServiceList() 
	{		
		File myFile = new File(Environment.getExternalStorageDirectory() + g_content_service_filename); 
	    
		try {
		    // A missing or empty file leaves the service list as it was.
		    if(!myFile.exists()){
		    	return;
		    }
		    if (myFile.length() == 0)
		    {
		    	return;
		    }
					
		    long fLen;
		    FileInputStream in;
			in = new FileInputStream(myFile);
			fLen = myFile.length();
		    final byte[] data = new byte[(int) fLen];
		    in.read(data);
		    in.close();
		    String xml_str = new String(data);
		    
		    // The string decrypt variant is used here, unlike the other loaders, which use the
		    // byte variant.
		    String tmp_str = JNIAESDecrypt(Integer.toString(xml_str.length()), xml_str);
		    int xml_index;
		    String key_code;
		    String name;
		    String fav;
		    int theater_type;
		    // Only the counter is reset. g_ServiceInfo keeps any entries added earlier.
		    g_total_service_no = 0;
		    
		    // each service: key_code, name, theater_type, favor, one per line
		    while (true)
		    {
				// The loop ends when no line terminator remains. A group cut off after its first
				// line throws into the catch, and the services added before it stay.
				xml_index = tmp_str.indexOf("\r\n");
				if (xml_index == -1)
					break;
		    	key_code = tmp_str.substring(0,xml_index);
		    	
			    tmp_str = tmp_str.substring(xml_index+"\r\n".length());
			    
			    xml_index = tmp_str.indexOf("\r\n");
			    name = tmp_str.substring(0,xml_index);
			    
			    tmp_str = tmp_str.substring(xml_index+"\r\n".length());
			    
			    xml_index = tmp_str.indexOf("\r\n");  
			    String theater_type_str = tmp_str.substring(0,xml_index);
			    // An empty type line counts as type 0, the subscription type.
			    if (theater_type_str.length() > 0)
			    {
			    	theater_type = Integer.valueOf(theater_type_str);
			    }
			    else
			    {
			    	theater_type = 0;
			    }
			    tmp_str = tmp_str.substring(xml_index+"\r\n".length());
			    
			    xml_index = tmp_str.indexOf("\r\n"); 
			    fav = tmp_str.substring(0,xml_index);

			    tmp_str = tmp_str.substring(xml_index+"\r\n".length());
			    
			    // The first line of each group is used as the country key.
			    g_ServiceInfo.AddService(key_code,name,theater_type,fav);
			    
			    g_total_service_no++;				    
		    }
		    // Logs whatever g_message held before this point.
		    Log.i("",g_message);
		    // With no service saved in the config, the first service found in any country is used.
		    if (g_ServiceName.length() == 0)
		    {
		    	g_ServiceName = g_ServiceInfo.GetCountryFirstAvailableService();
				g_message = "1. ["+g_total_service_no+"]g_ServiceName="+g_ServiceName+"g_TheaterType="+g_TheaterType;
		    }
		    // -1 means the name was found in no country. With no countries at all the result is 0.
		    g_TheaterType = g_ServiceInfo.GetTheaterTypebyName(g_ServiceName);
			g_message = "2. ["+g_total_service_no+"]g_ServiceName="+g_ServiceName+"g_TheaterType="+g_TheaterType;
		    Log.i("",g_message);
		} catch (Exception e) {
			Log.e("Login", "error: " + e.getMessage(), e);
			return;
		}
	}
	
	private void GetService (String ip,int port)
	{
	    // The query has no parameters. The reply is saved to the service file and parsed right
	    // after.
	    String info = "GET "+"/server/get_service_list?"+" HTTP/1.1\r\n"+
	    		"Host: "+ip+":"+port+"\r\n"+
	    		"Connection: close\r\n"+
	    		"User-Agent: MediaClient\r\n\r\n";
	    
	    Download_API_Content(ip,port,g_content_service_filename,info);
	    
	    CreateServiceList();
	}

	// MAC address of the wlan0 interface, or "" if unavailable
	public static String getMacAddr() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				// Only the interface named wlan0 is used, so a device without Wi-Fi yields "".
				if (!nif.getName().equalsIgnoreCase("wlan0"))
					continue;

				byte[] macBytes = nif.getHardwareAddress();
				// A null hardware address also yields "".
				if (macBytes == null)
					return "";

				StringBuilder mac_str = new StringBuilder();
				for (byte b : macBytes) {
					// Bytes are written without zero padding, so 0x0A becomes "a", and the result
					// can be shorter than the 17-character colon form.
					mac_str.append(Integer.toHexString(b & 0xFF) + ":");
				}
				// The trailing colon is dropped.
				if (mac_str.length() > 0)
					mac_str.deleteCharAt(mac_str.length() - 1);
				return mac_str.toString();
			}
		} catch (Exception ex) {
		}
		// Also returned after any exception.
		return "";
	}

	// Log in to the server and get a session token, then register
	// the player's MAC address with that token.
	private String User_Login(String ip, int port,  String name, String passwd) {
		// Replies beyond 1024 bytes are not read.
		byte[] buffer = new byte[1024];

		int ret,readbytes;
		String szResult = null;

		try {
			// Make a socket connect to host:port
			g_message = ip + ":" + port;
			// The socket has a read timeout but no connect timeout, so an unreachable host blocks
			// for the system default.
			Socket socket = new Socket(ip, port);

			// Set recvfrom timeout (in unit ms)
			socket.setSoTimeout(30000);
			// Both streams belong to the same socket.
			OutputStream out = socket.getOutputStream();
			InputStream in = socket.getInputStream();
			g_message = ip + ":" + port;
			Log.i("ip:port",g_message );
			// The credentials travel as Base64 of "name:password". For example "user:pw" becomes
			// "dXNlcjpwdw==".
			String tt = name +":"+ passwd ;
			byte[] b = tt.getBytes();

			// Base64.DEFAULT also inserts a line break every 76 output characters, and only the
			// final one is removed below.
			String str1 = Base64.encodeToString(b, Base64.DEFAULT);
			// With the default flag, Base64 output ends in a newline; dropping the last character
			// keeps that line break out of the request line.
			str1 = str1.substring(0, str1.length() - 1);

			// The service name appears both in the query and appended to the Host header's port.
			String str = "GET /token/createtokenbased64?encrpty=" + str1 + "&service="
					+ g_ServiceName + " HTTP/1.1\r\n" + "Host: " + ip + ":"
					+ port + ":service=" + g_ServiceName + "\r\n"
					+ "Connection: close\r\n" + "User-Agent: EZhometech\r\n\r\n";
			// The length of the plain request is passed as decimal text together with the request
			// itself.
			String TempStr = JNIAESEncrypt(Integer.toString(str.length() ),str);
			// The encrypted text is converted with the default charset.
			out.write(TempStr.getBytes());

			// Read data from server. Be careful when certain package loss rate
			// in WLAN, you might need to implement your timeout in order not 
			// to block a long time.
			readbytes = 0;
			// This fills at most 1024 bytes and stops when the server closes the stream
			// ("Connection: close"). Anything past 1024 bytes is never read.
			while((readbytes  < buffer.length)) {
				// Each read fills from the current offset. The loop ends at end of stream or when
				// the buffer is full.
				ret = in.read(buffer, readbytes, buffer.length - readbytes);
				// -1 means the server closed the connection.
				if(ret < 0)
					break;
				readbytes += ret;
			}
			// The whole 1024-byte buffer becomes the string, unfilled bytes included, so readbytes
			// is passed along to say how much of it is real reply.
			String str2 = new String(buffer);
			// The decrypt receives the number of bytes actually read as its length text.
			byte  p3[] = JNIAESDecryptByte(Integer.toString(readbytes  ),str2);
			String s2 = new String(p3);
			// Kept so the token can be cut from it after the streams are closed.
			szResult = s2;
			// Close I/O streams and socket
			out.close();
			in.close();
			// Any reply without "200 OK" means the login failed and null is returned.
			if(!s2.contains("200 OK"))
				return null;
			// A reply without "token=" also returns null.
			int index = s2.indexOf("token=");
			if(index == -1)
				return null;

		} catch (Exception e) {
			// Connection failures, timeouts and decrypt errors all return null, which the login
			// task reports as a server that cannot be reached.
			Log.i("Network","can not reach server..."); 
			return null;
		}

		String tempToken=null;
		try {
			// The token is the text between "token=" (6 characters) and the next CRLF, e.g.
			// "token=abc123\r\n" gives "abc123". If no CRLF follows, substring throws, tempToken
			// stays null and null is returned.
			tempToken = szResult.substring(szResult.indexOf("token=") +6 , szResult.indexOf("\r\n",szResult.indexOf("token=") ));
			// The codes "-2" and "-3" go back to the caller as they are, and no MAC address is
			// registered for them.
			if(tempToken.equals("-2") || tempToken.equals("-3")  )
			{
				Log.i("error",tempToken );
				return tempToken;
			}
			// The MAC comes from the Wi-Fi interface only.
			String macaddress = getMacAddr();
			// This expects the colon form "aa:bb:cc:dd:ee:ff" and gives "aabbccddeeff". A shorter
			// string throws, which is only logged, and the token is still returned.
			String macaddress2 = macaddress.substring( 0, 2) + macaddress.substring( 3, 5)+ macaddress.substring( 6, 8)+ macaddress.substring( 9, 11)+ macaddress.substring( 12, 14)+ macaddress.substring( 15, 17);
			// The log tag is the colon form and the message is the compact form.
			Log.i(macaddress,macaddress2);

			// A second connection is used to register the MAC address. It has no read timeout, and
			// its reply is read but never examined.
			Socket socket = new Socket(ip, port);

			OutputStream out = socket.getOutputStream();
			InputStream in = socket.getInputStream();

			// The MAC is appended to the token with ":macid=" inside the same query value.
			String str = "GET /server/set_player_mac_address?token=" + tempToken + ":macid="+ macaddress2 + " HTTP/1.1\r\n" + "Host: " + ip + ":" + port + "\r\n"+ "Connection: close\r\n"+ "User-Agent: EZhometech\r\n\r\n";
			String TempStr = JNIAESEncrypt(Integer.toString(str.length() ),str);
			out.write(TempStr.getBytes());

			// Read data from server. Be careful when certain package loss rate
			// in WLAN, you might need to implement your timeout in order not 
			// to block a long time.
			readbytes = 0;
			// The reply is drained into the buffer, but its content is not used.
			while((readbytes  < buffer.length)) {
				ret = in.read(buffer, readbytes, buffer.length - readbytes);
				if(ret < 0)
					break;
				readbytes += ret;
			}

			// Close I/O streams and socket
			out.close();
			in.close();
		} catch (Exception e) {
			// A failure during MAC registration is logged and the token is still returned.
			Log.e("Login", "Use Wired Cable...", e);
		}
		// Null only when the token substring failed.
		return tempToken;
	}

	private void Get_Ezserver_Version(String ip, int port,  String token) 
	{
		byte[] buffer = new byte[1024];

		int ret,readbytes;
		String szResult = null;

		try {
			// Make a socket connect to host:port
			Socket socket = new Socket(ip, port);
			// Set recvfrom timeout (in unit ms)
			socket.setSoTimeout(30000);

			OutputStream out = socket.getOutputStream();
			InputStream in = socket.getInputStream();
			// The panel-version query carries only the token.
			String str = "GET /server/get_panel_version?token=" + token
					+ " HTTP/1.1\r\n" + "Host: " + ip + ":" + port + "\r\n"
					+ "Connection: close\r\n" + "User-Agent: EZhometech\r\n\r\n";
			String TempStr = JNIAESEncrypt(Integer.toString(str.length() ),str);
			out.write(TempStr.getBytes());
			// Read data from server. Be careful when certain package loss rate
			// in WLAN, you might need to implement your timeout in order not 
			// to block a long time.
			readbytes = 0;
			// Reads until 1024 bytes or end of stream. A timeout throws SocketTimeoutException,
			// which the catch below logs.
			while((readbytes  < buffer.length)) {
				ret = in.read(buffer, readbytes, buffer.length - readbytes);
				if(ret < 0)
					break;
				readbytes += ret;
			}
			szResult = new String(buffer);

			// Close I/O streams and socket
			out.close();
			in.close();

			// Unlike the login reply, this reply is searched as received, without decrypting it.
			if(!szResult.contains("200 OK"))
				return ;
			//get_panel_version
			int index = szResult.indexOf("AI");
			// No "AI" means the flag stays as it was.
			if(index == -1)
				return;
			// The flag is only ever set to 1 here, never cleared. A reply without "AI" leaves it
			// as it was.
			nEZversion = 1;
			return ;
		} catch (Exception e) {
			Log.e("Login", "error: " + e.getMessage(), e);
			return ;
		}
	}	
	// Ask the server whether the given ratings user name and password are valid.
	private boolean Check_User_Rating_Password( String token,String ip, int port,  String name, String passwd) {
		byte[] buffer = new byte[1024];

		int ret,readbytes;
		String szResult = "";

		try {
			// Make a socket connect to host:port
			Socket socket = new Socket(ip, port);
			// Set recvfrom timeout (in unit ms)
			socket.setSoTimeout(30000);
			OutputStream out = socket.getOutputStream();
			InputStream in = socket.getInputStream();
			// The stored user name is paired with the password the user typed.
			String tt = name +":"+ passwd ;
			byte[] b = tt.getBytes();
			String str1 = Base64.encodeToString(b, Base64.DEFAULT);
			// As in User_Login, the final line break of the Base64 text is dropped.
			str1 = str1.substring(0, str1.length() - 1);
			// Token, service and encoded credentials go into the query.
			String str = "GET /server/check_user_ratings_password?token=" + token
					+ "&service="+ g_ServiceName + "&encrpty=" + str1 + " HTTP/1.1\r\n" + "Host: " + ip + ":" + port + "\r\n"
					+ "Connection: close\r\n" + "User-Agent: EZhometech\r\n\r\n";
			String TempStr = JNIAESEncrypt(Integer.toString(str.length() ),str);
			out.write(TempStr.getBytes());

			// Read data from server. Be careful when certain package loss rate
			// in WLAN, you might need to implement your timeout in order not 
			// to block a long time.
			readbytes = 0;
			while((readbytes  < buffer.length)) {
				ret = in.read(buffer, readbytes, buffer.length - readbytes);
				if(ret < 0)
					break;
				readbytes += ret;
			}
			// The reply is read as plain text, not decrypted.
			szResult = new String(buffer);
			// Close I/O streams and socket
			out.close();
			in.close();

			// A non-200 reply means the password was rejected.
			if(!szResult.contains("200 OK"))
				return false;
			// The first character of the body holds the result
			int index = szResult.indexOf("\r\n\r\n");
			if(index != -1)
			{
				// The body starts after the blank line, and only its first character is read.
				index = index + 4;
				int index2 = index + 1;
				String ss =  szResult.substring(index  , index2);
				// A body of "1" gives true and "0" gives false. A non-digit first character throws
				// and ends as false through the catch.
				int value = Integer.valueOf(ss);
				if(value == 1)
					return true;
			}
		} catch (Exception e) {
			Log.e("Login", "error: " + e.getMessage(), e);
		}
		// Also the result of any network error.
		return false;
	}
	// Ask the server to destroy the session token.
	private String User_Logout(String token,String ip, int port,  String name, String passwd) {
		Socket socket ;
		OutputStream out ;
		InputStream in;
		try {
			// Make a socket connect to host:port
			socket = new Socket(ip, port);
			out = socket.getOutputStream();
			in = socket.getInputStream();
			// The reply is never read, and every path returns null.
			String str = "GET HTTP/1.1 " + "/token/destroytoken?" + "token=" + token + "&service="
					+ g_ServiceName + "\r\n" + "User-Agent=EZhometech\r\n\r\n";
			// Encrypted the same way as the other requests before sending.
			String TempStr = JNIAESEncrypt(Integer.toString(str.length() ),str);
			out.write(TempStr.getBytes());
		} catch (Exception e) {
			Log.e("Login", "error: " + e.getMessage(), e);
			// Both the failure path and the normal path return null, so callers can assign the
			// result to the token to clear it.
			return null;
		}
		return null;
	}
	
	/**
	 * Reads the server's HTTP port into g_httpport, which StartVOD later passes on as "http_port".
	 */
	private boolean Get_HTTP_Port(String token,String hostIP, int port) {
		byte[] buffer = new byte[1024];
		int ret,nbytes;
		
		try {
			// No read timeout is set here, so the loop below waits until the server closes the
			// connection or the buffer fills.
			Socket socket = new Socket(hostIP, port);
			OutputStream out = socket.getOutputStream();
			InputStream in = socket.getInputStream();
			// The token is the only query parameter.
			String str = "GET /server/inquery_server_httpport?token=" + token + " HTTP/1.1\r\n" + "Host: " + hostIP + ":" + port + "\r\n"+ "Connection: close\r\n"+ "User-Agent: EZhometech\r\n\r\n";
			String TempStr = JNIAESEncrypt(Integer.toString(str.length() ),str);
			out.write(TempStr.getBytes());

			nbytes = 0;

			// Up to 1024 bytes are collected until the server closes the connection.
			while((nbytes < buffer.length )) {
				ret = in.read(buffer, nbytes, buffer.length - nbytes);
				if(ret < 0)
					break;
				nbytes += ret;
			}

			// The reply is read as plain text.
			String str2 = new String(buffer);
			out.close();
			in.close();
			// The port is parsed only from a 200 reply.
			if(str2.contains("200 OK"))
			{
				// Parse the reply payload
				// 			HTTP/1.0 200 OK
				//			httpport=8000\r\n"
				int index = str2.indexOf("httpport=");
				// A 200 reply without "httpport=" gives false.
				if(index == -1)
					return false;
				int index2 = str2.indexOf("\r\n",index );
				// 9 is the length of "httpport=", so "httpport=8000\r\n" gives "8000". If no CRLF
				// follows, substring throws and the method returns false.
				g_httpport = str2.substring(index + 9, index2);
				return true;
			}
			return false;
		} catch (Exception e) {
			Log.e("Login", "error: " + e.getMessage(), e);
			return false;
		}
	}
	/**
	 * Reads the multicast address and optional port from the server into g_multicast_ip and
	 * g_multicast_port.
	 */
	boolean Get_MULTICAST_IP_Port(String token,String hostIP, int port)
	{

		byte[] buffer = new byte[1024];
		int ret,nbytes;
		try {

			Socket socket = new Socket(hostIP, port);
			OutputStream out = socket.getOutputStream();
			InputStream in = socket.getInputStream();

			// The plain request is built in TempStr and its encrypted form goes into str, the
			// reverse of the naming used elsewhere.
			String TempStr = "GET /server/inquery_server_multicast_ip_port?token=" + token + " HTTP/1.1\r\n" + "Host: " + hostIP + ":" + port + "\r\n"+ "Connection: close\r\n"+ "User-Agent: EZhometech\r\n\r\n";

			String str = JNIAESEncrypt(Integer.toString(TempStr.length() ),TempStr);
			// The same output stream is fetched again before writing.
			out = socket.getOutputStream();
			out.write(str.getBytes());
			// Read data from server
			nbytes = 0;
			while((nbytes < buffer.length )) {
				ret = in.read(buffer, nbytes, buffer.length - nbytes);
				if(ret < 0)
					break;
				nbytes += ret;
			}
			String str2 = new String(buffer);
			// Close I/O streams and socket
			out.close();
			in.close();
			if(str2.contains("200 OK"))
			{
				// Parse the reply payload
				// HTTP/1.0 200 OK
				// multicast_ip=224.0.0.1\r\n"
				// multicast_port=1234\r\n"
				int index = str2.indexOf("multicast_ip=");
				if(index == -1)
					return false;
				int index2 = str2.indexOf("\r\n",index );
				// 13 is the length of "multicast_ip=", so the value is the rest of that line.
				g_multicast_ip = str2.substring(index + 13, index2);

				// The port is optional. When it is absent, g_multicast_port keeps its earlier
				// value and the method still returns true.
				index = str2.indexOf("multicast_port=");
				if(index != -1)
				{
					index2 = str2.indexOf("\r\n",index );
					// 15 is the length of "multicast_port=".
					g_multicast_port = str2.substring(index + 15, index2);
				}
				// True once the address is read, whether or not a port was found.
				return true;
			}
			return false;
		} catch (Exception e) {
			Log.e("Login", "error: " + e.getMessage(), e);
			return false;
		}
	}
	/**
	 * Asks the server how many days the account has left.
	 */
	private int Query_User_Days_Left(String token,String hostIP, int port)
	{
		byte[] buffer = new byte[1024];
		int ret,nbytes;
		try {

			Socket socket = new Socket(hostIP, port);
			OutputStream out = socket.getOutputStream();
			InputStream in = socket.getInputStream();

			// The request carries both the token and the service name.
			String TempStr = "GET /server/query_user_days_left?token=" + token + "&service="
					+ g_ServiceName + " HTTP/1.1\r\n" + "Host: " + hostIP + ":" + port + "\r\n"
					+ "Connection: close\r\n" + "User-Agent: EZhometech\r\n\r\n";

			String str = JNIAESEncrypt(Integer.toString(TempStr.length() ),TempStr);

			out = socket.getOutputStream();
			out.write(str.getBytes());

			nbytes = 0;
			while((nbytes < buffer.length )) {
				ret = in.read(buffer, nbytes, buffer.length - nbytes);
				if(ret < 0)
					break;
				nbytes += ret;
			}

			// Plain-text reply, searched for "200 OK".
			String str2 = new String(buffer);
			out.close();
			in.close();
			if(str2.contains("200 OK"))
			{
				// HTTP/1.0 200 OK
				// daysleft=329\r\n"
				int index = str2.indexOf("daysleft=");
				// A reply without "daysleft=" also gives 0.
				if(index == -1)
					return 0;
				// The value ends at the next CRLF. 9 is the length of "daysleft=".
				int index2 = str2.indexOf("\r\n",index );
				String daysleft  = str2.substring(index + 9, index2);
				// "daysleft=329\r\n" gives 329. A value that is not a number throws and the method
				// returns 0, so 0 covers both failure and no days left.
				return Integer.valueOf(daysleft);
			}
			return 0;
		} catch (Exception e) {
			Log.e("Login", "error: " + e.getMessage(), e);
			return 0;
		}
	}
	
	/**
	 * Registers this player with the server. The login task treats false as "already logged in on
	 * another device".
	 */
	private boolean AddConnectedplayer(String token,String hostIP, int port)
	{
		byte[] buffer = new byte[1024];
		int ret,nbytes;
		// Returned only after an exception.
		boolean rbool = false;
		try {
			// Make a socket connect to host:port
			Socket socket = new Socket(hostIP, port);

			OutputStream out = socket.getOutputStream();
			InputStream in = socket.getInputStream();
			// The token and service identify the session being registered.
			String s = "GET /server/add_player?token=" + token + "&service="
					+ g_ServiceName + " HTTP/1.1\r\n" + "Host: " + hostIP + ":" + port + "\r\n"
					+ "Connection: close\r\n" + "User-Agent: EZhometech\r\n\r\n";
			s = JNIAESEncrypt(Integer.toString(s.length() ),s);

			// Encrypted like the other requests.
			out.write(s.getBytes());

			nbytes = 0;
			while((nbytes < buffer.length )) {
				ret = in.read(buffer, nbytes, buffer.length - nbytes);
				if(ret < 0)
					break;
				nbytes += ret;
			}
			String str2 = new String(buffer);

			out.close();
			in.close();
			// Only the presence of "200 OK" decides the result.
			if(str2.contains("200 OK"))
				return true;
			else
				return false;
		} catch (Exception e) {
			Log.e("Login", "error: " + e.getMessage(), e);
		}
		// This is reached only through the catch, so a network error gives false.
		return rbool;
	}
	/**
	 * Unregisters this player. It returns 1 on a 200 reply and 0 otherwise. It is called before
	 * every logout.
	 */
	private int RemoveConnectedplayer(String token,String hostIP, int port)
	{
		byte[] buffer = new byte[1024];
		int ret,nbytes;
		int rbool = 0;
		try {

			Socket socket = new Socket(hostIP, port);

			OutputStream out = socket.getOutputStream();
			InputStream in = socket.getInputStream();

			// Same token and service parameters as add_player.
			String str = "GET /server/del_player?token=" + token + "&service="
					+ g_ServiceName + " HTTP/1.1\r\n" + "Host: " + hostIP + ":" + port + "\r\n"
					+ "Connection: close\r\n" + "User-Agent: EZhometech\r\n\r\n";
			String TempStr = JNIAESEncrypt(Integer.toString(str.length() ),str);

			out.write(TempStr.getBytes());

			nbytes = 0;
			while((nbytes < buffer.length )) {
				ret = in.read(buffer, nbytes, buffer.length - nbytes);
				if(ret < 0)
					break;
				nbytes += ret;
			}
			String str2 = new String(buffer);

			out.close();
			in.close();

			// Success is judged only by "200 OK".
			if(str2.contains("200 OK"))
				return 1;
			else
			{
				// A refusal is logged but not shown to the user.
				Log.i( "del_player", "Failed");
				return 0;
			}

		} catch (Exception e) {
			Log.e("Login", "error: " + e.getMessage(), e);
		}
		// This is reached only through the catch, so a network error gives 0, the same value as a
		// refused request.
		return rbool;
	}
	private void StartSetting(String sAction) {
		Intent intent = new Intent(this, Setting.class);
		// The setting screen returns a new host and port under these same keys, read back in
		// onActivityResult.
		intent.putExtra("ezserver_ip", g_ezserver_ip);
		// The port goes out as decimal text, not as an int extra.
		intent.putExtra("http_port",  Integer.toString(g_ezserver_port));
		intent.putExtra("p2p_connection",  g_p2p_connection);
		intent.putExtra("p2p_connection_default",  g_p2p_connection_default);
		// The result comes back under SETTING_REQUEST.
		startActivityForResult(intent, SETTING_REQUEST);
	}
	private void StartProvider(String sAction) {
		Intent intent = new Intent(this, Provider.class);
		intent.putExtra("service_name", g_ServiceName);
		intent.putExtra("user_name", g_user_name);
		// The receiving activity looks up extras by these exact keys, so renaming a key here alone
		// breaks the hand-off.
		intent.putExtra("passowrd", g_password);
		// The days count is sent as text.
		intent.putExtra("g_daysleft", Integer.toString(g_daysleft));
		// The result arrives under PROVIDER_REQUEST. RESULT_FIRST_USER from there opens StartUser.
		startActivityForResult(intent, PROVIDER_REQUEST);
	}
	/**
	 * Switches to theater mode and fills the country and service lists from memory, without any
	 * network call.
	 */
	private void StartUser(String sAction) {
		g_nContentMode = 4;
		// Countries are listed by their full names, with unknown codes shown as "Others".
		mCategoryview.setAdapter(new ArrayAdapter < String > (this, R.layout.list_text, g_ServiceInfo.GetCountryList()));
		// The first available country is chosen only once. Later calls keep the country already
		// set.
		if (g_Country == null)
			g_Country = g_ServiceInfo.GetFirstAvailableCountry();
		// With no country at all, the second list is left unchanged and only a toast is shown.
		if (g_Country != null)
			mSecondListview.setAdapter(new ArrayAdapter < String > (this, R.layout.list_text, g_ServiceInfo.GetCountryServiceList(g_Country)));
		else
			Toast.makeText(this, "Restart App after the first installation.", Toast.LENGTH_LONG).show();
		
		// The spinner is hidden, since everything here is in memory.
		mWaitingView.setVisibility(View.GONE);
	}	
	private void StartUserLoginDialog(String sAction) {
		g_dialog = new Dialog(this);
		// requestWindowFeature must be called before setContentView, or the platform throws.
		g_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// no title bar
		g_dialog.setContentView(R.layout.user_login);
		// The title shows the selected service name.
		TextView title= (TextView) g_dialog.findViewById(R.id.theatername);
		final EditText mUsername = (EditText) g_dialog.findViewById(R.id.rating_username);
		final EditText mPassword = (EditText) g_dialog.findViewById(R.id.rating_password);
		title.setText("Theater: " + g_ServiceName);
		// Only the user name is pre-filled, so the password has to be typed each time.
		mUsername.setText(g_user_name);
		// Only an OK button is wired. The dialog can still be dismissed with Back.
		final Button okButton = (Button) g_dialog.findViewById(R.id.password_ok);
		okButton.setTextColor(Color.parseColor("#000000"));
		mUsername.requestFocus();
		// OK saves and logs in with whatever was typed, empty fields included.
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String sUser = mUsername.getText().toString();
				String sPass = mPassword.getText().toString();
				// The entered values are applied before the dialog closes, and the screen then
				// switches to landscape.
				Update_Config_Option(sUser,sPass);
				g_dialog.dismiss();
				setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		});
		// The dialog replaces g_dialog, so a later rating check closes g_dialog and no longer
		// reaches any earlier dialog.
		g_dialog.show();
	}
	private void StartPlayerSetting(String sAction) {
		Intent intent = new Intent(this, Player_Setting.class);
		// The current choice is sent as text and comes back under PLAYER_SETTING_REQUEST.
		intent.putExtra("player_sect",  Integer.toString(g_player_select));
		startActivityForResult(intent, PLAYER_SETTING_REQUEST);
	}
	private void StartIPTV() {
		// The name is read from the channel view at the current index, and the URL is looked up by
		// that name below.
		String  channelName = g_list_in_array.GetCHFileName(g_cur_player_ch_index);
		// The subscription state is refreshed first, because the check below reads g_bpurchased.
		QueryiMoviecitySubscription();
		// Purchase is offered only when nothing was bought and the theater type is 0. Every other
		// case goes on to play.
		if(!g_bpurchased&& g_TheaterType == 0)
		{
			// Starting the purchase flow returns immediately. Playback is not started on this
			// path, and the user has to select the channel again.
			Purchasemonthly();
		}
		else		
		{
			// The channel type is stored, so favorite entries written during playback record it.
			g_cur_ch_type = g_list_in_array.GetChannelType(g_cur_player_ch_index);
			// Marks the channel as running again after a Back-key stop.
			g_ChannelStopped = false;
			// The channel name is looked up by index, then the URL by that name.
			g_url  = g_list_in_array.GetCHSRCFileNameByName(channelName);
			// An empty or missing URL returns without playing and without any message.
			if(TextUtils.isEmpty(g_url))
				return ;
			// URLs shorter than the prefix cannot be YouTube links
			if(g_url.length() >= YouPrefixURL.length())
				PlayURLPrefix = g_url.substring(0, YouPrefixURL.length());
			else
				PlayURLPrefix = g_url;
			if(PlayURLPrefix.equals(YouPrefixURL ))
			{
				// The video id is everything after the prefix, query parameters included.
				VIDEO_ID = g_url.substring(YouPrefixURL.length());
				// The arguments after the id are start time 0 ms, autoplay true and lightbox mode
				// true.
				Youtubeintent = YouTubeStandalonePlayer.createVideoIntent(this, DEVELOPER_KEY2, VIDEO_ID, 0, true, true);
				try{
					// On return, the IPTV result handler hides the spinner.
					startActivityForResult(Youtubeintent, IPTV_REQUEST);
				}catch (ActivityNotFoundException e) {
					g_message="Your device does not support Youtube link.";
					Toast.makeText(this,g_message,Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				// The menus are hidden so the video fills the screen.
				Hide_Playback_Menu();
				mBitrate.setVisibility(View.GONE);
				mVideoView.setVisibility(View.VISIBLE);
				// During playback the search button becomes the favorite toggle for this channel.
				mSearchButtonview.setVisibility(View.VISIBLE);
				mResumePauseButtonview.setVisibility(View.VISIBLE);
				// The button shows "remove" for a channel already in favorites and "add"
				// otherwise.
				if(g_ch_favorite_array.CheckFavoriteFlag(channelName))
				{
					mSearchButtonview.setImageResource(R.drawable.favorite_remove);
				}
				else
				{
					mSearchButtonview.setImageResource(R.drawable.favorite_add);
				}
				// initializePlayer reads g_url, which was set above.
				initializePlayer();
			}			
		}
	}

	private void StartVOD() {

		// The intent is created before the subscription check, and on the purchase path it is
		// dropped unused.
		Intent i = new Intent(this, Ovp_VOD.class);
		// Starts an asynchronous subscription query. The check below reads the flag as it stands
		// now.
		QueryiMoviecitySubscription();
		if (g_bpurchased == false && g_TheaterType == 0) {
			Purchasemonthly();
		} else {
			String szMovieNameTitle;
			String szMovieDescription;
			// The description is read at the current movie index and shown in the confirmation
			// dialog.
			szMovieDescription = g_m_list_in_array
					.GetMovieDescription(g_cur_player_movie_index);

			// The VOD screen receives the token, the server address and both ports as text.
			i.putExtra("token", g_token);
			i.putExtra("ezserver_ip", g_ezserver_ip);
			i.putExtra("http_base_port", Integer.toString(g_ezserver_port));
			// This may be null if the HTTP port query failed during login.
			i.putExtra("http_port", g_httpport);
			i.putExtra("player_sect", Integer.toString(g_player_select));

			String srcFilePath;

			// The title shown in the dialog comes from the movie view's name slot.
			szMovieNameTitle = g_m_list_in_array
					.GetMovieFileName(g_cur_player_movie_index);
			// The source decides between YouTube and the VOD screen.
			srcFilePath = g_m_list_in_array
					.GetMovieSrcFileName(g_cur_player_movie_index);

			// An empty source path ends here with no dialog and no new activity; the purchase
			// check above has already run.
			if (TextUtils.isEmpty(srcFilePath)) {
				return;
			}
			
			// The prefix is cut to at most the prefix length, so a shorter source is compared
			// whole and fails to match instead of throwing.
			PlayURLPrefix = srcFilePath.substring(0, Math.min(srcFilePath.length(), YouPrefixURL.length()));
			if ( PlayURLPrefix.equals(YouPrefixURL)) {				
				// The ID is everything after the prefix.
				VIDEO_ID=srcFilePath.substring(YouPrefixURL.length());				
				// YouTube sources always ask for confirmation, in any mode.
				AlertDialog.Builder ad = new AlertDialog.Builder(Login.this);
				// Html is used to color the title white.
				ad.setTitle(Html.fromHtml("<font color='#ffffff'>"+szMovieNameTitle+"</font>"));
				ad.setMessage(szMovieDescription);
				ad.setPositiveButton(Html.fromHtml("<font color='#000000'>Start</font>"), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// VIDEO_ID is read when Start is pressed, not when the dialog is built.
						Youtubeintent =  YouTubeStandalonePlayer.createVideoIntent(
								Login.this, DEVELOPER_KEY2, VIDEO_ID, 0, true, true);
						try {
							// Returning from the YouTube player runs the IPTV_REQUEST branch of
							// onActivityResult. That branch hides the waiting view and, when
							// Favorites is the current category, rebuilds that list.
							startActivityForResult(Youtubeintent, IPTV_REQUEST);
						}
						catch (ActivityNotFoundException e) {
							g_message="Your device does not support Youtube link.";
							Toast.makeText(Login.this, g_message, Toast.LENGTH_LONG).show();
						}
					}

				});
				// create is called before show, and show would also create the dialog if needed.
				ad.create();
			    ad.show();
			    
			} else {
			    // Non-YouTube sources go to the VOD screen with the source path and the
			    // credentials.
			    i.putExtra("movieurl", srcFilePath);  
			    i.putExtra("user_name", g_user_name);
			    i.putExtra("passowrd", g_password);
			    
			    String szdrmduration = null;
			    String szdrmbitrate = null;
			    // Both DRM values can be null when the movie record had no duration, bitrate and
			    // description lines.
			    szdrmduration = g_m_list_in_array.GetMovieDRM_Duration(g_cur_player_movie_index);
			    szdrmbitrate = g_m_list_in_array.GetMovieDRM_Bitrate(g_cur_player_movie_index);
			    // Missing DRM values default to bitrate 1000 and duration 60; both are passed as
			    // strings.
			    if (szdrmbitrate == null)
				    szdrmbitrate = "1000";
			    if (szdrmduration == null)
				    szdrmduration = "60";
			    
			    // Both values travel as strings.
			    i.putExtra("duration", szdrmduration);
			    i.putExtra("bitrate", szdrmbitrate);
			    
				
				setTheme(R.style.WhiteText); 
				// 2 asks with a dialog and 3 starts at once. Any other value, including the
				// initial 1, starts nothing for non-YouTube sources.
				if (g_nContentMode == 2) {
					// In movie mode the dialog shows the title and description before starting.
					AlertDialog.Builder ad = new AlertDialog.Builder(Login.this);
					ad.setTitle(Html.fromHtml("<font color='#ffffff'>"+szMovieNameTitle+"</font>"));
					ad.setMessage(szMovieDescription);
					ad.setPositiveButton(Html.fromHtml("<font color='#000000'>Start</font>"), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// The listener captures i, so i must stay effectively final.
							startActivityForResult(i, VOD_REQUEST);
						}
	
					});
					ad.create();
					ad.show();
				}
				else if (g_nContentMode == 3) {
					// In series mode the episode starts without confirmation.
					startActivityForResult(i, VOD_REQUEST);
				}
			}
		}
		
			
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
		// Each branch handles one screen started earlier with startActivityForResult.
		if (requestCode == PLAYER_SETTING_REQUEST) {
			if (resultCode == RESULT_OK) {// read successful
				// data is assumed non-null on RESULT_OK. A missing or non-numeric extra makes
				// Integer.valueOf throw.
				g_player_select = Integer.valueOf(data
	                            .getStringExtra("player_sect"));
				// Saving the player choice also triggers a new login, because Update_Config starts
				// the login task.
				Update_Config();
				
				// Player 2 needs the external package named below. When that package is not
				// installed, a toast is shown and its store page is opened.
				if ( g_player_select == 2 ) {	
					// Player choice 2 expects this external player package.
					String strPkgName = "org.videolan.vlc";
				    PackageManager pm = getPackageManager();
				    ApplicationInfo app=null;
					try {
						// NameNotFoundException means the package is absent.
						app = pm.getApplicationInfo(strPkgName, 0);
					} catch (PackageManager.NameNotFoundException e) {
						// The exception is only logged; app stays null, so the install prompt
						// follows.
						e.printStackTrace();
					}
				    if (app==null) {
				    	//Build a Toast with a duration
				    	Toast toast = Toast.makeText(this, "Please install VLC...",Toast.LENGTH_LONG);
				    	toast.show();
				    	// Opens the package's store page so the user can install it.
				    	startActivity(new Intent(Intent.ACTION_VIEW,
				    			Uri.parse("https://play.google.com/store/apps/details?id=" +strPkgName)));
				    }
				}				
			}
	    }
		else if((requestCode==SETTING_REQUEST)) {
			if(resultCode == RESULT_OK){//read successful
				// Logout runs before the fields below are overwritten, because
				// RemoveConnectedplayer and User_Logout are given the old server and credentials.
				// The token is cleared whatever User_Logout returns.
				if (g_token!=null) {
					// These calls block on the network and use the old server, before its fields
					// are replaced.
					RemoveConnectedplayer( g_token, g_ezserver_ip, g_ezserver_port);
					g_token = User_Logout(g_token,g_ezserver_ip, g_ezserver_port, g_user_name, g_password);
					g_token=null;
				}
				
				// The new host comes back as an extra from the setting screen.
				g_ezserver_ip = data.getStringExtra("ezserver_ip");
				// The port comes back as decimal text and is parsed here.
				g_ezserver_port = Integer.valueOf(data
                        .getStringExtra("http_port"));
				
				// Saves the new server and logs in to it.
				Update_Config();
			}
		}
		else if((requestCode==USER_REQUEST)) {
			if(resultCode == RESULT_OK){//read successful
				// Same order as the settings branch: the session is ended on the old values first,
				// and only then are the new user name and password taken.
				if (g_token!=null) {
					RemoveConnectedplayer( g_token, g_ezserver_ip, g_ezserver_port);
					g_token = User_Logout(g_token,g_ezserver_ip, g_ezserver_port, g_user_name, g_password);
					g_token=null;
				}

				// The password extra uses the same "passowrd" key that StartProvider and StartVOD
				// send.
				g_user_name = data.getStringExtra("user_name");
				g_password = data.getStringExtra("passowrd");
				
				// Saves the new credentials and logs in again.
				Update_Config();
			}
			else {
			    // Cancelling the user screen opens the provider screen. The provider screen's
			    // result code 1, RESULT_FIRST_USER, opens the user screen again.
			    if(resultCode == Activity.RESULT_CANCELED) {
			    	// Cancelling the user screen opens the provider screen.
			    	StartProvider(null);
			    }
			}
		}
		else if((requestCode==PROVIDER_REQUEST)) {
			if(resultCode == RESULT_OK){//read successful
			    // OK from the provider screen only logs.
			    Log.i("PROVIDER_REQUEST", "RESULT_OK");
			}
			else {
			    if(resultCode == RESULT_FIRST_USER) {
			    	// RESULT_FIRST_USER opens the country and service lists.
			    	StartUser(null);
			    }
			}
		}
		else if(requestCode == IPTV_REQUEST ) {
			
	    	// Returning from the YouTube player hides the spinner shown before launch.
	    	mWaitingView.setVisibility(View.GONE);
			// Only the Favorites list is rebuilt on return; other categories keep the list already
			// shown.
			if (g_szCategoryName.equals("Favorites")) {
				// Rebuilt in case favorites changed while the YouTube player was open.
				Get_Channel_List(g_szCategoryName);	
				ArrayAdapter<String> mSecondArrayAdapter= new ArrayAdapter<String>(Login.this, R.layout.list_text, g_second_list_array);	
	    		mSecondListview.setAdapter(mSecondArrayAdapter);
			}					
	    }
		else if (requestCode == VOD_REQUEST){
	    	// Returning from the VOD screen only hides the spinner.
	    	mWaitingView.setVisibility(View.GONE);
	    }
    }
	/**
	 * Sends an encrypted query, then writes the response body to a file under external storage. It
	 * returns false when Content-Length is missing or negative, or when an error occurs.
	 */
	private boolean Download_API_Content(String server_ip, int server_port, String filepath, String get_query) {
		// The first read can bring at most 2048 bytes of header and body.
		byte[] receiveBuffer = new byte[2048];
		int AllReceiveBufferLength;
		int realReceiveBufferLength;	
		
		// Only kept in g_message.
		g_message = server_ip+":"+server_port;
		       
		try {
			// No connect or read timeout is set on this socket.
			Socket socket = new Socket(server_ip, server_port);
	        OutputStream outputStream = socket.getOutputStream();  
	        InputStream  inputStream = socket.getInputStream(); 
	        // send the encrypted query
	        String encryptmessage = JNIAESEncrypt(Integer.toString(get_query.length()), get_query);
	        // The query's length is passed as decimal text together with the query.
	        outputStream.write(encryptmessage.getBytes());
	        
	        // A single read must bring the full header, including the Content-Length line and the
	        // blank line after it. A header split across reads is treated as having no
	        // Content-Length.
	        int recvsize = inputStream.read(receiveBuffer, 0, 2048);
	        // The whole 2048-byte buffer is decoded, including the bytes past recvsize. Indexes
	        // found in this string are used below as byte offsets into receiveBuffer, which holds
	        // only while the header is single-byte text.
	        String raw_chdata = new String(receiveBuffer);
	        
	        // Without a Content-Length, the previously downloaded file is deleted and false is
	        // returned, so the loaders later find no file and report 0.
	        if ( !raw_chdata.contains("Content-Length: ")){
	        	outputStream.close();
	        	inputStream.close();
	        	// The path is the external storage root plus the given relative path.
	        	File file = new File(Environment.getExternalStorageDirectory()+filepath);
			    if ( file.exists()) {
			    	file.delete();
			    	Log.i("", "No Content");
			    }
				return false;
			}
	        // Example: "Content-Length: 512\r\n" yields 512. Spaces or non-digits make
	        // Integer.valueOf throw, and the method returns false.
	        int content_length_string_index = raw_chdata.indexOf("Content-Length: ");
	        // The header text is cut to start at Content-Length, so the next search finds it at
	        // index 0.
	        String raw_chdata2 = raw_chdata.substring(content_length_string_index);
	        
	        content_length_string_index = raw_chdata2.indexOf("Content-Length: ");
	        int content_length_string_endindex = raw_chdata2.indexOf("\r\n", content_length_string_index);
	        String content_length_string = raw_chdata2.substring(content_length_string_index+"Content-Length: ".length(), content_length_string_endindex);
	        // The length is parsed from the text between the label and its CRLF.
	        int content_length = Integer.valueOf(content_length_string);
	        	        
	        if (content_length < 0) {
	        	outputStream.close();
	        	inputStream.close();
	        	return false;
	        }
	        
	        if (content_length > 0) {
		        // The search starts at index 0 of the full header text and finds the first blank
		        // line.
		        int header_index = raw_chdata.indexOf("\r\n\r\n", content_length_string_index);
		        // The four characters of the blank line are skipped to reach the body.
		        header_index = header_index+"\r\n\r\n".length();
		        ByteArrayOutputStream body = new ByteArrayOutputStream();
		        
		        // Counts the body bytes that arrived with the header, capped at Content-Length.
		        // Example: with recvsize 700 and the header ending at 200, 500 body bytes are
		        // already here; with Content-Length 1200, the loop reads 700 more.
		        AllReceiveBufferLength = recvsize - header_index;
		        if (AllReceiveBufferLength != 0) {
		        	if(AllReceiveBufferLength>0) {
		        		AllReceiveBufferLength = Math.min(AllReceiveBufferLength, content_length);
			        	// Only body bytes after the header are written, never more than the
			        	// content length.
			        	body.write(receiveBuffer, header_index, AllReceiveBufferLength);
			        	// content_length now counts only the bytes still to read.
			        	content_length = content_length - AllReceiveBufferLength;
		        	}
		        	else
		        		content_length = 0;
		        }
		        
		        // rest of the body
		    	byte[] dataPackage = new byte[receiveBuffer.length];
		    	
		    	realReceiveBufferLength = 0;
		    	// The loop stops at end of stream, so a body shorter than Content-Length is
		    	// written out as it is and the method still returns true.
		    	while(realReceiveBufferLength < content_length)
				{
					// Each read asks for no more than the buffer size or the bytes still owed.
					int readSize = inputStream.read(dataPackage, 0, Math.min(dataPackage.length, content_length - realReceiveBufferLength));
					if (readSize <= 0)
						break;
					body.write(dataPackage, 0, readSize);
					realReceiveBufferLength += readSize;
				}
		    	
		    	// The whole body is collected in memory before anything is written to disk.
		    	byte[] buff = body.toByteArray();
	        
		        outputStream.close();  
		        inputStream.close();
		        
		        // createNewFile fails when the parent folder is absent. The FileOutputStream then
		        // throws, and the method returns false through the catch.
		        File file = new File(Environment.getExternalStorageDirectory()+filepath);
			    if ( !file.exists()) {
			    	try {
						// createNewFile's result is ignored. The FileOutputStream below creates or
						// truncates the file anyway.
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
			    }	
			    
			    // FileOutputStream truncates an existing file, so the new body replaces the old
			    // content entirely.
			    FileOutputStream fos =  new FileOutputStream(file);
			    fos.write(buff);
			    fos.flush();
			    fos.close();
				return true;
	        }
			// Content-Length 0 returns true and leaves any existing file untouched.
			return true;
		} catch (Exception e) {
			Log.e("Login", "error: " + e.getMessage(), e);
		}
	    return false;
	}
    /**
     * Reads the channel category file and fills the category list with "All", "Favorites" and each
     * decoded category name. It returns the total, including those two entries.
     */
    private int Get_Channel_Category(String token, String server_ip, int server_port) {
    	try {
    		// The categories come from the file that the download task wrote.
    		File file = new File(Environment.getExternalStorageDirectory()+g_content_channel_category_filename);
		    if (file.exists()==false) {
				return 0;				
		    }	
    		// A missing or empty file returns 0 and leaves the category list untouched.
    		long chdata_length = file.length();
    		int total_category_nums = 0;
    		if (chdata_length == 0) {
    			return 0;
    		}
    	
    		byte[] arraybyte = null;
    		//1. open a file
    		FileInputStream fis = new FileInputStream(file);
    		
    		// The length is read again before the buffer is sized.
    		chdata_length = file.length();
    		
    		// The buffer is one byte longer than the file, and that byte stays 0. It becomes part
    		// of the string whose length is passed to JNIAESDecryptByte.
    		arraybyte = new byte[(int) file.length()+1];
		    fis.read(arraybyte);
		     
	        fis.close();
	        
	        // The bytes are decoded with the default charset before being passed to the native
	        // decrypt.
	        String raw_chdata = new String(arraybyte);
			// The length passed is that of the decoded string, zero byte included.
			byte[] decryptmessage = JNIAESDecryptByte(Integer.toString(raw_chdata.length()), raw_chdata);
		     // Kept in a field after decoding, for later inspection.
		     g_category_rawinfo = new String(decryptmessage);
	        
	        // The list is rebuilt from scratch, so it holds only this file's categories.
	        g_category_list_array.clear();
	        // set All into first
	        g_folder_list_in_array[0] = "All";
	        g_category_list_array.add(g_folder_list_in_array[0] );
	        // set Favorites into second
	        g_folder_list_in_array[1] = "Favorites";
	        g_category_list_array.add(g_folder_list_in_array[1] );
	        
	        total_category_nums=2;
	        if (chdata_length > 0 ) {
	        	// If the decrypted text has no category= entry, substring(-1) throws and the
	        	// method returns 0, with All and Favorites already in the list.
	        	raw_chdata = g_category_rawinfo.substring(g_category_rawinfo.indexOf("category="));
		        while (true)
				{
					// The loop ends when no "category=" key remains.
					int channel_category_string_index = raw_chdata.indexOf("category=");
					if ( channel_category_string_index == -1)
						break;
					// Every entry must end with \r\n. A missing terminator makes substring throw,
					// and the method returns 0.
					int channel_category_string_endindex = raw_chdata.indexOf("\r\n", channel_category_string_index);
					// The key length is computed at run time, here 9.
					int len = "category=".length();
				    String CategoryName = raw_chdata.substring(channel_category_string_index +len, channel_category_string_endindex);
				    
				    // Names are URL-decoded, e.g. News%20Sports becomes "News Sports".
				    CategoryName = Uri.decode(CategoryName); //decodeURIComponent
				    
					// Slots 0 and 1 hold All and Favorites, so at most 1022 categories fit. One
					// more throws, and the method returns 0.
					g_folder_list_in_array[total_category_nums] = CategoryName;
				    // The display list and the folder array receive the same decoded name at the
				    // same position.
				    g_category_list_array.add(CategoryName);	
					
				    // The remaining text keeps the \r\n at its start, so the next indexOf moves
				    // past the entry just read.
				    raw_chdata = raw_chdata.substring(channel_category_string_endindex);
					// With three categories in the file, the total becomes 5.
					total_category_nums++;
				}	
			}

			// The result counts the two fixed entries as well.
			return total_category_nums;
		} catch (Exception e) {
			Log.e("Login", "error: " + e.getMessage(), e);
		}
	    return 0;
    	
	}
	/**
	 * Rebuilds the channel view and the second list for one category and returns the count. For
	 * "Favorites" the favorite file is read instead of the master list.
	 */
	private int Get_Channel_List(String category) {
		
		// A null category returns 0 and leaves the second list as it was.
		if (category == null)			
			return 0;
		int total_ch_no = 0;
		
		// The second list is cleared before either source is read.
		g_second_list_array.clear();
 			
		if (category.equals("Favorites")) {
			// Favorites come from the file and are appended to the list just cleared.
			total_ch_no = Get_Favorite_From_Local_Storage();
	        return total_ch_no;
		}
		// The loop is bounded by g_total_ch_no, which must already hold the master count when this
		// is called.
		for (int i = 0;i<g_total_ch_no;i++)
	    {
	    	String l_category = g_ch_list_in_array.GetCHCategory(i);
	    	// Channels with an empty category are left out, even when All is requested.
	    	if (TextUtils.isEmpty(l_category))
	    		continue;
	    	// "All" matches every channel with a non-empty category.
	    	if (l_category.equals(category) || category.equals("All")){
		    	String chfilename = g_ch_list_in_array.GetCHFileName(i); 
		    	// View slots are filled from 0 in match order, so position i in the second list is
		    	// view index i.
		    	g_list_in_array.AddCHFileName(total_ch_no,chfilename);	   
		    	
		    	// The second list gets the raw channel name.
		    	g_second_list_array.add(chfilename);
	    		
		    	// The type, picture and source are copied into the same view slot.
		    	String chtype = g_ch_list_in_array.GetChannelType(i);
		    	g_list_in_array.AddChannelType(total_ch_no,chtype);
		    	String ch_file_name = g_ch_list_in_array.GetCHPictureFileName(i);
		    	g_list_in_array.AddCHPictureFileName(total_ch_no, ch_file_name);
		    	String ch_src_file_name = g_ch_list_in_array.GetCHSRCFileName(i);
		    	g_list_in_array.AddCHSRCFileName(total_ch_no, ch_src_file_name);
		    	// The stored category is the requested one, so under All every entry gets "All"
		    	// rather than the channel's own category.
		    	g_list_in_array.AddChannelCategory(total_ch_no, category);
		    	
		    	// The count is also the next free view slot.
		    	total_ch_no++;
	    	}
	    }
	    
        // Slots past the count keep entries from the previous filter.
        return total_ch_no;
	}
	/**
	 * Records need name=, src=, icon=, category= and type= lines in that order, each ending with
	 * \r\n. Each key is searched for in the text after the previous one, so a record missing a key
	 * takes that value from the next record. A missing key ends parsing, and fields already
	 * written for that record stay stored but are not counted. This method does not set
	 * g_total_ch_no, which Get_Channel_List and Get_Favorite_Channel_List use as their bound.
	 */
	private int Get_All_Channel_List( String token, String server_ip, int server_port, int disk_icon_use) {    	
    	
    	try {
    		// The file written by the download task's channel-list request.
    		File file = new File(Environment.getExternalStorageDirectory()+g_content_channel_filename);
		    if ( file.exists()==false) {
				return 0;				
		    }	
    		long chdata_length = file.length();
    		int total_ch_no = 0;
    		if (chdata_length == 0) {
    			return 0;
    		}
    			    	
    		byte[] arraybyte = null;
    		FileInputStream fis = new FileInputStream(file);
    		    		    		
    		// One extra zero byte, as in the other file loaders.
    		arraybyte = new byte[(int) file.length()+1];
		    fis.read(arraybyte);
		     
	        fis.close();
	        
	        String raw_chdata = new String(arraybyte);
			// Decrypted with the byte variant. The length passed is that of the decoded string.
			byte[] decryptmessage = JNIAESDecryptByte(Integer.toString(raw_chdata.length()), raw_chdata);
	        // Kept in a field for later use.
	        g_all_channel_rawinfo = new String(decryptmessage);	        
	        String temp_string;
	        // If the decrypted text has no name=, substring throws and the method returns 0.
	        raw_chdata = g_all_channel_rawinfo.substring(g_all_channel_rawinfo.indexOf("name="));      
	        while (true)
			{
				// The loop ends when no "name=" remains.
				int channel_name_string_index = raw_chdata.indexOf("name=");
				if ( channel_name_string_index == -1)
					break;
				int channel_name_string_endindex = raw_chdata.indexOf("\r\n", channel_name_string_index);
			    temp_string = raw_chdata.substring(channel_name_string_index+"name=".length(), channel_name_string_endindex);
			    // The master list is filled from index 0, and its count rises with every call,
			    // including repeated loads.
			    g_ch_list_in_array.AddCHFileName(total_ch_no, temp_string);
			    raw_chdata = raw_chdata.substring(channel_name_string_endindex);
			          
			    int channel_src_string_index = raw_chdata.indexOf("src=");
			    if ( channel_src_string_index == -1)
			    		break;
			    int channel_src_string_endindex = raw_chdata.indexOf("\r\n", channel_src_string_index);
			    temp_string = raw_chdata.substring(channel_src_string_index+"src=".length(), channel_src_string_endindex);
			    // The stream source of this channel.
			    g_ch_list_in_array.AddCHSRCFileName(total_ch_no, temp_string);
			    raw_chdata = raw_chdata.substring(channel_src_string_endindex);
			          
			    int channel_file_string_index = raw_chdata.indexOf("icon=");
			    if ( channel_file_string_index == -1)
			    	break;
				int channel_file_string_endindex = raw_chdata.indexOf("\r\n", channel_file_string_index);
			    temp_string =raw_chdata.substring(channel_file_string_index+"icon=".length(), channel_file_string_endindex);
			    // An empty icon line falls back to the default channel icon path.
			    if (temp_string.length()==0)
			    	temp_string = "file://middleware/pictures/ch_default_icon.jpg";
			    g_ch_list_in_array.AddCHPictureFileName(total_ch_no, temp_string);			    
			    raw_chdata = raw_chdata.substring(channel_file_string_endindex);

			    int category_string_index = raw_chdata.indexOf("category=");
			    if ( category_string_index == -1)
					break;
			    int category_string_endindex = raw_chdata.indexOf("\r\n", category_string_index);
			    temp_string = raw_chdata.substring(category_string_index +"category=".length(), category_string_endindex);
			    // The category that the channel filter compares.
			    g_ch_list_in_array.AddChannelCategory(total_ch_no, temp_string);
			    raw_chdata = raw_chdata.substring(category_string_endindex);
			    
			    int channel_type_string_index = raw_chdata.indexOf("type=");
			    if ( channel_type_string_index == -1)
						break;
			    int channel_type_string_endindex = raw_chdata.indexOf("\r\n", channel_type_string_index);
			    temp_string = raw_chdata.substring(channel_type_string_index+"type=".length(), channel_type_string_endindex);
			    // The type that the favorite entries and the replay marker use.
			    g_ch_list_in_array.AddChannelType(total_ch_no,temp_string);
			    raw_chdata = raw_chdata.substring(channel_type_string_endindex);
			          
			    // A record is counted only after its type line is read.
			    total_ch_no++;
		 	}
			// The count is logged with the tag "total_ch_no".
			g_message = "["+Integer.toString(total_ch_no)+"]";
	        Log.i("total_ch_no",g_message);

			return total_ch_no;
		} catch (Exception e) {
			Log.e("Login", "error: " + e.getMessage(), e);
		}
	    return 0;
	}

	/**
	 * The token and category are placed into the request line as given, so they must already be
	 * URL-safe. Records here carry name=, icon=, category= and type=, with no src=.
	 */
	private int Get_Channel_List_by_category(String token, String server_ip, int server_port, String category) {

		String message;
		      
		byte[] receiveBuffer = new byte[1024];
		int AllReceiveBufferLength;
		int realReceiveBufferLength;		               
		try {
			Socket socket = new Socket(server_ip, server_port);
	        OutputStream outputStream = socket.getOutputStream();  
	        InputStream  inputStream = socket.getInputStream(); 
	        // send
	        message = "GET /server/get_channel_list?token="+token+"&category="+ category+
	        		"&service="+g_ServiceName+
	        		" HTTP/1.1\r\nHost: "+ server_ip+":"+Integer.toString(server_port)+"\r\n"+
	        		"Connection: close\r\nUser-Agent: EZhometech\r\n\r\n";
	        // Encrypted and sent like the other requests.
	        message = JNIAESEncrypt(Integer.toString(message.length()), message);
	        outputStream.write(message.getBytes());
	        
	        // One read of up to 1024 bytes must bring the whole header.
	        AllReceiveBufferLength = inputStream.read(receiveBuffer, 0, 1024);
	        // The whole buffer is decoded, including bytes past the data actually read.
	        String raw_chdata = new String(receiveBuffer);
	        if ( !raw_chdata.contains("Content-Length: ")){
	        	outputStream.close();  
	        	inputStream.close();
        		return 0;
			}
	        int content_length_string_index = raw_chdata.indexOf("Content-Length: ");
	        String raw_chdata3 = raw_chdata.substring(content_length_string_index);
	        
	        content_length_string_index = raw_chdata3.indexOf("Content-Length: ");
	        int content_length_string_endindex = raw_chdata3.indexOf("\r\n", content_length_string_index);
	        String content_length_string = raw_chdata3.substring(content_length_string_index+"Content-Length: ".length(), content_length_string_endindex);
	        // Spaces or extra text in the length make Integer.valueOf throw, and the catch returns
	        // 0.
	        int content_length = Integer.valueOf(content_length_string);
	        								
	        if (content_length < 0) {
	        	outputStream.close();
	        	inputStream.close();
	        	return 0;
	        }
	        ByteArrayOutputStream body = new ByteArrayOutputStream();
	        
	        // The body starts after the first blank line of the header.
	        int header_index = raw_chdata.indexOf("\r\n\r\n", content_length_string_index);
	        header_index = header_index+"\r\n\r\n".length();
	        
	        // Body bytes already in the first read. For example 1024 read and a header of 300
	        // leaves 724.
	        AllReceiveBufferLength = AllReceiveBufferLength - header_index;
			if (AllReceiveBufferLength != 0) {
				if(AllReceiveBufferLength>0) {
					// Never takes more than the announced length.
					AllReceiveBufferLength = Math.min(AllReceiveBufferLength, content_length);
		        	body.write(receiveBuffer, header_index, AllReceiveBufferLength);
		        	content_length = content_length - AllReceiveBufferLength;
	        	}
	        	else
	        		content_length = 0;
	         }
	        
	        // rest of the body
	    	byte[] dataPackage = new byte[receiveBuffer.length];
	    	
	    	// Counts the bytes read after the first chunk.
	    	realReceiveBufferLength = 0;
	    	while(realReceiveBufferLength < content_length)
			{
				int readSize = inputStream.read(dataPackage, 0, Math.min(dataPackage.length, content_length - realReceiveBufferLength));
				if (readSize <= 0)
					break;
				body.write(dataPackage, 0, readSize);
				realReceiveBufferLength += readSize;
			}
	    	
	    	byte[] buff = body.toByteArray();
			
	        // The body is decoded as one string with the default charset.
	        String channel_category = new String(buff);
	        
	        outputStream.close();
	        inputStream.close();
	        
	        // The list is cleared only after a response with Content-Length arrives. On an earlier
	        // failure, the previous list stays as it was.
	        g_second_list_array.clear();
	        	        	           
	        int channel_name_string_index = channel_category.indexOf("name=");
	        // A body without name= returns 0 after the list has already been cleared.
	        if (channel_name_string_index == -1)
	        	return 0;            
	        
	        channel_category = channel_category.substring(channel_name_string_index);
	        
	        int total_ch_no = 0;
	        String temp_string;
			while (true)
			{
				channel_name_string_index = channel_category.indexOf("name=");
				if ( channel_name_string_index == -1)
					break;
				int channel_name_string_endindex = channel_category.indexOf("\r\n", channel_name_string_index);
			    temp_string = channel_category.substring(channel_name_string_index+"name=".length(), channel_name_string_endindex);
			    
			    // Writes into the channel view, not the master list, and stores no source, so
			    // StartIPTV finds a URL only for names that are also in the master list.
			    g_list_in_array.AddCHFileName(total_ch_no, temp_string);
			    // The second list gets each name as it is parsed.
			    g_second_list_array.add(temp_string);
			    channel_category = channel_category.substring(channel_name_string_endindex);
			          
			    int channel_file_string_index = channel_category.indexOf("icon=");
			    if ( channel_file_string_index == -1)
			    	break;
				int channel_file_string_endindex = channel_category.indexOf("\r\n", channel_file_string_index);
			    temp_string =channel_category.substring(channel_file_string_index+"icon=".length(), channel_file_string_endindex);
			    if (temp_string.length()==0)
			    	temp_string = "file://middleware/pictures/ch_default_icon.jpg";
			    // An empty icon falls back to the default channel icon path.
			    g_list_in_array.AddCHPictureFileName(total_ch_no, temp_string);
			    
			    channel_category = channel_category.substring(channel_file_string_endindex);

			    int category_string_index = channel_category.indexOf("category=");
			    if ( category_string_index == -1)
					break;
			    int category_string_endindex = channel_category.indexOf("\r\n", category_string_index);
			    temp_string = channel_category.substring(category_string_index +"category=".length(), category_string_endindex);
			    g_list_in_array.AddChannelCategory(total_ch_no, temp_string);
			    channel_category = channel_category.substring(category_string_endindex);
			    
			    int channel_type_string_index = channel_category.indexOf("type=");
			    if ( channel_type_string_index == -1)
						break;
			    int channel_type_string_endindex = channel_category.indexOf("\r\n", channel_type_string_index);
			    temp_string = channel_category.substring(channel_type_string_index+"type=".length(), channel_type_string_endindex);
			    g_list_in_array.AddChannelType(total_ch_no,temp_string);
			    channel_category = channel_category.substring(channel_type_string_endindex);
			          
			    total_ch_no++;
		 	}
	        
	        // A record counts only when its type line was found.
	        return total_ch_no;
		} catch (Exception e) {
			Log.e("Login", "error: " + e.getMessage(), e);
		}
		return 0;
	}
	/**
	 * Favorites are matched by channel name through CheckFavoriteFlag. Unlike Get_Channel_List,
	 * this keeps each channel's own category and leaves g_second_list_array alone.
	 */
	private int Get_Favorite_Channel_List() {
		int total_ch_no = 0;
		// Bounded by g_total_ch_no, like the channel filter.
		for (int i = 0;i<g_total_ch_no;i++) {
			String filename = g_ch_list_in_array.GetCHFileName(i);
			boolean favorite = g_ch_favorite_array.CheckFavoriteFlag (filename);
			if(favorite) {
				String temp_string = g_ch_list_in_array.GetCHFileName(i);
				// Favorites fill the view from index 0 in master order, not in file order.
				g_list_in_array.AddCHFileName(total_ch_no, temp_string);
				
				
				temp_string = g_ch_list_in_array.GetChannelType(i);
				g_list_in_array.AddChannelType(total_ch_no,temp_string);
				
				String temp_string2 = g_ch_list_in_array.GetCHPictureFileName(i);
				g_list_in_array.AddCHPictureFileName(total_ch_no, temp_string2);
				
				temp_string = g_ch_list_in_array.GetCHCategory(i);
				g_list_in_array.AddChannelCategory(total_ch_no, temp_string);
				
				// The count is also the next free view slot.
				total_ch_no++;
			}
		}
        return total_ch_no;
	}

	// VOD
	private int Get_Movie_Category(String token, String server_ip, int server_port) {
		
		try {			
			// The list is cleared before the file check, so a missing file leaves it empty.
			g_category_list_array.clear();
			File file = new File(Environment.getExternalStorageDirectory()+g_content_movie_category_filename);
		    if ( file.exists()==false) {
				return 0;				
		    }	
    		long chdata_length = file.length();
    		int total_category_nums = 0;
    		if (chdata_length == 0) {
    			return 0;
    		}
    	
    		byte[] arraybyte = null;
    		//1. open a file
    		FileInputStream fis = new FileInputStream(file);
    		
    		// Sized one byte over the file, like the other loaders.
    		arraybyte = new byte[(int) file.length()+1];
		    fis.read(arraybyte);
		     
	        fis.close();
	        
	        String raw_chdata = new String(arraybyte);
			// Decrypted with the byte variant.
			byte[] decryptmessage = JNIAESDecryptByte(Integer.toString(raw_chdata.length()), raw_chdata);
	        raw_chdata = new String(decryptmessage);
			
	        String temp_string;		
	        // An empty decrypt result gives 0 categories.
	        if (raw_chdata.length() > 0 ) {	        	
		        while (true) {
					// The loop ends when no "category=" remains.
					int channel_category_string_index = raw_chdata.indexOf("category=");
					if ( channel_category_string_index == -1)
						break;
					int channel_category_string_endindex = raw_chdata.indexOf("\r\n", channel_category_string_index);
				    temp_string = raw_chdata.substring(channel_category_string_index +"category=".length(), channel_category_string_endindex);
												
					// More than 1024 categories overflow the folder array and the catch returns 0.
					g_folder_list_in_array[total_category_nums] = temp_string;
					
					g_category_list_array.add(temp_string);			
					
				    raw_chdata = raw_chdata.substring(channel_category_string_endindex);
					total_category_nums++;
				}	
			}
		
			// The number of categories stored from index 0.
			return total_category_nums;
		} catch (Exception e) {
			Log.e("Login", "error: " + e.getMessage(), e);
		}
	    return 0;		
	}
	
	/**
	 * Copies every movie whose category exactly equals selected_str into g_m_list_in_array,
	 * starting at index 0. Entries with an empty or null category never match. Slots past the
	 * returned count keep their earlier contents.
	 */
	private int Get_Movie_List(String selected_str)
	{
		// A new list starts on its first page, at the full page size.
		g_start_position = 0;
		nPageNo = (g_nScreenWidth / grid_width) * (g_nScreenHeight / grid_height);
				int count = 0;
				// Scans the master list in order, so the view keeps master order.
				for(int i=0; i<g_total_movie_no; i++)
		    	   {
		    		  	// A movie with a null or empty category is skipped.
		    		  	String category = g_movie_list_in_array.GetMovieCategory(i);
		   
		    		  	if(!TextUtils.isEmpty(category) && category.equals(selected_str))
		    			{    		
		    				// copy the matching movie entry
		    				String filename = g_movie_list_in_array.GetMovieFileName(i);
		       				// The view is filled densely from 0, so view index and grid position
		       				// line up.
		       				g_m_list_in_array.AddMovieFileName(count, filename);

		       				String src_filename = g_movie_list_in_array.GetMovieSrcFileName(i);
		       				g_m_list_in_array.AddMovieSrcFileName(count, src_filename);
		       				
		       				String image_filename = g_movie_list_in_array.GetMoviePictureFileName(i);       				
		       				g_m_list_in_array.AddMoviePictureFileName(count, image_filename);
		       				
		       				// The stored category is the selected one, which equals the movie's
		       				// own here.
		       				g_m_list_in_array.AddMovieCategory(count, selected_str);
		       				
		       				String duration_day = g_movie_list_in_array.GetMovieDRM_Duration(i);
		   					String bitrate = g_movie_list_in_array.GetMovieDRM_Bitrate(i);
		   					String description = g_movie_list_in_array.GetMovieDescription(i);
		   					// Null DRM values are copied as null, and StartVOD then falls back to
		   					// its defaults.
		   					g_m_list_in_array.AddMovieDRM_Info(count, duration_day, bitrate);
		       				g_m_list_in_array.AddMovieDescription(count, description);
		       				
		    				count = count + 1;    					
		    			}
		    	   }
				
				// Only kept in g_message.
				g_message = "total_movie_no" + count;
				
		return count;
	}
	
	/**
	 * Requests the movie list for one category over plain HTTP/1.1 and fills both movie lists from
	 * index 0. Returns the record count, or 0 when the reply has no Content-Length or when
	 * anything throws.
	 */
	private int Get_Movie_List_by_Category(String selected_ovp_token, String ip, int port, String category)
	{
       	    int total_no=0;
       	    byte[] recv_buffer= new byte[1024];
       	    
        	try 
        	{ 
        		// No timeouts are set, so a server that stalls blocks this thread.
        		Socket s = new Socket(ip, port); 

        		OutputStream out = s.getOutputStream(); 
        		InputStream in = s.getInputStream();
        		int total_received_bytes = 0;
        		
        		// Token, category and service go into the query as is, so they must not hold
        		// spaces or CR/LF.
        		String buffer = "GET /server/get_movie_list?token="+selected_ovp_token+"&category="+category+"&service="+g_ServiceName+"&movie_dbitrate= HTTP/1.1\r\n"+
        	    				"Host: "+ip+":"+port+"\r\n"+
        	    				"Connection: close\r\n"+
        	    				"User-Agent: OVPClient\r\n\r\n"; 
        		
        		// the request is sent AES-encrypted
        		String aes_buffer = JNIAESEncrypt(Integer.toString(buffer.length()), buffer);

        		// Sent as text in the default charset.
        		out.write(aes_buffer.getBytes());
        		// One read of at most 1024 bytes, so the status line and all headers must arrive
        		// in this first read.
        		int len = in.read(recv_buffer, 0, 1024);

        		// The whole 1024-byte buffer is decoded. Bytes past len are still zero from
        		// allocation.
        		String rsp_message = new String(recv_buffer);
        		String temp_str;
        		int content_length = 0;
        		
        		if (rsp_message.contains("Content-Length: ")==false)
        		{
        			out.close(); 
            		in.close(); 
            		return 0;
        		}
        			
        		// The header is cut to start at Content-Length, so the next search finds it at 0.
        		int position = rsp_message.indexOf("Content-Length: ");
			    temp_str = rsp_message.substring(position);
                position = temp_str.indexOf("Content-Length: ");
                int position2 = temp_str.indexOf("\r\n", position);
                // 16 is the length of "Content-Length: ". For "Content-Length: 2000\r\n" this
                // yields 2000.
                content_length = Integer.valueOf(temp_str.substring(position+16, position2));
                
                if (content_length < 0)
                {
                	out.close(); 
                	in.close(); 
                	return 0;
                }
                
                // The body is collected in memory.
                ByteArrayOutputStream total_content = new ByteArrayOutputStream();
			        
                // Body bytes start 4 characters after the blank line that ends the headers.
                position = rsp_message.indexOf("\r\n\r\n", position);
                // With len 1024 and the headers ending at 300, 720 body bytes already came in the
                // first read.
                total_received_bytes = len - (position+4);
                if(total_received_bytes == 0)
			    {
                }
                else if(total_received_bytes>0)
                { 
                	// Never take more than Content-Length from the first read, even if more
                	// arrived.
                	int initial_bytes = Math.min(total_received_bytes, content_length);
                	// Copies body bytes that arrived together with the header.
                	total_content.write(recv_buffer, position+4, initial_bytes);
            	    // Afterwards content_length counts only the bytes still to read. 2000 - 720
            	    // leaves 1280.
            	    content_length = content_length - initial_bytes;
                } 
                else // total_received_bytes<0
                {
                	// A negative count means the first read ended before the body, so nothing more
                	// is read.
                	content_length = 0;
                }
                
                // A separate buffer for the later reads.
                byte[] temp_buffer = new byte[1024]; 
                int recv_offset = 0;
                
                // read the rest of the body
                while(recv_offset < content_length)
                {                	
                	// Reads 1024 bytes at most per call and never past the remaining length. With
                	// 1280 left, that is 1024 and then 256.
                	int recvSize = in.read(temp_buffer, 0, Math.min(temp_buffer.length, content_length-recv_offset));

                	// End of stream or an empty read stops the loop, so a short body is parsed as
                	// far as it got.
                	if(recvSize<=0)
                		break;
                	
                	total_content.write(temp_buffer, 0, recvSize);
                	recv_offset = recv_offset + recvSize;     	
                }
                
                // The body is decoded once, after the connection has finished.
                final String t_msg = new String(total_content.toByteArray());
        		out.close(); 
        		in.close();
        		
        		int position3 = t_msg.indexOf("name=");
        		// A body with no "name=" line throws here, and the catch makes the method return
        		// 0.
        		temp_str = t_msg.substring(position3);
        		        		
		       	// Each record is lines of key=value ending in \r\n, in this order: name, src, img,
		       	// category, then optionally duration, bitrate and description. Each key is
		       	// searched only after the end of the line before it, so the order matters.
		       	while(true)
		       	{
		       		position3 = temp_str.indexOf("name=");
		       		if(position3 == -1)
		       			break;
		       		
		       		int position4 = temp_str.indexOf("\r\n", position3);
		       		// 5 is the length of "name=". The other offsets below match their keys the
		       		// same way: src= 4, img= 4, category= 9, duration= 9, bitrate= 8, description=
		       		// 12.
		       		String filename = temp_str.substring(position3+5, position4);
		       		// The master list and the view get the same record at the same index.
		       		g_movie_list_in_array.AddMovieFileName(total_no, filename);
		       		g_m_list_in_array.AddMovieFileName(total_no, filename);
		       		
		       		temp_str = temp_str.substring(position4);
		       		
		       		int position5 = temp_str.indexOf("src=");
		       		// The line end is searched before the key check. When the key is missing, the
		       		// loop breaks before the value is used.
		       		int position6 = temp_str.indexOf("\r\n", position5);
		       		
		       		// A missing src, img or category ends parsing. The name already stored at
		       		// total_no is not counted.
		       		if(position5 == -1)
		       			break;
		       		
		       		String src_filename = temp_str.substring(position5+4, position6);
		       		g_movie_list_in_array.AddMovieSrcFileName(total_no, src_filename);
		       		g_m_list_in_array.AddMovieSrcFileName(total_no, src_filename);
		       		
		       		temp_str = temp_str.substring(position6);
		       		int position7 = temp_str.indexOf("img=");
	   				int position8 = temp_str.indexOf("\r\n", position7);
		       		if(position7 == -1)
		       			break;	   				
		       		
		       		String image_filename = temp_str.substring(position7+4, position8);
		       		
		       		// An empty img value falls back to the bundled default movie icon.
		       		if(image_filename.length()==0)
		       			image_filename = "middleware/pictures/movie_default_icon.png"; 
		       		
		       		g_movie_list_in_array.AddMoviePictureFileName(total_no, image_filename);
		       		g_m_list_in_array.AddMoviePictureFileName(total_no, image_filename);
		       		
		       		temp_str = temp_str.substring(position8);
		       		position5 = temp_str.indexOf("category=");
		       		position6 = temp_str.indexOf("\r\n", position5);
		       		
		       		if(position5 == -1)
		       			break;
		       		
		       		// 9 skips "category=".
		       		String category_str = temp_str.substring(position5+9, position6);
		       		g_movie_list_in_array.AddMovieCategory(total_no, category_str);
		       		g_m_list_in_array.AddMovieCategory(total_no, category_str);
		       		
		       		temp_str = temp_str.substring(position6);
		       		position7 = temp_str.indexOf("duration=");
		       		if(position7 != -1)
		       		{
		       			position8 = temp_str.indexOf("\r\n", position7);
		       			String duration_day = temp_str.substring(position7+9, position8);
		       			temp_str = temp_str.substring(position8);
		       		
		       			position7 = temp_str.indexOf("bitrate=");
		       			if(position7 != -1)
		       			{
		       				position8 = temp_str.indexOf("\r\n", position7);
		       				String bitrate = temp_str.substring(position7+8, position8);
		       				temp_str = temp_str.substring(position8);
		       		
		       				position7 = temp_str.indexOf("description=");
		       				if(position7 != -1)
		       				{
		       					position8 = temp_str.indexOf("\r\n", position7);
		       					String description = null;
		       					// A difference of exactly 12 means "description=" has no value,
		       					// and description stays null.
		       					if((position8-position7)>12)
		       					{
		       						description = temp_str.substring(position7+12, position8);		       		
		       					}
		       		
		       					temp_str = temp_str.substring(position8);
		       					// DRM info and description are stored only when duration, bitrate
		       					// and description are all present. Without them the record still
		       					// counts.
		       					g_movie_list_in_array.AddMovieDRM_Info(total_no, duration_day, bitrate);
		       					g_m_list_in_array.AddMovieDRM_Info(total_no, duration_day, bitrate);
		       					g_movie_list_in_array.AddMovieDescription(total_no, description);
		       					g_m_list_in_array.AddMovieDescription(total_no, description);
		       				}
		       			}
		       		}
		       		
		       		// A record counts once its category is read, whether or not the DRM lines
		       		// followed.
		       		total_no = total_no + 1;
		       	}	        	   			
        		return total_no; 
        	} 
        	catch(Exception e)
        	{
        		Log.e("Login", "error: " + e.getMessage(), e);
        	}
        	
        	return 0;  
	}
	
	
	/**
	 * Reads category names from the encrypted series category file into g_folder_list_in_array and
	 * g_category_list_array. A missing or empty file gives 0. The list is cleared first, so it
	 * holds only this file's categories.
	 */
	private int Get_Series_Category(String selected_ovp_token, String ip, int port)
	{	
       	    int total_no=0;
       	    g_category_list_array.clear();       	       	    
       	   
    		try 
    		{
    			String temp_str;
    			// The series category file written by the download task.
    			File file = new File(Environment.getExternalStorageDirectory() + g_content_series_category_filename);
    			
    			if(!file.exists())
    			{
    				return total_no;
    			}    			
    			
    			if(file.length()==0)
    			{  				
    				return total_no;
    			} 
    			
    			FileInputStream fileInputStream = new FileInputStream(file);
    			// One byte more than the file, read with a single read call. The extra byte stays
    			// zero.
    			byte[] buffer = new byte[(int) file.length() + 1];
    			// A single read of the whole file.
    			fileInputStream.read(buffer);
    			fileInputStream.close();
    	      	
    	      	// the content file is stored AES-encrypted
    	      	String encrypted_str= new String(buffer);  		   
    	    	// The first argument is the decimal length of the decoded file string.
    	    	byte[] plain_text_byte = JNIAESDecryptByte(Integer.toString(encrypted_str.length()), encrypted_str);
    	    	
    			// The decrypted text is decoded with the default charset.
    			final String t_msg = new String(plain_text_byte);
        		
        		// Text without any "category=" returns 0, and the category list stays empty.
        		int position3 = t_msg.indexOf("category=");
        		
        		if(position3 == -1)
        			return total_no;
        		
        		temp_str = t_msg.substring(position3);
        		        		
		       	while(true)
		       	{
		       		position3 = temp_str.indexOf("category=");
		       		if(position3 == -1)
		       			break;
		       		
		       		int position4 = temp_str.indexOf("\r\n", position3);
		       		// 9 skips "category=".
		       		String category = temp_str.substring(position3+9, position4);
		       		
		       		// A 1025th category overflows the array, and the catch then makes the method
		       		// return 0.
		       		g_folder_list_in_array[total_no] = category;
		       		// The display list and the folder array stay aligned by index.
		       		g_category_list_array.add(category);
		       		// The remainder keeps the CRLF, so the next search starts past this entry.
		       		temp_str = temp_str.substring(position4);  
		       		total_no = total_no + 1;
		       	}
			       	   			
        		// The number of categories stored from index 0.
        		return total_no; 
    		}
    		catch(Exception e)
    		{
    			Log.e("Login", "error: " + e.getMessage(), e);
    		}
        	
        	return 0;  
	}
	
	/**
	 * Series counterpart of Get_Movie_List. It copies name, picture, season/episode, description
	 * and the selected category.
	 */
	private int Get_Series_List(String selected_str)
	{
		// A new list starts on its first page, at the full page size.
		g_start_position = 0;
		nPageNo = (g_nScreenWidth / grid_width) * (g_nScreenHeight / grid_height);
		int count = 0;
		// Scans the master series list in order.
		for(int i=0; i<g_total_series_no; i++)
    	{
    		  // Series with a null or empty category never match.
    		  String category = g_series_list_in_array.GetSeriesCategory(i);
    		  
   		  	if(!TextUtils.isEmpty(category) && category.equals(selected_str))
    			{    		
    				// copy the matching series entry
    				String series_name = g_series_list_in_array.GetSeriesFileName(i);
		       		// The view is filled densely from index 0.
		       		g_s_list_in_array.AddSeriesFileName(count, series_name);

		       		String s_image_filename = g_series_list_in_array.GetSeriesPictureFileName(i);
		       		g_s_list_in_array.AddSeriesPictureFileName(count, s_image_filename);
		       		
		       		String s_season_episode = g_series_list_in_array.GetSeriesSeasonEpisodeNo(i);
		       		g_s_list_in_array.AddSeriesSeasonEpisodeNo(count, s_season_episode);
		       		
		       		String s_description = g_series_list_in_array.GetSeriesDescription(i);
		       		g_s_list_in_array.AddSeriesDescription(count, s_description);
		       		
		       		// The selected category name is stored, which equals the series' own here.
		       		g_s_list_in_array.AddSeriesCategory(count, selected_str);
		       		
    				count = count + 1; 
    			}
    	}
		
		// View slots past the count keep their earlier entries.
		return count;
	}
	
	/**
	 * Case-sensitive substring match on the movie file name. An empty search_text matches every
	 * movie. It copies name, src, picture, DRM info and description, but not the category.
	 */
	private int Search_Movie_List(String search_text)
	{
		// A new list starts on its first page, at the full page size.
		g_start_position = 0;
		nPageNo = (g_nScreenWidth / grid_width) * (g_nScreenHeight / grid_height);
		// Logs the search text.
		Log.i("search_text=", search_text);
		
	    int count = 0;
		for(int i=0; i<g_total_movie_no; i++)
    	{
			// Each master movie name is compared in turn.
			String temp_str = g_movie_list_in_array.GetMovieFileName(i);
				
			// g_message ends up holding the last name compared, whether it matched or not.
			g_message = temp_str + ":" + search_text;
			
    		// indexOf makes this a case-sensitive substring match.
    		if(temp_str.indexOf(search_text)!=-1)
    			{    	
    				g_message = temp_str + ":" + search_text;
    			
       				// Matches fill the view from index 0 in master order.
       				g_m_list_in_array.AddMovieFileName(count, temp_str);

       				String src_filename = g_movie_list_in_array.GetMovieSrcFileName(i);
       				g_m_list_in_array.AddMovieSrcFileName(count, src_filename);
       				
       				String image_filename = g_movie_list_in_array.GetMoviePictureFileName(i);       				
       				g_m_list_in_array.AddMoviePictureFileName(count, image_filename);
       				
       				String duration_day = g_movie_list_in_array.GetMovieDRM_Duration(i);
   					String bitrate = g_movie_list_in_array.GetMovieDRM_Bitrate(i);
   					String description = g_movie_list_in_array.GetMovieDescription(i);
   					g_m_list_in_array.AddMovieDRM_Info(count, duration_day, bitrate);
       				g_m_list_in_array.AddMovieDescription(count, description);
       				
    					count = count + 1;   					
    			}
    	}
		// Also becomes the VOD grid count in the search task.
		return count;
	}
	
	/**
	 * Copies only the name and picture of matching series.
	 */
	private int Search_Series_List(String search_text)
	{		
		// A new list starts on its first page, at the full page size.
		g_start_position = 0;
		nPageNo = (g_nScreenWidth / grid_width) * (g_nScreenHeight / grid_height);
	    int count = 0;
		for(int i=0; i<g_total_series_no; i++)
    	{
			// Each master series name is compared as a substring.
			String temp_str = g_series_list_in_array.GetSeriesFileName(i);
			
    		// Case-sensitive, and an empty search text matches every series.
    		if(temp_str.indexOf(search_text)!=-1)
    			{    	
	       			// Only name and picture are copied. Description and episode slots keep their
	       			// earlier values.
	       			g_s_list_in_array.AddSeriesFileName(count, temp_str);

	       			String s_image_filename = g_series_list_in_array.GetSeriesPictureFileName(i);
	       			g_s_list_in_array.AddSeriesPictureFileName(count, s_image_filename);
	       			
    				count = count + 1;   					
    			}
    	}
		
		   // The series search task stores this as both the folder and the series count.
		   return count;
	}
		
		
	/**
	 * Walks the same movie file in the same record order as Get_All_Movie_List_Header. It stores
	 * only duration, bitrate and description at each index, so it lines up with the header fields
	 * stored there. The other fields are parsed only to move past them.
	 */
	private int Get_All_Movie_List(String selected_ovp_token, String ip, int port, String category, int limit)
	{
		try 
		{      			
			// Parses the same movie file as the header pass.
			File file = new File(Environment.getExternalStorageDirectory() + g_content_movie_filename);
			
			if(!file.exists())
			{
				return 0;
			}    			
			
			if(file.length()==0)
			{  				
				return 0;
			}    			
			
			FileInputStream fileInputStream = new FileInputStream(file);
			// Sized one byte over the file, with the extra byte left zero.
			byte[] buffer = new byte[(int) file.length() + 1];
			fileInputStream.read(buffer);
			fileInputStream.close();
	      	
	      	String encrypted_str= new String(buffer);  		   
	    	// The byte decrypt is given the decoded string's length.
	    	byte[] plain_text_byte = JNIAESDecryptByte(Integer.toString(encrypted_str.length()), encrypted_str);
	    	
			final String t_msg = new String(plain_text_byte);
			
    	    int total_no=0;
    		int position3 = t_msg.indexOf("name=");
			// A decrypted file without "name=" throws here, and the method returns 0.
			String temp_str = t_msg.substring(position3);
	       	while(true)
	       	{
	       		// Records are walked in the same order as in the header pass, so total_no lines up
	       		// with the indexes written there.
	       		position3 = temp_str.indexOf("name=");
	       		if(position3 == -1)
	       			break;
	       		
	       		int position4 = temp_str.indexOf("\r\n", position3);
	       		String filename = temp_str.substring(position3+5, position4);
	       		
	       		temp_str = temp_str.substring(position4);
	       		
	       		int position5 = temp_str.indexOf("src=");
	       		int position6 = temp_str.indexOf("\r\n", position5);
	       		
	       		if(position5 == -1)
	       			break;
	       		
	       		String src_filename = temp_str.substring(position5+4, position6);
	       		temp_str = temp_str.substring(position6);
	       		int position7 = temp_str.indexOf("img=");
   				int position8 = temp_str.indexOf("\r\n", position7);
	       		if(position7 == -1)
	       			break;	   				
	       		
	       		String image_filename = temp_str.substring(position7+4, position8);
	       		
	       		temp_str = temp_str.substring(position8);
	       		position5 = temp_str.indexOf("category=");
	       		position6 = temp_str.indexOf("\r\n", position5);
	       		
	       		if(position5 == -1)
	       			break;
	       		
	       		String category_str = temp_str.substring(position5+9, position6);
	       		
	       		temp_str = temp_str.substring(position6);
	       		position7 = temp_str.indexOf("duration=");
	       		// The DRM and description lines are optional and are read only in this order.
	       		if(position7 != -1)
	       		{
	       			position8 = temp_str.indexOf("\r\n", position7);
	       			String duration_day = temp_str.substring(position7+9, position8);
	       			temp_str = temp_str.substring(position8);
	       		
	       			position7 = temp_str.indexOf("bitrate=");
	       			if(position7 != -1)
	       			{
	       				position8 = temp_str.indexOf("\r\n", position7);
	       				String bitrate = temp_str.substring(position7+8, position8);
	       				temp_str = temp_str.substring(position8);
	       		
	       				position7 = temp_str.indexOf("description=");
	       				if(position7 != -1)
	       				{
	       					position8 = temp_str.indexOf("\r\n", position7);
	       					String description = null;
	       		
	       					// Exactly 12 characters means an empty "description=", which stays
	       					// null.
	       					if((position8-position7)>12)
	       					{
	       						description = temp_str.substring(position7+12, position8);		       		
	       					}
	       		
	       					temp_str = temp_str.substring(position8);
	       					// Both the master list and the view get the DRM values at this index.
	       					g_movie_list_in_array.AddMovieDRM_Info(total_no, duration_day, bitrate);
	       					g_m_list_in_array.AddMovieDRM_Info(total_no, duration_day, bitrate);
	       					g_movie_list_in_array.AddMovieDescription(total_no, description);
	       					g_m_list_in_array.AddMovieDescription(total_no, description);
	       				}
	       			}
	       		}
	       		
	       		// Counted even without DRM lines, so indexes keep matching the header pass.
	       		total_no = total_no + 1;
	       	}	        	   			
			// The count is the number of records walked.
			return total_no; 	        	
    		}
    		catch(Exception ex) 
    		{
    			Log.e("Login", "error: " + ex.getMessage(), ex);
    		}
		
		return 0;
	}

	/**
	 * Fills name, src, picture and category for every record of the movie file into both movie
	 * lists. Returns the count, or 0 for a missing or empty file or on any exception.
	 */
	private int Get_All_Movie_List_Header(String selected_ovp_token, String ip, int port, String category, int limit)
	{
		try 
		{      			
			File file = new File(Environment.getExternalStorageDirectory() + g_content_movie_filename);
			
			if(!file.exists())
			{
				return 0;
			}    			
			
			if(file.length()==0)
			{  				
				return 0;
			}    			
			
			FileInputStream fileInputStream = new FileInputStream(file);
			byte[] buffer = new byte[(int) file.length() + 1];
			fileInputStream.read(buffer);
			fileInputStream.close();
	      	
	      	String encrypted_str= new String(buffer);  		   
	    	byte[] plain_text_byte = JNIAESDecryptByte(Integer.toString(encrypted_str.length()), encrypted_str);
	    	
			final String t_msg = new String(plain_text_byte);
			
    	    int total_no=0;
    		int position3 = t_msg.indexOf("name=");
			// A decrypted file without "name=" throws here, and the method returns 0.
			String temp_str = t_msg.substring(position3);
			
	       	while(true)
	       	{
	       		position3 = temp_str.indexOf("name=");
	       		if(position3 == -1)
	       			break;
	       		
	       		int position4 = temp_str.indexOf("\r\n", position3);
	       		String filename = temp_str.substring(position3+5, position4);

	       		// Names go into the master list and the view at the same index.
	       		g_movie_list_in_array.AddMovieFileName(total_no, filename);
	       		g_m_list_in_array.AddMovieFileName(total_no, filename);

	       		temp_str = temp_str.substring(position4);

	       		int position5 = temp_str.indexOf("src=");
	       		int position6 = temp_str.indexOf("\r\n", position5);
	       		
	       		if(position5 == -1)
	       			break;
	       		
	       		String src_filename = temp_str.substring(position5+4, position6);
	       		
	       		// The source is what StartVOD hands to the VOD screen.
	       		g_movie_list_in_array.AddMovieSrcFileName(total_no, src_filename);
	       		g_m_list_in_array.AddMovieSrcFileName(total_no, src_filename);

	       		temp_str = temp_str.substring(position6);
	       		
	       		int position7 = temp_str.indexOf("img=");
	       		int position8 = temp_str.indexOf("\r\n", position7);
	       		if(position7 == -1)
	       			break;	   				
	       		
	       		// 4 skips "img=".
	       		String image_filename = temp_str.substring(position7+4, position8);
	       		
	       		// local pictures are served by the content server
	       		if(image_filename.indexOf("file://")!=-1)
	       		{
	       			image_filename = "http://" + g_ezserver_ip + ":"+g_ezserver_port+"/" + image_filename.substring(7);
	       		}
	       		
	       		g_movie_list_in_array.AddMoviePictureFileName(total_no, image_filename);       		
	       		g_m_list_in_array.AddMoviePictureFileName(total_no, image_filename);
	       		
	       		temp_str = temp_str.substring(position8);

	       		position5 = temp_str.indexOf("category=");
	       		position6 = temp_str.indexOf("\r\n", position5);
	       		
	       		if(position5 == -1)
	       			break;
	       		
	       		String category_str = temp_str.substring(position5+9, position6);
	       		// The category is what Get_Movie_List filters on.
	       		g_movie_list_in_array.AddMovieCategory(total_no, category_str);
	       		g_m_list_in_array.AddMovieCategory(total_no, category_str);
	       		// Records missing src, img or category stop the loop. Only full records before
	       		// them are counted.
	       		total_no = total_no + 1;
	       	}	        	   			
			
	       	// The number of complete header records.
	       	return total_no;
    	}
    		catch(Exception ex) 
    		{
    			Log.e("Login", "error: " + ex.getMessage(), ex);
    		}
		
		return 0;
	}
	
	/**
	 * Fills both series lists from the series file. Each record needs series= and category=. img=,
	 * episode= and description= are optional.
	 */
	private int Get_All_Series_List(String selected_ovp_token, String ip, int port, String category, int limit)
	{	
		try 
		{
			// Logs that the series parse has started.
			Log.i("Stage", "Get_All_Series_List");
			      			
			File file = new File(Environment.getExternalStorageDirectory() + g_content_series_filename);
			
			if(!file.exists())
			{
				return 0;
			}    			
			
			if(file.length()==0)
			{  				
				return 0;
			}    			
			
			FileInputStream fileInputStream = new FileInputStream(file);
			byte[] buffer = new byte[(int) file.length() + 1];
			fileInputStream.read(buffer);
			fileInputStream.close();
	      	
	      	String encrypted_str= new String(buffer);  		   
	    	byte[] plain_text_byte = JNIAESDecryptByte(Integer.toString(encrypted_str.length()), encrypted_str);
	    	
			final String t_msg = new String(plain_text_byte);
			
    	    int total_no=0;
    		// A decrypted file without "series=" throws at the substring below, and the method
    		// returns 0.
    		int position3 = t_msg.indexOf("series=");
			String temp_str = t_msg.substring(position3);
			
	       	while(true)
	       	{
	       		position3 = temp_str.indexOf("series=");
	       		if(position3 == -1)
	       			break;
	       		
	       		// The name runs to the next CRLF.
	       		int position4 = temp_str.indexOf("\r\n", position3);
	       		// 7 is the length of "series=".
	       		String filename = temp_str.substring(position3+7, position4);
	       		// Both series lists get the name at the same index.
	       		g_series_list_in_array.AddSeriesFileName(total_no, filename);
	       		g_s_list_in_array.AddSeriesFileName(total_no, filename);

	       		temp_str = temp_str.substring(position4);  		       		

	       		// The category is required. Without it the loop stops and this record's name is
	       		// not counted.
	       		int position5 = temp_str.indexOf("category=");	       		
	       		
	       		if(position5 == -1)
	       			break;
	       		
	       		int position6 = temp_str.indexOf("\r\n", position5);
	       		String category_str = temp_str.substring(position5+9, position6);
	       		g_series_list_in_array.AddSeriesCategory(total_no, category_str);
	       		g_s_list_in_array.AddSeriesCategory(total_no, category_str);

	       		temp_str = temp_str.substring(position6);
	       		
	       		// The image line is optional.
	       		position5 = temp_str.indexOf("img=");	       		
	       		int position7 = 0;
	       		int position8 = 0;
	       		
	       		String image_filename_array;
	       		String image_filename;
	       		if(position5 != -1)
	       		{
	       			position6 = temp_str.indexOf("\r\n", position5);
		       		image_filename_array = temp_str.substring(position5+4, position6);		       		
		       		image_filename = image_filename_array;
		       		// An empty img value falls back to the bundled default series icon.
		       		if(image_filename.length()==0)
		       			image_filename = "middleware/pictures/series_default_icon.png";
		       		
		       		// The image path is stored in both lists.
		       		g_series_list_in_array.AddSeriesPictureFileName(total_no, image_filename);
		       		g_s_list_in_array.AddSeriesPictureFileName(total_no, image_filename);
		       		
		       		temp_str = temp_str.substring(position6);
	       		}
	       		else
	       		{
	       			temp_str = temp_str.substring(position6);
	       		}
	       		
	       		// The season and episode line is optional. Its text, such as "(10)(12)", feeds
	       		// Get_Series_All_Episode.
	       		position7 = temp_str.indexOf("episode=");
   				
	       		if(position7 != -1)
	       		{	       			
	       			position8 = temp_str.indexOf("\r\n", position7);
	       			String series_season_episode_no = temp_str.substring(position7+8, position8);
	       			// Stored in both lists at the same index.
	       			g_series_list_in_array.AddSeriesSeasonEpisodeNo(total_no, series_season_episode_no);
	       			g_s_list_in_array.AddSeriesSeasonEpisodeNo(total_no, series_season_episode_no);
	       			
	       			temp_str = temp_str.substring(position8);
	       		}
	       		else
	       		{
	       			temp_str = temp_str.substring(position6);
	       		}
	       		   				
	       		// The description line is optional too.
	       		position7 = temp_str.indexOf("description=");
   				
	       		if(position7 != -1)
	       		{
	       			position8 = temp_str.indexOf("\r\n", position7);
	       			// 12 skips "description=".
	       			String description = temp_str.substring(position7+12, position8);
	       			Log.i("series_description:", description);
	       			
	       			g_series_list_in_array.AddSeriesDescription(total_no, description);
	       			g_s_list_in_array.AddSeriesDescription(total_no, description);
	       			
	       			temp_str = temp_str.substring(position8);
	       		}
	       		
	       		// A record counts once its name and category are read.
	       		total_no = total_no + 1;
	       	}	        	   			
			
	       	// The number of series stored from index 0.
	       	return total_no;       	        	  			
    	}
    		catch(Exception ex) 
    		{
    			Log.e("Login", "error: " + ex.getMessage(), ex);
    		}
		
		
    	return 0;	
	
	}
	
	/**
	 * Adds episodes to series by name from the episode file. Entries added before a failure stay
	 * in place.
	 */
	private void Get_All_Episode_List(String selected_ovp_token, String ip, int port, String category, int limit)
	{
		try 
		{

			// The episode file written by the last download request.
			File file = new File(Environment.getExternalStorageDirectory() + g_content_episode_filename);
			
			if(!file.exists())
			{
				return;
			}    			
			
			if(file.length()==0)
			{  				
				return;
			}    			
			
			FileInputStream fileInputStream = new FileInputStream(file);
			byte[] buffer = new byte[(int) file.length() + 1];
			fileInputStream.read(buffer);
			fileInputStream.close();
	      	
	      	String encrypted_str= new String(buffer);  		   
	    	// Decrypted like the other content files.
	    	byte[] plain_text_byte = JNIAESDecryptByte(Integer.toString(encrypted_str.length()), encrypted_str);
	    	
			// The lines are parsed two at a time from here on.
			String temp_str = new String(plain_text_byte);
			
			// lines come in pairs: series name, then episode name
	       	while(true)
	       	{
	       		// The loop ends when no line terminator remains.
	       		int position1 = temp_str.indexOf("\r\n");
	       		
	       		if(position1 == -1)
	       			break;

	       		// The first line of each pair is what GetEpisodeFullPath compares with names such
	       		// as "Foo S01 E02".
	       		String series_name = temp_str.substring(0, position1);
	       		// The two characters of CRLF are skipped.
	       		temp_str = temp_str.substring(position1+2);
	       		int position2 = temp_str.indexOf("\r\n");
	       		// Every episode line, including the last, must end in \r\n. Otherwise indexOf
	       		// gives -1 and the catch ends the method.
	       		String episode_name = temp_str.substring(0, position2);
	       		// The second line is what GetEpisodeFullPath returns as the playable source.
	       		temp_str = temp_str.substring(position2+2);   
	       		
	       		// Episodes are appended to the master series list's episode table, in file order.
	       		g_series_list_in_array.AddEpisodeFileName(series_name, episode_name);
	       	}	        	   			
      	}
      	
      	catch(Exception ex) 
    	{
    		Log.e("Login", "error: " + ex.getMessage(), ex);
    	}
	}

    private class AsyncTask_Logout extends AsyncTask<String, String, String> {
        private boolean bCheck=false;

        @Override
        protected String doInBackground(String... params) {
            // The parameters are token, host and port text, user name and password.
            String token = params[0];
            String serverip = params[1];
            int serverport = Integer.valueOf(params[2]);
            // The player is unregistered before the token is destroyed.
            RemoveConnectedplayer(token, serverip, serverport);
            // The player is removed before the user is logged out, both on the worker thread. The
            // activity finishes afterwards whatever the result.
            g_token = User_Logout(token, serverip, serverport, params[3], params[4]);
            // No result is needed, since onPostExecute closes the activity regardless.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after both requests have returned.
            Login.this.finish();
        }
    }

    private class AsyncTask_Check_User_Rating_Password extends AsyncTask<String, String, String> {
        private boolean bCheck=false;

        @Override
        protected String doInBackground(String... params) {
            // The parameters are token, host, port text, user name and the password to check.
            String token = params[0];
            String serverip = params[1];
            int serverport = Integer.valueOf(params[2]);
            // Stored in the field so onPostExecute can read it on the UI thread.
            bCheck = Check_User_Rating_Password(token, serverip, serverport, params[3], params[4]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (bCheck) {
                // Closes the newest dialog, the one held in g_dialog.
                g_dialog.dismiss();
                // Mode 1 starts IPTV and mode 2 starts VOD. In mode 3, a correct password only
                // closes the dialog.
                if (g_nContentMode==1) {
                    StartIPTV();
                } else if (g_nContentMode==2) {
                    StartVOD();
                }
            } else {
                // A wrong password leaves the dialog open so the user can try again.
                g_message="Warning: Rating Password Error";
                Toast.makeText(Login.this, g_message, Toast.LENGTH_LONG).show();
            }
        }
    }

    private class AsyncTask_onOptionsItemSelected_Get_AI_Movie_Category extends AsyncTask<String, String, String> {
        private int total_folder_no=0;

        @Override
        protected String doInBackground(String... params) {
            String token = params[0];
            String serverip = params[1];
            int serverport = Integer.valueOf(params[2]);
            // The categories come from the downloaded file, not from the network.
            total_folder_no = Get_Movie_Category(token, serverip, serverport);
            // The movie count is reset first, so a failed fetch leaves 0 and not the previous
            // category's count.
            g_total_movie_no=0;
            g_total_movie_no = Get_All_Movie_List(token, serverip,
                    serverport, g_folder_list_in_array[0],2);
            // The category count comes back as text.
            return Integer.toString(total_folder_no);
        }

        @Override
        protected void onPostExecute(String result) {
            // Parsed back to an int on the UI thread.
            g_total_folder_no=Integer.valueOf(result);
            // Switches to movie mode once the categories are loaded.
            g_nContentMode=2;
            // The adapter wraps the category list that Get_Movie_Category filled.
            mCategoryview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_category_list_array));
        }

    }

    private class AsyncTask_onOptionsItemSelected_Get_Series_Category extends AsyncTask<String, String, String> {
        private int total_folder_no=0;

        @Override
        protected String doInBackground(String... params) {
            String token = params[0];
            String serverip = params[1];
            int serverport = Integer.valueOf(params[2]);
            // Reads the series category file on the worker thread.
            total_folder_no = Get_Series_Category(token, serverip, serverport);
            return Integer.toString(total_folder_no);
            }

        @Override
        protected void onPostExecute(String result) {
            // Switches to series mode.
            g_nContentMode=3;
            // The folder count parsed back from text.
            g_total_folder_no=Integer.valueOf(result);
            mCategoryview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_category_list_array));
            // With at least one category, the first one is loaded at once and that task hides the
            // waiting indicator. With none, it is hidden here.
            if(g_total_folder_no>0) {
                g_szCategoryName = g_folder_list_in_array[0];
                // The first category's series are loaded by a follow-up task.
                new AsyncTask_Get_Series_List_by_Category().execute(g_token, g_ezserver_ip, Integer.toString(g_ezserver_port), g_szCategoryName);
            }else{
                mWaitingView.setVisibility(View.GONE);
            }
        }
    }

    private class AsyncTask_Get_Series_List_by_Category extends AsyncTask<String, String, String> {
        private int total_series_no=0;

        @Override
        protected String doInBackground(String... params) {
            // The parameters are token, host, port text and category name.
            String token = params[0];
            String serverip = params[1];
            int serverport = Integer.valueOf(params[2]);
            // g_szCategoryName is written from the worker thread.
            g_szCategoryName=params[3];
            // Loads the series and returns their count as text.
            total_series_no=Get_Series_List_by_Category(token, serverip, serverport, g_szCategoryName);
            return Integer.toString(total_series_no);
        }

        @Override
        protected void onPostExecute(String result) {
            // Sets series mode again when the task completes.
            g_nContentMode=3;
            // g_message captures the previous series count, before it is replaced below.
            g_message="["+g_nCategory_Series_total_no;
            // The count that the series adapter and paging read.
            g_nCategory_Series_total_no=Integer.valueOf(result);
            // The grid is only shown and rebuilt when the category has series. The waiting
            // indicator is hidden in every case.
            if (g_nCategory_Series_total_no > 0) {
                mGridview.setVisibility(View.VISIBLE);
                // The adapter reads the count just stored.
                mGridview.setAdapter(new Series_ImageAdapter(Login.this));
            }
            // The spinner is hidden whatever the count was.
            mWaitingView.setVisibility(View.GONE);
        }
    }

    // Reads the encrypted local series file, decrypts it and fills the series lists; returns the number of series.
    private int Get_Series_List_by_Category(String token, String ip, int port, String category_name) {
        // A new list starts on its first page, at the full page size.
        g_start_position = 0;
        nPageNo = (g_nScreenWidth / grid_width) * (g_nScreenHeight / grid_height);
        try {
            File mFile;
            // The series file written by the download task.
            mFile = new File(Environment.getExternalStorageDirectory() + g_content_series_filename);
            // A missing or empty file returns 0.
            if(!mFile.exists()) return 0;
            if(mFile.length()==0) return 0;
            FileInputStream fin = new FileInputStream(mFile);

            // The buffer is one byte longer than the file, so the resulting String holds a
            // trailing zero byte that is counted in decryption_len.
            byte[] b = new byte[(int) mFile.length()+1];
            // A single read of the whole file.
            fin.read(b);
            fin.close();
            String decryption_in_string = new String(b);
            int decryption_len = decryption_in_string.length();
            // The native decrypt takes the length as a decimal string, not an int.
            byte[] decryption_in_byte = JNIAESDecryptByte(Integer.toString(decryption_len), decryption_in_string);
            String content = new String(decryption_in_byte);
            // The position of the first record.
            int nPos = content.indexOf("series=");
            int nCommandPos = 0;
            // Anything before the first "series=" is discarded. If no "series=" appears, nPos is
            // -1 and substring throws, which the catch turns into a return of 0.
            content=content.substring(nPos);

            int n = 0;

            while(true) {
                // The loop ends when no "series=" remains.
                nPos = content.indexOf("series=");
                if(nPos==-1) break;
                // The line end of the series name.
                nCommandPos = content.indexOf("\r\n",nPos);
                // The offsets 7, 9, 4 and 12 are the lengths of "series=", "category=", "img=" and
                // "description=", so each value starts right after its key.
                String series_in_string = content.substring(nPos + 7, nCommandPos);

                // Both series lists get the same entry at the same index n, so they stay in step.
                g_series_list_in_array.AddSeriesFileName(n,series_in_string );
                g_s_list_in_array.AddSeriesFileName(n,series_in_string );

                // The remainder keeps the "\r\n", so the next indexOf still finds the following
                // key after it.
                content =  content.substring(nCommandPos);

                // A missing category stops the loop, leaving this series' name stored but not
                // counted.
                nPos = content.indexOf("category=");
                if(nPos==-1) break;
                nCommandPos = content.indexOf("\r\n",nPos);
                // 9 skips "category=".
                String category_in_string = content.substring(nPos+9, nCommandPos);
                g_series_list_in_array.AddSeriesCategory(n,category_in_string );
                g_s_list_in_array.AddSeriesCategory(n,category_in_string );
                content =  content.substring(nCommandPos);


                nPos = content.indexOf("img=");
                if(nPos==-1) break;
                nCommandPos = content.indexOf("\r\n",nPos);
                // 4 skips "img=".
                String img_in_string = content.substring(nPos+4, nCommandPos);
                // An empty image value falls back to the default series icon path.
                if(img_in_string.length()==0) img_in_string="middleware/pictures/series_default_icon.png";
                g_series_list_in_array.AddSeriesPictureFileName(n,img_in_string );
                g_s_list_in_array.AddSeriesPictureFileName(n,img_in_string );
                content =  content.substring(nCommandPos);

                // The description is optional.
                nPos = content.indexOf("description=");
                if(nPos!=-1) {
                    nCommandPos = content.indexOf("\r\n", nPos);
                    String description_in_string = content.substring(nPos + 12, nCommandPos);
                    g_series_list_in_array.AddSeriesDescription(n, description_in_string);
                    g_s_list_in_array.AddSeriesDescription(n, description_in_string);
                    content = content.substring(nCommandPos);
                }
                // Each entry advances n after a description, or with none if description= is
                // absent.
                n++;
            }

            // The count also tells the adapter how many slots are valid.
            return n;
        } catch (Exception e) {
            Log.e("Login", "error: " + e.getMessage(), e);
        }
        return 0;
    }

    private void Show_Playback_Menu() {
        // The top menu bar comes back first.
        mMainmenubarview.setVisibility(View.VISIBLE);

        // The grid belongs to the VOD (2) and series (3) modes only. In IPTV mode (1), the
        // category list follows bChannelCategoryMenuShown.
        if((g_nContentMode==2 || g_nContentMode==3 ))  mGridview.setVisibility(View.VISIBLE);
        // In any mode other than IPTV, the category list is always shown.
        if(bChannelCategoryMenuShown || g_nContentMode!=1) mCategoryview.setVisibility(View.VISIBLE);
        // Both side lists return, even in grid modes.
        mSecondListview.setVisibility(View.VISIBLE);
        mThirdListview.setVisibility(View.VISIBLE);
        mSeriesButtonview.setVisibility(View.VISIBLE);
        mMovieButtonview.setVisibility(View.VISIBLE);
        mTVButtonview.setVisibility(View.VISIBLE);
        mUserButtonview.setVisibility(View.VISIBLE);
        // The settings button comes back with the other mode buttons.
        mPlayer_SettingButtonview.setVisibility(View.VISIBLE);
        // The refresh button is offered only while no player exists.
        if(player==null) mRefreshButtonview.setVisibility(View.VISIBLE);
    }

    private boolean Hide_Playback_Menu() {
        // Everything the menu shows is hidden, so video or a dialog has the screen.
        mMainmenubarview.setVisibility(View.GONE);
        mGridview.setVisibility(View.GONE);
        mCategoryview.setVisibility(View.GONE);
        mSecondListview.setVisibility(View.GONE);
        mThirdListview.setVisibility(View.GONE);
        mSeriesButtonview.setVisibility(View.GONE);
        mMovieButtonview.setVisibility(View.GONE);
        mTVButtonview.setVisibility(View.GONE);
        mUserButtonview.setVisibility(View.GONE);
        mPlayer_SettingButtonview.setVisibility(View.GONE);
        mRefreshButtonview.setVisibility(View.GONE);
        mSearchButtonview.setVisibility(View.GONE);
        mResumePauseButtonview.setVisibility(View.GONE);
        // Always true. Callers ignore the value.
        return true;
    }

    private boolean Hide_DVR_Playback_Menu() {
        // The DVR controls start hidden and nothing in the shown code shows them again.
        mToLive.setVisibility(View.GONE);
        mRePlay.setVisibility(View.GONE);
        mResume.setVisibility(View.GONE);
        mSeek.setVisibility(View.GONE);
        mCurrent_Live_Time.setVisibility(View.GONE);
        mCurrent_Dvr_Time.setVisibility(View.GONE);
        mDvr_Starting_Time.setVisibility(View.GONE);
        // The channel-number field is hidden together with the DVR controls.
        mChannelNoInputField.setVisibility(View.GONE);
        return true;
    }
    /**
     * The cursor is hidden and focus taken so digit keys land in this field.
     */
    private boolean Show_Channel_No() {
        // The field shows the digits without a cursor.
        mChannelNoInputField.setCursorVisible(false);
        mChannelNoInputField.setVisibility(View.VISIBLE);
        mChannelNoInputField.requestFocus();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here and never reaches the default handler, which would close the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back key pressed
            g_backkey_pressed=true;
            // With a player present, Back never counts toward exit. It first closes a visible menu
            // during playback, otherwise it stops playback and brings the menu back.
            if (player != null) {
                // The first Back during playback closes the menu when it is open. The second stops
                // playback.
                if (player.isPlaying()) {
                    // The second list's visibility shows whether the menu is open.
                    if(mSecondListview.getVisibility()==View.VISIBLE) {
                        Hide_Playback_Menu();
                    }else {
                        // Records that the user stopped the channel.
                        g_ChannelStopped = true;
                        // onStop() is called directly here, not by the activity lifecycle.
                        onStop();
                        // The video surface is hidden and the favorite button goes back to its
                        // search icon.
                        mVideoView.setVisibility(View.GONE);
                        mSearchButtonview.setVisibility(View.GONE);
                        mSearchButtonview.setImageResource(R.drawable.search);
                        mResumePauseButtonview.setVisibility(View.GONE);
                        mResume.setVisibility(View.GONE);
                        // The menu returns once playback has stopped.
                        Show_Playback_Menu();
                    }
                    return true;
                }
                // A paused or stopped player is released at the first Back.
                onStop();
                mVideoView.setVisibility(View.GONE);
                mSearchButtonview.setVisibility(View.GONE);
                mSearchButtonview.setImageResource(R.drawable.search);
                mResumePauseButtonview.setVisibility(View.GONE);
                mResume.setVisibility(View.GONE);
                Show_Playback_Menu();
                // Consumed, so the activity stays open.
                return true;
            }
            // Only when there is no player does Back count toward exit. The second press logs out,
            // and Center/Enter resets the count.
            g_nDoubleClickBackButton++;
            // Exit needs two presses in a row without a player.
            if(g_nDoubleClickBackButton>=2)
            {
                // The logout task finishes the activity in its onPostExecute.
                new AsyncTask_Logout().execute(g_token, g_ezserver_ip, Integer.toString(g_ezserver_port),g_user_name,g_password);
            }else{
                // The first press only shows this hint.
                g_message="Press Back button again to exit.";
                Toast.makeText(this, g_message, Toast.LENGTH_LONG).show();
            }
            // Back is always consumed here.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_0 || keyCode == KeyEvent.KEYCODE_1 || keyCode == KeyEvent.KEYCODE_2 || keyCode == KeyEvent.KEYCODE_3 || keyCode == KeyEvent.KEYCODE_4 || keyCode == KeyEvent.KEYCODE_5 || keyCode == KeyEvent.KEYCODE_6 || keyCode == KeyEvent.KEYCODE_7 || keyCode == KeyEvent.KEYCODE_8 || keyCode == KeyEvent.KEYCODE_9) {
            // Only the first digit sets up the field and the timer.
            if(bFirstInputChannelNo==true) {
                Show_Channel_No();
                // Digit key codes are consecutive, so KEYCODE_5 - KEYCODE_0 gives 5.
                String digit_in_string = Integer.toString(keyCode - KeyEvent.KEYCODE_0);
                // The field starts with this digit.
                mChannelNoInputField.setText(digit_in_string);
                // The cursor goes after the digit so later digits append.
                mChannelNoInputField.setSelection(1);
                // Further digits now only reset the delay.
                bFirstInputChannelNo=false;
                // After three idle seconds the typed channel number is applied
                InputChannelNo_scheduleTaskExecutor = Executors.newScheduledThreadPool(1);
                // With an initial delay of 0 the first tick runs at once, so the third tick, about
                // two seconds after the first digit, applies the number.
                InputChannelNo_queueFuture =InputChannelNo_scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
                    public void run() {
                        // The views are touched only on the UI thread, which runOnUiThread
                        // guarantees.
                        runOnUiThread(new Runnable() {
                            public void run () { // Some code that has to run in the UI thread
                                // Counts ticks since the last digit.
                                InputChannelNo_Delay++;
                                if(InputChannelNo_Delay==3) {
                                    // The field must hold digits when the third tick arrives, or
                                    // Integer.valueOf throws on the UI thread.
                                    int iChannelNo=Integer.valueOf(mChannelNoInputField.getText().toString());
                                    // Reset so the next entry starts counting from zero.
                                    InputChannelNo_Delay=0;
                                    // Channel numbers are 1-based and limited to g_total_ch_no.
                                    // Out-of-range input is dropped, but the field is still closed
                                    // below.
                                    if(iChannelNo>0 && iChannelNo<=g_total_ch_no){
                                        // The typed number becomes the current channel.
                                        g_cur_ch_no=iChannelNo;
                                        g_cur_player_ch_index=g_cur_ch_no-1;
                                        // The category is read from the master list at this index.
                                        String ch_category = g_ch_list_in_array.GetCHCategory(g_cur_player_ch_index);
                                        // A channel with an empty category is neither started nor
                                        // prompted for.
                                        if (!TextUtils.isEmpty(ch_category)) {

                                            // Categories containing "18+" require the rating
                                            // password before StartIPTV runs. The check and start
                                            // happen in AsyncTask_Check_User_Rating_Password.
                                            if (ch_category.indexOf("18+")!=-1)
                                            {


                                                // The dialog is kept both locally and in g_dialog,
                                                // and the check closes g_dialog on success.
                                                final Dialog dialog = g_dialog = new Dialog(Login.this);

                                                dialog.setContentView(R.layout.password_check);
                                                dialog.setTitle("Please input rating password.");
                                                mRating_Password = (EditText) dialog.findViewById(R.id.rating_password);
                                                Button btnSelect_ok = (Button) dialog.findViewById(R.id.password_ok);
                                                Button btnSelect_cancel = (Button) dialog.findViewById(R.id.password_cancel);
                                                btnSelect_ok.requestFocus();
                                                btnSelect_ok.setOnClickListener(new View.OnClickListener() {
                                                    public void onClick(View arg0) {
                                                        String rating_password = mRating_Password.getText().toString();
                                                        // The check runs in the background and starts IPTV
                                                        // when mode 1 is current.
                                                        new AsyncTask_Check_User_Rating_Password().execute(g_token, g_ezserver_ip, Integer.toString(g_ezserver_port), g_user_name, rating_password);

                                                    }
                                                });
                                                btnSelect_cancel.setOnClickListener(new View.OnClickListener() {
                                                    public void onClick(View v) {
                                                        // Close dialog
                                                        dialog.cancel();
                                                    }
                                                });
                                                //Run and show the dialog:
                                                dialog.show();
                                            } else {
                                                // Channels without "18+" start at once.
                                                StartIPTV();
                                            }
                                        }
                                    }
                                    // Resetting the flag lets the next digit open a fresh entry.
                                    // Cancelling the future stops further ticks, and shutting the
                                    // executor down ends its thread.
                                    bFirstInputChannelNo=true;
                                    // The field is hidden and loses focus once the number is
                                    // applied.
                                    mChannelNoInputField.setVisibility(View.GONE);
                                    mChannelNoInputField.clearFocus();
                                    // Stops further ticks. The true argument allows a tick in
                                    // progress to be interrupted.
                                    InputChannelNo_queueFuture.cancel(true);
                                    // Ends the scheduler's thread after the cancel.
                                    InputChannelNo_scheduleTaskExecutor.shutdown();
                                }
                            }
                        });
                    }
                }, 0, 1, TimeUnit.SECONDS);
            }
            else if(!bFirstInputChannelNo){
                // A further digit only restarts the three-second wait.
                InputChannelNo_Delay=0;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            // Center or Enter resets the Back counter.
            g_nDoubleClickBackButton=0;
            // The menu returns and focus goes to the categories.
            Show_Playback_Menu();
            mCategoryview.requestFocus();
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
            // Arrow Up key pressed
            Keyboard_mutex.lock();
            // With the grid focused, Up pages back. Otherwise it changes the channel.
            if(mGridview.hasFocus())
            {

                // Up pages back by three rows. For example, 1920 / 240 * 3 = 24 items. Down uses
                // the number of rows that fit on screen instead.
                nPageNo=g_nScreenWidth/grid_width*3;
                // On the first page nothing changes.
                if( g_start_position>0 ) {
                    g_start_position = Math.max(g_start_position - nPageNo, 0);
                    if(g_nContentMode==2)
                    {
                        // A fresh adapter reads the new start position.
                        mGridview.setAdapter(new VOD_ImageAdapter(this));
                    }
                    else if(g_nContentMode==3) {
                        mGridview.setAdapter(new Series_ImageAdapter(this));
                    }
                }else{
                    // On the first page, the position stays at 0.
                    g_start_position =0;
                }
            }
            else{
                // The number changes even when nothing is playing. It is only wrapped (past
                // g_total_ch_no back to 1) and tuned while playing.
                g_cur_ch_no++;
                // Only kept in g_message.
                g_message = "1. CH no:" + g_cur_ch_no;
                // The channel changes only while a player is playing.
                if (player != null) {
                    if (player.isPlaying()) {
                        // The number wraps from the last channel back to 1.
                        if (g_cur_ch_no > g_total_ch_no) {
                            g_cur_ch_no = 1;
                        }
                        if (mVideoView != null) {
                            // The old player is released before a new one is built.
                            onStop();
                        }
                        // The lists are 0-based while g_cur_ch_no is 1-based, hence the -1.
                        String channelName = g_list_in_array.GetCHFileName(g_cur_ch_no - 1);
                        // The allowed characters keep URL delimiters such as ':', '/', '?' and '&'
                        // unescaped.
                        g_enchurl = Uri.encode(channelName, "@#&=*+-_.,:!?()/~'%");
                        // The new channel's name is shown as a toast.
                        Toast.makeText(this, channelName, Toast.LENGTH_LONG).show();
                        // The URL is read by index from the view's source slot.
                        g_url = g_list_in_array.GetCHSRCFileName(g_cur_ch_no - 1);
                        // Builds and prepares a player for the new URL.
                        initializePlayer();
                    }
                }
            }
            // Released on every path, since the handler never returns between lock and unlock.
            Keyboard_mutex.unlock();
        }
        else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
            // Arrow Down key pressed
            Keyboard_mutex.lock();
            // With the grid focused, Down pages forward.
            if(mGridview.hasFocus())
            {
                // The total count for the current mode.
                int n_total_no_of_list_item=0;
                // Page size is items per row times rows per screen. For example, 1920/240 *
                // 1080/270 = 8 * 4 = 32.
                nPageNo=g_nScreenWidth/grid_width*(g_nScreenHeight/grid_height);
                // The page size is reset to a full page before the check.
                if(g_nContentMode==2) n_total_no_of_list_item = g_nCategory_Movie_total_no;
                else if(g_nContentMode==3) n_total_no_of_list_item = g_nCategory_Series_total_no;
                // It advances only if items exist beyond the current page. For example, with 50
                // items and a page of 32, start goes 0 -> 32 and nPageNo shrinks to the remaining
                // 18. The next Down does nothing because 50 > 50 fails.
                if(n_total_no_of_list_item>g_start_position+nPageNo){
                    // The start moves forward by one page.
                    g_start_position =g_start_position+nPageNo;
                    // Items left from the new start.
                    int remain_item_no=n_total_no_of_list_item-g_start_position;
                    // The last page shrinks to the remaining count.
                    if(remain_item_no<nPageNo) nPageNo=remain_item_no;
                    if(g_nContentMode==2)
                    {
                        // A fresh adapter is built for the new page.
                        mGridview.setAdapter(new VOD_ImageAdapter(this));
                    }
                    else if(g_nContentMode==3) {
                        mGridview.setAdapter(new Series_ImageAdapter(this));
                    }
                }
            }
            else{
                // The channel number goes down even when nothing is playing.
                g_cur_ch_no--;
                if (player != null) {
                    if (player.isPlaying()) {
                        // Below channel 1, it wraps to the last channel.
                        if (g_cur_ch_no < 1) {
                            // Wraps below 1 to the last channel.
                            g_cur_ch_no = g_total_ch_no;
                        }
                        if (mVideoView != null) {
                            // The old player is released before the new one starts.
                            onStop();
                        }
                        String channelName = g_list_in_array.GetCHFileName(g_cur_ch_no - 1);
                        g_enchurl = Uri.encode(channelName, "@#&=*+-_.,:!?()/~'%");
                        Toast.makeText(this, channelName, Toast.LENGTH_LONG).show();
                        // The URL comes from the view's source slot, by index.
                        g_url = g_list_in_array.GetCHSRCFileName(g_cur_ch_no - 1);
                        // Plays the new channel.
                        initializePlayer();
                    }
                }
            }
            // Released after the Down handling.
            Keyboard_mutex.unlock();
        }
        // Handled keys still fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The options menu callbacks do nothing but report the event as handled.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true reports the selection as handled without acting on it.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // True keeps the menu displayable, although it is empty.
        return true;
    }

    /**
     * Takes the input's length as decimal text and the text itself, and returns the decrypted
     * text.
     */
    public native String JNIAESDecrypt(String length, String message);
    /**
     * Same input form, but returns raw bytes, which the loaders decode with the default charset.
     */
    public native byte[] JNIAESDecryptByte(String length, String message);
    /**
     * Used for every outgoing request. The first argument is the plain request's length as decimal
     * text.
     */
    public native String JNIAESEncrypt(String length, String message);
	
    public class VOD_ImageAdapter extends BaseAdapter {
    	/**
    	 * Empty, and no shown code reads it.
    	 */
    	public Integer[] mThumbIds = {
    	};
    	/**
    	 * The item count copied from the category total when the adapter is built.
    	 */
    	private int total_movie_no=0;
    	/**
    	 * Holds the last view drawn for each position.
    	 */
    	View[] grid_array ;
    	private int movie_no=1;
    	/**
    	 * Holds each position's cache path.
    	 */
    	String[] movie_icon_url;

        /**
         * Arrays are sized from g_nCategory_Movie_total_no at construction, so that count must be
         * set before the adapter is created. With zero it shows "Empty", builds zero-length
         * arrays, and getCount returns 0, so getView is never called.
         */
        public VOD_ImageAdapter(Context c) {        	
            // The context is used to get the layout inflater.
            mContext = c;        
            // Copied once, so later changes to the global do not affect this adapter.
            total_movie_no = g_nCategory_Movie_total_no;
            if (total_movie_no == 0) {
            	g_message = "Empty";
            	Toast.makeText(Login.this, g_message, Toast.LENGTH_LONG).show();
            }
            // Both arrays are sized to the full category, although only one page is ever shown.
            movie_icon_url = new String[total_movie_no];      
            grid_array = new View[total_movie_no];
        }

        /**
         * Shows one page at most: with 40 movies and nPageNo 15, the grid gets 15 cells. Because
         * the count never exceeds total_movie_no, position always stays below the array lengths.
         */
        public int getCount() {
        	if(total_movie_no > nPageNo) return nPageNo;
        	else return total_movie_no;
        }

        /**
         * Items carry no object or id, so the position is the only key into the shared lists.
         */
        public Object getItem(int position) {
            return null; 
        }

        public long getItemId(int position) {
            return 0;
        }
        
        /**
         * Builds one cell of the current page.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
        	TextView desText;
        	View grid;        	
        	
            // Reuses a recycled view when the grid offers one.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so the layout's root parameters are not applied. The
                // lines below set sizes explicitly.
                grid = inflater.inflate(R.layout.grid_single, null);
            } else {
            	grid = convertView;
            }
            // These assignments overwrite the activity-wide image_width and image_height. Once any
            // VOD cell is drawn, the AI and All adapters also size their images 126x180.
            image_width=126;
            image_height=180;
            // The cell is 126 by 180 pixels when bVersion5plus is set.
            if(bVersion5plus) grid.setLayoutParams(new LinearLayout.LayoutParams(image_width, image_height));
            // Keeps the last view drawn for each position. A recycled view overwrites the entry
            // for the new position.
            grid_array[position] = grid;
            // The caption view.
            desText = (TextView) grid.findViewById(R.id.grid_text);
            ImageView imageView = (ImageView) grid.findViewById(R.id.grid_image);
            LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(image_width, image_height);
            vp.gravity = Gravity.CENTER;
            // The image gets the same size, centered in the cell.
            imageView.setLayoutParams(vp);
            
            // The position is relative to the current page, so the list index is offset by
            // g_start_position. For example, a start of 30 and position 2 read entry 32.
            movie_no = g_start_position + position;
            // Reads the name from the movie view at the absolute index.
            String movie_name_buffer = g_m_list_in_array.GetMovieFileName(movie_no);
            // "%u" escapes are turned into backslash-u escapes for decodeUnicode.
            movie_name_buffer = movie_name_buffer.replaceAll("%u", "\\\\u");
            // Unicode escapes are decoded for display.
            String movie_name = decodeUnicode(movie_name_buffer); 
            String movie_title = movie_name;
            // Names longer than 11 characters are cut to the first 10 plus "..". A 12-character
            // name shows as 12 characters, and an 11-character name is shown whole.
            if(movie_name.length()>11)
            {
            	movie_title = movie_name.substring(0, 10) + "..";
            }
            
            // Captions use 12sp text.
            desText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            desText.setText(movie_title);
            
            // The picture is read from the view at the same index.
            String picture_file_name = g_m_list_in_array.GetMoviePictureFileName(movie_no);
            String picture_file_name_buf;
            // Pictures stored on the server are fetched over HTTP
            if((picture_file_name.indexOf("file://"))!=-1)
            {
            	picture_file_name_buf = picture_file_name.substring(7);
            	// The content server serves the rest of the path over HTTP.
            	picture_file_name = "http://" + g_ezserver_ip + ":" + g_ezserver_port + "/" + picture_file_name_buf;           	
            }
            
            // The cache file is named after the decoded title.
            movie_icon_url[position] = iconCachePath(movie_name);
            
            if (movie_icon_url[position] != null) {
                // The cache path goes ahead of the picture URL. When iconCachePath gave null, only
                // the URL is passed.
                new DownloadImageTask(imageView).execute(movie_icon_url[position], picture_file_name);
            } else {
                // Without a cache path the icon is fetched and shown without caching.
                new DownloadImageTask(imageView).execute(picture_file_name);
            }
            
            // The image is filled in later by the download task.
            return grid;
        }

        private Context mContext;
    }    
    
    public class AI_Movie_ImageAdapter extends BaseAdapter{
    	public Integer[] mThumbIds = {
    	};
    	/**
    	 * Both arrays are fixed at MAX_MOVIE_NO slots, while getCount returns g_total_movie_no.
    	 * Positions must stay below 50000.
    	 */
    	View[] grid_array = new View[MAX_MOVIE_NO];
    	private int movie_no=1;
    	String[] movie_icon_url = new String[MAX_MOVIE_NO];
    	
        /**
         * Holds only the context. The counts are read live from the globals.
         */
        public AI_Movie_ImageAdapter(Context c) {        	
            mContext = c;            
        }

        /**
         * Uses the master movie count and shows every movie without paging.
         */
        public int getCount() {
        	return g_total_movie_no;
        }

        public Object getItem(int position) {
            return null; 
        }

        public long getItemId(int position) {
            return 0;
        }
        
        public View getView(int position, View convertView, ViewGroup parent) {
        	TextView desText;
        	View grid;        	
        	
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                grid = inflater.inflate(R.layout.grid_single, null);
            } else {
            	grid = convertView;
            }
            // Remembers the drawn view for this position.
            grid_array[position] = grid;
            // Cells use the grid size here, not 126 by 180.
            if(bVersion5plus) grid.setLayoutParams(new LinearLayout.LayoutParams(grid_width, grid_height));
            desText = (TextView) grid.findViewById(R.id.grid_text);
            ImageView imageView = (ImageView) grid.findViewById(R.id.grid_image);
            LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(image_width, image_height);
            vp.gravity = Gravity.CENTER;
            imageView.setLayoutParams(vp);
            
            // The position indexes the master list directly.
            movie_no = position;
            // Names come from the master list, not from the view.
            String movie_name_buffer =  g_movie_list_in_array.GetMovieFileName(movie_no);
            movie_name_buffer = movie_name_buffer.replaceAll("%u", "\\\\u");
            String movie_name = decodeUnicode(movie_name_buffer);         
            // Shows the full decoded name without shortening.
            desText.setText(movie_name);                     
            
            String picture_file_name = g_movie_list_in_array.GetMoviePictureFileName(movie_no);
            String picture_file_name_buf;
            // Pictures stored on the server are fetched over HTTP
            if((picture_file_name.indexOf("file://"))!=-1)
            {
            	picture_file_name_buf = picture_file_name.substring(7);
            	movie_icon_url[position] = "http://" + g_ezserver_ip + ":" + g_ezserver_port + "/" + picture_file_name_buf;            		
            }
            else
            {
            	// Other paths are used as they are.
            	movie_icon_url[position] = picture_file_name;
            }
          
           // No cache path is given, so nothing is written to disk.
           new DownloadImageTask(imageView).execute(movie_icon_url[position]);
           return grid;
        }

        private Context mContext;
    } 
 
    public class All_Movie_ImageAdapter extends BaseAdapter{
    	public Integer[] mThumbIds = {
    	};
    	View[] grid_array = new View[MAX_MOVIE_NO];
    	private int movie_no=1;
    	String[] movie_icon_url = new String[MAX_MOVIE_NO];
    	
        /**
         * Same layout and data source as the AI adapter above.
         */
        public All_Movie_ImageAdapter(Context c) {        	
            mContext = c;            
        }

        public int getCount() {
        	// Shows the whole master movie list.
        	return g_total_movie_no;
        }

        public Object getItem(int position) {
            return null; 
        }

        public long getItemId(int position) {
            return 0;
        }
        
        public View getView(int position, View convertView, ViewGroup parent) {
        	TextView desText;
        	View grid;        	
        	
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                grid = inflater.inflate(R.layout.grid_single, null);
            } else {
            	grid = convertView;
            }
            grid_array[position] = grid;
            if(bVersion5plus) grid.setLayoutParams(new LinearLayout.LayoutParams(grid_width, grid_height));
            desText = (TextView) grid.findViewById(R.id.grid_text);
            ImageView imageView = (ImageView) grid.findViewById(R.id.grid_image);
            LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(image_width, image_height);
            vp.gravity = Gravity.CENTER;
            imageView.setLayoutParams(vp);
            
            // Uses the master index, with no page offset.
            movie_no = position;
            String movie_name_buffer =  g_movie_list_in_array.GetMovieFileName(movie_no);
            movie_name_buffer = movie_name_buffer.replaceAll("%u", "\\\\u");
            String movie_name = decodeUnicode(movie_name_buffer);         
            desText.setText(movie_name);                     
            
            String picture_file_name = g_movie_list_in_array.GetMoviePictureFileName(movie_no);
            String picture_file_name_buf;
            // Pictures stored on the server are fetched over HTTP
            if((picture_file_name.indexOf("file://"))!=-1)
            {
            	picture_file_name_buf = picture_file_name.substring(7);
            	movie_icon_url[position] = "http://" + g_ezserver_ip + ":" + g_ezserver_port + "/" + picture_file_name_buf;            		
            }
            else
            {
            	movie_icon_url[position] = picture_file_name;
            }
          
           // Icons are fetched without caching.
           new DownloadImageTask(imageView).execute(movie_icon_url[position]);
           return grid;
        }

        private Context mContext;
    } 
    
    public class Series_ImageAdapter extends BaseAdapter {
    	public Integer[] mThumbIds = {
    	};
    	private int total_movie_no=0;
    	View[] grid_array ;
    	private int movie_no=1;
    	String[] movie_icon_url;

        /**
         * Same sizing rule as the VOD adapter, but it reads g_nCategory_Series_total_no. A zero
         * count shows "Empty".
         */
        public Series_ImageAdapter(Context c) {        	
            mContext = c;        
            // Copied once, when the adapter is built.
            total_movie_no = g_nCategory_Series_total_no;
            // Only kept in g_message.
            g_message = "No:" + total_movie_no;
            if (total_movie_no == 0) {
            	g_message = "Empty";
            	Toast.makeText(Login.this, g_message, Toast.LENGTH_LONG).show();
            }
            // Arrays sized to the whole category.
            movie_icon_url = new String[total_movie_no];      
            grid_array = new View[total_movie_no];
        }

        public int getCount() {
        	// At most one page of cells.
        	if(total_movie_no > nPageNo) return nPageNo;
        	else return total_movie_no;
        }

        public Object getItem(int position) {
            return null; 
        }

        public long getItemId(int position) {
            return 0;
        }
        
        public View getView(int position, View convertView, ViewGroup parent) {
        	TextView desText;
        	View grid;        	
        	
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                grid = inflater.inflate(R.layout.grid_single, null);
            } else {
            	grid = convertView;
            }
            // The cell is sized from image_width and image_height as they stand before the
            // assignments below. Only the image view is certain to get 126x180.
            if(bVersion5plus) grid.setLayoutParams(new LinearLayout.LayoutParams(image_width, image_height));
            // Remembers the drawn view for this position.
            grid_array[position] = grid;                                                
            desText = (TextView) grid.findViewById(R.id.grid_text);
            ImageView imageView = (ImageView) grid.findViewById(R.id.grid_image);   
            image_width=126;
            image_height=180;
            LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(image_width, image_height);
            vp.gravity = Gravity.CENTER;
            imageView.setLayoutParams(vp);
            
            // Absolute index, that is page start plus cell position.
            movie_no = g_start_position + position;
            // The series name comes from the series view.
            String movie_name_buffer = g_s_list_in_array.GetSeriesFileName(movie_no);
            
            movie_name_buffer = movie_name_buffer.replaceAll("%u", "\\\\u");
            String movie_name = decodeUnicode(movie_name_buffer);
            String movie_title = movie_name;
            // Titles longer than 11 characters are cut to 10 plus "..".
            if(movie_name.length()>11)
            {
            	movie_title = movie_name.substring(0, 10) + "..";
            }
            
            desText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            desText.setText(movie_title);
            
            // The picture comes from the series view at the same index.
            String picture_file_name = g_s_list_in_array.GetSeriesPictureFileName(movie_no);
            String picture_file_name_buf;
            // Pictures stored on the server are fetched over HTTP
            if((picture_file_name.indexOf("file://"))!=-1)
            {
            	picture_file_name_buf = picture_file_name.substring(7);
            	picture_file_name = "http://" + g_ezserver_ip + ":" + g_ezserver_port + "/" + picture_file_name_buf;            		
            }
            
            // The cache path is built from the decoded title.
            movie_icon_url[position] = iconCachePath(movie_name);
            
            if (movie_icon_url[position] != null) {
                // The cache path comes first, then the URL used when the cache file is missing.
                new DownloadImageTask(imageView).execute(movie_icon_url[position], picture_file_name);
            } else {
                new DownloadImageTask(imageView).execute(picture_file_name);
            }
            return grid;
        }

        private Context mContext;
    }
    
    private class AsyncTask_Get_All_Movie_List extends AsyncTask<String, String, String> {
        
    	private int total_movie_no = 0;
    	/**
    	 * The parameters are kept in fields, though only the calls below read them.
    	 */
    	String Token;
    	String IP;
    	int PortNo;
    	String folder;

    	@Override
        protected String doInBackground(String... params) {
    		
    		Token = params[0];
    		IP = params[1];
    		// Integer.valueOf throws NumberFormatException if the port parameter is not a decimal
    		// number. The same holds for every task below that parses params[2].
    		PortNo = Integer.valueOf(params[2]);
    		// The fourth parameter is the first folder entry at the time the task was started.
    		folder = params[3];
    		
    		// The header is fetched before the list. g_total_movie_no is written here on the
    		// background thread, not in onPostExecute.
    		g_total_movie_no = Get_All_Movie_List_Header(params[0], params[1], Integer.valueOf(params[2]), params[3], 2);    		
    		Log.i("Movie Header", "Parsed Completed.");
    		// This second pass adds DRM values and descriptions at the same indexes.
    		total_movie_no = Get_All_Movie_List(Token, IP, PortNo, folder, 2);
            Log.i("Movie", "Parsed Completed.");
            
            // The count from the second pass, which nothing reads.
            return Integer.toString(total_movie_no);
        }       
        
        /**
         * Nothing is done after the parse.
         */
        protected void onPostExecute(String result) {
            //Your execute method after background processing stops       	        	        	      

        }
    }
    
    /**
     * Series are loaded before episodes. The count comes back as a string and is parsed to an int
     * on the UI thread.
     */
    private class AsyncTask_Get_All_Series_List extends AsyncTask<String, String, String> {
	    
        private int total_series_no = 0;
        
        @Override
		protected String doInBackground(String... params) {
           
            // Parses the series file on the worker thread.
            total_series_no = Get_All_Series_List(params[0], params[1], Integer.valueOf(params[2]), params[3],1);
            // Episodes are loaded after the series, into the master series list's episode table.
            Get_All_Episode_List(params[0], params[1], Integer.valueOf(params[2]), params[3],1);            
                     
	    return Integer.toString(total_series_no);	    
	}

    @Override
    protected void onPostExecute(String result) {
    	
    	// The count is stored on the UI thread.
    	g_total_series_no = Integer.valueOf(result);
    	// Only kept in g_message.
    	g_message = "g_total_series_no:" + g_total_series_no;
	}
    }
    
    private class AsyncTask_Get_Movie_Category extends AsyncTask<String, String, String> {
        
    	private int total_folder_no = 0;

    	@Override
        protected String doInBackground(String... params) {
 		             
            // Reads the movie category file on the worker thread.
            total_folder_no = Get_Movie_Category(params[0], params[1], Integer.valueOf(params[2]));
            
            return Integer.toString(total_folder_no);
        }       
        
        /**
         * Only stores the folder count.
         */
        protected void onPostExecute(String result) {
            //Your execute method after background processing stops       	        	
        	g_total_folder_no = Integer.valueOf(result);            	            
        }
    }
    
    private class AsyncTask_Get_Movie_List_by_Category extends AsyncTask<String, String, String> {
        
    	private int total_movie_no=0;

    	@Override
        protected String doInBackground(String... params) {
 		             
    		// g_szCategoryName is written on the background thread before the fetch runs.
    		g_szCategoryName = params[3];
    		// Filters the master list in memory on the worker thread.
    		total_movie_no = Get_Movie_List(g_szCategoryName);
    		return Integer.toString(total_movie_no);
           
        }        
        
        protected void onPostExecute(String result) {
            //Your execute method after background processing stops       
        	g_nContentMode = 2;
        	
        	// The category count that the VOD adapter reads.
        	g_nCategory_Movie_total_no = Integer.valueOf(result);            	           
    		// The grid is made visible before the adapter is set.
    		mGridview.setVisibility(View.VISIBLE);
    		// With zero results the grid is made visible but keeps whatever adapter it already
    		// had.
    		if(g_nCategory_Movie_total_no > 0) {
    		  mGridview.setAdapter(new VOD_ImageAdapter(Login.this));
    		}    		
    		// The spinner is hidden in every case.
    		mWaitingView.setVisibility(View.GONE);    		
        }
    }
    
    private class AsyncTask_onOptionsItemSelected_Search_Movie extends AsyncTask<String, String, String> {
        
    	private int total_movie_no=0;

    	@Override
        protected String doInBackground(String... params) {
 		             
    		// Searches the master movie names on the worker thread.
    		total_movie_no = Search_Movie_List(params[0]);
    		return Integer.toString(total_movie_no);
           
        }        
        
        protected void onPostExecute(String result) {
            //Your execute method after background processing stops 
        	Log.i("result=", result);
        	// The search result count becomes the VOD grid count.
        	g_nCategory_Movie_total_no = Integer.valueOf(result);       	            
    		// The adapter is replaced even when the search finds nothing. In that case the VOD
    		// adapter shows "Empty" and an empty grid.
    		mGridview.setAdapter(new VOD_ImageAdapter(Login.this));    		
    		// The spinner is hidden after the grid is rebuilt.
    		mWaitingView.setVisibility(View.GONE);    		
        }
    }
    
    private class AsyncTask_onOptionsItemSelected_Get_Movie_List extends AsyncTask<String, String, String> {
        
    	private int total_movie_no=0;

    	@Override
        protected String doInBackground(String... params) {
 		             
    		// Filters the master list by category on the worker thread.
    		total_movie_no = Get_Movie_List(params[0]);
    		return Integer.toString(total_movie_no);
           
        }        
        
        /**
         * The filtered count is stored in g_total_movie_no, which the movie filters and searches
         * use as their loop bound.
         */
        protected void onPostExecute(String result) {
            //Your execute method after background processing stops       
        	g_total_movie_no = Integer.valueOf(result);       	                                
        }
    }
    
    private class AsyncTask_onOptionsItemSelected_Get_Movie_Category  extends AsyncTask<String, String, String> {
        
    	private int total_folder_no = 0;
    	/**
    	 * The token, server and port are kept so onPostExecute can start the category fetch with
    	 * the same values.
    	 */
    	String szToken;
    	String szserverIP;
    	String szPortno;

    	@Override
        protected String doInBackground(String... params) {
 		             
            // Keeps the parameters for the follow-up task.
            szToken = params[0];
            szserverIP = params[1];
            szPortno = params[2];
            // Reads the movie category file on the worker thread.
            total_folder_no = Get_Movie_Category(params[0], params[1], Integer.valueOf(params[2]));
            return Integer.toString(total_folder_no);
        }       
        
        protected void onPostExecute(String result) {
            //Your execute method after background processing stops  
        	g_nContentMode = 2;
        	
        	// The folder count parsed from the result text.
        	g_total_folder_no = Integer.valueOf(result);
        	if(g_total_folder_no > 0){
        		// The adapter wraps the category list just filled.
        		mCategoryview.setAdapter(new ArrayAdapter<String>(Login.this, R.layout.list_text, g_category_list_array));
        		// The first folder becomes the selected category, and its movie list is loaded
        		// next. That task hides the waiting view, so it is hidden here only when there are
        		// no folders.
        		g_szCategoryName = g_folder_list_in_array[0];
        		// The follow-up task loads the first category's movies.
        		new AsyncTask_Get_Movie_List_by_Category().execute(szToken, szserverIP, szPortno, g_szCategoryName);
        	}
        	else {
        		// With no folders, the spinner is hidden here.
        		mWaitingView.setVisibility(View.GONE);
        	}
        }
    }
    
    private class AsyncTaskStartIPTV  extends AsyncTask<String, String, String> {

    	@Override
        protected String doInBackground(String... params) {    		
    		// StartIPTV runs off the UI thread. The task returns null, and onPostExecute does
    		// nothing with it.
    		StartIPTV();
            // Nothing is passed back to onPostExecute.
            return null;
            
        }       
        
        protected void onPostExecute(String result) {
            // Your execute method after background processing stops     	

        }
    }        
    
    private class AsyncTask_Get_Channel_List_by_category extends AsyncTask<String, String, String> {
        
    	private int total_ch_no=0;

    	@Override
        protected String doInBackground(String... params) {
 		             
    		// Fetches one category's channels from the server on the worker thread.
    		total_ch_no = Get_Channel_List_by_category(params[0], params[1], Integer.valueOf(params[2]), params[3]);
    		return Integer.toString(total_ch_no);
           
        }        
        
        protected void onPostExecute(String result) {
            //Your execute method after background processing stops       
        	g_nCH_Category_total_no = Integer.valueOf(result);
        	// The second list is rebuilt from g_second_list_array, which the fetch filled for this
        	// category.
        	mSecondListview.setAdapter(new ArrayAdapter<String>(Login.this, R.layout.list_text, g_second_list_array));      
        	// The spinner is hidden once the list is rebuilt.
        	mWaitingView.setVisibility(View.GONE);        	                   
        }
    }
    
    private class AsyncTask_onOptionsItemSelected_Get_AI_Channel_Category extends AsyncTask<String, String, String> {
        
    	private int total_folder_no = 0;

    	@Override
        protected String doInBackground(String... params) {
 		             
    		// Reads the channel categories from the file on the worker thread.
    		total_folder_no = Get_Channel_Category(params[0], params[1], Integer.valueOf(params[2]));
    		
    		// Clearing to 0 first means code reading g_total_ch_no during the fetch sees no
    		// channels rather than a stale count.
    		g_total_ch_no = 0;	//clear	    		
    		// The master channel list is parsed again from the file.
    		g_total_ch_no = Get_All_Channel_List(params[0], params[1], Integer.valueOf(params[2]), 2);    		
            // Returns the category count.
            return Integer.toString(total_folder_no);
           
        }        
        
        protected void onPostExecute(String result) {
            //Your execute method after background processing stops 
        	g_total_folder_no = Integer.valueOf(result);       	            
           	// The adapter wraps the category list just rebuilt.
           	mCategoryview.setAdapter(new ArrayAdapter<String>(Login.this, R.layout.list_text, g_category_list_array));
        }
    }
    
    private class AsyncTask_onOptionsItemSelected_Get_Channel_Category extends AsyncTask<String, String, String> {
        
    	private int total_folder_no = 0;

    	@Override
        protected String doInBackground(String... params) {
 		             
    		// Reads the channel categories on the worker thread.
    		total_folder_no = Get_Channel_Category(params[0], params[1], Integer.valueOf(params[2]));
    		
    		// Parses the channel file into the master list.
    		g_total_ch_no = Get_All_Channel_List(params[0], params[1], Integer.valueOf(params[2]), 0);
    		// This overwrites the count from the all-channel fetch. g_total_ch_no ends holding the
    		// size of the "All" list, which is built after the full list.
    		g_total_ch_no = Get_Channel_List("All");    		
            return Integer.toString(total_folder_no);
           
        }        
        
        protected void onPostExecute(String result) {
            //Your execute method after background processing stops   
        	g_total_folder_no = Integer.valueOf(result);       	                                	
           	// Both adapters wrap the lists filled on the worker thread.
           	mCategoryview.setAdapter(new ArrayAdapter<String>(Login.this, R.layout.list_text, g_category_list_array));
        	// The channel list now shows the "All" view.
        	mSecondListview.setAdapter(new ArrayAdapter<String>(Login.this, R.layout.list_text, g_second_list_array));
        	// The spinner is hidden once both lists are bound.
        	mWaitingView.setVisibility(View.GONE);         	
        	// Focus goes to the category list, and the TV button is shown unselected once both
        	// lists are filled.
        	mCategoryview.requestFocus();
        	mTVButtonview.setSelected(false);
        }
    }
    
    private class AsyncTask_Get_All_Channel_List extends AsyncTask<String, String, String> {
        
    	private int total_ch_no=0;

    	@Override
        protected String doInBackground(String... params) {
 		             
    		// The flag is false for the whole fetch. It turns true only in onPostExecute, after
    		// g_total_ch_no is set, so readers should check it before using the channel count.
    		g_bAllChannelReady = false;
    		// Parses the channel file on the worker thread.
    		total_ch_no = Get_All_Channel_List(params[0], params[1], Integer.valueOf(params[2]), 1);
    		return Integer.toString(total_ch_no);
           
        }        
        
        protected void onPostExecute(String result) {
            //Your execute method after background processing stops       
        	g_total_ch_no = Integer.valueOf(result);
        	// Set only after the count is stored.
        	g_bAllChannelReady = true;
        	g_message = "["+ g_total_ch_no + "]";
        	// Logs the count under this tag.
        	Log.i("Get ALL channels",g_message);                                 
        }
    }
    
    /**
     * Builds the local cache path for a title's icon. For "Foo" it returns "<external
     * storage>/ezcontent/Foo.jpg", and it returns null when the resolved file would not sit
     * directly inside ezcontent or when canonicalizing throws.
     */
    private static String iconCachePath(String movie_name) {
        // The cache folder under external storage.
        File base = new File(Environment.getExternalStorageDirectory(), "ezcontent");
        // For "Foo" the target is "Foo.jpg" inside the folder.
        File target = new File(base, movie_name + ".jpg");
        try {
            // The separator is appended so a sibling such as "ezcontent2" cannot pass the prefix
            // test; a name that resolves outside ezcontent, for example one with "../" parts, gets
            // null.
            if (target.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
                // The path is rebuilt from the storage root, not taken from the canonical form.
                return Environment.getExternalStorageDirectory() + "/ezcontent/" + movie_name + ".jpg";
            }
        } catch (IOException e) {
            // Canonicalization failed, so null is returned.
            Log.i("Icon path", e.toString());
        }
        // Null tells the adapters to fetch the icon without caching.
        return null;
    }
    
	/**
	 * Sign-in task. It takes IP, port, user name and password as strings. It returns null when the
	 * server could not be reached, "-2" or "-3" for a refused login, and the token otherwise.
	 * onPostExecute branches on exactly these values.
	 */
	private class Login_Register_EZserver extends AsyncTask<String, String, String> {
	    /**
	     * The token kept between doInBackground and onPostExecute.
	     */
	    private String token = null;
        /**
         * Not used by the shown methods.
         */
        int nheight = 0;
        int nwidth = 0;
        /**
         * True when AddConnectedplayer accepted this player. onPostExecute reads it.
         */
        boolean bLoginCheck = false;
        private boolean bAPIret;
        
		@Override
	    protected String doInBackground(String... params) {
        	// params[0]=IP, params[1]=PortNo, params[2]=username, params[3]=userpassword
            if(g_bServiceLoad == false){
            	// The service list is downloaded and parsed the first time only.
            	GetService(params[0], Integer.valueOf(params[1]));
            	// The flag is set even if the download failed, so the service list is not fetched
            	// again.
            	g_bServiceLoad = true;
            }
            // Logs in with the given host, port, user name and password.
            token = User_Login(params[0], Integer.valueOf(params[1]),params[2], params[3]);    
            
            // On any refusal the credentials from the last successful login are put back, so a
            // failed attempt does not overwrite them.
            if(token == null){
   			 Log.i("Token:","Token is null.");
   			 g_user_name = g_keep_username; 
   			 g_password = g_keep_password; 
             return null;
            }
            if(token.equals("-2")){
             g_user_name = g_keep_username; 
             g_password = g_keep_password; 
             return token;
            }
            
           if(token.equals("-3")){
              g_user_name = g_keep_username; 
              g_password = g_keep_password; 
              return token;
            }
            
            // The token is stored early, before the HTTP port check.
            g_token = token;  
            
            //the token is dropped when the HTTP port query fails
            bAPIret = Get_HTTP_Port(token, params[0], Integer.valueOf(params[1]));
            // A failed port query drops the token, and the following calls run with null.
            if(!bAPIret){
           	token =null;
            }
            // Days left are stored even when the token is null.
            g_daysleft = Query_User_Days_Left(token, params[0], Integer.valueOf(params[1]));
                
            // Registers this player for the session.
            bLoginCheck = AddConnectedplayer(token, params[0], Integer.valueOf(params[1]));
            // Credentials and token are kept only after AddConnectedplayer accepts this player.
            // g_keep_token is what onPostExecute falls back to when a later login is rejected.
            if(bLoginCheck){
            	   // The accepted credentials are saved for the next failed login.
            	   g_keep_username = params[2];
            	   g_keep_password = params[3];
            	   g_keep_token = token;
            	   // With the default serial executor, these tasks run only after this
            	   // doInBackground returns, one after another in the order they were submitted
            	   // here.
            	   new AsyncTask_Download_API_Content().execute(params[0], params[1]);
            	   
             	   // Reads the channels from the files of the previous download, before the new
             	   // download task runs.
             	   g_nCH_Category_total_no = Get_Channel_List(g_szCategoryName);
           	       // The local count from Get_Channel_List is replaced at once by the server's
           	       // count for the current category.
           	       g_nCH_Category_total_no = Get_Channel_List_by_category(token, params[0], Integer.valueOf(params[1]),g_szCategoryName);
           	            
        	       // Parses the movie header and DRM values from the movie file.
        	       new AsyncTask_Get_All_Movie_List().execute(token,params[0], params[1], g_folder_list_in_array[0] );
        	       // Parses the series file and episode file.
        	       new AsyncTask_Get_All_Series_List().execute(token,params[0], params[1], g_folder_list_in_array[0] );
         	      
                //Get_Ezserver_Version
        	      Get_Ezserver_Version(params[0], Integer.valueOf(params[1]),token);
                
            }

		  	// Returns the token, or null when the port check failed.
		  	return token;	    
	}
    
    @Override
     protected void onPostExecute(String result) {
    	
    
        // The null check must come first, since the "-2" and "-3" tests call equals on the result.
        g_token = result;
       // No token means login failed.
       if(g_token == null){	    
   	 	// Marks the session as not logged in.
   	 	g_login_status = false;
    	// The message names the configured server and is only logged.
    	g_message = "Faild to Connect Ezserver(" + g_ezserver_ip + ":" + g_ezserver_port + ")";
    	 Log.i("Network:", g_message);
    	 // The spinner is hidden before any dialog appears.
    	 mWaitingView.setVisibility(View.GONE);
    	 // Once the service list has loaded, the sign-in dialog is offered again. Otherwise the
    	 // service is reported as unavailable.
    	 if(g_bServiceLoad)
       	   StartUser(null);
    	 else
    	   Toast.makeText(Login.this, "zalbeLio is not available now.", Toast.LENGTH_LONG).show();

   	 	   // Nothing else is done after a failed login.
   	 	   return;
       }
       
       // "-2" is reported as wrong credentials.
       if(result.equals("-2")){
    	 g_message = "User Name or Password error.";   	       					
         Toast.makeText(Login.this, g_message, Toast.LENGTH_LONG).show();
         // Opens the country and service lists so another service or account can be chosen.
         StartUser(null);
         // The token is cleared after the message.
         g_token = null; 
         return;
       }
       
       // "-3" is reported as an expired account.
       if(result.equals("-3")){
    	 g_message = "Time Expired.";   	       					
         Toast.makeText(Login.this, g_message, Toast.LENGTH_LONG).show();
         StartUser(null);
         // The token is cleared, and the user is sent back to choose again.
         g_token = null; 
         return;
       }     
       
       // A rejected AddConnectedplayer means the account is in use elsewhere. The previous
       // session's token, if any, stays active.
       if(!bLoginCheck){
       	 // Shown when add_player was refused.
       	 Toast.makeText(Login.this, "Already Login in another device.", Toast.LENGTH_LONG).show();
       	 // The earlier token is kept when one exists.
       	 if(g_keep_token != null)
       		g_token = g_keep_token;
       	 else
         	g_token = null; 
       	
         // The login dialog is offered again.
         StartUserLoginDialog(null);
       	 return ;
       }
       
       
       // The warning also shows at zero or fewer days left.
       if(g_daysleft <= 7){
         // The warning shows the exact number of days left.
         g_message = "Your subscription will be expired after " + g_daysleft + " days.";   	       					
         Toast.makeText(Login.this, g_message, Toast.LENGTH_LONG).show();
       }  
       
       // A successful login switches to IPTV mode.
       g_nContentMode = 1;
       
       // The count is above zero only when channels are already loaded from an earlier login.
       // Otherwise the lists are filled by the download task's onPostExecute.
       if(g_total_ch_no > 0){       	
      	 // Rebuilds the "All" view from the master list.
      	 g_total_ch_no = Get_Channel_List("All");
      	 g_message = "g_total_ch_no=" + g_total_ch_no;
         // Marks the session as logged in.
         g_login_status = true;
          
         // Both adapters wrap the lists just rebuilt.
         mCategoryview.setAdapter(new ArrayAdapter<String>(Login.this,R.layout.list_text,g_category_list_array));
         mSecondListview.setAdapter(new ArrayAdapter<String>(Login.this,R.layout.list_text,g_second_list_array));
         
         //Set the focus on category view
         mCategoryview.requestFocus();
       }
       else
    	 Log.i("", "Downloading..........");
          
      // The spinner is hidden on success as well.
      mWaitingView.setVisibility(View.GONE);
      	  	
    }
 
        }
    
    /**
     * Downloads the content lists into fixed files, each category file before its list. Each
     * request is a raw HTTP/1.1 request with Connection: close, so the server ends the connection
     * after one response. An empty category asks for every entry.
     */
    private class AsyncTask_Download_API_Content extends AsyncTask<String, String, String> {
	    
        /**
         * Downloads each content kind, its categories first, into the fixed files on external
         * storage.
         */
        @Override
		protected String doInBackground(String... params) {
        	// params[0]=IP, params[1]=PortNo
            String query;
            
            // Progress codes are shown by onProgressUpdate on the UI thread.
            publishProgress("0");
            
            //Download Channel Content
            query = "GET /server/get_channel_category?token="+g_token+"&service="+ g_ServiceName + " HTTP/1.1\r\nHost: "+params[0] + ":"+params[1]+"\r\nConnection: close\r\nUser-Agent: EZhometech\r\n\r\n";
            // The channel categories go to their file first.
            Download_API_Content(params[0], Integer.valueOf(params[1]), g_content_channel_category_filename, query);
            
            query = "GET /server/get_channel_list?token="+g_token+"&category=&service="+ g_ServiceName + " HTTP/1.1\r\nHost: "+params[0] + ":"+params[1]+"\r\nConnection: close\r\nUser-Agent: EZhometech\r\n\r\n";
            // The channel list with an empty category asks for every channel.
            Download_API_Content(params[0], Integer.valueOf(params[1]), g_content_channel_filename, query);
            // "1" reports that the channels are complete.
            publishProgress("1");
            
            // "2" is published right after, so the "Completed Channels." text is replaced almost
            // at once.
            publishProgress("2");
            
            //Download Movie Content
            query = "GET /server/get_movie_category?token="+g_token+"&service="+ g_ServiceName + " HTTP/1.1\r\nHost: "+params[0] + ":"+params[1]+"\r\nConnection: close\r\nUser-Agent: EZhometech\r\n\r\n";
            // Movie categories are saved before the movie list.
            Download_API_Content(params[0], Integer.valueOf(params[1]), g_content_movie_category_filename, query);

            query = "GET /server/get_movie_list?token="+g_token+"&category=&service="+ g_ServiceName +"&movie_dbitrate= HTTP/1.1\r\nHost: "+params[0] + ":"+params[1]+"\r\nConnection: close\r\nUser-Agent: EZhometech\r\n\r\n";
            // The movie list with an empty category asks for every movie.
            Download_API_Content(params[0], Integer.valueOf(params[1]), g_content_movie_filename, query);
            // "3" reports the movies as complete.
            publishProgress("3");
            
            // "4" starts the series stage.
            publishProgress("4");

            //Download Series Content
            query = "GET /server/get_series_category?token="+g_token+"&service="+ g_ServiceName + " HTTP/1.1\r\nHost: "+params[0] + ":"+params[1]+"\r\nConnection: close\r\nUser-Agent: EZhometech\r\n\r\n";
            // Series categories are saved first.
            Download_API_Content(params[0], Integer.valueOf(params[1]), g_content_series_category_filename, query);
  
            query = "GET /server/get_series_list?token="+g_token+"&category=&service="+ g_ServiceName +" HTTP/1.1\r\nHost: "+params[0] + ":"+params[1]+"\r\nConnection: close\r\nUser-Agent: EZhometech\r\n\r\n";
            // The series list with an empty category asks for every series.
            Download_API_Content(params[0], Integer.valueOf(params[1]), g_content_series_filename, query);

            query = "GET /server/get_episode_list?token="+g_token+"&service="+ g_ServiceName + " HTTP/1.1\r\nHost: "+params[0] + ":"+params[1]+"\r\nConnection: close\r\nUser-Agent: EZhometech\r\n\r\n";
            // The episode list is downloaded last.
            Download_API_Content(params[0], Integer.valueOf(params[1]), g_content_episode_filename, query);            
  
            // The final code has no matching branch.
            publishProgress("6");
                        
            // The result text is not read.
            return "1";	    
	}

    @Override
    protected void onProgressUpdate(String... values) {
         // Each progress code has its own status text. A code with no branch leaves the text
         // unchanged.
         if(values[0] == "0"){
       	  // The loading text becomes visible at the first code.
       	  mloading_message.setVisibility(View.VISIBLE);
       	  g_message = "Downloading Channels..";
       	  mloading_message.setText(g_message);
         }
         else if(values[0] == "1"){
          // The same text view shows each later stage.
          g_message = "Completed Channels.";
          mloading_message.setText(g_message);          
         }
         else if(values[0] == "2"){
      	    g_message = "Downloading Movies.";
      	    mloading_message.setText(g_message);
         }
         else if(values[0] == "3"){
       	   g_message = "Completed Movies.";
           mloading_message.setText(g_message);
         }
         else if(values[0] == "4"){
       	   g_message = "Downloading Series.";
           mloading_message.setText(g_message);
         }
         else if(values[0] == "5"){
       	   g_message = "Completed Series.";
           mloading_message.setText(g_message);
         }
    }
        
    @Override
     protected void onPostExecute(String result) {

    	// The final text is set and then hidden at once.
    	g_message = "All Completed.";
    	mloading_message.setText(g_message);
    	// The loading text is hidden once all downloads have finished.
    	mloading_message.setVisibility(View.GONE);
    	 // Channel categories are read first, then the full channel list, then the list is
    	 // narrowed to "All". Movies and series follow, using the first folder entry.
    	 g_total_folder_no = Get_Channel_Category(g_token, g_ezserver_ip, g_ezserver_port);
       	 // Parses the downloaded channel file into the master list.
       	 g_total_ch_no = Get_All_Channel_List(g_token, g_ezserver_ip, g_ezserver_port,0);
      	 // Rebuilds the "All" view and stores its size.
      	 g_total_ch_no = Get_Channel_List("All");
      	 g_message = "g_total_ch_no=" + g_total_ch_no;
      	 
         // This pass stores only duration, bitrate and description. Names, sources, pictures and
         // categories come from Get_All_Movie_List_Header, run by the login task's movie task.
         g_total_movie_no = Get_All_Movie_List(g_token, g_ezserver_ip, g_ezserver_port, g_folder_list_in_array[0],1);
         // Parses the series file into both series lists.
         g_total_series_no = Get_All_Series_List(g_token, g_ezserver_ip, g_ezserver_port, g_folder_list_in_array[0],1);
           
         // Marks the session as logged in after the files are parsed.
         g_login_status = true;
         // With no channels, the category list shows a single placeholder entry and nothing else.
         if(g_total_ch_no == 0){
        	 // Any earlier categories are cleared for the placeholder.
        	 g_category_list_array.clear();
        	 g_category_list_array.add("No Channel...");
        	 mCategoryview.setAdapter(new ArrayAdapter<String>(Login.this,R.layout.list_text,g_category_list_array));
         }
         else
        	 mCategoryview.setAdapter(new ArrayAdapter<String>(Login.this,R.layout.list_text,g_category_list_array));
         // The channel list wraps the "All" view.
         mSecondListview.setAdapter(new ArrayAdapter<String>(Login.this,R.layout.list_text,g_second_list_array));
          
         //Set the focus on category view
         mCategoryview.requestFocus();
    	
    }
        
 }
    
    /**
     * Countries in insertion order, with at most one entry per country code, each holding its own
     * services.
     */
    private class ServiceInfo{
     /**
      * Never updated. The country count is country_list.size().
      */
     private int TotalCountryNo = 0;
     /**
      * One entry per country key, in order of first appearance.
      */
     ArrayList<CountryInfo> country_list = new ArrayList<CountryInfo>();   
         
     /**
      * Always returns true. A known country gets the service appended. Duplicate service names are
      * kept.
      */
     public boolean AddService(String szCountry, String ButtonName, int theater_type,String description){
      // Adds the service to the first country with this key.
      for(int ii = 0; ii < country_list.size(); ii++){
       CountryInfo CI = country_list.get(ii);
       if(CI.szCountry.equals(szCountry)){
        CI.AddCountryService(ButtonName, theater_type, description);
        return true;
       }
      }
      // An unknown key creates a new country at the end.
      CountryInfo CI = new CountryInfo();
      CI.szCountry = szCountry;
      CI.AddCountryService(ButtonName, theater_type, description);
      country_list.add(CI);
      return true;
     }
         
     /**
      * Returns full names in the same order as country_list, so a position in this list is also a
      * country index.
      */
     public List<String> GetCountryList(){
      List<String> response = new ArrayList<String>();

      // Countries are listed in insertion order.
      for(int ii = 0; ii < country_list.size(); ii++){
       CountryInfo CI = country_list.get(ii);
          // Codes missing from g_CountryCode are listed as "Others".
          response.add(g_CountryCode.GetFullCode(CI.szCountry));
      }
      return response;
     }
     
     /**
      * Returns the first country that has services. Failing that, the first country. Null when
      * there are no countries.
      */
     public String GetFirstAvailableCountry(){
       // The result, or null when there are no countries.
       String szCountry = null;
         boolean bFound = false;
     
       // The first country with at least one service wins.
       for(int ii = 0; ii < country_list.size(); ii++){
          CountryInfo CI = country_list.get(ii);
          if(CI.service_list.size() > 0){
           szCountry = CI.szCountry;
           bFound = true;
           break;            
          }
       }                    
         if(bFound == false)
         {
          // The fallback used when no country has services.
          if(country_list.size() > 0){
           CountryInfo CI = country_list.get(0);
           szCountry = CI.szCountry;
         }
        }
         
         return szCountry;
     }
     
     /**
      * An unknown country yields an empty list. g_message is overwritten as a side effect.
      */
     public List<String> GetCountryServiceList(String szCountry){
      // An empty list when the country is unknown.
      List<String> response = new ArrayList<String>();

      // Overwrites the shared g_message.
      g_message = "[" + country_list.size() + "]"; 
      
      for(int ii = 0; ii < country_list.size(); ii++){
       CountryInfo CI = country_list.get(ii);
       
       // The first country with the same key matches.
       if(CI.szCountry.equals(szCountry)){
        g_message = "Found Service: " + szCountry; 
        // Returns a new copy of the names, so the caller can change it freely.
        response = CI.GetCountryAllService(); 
        break;      
       }
      }
      return response;
     }

     /**
      * For 0 <= position < size this is country_list.get(position). Any other position falls back
      * to the first country, or null when the list is empty.
      */
     public String GetCountryName(int position){
      // Null only when the list is empty.
      String szCountry = null;
      boolean bFound = false;

      // The loop stops at the matching index.
      for(int ii = 0; ii < country_list.size(); ii++){
       if(ii == position){
        CountryInfo CI = country_list.get(ii);
        szCountry = CI.szCountry;
        bFound = true;
        break;
       }
      }
      
      if(bFound == false)
      {
       if(country_list.size() > 0){
        CountryInfo CI = country_list.get(0);
        szCountry = CI.szCountry;
      }
      }
       return szCountry;
     }

     /**
      * Returns the first non-empty service name found, or null when no country has services. If
      * every name found is empty, the last one checked is returned.
      */
     public String GetCountryFirstAvailableService(){
       // Assigned but not returned.
       String szCountry;
         String szService = null;
         
      // Countries are checked in insertion order.
      for(int ii = 0; ii < country_list.size(); ii++){
       CountryInfo CI = country_list.get(ii);
       if(CI.service_list.size() > 0){
        szCountry = CI.szCountry;
        // Only the first service of each country is considered.
        szService = CI.GetCountryService(0);
        // The search stops at the first non-empty name.
        if(szService.length() > 0)
         break;
       }
      }
            
      return szService;
     }
         
     /**
      * A country returns -1 when it lacks the name. The result is -1 if no country has it, but 0
      * when the country list is empty.
      */
     public int GetTheaterTypebyName(String szTheaterName){
      // Stays 0 when there are no countries.
      int theater_type = 0;

      for(int ii = 0; ii < country_list.size(); ii++){
       CountryInfo CI = country_list.get(ii);
       // Each country's lookup returns -1 for a name it does not have.
       theater_type = CI.GetTheaterTypebyName(szTheaterName);
       // The first country that knows the name wins.
       if(theater_type >= 0)
        break;
      }
      return theater_type;
     }
     
     /**
      * An unknown country yields 0. A position outside that country's services throws
      * IndexOutOfBoundsException.
      */
     public int GetTheaterTypebyPosition(String szCountry, int position){
      // 0 when the country is unknown.
      int theater_type = 0;
       
      for(int ii = 0; ii < country_list.size(); ii++){
       CountryInfo CI = country_list.get(ii);
       if(CI.szCountry.equals(szCountry)){
        // An out-of-range position throws IndexOutOfBoundsException.
        theater_type = CI.GetTheaterType(position);
        break;
       }
      }
      return theater_type;
     }
     
             
    /**
     * Null for an unknown country. An out-of-range position throws.
     */
    public String GetTheaterDescriptionbyPosition(String szCountry, int position){
    // The first country with the key answers.
    for(int ii = 0; ii < country_list.size(); ii++){
     CountryInfo CI = country_list.get(ii);
     if(CI.szCountry.equals(szCountry)){
      return CI.GetTheaterDescription(position);
     }
    }
     return null;
   }
    
    /**
     * Null for an unknown country. An out-of-range position throws.
     */
    public String GetCountryServicebyPosition(String szCountry, int position){
    // Returns the name of the service at that position in the first country with this key.
    for(int ii = 0; ii < country_list.size(); ii++){
     CountryInfo CI = country_list.get(ii);
     if(CI.szCountry.equals(szCountry)){
      return CI.GetCountryService(position);
     }
    }
     return null;
   }
    
 }

    /**
     * The three lists run in parallel. AddCountryService keeps them the same length, so index i in
     * each describes the same service.
     */
    private class CountryInfo{
     /**
      * The country key from the service file.
      */
     String szCountry;
     ArrayList<String> service_list = new ArrayList<String>();
     ArrayList<Integer> service_type_list = new ArrayList<Integer>();
     ArrayList<String> service_description_list = new ArrayList<String>();
        
     /**
      * All three lists grow together, so one index describes one service.
      */
     public boolean AddCountryService(String ButtonName, int theater_type, String description)
     {
      service_list.add(ButtonName);
      service_type_list.add(theater_type);
      service_description_list.add(description);
      return true;
     }

     /**
      * Returns a new list copy of the names.
      */
     public List<String> GetCountryAllService(){
      List<String> response = new ArrayList<String>();
      
      for(int ii = 0; ii < service_list.size(); ii++){
       response.add(service_list.get(ii));
      }
      return response;
     } 

     /**
      * Throws IndexOutOfBoundsException for an out-of-range position.
      */
     public String GetCountryService(int position){      
      return service_list.get(position);
     }
          
     /**
      * The first service with a matching name wins. -1 means the name is absent.
      */
     public int GetTheaterTypebyName(String szTheaterName){
      // The search is by exact name, with case.
      boolean bFound = false;
      int theater_type;
      int ii;
      
      // ii keeps the matching index after the break.
      for(ii = 0; ii < service_list.size(); ii++){
       if(szTheaterName.equals(service_list.get(ii))){
        bFound = true;
        break;
       }           
      }
        
      // The type at the same index as the name.
      if(bFound)
       theater_type = service_type_list.get(ii);
      else
       theater_type = -1;
      
      return theater_type;
     }
     
     /**
      * An out-of-range position throws.
      */
     public int GetTheaterType(int position){   
      return service_type_list.get(position);
     }
     
     /**
      * The description at the same index.
      */
     public String GetTheaterDescription(int position){          
      return service_description_list.get(position);
     }
     
    }

	/**
	 * Parallel arrays indexed by channel id. Only AddCHFileName raises TotalCHNo, and the other
	 * Add methods only fill a slot, so call AddCHFileName exactly once per channel. The name
	 * lookups scan just the first TotalCHNo slots, so ids should be filled from 0 upward without
	 * gaps.
	 */
	public class CHInfo
	{
	    /**
	     * Counts AddCHFileName calls and is never lowered except by ClearFavoriteFlag.
	     */
	    private int TotalCHNo= 0;
	    /**
	     * Arrays of MAX_CH_NO slots, so ids of 20000 or more throw.
	     */
	    public String[] CHFileName = new String [MAX_CH_NO];
	    public String[] CHSRCFileName = new String [MAX_CH_NO];	    
	    public String[] CHPictureFileName = new String [MAX_CH_NO];
	    public String[] ChannelCategory = new String [MAX_CH_NO];
	    public String[] ChannelType= new String [MAX_CH_NO];
	    
	    /**
	     * Adding the same id twice replaces the name but counts the channel twice.
	     */
	    public boolean AddCHFileName(int id, String fileName)
	    {
	    	// Overwrites the slot at this id.
	    	CHFileName[id] = fileName;
	    	// Counted even when the slot was already in use.
	    	TotalCHNo++;

	    	return true;
	    }
	    
	    public boolean AddCHSRCFileName(int id, String fileName)
	    {
	    	// Does not change the count.
	    	CHSRCFileName[id] = fileName;

	    	return true;
	    }	    
	    
	    public boolean AddCHPictureFileName(int id, String fileName)
	    {
	    	CHPictureFileName[id] = fileName;

	    	return true;
	    }
	    
	    public boolean AddChannelCategory(int id, String category)
	    {
	    	ChannelCategory[id] = category;
	    	return true;
	    }	    
	    
	    public boolean AddChannelType(int id, String type)
	    {
	    	ChannelType[id] = type;
	    	return true;
	    }
	    	    
	    /**
	     * Null when the slot was never filled.
	     */
	    public String GetChannelType(int id)
	    {
	    	return ChannelType[id];
	    }	    	    
		  	    
	    /**
	     * The count of AddCHFileName calls, not of distinct slots.
	     */
	    public int GetCHTotalNo()
	    {
	    	return TotalCHNo;
	    }
	    
	    /**
	     * Null for a slot that was never filled.
	     */
	    public String GetCHFileName(int id)
	    {
	    	return CHFileName[id];
	    }

	    /**
	     * Null for a slot with no source.
	     */
	    public String GetCHSRCFileName(int id)
	    {
	    	return CHSRCFileName[id];
	    }

	    /**
	     * Returns the source of the first channel whose name matches exactly, case included, or
	     * null when none of the first TotalCHNo names match.
	     */
	    public String GetCHSRCFileNameByName(String FileName)
	    {
	    	// Stays null when no name matches.
	    	String result= null;
	    	boolean bFoundChNo = false;	    	
	    	int i;
	    	
	    	// i is declared outside the loop so the matching index is still available after the
	    	// break.
	    	for(i=0;i<TotalCHNo;i++)
	    	{
	    		// Each comparison is logged with the stored name as the tag.
	    		Log.i(CHFileName[i], FileName);
	    		// A null name in the scanned range throws NullPointerException, so every slot
	    		// below TotalCHNo must hold a name.
	    		if(CHFileName[i].equals(FileName))
	    		{
	    			bFoundChNo = true;
	    			break;
	    		}
	    			
	    	}	    	

	    	// The source at the matching index.
	    	if(bFoundChNo)	    		
	    		result = CHSRCFileName[i];
	    	
	    	return result;
	    }
	    
	    public String GetCHPictureFileName(int id)
	    {
	    	return CHPictureFileName[id];
	    }
	      	    
	    public String GetCHCategory(int id)
	    {
	    	return ChannelCategory[id];
	    }
	    
	    /**
	     * Returns the category of the first channel with this exact name, or null.
	     */
	    public String GetCategoryByChannelName(String FileName)
	    {
	    	int i;
	    	
	    	// Scans the first TotalCHNo slots.
	    	for(i=0;i<TotalCHNo;i++)
	    	{
	    		if(CHFileName[i].equals(FileName))
	    			break;
	    	}
	    	
	    	// Null when the loop ran to the end without a match.
	    	return i < TotalCHNo ? ChannelCategory[i] : null;
	    }

	    /**
	     * Only the names and the count are reset; the source, picture, category and type slots
	     * keep their old values until they are overwritten.
	     */
	    public boolean ClearFavoriteFlag()
	    {
	    	// Only the name slots are cleared.
	    	for(int i=0;i<TotalCHNo;i++)
	    		CHFileName[i] = null;
	    	
	    	// The count restarts from zero.
	    	TotalCHNo = 0;
	    	
	    	return true;
	    }
	    
	    /**
	     * Looks the channel up in the favorite file in app-private storage. A missing file, an
	     * empty file or an IOException all give false.
	     */
	    public boolean CheckFavoriteFlag(String FileName)
	    {
	    	// -1 when the entry is not in the file.
	    	int startpos;
	    	try
	    	{

	    		// The favorite file in app-private storage.
	    		File f = getFileStreamPath(g_favorite_filename);
	    		    	    		
	    		// A missing file means no favorites.
	    		if(!f.exists())
	    		{
	    			return false;
	    		}
	    		
	    		// An empty file means no favorites.
	    		if(f.length() ==0)
	    		{
	    			return false;
	    		}
	    			
	    		// The whole file is read into memory in one call, with its length cast to int.
	    		byte[] buf = new byte[(int)f.length()];

	    		// Opened by name in app-private storage.
	    		FileInputStream fis = openFileInput(g_favorite_filename);

	    		// A single read fills the whole buffer.
	    		fis.read(buf);
	    		fis.close();                                       
	    		    
	    		// Xml format
	    		String readData =  new String(buf);
	    		
	    		// the favorite entry must be directly followed by the current channel type
	    		String temp_FileName= "<favorite>"+FileName+"</favorite>\r\n<type>"+g_cur_ch_type+"</type>\r\n";
 	    		// For a name "News" with g_cur_ch_type "live", the search text is
 	    		// "<favorite>News</favorite>\r\n<type>live</type>\r\n", so a favorite saved under
 	    		// another type does not match.
 	    		startpos = readData.indexOf(temp_FileName);
			}
		catch (IOException e) {
			// Only the log records this failure.
			g_message="2.pos=["+0+"]";
    		Log.i("ovp",g_message);	    			

			e.printStackTrace();
			return false;
		}
		// True when the entry was found anywhere in the file.
		return startpos != -1;
	}	    

	}

	/**
	 * Series fields are indexed by series id. Episodes form a separate append-only list, kept in
	 * call order and not tied to a series id.
	 */
	public class SeriesInfo
	{	    
	    /**
	     * Counts AddSeriesFileName calls.
	     */
	    private int TotalSeriesNo = 0;
	    /**
	     * Series arrays hold MAX_SERIES_NO slots, so ids of 10000 or more throw.
	     */
	    public String[] SeriesFileName = new String [MAX_SERIES_NO];
	    public String[] SeriesPictureFileName = new String [MAX_SERIES_NO];	    
	    public String[] SeriesSeasonEpisodeNo = new String [MAX_SERIES_NO];
	    /**
	     * The episode table has its own larger capacity, MAX_EPISODE_NO.
	     */
	    public String[] EpisodeFileName = new String [MAX_EPISODE_NO];
	    public String[] EpisodeURL = new String [MAX_EPISODE_NO];	      
	    public String[] SeriesCategory = new String [MAX_SERIES_NO];
	    public String[] SeriesDescription = new String [MAX_SERIES_NO];
	    public int PreviewDuration[] = new int[MAX_SERIES_NO];  
	    public int QualityType[] = new int[MAX_SERIES_NO]; 
	    public int SeriesFee[] = new int[MAX_SERIES_NO];  

	    int TotalEpisodeNo = 0;
	    

	    
	    /**
	     * Overwrites the slot and counts it.
	     */
	    public boolean AddSeriesFileName(int id, String fileName)
	    {
	    	SeriesFileName[id] = fileName;
	    	// Counted even when the slot was reused.
	    	TotalSeriesNo++;
	    	return true;
	    }
	    
	    /**
	     * Appends at TotalEpisodeNo. Once MAX_EPISODE_NO episodes are stored, the next call
	     * throws.
	     */
	    public boolean AddEpisodeFileName(String Name, String fileName)
	    {
	    	// The first field holds the name that GetEpisodeFullPath matches.
	    	EpisodeFileName[TotalEpisodeNo] = Name;
	    	// The post-increment puts the source at the same index as the name, then advances the
	    	// count.
	    	EpisodeURL[TotalEpisodeNo++] = fileName;
	    	return true;
	    }
	    	    
	    /**
	     * Matching is by exact episode name. When no episodes have been added, the fallback below
	     * returns null.
	     */
	    public String GetEpisodeFullPath(String EpisodeName)
	    {
	    	// Replaced by either a match or the first URL.
	    	String output= "";
	    	boolean isFound=false;
	    	
	    	// The first matching name wins.
	    	for(int i=0;i<TotalEpisodeNo;i++)
	    	{
	    		// An exact, case-sensitive match.
	    		if(EpisodeFileName[i].equals(EpisodeName))
	    		{
	    			isFound=true;
	    			output = EpisodeURL[i];
	    			break;
	    		}
	    	}
	    	if(!isFound)	// if not found, return the first episode URL
	    	{
	    		output = EpisodeURL[0];
	    	}
	    	return output;
	    }
	    
	    /**
	     * The picture path for the series at this id.
	     */
	    public boolean AddSeriesPictureFileName(int id, String fileName)
	    {
	    	SeriesPictureFileName[id] = fileName;

	    	return true;
	    }
	    
	    /**
	     * The text of per-season episode counts for this series.
	     */
	    public boolean AddSeriesSeasonEpisodeNo(int id, String SeasonEpisodeNo)
	    {
	    	SeriesSeasonEpisodeNo[id] = SeasonEpisodeNo;

	    	return true;
	    }	    
	    	    	    
	    /**
	     * The category that Get_Series_List filters on.
	     */
	    public boolean AddSeriesCategory(int id, String category)
	    {
	    	SeriesCategory[id] = category;
	    	return true;
	    }	
	    
	    /**
	     * The text shown in the episode dialog.
	     */
	    public boolean AddSeriesDescription(int id, String description)
	    {
	    	SeriesDescription[id] = description;
	    	return true;
	    }	    
	    
	    public int GetSeriesTotalNo()
	    {
	    	// The number of AddSeriesFileName calls.
	    	return TotalSeriesNo;
	    }
	    
	    /**
	     * Null for a slot that was never filled.
	     */
	    public String GetSeriesFileName(int id)
	    {
	    	return SeriesFileName[id];
	    }

	    public String GetSeriesPictureFileName(int id)
	    {
	    	return SeriesPictureFileName[id];
	    }
	    
	    public String GetSeriesSeasonEpisodeNo(int id)
	    {
	    	return SeriesSeasonEpisodeNo[id];
	    }	    
	    
	    public String GetSeriesDescription(int id)
	    {
	    	return SeriesDescription[id];
	    }	    
	    
	    public String GetSeriesCategory(int id)
	    {
	    	return SeriesCategory[id];
	    }
	    
	    // for DRM
	    public String GetSeriesDRM_SeriesTitle(int id)
	    {
	    	// Returns the same name as GetSeriesFileName.
	    	return SeriesFileName[id];
	    }
	    
	    /**
	     * The stored int is widened to double.
	     */
	    public double GetSeriesDRM_PreviewDuration(int id)
	    {
	    	// The int is widened to double on return.
	    	return PreviewDuration[id];
	    }  
	    
	    public int GetSeriesDRM_QualityType(int id)
	    {
	    	return QualityType[id];
	    }
	    
	    public double GetSeriesDRM_SeriesFee(int id)
	    {
	    	return SeriesFee[id];
	    }
	    
	}
	
	/**
	 * Same rule as CHInfo: only AddMovieFileName raises TotalMovieNo, so call it once per movie
	 * id.
	 */
	public class MovieInfo
	{
	    /**
	     * Counts AddMovieFileName calls.
	     */
	    private int TotalMovieNo = 0;
	    /**
	     * Movie arrays hold MAX_MOVIE_NO slots, so ids of 50000 or more throw.
	     */
	    public String[] MovieFileName = new String [MAX_MOVIE_NO];
	    public String[] MovieSrcFileName = new String [MAX_MOVIE_NO];
	    /**
	     * Holds series episode labels such as "S01 E02" when the view is used for episodes.
	     */
	    public String[] EpisodeName= new String [MAX_MOVIE_NO];
	    public String[] MoviePictureFileName = new String [MAX_MOVIE_NO];
	    public String[] MovieCategory = new String [MAX_MOVIE_NO];
	    public String[] Duration= new String [MAX_MOVIE_NO];	
	    public String[] Bitrate= new String [MAX_MOVIE_NO];	 
	    public String[] Description = new String [MAX_MOVIE_NO];
	    public int PreviewDuration[] = new int[MAX_MOVIE_NO];  
	    public double MovieFileSize[] = new double[MAX_MOVIE_NO];
	    public int QualityType[] = new int[MAX_MOVIE_NO]; 
	    public int MovieFee[] = new int[MAX_MOVIE_NO];    
	    
	    /**
	     * Overwrites the slot at this id.
	     */
	    public boolean AddMovieFileName(int id, String fileName)
	    {
	    	MovieFileName[id] = fileName;
	    	// Counted even when the slot was reused.
	    	TotalMovieNo++;
	    	return true;
	    }
	    
	    public boolean AddMovieSrcFileName(int id, String fileName)
	    {
	    	MovieSrcFileName[id] = fileName;
	    	return true;
	    }	    
	    
	    /**
	     * Used for the labels that the episode grid shows.
	     */
	    public boolean AddEpisodeName(int id, String EpisodeName)
	    {
	    	this.EpisodeName[id] = EpisodeName;

	    	return true;
	    }	    
	    
	    public boolean AddMoviePictureFileName(int id, String fileName)
	    {
	    	MoviePictureFileName[id] = fileName;

	    	return true;
	    }
	    	    
	    public boolean AddMovieCategory(int id, String category)
	    {
	    	MovieCategory[id] = category;
	    	return true;
	    }	    
	    
	    public boolean AddMovieFileSize(int id, double size)
	    {
	    	MovieFileSize[id] = size;
	    	return true;
	    }	 
	    
	    /**
	     * Duration and bitrate are always set together.
	     */
	    public boolean AddMovieDRM_Info(int id, String Duration, String Bitrate)
	    {
	    	this.Duration[id] = Duration;
	    	this.Bitrate[id] = Bitrate;
	    	return true;
	    }	 	    
	    
	    /**
	     * A null description is stored as null.
	     */
	    public boolean AddMovieDescription(int id, String description)
	    {
	    	Description[id] = description;
	    	return true;
	    }	    
	    
	    public int GetMovieTotalNo()
	    {
	    	// The number of AddMovieFileName calls.
	    	return TotalMovieNo;
	    }
	    
	    /**
	     * Null for a slot that was never filled.
	     */
	    public String GetMovieFileName(int id)
	    {
	    	return MovieFileName[id];
	    }

	    public String GetMovieSrcFileName(int id)
	    {
	    	return MovieSrcFileName[id];
	    }
	    
	    public String GetEpisodeName(int id)
	    {
	    	return EpisodeName[id];
	    }	    
	    
	    public String GetMoviePictureFileName(int id)
	    {
	    	return MoviePictureFileName[id];
	    }
	    
	    public String GetMovieCategory(int id)
	    {
	    	return MovieCategory[id];
	    }
	    
	    public double GetMovieFileSize(int id)
	    {
	    	return MovieFileSize[id];
	    }	    
	    
	    /**
	     * Null when no duration line was stored.
	     */
	    public String GetMovieDRM_Duration(int id)
	    {
	    	return Duration[id];
	    }	    
	    
	    /**
	     * Null when no bitrate line was stored.
	     */
	    public String GetMovieDRM_Bitrate(int id)
	    {
	    	return Bitrate[id];
	    }	    	    
	    
	    public String GetMovieDescription(int id)
	    {
	    	return Description[id];
	    }	    
	    
	    // for DRM
	    public String GetMovieDRM_MovieTitle(int id)
	    {
	    	// Returns the same name as GetMovieFileName.
	    	return MovieFileName[id];
	    }
	    
	    public double GetMovieDRM_PreviewDuration(int id)
	    {
	    	return PreviewDuration[id];
	    }  
	    
	    public int GetMovieDRM_QualityType(int id)
	    {
	    	return QualityType[id];
	    }
	    
	    public double GetMovieDRM_MovieFee(int id)
	    {
	    	return MovieFee[id];
	    }	    

	}
			  	
	/**
	 * The item count is fixed when the adapter is built from Get_Favorite_Channel_List. Positions
	 * index g_list_in_array, so the favorite channels must occupy its first slots.
	 */
	public class Favorite_ImageAdapter extends BaseAdapter {	
		/**
		 * A field that getView's parameter of the same name shadows.
		 */
		int position;

	    private Context mContext;
	    /**
	     * The index of the last cell drawn.
	     */
	    private int ch_no =1;
	    /**
	     * Fixed when the adapter is built.
	     */
	    private int total_ch_no= 0;
	    View[] grid_array;
	    /**
	     * Holds MAX_CH_NO image views, independently of the favorite count.
	     */
	    ImageView[] image_array= new ImageView[MAX_CH_NO];
	    
	    /**
	     * The resolved icon URL for each position.
	     */
	    String[] channel_icon_url;
	    public Integer[] mThumbIds = {	    		
	    };

	    /**
	     * Building this adapter also rewrites the channel view with the favorites.
	     */
	    public Favorite_ImageAdapter(Context c) {
	        mContext = c;       
	        
	    	// The arrays below are sized from this count, and getView may only be called for
	    	// positions below it.
	    	this.total_ch_no=Get_Favorite_Channel_List();
	    	     		    			    	

	    	// Both arrays are sized to the favorite count.
	    	grid_array = new View[total_ch_no];
	    	channel_icon_url = new String[total_ch_no];	    		    		    			    			    	
	    }

	    /**
	     * Every size query also switches the screen back to mode 1.
	     */
	    public int getCount() {
	    	// Each time the grid asks for its size, the shared flag is switched back to 1.
	    	g_nContentMode = 1;
	        return total_ch_no; 
	    }

	    /**
	     * Items carry no object.
	     */
	    public Object getItem(int position) {
	        return null;
	    }

	    public long getItemId(int position) {
	        return 0;
	    }

	    // build the grid cell for each item referenced by the Adapter
	    public View getView(int position, View convertView, ViewGroup parent) {

	    	View grid;
	    	
	    		    	
	        if (convertView == null) {
	            // The inflater comes from the context passed at construction.
	            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	            grid = inflater.inflate(R.layout.grid_single, null);
	        }
	        else
	        	grid = convertView;
	        	
	        // The fixed cell size is applied only when bVersion5plus is set. Otherwise the
	        // inflated layout keeps its own size.
	        if(bVersion5plus)
	        	grid.setLayoutParams(new LinearLayout.LayoutParams(grid_width,grid_height));	    		    		  

	        // Remembers the drawn view for this position.
	        grid_array[position] = grid;	        
	        TextView mTextView = (TextView) grid.findViewById(R.id.grid_text);
	        // The position indexes the channel view directly.
	        ch_no = position;

	        // The favorite name comes from the channel view.
	        String Name = g_list_in_array.GetCHFileName(ch_no);
	        // turn %uXXXX escapes into \\uXXXX so decodeUnicode can read them
	        Name = Name.replaceAll("%u", "\\\\u");		        
	        
	        // Unicode escapes are decoded for display.
	        Name = decodeUnicode(Name);

	        // Shows the full name without shortening.
	        mTextView.setText(Name);
	    
	        String url_string;

	        // The picture path at the same view index.
	        url_string = g_list_in_array.GetCHPictureFileName(ch_no);	
	        
	        if (url_string.indexOf("file://") !=-1)	// local file, served by the ezserver
	    	{
		        String File_path = url_string.substring(7);
		        
		        // The content server serves the path over HTTP.
		        channel_icon_url[position] = "http://"+g_ezserver_ip+":"+g_ezserver_port+"/"+File_path;        	    	
	    	}
	    	else
	    	    	channel_icon_url[position] = url_string;	    		   	        	 

	        // The image view is sized below.
	        ImageView mImageView = (ImageView)grid.findViewById(R.id.grid_image);
	        // Uses the activity-wide image size, which the VOD and series adapters may have
	        // changed.
	        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(image_width,image_height);
	        param.gravity = Gravity.CENTER;
	        mImageView.setLayoutParams(param);
	        // The icon loads in the background, so the cell appears first with only its text.
	        new DownloadImageTask(mImageView).execute(channel_icon_url[position]);
					    	    		        	        
	        // Keeps a reference to the image view for this position.
	        image_array[position] = mImageView;
	        return grid;
	    }
	    
	}
	
	/**
	 * Only a weak reference to the ImageView is kept, so a destroyed view is not held alive by a
	 * pending download. The result is skipped when the view has been collected or the download
	 * failed.
	 */
	private class BitmapWorkerTask extends AsyncTask<String, Void, Drawable> {
	    /**
	     * Only a weak reference to the view is held.
	     */
	    private WeakReference<ImageView> imageViewReference = null;

	    /**
	     * Declares IOException although the body cannot throw it, so callers must still handle it.
	     */
	    public BitmapWorkerTask(ImageView imageView) throws IOException {
	        // Use a WeakReference to ensure the ImageView can be garbage collected
	        imageViewReference = new WeakReference<ImageView>(imageView);	      
	    }

	    @Override
	    protected Drawable doInBackground(String... params) {	    	           	    	
	    	try {
	            // The URL is opened with default settings and no timeouts.
	            InputStream in = new java.net.URL(params[0]).openStream();
	            // "test" is only the source name given to the drawable.
	            return Drawable.createFromStream(in, "test");
	        } catch (IOException e) {
	            // Any I/O failure gives null, and onPostExecute then skips the view.
	            return null;
	        }
	    }

	    @Override	    
	    protected void onPostExecute(Drawable drawable) {	    	
	        //  Set the drawable into the ImageView
	    	
	        if (imageViewReference != null && drawable != null) {
	            // Null when the view has been collected.
	            final ImageView imageView = imageViewReference.get();
	            if (imageView != null) {	 	            	
	            	// Sets the drawable once the view is still alive.
	            	imageView.setImageDrawable(drawable);
	            	// Center-crop scaling fills the view.
	            	imageView.setScaleType(ScaleType.CENTER_CROP );

	            }	            
	        }
	    }
	}
	
	/**
	 * Caches each fetched bitmap as a JPEG at quality 100 under the given path. Later calls with
	 * the same path decode the cached file without using the network. Unlike BitmapWorkerTask,
	 * this task holds a strong reference to the view.
	 */
	public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		
		/**
		 * Holds the decoded bitmap from the cache file.
		 */
		private Bitmap image = null;
		/**
		 * A strong reference to the target view.
		 */
		private ImageView imageView = null;
		
		/**
		 * The view is fixed when the task is created, before it runs.
		 */
		public DownloadImageTask(ImageView imageView) {
			this.imageView = imageView;
		}
		
		// i[0] is the local cache path, i[1] the URL to fetch when it is missing; a URL alone is
		// fetched and shown without caching
		@Override
		protected Bitmap doInBackground(String... i) {
			// With one argument, the URL is fetched and decoded without caching.
			if (i.length == 1) {
				try {
					// decodeStream returns null for data that is not an image.
					return BitmapFactory.decodeStream(new URL(i[0]).openConnection().getInputStream());
				} catch (IOException e) {
					// Any I/O failure gives null.
					return null;
				}
			}
			
		    // The first argument is the cache path.
		    String save_file_path = i[0];
			// The second argument is the source URL.
			String url = i[1];
			try
			{
			    // The cache file is checked before any download.
			    File f = new File(save_file_path);
			    
				// Downloads only when the file is absent.
				if (!f.exists()) {
					URL aURL = null;
					try {
						// A malformed URL leaves aURL null, and the openConnection call below then
						// throws NullPointerException into the outer catch.
						aURL = new URL(url);
		            } catch (MalformedURLException e) {
		                e.printStackTrace();
		            }
		            Bitmap bm = null;
		            try {
		                // Failing to fetch leaves bm null.
		                bm = BitmapFactory.decodeStream(aURL.openConnection().getInputStream());
		            } catch (IOException e) {
		                e.printStackTrace();
		            }
		            
		            FileOutputStream out = null;
		            try {
		                // Opening the cache file fails when the folder is missing, and out stays
		                // null.
		                out = new FileOutputStream(save_file_path);
		            } catch (FileNotFoundException e) {
		                e.printStackTrace();
		            }
		            
		            try
		            {
				        // JPEG at quality 100 is written to the cache file.
				        bm.compress(Bitmap.CompressFormat.JPEG, 100, out);		            
	
				        // The stream is flushed and closed before the media scan.
				        out.flush();
				        out.close();
				        // The media scan makes the saved file visible to other apps. The
				        // completion callback does nothing.
				        MediaScannerConnection.scanFile(Login.this, new String[] { f.getAbsolutePath() }, null,
					            new OnScanCompletedListener() {
					                // The scan callback has no work to do.
					                public void onScanCompleted(String path, Uri uri) {
					                }
					            });
		            }
		            catch (Exception exception)
		            {
		            	// A failed fetch leaves no cache file behind, so the next call fetches
		            	// again.
		            	exception.printStackTrace();
		            	try {
		            		if (out != null) out.close();
		            	} catch (IOException e) {
		            		e.printStackTrace();
		            	}
		            	// Removes a partial file so a later call fetches again.
		            	f.delete();
		            }
		            
				}		
				
				// The image is decoded from disk even right after a download, so the cell shows
				// the re-encoded JPEG. decodeFile returns null when the file cannot be decoded.
				image = BitmapFactory.decodeFile(save_file_path);				
			}
			catch(Exception e){
				// Any failure gives null, and onPostExecute leaves the cell as it was.
				image = null;
			}
			
			// The decoded cache file or null.
			return image;
		}
		
		@Override
		protected void onPostExecute(Bitmap image) {
		    // A null result leaves whatever image the reused cell already showed.
		    if(image != null){
		    	// Sets the bitmap on the view held at construction.
		    	imageView.setImageBitmap(image);
		    }
		}
	}
	
    /**
     * grid_array has 100 slots, so g_total_folder_no must not exceed 100 while this adapter is
     * shown.
     */
    public class CategoryViewAdapter extends BaseAdapter {
        /**
         * Sized for 100 positions.
         */
        View[] grid_array = new View[100];       
        /**
         * Holds the index of the last cell drawn.
         */
        int position;
        /**
         * Sized for 100 entries.
         */
        String[] category_icon_url=new String [100];

         	
        public Integer[] mThumbIds = {        		
        };

        private Context mContext;

        /**
         * Holds only the context.
         */
        public CategoryViewAdapter(Context c) {
            mContext = c;

        }

        /**
         * The count follows the global, which changes with every mode switch.
         */
        public int getCount() {
            return g_total_folder_no;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        // build the grid cell for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            View grid;

	        if (convertView == null) {
	            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	            grid = inflater.inflate(R.layout.grid_single, null);
	        }
	        else 
	        {	        	
	            grid = convertView;	     	            	            
	        }	
	        
	        // Positions of 100 or more throw ArrayIndexOutOfBoundsException.
	        grid_array[position] = grid;	        
	        TextView mTextView = (TextView) grid.findViewById(R.id.grid_text);	        
	        // Stores the position in the field, which the name lookup below reads.
	        this.position = position;

	        ImageView mImageView = (ImageView)grid.findViewById(R.id.grid_image);
	        // A 0 by 0 image collapses the icon, so the cell shows only the category name.
	        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0,0);
	        // Centered, although its size is zero.
	        param.gravity = Gravity.CENTER;
	        mImageView.setLayoutParams(param);

			// The folder name at this position.
			String Name = g_folder_list_in_array[this.position];
			// "%u" escapes become backslash-u escapes for decodeUnicode.
			Name = Name.replaceAll("%u", "\\\\u");
					
			// Unicode escapes are decoded for display.
			Name = decodeUnicode(Name);	
		
				// Shows the full name.
				mTextView.setText(Name);
			// Returns the reused or new cell.
			return grid;
        }

    }    
    
	public class MovieCategoryViewAdapter extends BaseAdapter {
	    /**
	     * Sized for 100 positions, like the channel category adapter.
	     */
	    View[] grid_array = new View[100];
	    int position;
	    String[] category_icon_url=new String [100];
	     	
	    public Integer[] mThumbIds = {        		
	    };

	    private Context mContext;
	  
	    /**
	     * Holds only the context.
	     */
	    public MovieCategoryViewAdapter(Context c) {    	
	        mContext = c;
	    }

	    /**
	     * The count follows the global folder count.
	     */
	    public int getCount() {
	        return g_total_folder_no;
	    }

	    public Object getItem(int position) {
	        return null;
	    }

	    public long getItemId(int position) {
	        return 0;
	    }

	    // build the grid cell for each item referenced by the Adapter
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	
	       	// Inflated or reused below.
	       	View grid;
	    		        
		        if (convertView == null) {
		            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		            grid = inflater.inflate(R.layout.grid_single, null);            
		        }
		        else 
		        {	        	
		            grid = convertView;	     	            	            
		        }	
		        
		        // Positions of 100 or more throw.
		        grid_array[position] = grid;	        
		        TextView mTextView = (TextView) grid.findViewById(R.id.grid_text);	        
		        // Stored in the field for the lookup below.
		        this.position = position;
	
		        ImageView mImageView = (ImageView)grid.findViewById(R.id.grid_image);		        
		        // A zero-size image leaves only the caption.
		        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0,0);		        
		        param.gravity = Gravity.CENTER;

		        mImageView.setLayoutParams(param);        

				// The folder name at this position.
				String Name = g_folder_list_in_array[this.position];
				Name = Name.replaceAll("%u", "\\\\u");
	
				
				Name = decodeUnicode(Name);			
				// Names over 11 characters are cut to their first 10 characters plus "..", so a
				// 14-character name becomes 12 characters, while an 11-character name is kept
				// whole.
				int nSize=Name.length();
				   
				// shorten long category names
				if(nSize>11)
					Name= Name.substring(0, 10) + "..";
					
				// 12sp text, like the grid captions.
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				// Shows the shortened name.
				mTextView.setText(Name);
				   
				return grid;        		
				
	    }        

	}
	
	/**
	 * The episode count is copied from g_total_episode_no at construction, and the names are read
	 * from g_m_list_in_array by position. Changing the global later does not resize this adapter.
	 */
	public class EpisodeGridAdapter extends BaseAdapter {
	    /**
	     * Sized by the episode count, and not read in the shown code.
	     */
	    String[] movie_icon_url;	            
	    /**
	     * Holds the last view drawn for each position.
	     */
	    View[] grid_array ;
	    /**
	     * Not updated by getView.
	     */
	    private int movie_no =1;
	    private int total_movie_no= 0;
	    
	    public Integer[] mThumbIds = {        		
	    };

	    private Context mContext;

	    /**
	     * Holds the context for inflating.
	     */
	    public EpisodeGridAdapter(Context c) {
	        mContext = c;       
		    
		    // Copied once from the global.
		    this.total_movie_no=g_total_episode_no;	
		    
		    // With no episodes, "Empty" is shown, but the adapter is still built with empty arrays
		    // and the grid stays blank.
		    if(this.total_movie_no==0)
		    {
		    	g_message="Empty";
        		Toast.makeText(Login.this,g_message, Toast.LENGTH_LONG).show();    		 
		    }
		    			    	
		    // Both arrays have exactly the episode count.
		    movie_icon_url = new String[total_movie_no];
		    grid_array = new View[total_movie_no];	    		    		    			    			    	
	    }

	    /**
	     * The fixed count copied at construction.
	     */
	    public int getCount() {
	        return total_movie_no; 
	    }

	    public Object getItem(int position) {
	        return null;
	    }

	    public long getItemId(int position) {
	        return 0;
	    }

	    // build the grid cell for each item referenced by the Adapter
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View grid;
	        
	        if (convertView == null) {
	            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	            // Uses the episode cell layout, not the movie one.
	            grid = inflater.inflate(R.layout.episode_grid_single, null);
	        }
	        else 
	        {	        	
	            grid = convertView;	     	            	            
	        }
	        
	        // Remembers the drawn view for this position.
	        grid_array[position] = grid;
	        TextView mTextView = (TextView) grid.findViewById(R.id.grid_text);

	        {	                    	
	        	// The label comes from the movie view's episode name slot.
	        	String EpisodeName = g_m_list_in_array.GetEpisodeName(position);	            	
	        	// 12sp text.
	        	mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);		    
	        	mTextView.setText(EpisodeName);
	        }
	    	
	        return grid;
	    }
	    
	}
	
	/**
	 * Needs five params. The third and fifth are parsed with Integer.valueOf, which throws
	 * NumberFormatException on text that is not a number.
	 */
	private class AsyncTask_Get_EPG_Day_Info extends AsyncTask<String, String, String> {
		// g_third_list_array as this fetch left it: a later fetch refills the array off the UI
		// thread, so no adapter shows the array itself
		private ArrayList<String> programmes;
 
    	/**
    	 * Runs the EPG request and copies the result.
    	 */
    	@Override
		protected String doInBackground(String... params) {

    	// The third and fifth parameters are parsed as integers, the port and the delta.
    	Get_EPG_Day_Info(params[0], params[1], Integer.valueOf(params[2]),
				params[3], Integer.valueOf(params[4]));
    	// The copy is taken on the worker thread right after the fetch.
    	programmes = new ArrayList<String>(g_third_list_array);
    	
    	// onPostExecute reads the copy, not this result.
    	return null;
    	}
    	
		/**
		 * Binds the third list to the copy.
		 */
		protected void onPostExecute(String result) {
			// Runs on the UI thread and binds the list to what g_third_list_array held right
			// after the fetch.
			mThirdListview.setAdapter(new ArrayAdapter<String>(Login.this,R.layout.list_text, programmes));
			
		}
 
    }
	
	/**
	 * params[0] is the APK URL. Any exception during the download or the check is swallowed, and
	 * the install screen simply does not open.
	 */
	public class ApkUpdateAsyncTask extends AsyncTask<String, Void, String> {
		 
        /**
         * Downloads the package and opens the installer only when the checks below pass.
         */
        @Override
        protected String doInBackground(String... params) {
    
        	 // Replaced by the first parameter.
        	 String url = "";
           
        	 try {
	        	// The APK URL.
	        	url =  params[0];
	    	
	    		// The fixed download path.
	    		File apkfile = new File(g_DownloadAPKPath);  
	            // An old file is removed first, so a leftover APK is never checked or installed in
	            // place of the new download.
	            if(apkfile.exists())    
	                apkfile.delete();      	    
	        	
			    // A malformed URL throws into the catch.
			    URL url_apk = new URL(url);  
			    // Opened with default settings and no timeouts.
			    InputStream is = url_apk.openStream();  
			    // Creates or truncates the download file.
			    OutputStream os = new FileOutputStream(g_DownloadAPKPath);  
			    // The APK is copied in 1024-byte chunks until read returns -1.
			    byte[] bytes = new byte[1024];  
			    // Copies 1024 bytes at a time.
			    int len = 0;  
			    // Stops at the end of the stream.
			    while ((len = is.read(bytes)) != -1) { 
				    os.write(bytes,0,len);  
			    }  
				        // The output is flushed and closed before the file is inspected.
				        os.flush();  
				        os.close();  
				        is.close();  
	
	        	// install only when the downloaded APK is a newer build of this package,
	        	// signed with the same certificate as the running one
	        	PackageManager pm = getPackageManager();
	        	// Reads the downloaded package's name, version and signatures.
	        	PackageInfo info = pm.getPackageArchiveInfo(g_DownloadAPKPath, PackageManager.GET_SIGNATURES);
	        	// The running package's signatures, for comparison.
	        	PackageInfo current = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
	        	// All conditions must hold: same package name, non-empty signatures equal to the
	        	// running app's, and a strictly higher version.
	        	if (info != null
	        			&& getPackageName().equals(info.packageName)
	        			&& info.signatures != null && info.signatures.length > 0
	        			&& Arrays.equals(info.signatures, current.signatures)
	        			&& compareVersions(info.versionName, g_CurVersion) == 1)
	        	{
	 	
	       	    	// The package-archive MIME type makes the system offer its installer.
	       	    	Intent browserIntent = new Intent(Intent.ACTION_VIEW);
	       	    	// The file is passed as a file URI.
	       	    	browserIntent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
	    	       	// Started from the worker thread, after every check has passed.
	    	       	startActivity(browserIntent);
	        	
	        	}
	        	
        	 }catch (Exception e) {    		
 	      }
        	 
            // The path is returned even when the download or the check failed.
            return g_DownloadAPKPath;
           
        }
        
    }
}
