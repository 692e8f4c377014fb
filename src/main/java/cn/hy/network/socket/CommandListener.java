package cn.hy.network.socket;

/**
 * Receives server commands and connection events from the network layer.
 */
public interface CommandListener {
	
	/**
	 * 处理业务逻辑
	 * @param cmd
	 */
	public boolean handleCommand(ServerCommand cmd);
	
	/**
	 * 服务器链接断开
	 */
	public void connectionBroken();
	
	/**
	 * 服务器链接超时
	 */
	public void connectionTimeout();
}
