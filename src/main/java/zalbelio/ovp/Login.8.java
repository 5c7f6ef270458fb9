package zalbelio.ovp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Login extends Activity {
	private String g_message;
	
	private ListView mCategoryview;
	private GridView mGridview;	
	private ListView mSecondListview;
	private ImageButton mTVButtonview;
	private ProgressBar mWaitingView;
	
	private String g_ezserver_ip = "192.168.0.7";
	private int g_ezserver_port = 8000;	
	
	private int MAX_MOVIE_NO = 50000;
	private int g_start_position = 0;
	/**
	 * Folder names have a fixed 1024 slots.
	 */
	String[] g_folder_list_in_array = new String[1024];
	int g_total_folder_no=0;
	MovieInfo g_movie_list_in_array = new MovieInfo();
	MovieInfo g_m_list_in_array = new MovieInfo();
	SeriesInfo g_s_list_in_array = new SeriesInfo();
	int g_total_movie_no=0;
	int g_total_series_no=0;
	int g_total_ch_no=0;
	int bGridView_IPTV_VOD_Use = 1;
	private boolean g_bAllChannelReady = false;
	private ArrayList<String> g_category_list_array = new ArrayList<String>();
	private ArrayList<String> g_second_list_array = new ArrayList<String>();
	String g_szCategoryName = "All";
	int grid_width=GRID_ICOND_WIDTH ;
	int grid_height=GRID_ICOND_HEIGHT;
	int image_width=ICOND_WIDTH;
	int image_height=ICOND_WIDTH;		
	boolean bVersion5plus = true;
	int g_nCH_Category_total_no = 0;
	int g_nCategory_Movie_total_no = 0;
	int g_nCategory_Series_total_no = 0;
	/**
	 * Page size for the VOD and series grids.
	 */
	int nPageNo = 15;
	
    public class VOD_ImageAdapter extends BaseAdapter {
    	public Integer[] mThumbIds = {
    	};
    	private int total_movie_no=0;
    	View[] grid_array ;
    	private int movie_no=1;
    	String[] movie_icon_url;

        /**
         * Arrays are sized from g_nCategory_Movie_total_no at construction, so that count must be
         * set before the adapter is created. With zero it shows "Empty", builds zero-length
         * arrays, and getCount returns 0, so getView is never called.
         */
        public VOD_ImageAdapter(Context c) {        	
            mContext = c;        
            total_movie_no = g_nCategory_Movie_total_no;
            if (total_movie_no == 0) {
            	g_message = "Empty";
            	Toast.makeText(Login.this, g_message, Toast.LENGTH_LONG).show();
            }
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
        
        public View getView(int position, View convertView, ViewGroup parent) {
        	TextView desText;
        	View grid;        	
        	
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = new View(mContext);
                grid = inflater.inflate(R.layout.grid_single, null);
            } else {
            	grid = (View) convertView;
            }
            // These assignments overwrite the activity-wide image_width and image_height. Once any
            // VOD cell is drawn, the AI and All adapters also size their images 126x180.
            image_width=126;
            image_height=180;
            if(bVersion5plus) grid.setLayoutParams(new LinearLayout.LayoutParams(image_width, image_height));
            // Keeps the last view drawn for each position. A recycled view overwrites the entry
            // for the new position.
            grid_array[position] = grid;
            desText = (TextView) grid.findViewById(R.id.grid_text);
            ImageView imageView = (ImageView) grid.findViewById(R.id.grid_image);
            LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(image_width, image_height);
            vp.gravity = Gravity.CENTER;
            imageView.setLayoutParams(vp);
            
            // The position is relative to the current page, so the list index is offset by
            // g_start_position. For example, a start of 30 and position 2 read entry 32.
            movie_no = g_start_position + position;
            String movie_name_buffer = g_m_list_in_array.GetMovieFileName(movie_no);
            movie_name_buffer = movie_name_buffer.replaceAll("%u", "\\\\u");
            String movie_name = decodeUnicode(movie_name_buffer); 
            String movie_title = movie_name;
            // Names longer than 11 characters are cut to the first 10 plus "..". A 12-character
            // name shows as 12 characters, and an 11-character name is shown whole.
            if(movie_name.length()>11)
            {
            	movie_title = movie_name.substring(0, 10) + "..";
            }
            
            desText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            desText.setText(movie_title);
            
            String picture_file_name = g_m_list_in_array.GetMoviePictureFileName(movie_no);
            String picture_file_name_buf;
            // Pictures stored on the server are fetched over HTTP
            if((picture_file_name.indexOf("file://"))!=-1)
            {
            	picture_file_name_buf = picture_file_name.substring(7);
            	picture_file_name = "http://" + g_ezserver_ip + ":" + g_ezserver_port + "/" + picture_file_name_buf;           	
            }
            
            movie_icon_url[position] = iconCachePath(movie_name);
            
            if (movie_icon_url[position] != null) {
                // The cache path goes ahead of the picture URL. When iconCachePath gave null, only
                // the URL is passed.
                new DownloadImageTask(imageView).execute(movie_icon_url[position], picture_file_name);
            } else {
                new DownloadImageTask(imageView).execute(picture_file_name);
            }
            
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
    	
        public AI_Movie_ImageAdapter(Context c) {        	
            mContext = c;            
        }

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
                View v = new View(mContext);
                grid = inflater.inflate(R.layout.grid_single, null);
            } else {
            	grid = (View) convertView;
            }
            grid_array[position] = grid;
            if(bVersion5plus) grid.setLayoutParams(new LinearLayout.LayoutParams(grid_width, grid_height));
            desText = (TextView) grid.findViewById(R.id.grid_text);
            ImageView imageView = (ImageView) grid.findViewById(R.id.grid_image);
            LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(image_width, image_height);
            vp.gravity = Gravity.CENTER;
            imageView.setLayoutParams(vp);
            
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
    	
        public All_Movie_ImageAdapter(Context c) {        	
            mContext = c;            
        }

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
                View v = new View(mContext);
                grid = inflater.inflate(R.layout.grid_single, null);
            } else {
            	grid = (View) convertView;
            }
            grid_array[position] = grid;
            if(bVersion5plus) grid.setLayoutParams(new LinearLayout.LayoutParams(grid_width, grid_height));
            desText = (TextView) grid.findViewById(R.id.grid_text);
            ImageView imageView = (ImageView) grid.findViewById(R.id.grid_image);
            LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(image_width, image_height);
            vp.gravity = Gravity.CENTER;
            imageView.setLayoutParams(vp);
            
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
            total_movie_no = g_nCategory_Series_total_no;
            g_message = "No:" + total_movie_no;
            if (total_movie_no == 0) {
            	g_message = "Empty";
            	Toast.makeText(Login.this, g_message, Toast.LENGTH_LONG).show();
            }
            movie_icon_url = new String[total_movie_no];      
            grid_array = new View[total_movie_no];
        }

        public int getCount() {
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
                View v = new View(mContext);
                grid = inflater.inflate(R.layout.grid_single, null);
            } else {
            	grid = (View) convertView;
            }
            // The cell is sized from image_width and image_height as they stand before the
            // assignments below. Only the image view is certain to get 126x180.
            if(bVersion5plus) grid.setLayoutParams(new LinearLayout.LayoutParams(image_width, image_height));
            grid_array[position] = grid;                                                
            desText = (TextView) grid.findViewById(R.id.grid_text);
            ImageView imageView = (ImageView) grid.findViewById(R.id.grid_image);   
            image_width=126;
            image_height=180;
            LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(image_width, image_height);
            vp.gravity = Gravity.CENTER;
            imageView.setLayoutParams(vp);
            
            movie_no = g_start_position + position;
            String movie_name_buffer = g_s_list_in_array.GetSeriesFileName(movie_no);
            
            movie_name_buffer = movie_name_buffer.replaceAll("%u", "\\\\u");
            String movie_name = decodeUnicode(movie_name_buffer);
            String movie_title = movie_name;
            if(movie_name.length()>11)
            {
            	movie_title = movie_name.substring(0, 10) + "..";
            }
            
            desText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            desText.setText(movie_title);
            
            String picture_file_name = g_s_list_in_array.GetSeriesPictureFileName(movie_no);
            String picture_file_name_buf;
            // Pictures stored on the server are fetched over HTTP
            if((picture_file_name.indexOf("file://"))!=-1)
            {
            	picture_file_name_buf = picture_file_name.substring(7);
            	picture_file_name = "http://" + g_ezserver_ip + ":" + g_ezserver_port + "/" + picture_file_name_buf;            		
            }
            
            movie_icon_url[position] = iconCachePath(movie_name);
            
            if (movie_icon_url[position] != null) {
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
    	String Token;
    	String IP;
    	int PortNo;
    	String floder;

    	@Override
        protected String doInBackground(String... params) {
    		
    		Token = params[0];
    		IP = params[1];
    		// Integer.valueOf throws NumberFormatException if the port parameter is not a decimal
    		// number. The same holds for every task below that parses params[2].
    		PortNo = Integer.valueOf(params[2]);
    		floder = params[3];
    		
    		// The header is fetched before the list. g_total_movie_no is written here on the
    		// background thread, not in onPostExecute.
    		g_total_movie_no = Get_All_Movie_List_Header(params[0], params[1], Integer.valueOf(params[2]), params[3], 2);    		
    		Log.i("Movie Header", "Parsed Completed.");
    		total_movie_no = Get_All_Movie_List(Token, IP, PortNo, floder, 2);
            Log.i("Movie", "Parsed Completed.");
            
            return Integer.toString(total_movie_no);
        }       
        
        protected void onPostExecute(String result) {
            //Your execute method after background processing stops       	        	        	      

        }
    }
    
    private class AsyncTask_Get_All_Series_List extends AsyncTask<String, String, String> {
        
    	private int total_series_no = 0;

    	@Override
        protected String doInBackground(String... params) {
 		             
            total_series_no = Get_All_Series_List(params[0], params[1], Integer.valueOf(params[2]), params[3], 1);
            // The episode fetch runs after the series fetch, and its count is discarded. Only the
            // series count is returned.
            Get_All_Episode_List(params[0], params[1], Integer.valueOf(params[2]), params[3], 1);
            return Integer.toString(total_series_no);
        }       
        
        protected void onPostExecute(String result) {
            //Your execute method after background processing stops       	 
            g_total_series_no = Integer.valueOf(result);
            g_message = "g_total_series_no:" + g_total_series_no;
        }
    }
    
    private class AsyncTask_Get_Movie_Category extends AsyncTask<String, String, String> {
        
    	private int total_folder_no = 0;

    	@Override
        protected String doInBackground(String... params) {
 		             
            total_folder_no = Get_Movie_Category(params[0], params[1], Integer.valueOf(params[2]));
            
            return Integer.toString(total_folder_no);
        }       
        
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
    		total_movie_no = Get_Movie_List(g_szCategoryName);
    		return Integer.toString(total_movie_no);
           
        }        
        
        protected void onPostExecute(String result) {
            //Your execute method after background processing stops       
        	bGridView_IPTV_VOD_Use = 2;
        	
        	g_nCategory_Movie_total_no = Integer.valueOf(result);            	           
    		mGridview.setVisibility(View.VISIBLE);
    		// With zero results the grid is made visible but keeps whatever adapter it already
    		// had.
    		if(g_nCategory_Movie_total_no > 0) {
    		  mGridview.setAdapter(new VOD_ImageAdapter(Login.this));
    		}    		
    		mWaitingView.setVisibility(View.GONE);    		
        }
    }
    
    private class AsyncTask_onOptionsItemSelected_Search_Movie extends AsyncTask<String, String, String> {
        
    	private int total_movie_no=0;

    	@Override
        protected String doInBackground(String... params) {
 		             
    		total_movie_no = Search_Movie_List(params[0]);
    		return Integer.toString(total_movie_no);
           
        }        
        
        protected void onPostExecute(String result) {
            //Your execute method after background processing stops 
        	Log.i("result=", result);
        	g_nCategory_Movie_total_no = Integer.valueOf(result);       	            
    		// The adapter is replaced even when the search finds nothing. In that case the VOD
    		// adapter shows "Empty" and an empty grid.
    		mGridview.setAdapter(new VOD_ImageAdapter(Login.this));    		
    		mWaitingView.setVisibility(View.GONE);    		
        }
    }
    
    private class AsyncTask_onOptionsItemSelected_Search_Series extends AsyncTask<String, String, String> {
        
    	private int total_series_no=0;

    	@Override
        protected String doInBackground(String... params) {
 		             
    		total_series_no = Search_Series_List(params[0]);
    		return Integer.toString(total_series_no);
           
        }        
        
        protected void onPostExecute(String result) {
            //Your execute method after background processing stops       
        	g_total_folder_no = Integer.valueOf(result);
        	g_nCategory_Series_total_no = Integer.valueOf(result);       	            
    		mGridview.setAdapter(new Series_ImageAdapter(Login.this));    		
    		mWaitingView.setVisibility(View.GONE);    		
        }
    }
    
    private class AsyncTask_onOptionsItemSelected_Get_Movie__List extends AsyncTask<String, String, String> {
        
    	private int total_movie_no=0;

    	@Override
        protected String doInBackground(String... params) {
 		             
    		total_movie_no = Get_Movie_List(params[0]);
    		return Integer.toString(total_movie_no);
           
        }        
        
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
 		             
            szToken = params[0];
            szserverIP = params[1];
            szPortno = params[2];
            total_folder_no = Get_Movie_Category(params[0], params[1], Integer.valueOf(params[2]));
            return Integer.toString(total_folder_no);
        }       
        
        protected void onPostExecute(String result) {
            //Your execute method after background processing stops  
        	bGridView_IPTV_VOD_Use = 2;
        	
        	g_total_folder_no = Integer.valueOf(result);
        	if(g_total_folder_no > 0){
        		mCategoryview.setAdapter(new ArrayAdapter<String>(Login.this, R.layout.list_text, g_category_list_array));
        		// The first folder becomes the selected category, and its movie list is loaded
        		// next. That task hides the waiting view, so it is hidden here only when there are
        		// no folders.
        		g_szCategoryName = g_folder_list_in_array[0];
        		new AsyncTask_Get_Movie_List_by_Category().execute(szToken, szserverIP, szPortno, g_szCategoryName);
        	}
        	else {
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
 		             
    		total_ch_no = Get_Channel_List_by_category(params[0], params[1], Integer.valueOf(params[2]), params[3]);
    		return Integer.toString(total_ch_no);
           
        }        
        
        protected void onPostExecute(String result) {
            //Your execute method after background processing stops       
        	g_nCH_Category_total_no = Integer.valueOf(result);
        	// The second list is rebuilt from g_second_list_array, which the fetch filled for this
        	// category.
        	mSecondListview.setAdapter(new ArrayAdapter<String>(Login.this, R.layout.list_text, g_second_list_array));      
        	mWaitingView.setVisibility(View.GONE);        	                   
        }
    }
    
    private class AsyncTask_onOptionsItemSelected_Get_AI_Channel_Category extends AsyncTask<String, String, String> {
        
    	private int total_folder_no = 0;

    	@Override
        protected String doInBackground(String... params) {
 		             
    		total_folder_no = Get_Channel_Category(params[0], params[1], Integer.valueOf(params[2]));
    		
    		// Clearing to 0 first means code reading g_total_ch_no during the fetch sees no
    		// channels rather than a stale count.
    		g_total_ch_no = 0;	//clear	    		
    		g_total_ch_no = Get_All_Channel_List(params[0], params[1], Integer.valueOf(params[2]), 2);    		
            return Integer.toString(total_folder_no);
           
        }        
        
        protected void onPostExecute(String result) {
            //Your execute method after background processing stops 
        	g_total_folder_no = Integer.valueOf(result);       	            
           	mCategoryview.setAdapter(new ArrayAdapter<String>(Login.this, R.layout.list_text, g_category_list_array));
        }
    }
    
    private class AsyncTask_onOptionsItemSelected_Get_Channel_Category extends AsyncTask<String, String, String> {
        
    	private int total_folder_no = 0;

    	@Override
        protected String doInBackground(String... params) {
 		             
    		total_folder_no = Get_Channel_Category(params[0], params[1], Integer.valueOf(params[2]));
    		
    		g_total_ch_no = Get_All_Channel_List(params[0], params[1], Integer.valueOf(params[2]), 0);
    		// This overwrites the count from the all-channel fetch. g_total_ch_no ends holding the
    		// size of the "All" list, which is built after the full list.
    		g_total_ch_no = Get_Channel_List("All");    		
            return Integer.toString(total_folder_no);
           
        }        
        
        protected void onPostExecute(String result) {
            //Your execute method after background processing stops   
        	g_total_folder_no = Integer.valueOf(result);       	                                	
           	mCategoryview.setAdapter(new ArrayAdapter<String>(Login.this, R.layout.list_text, g_category_list_array));
        	mSecondListview.setAdapter(new ArrayAdapter<String>(Login.this, R.layout.list_text, g_second_list_array));
        	mWaitingView.setVisibility(View.GONE);         	
        	// Focus goes to the category list, and the TV button is shown unselected once both
        	// lists are filled.
        	mCategoryview.requestFocus();
        	mTVButtonview.setSelected(false);;
        }
    }
    
    private class AsyncTask_Get_All_Channel_List extends AsyncTask<String, String, String> {
        
    	private int total_ch_no=0;

    	@Override
        protected String doInBackground(String... params) {
 		             
    		// The flag is false for the whole fetch. It turns true only in onPostExecute, after
    		// g_total_ch_no is set, so readers should check it before using the channel count.
    		g_bAllChannelReady = false;
    		total_ch_no = Get_All_Channel_List(params[0], params[1], Integer.valueOf(params[2]), 1);
    		return Integer.toString(total_ch_no);
           
        }        
        
        protected void onPostExecute(String result) {
            //Your execute method after background processing stops       
        	g_total_ch_no = Integer.valueOf(result);
        	g_bAllChannelReady = true;
        	g_message = "["+ g_total_ch_no + "]";
        	Log.i("Get ALL channels",g_message);                                 
        }
    }
    
    /**
     * Builds the local cache path for a title's icon. For "Foo" it returns "<external
     * storage>/ezcontent/Foo.jpg", and it returns null when the resolved file would not sit
     * directly inside ezcontent or when canonicalizing throws.
     */
    private static String iconCachePath(String movie_name) {
        File base = new File(Environment.getExternalStorageDirectory(), "ezcontent");
        File target = new File(base, movie_name + ".jpg");
        try {
            // The separator is appended so a sibling such as "ezcontent2" cannot pass the prefix
            // test; a name that resolves outside ezcontent, for example one with "../" parts, gets
            // null.
            if (target.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
                return Environment.getExternalStorageDirectory() + "/ezcontent/" + movie_name + ".jpg";
            }
        } catch (IOException e) {
            Log.i("Icon path", e.toString());
        }
        return null;
    }
}
