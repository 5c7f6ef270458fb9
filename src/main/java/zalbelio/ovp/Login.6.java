package zalbelio.ovp;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;

/**
 * Activity that builds the movie and series lists from a content server request and from
 * AES-encrypted content files on external storage. Each list pair is filled at the same index, so
 * index i names one record in both.
 */
public class Login extends Activity {		
	private String g_ServiceName = "";
	private String g_ezserver_ip = "192.168.0.7";
	private int g_ezserver_port = 8000;
	/**
	 * Holds at most 1024 category names. Slots past the last count keep whatever an earlier call
	 * left there.
	 */
	String[] g_folder_list_in_array = new String[1024];
    MovieInfo g_movie_list_in_array = new MovieInfo();
    MovieInfo g_m_list_in_array = new MovieInfo();
    SeriesInfo g_series_list_in_array = new SeriesInfo();
    SeriesInfo g_s_list_in_array = new SeriesInfo();
    int g_total_movie_no = 0;
    int g_total_series_no = 0;
    private String g_content_movie_filename = "/ezcontent/movie.txt";
    private String g_content_series_filename = "/ezcontent/series.txt";
    private String g_content_episode_filename = "/ezcontent/episode.txt";
    private String g_content_series_category_filename = "/ezcontent/series_category.txt";
    private ArrayList<String> g_category_list_array = new ArrayList<String>();
    
    private String g_message;
	
	/**
	 * Copies every movie whose category exactly equals selected_str into g_m_list_in_array,
	 * starting at index 0. Entries with an empty or null category never match. Slots past the
	 * returned count keep their earlier contents.
	 */
	private int Get_Movie_List(String selected_str)
	{
				int count = 0;
				for(int i=0; i<g_total_movie_no; i++)
		    	   {
		    		  	String category = g_movie_list_in_array.GetMovieCategory(i);
		   
		    		  	if(!TextUtils.isEmpty(category) && category.equals(selected_str))
		    			{    		
		    				// copy the matching movie entry
		    				String filename = g_movie_list_in_array.GetMovieFileName(i);
		       				g_m_list_in_array.AddMovieFileName(count, filename);

		       				String src_filename = g_movie_list_in_array.GetMovieSrcFileName(i);
		       				g_m_list_in_array.AddMovieSrcFileName(count, src_filename);
		       				
		       				String image_filename = g_movie_list_in_array.GetMoviePictureFileName(i);       				
		       				g_m_list_in_array.AddMoviePictureFileName(count, image_filename);
		       				
		       				g_m_list_in_array.AddMovieCategory(count, selected_str);
		       				
		       				String duration_day = g_movie_list_in_array.GetMovieDRM_Duration(i);
		   					String bitrate = g_movie_list_in_array.GetMovieDRM_Bitrate(i);
		   					String description = g_movie_list_in_array.GetMovieDescription(i);
		   					g_m_list_in_array.AddMovieDRM_Info(count, duration_day, bitrate);
		       				g_m_list_in_array.AddMovieDescription(count, description);
		       				
		    				count = count + 1;    					
		    			}
		    	   }
				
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
        		Socket s = new Socket(ip, port); 

        		OutputStream out = s.getOutputStream(); 
        		InputStream in = s.getInputStream();
        		int total_recieved_bytes = 0;
        		
        		// Token, category and service go into the query as is, so they must not hold
        		// spaces or CR/LF.
        		String buffer = "GET /server/get_movie_list?token="+selected_ovp_token+"&category="+category+"&service="+g_ServiceName+"&movie_dbitrate= HTTP/1.1\r\n"+
        	    				"Host: "+ip+":"+port+"\r\n"+
        	    				"Connection: close\r\n"+
        	    				"User-Agent: OVPClient\r\n\r\n"; 
        		
        		// the request is sent AES-encrypted
        		String aes_buffer = JNIAESEncrypt(Integer.toString(buffer.length()), buffer);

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
                
                ByteArrayOutputStream total_content = new ByteArrayOutputStream();
			        
                // Body bytes start 4 characters after the blank line that ends the headers.
                position = rsp_message.indexOf("\r\n\r\n", position);
                // With len 1024 and the headers ending at 300, 720 body bytes already came in the
                // first read.
                total_recieved_bytes = len - (position+4);
                if(total_recieved_bytes == 0)
			    {
                }
                else if(total_recieved_bytes>0)
                { 
                	// Never take more than Content-Length from the first read, even if more
                	// arrived.
                	int initial_bytes = Math.min(total_recieved_bytes, content_length);
                	total_content.write(recv_buffer, position+4, initial_bytes);
            	    // Afterwards content_length counts only the bytes still to read. 2000 - 720
            	    // leaves 1280.
            	    content_length = content_length - initial_bytes;
                } 
                else // total_recieved_bytes<0
                {
                	// A negative count means the first read ended before the body, so nothing more
                	// is read.
                	content_length = 0;
                }
                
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
		       		g_movie_list_in_array.AddMovieFileName(total_no, filename);
		       		g_m_list_in_array.AddMovieFileName(total_no, filename);
		       		
		       		temp_str = temp_str.substring(position4);
		       		
		       		int position5 = temp_str.indexOf("src=");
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
    			fileInputStream.read(buffer);
    			fileInputStream.close();
    	      	
    	      	// the content file is stored AES-encrypted
    	      	String encrypted_str= new String(buffer);  		   
    	    	// The first argument is the decimal length of the decoded file string.
    	    	byte[] plain_text_byte = JNIAESDecryptByte(Integer.toString(encrypted_str.length()), encrypted_str);
    	    	
    			final String t_msg = new String(plain_text_byte);
        		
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
		       		String category = temp_str.substring(position3+9, position4);
		       		
		       		// A 1025th category overflows the array, and the catch then makes the method
		       		// return 0.
		       		g_folder_list_in_array[total_no] = category;
		       		g_category_list_array.add(category);
		       		temp_str = temp_str.substring(position4);  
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
	 * Series counterpart of Get_Movie_List. It copies name, picture, season/episode, description
	 * and the selected category.
	 */
	private int Get_Series_List(String selected_str)
	{
		int count = 0;
		for(int i=0; i<g_total_series_no; i++)
    	{
    		  String category = g_series_list_in_array.GetSeriesCategory(i);
    		  
   		  	if(!TextUtils.isEmpty(category) && category.equals(selected_str))
    			{    		
    				// copy the matching series entry
    				String series_name = g_series_list_in_array.GetSeriesFileName(i);
		       		g_s_list_in_array.AddSeriesFileName(count, series_name);

		       		String s_image_filename = g_series_list_in_array.GetSeriesPictureFileName(i);
		       		g_s_list_in_array.AddSeriesPictureFileName(count, s_image_filename);
		       		
		       		String s_season_episode = g_series_list_in_array.GetSeriesSeasonEpisodeNo(i);
		       		g_s_list_in_array.AddSeriesSeasonEpisodeNo(count, s_season_episode);
		       		
		       		String s_description = g_series_list_in_array.GetSeriesDescription(i);
		       		g_s_list_in_array.AddSeriesDescription(count, s_description);
		       		
		       		g_s_list_in_array.AddSeriesCategory(count, selected_str);
		       		
    				count = count + 1; 
    			}
    	}
		
		return count;
	}
	
	/**
	 * Case-sensitive substring match on the movie file name. An empty search_text matches every
	 * movie. It copies name, src, picture, DRM info and description, but not the category.
	 */
	private int Search_Movie_List(String search_text)
	{
		Log.i("search_text=", search_text);
		
	    int count = 0;
		for(int i=0; i<g_total_movie_no; i++)
    	{
			String temp_str = g_movie_list_in_array.GetMovieFileName(i);
				
			// g_message ends up holding the last name compared, whether it matched or not.
			g_message = temp_str + ":" + search_text;
			
    		if(temp_str.indexOf(search_text)!=-1)
    			{    	
    				g_message = temp_str + ":" + search_text;
    			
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
		return count;
	}
	
	/**
	 * Copies only the name and picture of matching series.
	 */
	private int Search_Series_List(String search_text)
	{		
	    int count = 0;
		for(int i=0; i<g_total_series_no; i++)
    	{
			String temp_str = g_series_list_in_array.GetSeriesFileName(i);
			
    		if(temp_str.indexOf(search_text)!=-1)
    			{    	
	       			g_s_list_in_array.AddSeriesFileName(count, temp_str);

	       			String s_image_filename = g_series_list_in_array.GetSeriesPictureFileName(i);
	       			g_s_list_in_array.AddSeriesPictureFileName(count, s_image_filename);
	       			
    				count = count + 1;   					
    			}
    	}
		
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
	       		
	       		if(image_filename.indexOf("file://")!=-1)
	       		{
	       			String image_file_filename = "http://" + g_ezserver_ip + ":"+g_ezserver_port+"/" + image_filename.substring(7);
	       		}
	       		temp_str = temp_str.substring(position8);
	       		position5 = temp_str.indexOf("category=");
	       		position6 = temp_str.indexOf("\r\n", position5);
	       		
	       		if(position5 == -1)
	       			break;
	       		
	       		String category_str = temp_str.substring(position5+9, position6);
	       		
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
	       		
	       					if((position8-position7)>12)
	       					{
	       						description = temp_str.substring(position7+12, position8);		       		
	       					}
	       		
	       					temp_str = temp_str.substring(position8);
	       					g_movie_list_in_array.AddMovieDRM_Info(total_no, duration_day, bitrate);
	       					g_m_list_in_array.AddMovieDRM_Info(total_no, duration_day, bitrate);
	       					g_movie_list_in_array.AddMovieDescription(total_no, description);
	       					g_m_list_in_array.AddMovieDescription(total_no, description);
	       				}
	       			}
	       		}
	       		
	       		total_no = total_no + 1;
	       	}	        	   			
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
			String temp_str = t_msg.substring(position3);
			
	       	while(true)
	       	{
	       		position3 = temp_str.indexOf("name=");
	       		if(position3 == -1)
	       			break;
	       		
	       		int position4 = temp_str.indexOf("\r\n", position3);
	       		String filename = temp_str.substring(position3+5, position4);

	       		g_movie_list_in_array.AddMovieFileName(total_no, filename);
	       		g_m_list_in_array.AddMovieFileName(total_no, filename);

	       		temp_str = temp_str.substring(position4);

	       		int position5 = temp_str.indexOf("src=");
	       		int position6 = temp_str.indexOf("\r\n", position5);
	       		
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
	       		
	       		// local pictures are served by the content server
	       		if(image_filename.indexOf("file://")!=-1)
	       		{
	       			String image_file_filename = "http://" + g_ezserver_ip + ":"+g_ezserver_port+"/" + image_filename.substring(7);
	       			image_filename = image_file_filename;
	       		}
	       		
	       		g_movie_list_in_array.AddMoviePictureFileName(total_no, image_filename);       		
	       		g_m_list_in_array.AddMoviePictureFileName(total_no, image_filename);
	       		
	       		temp_str = temp_str.substring(position8);

	       		position5 = temp_str.indexOf("category=");
	       		position6 = temp_str.indexOf("\r\n", position5);
	       		
	       		if(position5 == -1)
	       			break;
	       		
	       		String category_str = temp_str.substring(position5+9, position6);
	       		g_movie_list_in_array.AddMovieCategory(total_no, category_str);
	       		g_m_list_in_array.AddMovieCategory(total_no, category_str);
	       		// Records missing src, img or category stop the loop. Only full records before
	       		// them are counted.
	       		total_no = total_no + 1;
	       	}	        	   			
			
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
    		int position3 = t_msg.indexOf("series=");
			String temp_str = t_msg.substring(position3);
			
	       	while(true)
	       	{
	       		position3 = temp_str.indexOf("series=");
	       		if(position3 == -1)
	       			break;
	       		
	       		int position4 = temp_str.indexOf("\r\n", position3);
	       		// 7 is the length of "series=".
	       		String filename = temp_str.substring(position3+7, position4);
	       		g_series_list_in_array.AddSeriesFileName(total_no, filename);
	       		g_s_list_in_array.AddSeriesFileName(total_no, filename);

	       		temp_str = temp_str.substring(position4);  		       		

	       		int position5 = temp_str.indexOf("category=");	       		
	       		
	       		if(position5 == -1)
	       			break;
	       		
	       		int position6 = temp_str.indexOf("\r\n", position5);
	       		String category_str = temp_str.substring(position5+9, position6);
	       		g_series_list_in_array.AddSeriesCategory(total_no, category_str);
	       		g_s_list_in_array.AddSeriesCategory(total_no, category_str);

	       		temp_str = temp_str.substring(position6);
	       		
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
		       		
		       		g_series_list_in_array.AddSeriesPictureFileName(total_no, image_filename);
		       		g_s_list_in_array.AddSeriesPictureFileName(total_no, image_filename);
		       		
		       		temp_str = temp_str.substring(position6);
	       		}
	       		else
	       		{
	       			temp_str = temp_str.substring(position6);
	       		}
	       		
	       		position7 = temp_str.indexOf("episode=");
   				
	       		if(position7 != -1)
	       		{	       			
	       			position8 = temp_str.indexOf("\r\n", position7);
	       			String series_season_episode_no = temp_str.substring(position7+8, position8);
	       			g_series_list_in_array.AddSeriesSeasonEpisodeNo(total_no, series_season_episode_no);
	       			g_s_list_in_array.AddSeriesSeasonEpisodeNo(total_no, series_season_episode_no);
	       			
	       			temp_str = temp_str.substring(position8);
	       		}
	       		else
	       		{
	       			temp_str = temp_str.substring(position6);
	       		}
	       		   				
	       		position7 = temp_str.indexOf("description=");
   				
	       		if(position7 != -1)
	       		{
	       			position8 = temp_str.indexOf("\r\n", position7);
	       			String description = temp_str.substring(position7+12, position8);
	       			Log.i("series_description:", description);
	       			
	       			g_series_list_in_array.AddSeriesDescription(total_no, description);
	       			g_s_list_in_array.AddSeriesDescription(total_no, description);
	       			
	       			temp_str = temp_str.substring(position8);
	       		}
	       		
	       		total_no = total_no + 1;
	       	}	        	   			
			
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
	    	byte[] plain_text_byte = JNIAESDecryptByte(Integer.toString(encrypted_str.length()), encrypted_str);
	    	
			String temp_str = new String(plain_text_byte);
			
			// lines come in pairs: series name, then episode name
	       	while(true)
	       	{
	       		int position1 = temp_str.indexOf("\r\n");
	       		
	       		if(position1 == -1)
	       			break;

	       		String series_name = temp_str.substring(0, position1);
	       		temp_str = temp_str.substring(position1+2);
	       		int position2 = temp_str.indexOf("\r\n");
	       		// Every episode line, including the last, must end in \r\n. Otherwise indexOf
	       		// gives -1 and the catch ends the method.
	       		String episode_name = temp_str.substring(0, position2);
	       		temp_str = temp_str.substring(position2+2);   
	       		
	       		g_series_list_in_array.AddEpisodeFileName(series_name, episode_name);
	       	}	        	   			
      	}
      	
      	catch(Exception ex) 
    	{
    		Log.e("Login", "error: " + ex.getMessage(), ex);
    	}
	}
	
}
