package zalbelio.ovp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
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

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOError;
import java.util.ArrayList;
import java.util.List;

/**
 * This is the main screen. It switches between TV, movie, series and theater modes, pages the
 * grid, checks rating passwords and the subscription, and resets the content folder.
 */
public class Login extends Activity {
	private BillingClient billingClient;
	ProgressDialog dialog;

	private TextView mloading_message;
	private EditText mChannelNoInputField;;
	private EditText mRating_Password; 

	private GridView mGridview;
	private ListView mCategoryview;
	private ListView mSecondListview;
	private ListView mThridListview;
	private TextView mBitrate;
	private ProgressBar mWaitingView;
	
	private TextView mCurrent_Dvr_Time;
	private TextView mCurrent_Live_Time;
	private TextView mDvr_Starting_Time;
	private SeekBar mSeek;
	private ImageButton mResume;
	private ImageView mRePlay;
	private Button mToLive;
	private ImageButton mResumePauseButtonview;

	private String g_ServiceName = "";
	private String g_TheaterDescription = "";
	private String g_Country = null;
	private ImageButton mTHButtonview;
	private ImageButton mTVButtonview;
	private View     mMainmenubarview;
    private ImageButton mMovieButtonview;
    private ImageButton mSeriesButtonview;
    private ImageButton mUserButtonview;
    private ImageButton mSearchButtonview;
    private ImageButton mRefreshButtonview;
    private ImageButton mPlayer_SettingButtonview;
    
	private Dialog g_dialog;

	private boolean bShowDoubleMessage = false;
	private boolean bEzhometech = false;

	private PlayerView mVideoView;
	private SimpleExoPlayer player;

	private String g_token = null;
	private String g_cur_ch_type = null;
	private String g_ezserver_ip = "192.168.0.7";
	private int g_ezserver_port = 8000;
	/**
	 * This is the 1-based channel number; the matching 0-based index is g_cur_player_ch_index.
	 */
	private int g_cur_ch_no = 1;	//current active channel no
	private String g_user_name = null;
	private String g_password = null;

	private String g_cur_ChName = null;
	private int ICOND_WIDTH = 240;


	/**
	 * This is the index, in the whole movie or series list, of the first cell on the grid page. A
	 * vertical swipe moves it by one page.
	 */
	private int g_start_position = 0;	//first Display Item number

    private boolean bChannelCategoryMenuShown = true;
    int g_nDoubelClickBackButton = 0;

	//-----------------------------------------------------------------------------------------------
	int g_total_folder_no = 0;

	/**
	 * Category names have a fixed capacity of 1024.
	 */
	String[] g_folder_list_in_array = new String[1024];
	ServiceInfo g_ServiceInfo = new ServiceInfo();
	MovieInfo g_m_list_in_array = new MovieInfo();
	SeriesInfo g_s_list_in_array = new SeriesInfo();
	int g_total_episode_no = 0;

	CHInfo g_list_in_array = new CHInfo();
	int g_total_ch_no = 0;

	int g_current_ch_folder_list_no = 0;	//Current Channel folder No

	//-----------------------------------------------------------------------------------------------
	int bGridView_IPTV_VOD_Use = 1;		//IPTV 1, VOD 2, Series 3, Theater 4
	int g_cur_player_movie_index = 0;	//current player movie index
	int g_cur_player_ch_index = 0;		//current player channel index
	private boolean bTVScreen = true;

	//---------------------------------------------------------------------------------------------
	private String g_content_folder = "/ezcontent";
	private String g_favorite_filename = "favorite.xml";
	CHInfo g_ch_favorite_array = new CHInfo();

	//--------------------------------------------
	private ArrayList<String> g_category_list_array = new ArrayList<String>();
	private ArrayList<String> g_second_list_array   = new ArrayList<String>();
	private ArrayList<String> g_thrid_list_array   = new ArrayList<String>();
	String g_szCategoryName = "All";
	private int g_nDoubelClickRefreshButton = 0;
	
	//---------------------------search series---------------------------
	private class AsyncTask_onOptionsItemSelected_Search_Series extends AsyncTask<String, String, String> {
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

			mGridview.setAdapter(new Series_ImageAdapter(Login.this));
			mWaitingView.setVisibility(View.GONE);

			return;
		}
    }

	//-------------------------grid item size--------------------------
	int grid_width=GRID_ICOND_WIDTH;
	int grid_height=GRID_ICOND_HEIGHT;
	int image_width=ICOND_WIDTH;
	int image_height=image_width;
	boolean bVersion5plus = true;

	int g_nCH_Category_total_no;

	int g_nCategory_Movie_total_no = 0;
	int g_nCategory_Series_total_no = 0;
	private String g_message;
	private boolean g_bpurchased = false;

	//--------------------------------------------------------
	int nPageNo = 15;
	float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;
    private int g_TheaterType = 0;
	private int g_nScreenWidth;
	private int g_nScreenHeight;

    //---------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
//------------------------------------
		super.onCreate(savedInstanceState);
		// enablePendingPurchases lets the client report PENDING purchases, which the query
		// callback below handles by finishing the activity.
		billingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
		getString(R.string.app_name);
		bEzhometech = false;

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
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Only subscriptions are queried, and only the first purchase in the list
                    // decides the outcome.
                    billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
						@Override
						public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchasesList) {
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
										new Login_Register_EZserver().execute(g_ezserver_ip, Integer.toString(g_ezserver_port), g_user_name, g_password);
									}
								} else if (purchasesList.get(0).getPurchaseState() == Purchase.PurchaseState.PENDING) {
									Toast.makeText(Login.this, "Resume Your Subscription First", Toast.LENGTH_SHORT).show();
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

		if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION)) {
			bTVScreen = true;
		} else {
			bTVScreen = false;
		}
		//----------------------------------------------------------------------
		setContentView(R.layout.login);	// Has listview and etc

		String version = Build.VERSION.RELEASE; // get version string
		// Only the first character of the release string is parsed, so "8.1" yields 8. A release
		// string that does not start with a digit throws NumberFormatException here.
		int version_no = Integer.valueOf(version.substring(0,1));
		if(version_no >= 5) bVersion5plus = true;
		else                bVersion5plus = false;

        if(version_no<9)
        {
			grid_width=ICOND_WIDTH;
			grid_height=grid_width;
			// Multiplying before dividing keeps the result whole: 240*3/5 is 144, whereas 3/5
			// evaluated first would be 0.
			image_width = ICOND_WIDTH *3/5;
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
		mGridview.setVisibility(View.INVISIBLE);
		mCategoryview = (ListView) findViewById((R.id.category_list));
		// bChannelCategoryMenuShown starts true, so the category list is visible at startup.
		if((!bChannelCategoryMenuShown) && (bGridView_IPTV_VOD_Use == 1)) {
	        mCategoryview.setVisibility(View.GONE);
		}
		mSecondListview = (ListView) findViewById((R.id.second_list));
		mThridListview = (ListView) findViewById(R.id.thrid_list);

		mBitrate = (TextView) findViewById(R.id.current_bitrate);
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
		Hide_DVR_Playback_Menu();


	    DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    g_nScreenWidth = metrics.widthPixels;
	    g_nScreenHeight = metrics.heightPixels;
	    int offset= 45;
	    int grid_width_per3 = (g_nScreenWidth-offset) / 4;
	    // Cells per screen come from integer division on each axis. A 1920x1080 screen with
	    // 240-pixel cells gives 8 columns by 4 rows, so nPageNo is 32.
	    nPageNo = (g_nScreenWidth / grid_width) * (g_nScreenHeight / grid_height);
	    g_message = "["+nPageNo+"]";


		mTHButtonview            = (ImageButton) findViewById (R.id.TheaterimageButton);
		mTVButtonview            = (ImageButton) findViewById (R.id.TVimageButton);
		mMainmenubarview         = (View)        findViewById (R.id.Mainmenubar);
		mMovieButtonview         = (ImageButton) findViewById (R.id.MovieimageButton);
		mSeriesButtonview        = (ImageButton) findViewById (R.id.SeriesimageButton);
		mUserButtonview          = (ImageButton) findViewById (R.id.UserimageButton);
		mSearchButtonview        = (ImageButton) findViewById (R.id.SearchimageButton);
		mSearchButtonview.setVisibility(View.INVISIBLE);
		mPlayer_SettingButtonview= (ImageButton) findViewById (R.id.SettingimageButton);
		mRefreshButtonview       = (ImageButton) findViewById (R.id.RefreshimageButton);

		mResumePauseButtonview       = (ImageButton) findViewById (R.id.mResumePauseButtonview);
        mResumePauseButtonview.setVisibility(View.GONE);
		mWaitingView = (ProgressBar) findViewById(R.id.loading_progress_xml);

        //-----get Country Service Information and show on second list
        if(Get_Country_Config() == false) return;
		g_second_list_array.clear();
		mSecondListview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_second_list_array));


		//Grid view event
		mGridview.setOnTouchListener(new View.OnTouchListener() {

	          @Override
	          public boolean onTouch(View v, MotionEvent event) {
	              int g_nCategory_film_total_no = 0;

	              if(bGridView_IPTV_VOD_Use == 2 ) {
	            	  g_nCategory_film_total_no = g_nCategory_Movie_total_no;
	              } else if(bGridView_IPTV_VOD_Use == 3 ) {
	            	  g_nCategory_film_total_no = g_nCategory_Series_total_no;
	              }
	              switch (event.getAction()) {
	              case MotionEvent.ACTION_DOWN: {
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
	                  y2 = event.getY();
	                  g_message = "["+x1+","+y1+"]["+x2+","+y2+"]";
	                  Log.i("", g_message);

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

		                    	  if(bGridView_IPTV_VOD_Use == 2 ) {
		    		                  mGridview.setAdapter(new VOD_ImageAdapter(Login.this));
		                    	  } else if(bGridView_IPTV_VOD_Use == 3 ) {
		   		                      mGridview.setAdapter(new Series_ImageAdapter(Login.this));
		                    	  }
		                      }
	                		  g_message = "2. g_nCategory_film_total_no" + g_nCategory_film_total_no +"g_start_position" + g_start_position;
	                		  Log.i("", g_message);
	                		  return true;
	                	  } else
		                  if(y1<y2) {
	                		  g_message = "3. g_nCategory_film_total_no" + g_nCategory_film_total_no +"g_start_position" + g_start_position;
	                		  Log.i("", g_message);
		                      // Paging back clamps at the first item without rebuilding the
		                      // adapter. Otherwise the adapter for the current mode is rebuilt so
		                      // the cells read from the new start.
		                      if((g_start_position - nPageNo) < 0) {
		                    	  g_start_position = 0;
		                      } else {
		                    	  g_start_position -= nPageNo;

		                    	  if(bGridView_IPTV_VOD_Use == 2 ) {
		    		                  mGridview.setAdapter(new VOD_ImageAdapter(Login.this));
		                    	  } else if(bGridView_IPTV_VOD_Use == 3 ) {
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
	             return false;
	          }
		});
		         
		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String rating_category;
				if(bGridView_IPTV_VOD_Use == 1 ) {	//TV Gridview
					// Channel numbers are 1-based while list indexes are 0-based, so position 0 is
					// channel 1. Unlike movies, no page offset is added here.
					g_cur_ch_no = position + 1;
					g_cur_player_ch_index = position;
					rating_category = g_list_in_array.GetCHCategory(g_cur_player_ch_index);

					// When the category text is empty, neither the password dialog nor playback
					// starts for this cell.
					if(TextUtils.isEmpty(rating_category) == false ) {
				       // A category containing "18+" goes through the rating password check before
				       // playback. The OK button only launches that check and does not close the
				       // dialog.
				       if(rating_category.indexOf("18+") >= 0) {
						   Dialog dialog = new Dialog(Login.this);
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
						   StartIPTV();
				       }
					}
				} else if(bGridView_IPTV_VOD_Use == 2 ) {	//VOD Gridview
					// The grid shows one page, so the clicked cell is offset by g_start_position
					// to get the movie's index in the whole list.
					g_cur_player_movie_index = g_start_position + position;
					rating_category = g_m_list_in_array.GetMovieCategory(g_cur_player_movie_index);

					if(TextUtils.isEmpty(rating_category) == false ) {
				       if(rating_category.indexOf("18+") >= 0) {
						   Dialog dialog = new Dialog(Login.this);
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
						   StartVOD();
				       }
					}
				} else if(bGridView_IPTV_VOD_Use == 3 ) {	//Series Gridview
					String SeriesFileName = g_s_list_in_array.GetSeriesFileName(g_start_position + position);
					String SeriesDescription = g_s_list_in_array.GetSeriesDescription(g_start_position + position);
					String SeriesSeasonEpisodeNo = g_s_list_in_array.GetSeriesSeasonEpisodeNo(g_start_position + position);
					g_total_episode_no = Get_Series_All_Episode(SeriesFileName, SeriesSeasonEpisodeNo);

					openEpisodeDialog(SeriesFileName, SeriesDescription);
				}
			}
		});

		
		//Show/Hide Playback Menu position No
		mVideoView.setOnTouchListener(new View.OnTouchListener() {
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

			 	g_nDoubelClickBackButton = 0;
				if(bGridView_IPTV_VOD_Use == 1 ) {	//show All Channel List
			 		g_current_ch_folder_list_no = position;
					// position indexes the shared folder-name array, which holds at most 1024
					// entries.
					g_szCategoryName = g_folder_list_in_array[position];
					//get channel information
					g_nCH_Category_total_no = Get_Channel_List(g_szCategoryName);
					mSecondListview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_second_list_array));
				}
				else
				if(bGridView_IPTV_VOD_Use == 2 ) {	//show movie list, gridview on
					g_current_ch_folder_list_no = position;
					g_szCategoryName = g_folder_list_in_array[position];

             	    mGridview.setVisibility(View.GONE);
					mWaitingView.setVisibility(View.VISIBLE);
					//get movie information
					g_nCategory_Movie_total_no = Get_Movie_List(g_szCategoryName);
					mGridview.setVisibility(View.VISIBLE);
					if(g_nCategory_Movie_total_no>0) {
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
				if(bGridView_IPTV_VOD_Use == 3 ) {	//show series list, gridview on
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
				if(bGridView_IPTV_VOD_Use == 4 ) {	//show Theater Country list
			 		g_current_ch_folder_list_no = position;
					g_Country = g_ServiceInfo.GetCountryName(position);

					mSecondListview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_ServiceInfo.GetCountryServiceList(g_Country)));
				}
			}
		});

		mSecondListview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {

				// This runs on every selection change, including D-pad focus moves. A user without
				// a subscription, with theater type 0, is prompted each time the highlighted row
				// changes.
				if(!g_bpurchased && g_TheaterType == 0) {
					Purchasemonthly();
				}
				if(bGridView_IPTV_VOD_Use == 1 ) {	//Show all channel
					g_cur_ch_no = selectedItemPosition+1;
					g_cur_player_ch_index = selectedItemPosition;
					String szChannelName = g_list_in_array.GetCHFileName(g_cur_player_ch_index);
				} else
				if(bGridView_IPTV_VOD_Use == 4 ) {	//Show theater description
					g_ServiceName = g_ServiceInfo.GetCountryServicebyPosition(g_Country, selectedItemPosition);
					g_TheaterDescription = g_ServiceInfo.GetTheaterDescriptionbyPosition(g_Country, selectedItemPosition);
					g_thrid_list_array.clear();
					g_thrid_list_array.add(g_TheaterDescription);
					mThridListview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_thrid_list_array));
				}
		    }
		    public void onNothingSelected(AdapterView<?> parent) {
		    }
		});

		mSecondListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          private static final long DOUBLE_CLICK_TIME_DELTA = 300;//milliseconds
          long lastClickTime = 0;

          public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if(bGridView_IPTV_VOD_Use == 1 ) {	//Show all channel
					long clickTime = System.currentTimeMillis();
					g_nDoubelClickBackButton = 0;

					// A second click within 300 ms counts as a double click, and so does a click
					// on a row that is already selected, as after D-pad focus. Either one plays
					// the channel; any other click only selects it.
					if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA || v.isSelected()) {
						lastClickTime = clickTime;

						if(bGridView_IPTV_VOD_Use == 1 ) {	//Show all channel
							g_cur_ch_no = position+1;
							g_cur_player_ch_index = position;
							String szChannelName = g_list_in_array.GetCHFileName(g_cur_player_ch_index);

							if(player != null && player.isPlaying() && g_cur_ChName == szChannelName) {
								return;
							}
							g_cur_ChName = szChannelName;

							//-----------check rating category
							String category = g_list_in_array.GetCategoryByChanenelName(szChannelName);
							// Any stream in progress is stopped through onStop before the rating
							// check or the new stream starts.
							if(mVideoView != null) {
								onStop();
							}
							if(TextUtils.isEmpty(category) == false ) {
						       if(category.indexOf("18+") >= 0) {			//ask for rating password
						    	   g_message = "Cat="+ category +"Index="+g_cur_player_ch_index;
								    g_dialog = new Dialog(Login.this);
								    g_dialog.setContentView(R.layout.password_check);
								    g_dialog.setTitle(Html.fromHtml("<font color='#000000'>Please input rating password.</font>"));
								    mRating_Password = (EditText) g_dialog.findViewById(R.id.rating_password);

								    TextView textView1 = (TextView) g_dialog.findViewById(R.id.textView1);
								    int color1 = Color.parseColor("#000000");//The color of the text is set as black.
								    textView1.setTextColor(color1); 

								    Button ok = (Button) g_dialog.findViewById(R.id.password_ok);
									int color2 = Color.parseColor("#000000");//The color of the text is set as black.
									ok.setTextColor(color2); 

								    Button cancel = (Button) g_dialog.findViewById(R.id.password_cancel);
									int color3 = Color.parseColor("#000000");//The color of the text is set as black.
									cancel.setTextColor(color3); 
								    ok.requestFocus();

								   ok.setOnClickListener(new View.OnClickListener() {
									   @Override
									   public void onClick(View v) {
										   String szPassword = mRating_Password.getText().toString();
										   new AsyncTask_Check_User_Rating_Password().execute(g_token, g_ezserver_ip, Integer.toString(g_ezserver_port), g_user_name, szPassword);
									   }
								   });

								   cancel.setOnClickListener(new View.OnClickListener() {
									   @Override
									   public void onClick(View v) {					
										   g_dialog.cancel();
									   }
								   });

								  g_dialog.show();
						       } else {				//Play video stream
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
						g_cur_ch_no = position+1;
						g_cur_player_ch_index = position;
						g_list_in_array.GetCHFileName(g_cur_player_ch_index);
					}
				} else
				if(bGridView_IPTV_VOD_Use == 4 ) {	//Theater service selected
					g_ServiceName = g_ServiceInfo.GetCountryServicebyPosition(g_Country, position);
					g_TheaterDescription = g_ServiceInfo.GetTheaterDescriptionbyPosition(g_Country, position);
					g_thrid_list_array.clear();
					g_thrid_list_array.add(g_TheaterDescription);
					mThridListview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_thrid_list_array));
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
						StartUseLoginrDialog(null);
					}
				}
		  }
          });

		mThridListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Positions in the episode list are used directly as the player index.
				if(bGridView_IPTV_VOD_Use == 3 ) {	//Play selected series episode
					g_cur_player_movie_index = position;
					StartVOD();
				}
			}
		});

		//TV Button
	    mTVButtonview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Switching modes resets both double-tap counters.
                g_nDoubelClickBackButton = 0;
                g_nDoubelClickRefreshButton = 0;
				
				 //Initialize
             	mGridview.setVisibility(View.INVISIBLE);
             	mSecondListview.setVisibility(View.VISIBLE);
             	mThridListview.setVisibility(View.VISIBLE);
             	
             	mSearchButtonview.setVisibility(View.INVISIBLE);
             	mGridview.setVisibility(View.GONE);
				mResumePauseButtonview.setVisibility(View.GONE);
             	mRefreshButtonview.setVisibility(View.VISIBLE);
    			bGridView_IPTV_VOD_Use = 1;
    			if(bChannelCategoryMenuShown == false) mCategoryview.setVisibility(View.GONE);
				
				g_total_folder_no = 0;
		        mWaitingView.setVisibility(View.VISIBLE);
				// The count from Get_All_Channel_List is overwritten by Get_Channel_List("All").
				// Only the "All" count decides between showing the lists and showing the "No
				// Channel..." placeholder.
				g_total_folder_no = Get_Channel_Category(g_token, g_ezserver_ip, g_ezserver_port);
				g_total_ch_no = Get_All_Channel_List(g_token, g_ezserver_ip, g_ezserver_port, 0);
				g_total_ch_no = Get_Channel_List("All");

				if(g_total_ch_no > 0) {
					mCategoryview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_category_list_array));
					mSecondListview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_second_list_array));
		            mWaitingView.setVisibility(View.GONE);
					mCategoryview.requestFocus();
				} else {
						g_category_list_array.clear();
						g_category_list_array.add("No Channel...");
						mCategoryview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_category_list_array));
						mWaitingView.setVisibility(View.GONE);
				}
				mTVButtonview.setSelected(false);
            }
        });	    

		//Theater Button
	    mTHButtonview.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
               g_nDoubelClickBackButton = 0;
               g_nDoubelClickRefreshButton = 0;

			   //Initialize
        	   mGridview.setVisibility(View.INVISIBLE);
        	   mSecondListview.setVisibility(View.VISIBLE);
        	   mThridListview.setVisibility(View.VISIBLE);
           	
			   mSearchButtonview.setVisibility(View.INVISIBLE);
			   mGridview.setVisibility(View.GONE);
			   mResumePauseButtonview.setVisibility(View.GONE);
			   mRefreshButtonview.setVisibility(View.VISIBLE);
			   bGridView_IPTV_VOD_Use = 4;
               g_total_folder_no = 0;
               mWaitingView.setVisibility(View.VISIBLE);

		       //TheaterCountry category info
			   List<String> categories = g_ServiceInfo.GetCountryList();
			   if(categories !=null) {
				   mCategoryview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, categories));
			   }
		       //Select first country, channel service and theater City
			   g_Country = g_ServiceInfo.GetFirstAvailableCountry();
			   if(g_Country != null) {
                   ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(Login.this, R.layout.list_text, g_ServiceInfo.GetCountryServiceList(g_Country));
				   mSecondListview.setAdapter(myAdapter);
			   }
		       mWaitingView.setVisibility(View.GONE);
			   mCategoryview.requestFocus();
               mTHButtonview.setSelected(false);
           }
       });

      //Movie Button
        mMovieButtonview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                g_nDoubelClickBackButton = 0;
                g_nDoubelClickRefreshButton = 0;

             	mGridview.setVisibility(View.VISIBLE);
             	mSecondListview.setVisibility(View.GONE);
             	mThridListview.setVisibility(View.GONE);
  			    
             	mSearchButtonview.setVisibility(View.VISIBLE);
             	mRefreshButtonview.setVisibility(View.GONE);
    			//Initialize
    			bGridView_IPTV_VOD_Use = 2;
    			mCategoryview.setVisibility(View.VISIBLE);

            	g_total_folder_no = 0;
            	mWaitingView.setVisibility(View.VISIBLE);
	    			 
            	mGridview.setVisibility(View.GONE);
            	mResumePauseButtonview.setVisibility(View.GONE);

    			Log.i("", "Pressed button");
                //----Get Movie Category and Movie information
    			 g_total_folder_no = Get_Movie_Category(g_token,g_ezserver_ip, g_ezserver_port);
				 if(g_total_folder_no > 0) {
					 mCategoryview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_category_list_array));
				     // The first movie category is loaded straight away, so the grid is filled
				     // right after switching modes.
				     g_szCategoryName = g_folder_list_in_array[0];
					 g_nCategory_Movie_total_no = Get_Movie_List(g_szCategoryName);
					 mGridview.setVisibility(View.VISIBLE);
					 if(g_nCategory_Movie_total_no>0) {
						 mGridview.setAdapter(new VOD_ImageAdapter(Login.this));
					 }
					 mWaitingView.setVisibility(View.GONE);
				 } else {
					 g_category_list_array.add("No Movie...");
					 mCategoryview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_category_list_array));
	                 mWaitingView.setVisibility(View.GONE);
				 }
            }
        });

      //Series Button
        mSeriesButtonview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                g_nDoubelClickBackButton = 0;
                g_nDoubelClickRefreshButton = 0;

             	mGridview.setVisibility(View.VISIBLE);
             	mSecondListview.setVisibility(View.GONE);
             	mThridListview.setVisibility(View.GONE);

             	mSearchButtonview.setVisibility(View.GONE);
             	mRefreshButtonview.setVisibility(View.GONE);
    			//Initialize
    			bGridView_IPTV_VOD_Use = 3;
    			mCategoryview.setVisibility(View.VISIBLE);

    			g_total_folder_no = 0;
    			mWaitingView.setVisibility(View.VISIBLE);

    			mGridview.setVisibility(View.GONE);
    			mResumePauseButtonview.setVisibility(View.GONE);

                //----Get Series Category and Series information
    			 g_total_folder_no = Get_Series_Category(g_token, g_ezserver_ip, g_ezserver_port);
    			 bGridView_IPTV_VOD_Use = 3;
				 mCategoryview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_category_list_array));

				 if(g_total_folder_no > 0) {
					 g_szCategoryName = g_folder_list_in_array[0];
					 g_nCategory_Series_total_no = Get_Series_List(g_szCategoryName);

					 if(g_nCategory_Series_total_no>0) {
						 mGridview.setVisibility(View.VISIBLE);
					     mGridview.setAdapter(new Series_ImageAdapter(Login.this));
					 }
					 mWaitingView.setVisibility(View.GONE);
				 } else {
					 g_category_list_array.add("No Series...");
					 mCategoryview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_category_list_array));
					 mWaitingView.setVisibility(View.GONE);
				 }
            }
        });
	
	//Search Button
    mSearchButtonview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(bGridView_IPTV_VOD_Use == 1) {		//Favorite current playing channel.
					Log.i("1","aaaaaaaaaaa");
					// The favorite is taken from the current channel number, converted to its
					// 0-based index.
					String szChannelName= g_list_in_array.GetCHFileName(g_cur_ch_no-1);
					boolean bFavorite = g_ch_favorite_array.CheckFavoriteFlag(szChannelName);
					g_message="["+bFavorite+"]";
					//if already inserted then remove it
					if(bFavorite) {
						// Pressing on a channel that is already a favorite removes it, so the
						// button works as a toggle. The icon shows the action the next press will
						// take.
						Remove_Favorite_From_Local_Storage(szChannelName);
						mSearchButtonview.setImageResource(R.drawable.favorite_add);
					} else {
						//Write to Favorite.xml
						FileOutputStream fos;
						try {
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
					Hide_Playback_Menu();
				} else if(bGridView_IPTV_VOD_Use == 2) {
					mGridview.setVisibility(View.VISIBLE);
					mSecondListview.setVisibility(View.GONE);
					mThridListview.setVisibility(View.GONE);

					mSearchButtonview.setVisibility(View.VISIBLE);
					g_dialog = new Dialog(Login.this);
					g_dialog.setContentView(R.layout.search);
					if(bGridView_IPTV_VOD_Use == 2)      g_dialog.setTitle(Html.fromHtml("<font color='#000000'>Movies</font>"));
					else if(bGridView_IPTV_VOD_Use == 3) g_dialog.setTitle(Html.fromHtml("<font color='#000000'>Series</font>"));

					EditText mSearchKeyword = (EditText) g_dialog.findViewById(R.id.search_text);
					mSearchKeyword.requestFocus();
					Button ok =     (Button) g_dialog.findViewById(R.id.search_ok);
					int color2 = Color.parseColor("#000000");//The color of the text is set as black.
					ok.setTextColor(color2); 
					Button cancel = (Button) g_dialog.findViewById(R.id.search_cancel);
					int color3 = Color.parseColor("#000000");//The color of the text is set as black.
					cancel.setTextColor(color3); 

					g_dialog.show();

					ok.setOnClickListener(new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {					
					   String szKeyword = mSearchKeyword.getText().toString();

					   //--------------Search----------------------
					    mWaitingView.setVisibility(View.VISIBLE);
					    // The mode is read when OK is pressed, not when the dialog opened.
					    if(bGridView_IPTV_VOD_Use == 2) {
						   new AsyncTask_onOptionsItemSelected_Search_Movie().execute(szKeyword);
	             	       mMovieButtonview.setSelected(true);
	          	           mSearchButtonview.setSelected(false);
					    } else if(bGridView_IPTV_VOD_Use == 3) {
						   new AsyncTask_onOptionsItemSelected_Search_Series().execute(szKeyword);
             	           mSeriesButtonview.setSelected(true);
      	                   mSearchButtonview.setSelected(false);
						}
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
			if(player==null)
				return;
			if(player.isPlaying() == false ) {
                mResumePauseButtonview.setImageResource(R.drawable.pause);
                CHInfo ch = g_list_in_array;
        	    // DVR channels also show the replay control, at half opacity (alpha 128 of 255).
        	    if(ch.GetChannelType(g_cur_ch_no-1).equals("dvr")) {
        	    	mRePlay.setAlpha(128);
        	    	mRePlay.setVisibility(View.VISIBLE);
        	    } else {
        	    	mRePlay.setVisibility(View.INVISIBLE);
        	    }
			    try {
				    onResumePlayer();
			    } catch(Exception e9) {
					Log.e("Login", "error: "+ e9.getMessage(), e9);
					if(mVideoView != null) {
						// A failed resume stops playback through onStop.
						onStop();
					}
			    }
			    Hide_Playback_Menu();
			    mResume.setVisibility(View.GONE);
			} else {
                mResumePauseButtonview.setImageResource(R.drawable.resume);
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
			if(player != null && player.isPlaying() == false ) {
                mResumePauseButtonview.setImageResource(R.drawable.pause);
                CHInfo ch = g_list_in_array;
        	    if(ch.GetChannelType(g_cur_ch_no-1).equals("dvr")) {
        	    	mRePlay.setAlpha(128);
        	    	mRePlay.setVisibility(View.VISIBLE);
    	    	    } else {
        	    	mRePlay.setVisibility(View.INVISIBLE);
    	    	    }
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
    			public void onClick(View v) {
    			    g_nDoubelClickBackButton = 0;
    			    g_nDoubelClickRefreshButton = 0;
    			    mSearchButtonview.setVisibility(View.INVISIBLE);
    			    mResumePauseButtonview.setVisibility(View.GONE);

    			    StartProvider(null); 
    			}
        });

      //Setting Button
    mPlayer_SettingButtonview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    g_nDoubelClickBackButton = 0;
			    g_nDoubelClickRefreshButton = 0;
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
  	    	g_nDoubelClickRefreshButton++;
  	    	// Refresh needs two taps. The mode, provider and setting buttons reset the counter, so
  	    	// pressing one of them between taps starts the count over.
  	    	if(g_nDoubelClickRefreshButton == 2) {
                g_nDoubelClickRefreshButton = 0;
  	    		//------------------Remove current items., Restore initial value
  	    		g_category_list_array.clear();
  	    		mCategoryview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_category_list_array));
  	    		g_second_list_array.clear();
  	    		mSecondListview.setAdapter(new ArrayAdapter(Login.this, R.layout.list_text, g_second_list_array));
  	    		g_thrid_list_array.clear();
  	    		mThridListview.setAdapter(new ArrayAdapter(Login.this, android.R.layout.simple_list_item_1, g_thrid_list_array));

  	    		//-------------------remove all stored file before update
  			    String content_path = Environment.getExternalStorageDirectory() + g_content_folder;
  			    File dir_content = new File(content_path);
  		    	if(dir_content.exists() && dir_content.isDirectory() ) {
  		    		Log.i("created:", g_content_folder);
  			    	String[] content_list = dir_content.list();
  			    	File myFile_ch;
  			    	if(content_list != null) {
  					for(int i=0; i<content_list.length; i++) {
					  String file_url = content_list[i];
					  myFile_ch = new File(dir_content, file_url); //filename
					  myFile_ch.delete();
  			    	}
  			    	}
  		    	} else { //new folder
  			    	dir_content.mkdirs(); 
  			    	Log.i("create new :", g_content_folder);
  		    	}
    	  		// Content is downloaded again only when a login token exists. Otherwise only the
    	  		// lists and stored files are cleared.
    	  		if (g_token != null) {
       	  			new AsyncTask_Download_API_Content().execute(g_ezserver_ip, Integer.toString(g_ezserver_port));
    	  		}
  	    	} else {
  	    		g_message = "Press it again to do update channels, movies and series.";
  	    		Toast.makeText(Login.this, g_message, Toast.LENGTH_LONG).show();
  	    	}
        }
    });
	

}

}
