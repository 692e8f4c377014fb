/*
 * Static helpers that post form fields through ToolHttp to a URL the caller supplies, check that
 * httpState is 200, and parse the XML reply with ToolXml. A login copies the reply into the static
 * UserInfo fields. It then starts a background thread that runs getUserHeadDrawable, which fills
 * three UserInfo drawables from cached files under peopleImagePath or from the returned URLs. Most
 * other methods wrap one parsed map, or a list, in an AppResult. Its status is NetConnetFailed on
 * a non-200 reply, Ok when something was parsed, and Failed otherwise. Every call blocks until the
 * HTTP reply arrives.
 */
package cn.quamerex.user;

import android.content.Context;
import android.util.Log;

import cn.quamerex.comm.AppResult;
import cn.quamerex.comm.AppStatus;
import cn.quamerex.util.ToolBaseLog;
import cn.quamerex.util.ToolHttp;
import cn.quamerex.util.ToolNet;
import cn.quamerex.util.ToolXml;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds no fields of its own; all shared state is written to and read from the static members of
 * UserInfo.
 */
public class AppCommUser {

	/**
	 * 登录
	 * */
	public static Boolean UserLogin(Context activity, String postUrl,
			String userName, String passWord, String imei, String clientName) {
		boolean flag = false;

		// Runs the full login, so UserInfo is updated as a side effect even though only a boolean
		// comes back.
		AppResult<String> result = UserLogin2(activity, postUrl, userName,
				passWord, imei, clientName);

		// Both a fresh login and the already-logged-in reply count as success. NetConnetFailed,
		// NoResult, or a reply whose LoginState is neither recognized value all give false.
		if (result.status == AppStatus.Ok || result.status==AppStatus.HashLogin) {
			flag = true;
		}

		return flag;
	}

	/**
	 * 登陆判断
	 * */
	public static Boolean isLogin(Context activity, String postUrl,
			String userid, String token, String imei) {
		Boolean b;
		boolean flag = false;

		// Asks the server to confirm a session from the stored user id and token plus the device
		// imei.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("op", "checkuser"));
		params.add(new BasicNameValuePair("userid", userid));
		params.add(new BasicNameValuePair("usertoken", token));
		params.add(new BasicNameValuePair("imei", imei));

		ToolHttp http = new ToolHttp();
		String strReturn = null;

		strReturn = http.doPost(postUrl, params);

		// Any status other than 200 gives false. On 200 the result is true only when the whole
		// body equals "islogin" ignoring case: "IsLogin" gives true, while "islogin " with a
		// trailing space gives false.
		if (http.httpState != 200) {
			Log.e("AppCommUser:isLogin", "用户验证失败" + http.httpState);
			b = false;
		} else {
			if (strReturn.equalsIgnoreCase("islogin")) {
				b = true;
			} else {
				// flag is never changed after its declaration, so this branch yields false.
				b = flag;
			}
		}
		return b;
	}

	/**
	 * 用户登陆
	 * */
	public static AppResult<String> UserLogin2(Context activity,
			String postUrl, final String userName, final String passWord,
			String imei, String clientName) {
		// The server selects the action by the op field; the remaining fields carry the
		// credentials and the device and client identifiers.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("op", "login"));
		params.add(new BasicNameValuePair("loginName", userName));
		params.add(new BasicNameValuePair("passWord", passWord));
		params.add(new BasicNameValuePair("imei", imei));
		params.add(new BasicNameValuePair("clientname", clientName));

		ToolHttp http = new ToolHttp();
		String strReturn = http.doPost(postUrl, params);
		AppResult<String> result = new AppResult<String>();

		// On a network failure UserInfo is left untouched and only the status is set.
		if (http.httpState != 200) {
			Log.e("AppUser:userLogin", "登录返回状态失败" + http.httpState);
			result.status = AppStatus.NetConnetFailed;
		} else {
			// 解析xml
			ToolXml toolXml = new ToolXml(strReturn, "UserHead");

			// Each map in the parsed list holds the child values of one UserHead element, keyed by
			// tag name.
			toolXml.Parse();
			List<HashMap<String, Object>> list = toolXml.GetList();

			// A null or empty list gives NoResult. With several elements every one overwrites the
			// same UserInfo fields, so the last element wins, and one image thread is started per
			// element.
			if (list != null && list.size() > 0) {
				for (HashMap<String, Object> ls : list) {

					// These image keys are optional; when one is absent, the value from an earlier
					// login stays in UserInfo.
					if (ls.containsKey("HeadID")) {
						UserInfo.HeadID = ls.get("HeadID").toString();
					}
					if (ls.containsKey("Headurl")) {
						UserInfo.HeadUrl = ls.get("Headurl").toString();
					}
					if (ls.containsKey("BackGround")) {
						UserInfo.BackGroundUrl = ls.get("BackGround")
								.toString();
					}
					if (ls.containsKey("Image")) {
						UserInfo.userImageUrl = ls.get("Image").toString();
					}

					// 获取用户头像
					Thread thread = new Thread() {
						public void run() {
							super.run();
							if (!UserInfo.HeadID.equals("0")) {
								getUserHeadDrawable();

							}
						}
					};
					thread.start();
					// 赋值
					UserInfo.LoginName = userName;
					// UserID, UserName, UserToken, LV, LoginAddCash, Cash and Point are treated as
					// required. A missing key makes get return null, so toString throws a
					// NullPointerException. A non-numeric value makes parseLong throw a
					// NumberFormatException. Neither is caught here, so both reach the caller
					// after some UserInfo fields have already been overwritten.
					UserInfo.UserID = Long.parseLong(ls.get("UserID")
							.toString());
					UserInfo.UserName = ls.get("UserName").toString();
					UserInfo.Password = passWord;
					UserInfo.UserToken = Long.parseLong(ls.get("UserToken")
							.toString());
					UserInfo.saveable = 0;
					// LoginTime is the device's local clock in 24-hour form, as text shaped like
					// yyyy-MM-dd HH:mm:ss.
					SimpleDateFormat sDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String date = sDateFormat.format(new Date());
					UserInfo.LoginTime = date;
					UserInfo.LV = ls.get("LV").toString();
					UserInfo.LoginAddCash = ls.get("LoginAddCash").toString();
					UserInfo.Cash = Long.parseLong(ls.get("Cash").toString());
					// The reply's Point value is stored in the field named Poind.
					UserInfo.Poind = Long.parseLong(ls.get("Point").toString());
					if (ls.containsKey("Sign")) {
						UserInfo.SignMsg = ls.get("Sign").toString();
					} else {
						// Without a Sign element a fixed default message replaces any earlier
						// signature.
						UserInfo.SignMsg = "在这里记下您的心情吧";
					}
					// "success" maps to Ok and "haslogin" maps to HashLogin. Any other value, or
					// no LoginState at all, leaves status at the AppResult's initial value, which
					// UserLogin then treats as failure.
					if (ls.containsKey("LoginState")) {
						String loginString = ls.get("LoginState").toString();
						if (loginString.equals("success")) {
							result.status = AppStatus.Ok;
						} else if (loginString.equals("haslogin")) {
							result.status = AppStatus.HashLogin;
						}
					}
					if (ls.containsKey("Mobile")) {
						UserInfo.Mobile = ls.get("Mobile").toString();
					}

				}
			} else {
				result.status = AppStatus.NoResult;
			}

		}
		return result;
	}

	/**
	 *  获取用户头像图片等信息
	 *  */
	public static void getUserHeadDrawable() {
		try {

			// The paths are plain concatenation, so peopleImagePath must end with its own
			// separator. For example, prefix "/p/" and HeadID "12" give "/p/12/image.png".
			String imagepath = UserInfo.peopleImagePath;
			String backpath = imagepath + UserInfo.HeadID
					+ "/background.png";
			String userpath = imagepath + UserInfo.HeadID + "/image.png";
			String headpath = imagepath + UserInfo.HeadID + "/head.png";

			// Each of the three images follows the same steps. If the cached file exists, it is
			// decoded. If decoding returns null, the file is deleted and the image is fetched from
			// its URL. If the file is missing, the URL is used directly. Downloaded images are not
			// written back to these paths here.
			File file1 = new File(userpath);

			if (file1.exists()) {
				UserInfo.userImageDrawable = ToolNet
						.getDrawableFromStorage(userpath);
				if (UserInfo.userImageDrawable == null) {
					file1.delete();
					// An empty URL leaves the drawable null rather than attempting a download.
					if (UserInfo.userImageUrl.length() > 0) {
						UserInfo.userImageDrawable = ToolNet
								.GetDrawableByUrl(new URL(
										UserInfo.userImageUrl));
					}
				}
			} else {
				if (UserInfo.userImageUrl.length() > 0) {
					UserInfo.userImageDrawable = ToolNet.GetDrawableByUrl(new URL(
							UserInfo.userImageUrl));
				}
			}

			// The background image uses the same file-then-URL steps with BackGroundUrl.
			File file = new File(backpath);

			if (file.exists()) {
				UserInfo.backgroundDrawable = ToolNet
						.getDrawableFromStorage(backpath);
				if (UserInfo.backgroundDrawable == null) {
					file.delete();
					if (UserInfo.BackGroundUrl.length() > 0) {
						UserInfo.backgroundDrawable = ToolNet
								.GetDrawableByUrl(new URL(
										UserInfo.BackGroundUrl));
					}
				}
			} else {
				if (UserInfo.BackGroundUrl.length() > 0) {
					UserInfo.backgroundDrawable = ToolNet.GetDrawableByUrl(new URL(
							UserInfo.BackGroundUrl));
				}
			}

			// The head image uses the same file-then-URL steps with HeadUrl.
			File headFile = new File(headpath);

			if (headFile.exists()) {
				UserInfo.imageHeadDrawable = ToolNet
						.getDrawableFromStorage(headpath);
				if (UserInfo.imageHeadDrawable == null) {
					headFile.delete();
					if (UserInfo.HeadUrl.length() > 0) {
						UserInfo.imageHeadDrawable = ToolNet
								.GetDrawableByUrl(new URL(
										UserInfo.HeadUrl));
					}
				}
			} else {
				if (UserInfo.HeadUrl.length() > 0) {
					UserInfo.imageHeadDrawable = ToolNet.GetDrawableByUrl(new URL(
							UserInfo.HeadUrl));
				}
			}

		} catch (MalformedURLException e) {
			// A malformed URL stops the method at that image, so later images are not loaded. For
			// example, a bad BackGroundUrl leaves imageHeadDrawable unset while userImageDrawable
			// keeps whatever was already loaded.
			e.printStackTrace();
		}
	}


	/**
	 * 根据用户ID获取用户信息
	 * */
	public static OtherUserInfo getUserInfoByID(String postUrl, String userid) {
		// Returns null for every non-Ok status, so a network failure and an empty reply look the
		// same here. getUserInfoResultByID keeps that distinction.
		OtherUserInfo otherUser = null;

		AppResult<OtherUserInfo> result = getUserInfoResultByID(postUrl, userid);

		if (result.status == AppStatus.Ok) {
			otherUser = result.Result;
		}

		return otherUser;
	}
	/**
	 * 获取用户信息
	 * */
	public static AppResult<OtherUserInfo> getUserInfoResultByID(
			String postUrl, String userid) {

				// Only the op and the target user id are sent; no token is included.
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("op", "getuserinfo"));
				params.add(new BasicNameValuePair("userid", userid));
				ToolHttp http = new ToolHttp();
				String strReturn = http.doPost(postUrl, params);
				AppResult<OtherUserInfo> result = new AppResult<OtherUserInfo>();

				// On a non-200 reply the method returns at once with no Result set.
				if (http.httpState != 200) {
					ToolBaseLog.e("AppUser:getBuyImageResult", "获取用户信息"
							+ http.httpState);

					result.status = AppStatus.NetConnetFailed;
					return result;
				}

				// Parses User_ExtendInfo elements into one map per element.
				ToolXml toolXml = new ToolXml(strReturn, "User_ExtendInfo");
				toolXml.Parse();
				List<HashMap<String, Object>> xmllist = toolXml.GetList();
				// A single OtherUserInfo is reused across the loop. Later elements overwrite
				// earlier values, and optional fields missing from a later element keep the
				// earlier ones. UserID is required in each element, or get followed by toString
				// throws.
				OtherUserInfo user = new OtherUserInfo();

				if (xmllist != null && xmllist.size() > 0) {
					for (HashMap<String, Object> ls : xmllist) {
						user.UserID = Long.parseLong(ls.get("UserID").toString());
						if (ls.containsKey("RealName")) {
							user.UserName = ls.get("RealName").toString();
						}
						if (ls.containsKey("CreateBackImage")) {
							user.BackGroundUrl = ls.get("CreateBackImage").toString();
						}
						if (ls.containsKey("CreateHeadImage")) {
							user.HeadUrl = ls.get("CreateHeadImage").toString();
						}
						if (ls.containsKey("CreatImage")) {
							user.userImageUrl = ls.get("CreatImage").toString();
						}
						if (ls.containsKey("Birthday")) {
							user.Birthday = ls.get("Birthday").toString();
						}
						if (ls.containsKey("City")) {
							user.City = ls.get("City").toString();
						}
						// Only "true" or "false", ignoring case, set Gender to one of two display
						// labels; any other value leaves Gender as constructed.
						if (ls.containsKey("Gender")) {
							if ((ls.get("Gender") != null)
									&& (ls.get("Gender") != "")) {
								if (ls.get("Gender").toString()
										.equalsIgnoreCase("false")) {
									user.Gender = "女";
								}
								if (ls.get("Gender").toString()
										.equalsIgnoreCase("true")) {
									user.Gender = "男";
								}
							}
						}
						if (ls.containsKey("SignMsg")) {
							user.SignMsg = ls.get("SignMsg").toString();
						} else {
							// A fixed prompt text stands in when the reply has no SignMsg.
							user.SignMsg = "点击写下您的心情";
						}
					}
					// Ok is reported whenever at least one element was parsed, even if every
					// optional field was absent.
					result.Result = user;
					result.status = AppStatus.Ok;
				} else {
					// A null or empty list gives Failed and no Result.
					result.status = AppStatus.Failed;
				}

		return result;
	}

	/**
	 * 好友注册
	 * */
	public static AppResult<HashMap<String, Object>> AddFriend(String userId,
			String userName, String touserId, String touserName,
			String contents, String postUrl) {
		AppResult<HashMap<String, Object>> result = new AppResult<HashMap<String, Object>>();

		// Unlike the user calls above, no op field is sent, so postUrl alone decides which server
		// action runs. The request carries both parties' ids and names plus the message text.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("touserId", touserId));
		params.add(new BasicNameValuePair("touserName", touserName));
		params.add(new BasicNameValuePair("contents", contents));

		ToolHttp http = new ToolHttp();
		String strReturn = http.doPost(postUrl, params);

		if (http.httpState != 200) {
			ToolBaseLog.e("AppAddFriend:AddFriend", "添加好友返回状态失败"
					+ http.httpState);

			result.status = AppStatus.NetConnetFailed;
			return result;
		}
		ToolXml toolXml = new ToolXml(strReturn, "ReturnAddFriend");
		// rootString must be set before Parse; getDetailMail then returns the fields of one
		// element as a map, or null, which becomes Failed.
		toolXml.rootString = "ReturnAddFriends";
		toolXml.Parse();
		HashMap<String, Object> addfriendInfo = toolXml.getDetailMail();

		if (addfriendInfo != null) {
			result.Result = addfriendInfo;
			result.status = AppStatus.Ok;
		} else {
			result.status = AppStatus.Failed;
		}

		return result;
	}
	/**
	 * 查看新消息
	 * */
	public static ArrayList<HashMap<String, Object>> GetNewMails(String userid,
			String pageSize, String CurrentPage, String posturl) {

		// The page size and page number pass through as strings without checks.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userid));
		params.add(new BasicNameValuePair("pageSize", pageSize));
		params.add(new BasicNameValuePair("currentPage", CurrentPage));
		ToolHttp http = new ToolHttp();
		String StrResult = http.doPost(posturl, params);
		ArrayList<HashMap<String, Object>> list = null;
		// Returns null on a non-200 reply. On 200 it returns whatever GetList gives, which may
		// also be null or empty, so callers must check both cases.
		if (http.httpState != 200) {
			ToolBaseLog.e("AppCommUser:GetNewMails", "查找新消息返回状态失败"
					+ http.httpState);

		} else {
			ToolXml toolXml = new ToolXml(StrResult, "MailboxCollectInfo");

			toolXml.rootString = "MailboxCollectInfos";
			toolXml.Parse();
			list = toolXml.GetList();// 信息列表

		}
		return list;
	}
	/**
	 * 回复消息
	 * */
	public static AppResult<HashMap<String, Object>> RepalyNews(String userId,
			String userName, String touserId, String touserName, String mailId,
			String mailTitile, String replayContent, String posturl) {

		AppResult<HashMap<String, Object>> result = new AppResult<HashMap<String, Object>>();

		// The mailTitile argument is sent under the key mailTitle. The reply is read as a
		// ReturnDeleteInfo element inside ReturnDeleteInfos.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("touserId", touserId));
		params.add(new BasicNameValuePair("touserName", touserName));
		params.add(new BasicNameValuePair("mailId", mailId));
		params.add(new BasicNameValuePair("mailTitle", mailTitile));
		params.add(new BasicNameValuePair("replayContent", replayContent));
		ToolHttp http = new ToolHttp();
		String StrResult = http.doPost(posturl, params);

		if (http.httpState != 200) {
			ToolBaseLog.e("AppCommUser:RepalyNews", "回复消息返回状态失败"
					+ http.httpState);

			result.status = AppStatus.NetConnetFailed;
			return result;
		}
		ToolXml toolXml = new ToolXml(StrResult, "ReturnDeleteInfo");
		toolXml.rootString = "ReturnDeleteInfos";
		toolXml.Parse();
		HashMap<String, Object> replayInfo = toolXml.getDetailMail();

		if (replayInfo != null) {
			result.Result = replayInfo;
			result.status = AppStatus.Ok;
		} else {
			result.status = AppStatus.Failed;
		}

		return result;
	}

	/**
	 * 忽略好友
	 * */
	public static AppResult<HashMap<String, Object>> IsgnoreFriend(
			String mailId, String postUrl) {

		AppResult<HashMap<String, Object>> result = new AppResult<HashMap<String, Object>>();
		// Ignoring, accepting and refusing a request all send only mailId and parse the same
		// MailboxCollectInfo reply. The action is chosen solely by postUrl.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mailId", mailId));

		ToolHttp http = new ToolHttp();

		String StrResult = http.doPost(postUrl, params);

		if (http.httpState != 200) {
			ToolBaseLog.e("AppCommUser:IsgnoreFriend", "不理睬好友请求返回状态失败"
					+ http.httpState);

			result.status = AppStatus.NetConnetFailed;
			return result;
		}
		ToolXml toolXml = new ToolXml(StrResult, "MailboxCollectInfo");
		toolXml.rootString = "MailboxCollectInfos";
		toolXml.Parse();
		HashMap<String, Object> isgnore = toolXml.getDetailMail();

		if (isgnore != null) {

			result.Result = isgnore;
			result.status = AppStatus.Ok;
		} else {
			result.status = AppStatus.Failed;
		}

		return result;
	}
	/**
	 * 添加好友
	 * */
	public static AppResult<HashMap<String, Object>> AddFriend(String mailId,
			String postUrl) {

		AppResult<HashMap<String, Object>> result = new AppResult<HashMap<String, Object>>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// This two-argument AddFriend overload accepts a pending request by mail id, separate from
		// the six-argument overload that sends a new request.
		params.add(new BasicNameValuePair("mailId", mailId));

		ToolHttp http = new ToolHttp();
		String StrResult = http.doPost(postUrl, params);
		if (http.httpState != 200) {
			ToolBaseLog.e("AppCommUser:AddFriend", "通过好友请求返回状态失败"
					+ http.httpState);

			result.status = AppStatus.NetConnetFailed;
			return result;
		}
		ToolXml toolXml = new ToolXml(StrResult, "MailboxCollectInfo");
		toolXml.rootString = "MailboxCollectInfos";
		toolXml.Parse();
		HashMap<String, Object> addfriend = toolXml.getDetailMail();

		if (addfriend != null) {

			result.Result = addfriend;

			result.status = AppStatus.Ok;
		} else {
			result.status = AppStatus.Failed;
		}

		return result;
	}
	/**
	 * 拒绝好友
	 * */
	public static AppResult<HashMap<String, Object>> RefuseFriend(
			String mailId, String postUrl) {

		AppResult<HashMap<String, Object>> result = new AppResult<HashMap<String, Object>>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The request has the same shape as IsgnoreFriend and the two-argument AddFriend; only the
		// URL tells the server to refuse.
		params.add(new BasicNameValuePair("mailId", mailId));
		ToolHttp http = new ToolHttp();
		String StrResult = http.doPost(postUrl, params);
		if (http.httpState != 200) {
			ToolBaseLog.e("AppCommUser:RefuseFriend", "拒绝好友请求返回状态失败"
					+ http.httpState);
			result.status = AppStatus.NetConnetFailed;
			return result;
		}
		ToolXml toolXml = new ToolXml(StrResult, "MailboxCollectInfo");
		toolXml.rootString = "MailboxCollectInfos";
		toolXml.Parse();
		HashMap<String, Object> refusefriend = toolXml.getDetailMail();

		if (refusefriend != null) {
			result.Result = refusefriend;
			result.status = AppStatus.Ok;
		} else {
			result.status = AppStatus.Failed;
		}

		return result;
	}
	/**
	 * 修改消息
	 * */
	public static AppResult<HashMap<String, Object>> UpdateMailState(
			String mailId, String postUrl) {

		AppResult<HashMap<String, Object>> result = new AppResult<HashMap<String, Object>>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Sends just the mail id; the new state is not passed and must be implied by the endpoint.
		params.add(new BasicNameValuePair("mailId", mailId));
		ToolHttp http = new ToolHttp();
		String StrResult = http.doPost(postUrl, params);
		if (http.httpState != 200) {
			ToolBaseLog.e("AppCommUser:UpdateMailState", "修改消息返回状态失败"
					+ http.httpState);

			result.status = AppStatus.NetConnetFailed;
			return result;
		}
		ToolXml toolXml = new ToolXml(StrResult, "ReturnDeleteInfo");
		toolXml.rootString = "ReturnDeleteInfos";
		toolXml.Parse();

		HashMap<String, Object> addfriend = toolXml.getDetailMail();

		if (addfriend != null) {
			result.Result = addfriend;
			result.status = AppStatus.Ok;
		} else {
			result.status = AppStatus.Failed;
		}

		return result;
	}
	/**
	 * 判断是否存在此好友
	 * */
	public static AppResult<HashMap<String, Object>> IfExistsFriend(
			String userId, String mailId, String postUrl) {

		AppResult<HashMap<String, Object>> result = new AppResult<HashMap<String, Object>>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("mailId", mailId));
		ToolHttp http = new ToolHttp();
		String StrResult = http.doPost(postUrl, params);
		if (http.httpState != 200) {
			ToolBaseLog.e("AppCommUser:IfExistsFriend", "判断好友是否存在返回状态失败"
					+ http.httpState);

			result.status = AppStatus.NetConnetFailed;
			return result;
		}
		ToolXml toolXml = new ToolXml(StrResult, "ReturnDeleteInfo");
		// Here rootString is the element name itself, not the plural root name used by the other
		// ReturnDeleteInfo parsers.
		toolXml.rootString = "ReturnDeleteInfo";
		toolXml.Parse();

		HashMap<String, Object> addfriend = toolXml.getDetailMail();

		if (addfriend != null) {
			result.Result = addfriend;
			result.status = AppStatus.Ok;
		} else {
			result.status = AppStatus.Failed;
		}

		return result;
	}
	/**
	 * 查询回复信息
	 * */
	public static AppResult<HashMap<String, Object>> GetReplayMail(
			String mailId, String userId, String postUrl) {

		AppResult<HashMap<String, Object>> result = new AppResult<HashMap<String, Object>>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Both ids are sent, so the server can relate the mail to the requesting user.
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("mailId", mailId));

		ToolHttp http = new ToolHttp();
		String StrResult = http.doPost(postUrl, params);
		if (http.httpState != 200) {
			ToolBaseLog.e("AppCommUser:GetReplayMail", "查询回复信息返回状态失败"
					+ http.httpState);

			result.status = AppStatus.NetConnetFailed;
			return result;
		}
		ToolXml toolXml = new ToolXml(StrResult, "MailBoxInfo");
		toolXml.rootString = "MailBoxInfos";
		toolXml.Parse();
		HashMap<String, Object> replayMail = toolXml.getDetailMail();

		if (replayMail != null) {
			result.Result = replayMail;
			result.status = AppStatus.Ok;
		} else {
			result.status = AppStatus.Failed;
			// Result is cleared explicitly on failure, matching the unset Result of the other
			// Failed branches.
			result.Result = null;
		}

		return result;
	}

}
