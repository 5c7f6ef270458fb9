package zalbelio.ovp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

	/**
	 * Login holds the channel, movie and folder lists that the adapters below read by position.
	 */
	public class Login extends Activity {

	private String g_cur_ch_type = null;
		
	private String g_ezserver_ip = "192.168.0.7";
	private int g_ezserver_port = 8000;	
	/**
	 * These capacities fix the array sizes in the info classes, so every id passed to an Add or
	 * Get method must be below the matching limit or the array access throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int MAX_CH_NO = 20000;
	private int MAX_MOVIE_NO = 50000;
	private int MAX_SERIES_NO = 10000;
	private int MAX_EPISODE_NO = 100000;
	/**
	 * Both category adapters show these folder names, and only the first g_total_folder_no entries
	 * are read.
	 */
	String[] g_folder_list_in_array = new String[1024];
	int g_total_folder_no=0;		
	MovieInfo g_m_list_in_array = new MovieInfo();
	int g_total_episode_no = 0;
	CHInfo g_list_in_array = new CHInfo();
	int bGridView_IPTV_VOD_Use = 1;
	private String g_favorite_filename = "favorite.xml";
	private ListView mThridListview;	
	private String g_message;	
	private ArrayList<String> g_thrid_list_array = new ArrayList<String>();	
	String g_DownloadAPKPath;
	String g_CurVersion;
	int grid_width = GRID_ICOND_WIDTH;	
	int grid_height = GRID_ICOND_HEIGHT;
	int image_width = ICOND_WIDTH;
	int image_height = ICOND_WIDTH;
	boolean bVersion5plus = true;

	/**
	 * Parallel arrays indexed by channel id. Only AddCHFileName raises TotalCHNo, and the other
	 * Add methods only fill a slot, so call AddCHFileName exactly once per channel. The name
	 * lookups scan just the first TotalCHNo slots, so ids should be filled from 0 upward without
	 * gaps.
	 */
	public class CHInfo
	{
	    private int TotalCHNo= 0;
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
	    	CHFileName[id] = fileName;
	    	TotalCHNo++;

	    	return true;
	    }
	    
	    public boolean AddCHSRCFileName(int id, String fileName)
	    {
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
	    	    
	    public String GetChannelType(int id)
	    {
	    	return ChannelType[id];
	    }	    	    
		  	    
	    public int GetCHTotalNo()
	    {
	    	return TotalCHNo;
	    }
	    
	    public String GetCHFileName(int id)
	    {
	    	return CHFileName[id];
	    }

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
	    	String result= null;
	    	boolean bFoundChNo = false;	    	
	    	int i;
	    	
	    	// i is declared outside the loop so the matching index is still available after the
	    	// break.
	    	for(i=0;i<TotalCHNo;i++)
	    	{
	    		// Each comparison is logged with the stored name as the tag.
	    		Log.i(CHFileName[i], FileName);
	    		if(CHFileName[i].equals(FileName))
	    		{
	    			bFoundChNo = true;
	    			break;
	    		}
	    			
	    	}	    	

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
	    
	    public String GetCategoryByChanenelName(String FileName)
	    {
	    	int i;
	    	
	    	for(i=0;i<TotalCHNo;i++)
	    	{
	    		if(CHFileName[i].equals(FileName))
	    			break;
	    	}
	    	
	    	return ChannelCategory[i];
	    }

	    /**
	     * Only the names and the count are reset; the source, picture, category and type slots
	     * keep their old values until they are overwritten.
	     */
	    public boolean ClearFavoriteFlag()
	    {
	    	for(int i=0;i<TotalCHNo;i++)
	    		CHFileName[i] = null;
	    	
	    	TotalCHNo = 0;
	    	
	    	return true;
	    }
	    
	    /**
	     * Looks the channel up in the favorite file in app-private storage. A missing file, an
	     * empty file or an IOException all give false.
	     */
	    public boolean CheckFavoriteFlag(String FileName)
	    {
	    	int startpos;
	    	try
	    	{

	    		File f = getFileStreamPath(g_favorite_filename);
	    		    	    		
	    		if(!f.exists())
	    		{
	    			return false;
	    		}
	    		
	    		if(f.length() ==0)
	    		{
	    			return false;
	    		}
	    			
	    		// The whole file is read into memory in one call, with its length cast to int.
	    		byte[] buf = new byte[(int)f.length()];

	    		FileInputStream fis = openFileInput(g_favorite_filename);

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
			g_message="2.pos=["+0+"]";
    		Log.i("ovp",g_message);	    			

			e.printStackTrace();
			return false;
		}
		return startpos != -1;
	}	    

	}

	/**
	 * Series fields are indexed by series id. Episodes form a separate append-only list, kept in
	 * call order and not tied to a series id.
	 */
	public class SeriesInfo
	{	    
	    private int TotalSeriesNo = 0;
	    public String[] SeriesFileName = new String [MAX_SERIES_NO];
	    public String[] SeriesPictureFileName = new String [MAX_SERIES_NO];	    
	    public String[] SeriesSeasonEpisodeNo = new String [MAX_SERIES_NO];
	    public String[] EpisodeFileName = new String [MAX_EPISODE_NO];
	    public String[] EpisodeURL = new String [MAX_EPISODE_NO];	      
	    public String[] SeriesCategory = new String [MAX_SERIES_NO];
	    public String[] SeriesDescription = new String [MAX_SERIES_NO];
	    public int PreviewDuration[] = new int[MAX_SERIES_NO];  
	    public int QualityType[] = new int[MAX_SERIES_NO]; 
	    public int SeriesFee[] = new int[MAX_SERIES_NO];  

	    int TotalEpisodeNo = 0;
	    

	    
	    public boolean AddSeriesFileName(int id, String fileName)
	    {
	    	SeriesFileName[id] = fileName;
	    	TotalSeriesNo++;
	    	return true;
	    }
	    
	    /**
	     * Appends at TotalEpisodeNo. Once MAX_EPISODE_NO episodes are stored, the next call
	     * throws.
	     */
	    public boolean AddEpisodeFileName(String Name, String fileName)
	    {
	    	EpisodeFileName[TotalEpisodeNo] = Name;
	    	EpisodeURL[TotalEpisodeNo++] = fileName;
	    	return true;
	    }
	    	    
	    /**
	     * Matching is by exact episode name. When no episodes have been added, the fallback below
	     * returns null.
	     */
	    public String GetEpisodeFullPath(String EpisodeName)
	    {
	    	String output= "";
	    	boolean isFound=false;
	    	
	    	for(int i=0;i<TotalEpisodeNo;i++)
	    	{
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
	    
	    public boolean AddSeriesPictureFileName(int id, String fileName)
	    {
	    	SeriesPictureFileName[id] = fileName;

	    	return true;
	    }
	    
	    public boolean AddSeriesSeasonEpisodeNo(int id, String SeasonEpisodeNo)
	    {
	    	SeriesSeasonEpisodeNo[id] = SeasonEpisodeNo;

	    	return true;
	    }	    
	    	    	    
	    public boolean AddSeriesCategory(int id, String category)
	    {
	    	SeriesCategory[id] = category;
	    	return true;
	    }	
	    
	    public boolean AddSeriesDescription(int id, String description)
	    {
	    	SeriesDescription[id] = description;
	    	return true;
	    }	    
	    
	    public int GetSeriesTotalNo()
	    {
	    	return TotalSeriesNo;
	    }
	    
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
	    	return SeriesFileName[id];
	    }
	    
	    /**
	     * The stored int is widened to double.
	     */
	    public double GetSeriesDRM_PreviewDuration(int id)
	    {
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
	    private int TotalMovieNo = 0;
	    public String[] MovieFileName = new String [MAX_MOVIE_NO];
	    public String[] MovieSrcFileName = new String [MAX_MOVIE_NO];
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
	    
	    public boolean AddMovieFileName(int id, String fileName)
	    {
	    	MovieFileName[id] = fileName;
	    	TotalMovieNo++;
	    	return true;
	    }
	    
	    public boolean AddMovieSrcFileName(int id, String fileName)
	    {
	    	MovieSrcFileName[id] = fileName;
	    	return true;
	    }	    
	    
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
	    
	    public boolean AddMovieDRM_Info(int id, String Duration, String Bitrate)
	    {
	    	this.Duration[id] = Duration;
	    	this.Bitrate[id] = Bitrate;
	    	return true;
	    }	 	    
	    
	    public boolean AddMovieDescription(int id, String description)
	    {
	    	Description[id] = description;
	    	return true;
	    }	    
	    
	    public int GetMovieTotalNo()
	    {
	    	return TotalMovieNo;
	    }
	    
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
	    
	    public String GetMovieDRM_Duration(int id)
	    {
	    	return Duration[id];
	    }	    
	    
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
	 * A lock that cannot be re-entered: a thread that calls lock twice without unlock blocks
	 * forever. Interrupts are swallowed and the thread goes back to waiting.
	 */
	public final class Mutex
	{
	 private boolean busy = false;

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

	  busy = true;
	 }

	 public synchronized void unlock()
	 {
	  busy = false;
	  // Every waiter is woken, but the busy loop lets only one of them through.
	  notifyAll();
	 }
	}
			  	
	/**
	 * The item count is fixed when the adapter is built from Get_Favorite_Channel_List. Positions
	 * index g_list_in_array, so the favorite channels must occupy its first slots.
	 */
	public class Favorite_ImageAdapter extends BaseAdapter {	
		int position;

	    private Context mContext;
	    private int ch_no =1;
	    private int total_ch_no= 0;
	    View[] grid_array;
	    ImageView[] image_array= new ImageView[MAX_CH_NO];
	    
	    String[] channel_icon_url;
	    public Integer[] mThumbIds = {	    		
	    };

	    public Favorite_ImageAdapter(Context c) {
	        mContext = c;       
	        
	    	// The arrays below are sized from this count, and getView may only be called for
	    	// positions below it.
	    	this.total_ch_no=Get_Favorite_Channel_List();
	    	     		    			    	

	    	grid_array = new View[total_ch_no];
	    	channel_icon_url = new String[total_ch_no];	    		    		    			    			    	
	    }

	    public int getCount() {
	    	// Each time the grid asks for its size, the shared flag is switched back to 1.
	    	bGridView_IPTV_VOD_Use = 1;
	        return total_ch_no; 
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
	        	grid = (View) convertView;
	        	
	        // The fixed cell size is applied only when bVersion5plus is set. Otherwise the
	        // inflated layout keeps its own size.
	        if(bVersion5plus)
	        	grid.setLayoutParams(new LinearLayout.LayoutParams(grid_width,grid_height));	    		    		  

	        grid_array[position] = grid;	        
	        TextView mTextView = (TextView) grid.findViewById(R.id.grid_text);
	        ch_no = position;

	        String Name = g_list_in_array.GetCHFileName(ch_no);
	        // turn %uXXXX escapes into \\uXXXX so decodeUnicode can read them
	        Name = Name.replaceAll("%u", "\\\\u");		        
	        
	        Name = decodeUnicode(Name);

	        mTextView.setText(Name);
	    
	        String url_string;

	        url_string = g_list_in_array.GetCHPictureFileName(ch_no);	
	        
	        if (url_string.indexOf("file://") !=-1)	// local file, served by the ezserver
	    	{
		        String File_path = url_string.substring(7);
		        
		        channel_icon_url[position] = "http://"+g_ezserver_ip+":"+g_ezserver_port+"/"+File_path;        	    	
	    	}
	    	else
	    	    	channel_icon_url[position] = url_string;	    		   	        	 

	        ImageView mImageView = (ImageView)grid.findViewById(R.id.grid_image);
	        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(image_width,image_height);
	        param.gravity = Gravity.CENTER;
	        mImageView.setLayoutParams(param);
	        // The icon loads in the background, so the cell appears first with only its text.
	        new DownloadImageTask(mImageView).execute(channel_icon_url[position]);
					    	    		        	        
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
	    private WeakReference<ImageView> imageViewReference = null;

	    public BitmapWorkerTask(ImageView imageView) throws IOException {
	        // Use a WeakReference to ensure the ImageView can be garbage collected
	        imageViewReference = new WeakReference<ImageView>(imageView);	      
	    }

	    @Override
	    protected Drawable doInBackground(String... params) {	    	           	    	
	    	try {
	            InputStream in = new java.net.URL(params[0]).openStream();
	            // "test" is only the source name given to the drawable.
	            return Drawable.createFromStream(in, "test");
	        } catch (IOException e) {
	            return null;
	        }
	    }

	    @Override	    
	    protected void onPostExecute(Drawable drawable) {	    	
	        //  Set the drawable into the ImageView
	    	
	        if (imageViewReference != null && drawable != null) {
	            final ImageView imageView = imageViewReference.get();
	            if (imageView != null) {	 	            	
	            	imageView.setImageDrawable(drawable);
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
		
		private Bitmap image = null;
		private ImageView imageView = null;
		
		public DownloadImageTask(ImageView imageView) {
			this.imageView = imageView;
		}
		
		// i[0] is the local cache path, i[1] the URL to fetch when it is missing
		@Override
		protected Bitmap doInBackground(String... i) {
			
		    String save_file_path = i[0];
			String url = i[1];
			try
			{
			    File f = new File(save_file_path);
			    
				if (!f.exists()) {
					URL aURL = null;
					try {
						aURL = new URL(url);
		            } catch (MalformedURLException e) {
		                e.printStackTrace();
		            }
		            Bitmap bm = null;
		            try {
		                bm = BitmapFactory.decodeStream(aURL.openConnection().getInputStream());
		            } catch (IOException e) {
		                e.printStackTrace();
		            }
		            
		            FileOutputStream out = null;
		            try {
		                out = new FileOutputStream(save_file_path);
		            } catch (FileNotFoundException e) {
		                e.printStackTrace();
		            }
		            
		            try
		            {
				        bm.compress(Bitmap.CompressFormat.JPEG, 100, out);		            
	
				        out.flush();
				        out.close();
				        // The media scan makes the saved file visible to other apps. The
				        // completion callback does nothing.
				        MediaScannerConnection.scanFile(Login.this, new String[] { f.getAbsolutePath() }, null,
					            new OnScanCompletedListener() {
					                public void onScanCompleted(String path, Uri uri) {
					                }
					            });
		            }
		            catch (Exception exception)
		            {
		            	
		            }
		            
				}		
				
				// The image is decoded from disk even right after a download, so the cell shows
				// the re-encoded JPEG. decodeFile returns null when the file cannot be decoded.
				image = BitmapFactory.decodeFile(save_file_path);				
			}
			catch(Exception e){
				image = null;
			}
			
			return image;
		}
		
		@Override
		protected void onPostExecute(Bitmap image) {
		    // A null result leaves whatever image the reused cell already showed.
		    if(image != null){
		    	imageView.setImageBitmap(image);
		    }
		}
	}
	
    /**
     * grid_array has 100 slots, so g_total_folder_no must not exceed 100 while this adapter is
     * shown.
     */
    public class CategoryViewAdapter extends BaseAdapter {
        View[] grid_array = new View[100];       
        int position;
        String[] category_icon_url=new String [100];;

         	
        public Integer[] mThumbIds = {        		
        };

        private Context mContext;

        public CategoryViewAdapter(Context c) {
            mContext = c;

        }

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
	            grid = (View) convertView;	     	            	            
	        }	
	        
	        grid_array[position] = grid;	        
	        TextView mTextView = (TextView) grid.findViewById(R.id.grid_text);	        
	        this.position = position;

	        ImageView mImageView = (ImageView)grid.findViewById(R.id.grid_image);
	        // A 0 by 0 image collapses the icon, so the cell shows only the category name.
	        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0,0);
	        param.gravity = Gravity.CENTER;
	        mImageView.setLayoutParams(param);

			String Name = g_folder_list_in_array[this.position];
			Name = Name.replaceAll("%u", "\\\\u");
					
			Name = decodeUnicode(Name);	
		
				mTextView.setText(Name);
			return grid;
        }

    }    
    
	public class MovieCategoryViewAdapter extends BaseAdapter {
	    View[] grid_array = new View[100];
	    int position;
	    String[] category_icon_url=new String [100];;
	     	
	    public Integer[] mThumbIds = {        		
	    };

	    private Context mContext;
	  
	    public MovieCategoryViewAdapter(Context c) {    	
	        mContext = c;
	    }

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
		            grid = (View) convertView;	     	            	            
		        }	
		        
		        grid_array[position] = grid;	        
		        TextView mTextView = (TextView) grid.findViewById(R.id.grid_text);	        
		        this.position = position;
	
		        ImageView mImageView = (ImageView)grid.findViewById(R.id.grid_image);		        
		        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0,0);		        
		        param.gravity = Gravity.CENTER;

		        mImageView.setLayoutParams(param);        

				String Name = g_folder_list_in_array[this.position];
				Name = Name.replaceAll("%u", "\\\\u");
	
				
				Name = decodeUnicode(Name);			
				// Names over 11 characters are cut to their first 10 characters plus "..", so a
				// 14-character name becomes 12 characters, while an 11-character name is kept
				// whole.
				int nSize=(int) Name.length();
				   
				// shorten long category names
				if(nSize>11)
					Name= Name.substring(0, 10) + "..";
					
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				mTextView.setText(Name);
				   
				return grid;        		
				
	    }        

	}
	
	/**
	 * The episode count is copied from g_total_episode_no at construction, and the names are read
	 * from g_m_list_in_array by position. Changing the global later does not resize this adapter.
	 */
	public class EpisodeGridAdapter extends BaseAdapter {
	    String[] movie_icon_url;	            
	    View[] grid_array ;
	    private int movie_no =1;
	    private int total_movie_no= 0;
	    
	    public Integer[] mThumbIds = {        		
	    };

	    private Context mContext;

	    public EpisodeGridAdapter(Context c) {
	        mContext = c;       
		    
		    this.total_movie_no=g_total_episode_no;	
		    
		    // With no episodes, "Empty" is shown, but the adapter is still built with empty arrays
		    // and the grid stays blank.
		    if(this.total_movie_no==0)
		    {
		    	g_message="Empty";
        		Toast.makeText(Login.this,g_message, Toast.LENGTH_LONG).show();    		 
		    }
		    			    	
		    movie_icon_url = new String[total_movie_no];
		    grid_array = new View[total_movie_no];	    		    		    			    			    	
	    }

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
	            grid = new View(mContext);
	            grid = inflater.inflate(R.layout.episode_grid_single, null);
	        }
	        else 
	        {	        	
	            grid = (View) convertView;	     	            	            
	        }
	        
	        grid_array[position] = grid;
	        TextView mTextView = (TextView) grid.findViewById(R.id.grid_text);

	        {	                    	
	        	String EpisodeName = g_m_list_in_array.GetEpisodeName(position);	            	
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
 
    	@Override
		protected String doInBackground(String... params) {

    	Get_EPG_Day_Info(params[0], params[1], Integer.valueOf(params[2]),
				params[3], Integer.valueOf(params[4]));
    	
    	return null;
    	}
    	
		protected void onPostExecute(String result) {
			// Runs on the UI thread and rebinds the list to whatever g_thrid_list_array holds
			// after the fetch.
			mThridListview.setAdapter(new ArrayAdapter<String>(Login.this,R.layout.list_text, g_thrid_list_array));
			
		}
 
    }
	
	/**
	 * params[0] is the APK URL. Any exception during the download or the check is swallowed, and
	 * the install screen simply does not open.
	 */
	public class ApkUpdateAsyncTask extends AsyncTask<String, Void, String> {
		 
        @Override
        protected String doInBackground(String... params) {
    
        	 String url = "";
           
        	 try {
	        	url =  params[0];
	    	
	    		File apkfile = new File(g_DownloadAPKPath);  
	            // An old file is removed first, so a leftover APK is never checked or installed in
	            // place of the new download.
	            if(apkfile.exists())    
	                apkfile.delete();      	    
	        	
			    URL url_apk = new URL(url);  
			    InputStream is = url_apk.openStream();  
			    OutputStream os = new FileOutputStream(g_DownloadAPKPath);  
			    // The APK is copied in 1024-byte chunks until read returns -1.
			    byte[] bytes = new byte[1024];  
			    int len = 0;  
			    while ((len = is.read(bytes)) != -1) { 
				    os.write(bytes,0,len);  
			    }  
				        os.flush();  
				        os.close();  
				        is.close();  
	
	        	// install only when the downloaded APK is a newer build of this package,
	        	// signed with the same certificate as the running one
	        	PackageManager pm = getPackageManager();
	        	PackageInfo info = pm.getPackageArchiveInfo(g_DownloadAPKPath, PackageManager.GET_SIGNATURES);
	        	PackageInfo current = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
	        	if (info != null
	        			&& getPackageName().equals(info.packageName)
	        			&& info.signatures != null && info.signatures.length > 0
	        			&& Arrays.equals(info.signatures, current.signatures)
	        			&& compareVersions(info.versionName, g_CurVersion) == 1)
	        	{
	 	
	       	    	Intent browserIntent = new Intent(Intent.ACTION_VIEW);
	       	    	browserIntent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
	    	       	startActivity(browserIntent);
	        	
	        	}
	        	
        	 }catch (Exception e) {    		
 	      }
        	 
            // The path is returned even when the download or the check failed.
            return g_DownloadAPKPath;
           
        }
        
    }
}
