/*
 * Shows details for the radio currently held by the Doc_Player singleton, with two tabs: a program
 * grid and a text introduction. The tab buttons share one selected state and swap the visible
 * panel through an out animation followed by an in animation. Both animations come from the
 * program adapter. On resume the screen loads the radio logo through IconCache and fetches the
 * introduction text with a background task. A fetch only happens when the radio id has changed
 * since the last successful request. The controller is notified on resume and on stop.
 */
package com.beltevel.radio.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltevel.frameworks.cache.LoadingInfo;
import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.PreferenceUtil;
import com.beltevel.frameworks.utility.SingleResultXmlHandler;
import com.beltevel.frameworks.utility.XmlHttpClient;
import com.beltevel.frameworks.xmldata.XMLError;
import com.beltevel.radio.R;
import com.beltevel.radio.bean.Radio;
import com.beltevel.radio.data.PlayingProgramItem;
import com.beltevel.radio.useraccount.UserAccount;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class Act_RadioDetail extends Act_BelteVel {
	public static final String TAG = "Act_RadioDetail";
	/**
	 * Parsed from the radio's modulation on each resume.
	 */
	private int oldModule;
	/**
	 * Tracks which tab button is selected so that switching tabs can clear the old one.
	 */
	private Button selectedBtn = null;
	private String curRadioIconUrl = null;
	private Adapter_ProgramList adapterProgramList = null;
	
	private Ctl_RadioDetail ctlDetail = null;
	private Button btnProgramList = null;
	private Button btnRadioIntro = null;
	private LinearLayout layRadioIntro = null;
	private ImageView imgRadioLogo = null;
	private TextView tvRadioIntro = null;
	private GridView gvProgramGrid = null;
	private Animation minAnim = null;
	private Animation maxAnim = null;
	
	/**
	 * Id of the last radio whose introduction request was started; repeat resumes for the same
	 * radio skip the request.
	 */
	private String oldRadioId;
	
	private View.OnClickListener btnprogramgridClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (null != Doc_Player.getInstance(getApplicationContext())
					.getCurRadio()) {
				MobclickAgent.onEvent(Act_RadioDetail.this, "0009",
						Doc_Player.getInstance(getApplicationContext())
								.getCurRadio().getTitle());
			}
			// A tap on the tab that is already selected does nothing.
			if (v.isSelected() == false) {
				if (selectedBtn != null)
					selectedBtn.setSelected(false);
				selectedBtn = btnProgramList;
				selectedBtn.setSelected(true);
				animToProgramList();
				// Pulls the current program list and playing item from the player each time this
				// tab is opened, so the grid reflects the player's state at that moment.
				setProgramList(Doc_Player.getInstance(getApplicationContext())
						.getPlayingProgramItems());
				
				UpdateCurrentProgram(Doc_Player.getInstance(
						getApplicationContext()).getCurrentPlayingProgram());
				HideLoadingDialog();
			}
		}
	};
	
	private View.OnClickListener btnradiointroClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.isSelected() == false) {
				if (selectedBtn != null)
					selectedBtn.setSelected(false);
				selectedBtn = btnRadioIntro;
				selectedBtn.setSelected(true);
				animToRadioIntro();
				HideLoadingDialog();
			}
		}
	};
	
	private AdapterView.OnItemClickListener programItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only marks the item as clicked in the adapter; the adapter decides what happens
			// next.
			PlayingProgramItem item = (PlayingProgramItem) adapterProgramList
					.getItem(position);
			if (null != item) {
				LogUtil.Log("Adapter_ProgramList", "item at" + position + "  ==>"
						+ item.getName());
				adapterProgramList.setClickEvent(true);
				adapterProgramList.setClickItem(item);
			}
		}
	};
	
	public void UpdateCurrentProgram(PlayingProgramItem newCurrentItem) {
		if (newCurrentItem != null && adapterProgramList != null) {
			adapterProgramList.setCurrentPlayingItem(newCurrentItem);
		}
	}
	
	public void setProgramList(ArrayList<PlayingProgramItem> items) {
		// Compares references, so passing the list object the adapter already holds is a no-op
		// even if its contents changed.
		if (items != adapterProgramList.getItems()) {
			LogUtil.Log(TAG, "set program list ");
			adapterProgramList.setItems(items);
		}
	}
	
	private void initUI() {
		btnProgramList = (Button) findViewById(R.id.player_detail_programbtn);
		btnProgramList.setOnClickListener(btnprogramgridClickListener);
		// The program list starts as the selected tab, which matches the grid being the panel
		// shown first.
		btnProgramList.setSelected(true);
		selectedBtn = btnProgramList;
		
		btnRadioIntro = (Button) findViewById(R.id.player_detail_radiobtn);
		btnRadioIntro.setOnClickListener(btnradiointroClickListener);
		
		layRadioIntro = (LinearLayout) findViewById(R.id.player_detail_contentlayout);
		imgRadioLogo = (ImageView) findViewById(R.id.player_detail_radiologo);
		tvRadioIntro = (TextView) findViewById(R.id.player_detail_radiocontent);
		
		gvProgramGrid = (GridView) findViewById(R.id.player_detail_programgrid);
		gvProgramGrid.setOnItemClickListener(programItemClickListener);
	}
	
	/**
	 * minAnim is shared by both transitions, and setting a listener replaces the previous one, so
	 * only the most recently started transition swaps panels when the animation ends.
	 */
	public void animToRadioIntro() {
		minAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				gvProgramGrid.setVisibility(View.GONE);
				layRadioIntro.setVisibility(View.VISIBLE);
				layRadioIntro.startAnimation(maxAnim);
			}
		});
		// Panels switch visibility only in onAnimationEnd, after the out animation finishes; the
		// in animation then plays on the newly shown panel.
		gvProgramGrid.startAnimation(minAnim);
	}
	
	public void animToProgramList() {
		minAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				layRadioIntro.setVisibility(View.GONE);
				gvProgramGrid.setVisibility(View.VISIBLE);
				gvProgramGrid.startAnimation(maxAnim);
			}
		});
		layRadioIntro.startAnimation(minAnim);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_radiodetail);
		initUI();
		// The adapter must exist before the animations are taken from it, because both animation
		// fields are read from the adapter.
		adapterProgramList = new Adapter_ProgramList(this);
		gvProgramGrid.setAdapter(adapterProgramList);
		minAnim = adapterProgramList.outAnim;
		maxAnim = adapterProgramList.inAnim;
		ctlDetail = new Ctl_RadioDetail(this);
	}
	
	@Override
	protected void onResume() {
		// The controller hook runs before the framework's own resume handling.
		ctlDetail.onActResume();
		super.onResume();
		initRadioInfo();
		showToolbarRightButton(false);
		setToolbarLayoutTitle("电台详细");
		// Scrolls the grid to the playing program when the adapter already knows one.
		if (adapterProgramList.getCurrentPlayingItem() != null)
			gvProgramGrid.setSelection(adapterProgramList
					.getCurrentPlayingItemPosition());
	}
	
	private void initRadioInfo() {
		Radio radio = Doc_Player.getInstance(getApplicationContext())
				.getCurRadio();
		if (null != radio) {
			// Modulation is parsed only when present; a null value keeps the previous oldModule.
			if (null != radio.getModulation())
				oldModule = Integer.parseInt(radio.getModulation());
			curRadioIconUrl = radio.getIcon();
			loadDrawable(imgRadioLogo, radio.getIcon(), mIconNotifyObserver);
			initRadioIntro(radio.getId());
		}
	}
	
	@Override
	protected void onStop() {
		ctlDetail.onActStop();
		super.onStop();
	}
	
	@Override
	public void onCacheFailed(int requestCode, LoadingInfo loadingInfo,
			XMLError errorReason) {
		super.onCacheFailed(requestCode, loadingInfo, errorReason);
	}
	
	@Override
	public void onCacheFetched(int notifyID, LoadingInfo loadingInfo,
			Object cachedObj) {
		super.onCacheFetched(notifyID, loadingInfo, cachedObj);
	}
	
	/**
	 * When no identify value is available it shows a toast and returns without recording the radio
	 * id, so the next resume tries again. oldRadioId is set as soon as the task starts, so a
	 * failed download is not retried for the same radio.
	 */
	public void initRadioIntro(String radioId) {
		this.HideLoadingDialog();
		if (null != radioId && !radioId.equals(oldRadioId)) {
			String identify = getIdentify();
			if (null == identify) {
				ShowToast("网络异常！");
				return;
			}
			String szUrl = String
					.format("http://phone.example/radio_phone/radiophone/aboutRadio.action?identify=%s&identifyType=%s&deviceType=%s&radioId=%s",
							identify,
							UserAccount.getInstance(this).getIdentifyType(),
							"0", radioId);
			IntroLoader loader = new IntroLoader();
			loader.execute(szUrl);
			oldRadioId = radioId;
		}
	}
	
	// Fetches the radio introduction text in the background.
	class IntroLoader extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPostExecute(String result) {
			// A null result, such as a failed request, leaves the previous introduction text in
			// place.
			if (null != result)
				tvRadioIntro.setText(result);
			super.onPostExecute(result);
		}
		
		@Override
		protected String doInBackground(String... params) {
			return XmlHttpClient.getXmlData(params[0], new SingleResultXmlHandler(
					"result"));
		}
	}
	
	/**
	 * When the icon download reports success, it loads the logo again with a null observer, so the
	 * second load reads the cache without registering another callback.
	 */
	public final IconCache.LoadDataObserver mIconNotifyObserver = new IconCache.LoadDataObserver() {
		
		@Override
		public void dataLoaded(String url, boolean result) {
			if (result) {
				loadDrawable(imgRadioLogo, curRadioIconUrl, null);
			}
		}
	};
	
	public Drawable getDefault(Context context) {
		return context.getResources().getDrawable(R.drawable.none_pic);
	}
	
	public Drawable getCachedDrawable(final Context context,
			final String imageUrl,
			final IconCache.LoadDataObserver notifyObserver) {
		Drawable retval = null;
		Drawable tmpDrawable = null;
		// An empty URL skips the cache lookup and yields null.
		tmpDrawable = TextUtils.isEmpty(imageUrl) ? null
				: IconCache.getBigImage(context, imageUrl, notifyObserver);
		
		if (tmpDrawable != null) {
			retval = tmpDrawable;
		}
		return retval;
	}
	
	/**
	 * Falls back to the logo view when the given view is not an ImageView. With the display_icons
	 * preference off or no cached image, it uses the default picture. A view already GONE is left
	 * untouched, yet the result is still true whenever some drawable was found.
	 */
	public boolean loadDrawable(final View view, final String imgUrl,
			final IconCache.LoadDataObserver mCallback) {
		boolean retval = false;
		
		ImageView imageView = (view instanceof ImageView) ? (ImageView) view
				: imgRadioLogo;
		if (imageView != null) {
			Drawable myBitmap = null;
			boolean displayIcons = PreferenceUtil.getSharedBoolean(
					view.getContext(), "display_icons", true);
			if (displayIcons) {
				if (TextUtils.isEmpty(imgUrl)) {
					myBitmap = getDefault(view.getContext());
				} else {
					myBitmap = getCachedDrawable(view.getContext(),
							imgUrl, mCallback);
				}
			}
			if (myBitmap == null) {
				myBitmap = getDefault(view.getContext());
			}
			// Only reached if even the default picture is missing, in which case the image view is
			// hidden.
			if (myBitmap == null) {
				imageView.setVisibility(View.GONE);
			} else {
				if (imageView.getVisibility() != View.GONE) {
					imageView.setImageDrawable(myBitmap);
					imageView.setVisibility(View.VISIBLE);
					imageView.requestLayout();
				}
				retval = true;
			}
		}
		return retval;
	}
	
}
