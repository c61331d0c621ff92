/*
 * Lets the user write a post and send it to Sina or Tencent weibo, as a new post or, on Sina, as a
 * repost of or comment on an existing post. onCreate reads the weibo type, operation type, text,
 * download URL, count URL and original post id from the launching intent. onResume sets up the
 * checkbox and, for reposts and comments, loads the existing list with a background loader. The
 * send button picks an AsyncTask by weibo type and operation; each task posts off the UI thread,
 * hits the count URL on success, then re-enables the button and sets isSended. The @ button opens
 * a user search whose result is inserted at the cursor.
 */
package com.beltevel.radio.share;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.utility.HttpUtil;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.StringUtil;
import com.beltevel.frameworks.weibo.oauth.AuthorizeObject;
import com.beltevel.frameworks.weibo.qq.QQWeiboAPI;
import com.beltevel.frameworks.weibo.sina.SinaWeiboAPI;
import com.beltevel.frameworks.weibo.sina.SinaWeiboAuth;
import com.beltevel.radio.R;
import com.beltevel.radio.home.Act_Home;
import com.beltevel.radio.player.Doc_Player;
import com.beltevel.radio.useraccount.UserAccount;
import com.umeng.analytics.MobclickAgent;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act_Share extends Act_BelteVel
{
	public static final String TAG = "Act_Share";
	
	/*微博类型-新浪微博*/
	public static final int TYPE_SINA = 1;
	
	/*微博类型-腾讯微博*/
	public static final int TYPE_QQ = 2;
	
	/*微博操作类型*/
	public static final String SHARE_OPTTYPE = "shareopttype";
	/**
	 * Intent extra keys read in onCreate; SHARE_WEIBOTYPE carries 1 or 2 and is also forwarded to
	 * the @-user search screen.
	 */
	public static final String SHARE_WEIBOTYPE = "shareweibotype";
	/**
	 * Id of the post being reposted or commented on; it is read into oriWeiboId and used by the
	 * list loaders and by the Sina repost and comment tasks.
	 */
	public static final String SHARE_WEIBOID = "shareweiboid";
	
	/*微博内容*/
	public static final String SHARE_CONTENT = "sharecontent";	
	
	/*微博APK下载地址URL*/
	public static final String SHARE_SHAREURL = "shareurl";
	
	/*微博分享后的计数URL*/
	public static final String SHARE_COUNTURL = "sharecounturl";
	
	private EditText etContent = null;
	private TextView tvCount = null;
	private ImageView imgAppLogo = null;
	private ImageButton btnAtUser = null;
	private ImageButton btnSend = null;
	/**
	 * When visible, its state becomes the flag string passed to addRepost ("3" or "0") or
	 * addComment ("1" or "0"); it is hidden for a plain post.
	 */
	private CheckBox chkFormard = null;
	private TextView tvChkTitle = null;
	/**
	 * Shows either the repost list or the comment list, depending on which loader filled it.
	 */
	private ListView lvWeiboList = null;
	
	
	/*微博类型*/
	private int nWeiboType = 0; //1=新浪，2=腾讯
	
	/*发布、转播还是评论*/
	private int nOptType = 0; //0=发布微博，1=新浪转播，2=新浪评论
	
	/*微博内容的输入最大长度，140减去下载地址URL的长度*/
	private int contentMaxInput = 140;
	
	/*评论或转播对应的微博ID*/
	private String oriWeiboId = null;
	
	/*微博内容*/
	private String szContent = null;
	/*APK下载地址URL*/
	private String szApkDownUrl = null;
	/*计数URL，用于点播分享后向服务器提交用户分享行为的统计*/
	private String szCountUrl = null;
	
	/*微博是否已发布过了*/
	private boolean isSended = false;
	
	/**
	 * Kept in a field so the Tencent authorization request started in openQQAuthorize stays
	 * referenced; each call replaces it.
	 */
	private AuthorizeObject authorizeObj = null;
	
	
	/**
	 * Both adapters start with no data and get the shared list once a loader parses a response.
	 */
	private Adapter_Comments adapterComments = null;
	private Adapter_Reports adapterReports = null;
	
	/**
	 * One list reused by both parsers; each successful parse clears it before refilling, so only
	 * the latest response's items remain.
	 */
	private ArrayList<JSONObject> list;
	
	/**
	 * While true, the refresh message in mScrollHandler keeps postponing itself by 100 ms instead
	 * of redrawing the list.
	 */
	private boolean mInScroll;

	/**
	 * Sina: a token is requested first, and the search opens only if the session is valid right
	 * after that call; the user's UID is also cached. Tencent: the search opens when an
	 * authorization exists, otherwise authorization starts and the user must tap again afterwards.
	 * The weibo type doubles as the request code. Any other type value does nothing.
	 */
	private View.OnClickListener atUserBtnClickListener = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
		    if(nWeiboType==TYPE_SINA)
		    {
		        openSinaAuthorize();
		        if(Weibo.getInstance().isSessionValid())
		        {
		            //获取并缓存当前用户UID
		            new SinaWeiboAPI(Act_Share.this).getAndSaveUserId();
		            Intent intent = new Intent(Act_Share.this, Act_AtUserSearch.class);
		            intent.putExtra(SHARE_WEIBOTYPE, nWeiboType);
		            startActivityForResult(intent, nWeiboType);
		        }
		    }
            else if(nWeiboType==TYPE_QQ)
            {
                if(UserAccount.getInstance(Act_Share.this).hasQQWeiBoAuthorize())
                {
                    Intent intent = new Intent(Act_Share.this, Act_AtUserSearch.class);
                    intent.putExtra(SHARE_WEIBOTYPE, nWeiboType);
                    startActivityForResult(intent, nWeiboType);
                }
                else
                {
                    openQQAuthorize();
                }
            }
		}
	};
	
	/**
	 * Checks run in order: already sent, then empty text, then dispatch. Any type other than
	 * TYPE_QQ, including 0, takes the Sina path. Tencent ignores nOptType and always publishes a
	 * new post. On Sina, an nOptType outside 0 to 2 sends nothing.
	 */
	private View.OnClickListener sendBtnClickListener = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
		    if(isSended)
            {
                ShowToast("本内容微博已发布过，不能重复发布！");
            }
		    else if(StringUtil.isEmpty(etContent.getText().toString()))
		    {
		        ShowToast("分享内容不能为空");
		    }
		    else
		    {
	            if(nWeiboType==TYPE_QQ)
	            {
	                if(UserAccount.getInstance(Act_Share.this).hasQQWeiBoAuthorize())
	                {
	                    SendQQWeiBo();
	                }
	                else
	                {
	                    openQQAuthorize();
	                }
	            }
	            else
	            {
	                // The send task below is started as soon as this call returns; nothing here
	                // waits for the token.
	                openSinaAuthorize();
    
	                switch(nOptType)
	                {
	                    case 0:
	                        SendSinaWeiBo();
	                        break;
	                    case 1:
	                        SendSinaWeiBoReport();	                        
	                        break;
	                    case 2:
	                        SendSinaWeiBoComment();
	                        break;
	                    default:
	                        break;
	                }
	            }
		    }
		}
	};
	
	/**
	 * Called when an icon finishes loading; removing the pending message before posting a new one
	 * collapses several loads within 100 ms into a single list refresh. Failed loads trigger
	 * nothing.
	 */
	protected final IconCache.LoadDataObserver mIconNotifyObserver = new IconCache.LoadDataObserver()
	{
		@Override
		public void dataLoaded(String uri, boolean success)
		{
			if(success)
			{
				mScrollHandler.removeMessages(3);
				mScrollHandler.sendEmptyMessageDelayed(3, 100L);
			}
		}
	};
	
	/**
	 * Only message 3 is handled, and it redraws the comment adapter, never the repost adapter.
	 */
	protected final Handler mScrollHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case 3:
					//滚动中时延后刷新评论列表
					if(mInScroll)
					{
						removeMessages(3);
						sendEmptyMessageDelayed(3, 100L);
						break;
					}
					if(adapterComments != null)
					{
						adapterComments.notifyDataSetChanged();
					}
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Looks up views and attaches listeners; it must run after setContentView and before anything
	 * touches these views, so onCreate calls it before setting the initial text.
	 */
	private void initUI()
	{
		imgAppLogo = (ImageView)findViewById(R.id.share_applogo);
		imgAppLogo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// CLEAR_TOP brings back an existing home screen in the task and finishes the
				// activities above it, rather than stacking a new one.
				Intent intent = new Intent(Act_Share.this, Act_Home.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		tvCount = (TextView)findViewById(R.id.share_count);
		
		etContent = (EditText)findViewById(R.id.share_content);
		etContent.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				// The counter shows the current length against contentMaxInput, e.g. "35/120" when
				// a 20-character download URL is set. Any edit clears isSended so edited text can
				// be sent again. Reaching the limit only warns; nothing is cut here.
				tvCount.setText(String.valueOf(etContent.getText().length())+"/"+contentMaxInput);
				isSended = false;
				if(etContent.getText().length()>=contentMaxInput)
				{
					ShowToast("你输入的字数已经达到"+contentMaxInput+"字符限制！");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{}
			
			@Override
			public void afterTextChanged(Editable s) 
			{}
		});
		
		btnAtUser = (ImageButton)findViewById(R.id.share_searchatuser);
		btnAtUser.setOnClickListener(atUserBtnClickListener);
		btnSend = (ImageButton)findViewById(R.id.share_btnsend);
		btnSend.setOnClickListener(sendBtnClickListener);
		chkFormard = (CheckBox)findViewById(R.id.share_formardorcomment);
		tvChkTitle = (TextView)findViewById(R.id.share_chktitle);
		lvWeiboList = (ListView)findViewById(R.id.share_commentlist);
	}
	
	/**
	 * Builds a new SinaWeiboAuth per call and requests a token; nothing is returned, so callers
	 * learn the session state separately through Weibo.getInstance().
	 */
	private void openSinaAuthorize()
	{
	    SinaWeiboAuth sinaOauth = new SinaWeiboAuth(this, null);
	    sinaOauth.getAccessToken();
	}
	
    private void openQQAuthorize()
    {
        authorizeObj = null;
        
        authorizeObj = new AuthorizeObject(this, "tencent_weibo");
        authorizeObj.startAuthorizeRequest(null);
    }
	
	/**
	 * Each send disables the button before starting its task, so a second tap cannot start
	 * another; the task's onPostExecute re-enables it on success or failure.
	 */
	private void SendSinaWeiBo()
	{
		btnSend.setEnabled(false);
		new SendSinaWeiBoTask().execute(etContent.getText().toString());
	}
	
	private void SendSinaWeiBoReport()
	{
		btnSend.setEnabled(false);
		// The second parameter maps the checkbox to "3" or "0" for the repost call.
		new SendSinaWeiBoReportTask().execute(etContent.getText().toString(), chkFormard.isChecked()?"3":"0");
	}
	
	private void SendSinaWeiBoComment()
	{
		btnSend.setEnabled(false);
		new SendSinaWeiBoCommentTask().execute(etContent.getText().toString(), chkFormard.isChecked()?"1":"0");
	}
	
	/**
	 * Called only from the send tasks' doInBackground after a successful post, so the blocking
	 * HTTP GET runs off the UI thread. The analytics event is logged only while a radio is
	 * current, with a different event ID per weibo type and the radio's title as value. The count
	 * URL gets "&weibotype=1" or "&weibotype=2" appended, so it is expected to already hold a
	 * query string. With no count URL, only a log line is written.
	 */
	private void SendShareCountUrl()
	{
		//只有当用户分享成功后，才进行分享计数统计
	    if(Doc_Player.getInstance(getApplicationContext()).getCurRadio()!=null)
	    {
	        if(nWeiboType==Act_Share.TYPE_SINA)
	        {
	            MobclickAgent.onEvent(Act_Share.this, "0003", Doc_Player.getInstance(getApplicationContext()).getCurRadio().getTitle());
	        }
	        else if(nWeiboType==Act_Share.TYPE_QQ)
	        {
	            MobclickAgent.onEvent(Act_Share.this, "0014", Doc_Player.getInstance(getApplicationContext()).getCurRadio().getTitle());
            }
	    }
        
        if(szCountUrl != null)
        {
            String sendCountUrl = szCountUrl+"&weibotype="+nWeiboType;
            
            LogUtil.Log(Act_Share.TAG, "ShareCountUrl="+sendCountUrl);
            HttpUtil.queryStringForGet(sendCountUrl);
        }
        else
        {
            LogUtil.Log(Act_Share.TAG, "szCountUrl is null");
        }
	}
	
	private void SendQQWeiBo()
	{
        btnSend.setEnabled(false);
        new SendQQWeiBoTask().execute(etContent.getText().toString());
	}
	
	
	private void updateOptState()
	{
	    LogUtil.Log(Act_Share.TAG, "opt type = "+nOptType);
	    
		// 0 posts a new weibo with no checkbox. 1 reposts, and the checkbox also comments to the
		// original author. 2 comments, and the checkbox also reposts to the user's own weibo.
		// Every branch must close the loading dialog; in cases 1 and 2 the loaders close it when
		// they finish.
		switch(nOptType)
		{
			case 0:
				chkFormard.setVisibility(View.INVISIBLE);
				tvChkTitle.setVisibility(View.INVISIBLE);
				HideLoadingDialog();
				break;
			case 1:
				tvChkTitle.setText("同时评论给原微博作者");
				chkFormard.setVisibility(View.VISIBLE);
				tvChkTitle.setVisibility(View.VISIBLE);
				new ReportsLoader().execute(oriWeiboId);
                break;
			case 2:
				tvChkTitle.setText("同时转发到我的微博");
				chkFormard.setVisibility(View.VISIBLE);
				tvChkTitle.setVisibility(View.VISIBLE);
				
                if(!TextUtils.isEmpty(oriWeiboId))
                {
                    CommentsLoader commentLoader = new CommentsLoader();
                    commentLoader.execute(oriWeiboId);
                }
                else
                {
                    HideLoadingDialog();
                    ShowToast("要评论的微博id为空，加载评论列表失败");
                }
				break;
			default: break;
		}
	}
	
	/**
	 * Missing type extras default to 0. contentMaxInput is reduced by the download URL length
	 * first, e.g. 140 minus a 25-character URL gives 115. This must come before the setText at the
	 * end, because that fires the text watcher, which prints the counter and may warn about the
	 * limit.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_share);
		
		nOptType = getIntent().getIntExtra(SHARE_OPTTYPE, 0);
		szContent = getIntent().getStringExtra(SHARE_CONTENT);
		szApkDownUrl = getIntent().getStringExtra(SHARE_SHAREURL);
		if(!StringUtil.isEmpty(szApkDownUrl))
		{
			contentMaxInput = contentMaxInput - szApkDownUrl.length();
		}
		szCountUrl = getIntent().getStringExtra(SHARE_COUNTURL);
		nWeiboType = getIntent().getIntExtra(SHARE_WEIBOTYPE, 0);
		oriWeiboId = getIntent().getStringExtra(SHARE_WEIBOID);

		LogUtil.Log(TAG, "onCreate weibotype:"+nWeiboType);
		
		initUI();
		
		// The adapters are created here but not attached; the loaders attach them when a list
		// arrives.
		adapterReports = new Adapter_Reports(Act_Share.this, null, null);
		adapterComments = new Adapter_Comments(Act_Share.this, null, null);
		list = new ArrayList<JSONObject>();
         
         //分享内容
        if(!StringUtil.isEmpty(szContent))
        {
            etContent.setText(szContent);
        }
	}



	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		return super.dispatchKeyEvent(event);
	}
	
	/* 根据操作类型更新界面，评论时加载评论列表 */
	@Override
	protected void onResume()
	{
		// Runs on first show and on every return, including from the @-user search, so the
		// checkbox setup and list load in updateOptState repeat each time. isSended is cleared and
		// the counter and cursor are refreshed before that.
		LogUtil.Log(TAG, "onResume");
		
		isSended = false;
		
		tvCount.setText(String.valueOf(etContent.getText().length())+"/"+contentMaxInput);
		etContent.setSelection(etContent.getText().length());
		
		super.onResume();
		
		updateOptState();
		
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		LogUtil.Log("getUserItem:","Activity Result = "+resultCode);
		if(resultCode==RESULT_OK)		
		{
			String userId = data.getStringExtra("userId");
			LogUtil.Log("getUserItem:","Activity userId = "+userId);
			
			Editable edit = etContent.getEditableText();
			int index = etContent.getSelectionStart();
			if(index >= 0 && index < edit.length())
			{
				edit.insert(index, " @"+userId+" ");
			}
			else
			{
				edit.append(" @"+userId+" ");
			}
		}
	}
	
	/**
	 * Parses a Sina repost response: the list is cleared, each element of the "reposts" array is
	 * copied, and the repost adapter is then always put on the list view. A null or empty response
	 * changes nothing. A response without "reposts" throws at getJSONArray after the list was
	 * cleared; the exception is printed and the adapter is not updated.
	 */
	private void loadReportJsonObjects(String jsonStr)
	{
	    LogUtil.Log(Act_Share.TAG, "reportjson:"+jsonStr);
	    
		if(!TextUtils.isEmpty(jsonStr))
		{
			try {
				JSONArray array;
				list.clear();
				JSONObject jObj = new JSONObject(jsonStr);
				
                array = jObj.getJSONArray("reposts");
                
                if(array!=null && array.length()>0)
                {
					int lenth = array.length();
					for(int i=0; i<lenth; i++)
					{
						// optJSONObject yields null for an element that is not an object, so the
						// list can hold nulls.
						list.add(array.optJSONObject(i));
					}
				}
				adapterReports.setList(list);
				lvWeiboList.setAdapter(adapterReports);
			}
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Runs on a loader's background thread. Returns the raw JSON, or null when the API throws. If
	 * the error is an expired token, ClearSinaWeiBo is called on the account singleton.
	 */
	public String getSinaReports(String oriWeiboId)
	{
	    SinaWeiboAPI sinaWeibo = new SinaWeiboAPI(this);
	    String listStr = null;
	    
	    try {
	        listStr = sinaWeibo.getReposts(oriWeiboId);
	        LogUtil.Log("Sina Reports List","listStr==>" + listStr); 
	    }
	    catch (WeiboException e) 
        {
            e.printStackTrace();
            if(sinaWeibo.isTokenExpired(e))
            {
                UserAccount.getInstance(getApplicationContext()).ClearSinaWeiBo();
            }
	    }
	    
	    return listStr;
	}
	
	/**
	 * Same parsing for the "comments" key, but the comment adapter is attached only when the list
	 * view has no adapter yet; the list is handed to it on every successful parse.
	 */
	private void loadCommentsJsonObjects(String jsonStr)
	{
	    LogUtil.Log(Act_Share.TAG, "commentjson start:"+jsonStr);
	    
		if(!TextUtils.isEmpty(jsonStr))
		{
			try {
				JSONArray array;
				list.clear();
				JSONObject jObj = new JSONObject(jsonStr);
				
                array = jObj.getJSONArray("comments");

                if(array!=null && array.length()>0)
                {
					int lenth = array.length();
					for(int i=0; i<lenth; i++)
					{
						list.add(array.optJSONObject(i));
					}
				}
				
				if(lvWeiboList.getAdapter()==null)
				{
					lvWeiboList.setAdapter(adapterComments);
				}
				
				adapterComments.setList(list);
				
				LogUtil.Log(Act_Share.TAG, "loadCommentsJsonObjects OK");
			}
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Same error handling as getSinaReports, applied to the comment list of the given post id.
	 */
	public String getSinaComments(String oriWeiboId)
	{
	    SinaWeiboAPI sinaWeibo = new SinaWeiboAPI(this);
	    String listStr = null;
	    
	    try {
	        listStr = sinaWeibo.getComments(oriWeiboId);
	        LogUtil.Log("Sina Comments List","listStr==>" + listStr);
        } 
	    catch (WeiboException e) 
	    {
	        e.printStackTrace();
            if(sinaWeibo.isTokenExpired(e))
            {
                UserAccount.getInstance(getApplicationContext()).ClearSinaWeiBo();
            }
        }
	    
	    return listStr;
	}
	
	
    /**
     * 后台获取评论列表
     *
     */
    class CommentsLoader extends AsyncTask<String, String, String> 
    {
        @Override
        protected String doInBackground(String... params) 
        {
            String listStr = getSinaComments(params[0]);
            
            return listStr;
        }
     
     
        @Override
        protected void onPreExecute() 
        {
            // The list stays hidden and a loading dialog is shown for the whole request;
            // onPostExecute always hides the dialog and shows the list again, even when the result
            // is null.
            lvWeiboList.setVisibility(View.INVISIBLE);
            ShowLoadingDialog("加载微播下评论列表...");
            
            super.onPreExecute();
        }
     
        @Override
        protected void onPostExecute(String result) 
        {
            HideLoadingDialog();
            //JSON解析并更新View
            loadCommentsJsonObjects(result);
            lvWeiboList.setVisibility(View.VISIBLE);
            
            LogUtil.Log(Act_Share.TAG, "CommentsLoader ==> onPostExecute");
            super.onPostExecute(result);
        } 
    }
    
    
    /**
     * 后台获取转播列表
     *
     */
    class ReportsLoader extends AsyncTask<String, String, String> 
    {
        @Override
        protected String doInBackground(String... params) 
        {
            String jsonStr = getSinaReports(params[0]);
            
            return jsonStr;
        }
     
     
        @Override
        protected void onPreExecute() 
        {
            lvWeiboList.setVisibility(View.INVISIBLE);
            ShowLoadingDialog("加载微播下转播列表...");
            
            super.onPreExecute();
        }
     
        @Override
        protected void onPostExecute(String result) 
        {
            HideLoadingDialog();
            //JSON解析并更新View
            loadReportJsonObjects(result);
            lvWeiboList.setVisibility(View.VISIBLE);
            
            super.onPostExecute(result);
        } 
    }
	
	class SendQQWeiBoTask extends AsyncTask<String, Integer, Boolean>
    {
        @Override
        protected Boolean doInBackground(String... params)
        {
            String totalContent = params[0];
            String inputContent = params[0];
            
            // The download URL is added only when both text and URL exist. Under 140 combined, a
            // space is inserted: 100 characters plus a 20-character URL gives 121. Otherwise the
            // text is cut so the result is exactly 140 with no space: 130 plus 20 is 150, 10 over,
            // so the first 120 characters are kept, followed by the URL.
            if(!StringUtil.isEmpty(inputContent) && szApkDownUrl!=null)
            {
                int inputLen = inputContent.length() + szApkDownUrl.length();
                
                if(inputLen < 140)
                {
                    totalContent = inputContent + " " + szApkDownUrl;
                }
                else
                {
                    int delLen = inputLen - 140;
                    int len = inputContent.length()-delLen;
                    
                    totalContent = inputContent.substring(0, len) + szApkDownUrl;
                }
            }
            
            // The outcome depends only on publishMessage's boolean; counting runs here, on the
            // background thread, and only after it succeeds.
            QQWeiboAPI qqweibo = new QQWeiboAPI(Act_Share.this);
            Boolean result = false;

            if(qqweibo.publishMessage(totalContent))
            {
                //只有当用户分享成功后，才进行分享计数统计
                SendShareCountUrl();
                
                result = true;
            }
            else
            {
                result = false;
            }
            
            return result;
        }
        
        /**
         * Success closes the screen; failure keeps it open with the text, so the user can send
         * again.
         */
        @Override
        protected void onPostExecute(Boolean result)
        {
            btnSend.setEnabled(true);
            if(result)
            {
                ShowToast("发布到腾讯微博成功！");
                isSended = true;
                finish();
            }
            else
            {
                ShowToast("发布到腾讯微博失败！");
            }
            
            super.onPostExecute(result);
        }
    }
	
	class SendSinaWeiBoCommentTask extends AsyncTask<String, Integer, Boolean>
	{
		@Override
		protected Boolean doInBackground(String... params) 
		{
		    SinaWeiboAPI sinaWeibo = new SinaWeiboAPI(Act_Share.this);
		    Boolean result = false;
	        
		    try 
            {
                // params[0] is the text and params[1] the checkbox flag; oriWeiboId comes from the
                // activity field. Unlike a new post, no download URL is appended.
                if(sinaWeibo.addComment(params[0], 
                        oriWeiboId, 
                        params[1]))
                {
                    //只有当用户分享成功后，才进行分享计数统计
                    SendShareCountUrl();
                    
                    result = true;
                }
                else
                {
                    result = false;
                }
            } 
		    catch (WeiboException e) 
		    {
		        e.printStackTrace();
		        // An expired token calls ClearSinaWeiBo; any exception ends as false.
		        if(sinaWeibo.isTokenExpired(e))
		        {
		            UserAccount.getInstance(Act_Share.this.getApplicationContext()).ClearSinaWeiBo();
		        }
                result = false;
            }

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) 
		{
			// Success keeps the screen open. Clearing the text runs the watcher, which sets
			// isSended back to false, so another comment can be sent; the comment list is then
			// reloaded. Failure shows no message.
			btnSend.setEnabled(true);
			if(result)
			{
				ShowToast("新浪微博评论成功！");
				isSended = true;
				etContent.setText("");
	            //评论列表更新
	            if(!TextUtils.isEmpty(oriWeiboId))
	            {
	                CommentsLoader commentLoader = new CommentsLoader();
	                commentLoader.execute(oriWeiboId);
	            }
			}

			super.onPostExecute(result);
		}
	}
	
	class SendSinaWeiBoReportTask extends AsyncTask<String, Integer, Boolean>
	{
		@Override
		protected Boolean doInBackground(String... params) 
		{
		    SinaWeiboAPI sinaWeibo = new SinaWeiboAPI(Act_Share.this);
	        Boolean result = false;
	        
            try 
            {
                // Reposts with the checkbox flag; as with comments, the download URL is not added.
                if(sinaWeibo.addRepost(params[0], 
                		oriWeiboId, 
                		params[1]))
                {
                    //只有当用户分享成功后，才进行分享计数统计
		    		SendShareCountUrl();                                    
                    result = true;
                }
                else
                {
                    result = false;
                }
            }
            catch (WeiboException e) 
            {
                e.printStackTrace();
		        if(sinaWeibo.isTokenExpired(e))
		        {
		            UserAccount.getInstance(Act_Share.this.getApplicationContext()).ClearSinaWeiBo();
		        }
	            result = false;
            }		    
            
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) 
		{
			// Success closes the screen; failure only re-enables the button, without a message.
			btnSend.setEnabled(true);
			if(result)
			{
				ShowToast("新浪微博转播成功！");
				isSended = true;
				finish();
			}

			super.onPostExecute(result);
		}
	}
	
	//用户分享本期（本条）微播
	class SendSinaWeiBoTask extends AsyncTask<String, Integer, Boolean>
	{
		@Override
		protected Boolean doInBackground(String... params) 
		{
            SinaWeiboAPI sinaWeibo = new SinaWeiboAPI(Act_Share.this);
            Boolean result = false;

			try 
            {
                String totalContent = params[0];
                String inputContent = params[0];
                
                // Builds the post text with the same 140-character rule as the Tencent task.
                if(!StringUtil.isEmpty(inputContent) && szApkDownUrl!=null)
                {
                    int inputLen = inputContent.length() + szApkDownUrl.length();
                    
                    if(inputLen < 140)
                    {
                        totalContent = inputContent + " " + szApkDownUrl;
                    }
                    else
                    {
                        int delLen = inputLen - 140;
                        int len = inputContent.length()-delLen;
                        
                        totalContent = inputContent.substring(0, len) + szApkDownUrl;
                    }
                }
                
                if(sinaWeibo.share2weibo(totalContent, ""))
                {
                    //只有当用户分享成功后，才进行分享计数统计
                    SendShareCountUrl();
                    
                    result = true;
                }
                else
                {
                    result = false;
                }
            } 
            catch (WeiboException e) 
            {
                e.printStackTrace();
                if(sinaWeibo.isTokenExpired(e))
                {
                    UserAccount.getInstance(Act_Share.this.getApplicationContext()).ClearSinaWeiBo();
                }
                result = false;
            }

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			// Success shows a toast, marks the text as sent and closes the screen; failure only
			// re-enables the button.
			btnSend.setEnabled(true);
			if(result)
			{
				ShowToast("发布到新浪微博成功！");
				isSended = true;
				finish();
			}

			super.onPostExecute(result);
		}
	}
}
