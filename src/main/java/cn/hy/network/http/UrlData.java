/*
 * Describes one request for HttpConnection: its target URL, its body bytes and a command ID, with
 * mode, protocol version and SyncTips values carried alongside. The URL is given directly, built
 * by initUrl from server, port and path, or left null so that the connection uses its default URL.
 */
package cn.hy.network.http;

import cn.hy.network.socket.SyncTips;

public class UrlData {

	private String url;
	private String server;
	private String srcPath;
	private short port;
	private byte[] data;
	/**
	 * These two start at MODE_ID and PROTOCAL_VERSION, both 0.
	 */
	private byte   modeID = MODE_ID;
	private byte   protocalVer = PROTOCAL_VERSION;
	private short  cmdID;
	private SyncTips syncTips;

	public static final byte   MODE_ID          = 0;
	public static final byte   PROTOCAL_VERSION = 0;

	public UrlData(String url, short cmdID, byte[] data){
		this.url  = url;
		this.data = data;
		this.cmdID= cmdID;
	}
	
	/**
	 * url is built once here. Later calls to setServer, setPort or setSrcPath do not rebuild it,
	 * so use setUrl to change the target.
	 */
	public UrlData(String server, short port, String srcPath, short cmdID, byte[] data){
		this(initUrl(server, port, srcPath), cmdID, data);
		this.srcPath  = srcPath;
		this.server   = server;
		this.port	  = port;
	}
	
	/**
	 * A null url makes HttpConnection post to its default URL.
	 */
	public UrlData(short cmdID, byte[] data){
		this(null, cmdID, data);
	}
	
	public static String initUrl(String server, short port, String srcPath){
		if(server == null || server.length() == 0){
			return null;
		}
		if(port < 1){
			return "http://" + server + srcPath;
		}else{
			return "http://" + server + ":" + port + srcPath;
		}
	}
	
	public String getSrcPath() {
		return srcPath;
	}

	public void setSrcPath(String srcPath) {
		this.srcPath = srcPath;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getUrl(){
		return url;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public short getPort() {
		return port;
	}

	public void setPort(short port) {
		this.port = port;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public byte getModeID() {
		return modeID;
	}

	public void setModeID(byte modeID) {
		this.modeID = modeID;
	}

	public byte getProtocalVer() {
		return protocalVer;
	}

	public void setProtocalVer(byte protocalVer) {
		this.protocalVer = protocalVer;
	}

	public short getCmdID() {
		return cmdID;
	}

	public void setCmdID(short cmdID) {
		this.cmdID = cmdID;
	}

	public SyncTips getSyncTips() {
		return syncTips;
	}

	public void setSyncTips(SyncTips syncTips) {
		this.syncTips = syncTips;
	}
	
	
}
