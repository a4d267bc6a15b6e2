/*
 * Plain holder for four server address strings, which Gson fills from config.txt by field name, so
 * the JSON keys must be server, urlServer, gameServer and upServer.
 */
package org.welvavan;

public class CTest
{
	String server;
	String urlServer;
	String gameServer;
	String upServer;
	
	public String getServer() {
		return server;
	}
	public void setServer(String server) {
		this.server = server;
	}
	public String getUrlServer() {
		return urlServer;
	}
	public void setUrlServer(String urlServer) {
		this.urlServer = urlServer;
	}
	public String getGameServer() {
		return gameServer;
	}
	public void setGameServer(String gameServer) {
		this.gameServer = gameServer;
	}
	public String getUpServer() {
		return upServer;
	}
	public void setUpServer(String upServer) {
		this.upServer = upServer;
	}
	
}
