/*
 * Keeps the user's login state in a private SharedPreferences file named by
 * UserAppConst.USER_DATA, and publishes the most recently constructed SESSION as a static
 * instance. init builds that instance and then calls loadCache to copy stored values into fields.
 * Each setter writes the field and the stored value together, and clear resets both. Token, login
 * and auth-login getters read storage, while the join-time and avatar getters return the cached
 * fields.
 */
package brarilia;

import android.content.Context;
import android.content.SharedPreferences;

import appcore.utility.UserAppConst;

public class SESSION {
	// 保存登录数据
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private Context mContext;

	/**
	 * Every constructor call overwrites this, so getInstance returns null until init or a
	 * constructor has run, and the latest SESSION after that.
	 */
	private static SESSION instance;

	public  static final String USER_INFO          = "user_info";
	public  static final String USER_TOKEN         = "user_token";
	public  static final String IS_LOGIN           = "isLogin";
	public  static final String JOIN_AT            = "join_at";
	public  static final String AUTH_AVATER        = "auth_avater";
	public  static final String IS_AUTH_LOGIN      = "is_auth_login";

	private boolean isAuthLogin;
	private boolean isLogin;
	private String token = "";
	private String join_at = "0";
	private String avater="";

	public SESSION(Context context) {
		// 获取SharedPreferences对象
		shared = context.getSharedPreferences(UserAppConst.USER_DATA,Context.MODE_PRIVATE);

		editor = shared.edit();
		mContext = context;
		instance = this;
	}

	public static SESSION getInstance() {
		return instance;
	}

	public static void init(Context context) {
		SESSION session = new SESSION(context);
		session.loadCache();
	}

	public void setUserInfo(String info) {
		editor.putString(USER_INFO, info);
		editor.apply();
	}

	public String getUserInfo() {
		return shared.getString(USER_INFO, "");
	}

	/**
	 * Re-opens the file and editor, then fills the cached fields; absent keys give "" for token
	 * and avatar, false for both flags and "0" for join time.
	 */
	public void loadCache() {
		shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
		this.editor = shared.edit(); // 获取编辑器
		this.token = shared.getString(USER_TOKEN,"");
		this.isLogin = shared.getBoolean(IS_LOGIN,false);
		this.join_at = shared.getString(JOIN_AT,"0");
		this.isAuthLogin = shared.getBoolean(IS_AUTH_LOGIN,false);
		this.avater = shared.getString(AUTH_AVATER,"");
	}

	/**
	 * apply() updates the in-memory preferences at once and writes to disk in the background, so a
	 * following getToken already returns the new value.
	 */
	public  void setToken(String token) {
		this.token = token;
		editor.putString(USER_TOKEN, token);
		editor.apply();
	}
	public  String getToken() {
		return shared.getString(USER_TOKEN, "");
	}

	public  void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
		editor.putBoolean(IS_LOGIN, isLogin);
		editor.apply();
	}
	public  boolean getIsLogin() {
		return shared.getBoolean(IS_LOGIN, false);
	}

	public  void setIsAuthLogin(boolean authLogin) {
		this.isAuthLogin = authLogin;
		editor.putBoolean(IS_AUTH_LOGIN, authLogin);
		editor.apply();
	}

	public  boolean getIsAuthLogin() {
		return shared.getBoolean(IS_AUTH_LOGIN, false);
	}

	public  void setJoinAt(String join_at) {
		this.join_at = join_at;
		editor.putString(JOIN_AT, join_at);
		editor.apply();
	}

	/**
	 * Returns the cached field rather than storage, so only loadCache, setJoinAt or clear change
	 * what this reports.
	 */
	public  String getJoinAt() {
		return this.join_at;
	}

	/**
	 * All six keys go into one editor batch with a single apply, so readers of the preferences see
	 * the whole reset together.
	 */
	public void clear(){
		this.token = "";
		editor.putString(USER_INFO, "");
		editor.putString(USER_TOKEN, this.token);
		editor.putBoolean(IS_LOGIN,false);
		editor.putString(JOIN_AT,"");
		editor.putBoolean(IS_AUTH_LOGIN,false);
		editor.putString(AUTH_AVATER,"");
		this.isLogin =false;
		this.join_at = "0";
		this.avater = "";
		editor.apply();
	}

	public  void setAuthAvater(String avater){
		this.avater = avater;
		editor.putString(AUTH_AVATER, this.avater);
		editor.apply();
	}

	public  String getAuthAvater() {
		// Returns the field: what loadCache read from storage or the last setAuthAvater or clear
		// left here.
		return this.avater;
	}

}
