package zalbelio.ovp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Each server request uses its own socket and sends one GET passed through JNIAESEncrypt. The
 * reply is read into a fixed 1024-byte buffer and searched for "200 OK".
 */
public class Login extends Activity {


	private TextView mBitrate;
	private ListView mCategoryview;
	private ListView mSecondListview;
	private ImageButton mSearchButtonview;
	private ImageButton mResumePauseButtonview;
	private PlayerView mVideoView;
    private ProgressBar mWaitingView;
	//
	private Dialog g_dialog;
	private String g_message;
	//
	private String g_ServiceName = "";
	private String g_Country = null;
	private String g_cur_ch_type = null;		//channel_type server
	private String g_ezserver_ip = "192.168.0.7";
	private int  g_ezserver_port = 8000;
	private String  g_user_name = null;
	private String  g_password = null;
	private String  g_httpport = null;
	private String  g_multicast_ip = null;
	private String  g_multicast_port = null;
	private String  g_p2p_connection = "2";
	private String  g_p2p_connection_default = "2";
	/**
	 * These request codes and the 1 used for the YouTube player must stay distinct, so that
	 * results coming back can be told apart.
	 */
	private int SETTING_REQUEST = 0;
	private int  PLAYER_SETTING_REQUEST = 4;
	private int PROVIDER_REQUEST = 5;
    ServiceInfo g_ServiceInfo = new ServiceInfo();
    CHInfo g_list_in_array = new CHInfo();
	int  bGridView_IPTV_VOD_Use = 1;
	int g_cur_player_ch_index = 0;
	CHInfo g_ch_favorite_array = new CHInfo();
	int g_daysleft = 0;
	int nEZversion = 0;
	private int  g_player_select = 1;
	private boolean  g_ChannelStopped = false;
	private String  g_url = null;			//channel URL server
    private boolean g_bpurchased = false;
	private int g_TheaterType = 0;
	String DEVELOPER_KEY2 = "YOUR_YOUTUBE_API_KEY";
	String VIDEO_ID = "WYboKvaWcMM";
	String YouPrefixURL = "https://youtu.be/";
	String PlayURLPrefix = null;
	Intent Youtubeintent = null;

	// Log in to the server and get a session token, then register
	// the player's MAC address with that token.
	private String User_Login(String ip, int port,  String name, String passwd) {
		byte[] buffer = new byte[1024];

		int ret,readbytes;
		String szResult = null;

		try {
			// Make a socket connect to host:port
			g_message = ip + ":" + port;
			Socket socket = new Socket(ip, port);

			// Set recvfrom timeout (in unit ms)
			socket.setSoTimeout(30000);
			OutputStream out = socket.getOutputStream();
			InputStream in = socket.getInputStream();
			g_message = ip + ":" + port;
			Log.i("ip:port",g_message );
			String tt = name +":"+ passwd ;
			byte[] b = tt.getBytes();

			String str1 = Base64.encodeToString(b, 0);
			// With the default flag, Base64 output ends in a newline; dropping the last character
			// keeps that line break out of the request line.
			str1 = str1.substring(0, str1.length() - 1);

			String str = "GET /token/createtokenbased64?encrpty=" + str1 + "&service="
					+ g_ServiceName + " HTTP/1.1\r\n" + "Host: " + ip + ":"
					+ port + ":service=" + g_ServiceName + "\r\n"
					+ "Connection: close\r\n" + "User-Agent: EZhometech\r\n\r\n";
			// The length of the plain request is passed as decimal text together with the request
			// itself.
			String TempStr = JNIAESEncrypt(Integer.toString(str.length() ),str);
			out.write(TempStr.getBytes());

			// Read data from server. Be careful when certain package loss rate
			// in WLAN, you might need to implement your timeout in order not 
			// to block a long time.
			readbytes = 0;
			// This fills at most 1024 bytes and stops when the server closes the stream
			// ("Connection: close"). Anything past 1024 bytes is never read.
			while((readbytes  < buffer.length)) {
				ret = in.read(buffer, readbytes, buffer.length - readbytes);
				if(ret < 0)
					break;
				readbytes += ret;
			}
			// The whole 1024-byte buffer becomes the string, unfilled bytes included, so readbytes
			// is passed along to say how much of it is real reply.
			String str2 = new String(buffer);
			byte  p3[] = JNIAESDecryptByte(Integer.toString(readbytes  ),str2);
			String s2 = new String(p3);
			szResult = s2;
			// Close I/O streams and socket
			out.close();
			in.close();
			if(!s2.contains("200 OK"))
				return null;
			int index = s2.indexOf("token=");
			if(index == -1)
				return null;

		} catch (Exception e) {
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
				Log.i("error",tempToken.toString() );
				return tempToken;
			}
			String macaddress = getMacAddr();
			// This expects the colon form "aa:bb:cc:dd:ee:ff" and gives "aabbccddeeff". A shorter
			// string throws, which is only logged, and the token is still returned.
			String macaddress2 = macaddress.substring( 0, 2) + macaddress.substring( 3, 5)+ macaddress.substring( 6, 8)+ macaddress.substring( 9, 11)+ macaddress.substring( 12, 14)+ macaddress.substring( 15, 17);
			Log.i(macaddress,macaddress2);

			Socket socket = new Socket(ip, port);

			OutputStream out = socket.getOutputStream();
			InputStream in = socket.getInputStream();

			String str = "GET /server/set_player_mac_address?token=" + tempToken + ":macid="+ macaddress2 + " HTTP/1.1\r\n" + "Host: " + ip + ":" + port + "\r\n"+ "Connection: close\r\n"+ "User-Agent: EZhometech\r\n\r\n";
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

			// Close I/O streams and socket
			out.close();
			in.close();
		} catch (Exception e) {
			Log.e("Login", "Use Wired Cable...", e);
		}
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
			String str = "GET /server/get_panel_version?token=" + token
					+ " HTTP/1.1\r\n" + "Host: " + ip + ":" + port + "\r\n"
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
			String str2 = new String(buffer);
			szResult = str2;

			// Close I/O streams and socket
			out.close();
			in.close();

			// Unlike the login reply, this reply is searched as received, without decrypting it.
			if(!szResult.contains("200 OK"))
				return ;
			//get_panel_version
			int index = szResult.indexOf("AI");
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
			String tt = name +":"+ passwd ;
			byte[] b = tt.getBytes();
			String str1 = Base64.encodeToString(b, 0);
			str1 = str1.substring(0, str1.length() - 1);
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
			String str2 = new String(buffer);
			szResult = str2;			
			// Close I/O streams and socket
			out.close();
			in.close();

			if(!szResult.contains("200 OK"))
				return false;
			// The first character of the body holds the result
			int index = szResult.indexOf("\r\n\r\n");
			if(index != -1)
			{
				index = index + 4;
				int index2 = index + 1;
				String ss =  szResult.substring(index  , index2);
				Integer value = ((Integer)Integer.valueOf(ss)).intValue();
				if(value == 1)
					return true;
			}
		} catch (Exception e) {
			Log.e("Login", "error: " + e.getMessage(), e);
		}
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
			String TempStr = JNIAESEncrypt(Integer.toString(str.length() ),str);
			out.write(TempStr.getBytes());
		} catch (Exception e) {
			Log.e("Login", "error: " + e.getMessage(), e);
			return null;
		}
		return null;
	}
	
	private boolean Get_HTTP_Port(String token,String hostIP, int port) {
		byte[] buffer = new byte[1024];
		int ret,nbytes;
		
		try {
			// No read timeout is set here, so the loop below waits until the server closes the
			// connection or the buffer fills.
			Socket socket = new Socket(hostIP, port);
			OutputStream out = socket.getOutputStream();
			InputStream in = socket.getInputStream();
			String str = "GET /server/inquery_server_httpport?token=" + token + " HTTP/1.1\r\n" + "Host: " + hostIP + ":" + port + "\r\n"+ "Connection: close\r\n"+ "User-Agent: EZhometech\r\n\r\n";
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
			if(str2.contains("200 OK"))
			{
				// Parse the reply payload
				// 			HTTP/1.0 200 OK
				//			httpport=8000\r\n"
				int index = str2.indexOf("httpport=");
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
	boolean Get_MULTICAT_IP__Port(String token,String hostIP, int port)
	{

		byte[] buffer = new byte[1024];
		int ret,nbytes;
		try {

			Socket socket = new Socket(hostIP, port);
			OutputStream out = socket.getOutputStream();
			InputStream in = socket.getInputStream();

			String TempStr = "GET /server/inquery_server_multicast_ip_port?token=" + token + " HTTP/1.1\r\n" + "Host: " + hostIP + ":" + port + "\r\n"+ "Connection: close\r\n"+ "User-Agent: EZhometech\r\n\r\n";

			String str = JNIAESEncrypt(Integer.toString(TempStr.length() ),TempStr);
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
				return true;
			}
			return false;
		} catch (Exception e) {
			Log.e("Login", "error: " + e.getMessage(), e);
			return false;
		}
	}
	private int Query_User_Days_Left(String token,String hostIP, int port)
	{
		byte[] buffer = new byte[1024];
		int ret,nbytes;
		try {

			Socket socket = new Socket(hostIP, port);
			OutputStream out = socket.getOutputStream();
			InputStream in = socket.getInputStream();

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

			String str2 = new String(buffer);
			out.close();
			in.close();
			if(str2.contains("200 OK"))
			{
				// HTTP/1.0 200 OK
				// daysleft=329\r\n"
				int index = str2.indexOf("daysleft=");
				if(index == -1)
					return 0;
				int index2 = str2.indexOf("\r\n",index );
				String daysleft  = str2.substring(index + 9, index2);
				// "daysleft=329\r\n" gives 329. A value that is not a number throws and the method
				// returns 0, so 0 covers both failure and no days left.
				index=Integer.valueOf(daysleft);
				return index;
			}
			return 0;
		} catch (Exception e) {
			Log.e("Login", "error: " + e.getMessage(), e);
			return 0;
		}
	}
	
	private boolean AddConnectedplayer(String token,String hostIP, int port)
	{
		byte[] buffer = new byte[1024];
		int ret,nbytes;
		boolean rbool = false;
		try {
			// Make a socket connect to host:port
			Socket socket = new Socket(hostIP, port);

			OutputStream out = socket.getOutputStream();
			InputStream in = socket.getInputStream();
			String s = "GET /server/add_player?token=" + token + "&service="
					+ g_ServiceName + " HTTP/1.1\r\n" + "Host: " + hostIP + ":" + port + "\r\n"
					+ "Connection: close\r\n" + "User-Agent: EZhometech\r\n\r\n";
			s = JNIAESEncrypt(Integer.toString(s.length() ),s);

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
	private int RemoveConnectedplayer(String token,String hostIP, int port)
	{
		byte[] buffer = new byte[1024];
		int ret,nbytes;
		int rbool = 0;
		try {

			Socket socket = new Socket(hostIP, port);

			OutputStream out = socket.getOutputStream();
			InputStream in = socket.getInputStream();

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

			if(str2.contains("200 OK"))
				return 1;
			else
			{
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
		intent.putExtra("ezserver_ip", g_ezserver_ip);
		// The port goes out as decimal text, not as an int extra.
		intent.putExtra("http_port",  Integer.toString(g_ezserver_port));
		intent.putExtra("p2p_connection",  g_p2p_connection);
		intent.putExtra("p2p_connection_default",  g_p2p_connection_default);
		startActivityForResult(intent, SETTING_REQUEST);
	}
	private void StartProvider(String sAction) {
		Intent intent = new Intent(this, Provider.class);
		intent.putExtra("service_name", g_ServiceName);
		intent.putExtra("user_name", g_user_name);
		// The receiving activity looks up extras by these exact keys, so renaming a key here alone
		// breaks the hand-off.
		intent.putExtra("passowrd", g_password);
		intent.putExtra("g_daysleft", Integer.toString(g_daysleft));
		startActivityForResult(intent, PROVIDER_REQUEST);
	}
	private void StartUser(String sAction) {
		bGridView_IPTV_VOD_Use = 4;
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
		
		mWaitingView.setVisibility(View.GONE);
	}	
	private void StartUseLoginrDialog(String sAction) {
		g_dialog = new Dialog(this);
		g_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		g_dialog.setContentView(R.layout.user_login);
		TextView title= (TextView) g_dialog.findViewById(R.id.theatername);
		final EditText mUsername = (EditText) g_dialog.findViewById(R.id.rating_username);
		final EditText mPassword = (EditText) g_dialog.findViewById(R.id.rating_password);
		title.setText("Theater: " + g_ServiceName);
		// Only the user name is pre-filled, so the password has to be typed each time.
		mUsername.setText(g_user_name);
		final Button okButton = (Button) g_dialog.findViewById(R.id.password_ok);
		okButton.setTextColor(Color.parseColor("#000000"));
		mUsername.requestFocus();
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
		g_dialog.show();
	}
	private void StartPlayerSetting(String sAction) {
		Intent intent = new Intent(this, Player_Setting.class);
		intent.putExtra("player_sect",  Integer.toString(g_player_select));
		startActivityForResult(intent, PLAYER_SETTING_REQUEST);
	}
	private void StartIPTV() {
		String  channelName = g_list_in_array.GetCHFileName(g_cur_player_ch_index);
		// The subscription state is refreshed first, because the check below reads g_bpurchased.
		QueryiMoviecitySubscription();
		// Purchase is offered only when nothing was bought and the theater type is 0. Every other
		// case goes on to play.
		if(!g_bpurchased&& g_TheaterType == 0)
		{
			Purchasemonthly();
		}
		else		
		{
			g_cur_ch_type = g_list_in_array.GetChannelType(g_cur_player_ch_index);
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
				VIDEO_ID = g_url.substring(YouPrefixURL.length());
				Youtubeintent = YouTubeStandalonePlayer.createVideoIntent(this, DEVELOPER_KEY2, VIDEO_ID, 0, true, true);
				try{
					startActivityForResult(Youtubeintent, 1);
				}catch (ActivityNotFoundException e) {
					g_message="Your device does not support Youtube link.";
					Toast.makeText(this,g_message,Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Hide_Playback_Menu();
				mBitrate.setVisibility(View.GONE);
				mVideoView.setVisibility(View.VISIBLE);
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
				initializePlayer();
			}			
		}
	}
}
