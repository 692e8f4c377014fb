package cn.hy.resource;

import java.io.InputStream;

/**
 * Contract for a use-counted resource whose data is read from a stream.
 */
public interface IResource {
	/**
	 * Values for the resource type code.
	 */
	public static final byte TYPE_BITMAP = 0x01; // 位图、大图类Bitmap资源
	public static final byte TYPE_MP3 = 0x02; // mp3 文件

	/**
	 * 获得资源标识
	 * 
	 * @return
	 */
	public Identity getIdentity();

	/**
	 * 资源内数据初始化
	 */
	public void initData(InputStream inputStream);

	/**
	 * 获得使用该资源的个数
	 * 
	 * @return
	 */
	public int getUseCount();

	/**
	 * 是否完成下载使用状态
	 * 
	 * @return
	 */
	public boolean isCompleted();

	/**
	 * 使用该资源次数加1
	 */
	public void increaseUseCount();

	/**
	 * 使用该资源次数减1
	 */
	public void decreaseUseCount();

	/**
	 * 释放该资源
	 */
	public void release();

	/**
	 * 初始化后续检查，及其后续动作
	 */
	public void afterInit();
}
