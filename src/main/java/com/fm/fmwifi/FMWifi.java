package com.fm.fmwifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;

import anywheresoftware.b4a.BA;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * Wraps the platform Wi-Fi and connectivity managers. Every method checks the managers for null
 * and returns a default such as false, -1, "" or null instead of failing when Initialize did not
 * set them.
 */
@BA.Author("ExampleAuthor")
@BA.ShortName("FMWifi")
@BA.Version(1.1f)

public class FMWifi {

private 	WifiManager wm = null ;		
private     ConnectivityManager cm= null ;

	/**
	 * Initializes the object.
	 */
	public void Initialize() {
		
	// Any exception is only logged, leaving the managers null so IsInitialized reports false.
	try {    
		
		Context context =  BA.applicationContext.getApplicationContext() ;
	
		wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	    cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	} catch (Exception e) {
			 Log.w("B4A",  Log.getStackTraceString(e));
			}     	
	}

	/**
	 * Checks only wm, so this can be true while cm is still null.
	 */
	public boolean IsInitialized() {
		
		return wm != null;
	
	}
	
	public boolean getWifiEnabled(){
	 return wm != null && wm.isWifiEnabled();
	}
	public void	setWifiEnabled(boolean  OnOff){
		 if (wm != null) { wm.setWifiEnabled(OnOff); }
		}
	
	public boolean isWifiConnected()
	{			    
		NetworkInfo Info = null ;
		if(cm !=null){ Info = cm.getActiveNetworkInfo(); }
		// True only when the active network is Wi-Fi; no active network or no cm gives false.
		return  Info != null && Info.getType() == ConnectivityManager.TYPE_WIFI;
	}
	
	public boolean disconnect()
	{														
		// Returns false without disconnecting if either manager is missing.
		return  (wm == null || cm == null) ? false  : wm.disconnect();
	}
	
	public void reconnect()
	{														
		if (wm != null) { wm.reconnect(); } 
		
	}
	
	/**
	 * Returns null rather than an empty map when Wi-Fi is off or the BSSID is null, which the
	 * caller must check.
	 */
	public anywheresoftware.b4a.objects.collections.Map getWifiInfo()
	{
		
		anywheresoftware.b4a.objects.collections.Map MyMap = null;
		
		if (wm != null && wm.isWifiEnabled() ) {
					
		WifiInfo wifiInfo = wm.getConnectionInfo();
		
		if ( wifiInfo.getBSSID() != null  ) {
		
			MyMap = new anywheresoftware.b4a.objects.collections.Map();  MyMap.Initialize();
		
		 // Concatenating with "" turns a null into the text "null"; replaceAll drops the double
		 // quotes the platform puts around SSIDs.
		 MyMap.Put("SSID",( wifiInfo.getSSID() + "" ).replaceAll("\"", "") );
	 	 MyMap.Put("BSSID",( wifiInfo.getBSSID() + "" ).replaceAll("\"", "") );
	 	 MyMap.Put("MacAddress", ( wifiInfo.getMacAddress() + "" ).replaceAll("\"", "") );
		 MyMap.Put("NetWorkId", wifiInfo.getNetworkId()   );
		 MyMap.Put("IpAddress", (Formatter.formatIpAddress(wifiInfo.getIpAddress() )) );
		 MyMap.Put("LinkSpeed", wifiInfo.getLinkSpeed()  );
	 	 MyMap.Put("Rssi", wifiInfo.getRssi() );
	 	 boolean HiddenSSID = wifiInfo.getHiddenSSID();
	 	 
	 	 // Stored as 1 or 0 rather than a boolean.
	 	 if (HiddenSSID) { MyMap.Put("HiddenSSID",   1 ); }		 		 
	 	 else { MyMap.Put("HiddenSSID",   0 ); }		 	 	

	 } 	
		} 
		
		return MyMap;	
	}
	
	/**
	 * Returns null when wm is missing or Wi-Fi is off.
	 */
	public anywheresoftware.b4a.objects.collections.Map getDhcpInfo()
	{  	
		anywheresoftware.b4a.objects.collections.Map MyMap = null;
		
		if (wm != null && wm.isWifiEnabled()   ) {
		MyMap = new anywheresoftware.b4a.objects.collections.Map(); MyMap.Initialize();
        DhcpInfo dhcp = wm.getDhcpInfo();			
	         
	            MyMap.Put("IpAddress", ( Formatter.formatIpAddress(dhcp.ipAddress) ) );
	            MyMap.Put("NetMask", ( Formatter.formatIpAddress(dhcp.netmask) ) );
	            MyMap.Put("Dns1", ( Formatter.formatIpAddress(dhcp.dns1) ) );
	            MyMap.Put("Dns2", ( Formatter.formatIpAddress(dhcp.dns2) ) );
	            MyMap.Put("GateWay", ( Formatter.formatIpAddress(dhcp.gateway) ) );
	            MyMap.Put("ServerAddress", ( Formatter.formatIpAddress(dhcp.serverAddress) ) );
	        }
		return MyMap;	
	}
    
	public String getCurrentGateWay()
	{
		  // Stays "" when Wi-Fi is off.
		  String  cGateWay ="";
		  
		  if (wm != null && wm.isWifiEnabled() ) { 
			  DhcpInfo dhcp = wm.getDhcpInfo();
			  cGateWay = Formatter.formatIpAddress(dhcp.gateway) ;
			 }		  
		  return (cGateWay);
     }
	
	/**
	 * -1 when Wi-Fi is off or wm is missing.
	 */
	public int getCurrentWifiId()
	{ int Id = -1;
	
		  if (wm != null && wm.isWifiEnabled() ) { 
			  Id = wm.getConnectionInfo().getNetworkId(); 
	        }	
		  
		  return Id;
	   }
	
	public String getCurrenSSID()
	{
		  // Stays "" unless the active network is Wi-Fi.
		  String  SSID = "";
		  
		  if (cm != null) { 
		  NetworkInfo Info = cm.getActiveNetworkInfo();
		  
		  	if ( Info != null && Info.getType() == ConnectivityManager.TYPE_WIFI ) {
			
		  	WifiInfo wifiInfo = wm.getConnectionInfo(); 
		    SSID = (wifiInfo.getSSID() + "").replaceAll("\"", "");
		  	}
		  } 
	         return (SSID);
    }
	
	/**
	 * Null when wm is missing, an empty list when no networks are configured, otherwise one map
	 * per configured network.
	 */
	public anywheresoftware.b4a.objects.collections.List getWifiConfigurations()
	{      
		anywheresoftware.b4a.objects.collections.List MyList = null ;
		
		 if (wm != null ) { 		 
		java.util.List<WifiConfiguration> WifiConfs = wm.getConfiguredNetworks();
		// The platform gives null while Wi-Fi is off: no network is configured then.
		if (WifiConfs == null) WifiConfs = new java.util.ArrayList<WifiConfiguration>();
		MyList = new anywheresoftware.b4a.objects.collections.List();
		MyList.Initialize();			
		 if (WifiConfs.size()>0) {
		   for(WifiConfiguration WifiConf : WifiConfs) {
			   anywheresoftware.b4a.objects.collections.Map MyMap = new anywheresoftware.b4a.objects.collections.Map();
			   MyMap.Initialize();			   
			   MyMap.Put("SSID",( WifiConf.SSID + "" ).replaceAll("\"", "") );
			   MyMap.Put("PASSWORD", WifiConf.preSharedKey );
			   MyMap.Put("networkId", WifiConf.networkId  );
			   MyMap.Put("ALLOWED ALGORITHM_LEAP",WifiConf.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.LEAP) );
			   MyMap.Put("ALLOWED ALGORITHM_OPEN",WifiConf.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.OPEN) );
			   MyMap.Put("ALLOWED ALGORITHM_SHARED",WifiConf.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.SHARED) );
			   MyMap.Put("GROUP CIPHER_CCMP",WifiConf.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.CCMP) );
			   MyMap.Put("GROUP CIPHER_TKIP",WifiConf.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.TKIP) );
			   MyMap.Put("GROUP CIPHER_WEP104",WifiConf.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP104) );
			   MyMap.Put("GROUP CIPHER_WEP40",WifiConf.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP40) );
			   
			   
			   MyMap.Put("KEYMGMT_EEE8021X",WifiConf.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X) );
			   MyMap.Put("KEYMGMT_NONE",WifiConf.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE) );
			   MyMap.Put("KEYMGMT_WPA_EAP",WifiConf.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) );
			   MyMap.Put("KEYMGMT_WPA_PSK",WifiConf.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK) );
			   
			   //Pairwise Cipher 
			   MyMap.Put("PairWiseCipher_COMP",WifiConf.allowedPairwiseCiphers.get(WifiConfiguration.PairwiseCipher.CCMP) );
			   MyMap.Put("PairWiseCipher_NONE",WifiConf.allowedPairwiseCiphers.get(WifiConfiguration.PairwiseCipher.NONE) );
			   MyMap.Put("PairWiseCipher_TKIP",WifiConf.allowedPairwiseCiphers.get(WifiConfiguration.PairwiseCipher.TKIP) );
			   
			   //Protocols
			   MyMap.Put("Protocol_TKIP",WifiConf.allowedProtocols.get(WifiConfiguration.Protocol.RSN) );
			   MyMap.Put("Protocol_WPA",WifiConf.allowedProtocols.get(WifiConfiguration.Protocol.WPA) );
			   
			   String [] wepkeys  = WifiConf.wepKeys;
			   // Reads indexes 0 to 3 of wepKeys.
			   MyMap.Put("WepKey0",wepkeys[0]);
			   MyMap.Put("WepKey1",wepkeys[1]);
			   MyMap.Put("WepKey2",wepkeys[2]);
			   MyMap.Put("WepKey3",wepkeys[3]);
			   
			if ( WifiConf.hiddenSSID ) { MyMap.Put("hiddenSSID",  1 ); }	   
			   else { MyMap.Put("hiddenSSID",  0 ); }	
			
			// Any status other than the three known values is reported as "UNKNOWN".
			if (WifiConf.status == WifiConfiguration.Status.CURRENT) {
				MyMap.Put("Status","CURRENT");
			} else if (WifiConf.status == WifiConfiguration.Status.DISABLED) {
				MyMap.Put("Status","DISABLED");
			} else if (WifiConf.status == WifiConfiguration.Status.ENABLED) {
				MyMap.Put("Status","ENABLED");
			} else { MyMap.Put("Status","UNKNOWN"); }			
			
			 // Adds the underlying map object, not the wrapper.
			 MyList.Add( MyMap.getObject() );
		     } 	
		   } 
		 } 
		 
		return MyList;
		
	}
	
	/**
	 * Disables only an id found among the configured networks; an unknown id returns false.
	 */
	public boolean disableNetwork(int NetworkId)
	{
		boolean  Sw = false;
		
		if (wm != null ) { 		 
			java.util.List<WifiConfiguration> WifiConfs = wm.getConfiguredNetworks();
			if (WifiConfs == null) WifiConfs = new java.util.ArrayList<WifiConfiguration>();
			
			for(WifiConfiguration WifiConf : WifiConfs) {				
				if (WifiConf.networkId == NetworkId) {				
					Sw = wm.disableNetwork(NetworkId);
					break;
				}
			}
		}
		return Sw;
	}

	/**
	 * Same rule as disableNetwork: only a configured id is removed.
	 */
	public boolean removeNetwork(int NetworkId)
	{
		boolean Sw = false;
				
		if (wm != null ) { 		 
			java.util.List<WifiConfiguration> WifiConfs = wm.getConfiguredNetworks();
			if (WifiConfs == null) WifiConfs = new java.util.ArrayList<WifiConfiguration>();
			
			for(WifiConfiguration WifiConf : WifiConfs) {				
				if (WifiConf.networkId == NetworkId) {						
					Sw = wm.removeNetwork(NetworkId);
					break;
				}
				
			}
		}		
				return Sw;
	}		
	
	public boolean connect(int NetworId)
	{
		
		boolean Sw = false;
		
		if (wm != null ) { 		 
			 // true asks the platform to disable the other networks; only reassociate's result is
			 // returned.
			 wm.enableNetwork(NetworId, true);
			 wm.reconnect();				
			 Sw = wm.reassociate(); 
			 
		  }
	
		return Sw;		
		  
	}
	
	public int getNetworkId(String SSID)
	{
		int Id = -1;
		// Any exception is logged and -1 returned.
		try {
			if (wm != null ) { 		 
				java.util.List<WifiConfiguration> WifiConfs = wm.getConfiguredNetworks();
				for(WifiConfiguration WifiConf : WifiConfs) {				
					// Configured SSIDs are held in double quotes, so the argument is quoted before
					// comparing. The first match wins.
					if (WifiConf.SSID.equals("\"" + SSID + "\"")) { Id = WifiConf.networkId;  break;}
				}
			}
		} catch (Exception e) {
			 Log.w("B4A",  Log.getStackTraceString(e));
			}

		return Id;		
			
	}
	
	public int getNetworkId2(String BSSID)
	{ int Id = -1;
	
		if (wm != null ) { 		 
			java.util.List<WifiConfiguration> WifiConfs = wm.getConfiguredNetworks();
			if (WifiConfs == null) WifiConfs = new java.util.ArrayList<WifiConfiguration>();
			for(WifiConfiguration WifiConf : WifiConfs) {				
					// A null BSSID matches a configuration whose BSSID is null; the first match
					// wins.
					if (BSSID == null ? WifiConf.BSSID == null : BSSID.equals(WifiConf.BSSID)) { Id = WifiConf.networkId;  break;}
			}
			
		}
		
		return Id;
	}			

	
	/**
	 * Returns the first non-loopback address of the asked family, or "" when there is none or on
	 * any exception.
	 */
	public static String getIPAddress(boolean useIPv4) {
	    try {
	        java.util.List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
	        for (NetworkInterface intf : interfaces) {
	            java.util.List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
	            for (InetAddress addr : addrs) {
	                if (!addr.isLoopbackAddress()) {
	                    // Upper-casing changes only IPv6 hex digits.
	                    String sAddr = addr.getHostAddress().toUpperCase();
	                    boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr); 
	                    if (useIPv4) {
	                        if (isIPv4) 
	                            return sAddr;
	                    } else {
	                        if (!isIPv4) {
	                            int delim = sAddr.indexOf('%'); // drop IPv6 zone suffix
	                            // "FE80::1%WLAN0" becomes "FE80::1".
	                            return delim<0 ? sAddr : sAddr.substring(0, delim);
	                        }
	                    }
	                }
	            }
	        }
	    } catch (Exception ex) { } // exceptions are ignored
	    return "";
	}	
	
		
}
