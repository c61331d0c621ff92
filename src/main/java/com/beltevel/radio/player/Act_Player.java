/*
 * Runs the radio player screen, with play, stop and power buttons, FM/AM indicators, current and
 * next program lines, the station logo, a favourite toggle and a share chooser. Playback commands
 * and lifecycle events go to a Ctl_Player that onCreate builds with this activity. Most of the
 * public update methods are never called inside this class. Radio details come back through the
 * cache callbacks onCacheFetched and onCacheFailed, and oldDetailRadioId and detailLoading tie
 * each reply to the request that caused it. Favourite, detail and share-count URLs all carry the
 * identify value, the account's identify type and device type "0".
 */
package com.beltevel.radio.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beltevel.frameworks.cache.LoadingInfo;
import com.beltevel.frameworks.cache.ResType;
import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.utility.AnimUtility;
import com.beltevel.frameworks.utility.CustomProgressUtils;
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
import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLError;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.R;
import com.beltevel.radio.bean.Radio;
import com.beltevel.radio.share.Act_Share;
import com.beltevel.radio.useraccount.UserAccount;
import com.umeng.analytics.MobclickAgent;
import com.weibo.net.Weibo;

import java.util.ArrayList;

public class Act_Player extends Act_BelteVel {

    public static String IN_RADIO = "RadioObj";

    /**
     * Favourite flag captured when the collect button is clicked. onCollect's reply handler reads
     * it to tell an add from a removal, so it must be set before onCollect runs.
     */
    private String collectFlag;

    /**
     * Used only by initUI for the first cellular warning. The play and power listeners build their
     * own local instances.
     */
    private CustomProgressUtils customProgressUtils;

    ImageButton playBtn = null;

    ImageButton stopBtn = null;

    ProgressBar bufferLoadingbar = null;

    ImageButton btnCollect = null;

    ImageButton shareBtn = null;

    ImageView btnIsFm = null;

    ImageView btnIsAM = null;

    ImageButton btnPower = null;

    ProgressBar proSpeaker = null;

    ImageView imgSpeaker = null;

    ImageView imgLogo = null;

    ImageButton imgWeiboIcon = null;

    TextView tvProgram = null;

    TextView tvNextProgram = null;

    /**
     * Built in onCreate before initUI. Every listener and lifecycle override dereferences it.
     */
    private Ctl_Player ctlPlayer = null;


    private String iconUrl;

    /**
     * Radio id of the last detail request actually issued. onCacheFetched drops replies for any
     * other id, and onCacheFailed clears it so the same id can be requested again.
     */
    private String oldDetailRadioId;

    /**
     * True from the moment a detail request starts until a fetch or failure callback for it
     * arrives. Together with oldDetailRadioId it blocks duplicate requests for the same radio.
     */
    private boolean detailLoading = false;

    private Radio inRadio = null;


    /**
     * A null or empty URL leaves the current logo in place. Otherwise the observer is passed
     * along, so an image not yet cached is drawn once IconCache reports it loaded.
     */
    public void updateRadioLogo(String logoUrl) {

        if (!StringUtil.isEmpty(logoUrl)) {

            loadDrawable(imgLogo, logoUrl, mIconNotifyObserver);

        }

    }

    /**
     * A null flag leaves the background unchanged. "1" shows the collected drawable, and any other
     * value shows the uncollected one.
     */
    public void updateCollectBtnState(String collectFlag) {

        if (collectFlag != null) {

            if (collectFlag.equals("1")) {

                btnCollect.setBackgroundResource(R.drawable.xml_btn_radio_player_collected);

            } else {

                btnCollect.setBackgroundResource(R.drawable.xml_btn_radio_player_collect);

            }

        }

    }


    /**
     * The value 4 is View.INVISIBLE, so the hidden icon keeps its layout space. The entry
     * animation runs only on a change from hidden to visible, so repeated calls with a keyword do
     * not replay it.
     */
    public void updateWeiboIconState(String topicKeyword) {

        if (TextUtils.isEmpty(topicKeyword)) {

            imgWeiboIcon.setVisibility(4);

        } else {
            if (imgWeiboIcon.getVisibility() != View.VISIBLE) {

                imgWeiboIcon.setVisibility(View.VISIBLE);
                AnimUtility.scaleRotateInAnim(this, imgWeiboIcon, null);
            }

        }

    }

    /**
     * The body is empty, so calls have no effect.
     */
    public void updateRadioCall(String callName, boolean isIconEmpty) {

    }


    /**
     * Enables or disables the logo, collect, share and toolbar right button together. The play,
     * stop and power buttons are not touched.
     */
    public void UpdateButtonState(boolean endabled) {

        imgLogo.setEnabled(endabled);
        btnCollect.setEnabled(endabled);
        shareBtn.setEnabled(endabled);
        showToolbarRightButton(endabled);

    }

    /**
     * Only btnPower is null-checked; proSpeaker and imgSpeaker are used directly, so initUI must
     * have run first.
     */
    public void updatePowerBtnState(boolean isOpen) {
        if (null != btnPower) {
            btnPower.setSelected(isOpen);
            // powerClickListener disables the power button after each click, and this line is what
            // makes it clickable again.
            btnPower.setEnabled(true);
        }

        if (isOpen) {
            proSpeaker.setVisibility(View.VISIBLE);
            imgSpeaker.setVisibility(View.GONE);

        } else {
            imgSpeaker.setVisibility(View.VISIBLE);
            proSpeaker.setVisibility(View.GONE);

        }
    }


    /**
     * A null radio clears the title and both program lines. Otherwise the text is filled in only
     * when detailLoaded is true, and each line gets its label only if its program name is
     * non-empty.
     */
    public void UpdatePlayingRadio(Radio radio, boolean detailLoaded) {

        if (radio == null) {

            setToolbarLayoutTitle("");
            tvProgram.setText("");
            tvNextProgram.setText("");

        } else {

            // Modulation "0" counts as FM. The indicators light only when the player state is 103,
            // the same value for which updateButtonState shows the stop button. For example,
            // modulation "0" with state 103 selects FM, while modulation "1" with state 101 clears
            // both.
            showRadioModulation("0".equals(radio.getModulation()),
                    (Doc_Player.getInstance(Act_Player.this).getPlayerState() == 103));

            setToolbarLayoutTitle(radio.getTitle());

            // Cleared first so text left over from a previously shown radio never survives a call
            // with detailLoaded false.
            tvProgram.setText("");
            tvNextProgram.setText("");

            if (detailLoaded) {

                if (!StringUtil.isEmpty(radio.getCurrentProgram())) {

                    tvProgram.setText("正在播放：" + radio.getCurrentProgram());

                } else tvProgram.setText("");

                if (!StringUtil.isEmpty(radio.getNextProgram())) {

                    tvNextProgram.setText("即将播放：" + radio.getNextProgram());

                } else tvNextProgram.setText("");
            } else {
                tvProgram.setText("");
                tvNextProgram.setText("");
            }

        }
    }


    /**
     * With a network available and isWifiTo3G set, a click does not start playback. It shows the
     * cellular-data warning, stops the radio and clears the flag, so the next click plays. With no
     * network at all, playRadio is still called.
     */
    private View.OnClickListener playClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            StatUtil.clickFuncStat(Act_Player.this, 23);
            if (NetworkUtil.isNetworkAvailable(Act_Player.this)) {
                if (isWifiTo3G) {
                    // A fresh instance per click lets the confirm listener close exactly the
                    // dialog it belongs to.
                    final CustomProgressUtils customProgressUtils = new CustomProgressUtils(Act_Player.this);
                    View.OnClickListener confirm = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customProgressUtils.hideLoadingDialog();

                        }
                    };
                    customProgressUtils.showLoadingDialogTwo("提示信息", "您目前为蜂窝网络，为避免产生过多流量，建议您使用wifi收听。", true, confirm,
                            "我知道了", false);
                    Doc_Player.getInstance(Act_Player.this).stopRadio();
                    isWifiTo3G = false;
                } else
                    ctlPlayer.playRadio();
            } else
                ctlPlayer.playRadio();

        }

    };

    /**
     * Also attached to the buffering bar in initUI, so tapping the bar while buffering stops
     * playback.
     */
    private View.OnClickListener stopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StatUtil.clickFuncStat(Act_Player.this, 24);
            ctlPlayer.stopRadio();

        }
    };

    /**
     * Shared by the logo and the weibo icon. It does nothing without a current radio and shows a
     * toast when the radio has no topic key. Otherwise it opens Act_TopicWeibo with the radio's id
     * and topic.
     */
    private View.OnClickListener logoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (Doc_Player.getInstance(Act_Player.this).getCurRadio() != null) {
                String topicStr = Doc_Player.getInstance(Act_Player.this).getCurRadio().getTopicKey();
                if (TextUtils.isEmpty(topicStr)) {

                    ShowToast("此电台未开通新浪微博！");

                } else {
                    Intent intent = new Intent(Act_Player.this, Act_TopicWeibo.class);
                    intent.putExtra("radioId", Doc_Player.getInstance(Act_Player.this).getCurRadio().getId());
                    intent.putExtra("radioTopic", Doc_Player.getInstance(Act_Player.this).getCurRadio().getTopicKey());
                    startActivity(intent);
                }
            }
        }

    };
    /**
     * Time of the last collect click, used only to log how long the favourite request took.
     */
    private long startTime = 0;

    /**
     * The button stays disabled until onCollect re-enables it. A flag of "1" sends "0" to remove,
     * and any other non-null flag sends "1" to add. A null flag re-enables the button at once and
     * sends no request. The analytics event is recorded either way.
     */
    private View.OnClickListener collectClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            StatUtil.clickFuncStat(Act_Player.this, 20);

            btnCollect.setEnabled(false);
            startTime = System.currentTimeMillis();
            collectFlag = ctlPlayer.getCurrentRadioCollect();

            if (collectFlag != null) {

                if (collectFlag.equals("1")) {
                    onCollect(ctlPlayer.getCurrentRadioId(), "0");

                } else {
                    onCollect(ctlPlayer.getCurrentRadioId(), "1");

                }

            } else {
                btnCollect.setEnabled(true);
            }

            if (Doc_Player.getInstance(Act_Player.this).getCurRadio() != null) {

                MobclickAgent.onEvent(Act_Player.this, "0001", Doc_Player.getInstance(Act_Player.this).getCurRadio()
                        .getTitle());

            }

        }

    };

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            StatUtil.clickFuncStat(Act_Player.this, 21);
            openWeiboSelectDialog();
        }

    };

    /**
     * The visibility of the play button picks the action. If it is visible, the click follows the
     * same path as playClickListener; otherwise it stops the radio. Either way the power button is
     * disabled until updatePowerBtnState runs.
     */
    private View.OnClickListener powerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (playBtn.getVisibility() == View.VISIBLE) {
                StatUtil.clickFuncStat(Act_Player.this, 23);
                if (NetworkUtil.isNetworkAvailable(Act_Player.this)) {
                    if (isWifiTo3G) {
                        final CustomProgressUtils customProgressUtils = new CustomProgressUtils(Act_Player.this);
                        View.OnClickListener confirm = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customProgressUtils.hideLoadingDialog();

                            }
                        };
                        customProgressUtils.showLoadingDialogTwo("提示信息", "您目前为蜂窝网络，为避免产生过多流量，建议您使用wifi收听。", true, confirm,
                                "我知道了", false);
                        Doc_Player.getInstance(Act_Player.this).stopRadio();
                        isWifiTo3G = false;
                    } else
                        ctlPlayer.playRadio();
                } else
                    ctlPlayer.playRadio();

            } else {
                StatUtil.clickFuncStat(Act_Player.this, 24);
                ctlPlayer.stopRadio();

            }

            btnPower.setEnabled(false);

        }
    };


    /**
     * Index 0 is Sina and index 1 is Tencent, matching the item order in openWeiboSelectDialog. On
     * Sina, the share intent is handed to the auth object, and if the session is already valid the
     * user id is saved and the share screen opens directly. On Tencent, authorization runs with
     * the share intent unless the account is already authorized.
     */
    private DialogInterface.OnClickListener weiboTypeClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    SinaWeiboAuth sinaOauth = new SinaWeiboAuth(Act_Player.this, createShareIntent(1));
                    sinaOauth.getAccessToken();

                    if (Weibo.getInstance().isSessionValid()) {
                        new SinaWeiboAPI(Act_Player.this).getAndSaveUserId();
                        gotoShareActivity(1);
                    }
                    break;
                case 1:
                    if (!UserAccount.getInstance(Act_Player.this).hasQQWeiBoAuthorize()) {
                        openQQAuthorize(createShareIntent(2));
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
     * Holds the Tencent authorization object so it stays reachable during the request.
     * openQQAuthorize replaces it each time.
     */
    private AuthorizeObject authorizeObj = null;


    /**
     * A status of "1" adds a favourite and "0" removes one. Without an identify value it shows a
     * toast and re-enables the button without any request. A reply of "1" counts as success and
     * stores the new flag in both the button and Doc_Player. Any other reply only shows a failure
     * toast.
     */
    private void onCollect(String radioId, String status) {
        String identify = getIdentify();
        if (identify == null) {
            ShowToast("网络异常！");
            btnCollect.setEnabled(true);
            return;
        }
        String szUrl = String
                .format(
                        "http://phone.radio.example/radio_phone/radiophone/favoriteradio.action?identify=%s&identifyType=%s&deviceType=%s&radioId=%s&action=%s",
                        identify, UserAccount.getInstance(this).getIdentifyType(), "0", radioId,
                        status);

        XmlHttpClient.asyncGetXmlData(szUrl, "result", new XmlHttpClient.AsyncHttpGetListener() {
            @Override
            public void onGetResult(String result) {
                // A null reply shows no message, but the button is still re-enabled below.
                if (result != null) {
                    LogUtil.Log("playing collect btn result", "" + result);
                    // Compares against the flag captured at click time. For example, flag "1" with
                    // reply "1" turns the button to "0" and reports the removal.
                    if (collectFlag.equals("1")) {
                        if (result.equals("1")) {
                            updateCollectBtnState("0");
                            Doc_Player.getInstance(Act_Player.this).setRadioCollectFlag("0");
                            ShowToast("已经取消喜欢");
                        } else {
                            ShowToast("取消喜欢失败了，再试试吧~");
                        }

                    } else {
                        if (result.equals("1")) {
                            updateCollectBtnState("1");
                            Doc_Player.getInstance(Act_Player.this).setRadioCollectFlag("1");
                            ShowToast("添加喜欢成功，快去【我的】看看吧");
                        } else {
                            ShowToast("亲，添加喜欢失败了，点击重试吧");
                        }
                    }

                }
                // Runs for every reply, null included, so the collect button never stays disabled
                // after a request returns.
                btnCollect.setEnabled(true);
                LogUtil.Log("iRuntime", "collect btn run time:" + (System.currentTimeMillis() - startTime));

            }
        });
    }

    private void openQQAuthorize(Intent intent) {
        authorizeObj = null;
        authorizeObj = new AuthorizeObject(this, "tencent_weibo");
        authorizeObj.startAuthorizeRequest(intent);
    }

    /**
     * The item order sets the which index seen by weiboTypeClickListener.
     */
    private void openWeiboSelectDialog() {

        String[] weiboArray = { "新浪微博", "腾讯微博" };
        new AlertDialog.Builder(this).setTitle("请选择要发布的微博平台")

        .setItems(weiboArray, weiboTypeClickListener)

        .setNegativeButton("", new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }

        ).show();
    }

    private void gotoShareActivity(int nWeiboType) {

        Intent intent = createShareIntent(nWeiboType);
        if (intent != null) {
            startActivity(intent);
        }

    }

    /**
     * Shows a toast and returns null when no radio is current. Callers pass 1 for Sina and 2 for
     * Tencent. The share text embeds the radio title, and sharecounturl is null whenever
     * getShareCountUrl cannot get an identify value.
     */
    private Intent createShareIntent(int nWeiboType) {
        Intent intent = new Intent(this, Act_Share.class);
        intent.putExtra("shareweibotype", nWeiboType);

        if (Doc_Player.getInstance(Act_Player.this).getCurRadio() != null) {
            String radioName = Doc_Player.getInstance(Act_Player.this).getCurRadio().getTitle();
            String radioShareUrl = Doc_Player.getInstance(Act_Player.this).getCurRadio().getShareContent();
            String radioId = Doc_Player.getInstance(Act_Player.this).getCurRadio().getId();
            String shareContent = "我在使用乐音收音机收听#" + radioName + "#电台，非常不错哦~快一起来听吧！";
            intent.putExtra("sharecontent", shareContent);
            intent.putExtra("shareurl", radioShareUrl);
            intent.putExtra("sharecounturl", getShareCountUrl(radioId, shareContent));
            intent.putExtra("shareopttype", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            ShowToast("当前无正在播放中电台，分享失败！");
            return null;
        }

        return intent;
    }

    /**
     * Returns null after a toast when identify is unavailable. Otherwise it builds the share URL
     * with device type "0" and the radio id.
     */
    private String getShareCountUrl(String radioId, String shareContent) {
        String identify = getIdentify();
        if (identify == null) {
            ShowToast("网络异常！");
            return null;
        }
        String szUrl = String
                .format(
                        "http://phone.radio.example/radio_phone/radiophone/shareRadio.action?identify=%s&identifyType=%s&deviceType=%s&radioId=%s&content=%s",
                        identify, UserAccount.getInstance(this).getIdentifyType(), "0",
                        radioId, "");
        return szUrl;
    }

    /**
     * Both indicators are cleared when not open. When open, exactly one is selected, chosen by
     * isFM.
     */
    private void showRadioModulation(boolean isFM, boolean isOpen) {

        if (isOpen) {

            if (isFM) {

                btnIsFm.setSelected(true);
                btnIsAM.setSelected(false);

            } else {

                btnIsFm.setSelected(false);
                btnIsAM.setSelected(true);

            }

        } else {

            btnIsFm.setSelected(false);
            btnIsAM.setSelected(false);

        }

    }

    /**
     * bufferState is only logged. States 101 and 104 show play, 102 shows the buffering bar, and
     * 103 shows stop. Any other value leaves all three views as they were.
     */
    public void updateButtonState(int state, int bufferState) {

        LogUtil.Log("Act_BelteVel", "update player btn " + state + " state:" + bufferState);

        switch (state) {
            case 101:

                playBtn.setVisibility(View.VISIBLE);
                stopBtn.setVisibility(View.GONE);
                bufferLoadingbar.setVisibility(View.GONE);
                break;

            case 102:
                playBtn.setVisibility(View.GONE);
                stopBtn.setVisibility(View.GONE);
                bufferLoadingbar.setVisibility(View.VISIBLE);
                break;

            case 103:
                playBtn.setVisibility(View.GONE);
                stopBtn.setVisibility(View.VISIBLE);
                bufferLoadingbar.setVisibility(View.GONE);
                break;

            case 104:

                playBtn.setVisibility(View.VISIBLE);
                stopBtn.setVisibility(View.GONE);
                bufferLoadingbar.setVisibility(View.GONE);
                break;

            default:
                break;
        }

    }

    /**
     * Must run after setContentView so the findViewById calls find the views. The cellular warning
     * shows only while isFirst3G is true and clears it, so it appears once. currentNetWorkState
     * becomes 0 with no network, 1 on cellular and 2 on wifi. It is left unchanged if a network is
     * up but neither check matches.
     */
    private void initUI() {

        customProgressUtils = new CustomProgressUtils(this);
        playBtn = (ImageButton) findViewById(R.id.radio_player_play);
        playBtn.setOnClickListener(playClickListener);

        stopBtn = (ImageButton) findViewById(R.id.radio_player_stop);
        stopBtn.setOnClickListener(stopClickListener);
        // Starts hidden; updateButtonState chooses later which of play, stop and buffering is
        // shown.
        stopBtn.setVisibility(View.GONE);

        bufferLoadingbar = (ProgressBar) findViewById(R.id.player_bufferloadingbar);
        bufferLoadingbar.setOnClickListener(stopClickListener);

        btnCollect = (ImageButton) findViewById(R.id.radio_player_collect);
        btnCollect.setOnClickListener(collectClickListener);

        shareBtn = (ImageButton) findViewById(R.id.radio_player_share);
        shareBtn.setOnClickListener(shareClickListener);




        btnIsFm = (ImageView) findViewById(R.id.radio_player_isfm);

        btnIsAM = (ImageView) findViewById(R.id.radio_player_isam);

        btnPower = (ImageButton) findViewById(R.id.radio_player_openorclose);
        btnPower.setOnClickListener(powerClickListener);

        imgSpeaker = (ImageView) findViewById(R.id.radio_player_speaker);

        proSpeaker = (ProgressBar) findViewById(R.id.radio_player_prog);



        imgLogo = (ImageView) findViewById(R.id.radio_player_albumicon);
        imgLogo.setOnClickListener(logoClickListener);

        imgWeiboIcon = (ImageButton) findViewById(R.id.radio_player_weiboicon);
        imgWeiboIcon.setOnClickListener(logoClickListener);

        tvProgram = (TextView) findViewById(R.id.radio_player_playing_name);
        tvNextProgram = (TextView) findViewById(R.id.radio_player_next_name);


        if (NetworkUtil.isNGNetworkAvailable(getApplicationContext()) && isFirst3G == true) {

            isFirst3G = false;
            customProgressUtils.showLoadingDialog("提示信息",
                    "您目前为蜂窝网络，为避免产生过多流量，建议您使用wifi收听。", true, "我知道了", false);
        }


        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {

            if (NetworkUtil.isNGNetworkAvailable(getApplicationContext())) {

                currentNetWorkState = 1;
            } else if (NetworkUtil.isWifiNetworkAvailable(getApplicationContext())) {

                currentNetWorkState = 2;
            }
        } else {

            currentNetWorkState = 0;
        }
    }


    /**
     * ctlPlayer is created before initUI and before the detail check, which asks it whether
     * details are already loaded. A detail request starts only if they are not.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_radio_player);
        ctlPlayer = new Ctl_Player(Act_Player.this);
        initUI();
        if (!ctlPlayer.isDetailLoaded()) {
            String currentRadioId = ctlPlayer.getCurrentRadioId();
            initLoadRadioDetail(currentRadioId);
            LogUtil.Log("JRunState", "onSwitched ==> loadDetail =>Start ");
        }


    }


    /**
     * The controller is told before the superclass tears the activity down.
     */
    @Override
    protected void onDestroy() {
        ctlPlayer.onActDestroy();
        super.onDestroy();
        LogUtil.Log("JRunState", "Act_Player  ==> onDestroy ");
    }

    /**
     * Registers this as the current activity before the controller resumes.
     */
    @Override
    protected void onResume() {

        super.onResume();
        setCurrentAcitivty(this);
        LogUtil.Log("Act_BelteVel", "onResume");
        ctlPlayer.onActResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Pausing maps to the controller's stop hook.
     */
    @Override
    protected void onPause() {

        super.onPause();
        ctlPlayer.onActStop();
        MobclickAgent.onPause(this);
    }



    /**
     * A detail failure resets both tracking fields, so the same radio can be requested again.
     * Errors with a null message or "netdownerror" show nothing; any other message is shown as a
     * toast exactly as received.
     */
    @Override
    public void onCacheFailed(int notifyID, LoadingInfo loadingInfo, XMLError error) {
        switch (notifyID) {
            case CACHE_PLAYER_RADIODETAIL: {
                oldDetailRadioId = null;
                detailLoading = false;
                break;
            }
        }
        if (error == null || error.getMessage() == null || (error.getMessage().equals("netdownerror")))
            return;
        LogUtil.Log("Act_BelteVel", "onCacheFailed = " + error.getMessage());
        ShowToast(error.getMessage());
    }

    /**
     * The cast to XMLData happens before the switch, for every notify id. detailLoading is cleared
     * even when the reply is of the wrong type or belongs to another radio.
     */
    @Override
    public void onCacheFetched(int notifyID, LoadingInfo loadingInfo, Object object) {
        XMLData data = (XMLData) object;
        switch (notifyID) {
            case CACHE_PLAYER_RADIODETAIL: {
                LogUtil.Log("Act_BelteVel", "Player Detail onCacheFetched ");
                if (data instanceof XMLDataFactory.PlayerDetailInfoData) {
                    XMLDataFactory.PlayerDetailInfoData mxmlData = (XMLDataFactory.PlayerDetailInfoData) data;
                    // Ignore results for a radio other than the one last requested
                    if (oldDetailRadioId != null && oldDetailRadioId.equals(mxmlData.curRadio.getId())) {
                        // Detail info is set before the program list.
                        ctlPlayer.setRadioDetailInfo(mxmlData.curRadio);
                        ctlPlayer.setProgramList((ArrayList) mxmlData.getItems());
                    }
                }
                detailLoading = false;
                break;
            }
        }
    }


    /**
     * Records a click stat and then opens the radio detail screen.
     */
    @Override
    protected void onHeadRightButtonClick(View v) {

        StatUtil.clickFuncStat(this, 22);
        Intent intent = new Intent(this, Act_RadioDetail.class);
        intent.putExtra("radioId", "1");
        startActivity(intent);
    }

    /**
     * A null id is ignored, and so is the same id while its request is still loading. A different
     * id starts a new request even if one is in flight. For example, requesting "5" and then "7"
     * before any reply moves oldDetailRadioId to "7", so the "5" reply is discarded.
     */
    public void initLoadRadioDetail(String radioId) {
        if (radioId == null || (radioId.equals(oldDetailRadioId) && detailLoading))
            return;
        detailLoading = true;
        String identify = getIdentify();
        if (identify == null) {
            ShowToast("网络异常！");
            return;
        }
        String szUrl = String
                .format(
                        "http://phone.radio.example/radio_phone/radiophone/radioDetail.action?identify=%s&identifyType=%s&deviceType=%s&radioId=%s",
                        identify, UserAccount.getInstance(this).getIdentifyType(), "0", radioId);
        XMLType type = XMLType.PLAYER_RADIO_DETAILINFO;
        LoadingInfo loader = new LoadingInfo(ResType.xml, szUrl, 208, null, 1000L, true);
        loader.mObject = type;
        initListData(CACHE_PLAYER_RADIODETAIL, loader);
        oldDetailRadioId = radioId;
    }


    /**
     * The last loaded URL that contained "_web". loadDrawable refuses to reload a URL equal to it,
     * ignoring case.
     */
    private String oldImgUrl = "http";

    public Drawable getDefault(Context context) {
        return context.getResources().getDrawable(R.drawable.none_pic);
    }

    /**
     * An empty URI returns null without asking the cache. Otherwise IconCache is queried with the
     * observer.
     */
    public Drawable getCachedDrawable(Context context, String uri, IconCache.LoadDataObserver loadDataObserver) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }

        return IconCache.getBigImage(context, uri, loadDataObserver);
    }

    /**
     * On success it reloads with a null observer, so a second cache miss registers nothing. The
     * URL is recorded in oldImgUrl only if it contains "_web".
     */
    public final IconCache.LoadDataObserver mIconNotifyObserver = new IconCache.LoadDataObserver() {

        @Override
        public void dataLoaded(String url, boolean sucess) {
            if (sucess) {
                loadDrawable(imgLogo, url, null);
                if (url != null && url.contains("_web")) {
                    oldImgUrl = url;
                }
            }
        }
    };

    /**
     * A view that is not an ImageView falls back to imgLogo. Returns false with no target or when
     * the URL equals oldImgUrl. The "display_icons" preference defaults to true; when it is false
     * the default drawable is used. A null result falls back to the default, and if that is also
     * null the view is hidden.
     */
    public boolean loadDrawable(View view, String imgurl, IconCache.LoadDataObserver loaddataobservr) {
        ImageView iconImageView = null;
        if (view instanceof ImageView) {
            iconImageView = (ImageView) view;
        } else if (imgLogo != null) {
            iconImageView = imgLogo;
        }

        // Skip reloading the image that is already shown
        if (iconImageView == null || oldImgUrl.equalsIgnoreCase(imgurl))
            return false;

        Drawable drawable = null;
        boolean load_draw = PreferenceUtil.getSharedBoolean(view.getContext(), "display_icons", true);
        if (load_draw) {
            if (TextUtils.isEmpty(imgurl)) {
                drawable = getDefault(view.getContext());
            } else {
                drawable = getCachedDrawable(view.getContext(), imgurl, loaddataobservr);
            }
        }

        if (drawable == null) {
            drawable = getDefault(view.getContext());
        }

        if (drawable == null) {
            iconImageView.setVisibility(View.GONE);
            return false;
        } else {
            // A view already GONE is not updated, yet the method still returns true.
            if (iconImageView.getVisibility() != View.GONE) {
                iconImageView.setImageDrawable(drawable);
                iconImageView.setVisibility(View.VISIBLE);
                iconImageView.requestLayout();
            }
            return true;
        }
    }
}
