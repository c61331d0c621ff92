/*
 * Caches a user's login and linked-account state in the app's default SharedPreferences: member
 * and guest ids, password, skin name, Sina and QQ keys, and two sharing switches. Each setter only
 * writes and commits a preference. Because the object registers itself as a change listener,
 * onSharedPreferenceChanged then refreshes the matching field, while sync loads all fields once at
 * construction. Callers reach one shared object through getInstance. RequestGuestID fetches a
 * guest id in the background and stores it through setGuestId.
 */
package com.beltevel.radio.useraccount;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.SingleResultXmlHandler;
import com.beltevel.frameworks.utility.StringUtil;
import com.beltevel.frameworks.utility.XmlHttpClient;
import com.weibo.net.Weibo;

/**
 * Listens to the whole default preference file, so a commit under one of these keys from anywhere
 * in the app also reaches the cached fields.
 */
public class UserAccount implements SharedPreferences.OnSharedPreferenceChangeListener {
	public final static String TAG = "UserAccount";

	private final Context mContext;
	private final SharedPreferences mPreferences;
	/**
	 * Created lazily by getInstance and null until its first call.
	 */
	private static UserAccount sInstance;
	/**
	 * Keys of the two sharing switches; both read as true when absent.
	 */
	public static final String ENABLED_SINAKEY = "enableSinaKey";
	public static final String ENABLED_QQKEY = "enableQQKey";
  

	/**
	 * Preference keys. Every one here and above, except SinaVerifier, has a cached field that sync
	 * and onSharedPreferenceChanged keep current.
	 */
	public static final String LoginMemberNameKey = "memberName";
	public static final String LoginMemberPwdKey = "memberPwd";
	public static final String LoginMemberIdKey = "memberId";
	public static final String LoginGuestIdKey = "guestIdKey";
	public static final String LoginIdentifyTypeKey = "identifyTypeKey";
	public static final String SKINNAME = "skinName";

	public static final String SinaUserId = "SinaUserId";
	public static final String SinaKey = "SinaKey";
	public static final String SinaSecretKey = "sinaSecretKey";
	public static final String QQKey = "QQKey";
	public static final String QQSecretKey = "QQSecretKey";
	public static final String QQVerifier = "QQVerifier";
	public static final String SinaVerifier = "SinaVerifier";
	public static final String SinaExpiresKey = "sinaExpiresIn";
	
	/**
	 * 默认为游客登陆
	 */
	private String memberName, memberPwd, guestId, skinName;
	/**
	 * The value "0" marks a guest and "1" a member, as isGuestLogined and isMemberLogined test;
	 * sync overwrites this initial value.
	 */
	private String identifyType = "0";
	/**
	 * Cached copies of stored values; only sync and the change listener assign them.
	 */
	private String memberId,sinaUserId, sinaKey, sinaSecretKey, qqKey, qqSecretKey, qqVerifier,sinaExpires;
	
	private boolean enabledSinaWeiBo = true;
	private boolean enabledQQWeiBo = true;
	/**
	 * Set true by setMemberId, setIdentifyType and ClearLoginInfo; only setLogonStateChanged sets
	 * it back, and it is never stored.
	 */
	private boolean isLogonStateChanged = false;

	/**
	 * Registers as a listener, then fills every field through sync; nothing in this class
	 * unregisters it.
	 */
	public UserAccount(Context cxt) {
		mContext = cxt;
		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		mPreferences.registerOnSharedPreferenceChangeListener(this);
		sync();
	}

	public boolean isEnabledSinaWeiBo() {
		return enabledSinaWeiBo;
	}

	/**
	 * Writes only the preference; isEnabledSinaWeiBo shows the new value once
	 * onSharedPreferenceChanged has run for ENABLED_SINAKEY. Every setter below follows the same
	 * write-then-listen pattern.
	 */
	public void setEnabledSinaWeiBo(boolean enabledSinaWeiBo) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean(ENABLED_SINAKEY, enabledSinaWeiBo);
		editor.commit();
	}

	public boolean isEnabledQQWeiBo() {
		return enabledQQWeiBo;
	}

	public void setEnabledQQWeiBo(boolean enabledQQWeiBo) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean(ENABLED_QQKEY, enabledQQWeiBo);
		editor.commit();
	}

	public String getQqVerifier() {
		return qqVerifier;
	}

	public void setQqVerifier(String qqVerifier) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(QQVerifier, qqVerifier);
		editor.commit();
	}

	public String getSinaUserId() {
		return sinaUserId;
	}

	public void setSinaUserId(String sinauserid) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(SinaUserId, sinauserid);
		editor.commit();
	}

	public String getSinaKey() {
		return sinaKey;
	}

	public void setSinaKey(String sinaKey) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(SinaKey, sinaKey);
		editor.commit();
	}

	public String getSinaSecretKey() {
		return sinaSecretKey;
	}

	public void setSinaSecretKey(String sinaSecretKey) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(SinaSecretKey, sinaSecretKey);
		editor.commit();
	}

	public String getQqKey() {
		return qqKey;
	}

	public void setQqKey(String qqKey) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(QQKey, qqKey);
		editor.commit();
	}

	public String getQqSecretKey() {
		return qqSecretKey;
	}

	public void setQqSecretKey(String qqSecretKey) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(QQSecretKey, qqSecretKey);
		editor.commit();
	}

	public String getSkinName() {
		return skinName;
	}

	public void setSkinName(String skinName) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(SKINNAME, skinName);
		editor.commit();
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String membername) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(LoginMemberNameKey, membername);
		editor.commit();
	}

	/**
	 * Falls back to "0", the same value that sync and the listener use for an absent id.
	 */
	public String getMemberId() {
		return memberId == null ? "0" : memberId;
	}

	/**
	 * Raises isLogonStateChanged after the commit, even when the id is unchanged.
	 */
	public void setMemberId(String memberid) {

		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(LoginMemberIdKey, memberid);
		editor.commit();

		isLogonStateChanged = true;

	}

	/**
	 * Logs on each call; returns "" when no guest id is stored.
	 */
	public String getGuestId() {
		LogUtil.LogE(TAG, "get old GuestID ==>" + guestId);
		return guestId;
	}

	public String getIdentifyType() {
		return identifyType;
	}

	public void setGuestId(String guestId) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(LoginGuestIdKey, guestId);
		editor.commit();

	}

	/**
	 * Any value other than "0" or "1" makes both isGuestLogined and isMemberLogined false.
	 */
	public void setIdentifyType(String identifyType) {
		isLogonStateChanged = true;

		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(LoginIdentifyTypeKey, identifyType);
		editor.commit();
	}

	public String getMemberPwd() {
		return memberPwd;
	}

	public void setMemberPwd(String memberPwd) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(LoginMemberPwdKey, memberPwd);
		editor.commit();
	}

	/**
	 * The Context given on the first call is kept; later arguments are ignored.
	 */
	public static UserAccount getInstance(Context cxt) {
		if (null == sInstance) {
			sInstance = new UserAccount(cxt);
		}
		return sInstance;
	}

	/**
	 * String defaults are "0" for memberId, identifyType and sinaExpires and "" for the rest.
	 */
	private void sync() {

		memberId = mPreferences.getString(LoginMemberIdKey, "0");
		memberName = mPreferences.getString(LoginMemberNameKey, "");
		memberPwd = mPreferences.getString(LoginMemberPwdKey, "");
		guestId = mPreferences.getString(LoginGuestIdKey, "");
		identifyType = mPreferences.getString(LoginIdentifyTypeKey, "0");

		skinName = mPreferences.getString(SKINNAME, "");
		
		sinaUserId = mPreferences.getString(SinaUserId, "");
		sinaKey = mPreferences.getString(SinaKey, "");
		sinaSecretKey = mPreferences.getString(SinaSecretKey, "");
		qqKey = mPreferences.getString(QQKey, "");
		qqSecretKey = mPreferences.getString(QQSecretKey, "");
		qqVerifier = mPreferences.getString(QQVerifier, "");
		sinaExpires = mPreferences.getString(SinaExpiresKey, "0");

		enabledSinaWeiBo = mPreferences.getBoolean(ENABLED_SINAKEY, true);
		enabledQQWeiBo = mPreferences.getBoolean(ENABLED_QQKEY, true);
	}

	@Override
	public String toString() {
		return "UserAccount [memberId=" + memberId + ",sinaUserId=" + sinaUserId + ",sinaKey=" + sinaKey + ",QQKey="
				+ qqKey + "],EnableSina=" + enabledSinaWeiBo + ",EnableQQ="
				+ enabledQQWeiBo + "]";
	}

	/**
	 * Hashes a subset of the fields that equals compares (memberName is left out), so equal
	 * objects still get equal hashes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((memberId == null) ? 0 : memberId.hashCode());
		result = prime * result
				+ ((memberPwd == null) ? 0 : memberPwd.hashCode());
		result = prime * result + ((sinaKey == null) ? 0 : sinaKey.hashCode());
		result = prime * result + ((sinaSecretKey == null) ? 0 : sinaSecretKey.hashCode());
		result = prime * result + ((qqKey == null) ? 0 : qqKey.hashCode());
		result = prime * result
				+ ((qqSecretKey == null) ? 0 : qqSecretKey.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UserAccount other = (UserAccount) obj;
		if (memberId == null) {
			if (other.memberId != null)
				return false;
		} else if (!memberId.equals(other.memberId))
			return false;
		if (memberPwd == null) {
			if (other.memberPwd != null)
				return false;
		} else if (!memberPwd.equals(other.memberPwd))
			return false;

		if (memberName == null) {
			if (other.memberName != null)
				return false;
		} else if (!memberName.equals(other.memberName))
			return false;
		
		if (sinaKey == null) {
			if (other.sinaKey != null)
				return false;
		} else if (!sinaKey.equals(other.sinaKey))
			return false;

		if (sinaSecretKey == null) {
			if (other.sinaSecretKey != null)
				return false;
		} else if (!sinaSecretKey.equals(other.sinaSecretKey))
			return false;
		
		if (qqKey == null) {
			if (other.qqKey != null)
				return false;
		} else if (!qqKey.equals(other.qqKey))
			return false;
		if (qqSecretKey == null) {
			if (other.qqSecretKey != null)
				return false;
		} else if (!qqSecretKey.equals(other.qqSecretKey))
			return false;
		
		return true;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Re-reads the changed key from mPreferences rather than from the argument; a key not
		// matched below leaves every field unchanged.
		if (key.equals(LoginMemberIdKey)) {
			memberId = mPreferences.getString(LoginMemberIdKey, "0");
		} else if (key.equals(LoginMemberNameKey)) {
			memberName = mPreferences.getString(LoginMemberNameKey, "");
		} else if (key.equals(LoginMemberPwdKey)) {
			memberPwd = mPreferences.getString(LoginMemberPwdKey, "");
		} else if (key.equals(LoginGuestIdKey)) {
			guestId = mPreferences.getString(LoginGuestIdKey, "");
		}

		else if (key.equals(LoginIdentifyTypeKey)) {
			identifyType = mPreferences.getString(LoginIdentifyTypeKey, "0");
		} else if (key.equals(SKINNAME)) {
			skinName = mPreferences.getString(SKINNAME, "");
		} else if (key.equals(SinaUserId)) {
			sinaUserId = mPreferences.getString(SinaUserId, "");
		} 
		else if (key.equals(SinaKey)) {
			sinaKey = mPreferences.getString(SinaKey, "");
		} 
		else if (key.equals(SinaSecretKey)) {
			sinaSecretKey = mPreferences.getString(SinaSecretKey, "");
		} 
		else if (key.equals(QQKey)) {
			qqKey = mPreferences.getString(QQKey, "");
		} else if (key.equals(QQSecretKey)) {
			qqSecretKey = mPreferences.getString(QQSecretKey, "");
		} else if (key.equals(QQVerifier)) {
			qqVerifier = mPreferences.getString(QQVerifier, "");
		}
		else if (key.equals(SinaExpiresKey)) {
			sinaExpires = mPreferences.getString(SinaExpiresKey, "0");
		}

		else if (key.equals(ENABLED_QQKEY)) {
			enabledQQWeiBo = mPreferences.getBoolean(ENABLED_QQKEY, true);
		} else if (key.equals(ENABLED_SINAKEY)) {
			enabledSinaWeiBo = mPreferences.getBoolean(ENABLED_SINAKEY, true);
		}

	}

	// 判断当前是否是游客登陆
	public boolean isGuestLogined() {
		// Example: guestId "g" with type "0" counts as a guest; with type "1" it does not,
		// whatever the guest id.
		return !TextUtils.isEmpty(guestId) && identifyType.equals("0");
	}

	// 是否有GUESTID
	public boolean hasGuestId() {
		return !TextUtils.isEmpty(guestId);
	}

	// 是否有MEMBERID
	public boolean hasMemberId() {
		// "0" counts as no member, matching the default from sync and ClearLoginInfo.
		return !TextUtils.isEmpty(memberId) && !"0".equals(memberId);
	}

	// 判断当前是否是会员登陆
	public boolean isMemberLogined() {
		// Checks only for a non-empty id and type "1"; unlike hasMemberId, it does not look at
		// whether the id is "0".
		return !TextUtils.isEmpty(memberId) && identifyType.equals("1");
	}

	/**
	 * Resets the member values in four separate commits and leaves guestId alone, so with a stored
	 * guest id isGuestLogined turns true once the listener has run.
	 */
	public void ClearLoginInfo() {
		isLogonStateChanged = true;

		setMemberId("0");
		setMemberName("");
		setMemberPwd("");
		setIdentifyType("0");
	}

	// 获得用户标识
	public String getIdentify() {
		// Reads through the singleton rather than this object: it gives the member id when
		// isMemberLogined holds, else the guest id when isGuestLogined holds, else null.
		return getInstance(mContext).isMemberLogined() ? getInstance(mContext).getMemberId() : getInstance(
						mContext).isGuestLogined() ? getInstance(mContext).getGuestId() : null;
	}
	
	public boolean hasSinaWeiBoAuthorize()
	{
		// The log shows expiry and user id, but only a non-empty sinaKey decides the result.
		LogUtil.Log(TAG, "hasSinaKey=" + !StringUtil.isEmpty(sinaKey) + " , Expires=" + sinaExpires+", userId="+sinaUserId);
		return !StringUtil.isEmpty(sinaKey);
	}
	
	public void ClearSinaWeiBo()
	{
		LogUtil.Log(TAG, "ClearSinaWeiBo");
		setSinaUserId("");
		setSinaKey("");
		setSinaSecretKey("");
		setSinaExpires("0");
		
		//清理SinaWeiBo的信息
		Weibo weibo = Weibo.getInstance();
		// Also drops the token held by the Weibo library singleton; the Sina sharing switch keeps
		// its value.
		weibo.setAccessToken(null);
	}
	
	public void RequestGuestID()
	{
		GuestIdLoader guestLoader = new GuestIdLoader();
		// AsyncTask.execute has to be called on the main thread; doInBackground never reads the ""
		// argument.
		guestLoader.execute("");
	}
	
	public boolean hasQQWeiBoAuthorize()
	{//qqKey属性非空则表明已经授权
		LogUtil.Log(TAG, "hasQqKey=" + !StringUtil.isEmpty(qqKey) + " , hasVerifier=" + !StringUtil.isEmpty(qqVerifier)+", hasSecretKey="+!StringUtil.isEmpty(qqSecretKey));
		return !StringUtil.isEmpty(qqKey);
	}
	
	public void ClearQQWeiBo()
	{
		LogUtil.Log(TAG, "ClearQQWeiBo");
		setQqKey("");
		setQqSecretKey("");
		// The QQ sharing switch keeps its value.
		setQqVerifier("");
	}
	
	

	/**
	 * A non-static inner class, so onPostExecute can call the outer setGuestId.
	 */
	class GuestIdLoader extends AsyncTask<String, String, String> {

		@Override
		protected void onPostExecute(String result) {
			
			// A null result keeps the stored guest id; otherwise the new id reaches guestId
			// through the change listener.
			if (result != null) {
				setGuestId(result);
				LogUtil.LogE(TAG, "Request GuestId==>" + result);

			}
			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(String... params) {

			// Runs off the main thread; whatever getXmlData returns, null included, goes to
			// onPostExecute.
			return XmlHttpClient.getXmlData("http://phone.radio.example/radio_phone/radiophone/getGuestId.action?deviceType=0",
							new SingleResultXmlHandler("guestId"));

		}

	}

	public String getSinaExpires() {
		// Kept as a string that defaults to "0"; nothing in this class parses it.
		return sinaExpires;
	}

	public void setSinaExpires(String sinaExpires) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(SinaExpiresKey, sinaExpires);
		editor.commit();
		
	}

	/**
	 * Stays true until a caller passes false to setLogonStateChanged; a new object starts with
	 * false.
	 */
	public boolean isLogonStateChanged() {
		return isLogonStateChanged;
	}

	public void setLogonStateChanged(boolean isLogonStateChanged) {
		this.isLogonStateChanged = isLogonStateChanged;
	}

}
