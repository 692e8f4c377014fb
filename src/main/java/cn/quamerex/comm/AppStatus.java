package cn.quamerex.comm;

/**
 * Status codes carried by AppResult, where Failed is the default.
 */
public enum AppStatus
{

	Ok, // 操作成功
	Failed, // 操作失败
	InvalidArgument, // 请求参数不正确
	ArgumentVerificationFailed, // 客户端传递的参数验证失败
	NoResult, // 没有响应结果
	NetConnetFailed, // 网络连接失败
	ServerConnectFailed, // 服务器连接失败
	HashLogin, // 已登陆
	UserAuthenticateFailed, // 用户认证失败
	TokenNull, //登陆票据为空
}
