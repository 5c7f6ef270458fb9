package zalbelio.ovp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Login extends Activity {
    private String g_token=null;
    private String g_ezserver_ip="192.168.0.7";
    private int g_ezserver_port=8000;
    private int g_cur_ch_no=1;
    private String g_user_name=null;
    private String g_password=null;
    private int g_start_position=0;
    private boolean bChannelCategoryMenuShown=true;
    int g_nDoubelClickBackButton=0;
    String [] g_folder_list_in_array=new String[1024];
    int g_total_folder_no=0;
    SeriesInfo g_series_list_in_array=new SeriesInfo();
    SeriesInfo g_s_list_in_array=new SeriesInfo();
    ProgressDialog dialog;
    int g_total_movie_no=0;
    CHInfo g_ch_list_in_array=new CHInfo();
    CHInfo g_list_in_array=new CHInfo();
    int g_total_ch_no=0;
    int bGridView_IPTV_VOD_Use=1;
    int g_cur_player_ch_index=0;
    private int InputChannelNo_Delay=0;
    private boolean bFirstInputChannelNo=true;
    private String g_content_series_filename="/ezcontent/series.txt";
    private boolean g_backkey_pressed=false;
    private ArrayList<String> g_category_list_array=new ArrayList<String>();
    String g_szCategoryName="All";
    int grid_width=GRID_ICOND_WIDTH;
    int grid_height=GRID_ICOND_HEIGHT;
    int g_nCategory_Movie_total_no=0;
    int g_nCategory_Series_total_no=0;

    private boolean g_ChannelStopped=false;

    String g_enchurl;
    private String g_url=null;
    private PlayerView mVideoView;
    private SimpleExoPlayer player;
    private ProgressBar mWaitingView;
    private GridView mGridview;

    private ListView mCategoryview;
    private ListView mSecondListview;
    private ListView mThridListview;
    private ImageButton mSeriesButtonview;
    private ImageButton mMovieButtonview;
    private ImageButton mTVButtonview;
    private ImageButton mUserButtonview;
    private ImageButton mPlayer_SettingButtonview;
    private ImageButton mSearchButtonview;
    private ImageButton mRefreshButtonview;
    private EditText mRating_Password;

    private Button mToLive;
    private ImageView mRePlay;
    private ImageButton mResume;
    private SeekBar mSeek;
    private TextView mCurrent_Live_Time;
    private TextView mCurrent_Dvr_Time;
    private TextView mDvr_Starting_Time;
    private ImageButton mResumePauseButtonview;

    private EditText mChannelNoInputField;
    private String g_message;
    private View mMainmenubarview;
    private  int  g_nScreenWidth;
    private  int  g_nScreenHeight;

    int nPageNo=15;
    Mutex  Keyboard_mutex =new Mutex();

    private class AsyncTask_Logout extends AsyncTask<String, String, String> {
        private boolean bCheck=false;

        @Override
        protected String doInBackground(String... params) {
            String token = params[0];
            String serverip = params[1];
            int serverport = Integer.valueOf(params[2]);
            RemoveConnectedplayer(token, serverip, serverport);
            // The player is removed before the user is logged out, both on the worker thread. The
            // activity finishes afterwards whatever the result.
            g_token = User_Logout(token, serverip, serverport, params[3], params[4]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Login.this.finish();
        }
    }

    private class AsyncTask_Check_User_Rating_Password extends AsyncTask<String, String, String> {
        private boolean bCheck=false;

        @Override
        protected String doInBackground(String... params) {
            String token = params[0];
            String serverip = params[1];
            int serverport = Integer.valueOf(params[2]);
            bCheck = Check_User_Rating_Password(token, serverip, serverport, params[3], params[4]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (bCheck) {
                g_dialog.dismiss();
                // Mode 1 starts IPTV and mode 2 starts VOD. In mode 3, a correct password only
                // closes the dialog.
                if (bGridView_IPTV_VOD_Use==1) {
                    StartIPTV();
                } else if (bGridView_IPTV_VOD_Use==2) {
                    StartVOD();
                }
            } else {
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
            total_folder_no = Get_Movie_Category(token, serverip, serverport);
            // The movie count is reset first, so a failed fetch leaves 0 and not the previous
            // category's count.
            g_total_movie_no=0;
            g_total_movie_no = Get_All_Movie_List(token, serverip,
                    serverport, g_folder_list_in_array[0],2);
            return Integer.toString(total_folder_no);
        }

        @Override
        protected void onPostExecute(String result) {
            g_total_folder_no=Integer.valueOf(result);
            bGridView_IPTV_VOD_Use=2;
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
            total_folder_no = Get_Series_Category(token, serverip, serverport);
            return Integer.toString(total_folder_no);
            }

        @Override
        protected void onPostExecute(String result) {
            bGridView_IPTV_VOD_Use=3;
            g_total_folder_no=Integer.valueOf(result);
            mCategoryview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_category_list_array));
            // With at least one category, the first one is loaded at once and that task hides the
            // waiting indicator. With none, it is hidden here.
            if(g_total_folder_no>0) {
                g_szCategoryName = g_folder_list_in_array[0];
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
            String token = params[0];
            String serverip = params[1];
            int serverport = Integer.valueOf(params[2]);
            // g_szCategoryName is written from the worker thread.
            g_szCategoryName=params[3];
            total_series_no=Get_Series_List_by_Category(token, serverip, serverport, g_szCategoryName);
            return Integer.toString(total_series_no);
        }

        @Override
        protected void onPostExecute(String result) {
            bGridView_IPTV_VOD_Use=3;
            // g_message captures the previous series count, before it is replaced below.
            g_message="["+g_nCategory_Series_total_no;
            g_nCategory_Series_total_no=Integer.valueOf(result);
            // The grid is only shown and rebuilt when the category has series. The waiting
            // indicator is hidden in every case.
            if (g_nCategory_Series_total_no > 0) {
                mGridview.setVisibility(View.VISIBLE);
                mGridview.setAdapter(new Series_ImageAdapter(Login.this));
            }
            mWaitingView.setVisibility(View.GONE);
        }
    }

    // Reads the encrypted local series file, decrypts it and fills the series lists; returns the number of series.
    private int Get_Series_List_by_Category(String token, String ip, int port, String category_name) {
        try {
            File mFile;
            mFile = new File(Environment.getExternalStorageDirectory() + g_content_series_filename);
            if(!mFile.exists()) return 0;
            if(mFile.length()==0) return 0;
            FileInputStream fin = new FileInputStream(mFile);

            // The buffer is one byte longer than the file, so the resulting String holds a
            // trailing zero byte that is counted in decryption_len.
            byte[] b = new byte[(int) mFile.length()+1];
            fin.read(b);
            fin.close();
            String decryption_in_string = new String(b);
            int decryption_len = decryption_in_string.length();
            // The native decrypt takes the length as a decimal string, not an int.
            byte[] decryption_in_byte = JNIAESDecryptByte(Integer.toString(decryption_len), decryption_in_string);
            String content = new String(decryption_in_byte);
            int nPos = content.indexOf("series=");
            int nCommandPos = 0;
            // Anything before the first "series=" is discarded. If no "series=" appears, nPos is
            // -1 and substring throws, which the catch turns into a return of 0.
            content=content.substring(nPos);

            int n = 0;

            while(true) {
                nPos = content.indexOf("series=");
                if(nPos==-1) break;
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

                nPos = content.indexOf("category=");
                if(nPos==-1) break;
                nCommandPos = content.indexOf("\r\n",nPos);
                String category_in_string = content.substring(nPos+9, nCommandPos);
                g_series_list_in_array.AddSeriesCategory(n,category_in_string );
                g_s_list_in_array.AddSeriesCategory(n,category_in_string );
                content =  content.substring(nCommandPos);


                nPos = content.indexOf("img=");
                if(nPos==-1) break;
                nCommandPos = content.indexOf("\r\n",nPos);
                String img_in_string = content.substring(nPos+4, nCommandPos);
                // An empty image value falls back to the default series icon path.
                if(img_in_string.length()==0) img_in_string="middleware/pictures/series_default_icon.png";
                g_series_list_in_array.AddSeriesPictureFileName(n,img_in_string );
                g_s_list_in_array.AddSeriesPictureFileName(n,img_in_string );
                content =  content.substring(nCommandPos);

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

            return n;
        } catch (Exception e) {
            Log.e("Login", "error: " + e.getMessage(), e);
        }
        return 0;
    }

    private void Show_Playback_Menu() {
        mMainmenubarview.setVisibility(View.VISIBLE);

        // The grid belongs to the VOD (2) and series (3) modes only. In IPTV mode (1), the
        // category list follows bChannelCategoryMenuShown.
        if((bGridView_IPTV_VOD_Use==2 || bGridView_IPTV_VOD_Use==3 ))  mGridview.setVisibility(View.VISIBLE);
        if(bChannelCategoryMenuShown || bGridView_IPTV_VOD_Use!=1) mCategoryview.setVisibility(View.VISIBLE);
        mSecondListview.setVisibility(View.VISIBLE);
        mThridListview.setVisibility(View.VISIBLE);
        mSeriesButtonview.setVisibility(View.VISIBLE);
        mMovieButtonview.setVisibility(View.VISIBLE);
        mTVButtonview.setVisibility(View.VISIBLE);
        mUserButtonview.setVisibility(View.VISIBLE);
        mPlayer_SettingButtonview.setVisibility(View.VISIBLE);
        // The refresh button is offered only while no player exists.
        if(player==null) mRefreshButtonview.setVisibility(View.VISIBLE);
    }

    private boolean Hide_Playback_Menu() {
        mMainmenubarview.setVisibility(View.GONE);
        mGridview.setVisibility(View.GONE);
        mCategoryview.setVisibility(View.GONE);
        mSecondListview.setVisibility(View.GONE);
        mThridListview.setVisibility(View.GONE);
        mSeriesButtonview.setVisibility(View.GONE);
        mMovieButtonview.setVisibility(View.GONE);
        mTVButtonview.setVisibility(View.GONE);
        mUserButtonview.setVisibility(View.GONE);
        mPlayer_SettingButtonview.setVisibility(View.GONE);
        mRefreshButtonview.setVisibility(View.GONE);
        mSearchButtonview.setVisibility(View.GONE);
        mResumePauseButtonview.setVisibility(View.GONE);
        return true;
    }

    private boolean Hide_DVR_Playback_Menu() {
        mToLive.setVisibility(View.GONE);
        mRePlay.setVisibility(View.GONE);
        mResume.setVisibility(View.GONE);
        mSeek.setVisibility(View.GONE);
        mCurrent_Live_Time.setVisibility(View.GONE);
        mCurrent_Dvr_Time.setVisibility(View.GONE);
        mDvr_Starting_Time.setVisibility(View.GONE);
        mChannelNoInputField.setVisibility(View.GONE);
        return true;
    }

    private ScheduledExecutorService InputChannelNo_scheduleTaskExecutor;
    private  ScheduledFuture<?> InputChannelNo_queueFuture;
    /**
     * The cursor is hidden and focus taken so digit keys land in this field.
     */
    private boolean Show_Channel_No() {
        mChannelNoInputField.setCursorVisible(false);
        mChannelNoInputField.setVisibility(View.VISIBLE);
        mChannelNoInputField.requestFocus();
        return true;
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        final int keyCode = keycode;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back key pressed
            g_backkey_pressed=true;
            // With a player present, Back never counts toward exit. It first closes a visible menu
            // during playback, otherwise it stops playback and brings the menu back.
            if (player != null) {
                if (player.isPlaying()) {
                    if(mSecondListview.getVisibility()==View.VISIBLE) {
                        Hide_Playback_Menu();
                    }else {
                        g_ChannelStopped = true;
                        // onStop() is called directly here, not by the activity lifecycle.
                        onStop();
                        mVideoView.setVisibility(View.GONE);
                        mSearchButtonview.setVisibility(View.GONE);
                        mSearchButtonview.setImageResource(R.drawable.search);
                        mResumePauseButtonview.setVisibility(View.GONE);
                        mResume.setVisibility(View.GONE);
                        Show_Playback_Menu();
                    }
                    return true;
                }
                onStop();
                mVideoView.setVisibility(View.GONE);
                mSearchButtonview.setVisibility(View.GONE);
                mSearchButtonview.setImageResource(R.drawable.search);
                mResumePauseButtonview.setVisibility(View.GONE);
                mResume.setVisibility(View.GONE);
                Show_Playback_Menu();
                return true;
            }
            // Only when there is no player does Back count toward exit. The second press logs out,
            // and Center/Enter resets the count.
            g_nDoubelClickBackButton++;
            if(g_nDoubelClickBackButton>=2)
            {
                new AsyncTask_Logout().execute(g_token, g_ezserver_ip, Integer.toString(g_ezserver_port),g_user_name,g_password);
            }else{
                g_message="Press Back button again to exit.";
                Toast.makeText(this, g_message, Toast.LENGTH_LONG).show();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_0 || keyCode == KeyEvent.KEYCODE_1 || keyCode == KeyEvent.KEYCODE_2 || keyCode == KeyEvent.KEYCODE_3 || keyCode == KeyEvent.KEYCODE_4 || keyCode == KeyEvent.KEYCODE_5 || keyCode == KeyEvent.KEYCODE_6 || keyCode == KeyEvent.KEYCODE_7 || keyCode == KeyEvent.KEYCODE_8 || keyCode == KeyEvent.KEYCODE_9) {
            if(bFirstInputChannelNo==true) {
                Show_Channel_No();
                // Digit key codes are consecutive, so KEYCODE_5 - KEYCODE_0 gives 5.
                String digit_in_string = Integer.toString(keyCode - KeyEvent.KEYCODE_0);
                mChannelNoInputField.setText(digit_in_string);
                int position = 1;
                mChannelNoInputField.setSelection(position);
                bFirstInputChannelNo=false;
                // After three idle seconds the typed channel number is applied
                InputChannelNo_scheduleTaskExecutor = Executors.newScheduledThreadPool(1);
                InputChannelNo_queueFuture =InputChannelNo_scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run () { // Some code that has to run in the UI thread
                                InputChannelNo_Delay++;
                                if(InputChannelNo_Delay==3) {
                                    int iChannelNo=Integer.valueOf(mChannelNoInputField.getText().toString());
                                    InputChannelNo_Delay=0;
                                    // Channel numbers are 1-based and limited to g_total_ch_no.
                                    // Out-of-range input is dropped, but the field is still closed
                                    // below.
                                    if(iChannelNo>0 && iChannelNo<=g_total_ch_no){
                                        g_cur_ch_no=iChannelNo;
                                        g_cur_player_ch_index=g_cur_ch_no;
                                        String ch_category = g_ch_list_in_array.GetCHCategory(g_cur_player_ch_index);
                                        // A channel with an empty category is neither started nor
                                        // prompted for.
                                        if (!TextUtils.isEmpty(ch_category)) {

                                            // Categories containing "18+" require the rating
                                            // password before StartIPTV runs. The check and start
                                            // happen in AsyncTask_Check_User_Rating_Password.
                                            if (ch_category.indexOf("18+")!=-1)
                                            {


                                                final Dialog dialog = new Dialog(Login.this);

                                                dialog.setContentView(R.layout.password_check);
                                                dialog.setTitle("Please input rating password.");
                                                mRating_Password = (EditText) dialog.findViewById(R.id.rating_password);
                                                Button btnSelect_ok = (Button) dialog.findViewById(R.id.password_ok);
                                                Button btnSelect_cancel = (Button) dialog.findViewById(R.id.password_cancel);
                                                btnSelect_ok.requestFocus();
                                                btnSelect_ok.setOnClickListener(new View.OnClickListener() {
                                                    public void onClick(View arg0) {
                                                        String rating_password = mRating_Password.getText().toString();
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
                                                StartIPTV();
                                            }
                                        }
                                    }
                                    // Resetting the flag lets the next digit open a fresh entry.
                                    // Cancelling the future stops further ticks.
                                    bFirstInputChannelNo=true;
                                    mChannelNoInputField.setVisibility(View.GONE);
                                    mChannelNoInputField.clearFocus();
                                    InputChannelNo_queueFuture.cancel(true);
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
            g_nDoubelClickBackButton=0;
            Show_Playback_Menu();
            mCategoryview.requestFocus();
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
            // Arrow Up key pressed
            Keyboard_mutex.lock();
            if(mGridview.hasFocus())
            {

                // Up pages back by three rows. For example, 1920 / 240 * 3 = 24 items. Down uses
                // the number of rows that fit on screen instead.
                nPageNo=g_nScreenWidth/grid_width*3;
                if( g_start_position-nPageNo>=0 ) {
                    g_start_position = g_start_position - nPageNo;
                    if(bGridView_IPTV_VOD_Use==2)
                    {
                        mGridview.setAdapter(new VOD_ImageAdapter(this));
                    }
                    else if(bGridView_IPTV_VOD_Use==3) {
                        mGridview.setAdapter(new Series_ImageAdapter(this));
                    }
                }else{
                    // Near the top, the position is clamped to 0 without rebuilding the adapter.
                    g_start_position =0;
                }
            }
            else{
                // The number changes even when nothing is playing. It is only wrapped (past
                // g_total_ch_no back to 1) and tuned while playing.
                g_cur_ch_no++;
                g_message = "1. CH no:" + g_cur_ch_no;
                if (player != null) {
                    if (player.isPlaying()) {
                        if (g_cur_ch_no > g_total_ch_no) {
                            g_cur_ch_no = 1;
                        }
                        if (mVideoView != null) {
                            onStop();
                        }
                        // The lists are 0-based while g_cur_ch_no is 1-based, hence the -1.
                        String csocChannel = g_list_in_array.GetCHFileName(g_cur_ch_no - 1);
                        // The allowed characters keep URL delimiters such as ':', '/', '?' and '&'
                        // unescaped.
                        g_enchurl = Uri.encode(csocChannel, "@#&=*+-_.,:!?()/~'%");
                        Toast.makeText(this, csocChannel, Toast.LENGTH_LONG).show();
                        g_url = g_list_in_array.GetCHSRCFileName(g_cur_ch_no - 1);
                        initializePlayer();
                    }
                }
            }
            Keyboard_mutex.unlock();
        }
        else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
            // Arrow Down key pressed
            Keyboard_mutex.lock();
            if(mGridview.hasFocus())
            {
                int n_total_no_of_list_item=0;
                // Page size is items per row times rows per screen. For example, 1920/240 *
                // 1080/270 = 8 * 4 = 32.
                nPageNo=g_nScreenWidth/grid_width*(g_nScreenHeight/grid_height);
                if(bGridView_IPTV_VOD_Use==2) n_total_no_of_list_item = g_nCategory_Movie_total_no;
                else if(bGridView_IPTV_VOD_Use==3) n_total_no_of_list_item = g_nCategory_Series_total_no;
                // It advances only if items exist beyond the current page. For example, with 50
                // items and a page of 32, start goes 0 -> 32 and nPageNo shrinks to the remaining
                // 18. The next Down does nothing because 50 > 50 fails.
                if(n_total_no_of_list_item>g_start_position+nPageNo){
                    g_start_position =g_start_position+nPageNo;
                    int remain_item_no=n_total_no_of_list_item-g_start_position;
                    if(remain_item_no<nPageNo) nPageNo=remain_item_no;
                    if(bGridView_IPTV_VOD_Use==2)
                    {
                        mGridview.setAdapter(new VOD_ImageAdapter(this));
                    }
                    else if(bGridView_IPTV_VOD_Use==3) {
                        mGridview.setAdapter(new Series_ImageAdapter(this));
                    }
                }
            }
            else{
                g_cur_ch_no--;
                if (player != null) {
                    if (player.isPlaying()) {
                        // Below channel 1, it wraps to the last channel.
                        if (g_cur_ch_no < 1) {
                            g_cur_ch_no = g_total_ch_no;
                        }
                        if (mVideoView != null) {
                            onStop();
                        }
                        String csocChannel = g_list_in_array.GetCHFileName(g_cur_ch_no - 1);
                        g_enchurl = Uri.encode(csocChannel, "@#&=*+-_.,:!?()/~'%");
                        Toast.makeText(this, csocChannel, Toast.LENGTH_LONG).show();
                        g_url = g_list_in_array.GetCHSRCFileName(g_cur_ch_no - 1);
                        initializePlayer();
                    }
                }
            }
            Keyboard_mutex.unlock();
        }
        // Handled keys still fall through to the default handling.
        return super.onKeyDown(keycode, event);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The options menu callbacks do nothing but report the event as handled.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    public native String JNIAESDecrypt(String length, String message);
    public native byte[] JNIAESDecryptByte(String length, String message);
    public native String JNIAESEncrypt(String length, String message);

}
