package zalbelio.ovp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;

public class Login extends Activity {

	private ListView mSecondListview;
	private ProgressBar mWaitingView;

	private String g_ServiceName = "";

	// connect to EZserver
	private String g_token = null;
	private String g_ezserver_ip = "192.168.0.7";
	private int g_ezserver_port = 8000;
	private String g_user_name = null;
	private String g_password = null;
	private String g_httpport = null;
	/**
	 * Request codes matched in onActivityResult; 1 is also passed when starting the YouTube
	 * player.
	 */
	private int SETTING_REQUEST=0;
	private int IPTV_REQUEST=1;
	private int VOD_REQUEST=2;
	private int USER_REQUEST=3;
	private int PLAYER_SETTING_REQUEST=4;
	private int PROVIDER_REQUEST=5;
	
	String g_all_channel_rawinfo=null;
	String g_category_rawinfo=null;
	
	String[] g_folder_list_in_array = new String[1024];
	
	MovieInfo g_m_list_in_array = new MovieInfo();
	CHInfo g_ch_list_in_array = new CHInfo();
	CHInfo g_list_in_array = new CHInfo();
	int g_total_ch_no = 0;
	/**
	 * Playback mode read by StartVOD: 2 shows a dialog, 3 starts directly.
	 */
	int bGridView_IPTV_VOD_Use = 1;
	int g_cur_player_movie_index = 0;

	/**
	 * These paths are appended to the external storage root.
	 */
	private String g_content_channel_filename = "/ezcontent/channel.txt";
	private String g_content_channel_category_filename = "/ezcontent/channel_category.txt";
	private String g_content_movie_category_filename = "/ezcontent/movie_category.txt";
	

	CHInfo g_ch_favorite_array = new CHInfo();
	private ArrayList<String> g_category_list_array = new ArrayList<String>();
	private ArrayList<String> g_second_list_array = new ArrayList<String>();

	private int g_player_select = 1;

	

	private String g_message = null;

	String g_szCategoryName = "All";
	
	private boolean g_bpurchased = false;
	private int g_TheaterType = 0;

	// YouTube playback
	String DEVELOPER_KEY2 = "YOUR_YOUTUBE_API_KEY";
	String VIDEO_ID = "WYboKvaWcMM";
	String YouPrefixURL = "https://youtu.be/";
	String PlayURLPrefix = null;
	Intent Youtubeintent = null;

	private void StartVOD() {

		Intent i = new Intent(this, Ovp_VOD.class);
		QueryiMoviecitySubscription();
		if (g_bpurchased == false && g_TheaterType == 0) {
			Purchasemonthly();
		} else {
			String szMovieNameTitle;
			String szMovieDescription;
			szMovieDescription = g_m_list_in_array
					.GetMovieDescription(g_cur_player_movie_index);

			i.putExtra("token", g_token);
			i.putExtra("ezserver_ip", g_ezserver_ip);
			i.putExtra("http_base_port", Integer.toString(g_ezserver_port));
			i.putExtra("http_port", g_httpport);
			i.putExtra("player_sect", Integer.toString(g_player_select));

			String srcFilePath;

			szMovieNameTitle = g_m_list_in_array
					.GetMovieFileName(g_cur_player_movie_index);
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
				AlertDialog.Builder ad = new AlertDialog.Builder(Login.this);
				ad.setTitle(Html.fromHtml("<font color='#ffffff'>"+szMovieNameTitle+"</font>"));
				ad.setMessage(szMovieDescription);
				ad.setPositiveButton(Html.fromHtml("<font color='#000000'>Start</font>"), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// VIDEO_ID is read when Start is pressed, not when the dialog is built.
						Youtubeintent =  YouTubeStandalonePlayer.createVideoIntent(
								Login.this, DEVELOPER_KEY2, VIDEO_ID, 0, true, true);
						try {
							// Request code 1 equals IPTV_REQUEST, so returning from the YouTube
							// player runs the IPTV_REQUEST branch of onActivityResult. That branch
							// hides the waiting view and, when Favorites is the current category,
							// rebuilds that list.
							startActivityForResult(Youtubeintent, 1);
						}
						catch (ActivityNotFoundException e) {
							g_message="Your device does not support Youtube link.";
							Toast.makeText(Login.this, g_message, Toast.LENGTH_LONG).show();
						}
					}

				});
				ad.create();
			    ad.show();
			    
			} else {
			    i.putExtra("movieurl", srcFilePath);  
			    i.putExtra("user_name", g_user_name);
			    i.putExtra("passowrd", g_password);
			    
			    String szdrmduration = null;
			    String szdrmbitrate = null;
			    szdrmduration = g_m_list_in_array.GetMovieDRM_Duration(g_cur_player_movie_index);
			    szdrmbitrate = g_m_list_in_array.GetMovieDRM_Bitrate(g_cur_player_movie_index);
			    // Missing DRM values default to bitrate 1000 and duration 60; both are passed as
			    // strings.
			    if (szdrmbitrate == null)
				    szdrmbitrate = "1000";
			    if (szdrmduration == null)
				    szdrmduration = "60";
			    
			    i.putExtra("duration", szdrmduration);
			    i.putExtra("bitrate", szdrmbitrate);
			    
				
				setTheme(R.style.WhiteText); 
				// 2 asks with a dialog and 3 starts at once. Any other value, including the
				// initial 1, starts nothing for non-YouTube sources.
				if (bGridView_IPTV_VOD_Use == 2) {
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
				else if (bGridView_IPTV_VOD_Use == 3) {
					startActivityForResult(i, VOD_REQUEST);
				}
			}
		}
		
			
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
		if (requestCode == PLAYER_SETTING_REQUEST) {
			if (resultCode == RESULT_OK) {// read successful
				// data is assumed non-null on RESULT_OK. A missing or non-numeric extra makes
				// Integer.valueOf throw.
				g_player_select = Integer.valueOf(data
	                            .getStringExtra("player_sect"));
				Update_Config();
				
				// Player 2 needs the external package named below. When that package is not
				// installed, a toast is shown and its store page is opened.
				if ( g_player_select == 2 ) {	
					String strPkgName = "org.videolan.vlc";
				    PackageManager pm = getPackageManager();
				    ApplicationInfo app=null;
					try {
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
					RemoveConnectedplayer( g_token, g_ezserver_ip, g_ezserver_port);
					g_token = User_Logout(g_token,g_ezserver_ip, g_ezserver_port, g_user_name, g_password);
					g_token=null;
				}
				
				g_ezserver_ip = data.getStringExtra("ezserver_ip");
				g_ezserver_port = Integer.valueOf(data
                        .getStringExtra("http_port"));
				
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

				g_user_name = data.getStringExtra("user_name");
				g_password = data.getStringExtra("passowrd");
				
				Update_Config();
			}
			else {
			    // Cancelling the user screen opens the provider screen. The provider screen's
			    // result code 1, RESULT_FIRST_USER, opens the user screen again.
			    if(resultCode == Activity.RESULT_CANCELED) {
			    	StartProvider(null);
			    }
			}
		}
		else if((requestCode==PROVIDER_REQUEST)) {
			if(resultCode == RESULT_OK){//read successful
			    Log.i("PROVIDER_REQUEST", "RESULT_OK");
			}
			else {
			    if(resultCode == 1) {
			    	StartUser(null);
			    }
			}
		}
		else if(requestCode == IPTV_REQUEST ) {
			
	    	mWaitingView.setVisibility(View.GONE);
			// Only the Favorites list is rebuilt on return; other categories keep the list already
			// shown.
			if (g_szCategoryName.equals("Favorites")) {
				Get_Channel_List(g_szCategoryName);	
				ArrayAdapter<String> mSecondArrayAdapter= new ArrayAdapter<String>(Login.this, R.layout.list_text, g_second_list_array);	
	    		mSecondListview.setAdapter(mSecondArrayAdapter);
			}					
	    }
		else if (requestCode == VOD_REQUEST){
	    	mWaitingView.setVisibility(View.GONE);
	    }
    }
	/**
	 * Sends an encrypted query, then writes the response body to a file under external storage. It
	 * returns false when Content-Length is missing or negative, or when an error occurs.
	 */
	private boolean Download_API_Content(String server_ip, int server_port, String filepath, String get_query) {
		byte[] receiveBuffer = new byte[2048];
		int AllReceiveBufferLength;
		int realReceiveBufferLength;	
		
		g_message = server_ip+":"+server_port;
		       
		try {
			Socket socket = new Socket(server_ip, server_port);
	        OutputStream outputStream = socket.getOutputStream();  
	        InputStream  inputStream = socket.getInputStream(); 
	        // send the encrypted query
	        String encryptmessage = JNIAESEncrypt(Integer.toString(get_query.length()), get_query);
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
	        String raw_chdata2 = raw_chdata.substring(content_length_string_index);
	        
	        content_length_string_index = raw_chdata2.indexOf("Content-Length: ");
	        int content_length_string_endindex = raw_chdata2.indexOf("\r\n", content_length_string_index);
	        String content_length_string = raw_chdata2.substring(content_length_string_index+"Content-Length: ".length(), content_length_string_endindex);
	        int recv_channel_category_length = Integer.valueOf(content_length_string);
	        	        
	        if (recv_channel_category_length < 0) {
	        	outputStream.close();
	        	inputStream.close();
	        	return false;
	        }
	        
	        if (recv_channel_category_length > 0) {
		        int header_index = raw_chdata.indexOf("\r\n\r\n", content_length_string_index);
		        header_index = header_index+"\r\n\r\n".length();
		        ByteArrayOutputStream body = new ByteArrayOutputStream();
		        
		        // Counts the body bytes that arrived with the header, capped at Content-Length.
		        // Example: with recvsize 700 and the header ending at 200, 500 body bytes are
		        // already here; with Content-Length 1200, the loop reads 700 more.
		        AllReceiveBufferLength = recvsize - header_index;
		        if (AllReceiveBufferLength != 0) {
		        	if(AllReceiveBufferLength>0) {
		        		AllReceiveBufferLength = Math.min(AllReceiveBufferLength, recv_channel_category_length);
			        	body.write(receiveBuffer, header_index, AllReceiveBufferLength);
			        	recv_channel_category_length = recv_channel_category_length - AllReceiveBufferLength;
		        	}
		        	else
		        		recv_channel_category_length = 0;
		        }
		        
		        // rest of the body
		    	byte[] dataPackage = new byte[receiveBuffer.length];
		    	
		    	realReceiveBufferLength = 0;
		    	// The loop stops at end of stream, so a body shorter than Content-Length is
		    	// written out as it is and the method still returns true.
		    	while(realReceiveBufferLength < recv_channel_category_length)
				{
					int rataSize = inputStream.read(dataPackage, 0, Math.min(dataPackage.length, recv_channel_category_length - realReceiveBufferLength));
					if (rataSize <= 0)
						break;
					body.write(dataPackage, 0, rataSize);
					realReceiveBufferLength += rataSize;
				}
		    	
		    	byte[] buff = body.toByteArray();
	        
		        outputStream.close();  
		        inputStream.close();
		        
		        // createNewFile fails when the parent folder is absent. The FileOutputStream then
		        // throws, and the method returns false through the catch.
		        File file = new File(Environment.getExternalStorageDirectory()+filepath);
			    if ( !file.exists()) {
			    	try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
			    }	
			    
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
    private int Get_Channel_Category(String token, String server_ip, int server_port) {
    	try {
    		File file = new File(Environment.getExternalStorageDirectory()+g_content_channel_category_filename);
		    if (file.exists()==false) {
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
    		
    		chdata_length = file.length();
    		
    		// The buffer is one byte longer than the file, and that byte stays 0. It becomes part
    		// of the string whose length is passed to JNIAESDecryptByte.
    		arraybyte = new byte[(int) file.length()+1];
		    fis.read(arraybyte);
		     
	        fis.close();
	        
	        String raw_chdata = new String(arraybyte);
			byte[] decryptmessage = JNIAESDecryptByte(Integer.toString(raw_chdata.length()), raw_chdata);
		     g_category_rawinfo = new String(decryptmessage);
	        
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
					int channel_category_string_index = raw_chdata.indexOf("category=");
					if ( channel_category_string_index == -1)
						break;
					// Every entry must end with \r\n. A missing terminator makes substring throw,
					// and the method returns 0.
					int channel_category_string_endindex = raw_chdata.indexOf("\r\n", channel_category_string_index);
					int len = "category=".length();
				    String CategoryName = raw_chdata.substring(channel_category_string_index +len, channel_category_string_endindex);
				    
				    // Names are URL-decoded, e.g. News%20Sports becomes "News Sports".
				    CategoryName = Uri.decode(CategoryName); //decodeURIComponent
				    
					// Slots 0 and 1 hold All and Favorites, so at most 1022 categories fit. One
					// more throws, and the method returns 0.
					g_folder_list_in_array[total_category_nums] = CategoryName;
				    g_category_list_array.add(CategoryName);	
					
				    // The remaining text keeps the \r\n at its start, so the next indexOf moves
				    // past the entry just read.
				    raw_chdata = raw_chdata.substring(channel_category_string_endindex);
					total_category_nums++;
				}	
			}

			return total_category_nums;
		} catch (Exception e) {
			Log.e("Login", "error: " + e.getMessage(), e);
		}
	    return 0;
    	
	}
	private int Get_Channel_List(String category) {
		
		if (category == null)			
			return 0;
		int total_ch_no = 0;
		
		g_second_list_array.clear();
 			
		if (category.equals("Favorites")) {
			total_ch_no = Get_Favorite_From_Local_Storage();
	        return total_ch_no;
		}
		for (int i = 0;i<g_total_ch_no;i++)
	    {
	    	String l_category = g_ch_list_in_array.GetCHCategory(i);
	    	// Channels with an empty category are left out, even when All is requested.
	    	if (TextUtils.isEmpty(l_category))
	    		continue;
	    	if (l_category.equals(category) || category.equals("All")){
		    	String chfilename = g_ch_list_in_array.GetCHFileName(i); 
		    	g_list_in_array.AddCHFileName(total_ch_no,chfilename);	   
		    	
		    	g_second_list_array.add(chfilename);
	    		
		    	String chtype = g_ch_list_in_array.GetChannelType(i);
		    	g_list_in_array.AddChannelType(total_ch_no,chtype);
		    	String ch_file_name = g_ch_list_in_array.GetCHPictureFileName(i);
		    	g_list_in_array.AddCHPictureFileName(total_ch_no, ch_file_name);
		    	String ch_src_file_name = g_ch_list_in_array.GetCHSRCFileName(i);
		    	g_list_in_array.AddCHSRCFileName(total_ch_no, ch_src_file_name);
		    	// The stored category is the requested one, so under All every entry gets "All"
		    	// rather than the channel's own category.
		    	g_list_in_array.AddChannelCategory(total_ch_no, category);
		    	
		    	total_ch_no++;
	    	}
	    }
	    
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
    		    		    		
    		arraybyte = new byte[(int) file.length()+1];
		    fis.read(arraybyte);
		     
	        fis.close();
	        
	        String raw_chdata = new String(arraybyte);
			byte[] decryptmessage = JNIAESDecryptByte(Integer.toString(raw_chdata.length()), raw_chdata);
	        g_all_channel_rawinfo = new String(decryptmessage);	        
	        String temp_string;
	        // If the decrypted text has no name=, substring throws and the method returns 0.
	        raw_chdata = g_all_channel_rawinfo.substring(g_all_channel_rawinfo.indexOf("name="));      
	        while (true)
			{
				int channel_name_string_index = raw_chdata.indexOf("name=");
				if ( channel_name_string_index == -1)
					break;
				int channel_name_string_endindex = raw_chdata.indexOf("\r\n", channel_name_string_index);
			    temp_string = raw_chdata.substring(channel_name_string_index+"name=".length(), channel_name_string_endindex);
			    g_ch_list_in_array.AddCHFileName(total_ch_no, temp_string);
			    raw_chdata = raw_chdata.substring(channel_name_string_endindex);
			          
			    int channel_src_string_index = raw_chdata.indexOf("src=");
			    if ( channel_src_string_index == -1)
			    		break;
			    int channel_src_string_endindex = raw_chdata.indexOf("\r\n", channel_src_string_index);
			    temp_string = raw_chdata.substring(channel_src_string_index+"src=".length(), channel_src_string_endindex);
			    g_ch_list_in_array.AddCHSRCFileName(total_ch_no, temp_string);
			    raw_chdata = raw_chdata.substring(channel_src_string_endindex);
			          
			    int channel_file_string_index = raw_chdata.indexOf("icon=");
			    if ( channel_file_string_index == -1)
			    	break;
				int channel_file_string_endindex = raw_chdata.indexOf("\r\n", channel_file_string_index);
			    temp_string =raw_chdata.substring(channel_file_string_index+"icon=".length(), channel_file_string_endindex);
			    if (temp_string.length()==0)
			    	temp_string = "file://middleware/pictures/ch_default_icon.jpg";
			    g_ch_list_in_array.AddCHPictureFileName(total_ch_no, temp_string);			    
			    raw_chdata = raw_chdata.substring(channel_file_string_endindex);

			    int category_string_index = raw_chdata.indexOf("category=");
			    if ( category_string_index == -1)
					break;
			    int category_string_endindex = raw_chdata.indexOf("\r\n", category_string_index);
			    temp_string = raw_chdata.substring(category_string_index +"category=".length(), category_string_endindex);
			    g_ch_list_in_array.AddChannelCategory(total_ch_no, temp_string);
			    raw_chdata = raw_chdata.substring(category_string_endindex);
			    
			    int channel_type_string_index = raw_chdata.indexOf("type=");
			    if ( channel_type_string_index == -1)
						break;
			    int channel_type_string_endindex = raw_chdata.indexOf("\r\n", channel_type_string_index);
			    temp_string = raw_chdata.substring(channel_type_string_index+"type=".length(), channel_type_string_endindex);
			    g_ch_list_in_array.AddChannelType(total_ch_no,temp_string);
			    raw_chdata = raw_chdata.substring(channel_type_string_endindex);
			          
			    total_ch_no++;
		 	}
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
	        message = JNIAESEncrypt(Integer.toString(message.length()), message);
	        outputStream.write(message.getBytes());
	        
	        AllReceiveBufferLength = inputStream.read(receiveBuffer, 0, 1024);
	        String raw_chdata2 = new String(receiveBuffer);
			String raw_chdata = raw_chdata2;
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
	        int recv_channel_category_length = Integer.valueOf(content_length_string);
	        								
	        if (recv_channel_category_length < 0) {
	        	outputStream.close();
	        	inputStream.close();
	        	return 0;
	        }
	        ByteArrayOutputStream body = new ByteArrayOutputStream();
	        
	        int header_index = raw_chdata.indexOf("\r\n\r\n", content_length_string_index);
	        header_index = header_index+"\r\n\r\n".length();
	        
	        AllReceiveBufferLength = AllReceiveBufferLength - header_index;
			if (AllReceiveBufferLength != 0) {
				if(AllReceiveBufferLength>0) {
					AllReceiveBufferLength = Math.min(AllReceiveBufferLength, recv_channel_category_length);
		        	body.write(receiveBuffer, header_index, AllReceiveBufferLength);
		        	recv_channel_category_length = recv_channel_category_length - AllReceiveBufferLength;
	        	}
	        	else
	        		recv_channel_category_length = 0;
	         }
	        
	        // rest of the body
	    	byte[] dataPackage = new byte[receiveBuffer.length];
	    	
	    	realReceiveBufferLength = 0;
	    	while(realReceiveBufferLength < recv_channel_category_length)
			{
				int rataSize = inputStream.read(dataPackage, 0, Math.min(dataPackage.length, recv_channel_category_length - realReceiveBufferLength));
				if (rataSize <= 0)
					break;
				body.write(dataPackage, 0, rataSize);
				realReceiveBufferLength += rataSize;
			}
	    	
	    	byte[] buff = body.toByteArray();
			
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
			    
			    g_list_in_array.AddCHFileName(total_ch_no, temp_string);
			    g_second_list_array.add(temp_string);
			    channel_category = channel_category.substring(channel_name_string_endindex);
			          
			    int channel_file_string_index = channel_category.indexOf("icon=");
			    if ( channel_file_string_index == -1)
			    	break;
				int channel_file_string_endindex = channel_category.indexOf("\r\n", channel_file_string_index);
			    temp_string =channel_category.substring(channel_file_string_index+"icon=".length(), channel_file_string_endindex);
			    if (temp_string.length()==0)
			    	temp_string = "file://middleware/pictures/ch_default_icon.jpg";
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
		for (int i = 0;i<g_total_ch_no;i++) {
			String filename = g_ch_list_in_array.GetCHFileName(i);
			boolean favorite = g_ch_favorite_array.CheckFavoriteFlag (filename);
			if(favorite) {
				String temp_string = g_ch_list_in_array.GetCHFileName(i);
				g_list_in_array.AddCHFileName(total_ch_no, temp_string);
				
				
				temp_string = g_ch_list_in_array.GetChannelType(i);
				g_list_in_array.AddChannelType(total_ch_no,temp_string);
				
				String temp_string2 = g_ch_list_in_array.GetCHPictureFileName(i);
				g_list_in_array.AddCHPictureFileName(total_ch_no, temp_string2);
				
				temp_string = g_ch_list_in_array.GetCHCategory(i);
				g_list_in_array.AddChannelCategory(total_ch_no, temp_string);
				
				total_ch_no++;
			}
		}
        return total_ch_no;
	}

	// VOD
	private int Get_Movie_Category(String token, String server_ip, int server_port) {
		
		try {			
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
    		
    		arraybyte = new byte[(int) file.length()+1];
		    fis.read(arraybyte);
		     
	        fis.close();
	        
	        String raw_chdata = new String(arraybyte);
			byte[] decryptmessage = JNIAESDecryptByte(Integer.toString(raw_chdata.length()), raw_chdata);
	        raw_chdata = new String(decryptmessage);
			
	        String temp_string;		
	        if (raw_chdata.length() > 0 ) {	        	
		        while (true) {
					int channel_category_string_index = raw_chdata.indexOf("category=");
					if ( channel_category_string_index == -1)
						break;
					int channel_category_string_endindex = raw_chdata.indexOf("\r\n", channel_category_string_index);
				    temp_string = raw_chdata.substring(channel_category_string_index +"category=".length(), channel_category_string_endindex);
												
					g_folder_list_in_array[total_category_nums] = temp_string;
					
					g_category_list_array.add(temp_string);			
					
				    raw_chdata = raw_chdata.substring(channel_category_string_endindex);
					total_category_nums++;
				}	
			}
		
			return total_category_nums;
		} catch (Exception e) {
			Log.e("Login", "error: " + e.getMessage(), e);
		}
	    return 0;		
	}  

	

}
