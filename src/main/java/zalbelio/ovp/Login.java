package zalbelio.ovp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class Login  extends Activity {

    private static final String TAG = "Login";

    static {
        System.loadLibrary("native-lib");
    }

    //Declaratio for exoplayer
    private SimpleExoPlayer player;
    private PlayerView mVideoView;
    private ProgressBar mWaitingView;

    private void initializePlayer() {

        player = ExoPlayerFactory.newSimpleInstance(this);
        mVideoView.setPlayer(player);

        listener = new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if(playbackState == Player.STATE_ENDED) {
                    Uri uri = Uri.parse(g_url);

                    MediaSource mediaSource = buildMediaSource(uri);
                    player.setPlayWhenReady(playWhenReady);
                    player.prepare(mediaSource, false, false);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.i("Player: ", "Error.");

                switch (error.type) {
                    case ExoPlaybackException.TYPE_SOURCE:
                        Log.e(TAG, "TYPE_SOURCE: " + error.getSourceException().getMessage());
                        player.retry();
                        Uri uri = Uri.parse(g_url);
                        MediaSource mediaSource = buildMediaSource(uri);
                        player.setPlayWhenReady(playWhenReady);
                        player.prepare(mediaSource, false, false);
                        break;

                    case ExoPlaybackException.TYPE_RENDERER:
                        Log.e(TAG, "TYPE_RENDERER: " + error.getRendererException().getMessage());
                        uri = Uri.parse(g_url);
                        mediaSource = buildMediaSource(uri);
                        player.setPlayWhenReady(playWhenReady);
                        player.prepare(mediaSource, false, false);
                        break;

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

        player.addListener(listener);
        MediaSource mediaSource = buildMediaSource(Uri.parse(g_url));

        mWaitingView.setVisibility(View.GONE);
        player.setPlayWhenReady(playWhenReady);
        player.prepare(mediaSource, false, false);

    }

    public void onResumePlayer() {
        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }

    public void onPausePlayer() {
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    // HLS for m3u8 playlists, progressive download for everything else
    private MediaSource buildMediaSource(Uri uri) {
        String lastPathSegment = uri.getLastPathSegment();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, "exoplayer-codelab");
        if (lastPathSegment.contains("m3u8")) {
            return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        }
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
    }
    //End of declaration for exoplayer

    private double g_bitrate;
    private double g_duration;
    private boolean bShowDoubleMessage = false;

    ConcatenatingMediaSource concatenatingMediaSource;

    //Billing API
    private BillingClient billingClient;

    private int color_type;
    private int g_nScreenWidth;
    private int g_nScreenHeight;
    private RelativeLayout.LayoutParams parms_l;
    Menu g_menu;

    String g_CurVersion;
    String g_DownloadAPKPath;
    private String g_HLSFolderPath;
    String g_dmsg;
    String g_enchurl;
    private String g_message;

    private String g_ServiceName = "";
    private String g_TheaterDescription = "";
    private String g_Country = null;
    ProgressDialog dialog;
    private boolean g_bServiceLoad = false;
    private boolean bEzhometech = false;
    private String g_token = null;
    private String g_cur_ch_type = null;
    private  String g_ezserver_ip = "192.168.0.7";
    private  String g_management_ip = "192.168.0.7";
    private int g_ezserver_port = 8000;
    private int g_cur_ch_no = 1;

    private String g_user_name = null;
    private String g_password = null;

    private String g_httpport = null;
    private String g_multicast_ip = null;
    private String g_multicast_port = null;
    private String g_p2p_connection = "2";
    private String g_p2p_connection_default = "2";
    private String g_p2p_streaming = "0";
    private int g_np2p_streaming = 0;

    private String g_cur_ChName = null;

    private int MAX_CH_NO=20000;
    private int MAX_MOVIE_NO=50000;
    private int MAX_SERIES_NO=10000;
    private int MAX_EPISODE_NO=100000;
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

    private int GRID_ICOND_WIDTH=480;
    private int GRID_ICOND_HEIGHT=480;
    private int ICOND_WIDTH=240;
    private int ICON_HEIGHT=160;
    private int MAX_GRID_ICON_NO_ON_SCREEN=8;

    private int g_start_position =0;
    private int g_c= 0;
    private int first_icon=0;
    private boolean bChannelCategoryMenuShown = true;

    int g_nDoubelClickBackButton=0;

    // Setting
    String g_all_channel_rawinfo =null;
    String g_category_rawinfo = null;

    String [] g_folder_list_in_array = new String [1024];
    int g_total_folder_no = 0;

    private class CountryCodeInfo{
        ArrayList<String> country_2code_list = new ArrayList<String>();
        ArrayList<String> country_fullcode_list = new ArrayList<String>();

        public boolean AddCode(String code_2, String fullcode){

            country_2code_list.add(code_2);
            country_fullcode_list.add(fullcode);

            return true;
        }

        public String GetFullCode(String code_2){

            int i=0;
            String retstr = null;

            for(i=0;i<country_2code_list.size();i++){
                if(country_2code_list.get(i).equals(code_2)){
                    retstr=country_fullcode_list.get(i);
                    break;
                }
            }

            if(i==country_2code_list.size())
                retstr = "Others";

            return retstr;
        }
    };

    ServiceInfo g_ServiceInfo = new ServiceInfo();
    CountryCodeInfo g_CountryCode = new CountryCodeInfo();

    int      g_total_service_no = 0;

    MovieInfo g_movie_list_in_array = new MovieInfo();
    MovieInfo g_m_list_in_array = new MovieInfo();

    SeriesInfo g_series_list_in_array = new SeriesInfo();
    SeriesInfo g_s_list_in_array = new SeriesInfo();

    MovieInfo g_episode_list_in_array = new MovieInfo();
    MovieInfo g_e_list_in_array = new MovieInfo();

    int g_total_movie_no = 0;
    int g_total_series_no =0;
    int g_total_episode_no = 0;

    int g_current_movie_folder_list_no = 0;

    CHInfo g_ch_list_in_array = new CHInfo();
    CHInfo g_list_in_array = new CHInfo();

    int     g_total_ch_no = 0;
    int     g_current_ch_folder_list_no = 0;

    int     bGridView_IPTV_VOD_Use = 1;

    private ListView mSecondListview;
    private ListView mThridListview;

    private GridView mGridview;
    private GridView mGridEpisodeView;

    private EditText mRating_Password;

    private LinearLayout mFrameview;

    private ListView mCategoryview;
    private ImageButton  mTVButtonview;
    private ImageButton  mMovieButtonview;
    private ImageButton  mSeriesButtonview;

    private ImageButton  mTHButtonview;
    private ImageButton  mIptv;
    private ImageButton  mSearchButtonview;
    private ImageButton  mRefreshButtonview;

    private EditText mChannelNoInputField;

    private View mMainmenubarview;

    private ImageButton mResume;
    private ImageButton mResumePauseButtonview;
    private ImageView mRePlay;

    private ImageButton mPlayer_SettingButtonview;
    private SeekBar mSeek;
    private TextView mBitrate;
    private TextView mloading_message;

    private Button mToLive;

    private  ImageButton     mUserButtonview;

    private TextView mDvr_Starting_Time;
    private TextView mCurrent_Dvr_Time;
    private TextView mCurrent_Live_Time;

    int g_cur_player_movie_index = 0;
    int g_cur_player_ch_index = 0;
    private  View      g_pre_view = null;

    private int InputChannelNo_Delay = 0;

    private ScheduledExecutorService InputChannelNo_scheduleTaskExecutor;
    private ScheduledFuture<?>       InputChannelNo_queueFuture;

    private boolean bFirstInputChannelNo = true;
    private boolean bTVScreen = true;
    private boolean g_OpenFolderFlag = true;
    private Dialog g_dialog;
    private TextView g_current_tv;
    private TextView g_current_2nd_tv;
    private String g_config_filename= "config.xml";
    private String g_country_filename= "country.csv";

    private String g_content_folder = "/ezcontent";
    private String g_content_service_filename = "/ezcontent/service.txt";
    private String g_content_channel_filename = "/ezcontent/channel.txt";
    private String g_content_movie_filename = "/ezcontent/movie.txt";
    private String g_content_series_filename = "/ezcontent/series.txt";
    private String g_content_episode_filename = "/ezcontent/episode.txt";
    private String g_content_channel_category_filename = "/ezcontent/channel_category.txt";
    private String g_content_movie_category_filename = "/ezcontent/movie_category.txt";
    private String g_content_series_category_filename = "/ezcontent/series_category.txt";
    private String g_content_default_icon_filename = "/ezcontent/default.jpg";

    private boolean g_bAllChannelReady = false;
    private boolean g_backkey_pressed = false;
    private String g_favorite_filename = "favorite.xml";

    CHInfo g_ch_favorite_array = new CHInfo();
    int g_total_ch_favorite_no = 0;
    int g_daysleft=0;
    int nEZversion=0;

    private ArrayList<String> g_category_list_array = new ArrayList<String>();
    private ArrayList<String> g_second_list_array = new ArrayList<String>();
    private ArrayList<String> g_thrid_list_array = new ArrayList<String>();
    private  int g_player_select=1;
    String g_szCategoryName = "All";
    private int g_nDoubelClickRefreshButton=0;
    int grid_width = GRID_ICOND_WIDTH;
    int grid_height = GRID_ICOND_HEIGHT;
    int image_width = ICOND_WIDTH;
    int image_height = image_width;
    boolean bVersion5plus = true;
    boolean bStoreFlag = false;
    int   g_nCH_Category_total_no = 0;

    int   g_nCategory_Movie_total_no = 0;
    int   g_nCategory_Series_total_no = 0;

    boolean g_P2P_Channel_Pulling = false;
    private boolean g_ChannelStopped = false;

    private String g_url=null;
    private boolean playWhenReady = true;
    Player.EventListener listener;

    private boolean g_bP2P_Stream_Ready_Key = false;
    private boolean g_bP2P_Play_Local_File = false;

    private boolean g_bpurchased=false;

    int nPageNo = 15;
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;
    private int g_TheaterType = 0;

    public final class Mutex {
        private boolean busy = false;
        public synchronized void lock() {
            while(busy) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
            busy = true;
        }
        public synchronized void unlock() {
            busy = false;
            notifyAll();
        }
    }

    String g_keep_token=null;
    String g_keep_username;
    String g_keep_password;

    String DEVELOPER_KEY2 = "YOUR_API_KEY";
    String VIDEO_ID = "WYboKvaWcMM";
    String YouPrefixURL = "https://youtu.be/";
    String PlayURLPrefix = null;
    Intent Youtubeintent=null;

    Mutex Keyboard_mutex = new Mutex();

    public static int getPixelsFromDPs(Activity activity, int dps) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps,
                activity.getResources().getDisplayMetrics());
    }

    public void openEpisodeDialog(String title, String description) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.episode);
        dialog.setTitle(Html.fromHtml("<font color='#ffffff'>" + title + "</font>"));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xFF333333));

        mGridEpisodeView = (GridView) dialog.findViewById(R.id.episodegridview);
        TextView descriptionView = (TextView) dialog.findViewById(R.id.series_description);
        descriptionView.setText(description);
        descriptionView.setMovementMethod(new ScrollingMovementMethod());

        mGridEpisodeView.setAdapter(new EpisodeGridAdapter(this));
        mGridEpisodeView.requestFocus();

        dialog.create();
        dialog.show();

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = g_nScreenWidth;
        layoutParams.height = g_nScreenHeight;
        layoutParams.width = layoutParams.width * 4 / 5;
        layoutParams.height = layoutParams.height * 85 / 100;
        dialog.getWindow().setAttributes(layoutParams);

        mGridEpisodeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                g_cur_player_movie_index = position;
                StartVOD();
            }
        });
    }

    private int Remove_Favorite_From_Local_Storage(String channelName) {
        int pos = 0;
        try {
            File file = getFileStreamPath(g_favorite_filename);
            if (!file.exists())
                return 0;
            if (file.length() == 0)
                return 0;

            byte[] buffer = new byte[(int) file.length()];
            FileInputStream fis = openFileInput(g_favorite_filename);
            fis.read(buffer);
            fis.close();

            String content = new String(buffer);
            String entry = "<favorite>" + channelName + "</favorite>\r\n<type>" + g_cur_ch_type + "</type>\r\n";
            pos = content.indexOf(entry);
            if (pos != -1) {
                FileOutputStream fos = openFileOutput(g_favorite_filename, MODE_PRIVATE);
                String rest = content.substring(pos + entry.length());
                if (pos > 0)
                    fos.write(buffer, 0, pos - 1);
                if (rest.length() > 0)
                    fos.write(rest.getBytes());
                fos.flush();
                fos.close();

                g_message = channelName + " is removed from Favorites.";
                Toast.makeText(this, g_message, Toast.LENGTH_LONG).show();
                return 1;
            }

            g_message = channelName + " is not in Favorites.";
            Toast.makeText(this, g_message, Toast.LENGTH_LONG).show();
            return 0;
        } catch (IOException e) {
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
                int closePos = remaining.indexOf(")", openPos);
                int episodeCount = Integer.valueOf(remaining.substring(1, closePos));
                for (int episode = 1; episode <= episodeCount; episode++) {
                    String fullName = seriesName + " S" + String.format("%02d", season) + " E"
                            + String.format("%02d", episode);
                    String fullPath = g_series_list_in_array.GetEpisodeFullPath(fullName);
                    String episodeName = "S" + String.format("%02d", season) + " E"
                            + String.format("%02d", episode);
                    g_m_list_in_array.AddMovieSrcFileName(episodeIndex, fullPath);
                    g_m_list_in_array.AddEpisodeName(episodeIndex, episodeName);
                    episodeIndex++;
                }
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

    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            Log.i("", "Purchase acknowledged");

            g_bpurchased = true;
            new Login_Register_EZserver().execute(g_ezserver_ip, Integer.toString(g_ezserver_port), g_user_name, g_password);

        }
    };

    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                mWaitingView.setVisibility(View.GONE);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                g_bpurchased = true;
            } else {
                // Handle any other error codes.
                Toast.makeText(Login.this, billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                mWaitingView.setVisibility(View.GONE);
            }
        }
    };

    private void QueryiMoviecitySubscription() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult queryResult, List<Purchase> purchases) {
                            g_message = "[" + purchases.size() + "]";
                            Log.i("size", g_message);
                            if (purchases.size() > 0) {
                                g_message = "[" + purchases.get(0).getPurchaseState() + "]";
                                Log.i("Order", g_message);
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

    void Purchasemonthly() {


        List<String> skuList = new ArrayList<>();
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
                                billingClient.launchBillingFlow(Login.this, billingFlowParams).getResponseCode();
                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
                            Toast.makeText(Login.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    void handlePurchase(Purchase purchase) {

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }
}
