package zalbelio.ovp;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;

public class Login extends Activity {

	private String g_ServiceName = "";
    private String g_token = null;
    private String g_ezserver_ip = "192.168.0.7";
    private String g_management_ip = "192.168.0.7";
    private int    g_ezserver_port = 8000;
    private int    g_cur_ch_no = 1;
    
    //config file : user name, password , httpport, cur_chno, ezserver_ip 
    private String g_user_name=null;
    private String g_password=null;
    private int g_TheaterType = 0;

    @Override
    protected void onDestroy() 
    {
    	if (g_token != null)
    	{
    		RemoveConnectedplayer(g_token, g_ezserver_ip, g_ezserver_port);
    		g_token = User_Logout(g_token, g_ezserver_ip, g_ezserver_port, g_user_name, g_password);
    		g_token = null;
    	}
    	super.onDestroy();
    }
    
    private boolean Get_EPG_Day_Info(String token, String ip, int port, String ch_name,int delta)
    {
    	Socket sock = null;
    	OutputStream out = null;
    	InputStream in = null;    	
		final String service_end_string = "\r\n";
    	String info;

    	try 
    	{
    		byte tmp[] = new byte[1024];
    		int i = 0;	    	

    		g_thrid_list_array.clear();
	    	
    		sock = new Socket(ip, port);
    		out = sock.getOutputStream();
    		in = sock.getInputStream();
    		
    		info = "GET "+"/server/get_day_epg?token=" + token + "&ch_name="+ch_name+"&service="+g_ServiceName+"&delta="+delta+" HTTP/1.1\r\n"+
		    		"Host: "+ip+":"+port+"\r\n"+
		    		"Connection: close\r\n"+
		    		"User-Agent: MediaClient\r\n\r\n";
		    info = JNIAESEncrypt(Integer.toString(info.length()), info);
		    out.write(info.getBytes());
		    
		    int read_len = in.read(tmp, 0, tmp.length);	
		    
		    String header = new String(tmp);
		    	
		    int index = header.indexOf("Content-Length: ");
		    if (index != -1)
		    {
		    	info = header.substring(index);
		    	index = info.indexOf("Content-Length: "); 
		    	i = Integer.valueOf(info.substring(index+16, info.indexOf(service_end_string, index))); //"Content-Length: " 
		    	if (i < 0)
		    		return false;
		    	ByteArrayOutputStream total_content = new ByteArrayOutputStream();
		    	
		    	int body_index = header.indexOf("\r\n\r\n", index)+4;
		    	int remain_tmp = read_len - body_index; 
		    	if (remain_tmp > 0)
		    	{
		    		if (remain_tmp > i)
		    			remain_tmp = i;
		    		total_content.write(tmp, body_index, remain_tmp);
		    		i -= remain_tmp;
		    	}
		    	else if (remain_tmp < 0)
		    	{
		    		i = 0;
		    	}
		    	int totalbytes = 0;
		    	int bytes = 0;
		    	
		    	// Read the rest of the body until it is complete or the stream ends.
		    	while (totalbytes < i)
		    	{
		    		bytes = in.read(tmp, 0, Math.min(tmp.length, i - totalbytes));

		    		if (bytes <= 0)
		    			break;
		    		
		    		total_content.write(tmp, 0, bytes);
		    		totalbytes += bytes;
		    	}
		    	
		    	info = new String(total_content.toByteArray());
		    	out.close();
		    	in.close();
		    	
		    	while (info.indexOf("starttime=") != -1)
		    	{
		    		index = info.indexOf("starttime=");
			    	int end_index = info.indexOf(service_end_string, index);
			    	// skip "starttime=" and the next 11 characters, drop the last 3
			    	String starttime = info.substring(index+21,end_index-3);
		    		
		    		info = info.substring(end_index);
		    		index = info.indexOf("title="); 
		    		if (index != -1)
		    		{
		    			end_index = info.indexOf(service_end_string, index);
		    			String title = info.substring(index+6,end_index); //"title="
		    			title = title.replaceAll("%u","\\\\u");
		    			title = decodeUnicode(title);
		    			info = info.substring(end_index);
		    			
		    			index = info.indexOf("rec="); 
		    			if (index != -1)
		    			{
			    			end_index = info.indexOf(service_end_string, index);
			    			String isRec = info.substring(index+4,end_index); //"rec="
			    			info = info.substring(end_index);
			    			String epg_pro; 
			    			if (isRec.equals("1"))
			    				epg_pro = " [*] "+starttime+" "+title;
			    			else
			    				epg_pro = starttime+" "+title;
		    				
		    				g_thrid_list_array.add(epg_pro);
		    			}
		    			else
		    				return true;
		    		}
		    		else
		    			return true;
		    	}
		    		    		    
		    	return true;
		    }
		    else
		    {
		    	return false;
		    }
    	}catch (Exception e) 
    	{
	      	Log.e("Login", "error: " + e.getMessage(), e);
		}    	
    	
    	return false;
    }
    
    private String getSoftwareVersion() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }
    public static int compareVersions(String version1, String version2) {
        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");
        int i = 0;
        for (i = 0; i < v1.length && i < v2.length; i++) {
            if (!v1[i].equals(v2[i]))
                break;
        }
        if (i < v1.length && i < v2.length) {
            int result = Integer.valueOf(v1[i]).compareTo(Integer.valueOf(v2[i]));
            if (result < 0)
                return -1;
            else if (result != 0)
                return 1;
            return 0;
        }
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
 
        int len = theString.length();
 
        StringBuffer outBuffer = new StringBuffer(len);
 
        for (int x = 0; x < len;) {
 
             aChar = theString.charAt(x++);
 
             if (aChar == '\\') {
 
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
 
                      outBuffer.append(aChar);
 
                   }
 
             } else
 
                  outBuffer.append(aChar);
 
          }
 
         return outBuffer.toString();
 
      }


// XML parser
	private ListView mCategoryview;
	private ListView mSecondListview;
	
	private String g_config_filename="config.xml";
	private String g_country_filename="country.csv";
	private String g_content_service_filename="/ezcontent/service.txt";
	private String g_favorite_filename="favorite.xml";
	private ArrayList<String> g_category_list_array = new ArrayList<String>();
	private ArrayList<String> g_second_list_array = new ArrayList<String>();
	private ArrayList<String> g_thrid_list_array = new ArrayList<String>();

	private int g_player_select = 1;
	private String g_message;
	
	private boolean Get_Access_Config()
	{
		try {
		    AssetManager assetManager = getAssets();
		    InputStream is = assetManager.open("config.xml");
		    InputStreamReader isr = new InputStreamReader(is); 
		    BufferedReader br = new BufferedReader(isr);
		    char[] data = new char[512];
		    br.read(data);
		    br.close();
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
		    
		    xml_index = xml_str.indexOf("<player_setting>");
		    if (xml_index != -1)
		    {
		    	xml_index = xml_str.indexOf("</player_setting>",xml_index);
		    	String tmp_str = xml_str.substring(xml_str.indexOf("<player_setting>")+"<player_setting>".length(),xml_index);
				g_player_select = Integer.valueOf(tmp_str);
		    }
		    		    
	    	return true;
		} catch (IOException e) {
		    e.printStackTrace();
		}
		return false;
	}
	private boolean Get_Config()
	{
		try {
			File f = getFileStreamPath(g_config_filename);
			if (!f.exists())
			{
				Get_Access_Config();			
				return true;
			}			
			FileInputStream in = openFileInput(g_config_filename);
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
		    
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	String g_keep_username;
	String g_keep_password;
	private boolean Update_Config()
	{
		try 
		{	    	
			String xml_config = "<?xml version='1.0' encoding='iso-8859-1'' ?>\r\n"+
								"<user>"+g_user_name+"</user>\r\n"+
								"<password>"+g_password+"</password>\r\n"+
								"<httpport>"+g_ezserver_port+"</httpport>\r\n"+
								"<cur_chno>"+g_cur_ch_no+"</cur_chno>\r\n"+
								"<ezserver_ip>"+g_ezserver_ip+"</ezserver_ip>\r\n"+
								"<service>"+g_ServiceName+"</service>\r\n"+
								"<player_setting>"+g_player_select+"</player_setting>";
			FileOutputStream fOut = openFileOutput(g_config_filename, 0);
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
			
		new Login_Register_EZserver ().execute(g_ezserver_ip,Integer.toString(g_ezserver_port),g_user_name,g_password);
		
		return true;
	}
	
	private boolean Update_Config_Option(String user_name,String password)
	{
		try 
		{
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
			FileOutputStream fOut = openFileOutput(g_config_filename, 0);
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
			
		new Login_Register_EZserver ().execute(g_ezserver_ip,Integer.toString(g_ezserver_port),g_user_name,g_password);
		
		return true;
	}	
	
	private boolean Get_Country_Config()
	{
		String xml_str;
		int xml_index;
		
		AssetManager assetManager = getAssets();
		int total_length;
		try {
		    InputStream is = assetManager.open(g_country_filename);
		    total_length = is.available();
		    if (total_length == 0)
		    	return false;
		    final byte[] data = new byte[total_length+1];
		    is.read(data);
		    is.close();
			
			xml_str = new String(data).substring(0);
			// each line: country_code,country_name
			while (true)
			{
				String country_code_str;
				String country_str;
				
			    xml_index = xml_str.indexOf(",");
			    if (xml_index == -1)
			    	return true;
		    	country_code_str = xml_str.substring(0,xml_index);
		    	
			    xml_str = xml_str.substring(xml_index+1);
			    
			    xml_index = xml_str.indexOf("\r\n");
		    	country_str = xml_str.substring(0,xml_index);
		    	
			    xml_str = xml_str.substring(xml_index+"\r\n".length());
			    
		    	g_CountryCode.AddCode(country_str,country_code_str);
			}
		} catch (IOException e) {
		    e.printStackTrace();
		    return false;
		}
	}
	
	private int Get_Favorite_From_Local_Storage()
	{
		String xml_str;
		int xml_index;
		int total_length;
		int chno = 0;
		try {
			File f = getFileStreamPath(g_favorite_filename);
			total_length = (int)f.length();
			if (!f.exists())
			{
				return 0;
			}	
			final byte[] data = new byte[total_length];
			FileInputStream in = openFileInput(g_favorite_filename);
			in.read(data);
			in.close();
			
			xml_str = new String(data);
			xml_index = xml_str.indexOf("<favorite>");
			if (xml_index != -1)
			{
			    xml_str = xml_str.substring(xml_str.indexOf("<favorite>"));
			    
			    while (true)
			    {
			    	xml_index = xml_str.indexOf("<favorite>");
			    	if (xml_index == -1)
			    		break;
			    	
			    	int end_index = xml_str.indexOf("</favorite>",xml_index);
			    	String str = xml_str.substring(xml_str.indexOf("<favorite>")+"<favorite>".length(),end_index);

			    	// filename
			    	g_list_in_array.AddCHFileName(chno,str);
					g_second_list_array.add(str);
					
					//source filename
			    	String tmp_str = g_ch_list_in_array.GetCHSRCFileNameByName(str);
			    	g_list_in_array.AddCHSRCFileName(chno, tmp_str);
			    	
			    	// search the type
			    	xml_index = xml_str.indexOf("<type>");
			    	if (xml_index != -1)
			    	{
				    	end_index = xml_str.indexOf("</type>",xml_index);
				    	String type_str = xml_str.substring(xml_str.indexOf("<type>")+"<type>".length(),end_index);
				    	g_list_in_array.AddChannelType(chno, type_str);
			    	}
			    	xml_str = xml_str.substring(end_index);
			    	chno++;
			    }
			}
			return chno;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
		
	private void CreateServiceList() 
	{		
		File myFile = new File(Environment.getExternalStorageDirectory() + g_content_service_filename); 
	    
		try {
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
		    
		    String tmp_str = JNIAESDecrypt(Integer.toString(xml_str.length()), xml_str);
		    int xml_index;
		    String key_code;
		    String name;
		    String fav;
		    int theater_type;
		    g_total_service_no = 0;
		    
		    // each service: key_code, name, theater_type, favor, one per line
		    while (true)
		    {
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
			    
			    g_ServiceInfo.AddService(key_code,name,theater_type,fav);
			    
			    g_total_service_no++;				    
		    }
		    Log.i("",g_message);
		    if (g_ServiceName.length() == 0)
		    {
		    	g_ServiceName = g_ServiceInfo.GetCountryFirstAvailableService();
				g_message = "1. ["+g_total_service_no+"]g_ServiceName="+g_ServiceName+"g_TheaterType="+g_TheaterType;
		    }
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
				if (!nif.getName().equalsIgnoreCase("wlan0"))
					continue;

				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null)
					return "";

				StringBuilder mac_str = new StringBuilder();
				for (byte b : macBytes) {
					mac_str.append(Integer.toHexString(b & 0xFF) + ":");
				}
				if (mac_str.length() > 0)
					mac_str.deleteCharAt(mac_str.length() - 1);
				return mac_str.toString();
			}
		} catch (Exception ex) {
		}
		return "";
	}

	ServiceInfo g_ServiceInfo = new ServiceInfo();
	CountryCodeInfo g_CountryCode = new CountryCodeInfo();

	String g_folder_list_in_array[] = new String[1024];
	int g_total_service_no = 0;
	CHInfo g_ch_list_in_array = new CHInfo();
	CHInfo g_list_in_array = new CHInfo();

}
