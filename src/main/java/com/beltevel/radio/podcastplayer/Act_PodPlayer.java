/*
 * Drives the podcast player screen by wiring its buttons, seek bar, logo and spinning-disc
 * animation to the shared Doc_Player instance and to a Ctl_PodPlayer controller created in
 * onCreate. The controller and player push state back through the public update methods:
 * updateButtonState switches play, pause and buffering views and starts or stops the animation,
 * updatePlayingSeekbar moves the progress, and UpdatePlayingContent and UpdatePlayingAlbumLogo
 * refresh text, the download button and the logo. User actions go the other way: clicks and
 * seek-bar drags call the controller or Doc_Player directly. A share click opens a dialog that
 * either authorizes a Weibo account first or jumps straight to Act_Share with an intent built from
 * the podcast currently playing.
 */
package com.beltevel.radio.podcastplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beltevel.frameworks.bean.Audio;
import com.beltevel.frameworks.cache.LoadingInfo;
import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.services.aidl.Song;
import com.beltevel.frameworks.utility.AnimUtility;
import com.beltevel.frameworks.utility.CustomProgressUtils;
import com.beltevel.frameworks.utility.DateUtil;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.NetworkUtil;
import com.beltevel.frameworks.utility.PreferenceUtil;
import com.beltevel.frameworks.utility.StatUtil;
import com.beltevel.frameworks.utility.StringUtil;
import com.beltevel.frameworks.utility.XmlHttpClient;
import com.beltevel.frameworks.weibo.oauth.AuthorizeObject;
import com.beltevel.frameworks.weibo.sina.SinaWeiboAPI;
import com.beltevel.frameworks.weibo.sina.SinaWeiboAuth;
import com.beltevel.frameworks.xmldata.XMLError;
import com.beltevel.radio.R;
import com.beltevel.radio.bean.PodcastItem;
import com.beltevel.radio.data.PodcastContentItem;
import com.beltevel.radio.download.Doc_Download;
import com.beltevel.radio.player.Doc_Player;
import com.beltevel.radio.share.Act_Share;
import com.beltevel.radio.useraccount.UserAccount;
import com.umeng.analytics.MobclickAgent;
import com.weibo.net.Weibo;

public class Act_PodPlayer extends Act_BelteVel implements View.OnClickListener {

    /**
     * Bundle key under which onSaveInstanceState stores inPodcastItem and
     * onCreateRestoreSaveBundle reads it back.
     */
    public static String IN_CONTENT = "PodcastObj";

    private static final String TAG = "Act_PodcastPlayer";
    /**
     * Bundle keys for the playing item's name, album name and source name, written in
     * onSaveInstanceState.
     */
    private static String TAG_CONTENTNAME = "contentNameKey";
    private static String TAG_ALBUMNAME = "albumNameKey";
    private static String TAG_SOURCENAME = "sourceNameKey";

    ImageButton playBtn = null;
    ImageButton pauseBtn = null;
    ImageButton prevBtn = null;
    ImageButton nextBtn = null;
    ImageButton backTenSeconds = null;
    ImageButton forwardSeconds = null;
    ProgressBar bufferLoadingbar = null;
    ImageView imgDisc = null;
    ImageView imgDiscSlider = null;
    TextView tvPlayTime = null;
    TextView tvTotalTime = null;
    SeekBar sbPlayTime = null;
    ImageView imgLogo = null;
    ImageButton btnDown = null;
    ImageButton btnShare = null;
    TextView tvName = null;
    TextView tvAlbum = null;
    private Ctl_PodPlayer ctlPlayer = null;

    private CustomProgressUtils customProgressUtils;

    private PodcastItem inPodcastItem = null;

    /**
     * True from finger-down to finger-up on the seek bar; while set, updatePlayingSeekbar skips
     * its refresh so the thumb is not pulled away from the user's finger.
     */
    private boolean isTouchSeekBar = false;
    private View.OnTouchListener playSeekbarTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouchSeekBar = true;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouchSeekBar = false;
                break;
            }
            // Returning false leaves the event unconsumed, so the SeekBar still handles the drag
            // itself and fires the change listener below.
            return false;
        }
    };

    private SeekBar.OnSeekBarChangeListener playSeekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek; the setProgress calls from updatePlayingSeekbar arrive with
            // fromUser false, so refreshing the bar never triggers a seek. Each progress step
            // during a drag sends its own seek.
            if (fromUser) {
                Doc_Player.getInstance(Act_PodPlayer.this).seekPlayPodcast(progress);
                LogUtil.Log(TAG, "Seekbar start");
            }
        }
    };

    private View.OnClickListener downClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Copies the playing item's fields one by one into an Audio bean, the form
            // Doc_Download accepts.
            PodcastContentItem playingItem = Doc_Player.getInstance(Act_PodPlayer.this)
                    .getCurrentPlayingContentItem();
            if (playingItem != null) {
                com.beltevel.frameworks.bean.Audio audioItem = new Audio();
                audioItem.setRadioId(playingItem.getId());
                audioItem.setAudioName(playingItem.getName());
                audioItem.setAudioPath(playingItem.getPlayURL());
                audioItem.setAudioTime(playingItem.getPlayTime());
                audioItem.setAudioUpdateTime(playingItem.getUpdateTime());
                audioItem.setAudioSubjectId(playingItem.getAlbumId());
                audioItem.setAudioSubjectName(playingItem.getAlbumName());
                audioItem.setAudioSubjectIconUrl(playingItem.getAlbumIcon());
                audioItem.setAudioSubjectSourceName(playingItem.getSourceName());
                audioItem.setAudioIsRead(playingItem.getIsRead());
                // The download count is reported only when downloadItem returns true; failures in
                // reporting are caught and printed so they cannot skip disabling the button.
                if (Doc_Download.getInstance(v.getContext()).downloadItem(audioItem)) {
                    try {
                        updateTheCount(playingItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The button is disabled whatever downloadItem returned; UpdatePlayingContent
                // re-enables it only when the item is neither downloaded nor still downloading.
                btnDown.setEnabled(false);

            }
        }
    };
    private View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            StatUtil.clickFuncStat(Act_PodPlayer.this, 21);
            openWeiboSelectDialog();
        }
    };
    private View.OnClickListener playClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            StatUtil.clickFuncStat(Act_PodPlayer.this, 30);
            if (NetworkUtil.isNetworkAvailable(Act_PodPlayer.this)) {
                // With a network present and isWifiTo3G set, this click only warns about cellular
                // data, stops the radio and clears the flag, so playback starts on the next click
                // instead. With no network at all, playPodcast is still called.
                if (isWifiTo3G) {
                    final CustomProgressUtils loadingDialog = new CustomProgressUtils(Act_PodPlayer.this);
                    View.OnClickListener clickListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            loadingDialog.hideLoadingDialog();
                        }
                    };
                    loadingDialog.showLoadingDialogTwo("提示信息", "您目前为蜂窝网络，为避免产生过多流量，建议您使用wifi收听。", true,
                            clickListener, "我知道了", false);
                    Doc_Player.getInstance(Act_PodPlayer.this).stopRadio();
                    isWifiTo3G = false;
                } else {
                    ctlPlayer.playPodcast();
                }
            } else {
                ctlPlayer.playPodcast();
            }

        }
    };
    private View.OnClickListener stopClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            StatUtil.clickFuncStat(Act_PodPlayer.this, 31);
            ctlPlayer.pausePodcast();
        }
    };

    private AuthorizeObject authorizeObj = null;
    /**
     * Does the same as stopClickListener, which is attached to the buffering bar, so tapping
     * during buffering also pauses.
     */
    private View.OnClickListener pauseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            StatUtil.clickFuncStat(Act_PodPlayer.this, 31);
            ctlPlayer.pausePodcast();
        }
    };
    private View.OnClickListener prevClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            StatUtil.clickFuncStat(Act_PodPlayer.this, 28);
            ctlPlayer.playPrevPodcast();
        }
    };
    private View.OnClickListener nextClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            StatUtil.clickFuncStat(Act_PodPlayer.this, 29);
            ctlPlayer.playNextPodcast();
        }
    };

    /**
     * Last logo URL requested, after its "_phone" part is swapped for "_web" in
     * UpdatePlayingAlbumLogo.
     */
    private String iconUrl;// 播客更新的节目Logo

    private DialogInterface.OnClickListener weiboTypeClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = null;
            // The index matches the order of the items built in openWeiboSelectDialog: 0 is Sina,
            // 1 is Tencent.
            switch (which) {
            case 0:// 新浪微博
                intent = createShareIntent(1);
                if (intent != null) {
                    // For Sina the token request always runs first; the share screen opens only if
                    // the Weibo session is valid right after it, and the user id is fetched and
                    // saved before that. createShareIntent runs here and again inside
                    // gotoShareActivity.
                    SinaWeiboAuth sinaOauth = new SinaWeiboAuth(Act_PodPlayer.this, intent);
                    sinaOauth.getAccessToken();
                    if (Weibo.getInstance().isSessionValid()) {
                        new SinaWeiboAPI(Act_PodPlayer.this).getAndSaveUserId();
                        gotoShareActivity(1);
                    }
                }
                break;
            case 1:// 腾讯微博
                boolean hasQQWeiBoAuthorize = UserAccount.getInstance(Act_PodPlayer.this).hasQQWeiBoAuthorize();
                // For Tencent, an account that is not yet authorized gets the authorization flow
                // with the share intent passed along; an authorized one goes straight to sharing.
                if (!hasQQWeiBoAuthorize) {
                    intent = createShareIntent(2);
                    if (intent != null) {
                        openQQAuthorize(intent);
                    }

                } else {
                    gotoShareActivity(2);
                }
                break;
            default:
                break;
            }
        }
    };
    /**
     * 记录上次成功加载的节目图标Url
     */
    private String oldImgUrl = "http";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_podplayer);

        // The controller is built before initUI. Its lifecycle hooks are called from onResume,
        // onPause, onStop and onDestroy.
        ctlPlayer = new Ctl_PodPlayer(this);
        initUI();

    }

    private void initUI() {

        customProgressUtils = new CustomProgressUtils(this);

        prevBtn = (ImageButton) findViewById(R.id.podplayer_prev);
        prevBtn.setOnClickListener(prevClickListener);
        nextBtn = (ImageButton) findViewById(R.id.podplayer_next);
        nextBtn.setOnClickListener(nextClickListener);
        playBtn = (ImageButton) findViewById(R.id.podplayer_play);
        playBtn.setOnClickListener(playClickListener);
        // Play and pause both start hidden; updateButtonState makes one of them, or the buffering
        // bar, visible once a status arrives.
        playBtn.setVisibility(View.GONE);
        pauseBtn = (ImageButton) findViewById(R.id.podplayer_stop);
        pauseBtn.setOnClickListener(pauseClickListener);
        pauseBtn.setVisibility(View.GONE);
        bufferLoadingbar = (ProgressBar) findViewById(R.id.podplayer_bufferloadingbar);
        // The buffering bar is clickable and pauses, so playback can be cancelled while it is
        // still loading.
        bufferLoadingbar.setOnClickListener(stopClickListener);

        backTenSeconds = (ImageButton) findViewById(R.id.podplayer_backtenseconds);
        // Both skip buttons route to this activity's onClick, which tells them apart by view id.
        backTenSeconds.setOnClickListener(this);
        forwardSeconds = (ImageButton) findViewById(R.id.podplayer_forwardseconds);
        forwardSeconds.setOnClickListener(this);

        imgDisc = (ImageView) findViewById(R.id.podplayer_dvd);
        imgDiscSlider = (ImageView) findViewById(R.id.podplayer_slider);

        tvPlayTime = (TextView) findViewById(R.id.podplayer_playtime);
        tvTotalTime = (TextView) findViewById(R.id.podplayer_totaltime);
        sbPlayTime = (SeekBar) findViewById(R.id.podplayer_seekBar);
        sbPlayTime.setOnTouchListener(playSeekbarTouchListener);
        sbPlayTime.setOnSeekBarChangeListener(playSeekbarChangeListener);
        imgLogo = (ImageView) findViewById(R.id.podplayer_logo);
        btnShare = (ImageButton) findViewById(R.id.podplayer_sharebtn);
        btnShare.setOnClickListener(shareClickListener);

        btnDown = (ImageButton) findViewById(R.id.podplayer_collectbtn);
        btnDown.setOnClickListener(downClickListener);

        tvName = (TextView) findViewById(R.id.podplayer_name);
        tvAlbum = (TextView) findViewById(R.id.podplayer_album);

        Song curSong = Doc_Player.getInstance(getApplicationContext()).getCurrentPlayingPodcast();

        if (curSong != null && curSong.getAudioPath() != null && curSong.getAudioPath().contains("http://")
                && NetworkUtil.isNGNetworkAvailable(getApplicationContext()) && isFirst3G) {
            isFirst3G = false;
            customProgressUtils.showLoadingDialog("提示信息",
                    "您目前为蜂窝网络，为避免产生过多流量，建议您使用wifi收听。", true,"我知道了", false);
        }

        // 0: 无网络, 1: 2G/3G, 2: wifi
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            // When a network is available but is neither cellular nor Wi-Fi, currentNetWorkState
            // is left at whatever value it already held.
            if (NetworkUtil.isNGNetworkAvailable(getApplicationContext())) {
                currentNetWorkState = 1;
            } else if (NetworkUtil.isWifiNetworkAvailable(getApplicationContext())) {
                currentNetWorkState = 2;
            }
        } else {
            currentNetWorkState = 0;
        }

    }

    private void updateTheCount(final PodcastContentItem item) {
        // Without an identify value nothing is sent and only a log line is written.
        String userId = getIdentify();
        if (userId == null) {
            LogUtil.Log(TAG, "Time Len but userid==null");
        } else {
            // deviceType is always "0"; the item id and album id identify what was downloaded.
            String szUrl = String
                    .format("http://phone.podcast.example/radio_phone/radiophone/podcastDownloadCount.action?identify=%s&identifyType=%s&deviceType=%s&id=%s&AlbumID=%s",
                            userId, UserAccount.getInstance(this).getIdentifyType(), "0", item.getId(),
                            item.getAlbumId());

            LogUtil.Log(TAG, "send Time Len url=>" + szUrl);
            // The request is asynchronous and its result is only logged, so a failed count report
            // does not change the UI.
            XmlHttpClient.asyncGetXmlData(szUrl, "result", new XmlHttpClient.AsyncHttpGetListener() {
                @Override
                public void onGetResult(String szResult) {
                    LogUtil.Log(TAG, "donwload nums result =>" + szResult);
                }
            });
        }

    }

    /**
     * Called with the enabled state for the previous and next buttons; both are set on every call.
     */
    public void updatePrevNextState(boolean isPrevEnable, boolean isNextEnable) {
        prevBtn.setEnabled(isPrevEnable);
        nextBtn.setEnabled(isNextEnable);
    }

    /**
     * The skip buttons are disabled first and re-enabled only for status 103. A status other than
     * 101 to 104 only disables them and leaves the other views as they were. buffervalue is not
     * read.
     */
    public void updateButtonState(int nStatus, int buffervalue) {
        backTenSeconds.setEnabled(false);
        forwardSeconds.setEnabled(false);

        switch (nStatus) {
        // 101 and 104 both show the play button and stop the disc if it spins; 102 shows only the
        // buffering bar; 103 shows pause and starts the disc.
        case 101:
            playBtn.setVisibility(View.VISIBLE);
            pauseBtn.setVisibility(View.GONE);
            bufferLoadingbar.setVisibility(View.GONE);
            // The isAnimStart checks keep the swing-in or swing-out animation from restarting on
            // repeated calls with the same status.
            if (isAnimStart) {
                animStopPlay();
            }
            break;

        case 102:
            playBtn.setVisibility(View.GONE);
            pauseBtn.setVisibility(View.GONE);
            bufferLoadingbar.setVisibility(View.VISIBLE);
            if (isAnimStart) {
                animStopPlay();
            }
            break;

        case 103:
            backTenSeconds.setEnabled(true);
            forwardSeconds.setEnabled(true);
            playBtn.setVisibility(View.GONE);
            pauseBtn.setVisibility(View.VISIBLE);
            bufferLoadingbar.setVisibility(View.GONE);
            if (!isAnimStart) {
                animStartPlay();
            }
            break;

        case 104:
            playBtn.setVisibility(View.VISIBLE);
            pauseBtn.setVisibility(View.GONE);
            bufferLoadingbar.setVisibility(View.GONE);
            if (isAnimStart) {
                animStopPlay();
            }
            break;
        }
    }

    @Override
    protected void onStop() {
        // onPause also calls onActStop, so when the activity goes to the background the controller
        // gets it twice, first from onPause and then here.
        ctlPlayer.onActStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ctlPlayer.onActDestroy();
        super.onDestroy();
        LogUtil.Log("JRunState", "Act_PodPlayer  ==> onDestroy ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCurrentAcitivty(this);
        LogUtil.Log(TAG, "onResume");
        ctlPlayer.onActResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ctlPlayer.onActStop();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onCacheFailed(int nNotifyID, LoadingInfo info, XMLError xmlErr) {
        super.onCacheFailed(nNotifyID, info, xmlErr);
    }

    @Override
    public void onCacheFetched(int nNotifyID, LoadingInfo info, Object szData) {
        super.onCacheFetched(nNotifyID, info, szData);
    }

    // 打开QQ微博授权页
    private void openQQAuthorize(Intent sharType) {
        // The new AuthorizeObject is kept in a field, so it stays referenced after this method
        // returns, and a fresh one replaces it on each call.
        authorizeObj = null;
        authorizeObj = new AuthorizeObject(Act_PodPlayer.this, "tencent_weibo");
        authorizeObj.startAuthorizeRequest(sharType);
    }

    // 选择要分享的微薄平台
    private void openWeiboSelectDialog() {
        // The order of these names sets the indices that weiboTypeClickListener switches on.
        final String[] weiboArray = { "新浪微博", "腾讯微博" };
        new AlertDialog.Builder(this).setTitle("请选择要发布的微博平台").setItems(weiboArray, weiboTypeClickListener)
                .setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void gotoShareActivity(int nWeiboType) {
        // Builds the intent again instead of reusing one, so it reflects the podcast playing at
        // this moment. A null intent, when nothing is playing, means nothing is started.
        Intent sendIntent = createShareIntent(nWeiboType);
        if (sendIntent != null) {
            startActivity(sendIntent);
        }
    }

    /**
     * nWeiboType is 1 for Sina and 2 for Tencent, the values weiboTypeClickListener passes.
     * Returns null and shows a toast when nothing is playing.
     */
    private Intent createShareIntent(int nWeiboType) {
        Intent sendIntent = new Intent(Act_PodPlayer.this, Act_Share.class);
        sendIntent.putExtra("shareweibotype", nWeiboType);
        if (Doc_Player.getInstance(this).getCurrentPlayingPodcast() != null) {
            String radioId = Doc_Player.getInstance(this).getCurrentPlayingPodcast().getRadioId();
            String audioName = Doc_Player.getInstance(this).getCurrentPlayingPodcast().getAudioName();
            String szShareContent = "我正在爱听FM收听#" + audioName + "#播客内容，非常不错哦~快一起来听听吧！";
            sendIntent.putExtra("sharecontent", szShareContent);

            String szShareUrl = "http://www.podcast.example/client.html";
            sendIntent.putExtra("shareurl", szShareUrl);

            // This extra is null when getShareCountUrl finds no identify value, and that method
            // then shows its own toast.
            sendIntent.putExtra("sharecounturl", getShareCountUrl(radioId, szShareContent));

            sendIntent.putExtra("shareopttype", 0);
            // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing Act_Share from the
            // stack rather than stacking another share screen on top.
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            ShowToast("当前已无正在播放播客，分享失败");
            sendIntent = null;
        }
        return sendIntent;
    }

    private String getShareCountUrl(String radioId, String content) {
        // Stays null unless an identify value exists; the content argument is not put into the
        // URL, which always gets an empty content parameter.
        String retUrl = null;
        String userId = getIdentify();
        if (userId == null) {
            ShowToast("网络异常！");
        } else {
            retUrl = String
                    .format("http://phone.podcast.example/radio_phone/radiophone/shareRadio.action?identify=%s&identifyType=%s&deviceType=%s&radioId=%s&content=%s",
                            userId, UserAccount.getInstance(this).getIdentifyType(), "0", radioId, "");
        }
        return retUrl;
    }

    @Override
    protected void onHeadRightButtonClick(View v) {
        // Opens the play list and, through FLAG_ACTIVITY_CLEAR_TOP, clears the activities above an
        // existing instance of it from the stack.
        Intent intent = new Intent(this, Act_PodPlayingList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void onCreateRestoreSaveBundle(Bundle savedInstanceState) {
        LogUtil.Log(TAG, "=================>onCreateRestoreSaveBundle==>" + (savedInstanceState != null));
        // Restores inPodcastItem only when it is still null, so a value already set is never
        // overwritten.
        if (savedInstanceState != null) {
            if (inPodcastItem == null) {
                inPodcastItem = (PodcastItem) savedInstanceState.getParcelable(IN_CONTENT);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtil.Log(TAG, "==========>>>onSaveInstanceState");
        // The three name strings are added only when something is playing; inPodcastItem is
        // written even when it is null.
        outState.putParcelable(IN_CONTENT, inPodcastItem);

        PodcastContentItem item = Doc_Player.getInstance(this).getCurrentPlayingContentItem();
        if (item != null) {
            outState.putString(TAG_CONTENTNAME, item.getName());
            outState.putString(TAG_ALBUMNAME, item.getAlbumName());
            outState.putString(TAG_SOURCENAME, item.getSourceName());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onContentChanged() {
        LogUtil.Log(TAG, "============>>>>>>onContentChanged");
        super.onContentChanged();
    }

    /**
     * Fallback image used when icons are turned off, the URL is empty or the cache has nothing
     * yet.
     */
    public Drawable getDefault(Context context) {
        return context.getResources().getDrawable(R.drawable.none_pic);
    }

    public Drawable getCachedDrawable(Context context, String url, IconCache.LoadDataObserver cachedObserver) {
        Drawable drawable;
        // An empty URL gives null right away without asking IconCache.
        if (TextUtils.isEmpty(url)) {
            drawable = null;
        } else {
            drawable = IconCache.getBigImage(context, url, cachedObserver);
            // oldImgUrl moves only on a hit. On a miss, the observer's later dataLoaded call goes
            // through this method again and can record the URL then.
            if (drawable != null) {
                oldImgUrl = url;
            }
        }
        return drawable;
    }

    public boolean loadDrawable(View view, String url, IconCache.LoadDataObserver cachedObserver) {
        boolean retVal = false;

        // The local imgLogo shadows the field: the view argument is used when it is an ImageView,
        // and otherwise the screen's logo view is used.
        ImageView imgLogo = null;
        if (view instanceof ImageView) {
            imgLogo = (ImageView) view;
        } else if (this.imgLogo != null) {
            imgLogo = this.imgLogo;
        }

        if (imgLogo != null) {
            Drawable drawable = null;
            // With the "display_icons" preference off (default on), no cached image is looked up
            // and the default picture is used.
            if (PreferenceUtil.getSharedBoolean(view.getContext(), "display_icons", true)) {
                if (TextUtils.isEmpty(url)) {
                    drawable = getDefault(view.getContext());
                } else {
                    drawable = getCachedDrawable(view.getContext(), url, cachedObserver);
                }
            }
            if (drawable == null) {
                drawable = getDefault(view.getContext());
            }
            // A hidden logo view is not given the new image, but the method still returns true;
            // once GONE it stays hidden, since only this branch would show it again.
            if (drawable == null) {
                imgLogo.setVisibility(View.GONE);
            } else {
                if (imgLogo.getVisibility() != View.GONE) {
                    imgLogo.setImageDrawable(drawable);
                    imgLogo.setVisibility(View.VISIBLE);
                    imgLogo.requestLayout();
                }
                retVal = true;
            }
        }
        return retVal;
    }

    public void UpdatePlayingContent(PodcastContentItem item) {
        if (item != null) {
            // The album name becomes the toolbar title; empty name or source fields clear their
            // text rather than showing a bare label.
            setToolbarLayoutTitle(item.getAlbumName());
            if (!StringUtil.isEmpty(item.getName())) {
                tvName.setText("正在播放：" + item.getName());
            } else {
                tvName.setText("");
            }
            if (!StringUtil.isEmpty(item.getSourceName())) {
                tvAlbum.setText("来源：" + item.getSourceName());
            } else {
                tvAlbum.setText("");
            }

            // canDownload "0" hides the button. Otherwise an already downloaded item also hides
            // it, and an item that is still downloading shows it disabled.
            if ("0".equals(item.getCanDownload())) {
                btnDown.setVisibility(View.GONE);
            } else {
                if (Doc_Download.getInstance(this).isItemDownloaded(item.getId())) {
                    btnDown.setVisibility(View.GONE);
                } else {
                    btnDown.setVisibility(View.VISIBLE);
                    if (Doc_Download.getInstance(this).isItemDownloading(item.getId())) {
                        btnDown.setEnabled(false);
                    } else {
                        btnDown.setEnabled(true);
                    }
                }
            }
        }
    }

    public void UpdatePlayingAlbumLogo(String logoUrl) {
        // Empty URLs are ignored, so the previous logo stays.
        if (!StringUtil.isEmpty(logoUrl)) {
            iconUrl = logoUrl;
            // Swaps the first and every other "_phone" for "_web", e.g. "logo_phone.jpg" becomes
            // "logo_web.jpg". The load is skipped when the result equals the last URL that loaded.
            iconUrl = iconUrl.replace("_phone", "_web");
            if (!iconUrl.equals(oldImgUrl)) {
                LogUtil.Log("Ctl_PodPlayer", "imageLoaded start==>" + iconUrl);
                loadDrawable(imgLogo, iconUrl, mIconNotifyObserver);
            }
        }
    }

    public void updatePlayingSeekbar(int curTime, int percent, int maxTime) {
        // Text, maximum and both progress values are all skipped while the finger is on the bar,
        // then catch up on the next call after release.
        if (!isTouchSeekBar) {
            tvPlayTime.setText(DateUtil.getTimeByCalc(curTime));
            tvTotalTime.setText(DateUtil.getTimeByCalc(maxTime));
            sbPlayTime.setMax(maxTime);

            // percent is the buffered share of the total, e.g. percent 40 with maxTime 300000
            // gives 0.4 and a secondary progress of 120000.
            double bufferValue = percent / 100.00;
            int bufSecValue = (int) (maxTime * bufferValue);
            sbPlayTime.setSecondaryProgress(bufSecValue);
            sbPlayTime.setProgress(curTime);
        }
    }

    /**
     * 监听从服务器下载到的新图片信息
     */
    public final IconCache.LoadDataObserver mIconNotifyObserver = new IconCache.LoadDataObserver() {
        @Override
        public void dataLoaded(String url, boolean success) {
            // Failed fetches are ignored, leaving whatever image is already shown.
            if (success) {
                loadDrawable(imgLogo, url, null);
            }
        }
    };

    /**
     * Set as soon as animStartPlay begins, before the disc actually spins; updateButtonState reads
     * it to avoid starting or stopping twice.
     */
    boolean isAnimStart = false;

    public void animStartPlay() {
        LogUtil.Log(TAG, "----------->animStopPlay");
        // The tone arm swings from 0 to 15 degrees around a pivot at 80% of its width and 27% of
        // its height over 1200, and only when that animation ends does the disc begin spinning.
        if (imgDiscSlider != null) {
            isAnimStart = true;
            AnimUtility.RotateAnimation(imgDiscSlider, 0f, 15f, Animation.RELATIVE_TO_SELF, 0.8f,
                    Animation.RELATIVE_TO_SELF, 0.27f, new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // 唱臂就位后开始无限旋转唱片
                            AnimUtility
                                    .RotateAnimation(imgDisc, 0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f,
                                            Animation.RELATIVE_TO_SELF, 0.5f, null, Animation.INFINITE,
                                            new LinearInterpolator(Act_PodPlayer.this, null), 2000);
                        }
                    }, 0, new AnticipateOvershootInterpolator(this, null), 1200);
        }

    }

    public void animStopPlay() {
        // Clearing the disc's animation stops the infinite spin at once, and the arm then swings
        // back from 15 to 0 degrees with the same pivot and timing as on start.
        if (imgDisc != null) {
            imgDisc.clearAnimation();
            isAnimStart = false;
        }
        LogUtil.Log(TAG, "----------->animStopPlay");
        if (imgDiscSlider != null) {
            AnimUtility.RotateAnimation(imgDiscSlider, 15f, 0f, Animation.RELATIVE_TO_SELF, 0.8f,
                    Animation.RELATIVE_TO_SELF, 0.27f, null, 0, new AnticipateOvershootInterpolator(this, null), 1200);
            isAnimStart = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The pressed button stays disabled until updateButtonState receives status 103 again. The
        // target is derived from the seek bar's current progress, in the same units as the maxTime
        // passed to updatePlayingSeekbar.
        case R.id.podplayer_backtenseconds:
            backTenSeconds.setEnabled(false);
            Doc_Player.getInstance(getApplicationContext()).seekPlayPodcast(sbPlayTime.getProgress() - 10000);
            break;
        case R.id.podplayer_forwardseconds:
            forwardSeconds.setEnabled(false);
            // Forward skips 30000 from the current progress, while back skips 10000.
            Doc_Player.getInstance(getApplicationContext()).seekPlayPodcast(sbPlayTime.getProgress() + 30000);
            break;
        }

    }

}
