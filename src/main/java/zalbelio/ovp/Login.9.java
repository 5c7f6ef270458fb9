package zalbelio.ovp;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.List;

public class Login extends Activity {
	
	private Dialog g_dialog;
    private ListView mCategoryview,mSecondListview;

	private String g_ServiceName = "";
	private boolean g_bServiceLoad = false;
	private String g_message;
	private String g_token = null;
	private String g_ezserver_ip = "192.168.0.7";
	private int g_ezserver_port = 8000;
	private String g_user_name = null;
	private String g_password = null;
	private boolean g_login_status = false;
	   
	String []g_folder_list_in_array = new String[1024];
	int g_total_folder_no = 0;
	
	CountryCodeInfo g_CountryCode = new CountryCodeInfo();
	int g_total_movie_no = 0;
	int g_total_series_no = 0;
	int g_total_ch_no = 0;
	
    int bGridView_IPTV_VOD_Use = 1;
    
	private String g_content_channel_filename ="/ezcontent/channel.txt";
	private String g_content_movie_filename ="/ezcontent/movie.txt";
	private String g_content_series_filename ="/ezcontent/series.txt";
	private String g_content_episode_filename ="/ezcontent/episode.txt";
	private String g_content_channel_category_filename ="/ezcontent/channel_category.txt";
	private String g_content_movie_category_filename ="/ezcontent/movie_category.txt";
	private String g_content_series_category_filename ="/ezcontent/series_category.txt";
	    
	String g_keep_username;
	String g_keep_password;
	int g_daysleft = 0;
	
	private ProgressBar mWaitingView;
	private TextView mloading_message;

    private ArrayList<String> g_category_list_array = new ArrayList<String>();
    private ArrayList<String> g_second_list_array = new ArrayList<String>();
    String g_szCategoryName = "All";
    
    int g_nCH_Category_total_no = 0;
    
    String g_keep_token = null;
    
	/**
	 * Sign-in task. It takes IP, port, user name and password as strings. It returns null when the
	 * server could not be reached, "-2" or "-3" for a refused login, and the token otherwise.
	 * onPostExecute branches on exactly these values.
	 */
	private class Login_Register_EZserver extends AsyncTask<String, String, String> {
	    private String token = null;
        int nheight = 0;
        int nwidth = 0;
        boolean bLoginCheck = false;
        private boolean bAPIret;
        
		@Override
	    protected String doInBackground(String... params) {
        	// params[0]=IP, params[1]=PortNo, params[2]=username, params[3]=userpassword
            if(g_bServiceLoad == false){
            	GetService(params[0], Integer.valueOf(params[1]));
            	g_bServiceLoad = true;
            }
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
            
            g_token = token;  
            
            //the token is dropped when the HTTP port query fails
            bAPIret = Get_HTTP_Port(token, params[0], Integer.valueOf(params[1]));
            if(!bAPIret){
           	token =null;
            }
            g_daysleft = Query_User_Days_Left(token, params[0], Integer.valueOf(params[1]));
                
            bLoginCheck = AddConnectedplayer(token, params[0], Integer.valueOf(params[1]));
            // Credentials and token are kept only after AddConnectedplayer accepts this player.
            // g_keep_token is what onPostExecute falls back to when a later login is rejected.
            if(bLoginCheck){
            	   g_keep_username = params[2];
            	   g_keep_password = params[3];
            	   g_keep_token = token;
            	   // With the default serial executor, these tasks run only after this
            	   // doInBackground returns, one after another in the order they were submitted
            	   // here.
            	   new AsyncTask_Download_API_Content().execute(params[0], params[1]);
            	   
             	   g_nCH_Category_total_no = Get_Channel_List(g_szCategoryName);
           	       // The local count from Get_Channel_List is replaced at once by the server's
           	       // count for the current category.
           	       g_nCH_Category_total_no = Get_Channel_List_by_category(token, params[0], Integer.valueOf(params[1]),g_szCategoryName);
           	            
        	       new AsyncTask_Get_All_Movie_List().execute(token,params[0], params[1], g_folder_list_in_array[0] );
        	       new AsyncTask_Get_All_Series_List().execute(token,params[0], params[1], g_folder_list_in_array[0] );
         	      
                //Get_Ezserver_Version
        	      Get_Ezserver_Version(params[0], Integer.valueOf(params[1]),token);
                
            }

		  	return token;	    
	}
    
    @Override
     protected void onPostExecute(String result) {
    	
    
        // The null check must come first, since the "-2" and "-3" tests call equals on the result.
        g_token = result;
        g_token = result;
       if(g_token == null){	    
   	 	g_login_status = false;
    	g_message = "Faild to Connect Ezserver(" + g_ezserver_ip + ":" + g_ezserver_port + ")";
    	 Log.i("Network:", g_message);
    	 mWaitingView.setVisibility(View.GONE);
    	 // Once the service list has loaded, the sign-in dialog is offered again. Otherwise the
    	 // service is reported as unavailable.
    	 if(g_bServiceLoad)
       	   StartUser(null);
    	 else
    	   Toast.makeText(Login.this, "zalbeLio is not available now.", Toast.LENGTH_LONG).show();

   	 	   return;
       }
       
       if(result.equals("-2")){
    	 g_message = "User Name or Password error.";   	       					
         Toast.makeText(Login.this, g_message, Toast.LENGTH_LONG).show();
         StartUser(null);
         g_token = null; 
         return;
       }
       
       if(result.equals("-3")){
    	 g_message = "Time Expired.";   	       					
         Toast.makeText(Login.this, g_message, Toast.LENGTH_LONG).show();
         StartUser(null);
         g_token = null; 
         return;
       }     
       
       // A rejected AddConnectedplayer means the account is in use elsewhere. The previous
       // session's token, if any, stays active.
       if(!bLoginCheck){
       	 Toast.makeText(Login.this, "Already Login in another device.", Toast.LENGTH_LONG).show();
       	 if(g_keep_token != null)
       		g_token = g_keep_token;
       	 else
         	g_token = null; 
       	
         StartUseLoginrDialog(null);
       	 return ;
       }
       
       
       // The warning also shows at zero or fewer days left.
       if(g_daysleft <= 7){
         g_message = "Your subscription will be expired after " + g_daysleft + " days.";   	       					
         Toast.makeText(Login.this, g_message, Toast.LENGTH_LONG).show();
       }  
       
       bGridView_IPTV_VOD_Use = 1;
       
       // The count is above zero only when channels are already loaded from an earlier login.
       // Otherwise the lists are filled by the download task's onPostExecute.
       if(g_total_ch_no > 0){       	
      	 g_total_ch_no = Get_Channel_List("All");
      	 g_message = "g_total_ch_no=" + g_total_ch_no;
         g_login_status = true;
          
         mCategoryview.setAdapter(new ArrayAdapter<String>(Login.this,R.layout.list_text,g_category_list_array));
         mSecondListview.setAdapter(new ArrayAdapter<String>(Login.this,R.layout.list_text,g_second_list_array));
         
         //Set the focus on category view
         mCategoryview.requestFocus();
       }
       else
    	 Log.i("", "Downloading..........");
          
      mWaitingView.setVisibility(View.GONE);
      	  	
    }
 
        }
    
    /**
     * Downloads the content lists into fixed files, each category file before its list. Each
     * request is a raw HTTP/1.1 request with Connection: close, so the server ends the connection
     * after one response. An empty category asks for every entry.
     */
    private class AsyncTask_Download_API_Content extends AsyncTask<String, String, String> {
	    
        @Override
		protected String doInBackground(String... params) {
        	// params[0]=IP, params[1]=PortNo
            String query;
            
            publishProgress("0");
            
            //Download Channel Content
            query = "GET /server/get_channel_category?token="+g_token+"&service="+ g_ServiceName + " HTTP/1.1\r\nHost: "+params[0] + ":"+params[1]+"\r\nConnection: close\r\nUser-Agent: EZhometech\r\n\r\n";
            Download_API_Content(params[0], Integer.valueOf(params[1]), g_content_channel_category_filename, query);
            
            query = "GET /server/get_channel_list?token="+g_token+"&category=&service="+ g_ServiceName + " HTTP/1.1\r\nHost: "+params[0] + ":"+params[1]+"\r\nConnection: close\r\nUser-Agent: EZhometech\r\n\r\n";
            Download_API_Content(params[0], Integer.valueOf(params[1]), g_content_channel_filename, query);
            publishProgress("1");
            
            publishProgress("2");
            
            //Download Movie Content
            query = "GET /server/get_movie_category?token="+g_token+"&service="+ g_ServiceName + " HTTP/1.1\r\nHost: "+params[0] + ":"+params[1]+"\r\nConnection: close\r\nUser-Agent: EZhometech\r\n\r\n";
            Download_API_Content(params[0], Integer.valueOf(params[1]), g_content_movie_category_filename, query);

            query = "GET /server/get_movie_list?token="+g_token+"&category=&service="+ g_ServiceName +"&movie_dbitrate= HTTP/1.1\r\nHost: "+params[0] + ":"+params[1]+"\r\nConnection: close\r\nUser-Agent: EZhometech\r\n\r\n";
            Download_API_Content(params[0], Integer.valueOf(params[1]), g_content_movie_filename, query);
            publishProgress("3");
            
            publishProgress("4");

            //Download Series Content
            query = "GET /server/get_series_category?token="+g_token+"&service="+ g_ServiceName + " HTTP/1.1\r\nHost: "+params[0] + ":"+params[1]+"\r\nConnection: close\r\nUser-Agent: EZhometech\r\n\r\n";
            Download_API_Content(params[0], Integer.valueOf(params[1]), g_content_series_category_filename, query);
  
            query = "GET /server/get_series_list?token="+g_token+"&category=&service="+ g_ServiceName +" HTTP/1.1\r\nHost: "+params[0] + ":"+params[1]+"\r\nConnection: close\r\nUser-Agent: EZhometech\r\n\r\n";
            Download_API_Content(params[0], Integer.valueOf(params[1]), g_content_series_filename, query);

            query = "GET /server/get_episode_list?token="+g_token+"&service="+ g_ServiceName + " HTTP/1.1\r\nHost: "+params[0] + ":"+params[1]+"\r\nConnection: close\r\nUser-Agent: EZhometech\r\n\r\n";
            Download_API_Content(params[0], Integer.valueOf(params[1]), g_content_episode_filename, query);            
  
            publishProgress("6");
                        
            return "1";	    
	}

    @Override
    protected void onProgressUpdate(String... values) {
         // Each progress code has its own status text. A code with no branch leaves the text
         // unchanged.
         if(values[0] == "0"){
       	  mloading_message.setVisibility(View.VISIBLE);
       	  g_message = "Downloading Channels..";
       	  mloading_message.setText(g_message);
         }
         else if(values[0] == "1"){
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

    	g_message = "All Completed.";
    	mloading_message.setText(g_message);
    	mloading_message.setVisibility(View.GONE);
    	 // Channel categories are read first, then the full channel list, then the list is
    	 // narrowed to "All". Movies and series follow, using the first folder entry.
    	 g_total_folder_no = Get_Channel_Category(g_token, g_ezserver_ip, g_ezserver_port);
       	 g_total_ch_no = Get_All_Channel_List(g_token, g_ezserver_ip, g_ezserver_port,0);
      	 g_total_ch_no = Get_Channel_List("All");
      	 g_message = "g_total_ch_no=" + g_total_ch_no;
      	 
         g_total_movie_no = Get_All_Movie_List(g_token, g_ezserver_ip, g_ezserver_port, g_folder_list_in_array[0],1);
         g_total_series_no = Get_All_Series_List(g_token, g_ezserver_ip, g_ezserver_port, g_folder_list_in_array[0],1);
           
         g_login_status = true;
         // With no channels, the category list shows a single placeholder entry and nothing else.
         if(g_total_ch_no == 0){
        	 g_category_list_array.clear();
        	 g_category_list_array.add("No Channel...");
        	 mCategoryview.setAdapter(new ArrayAdapter<String>(Login.this,R.layout.list_text,g_category_list_array));
         }
         else
        	 mCategoryview.setAdapter(new ArrayAdapter<String>(Login.this,R.layout.list_text,g_category_list_array));
         mSecondListview.setAdapter(new ArrayAdapter<String>(Login.this,R.layout.list_text,g_second_list_array));
          
         //Set the focus on category view
         mCategoryview.requestFocus();
    	
    }
        
 }
    
    /**
     * Movie task. It takes token, IP, port and folder. The header pass sets the global movie count
     * before the full list is parsed. The returned count is not used.
     */
    private class AsyncTask_Get_All_Movie_List extends AsyncTask<String, String, String> {
	    
		String Token,IP;
		int PortNo;
		String floder;
        private int total_movie_no = 0;
        
        @Override
		protected String doInBackground(String... params) {
	         Token = params[0];
	         IP = params[1];
	         PortNo = Integer.valueOf(params[2]);
	         floder = params[3];
            g_total_movie_no = Get_All_Movie_List_Header(params[0], params[1], Integer.valueOf(params[2]), params[3],2);
            Log.i("Movie Header","Parsed Completed.");
            total_movie_no = Get_All_Movie_List(Token, IP, PortNo, floder,2);
            Log.i("Movie","Parsed Completed.");                     
	    return Integer.toString(total_movie_no);	    
	}

    @Override
    protected void onPostExecute(String result) {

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
           
            total_series_no = Get_All_Series_List(params[0], params[1], Integer.valueOf(params[2]), params[3],1);
            Get_All_Episode_List(params[0], params[1], Integer.valueOf(params[2]), params[3],1);            
                     
	    return Integer.toString(total_series_no);	    
	}

    @Override
    protected void onPostExecute(String result) {
    	
    	g_total_series_no = Integer.valueOf(result);
    	g_message = "g_total_series_no:" + g_total_series_no;
	}
    }

    private class AsyncTask_Check_User_Rating_Password extends AsyncTask<String, String, String> {
	    
		private boolean bCheck = false;
        
        @Override
		protected String doInBackground(String... params) {
            
			bCheck = Check_User_Rating_Password(params[0], params[1], Integer.valueOf(params[2]), params[3], params[4]);
                     
	    return null;	    
	}

    @Override
    protected void onPostExecute(String result) {
    	
    	// On a correct password the dialog closes. Value 1 opens IPTV, 2 opens VOD, and any other
    	// value only closes the dialog.
    	if(bCheck){
    	  g_dialog.dismiss();
    	  if(bGridView_IPTV_VOD_Use == 1)
            StartIPTV();
    	  else if(bGridView_IPTV_VOD_Use == 2)
    	 	StartVOD();
    	}
    	else{
           g_message = "Warning: Rating Password Error";
           Toast.makeText(Login.this, g_message, Toast.LENGTH_LONG).show();
    	}
	}
    }

    private class AsyncTask_Logout extends AsyncTask<String, String, String> {
	    
		private boolean bCheck = false;
        
        @Override
		protected String doInBackground(String... params) {
            
        	// The player is removed from the server before logging out. The activity finishes
        	// whatever the logout returns.
        	RemoveConnectedplayer(params[0], params[1], Integer.valueOf(params[2]));
			g_token = User_Logout(params[0], params[1], Integer.valueOf(params[2]), params[3], params[4]);
                     
	    return null;	    
	}

    @Override
    protected void onPostExecute(String result) {
    	                 
        finish();
	}
    }
    
    /**
     * Countries in insertion order, with at most one entry per country code, each holding its own
     * services.
     */
    private class ServiceInfo{
     private int TotalCountryNo = 0;
     ArrayList<CountryInfo> country_list = new ArrayList<CountryInfo>();   
         
     /**
      * Always returns true. A known country gets the service appended. Duplicate service names are
      * kept.
      */
     public boolean AddService(String szCountry, String ButtonName, int theater_type,String description){
      for(int ii = 0; ii < country_list.size(); ii++){
       CountryInfo CI = country_list.get(ii);
       if(CI.szCountry.equals(szCountry)){
        CI.AddCountryService(ButtonName, theater_type, description);
        return true;
       }
      }
      CountryInfo CI = new CountryInfo();
      CI.szCountry = szCountry;
      CI.AddCountryService(ButtonName, theater_type, description);
      country_list.add(CI);
      return true;
     }
         
     public List<String> GetCountryList(){
      List<String> response = new ArrayList<String>();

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
       String szCountry = null;
         boolean bFound = false;
     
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
      List<String> response = new ArrayList<String>();

      g_message = "[" + country_list.size() + "]"; 
      
      for(int ii = 0; ii < country_list.size(); ii++){
       CountryInfo CI = country_list.get(ii);
       
       if(CI.szCountry.equals(szCountry)){
        g_message = "Found Service: " + szCountry; 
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
      String szCountry = null;
      boolean bFound = false;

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
       String szCountry;
         String szService = null;
         
      for(int ii = 0; ii < country_list.size(); ii++){
       CountryInfo CI = country_list.get(ii);
       if(CI.service_list.size() > 0){
        szCountry = CI.szCountry;
        szService = CI.GetCountryService(0);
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
      int theater_type = 0;

      for(int ii = 0; ii < country_list.size(); ii++){
       CountryInfo CI = country_list.get(ii);
       theater_type = CI.GetTheaterTypebyName(szTheaterName);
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
      int theater_type = 0;
       
      for(int ii = 0; ii < country_list.size(); ii++){
       CountryInfo CI = country_list.get(ii);
       if(CI.szCountry.equals(szCountry)){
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
    String szDescription;
       
    for(int ii = 0; ii < country_list.size(); ii++){
     CountryInfo CI = country_list.get(ii);
     if(CI.szCountry.equals(szCountry)){
      szDescription = CI.GetTheaterDescription(position);
      return szDescription;
     }
    }
     return null;
   }
    
    /**
     * Null for an unknown country. An out-of-range position throws.
     */
    public String GetCountryServicebyPosition(String szCountry, int position){
    String szService;
       
    for(int ii = 0; ii < country_list.size(); ii++){
     CountryInfo CI = country_list.get(ii);
     if(CI.szCountry.equals(szCountry)){
      szService = CI.GetCountryService(position);
      return szService;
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
     String szCountry;
     ArrayList<String> service_list = new ArrayList<String>();
     ArrayList<Integer> service_type_list = new ArrayList<Integer>();
     ArrayList<String> service_description_list = new ArrayList<String>();
        
     public boolean AddCountryService(String ButtonName, int theater_type, String description)
     {
      service_list.add(ButtonName);
      service_type_list.add(theater_type);
      service_description_list.add(description);
      return true;
     }

     public List<String> GetCountryAllService(){
      List<String> response = new ArrayList<String>();
      
      for(int ii = 0; ii < service_list.size(); ii++){
       response.add(service_list.get(ii));
      }
      return response;
     } 

     public String GetCountryService(int position){      
      String szService = service_list.get(position);
      return szService;
     }
          
     /**
      * The first service with a matching name wins. -1 means the name is absent.
      */
     public int GetTheaterTypebyName(String szTheaterName){
      boolean bFound = false;
      int theater_type;
      int ii;
      
      for(ii = 0; ii < service_list.size(); ii++){
       if(szTheaterName.equals(service_list.get(ii))){
        bFound = true;
        break;
       }           
      }
        
      if(bFound)
       theater_type = service_type_list.get(ii);
      else
       theater_type = -1;
      
      return theater_type;
     }
     
     public int GetTheaterType(int position){   
      int theater_type = service_type_list.get(position);      
      return theater_type;
     }
     
     public String GetTheaterDescription(int position){          
      return service_description_list.get(position);
     }
     
    }
    
    /**
     * Parallel lists of short codes and full names, matched by index.
     */
    private class CountryCodeInfo{
     
     ArrayList<String> country_2code_list = new ArrayList<String>();
     ArrayList<String> country_fullcode_list = new ArrayList<String>();
        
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
       int ii;
       String szfullcode = null;
       
       for(ii = 0; ii < country_2code_list.size(); ii++){     
        szfullcode = country_2code_list.get(ii);      
        if(szfullcode.equals(code2)){
         szfullcode = country_fullcode_list.get(ii);
         break;
        }
       }
       
       // ii reaches the size only when the loop ended without a match.
       if(ii == country_2code_list.size())
        szfullcode = "Others";
        return szfullcode;
     }
     
    }
	
}
