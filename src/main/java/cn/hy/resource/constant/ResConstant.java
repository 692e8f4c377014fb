package cn.hy.resource.constant;

/**
 * Process-wide resource configuration, set once when the application starts.
 */
public class ResConstant {
	public static ResourceConfig resourceConfig;
}
