/*
 * Drives one download button per list row through numeric states (0 not downloaded, 2 downloaded,
 * 3 paused, 4 waiting, 5 downloading) and sends taps to the Doc_Download singleton. The
 * constructor attaches a single click listener to the frame layout. setPodcastItem must run before
 * a tap, because the listener reads clickItem for ids, URLs and names. initDownState redraws only
 * when the state actually changes, and updateDownProgress swaps background images only while the
 * state is 5. A successful enqueue moves the row to waiting and fires an asynchronous
 * download-count request keyed by the member or guest id.
 */
package com.beltevel.radio.download;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.beltevel.frameworks.bean.Audio;
import com.beltevel.frameworks.utility.CustomProgressUtils;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.NetworkUtil;
import com.beltevel.frameworks.utility.XmlHttpClient;
import com.beltevel.radio.R;
import com.beltevel.radio.data.PodcastContentItem;
import com.beltevel.radio.useraccount.UserAccount;
import com.umeng.analytics.MobclickAgent;

public class DownloadViewHolder {

	private static final String TAG = "DownloadViewHolder";
	/**
	 * The row's item; rows that are rebound call setPodcastItem again, so the listener always acts
	 * on the latest item.
	 */
	private PodcastContentItem clickItem = null;
	private FrameLayout downLayout = null;
	private ImageView ivBtn = null;
	// 0 未下载, 2 已下载, 3 暂停, 4 等待, 5 下载中
	private int currentDownState = 0;

	/**
	 * Dispatches on currentDownState: downloading (5) and waiting (4) both pause, paused (3)
	 * resumes, and not downloaded (0) starts a download. Downloaded (2) falls to the default
	 * branch and does nothing.
	 */
	private OnClickListener downbtnClickListener = new OnClickListener() {

		@Override
		public void onClick(final View v) {
			if (clickItem != null) {
				LogUtil.Log(TAG, "====下载点击=>>>" + clickItem.getName() + "  == "
						+ " " + clickItem.getAlbumName() + clickItem.getId());
			}
			// Titles are parsed as HTML so that entities and tags are reduced to plain text before
			// they appear in toasts or are stored in the Audio record.
			final Spanned spContentName = Html.fromHtml(clickItem.getName());
			Spanned spAlbumName = Html.fromHtml(clickItem.getAlbumName());
			Spanned spSourceName = Html.fromHtml(clickItem.getSourceName());

			switch (currentDownState) {
			// 下载中
			case 5:
				// The state is switched to paused before the pause call, so the icon changes at
				// once. The redraw goes through showPauseUI because 3 differs from the current 5.
				initDownState(3);
				Toast.makeText(v.getContext(),
						"停止下载:" + spContentName.toString(), Toast.LENGTH_SHORT)
						.show();

				Doc_Download.getInstance(v.getContext()).pauseDownloadItem(
						clickItem.getId(), true);
				break;
			// 未下载
			case 0:
				if (clickItem != null) {
					MobclickAgent.onEvent(downLayout.getContext(), "0020",
							clickItem.getName());
				}
				// When this check passes, the download waits behind a confirm dialog that warns
				// about mobile data use. Otherwise the same Audio record is enqueued immediately
				// in the else branch.
				if (NetworkUtil.isNGNetworkAvailable(downLayout.getContext())) {
					final CustomProgressUtils customProgressUtils = new CustomProgressUtils(
							downLayout.getContext());
					// Builds the same Audio record as the direct branch. The dialog is hidden
					// whether or not the enqueue succeeds.
					OnClickListener okclClickListener = new OnClickListener() {

						@Override
						public void onClick(View v) {
							Audio audio = new Audio();
							audio.setRadioId(clickItem.getId());
							audio.setAudioName(spContentName.toString());
							audio.setAudioPath(clickItem.getPlayURL());
							audio.setAudioTime(clickItem.getPlayTime());
							audio.setAudioUpdateTime(clickItem.getUpdateTime());
							audio.setAudioSubjectId(clickItem.getAlbumId());
							audio.setAudioSubjectName(spAlbumName.toString());
							audio.setAudioSubjectIconUrl(clickItem
									.getAlbumIcon());
							audio.setAudioSubjectSourceName(spSourceName
									.toString());
							audio.setAudioIsRead(clickItem.getIsRead());
							boolean isSuccess = Doc_Download.getInstance(
									v.getContext()).downloadItem(audio);
							// Only a successful enqueue moves the row to waiting and reports the
							// count. Count failures are caught, so they cannot undo the state
							// change.
							if (isSuccess) {
								initDownState(4);
								try {
									updateTheCount(v.getContext(), clickItem);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							customProgressUtils.hideLoadingDialog();
						}
					};
					OnClickListener cancelcClickListener = new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							customProgressUtils.hideLoadingDialog();
						}
					};
					customProgressUtils.showTwoBtnsLoadingDialogTwo("提示",
							"您目前是蜂窝网络，会产生过多流量，是否继续？", "继续", "取消", -1,
							okclClickListener, cancelcClickListener);
				} else {
					Audio audio = new Audio();
					audio.setRadioId(clickItem.getId());
					audio.setAudioName(spContentName.toString());
					audio.setAudioPath(clickItem.getPlayURL());
					audio.setAudioTime(clickItem.getPlayTime());
					audio.setAudioUpdateTime(clickItem.getUpdateTime());
					audio.setAudioSubjectId(clickItem.getAlbumId());
					audio.setAudioSubjectName(spAlbumName.toString());
					audio.setAudioSubjectIconUrl(clickItem.getAlbumIcon());
					audio.setAudioSubjectSourceName(spSourceName.toString());
					audio.setAudioIsRead(clickItem.getIsRead());
					boolean isSuccess = Doc_Download.getInstance(v.getContext())
							.downloadItem(audio);
					if (isSuccess) {
						initDownState(4);

						try {
							updateTheCount(v.getContext(), clickItem);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				break;

			// 暂停
			case 3:
				// Resuming goes to waiting, not downloading. This class never enters state 5
				// itself, so callers must set it when the transfer actually runs.
				initDownState(4);
				Toast.makeText(v.getContext(), "继续下载" + spContentName.toString(),
						Toast.LENGTH_SHORT).show();
				Doc_Download.getInstance(v.getContext())
						.continueDownloadItem(clickItem.getId());
				break;
			// 等待
			case 4:
				initDownState(3);
				Toast.makeText(v.getContext(),
						"停止下载:" + spContentName.toString(), Toast.LENGTH_SHORT)
						.show();
				Doc_Download.getInstance(v.getContext()).pauseDownloadItem(
						clickItem.getId(), true);
				break;
			default:

				break;
			}
		}

	};

	/**
	 * A repeated value is ignored without redrawing. An unlisted value such as 1 draws nothing but
	 * is still stored as the current state.
	 */
	public void initDownState(int downState) {

		if (downState != currentDownState) {
			switch (downState) {
			// 未下载
			case 0:
				showUndownUI();
				break;

			// 已下载
			case 2:
				showDownedUI();
				break;

			// 暂停
			case 3:
				showPauseUI();
				break;
			// 等待
			case 4:
				showWaitUI();
				break;
			// 下载中
			case 5:
				showDowningUI();
				break;
			}
			currentDownState = downState;
		}
	}

	public void updateDownProgress(int progress) {
		if (currentDownState == 5) {
			// Splits 0–100 into eight steps of 12.5. For example, 40 gives 3.2, truncated to 3,
			// which shows download_cut_03, and 100 gives 8, which shows download_cut_08. Values
			// from 112.5 up, or at or below -12.5, reach the default plain background.
			int showProgress = (int) (((float) progress) / 12.5d);

			switch (showProgress) {
			case 0:
				downLayout.setBackgroundResource(R.drawable.btn_download_bg);
				break;
			case 1:
				downLayout.setBackgroundResource(R.drawable.download_cut_01);
				break;
			case 2:
				downLayout.setBackgroundResource(R.drawable.download_cut_02);
				break;
			case 3:
				downLayout.setBackgroundResource(R.drawable.download_cut_03);
				break;
			case 4:
				downLayout.setBackgroundResource(R.drawable.download_cut_04);
				break;
			case 5:
				downLayout.setBackgroundResource(R.drawable.download_cut_05);

				break;
			case 6:
				downLayout.setBackgroundResource(R.drawable.download_cut_06);
				break;

			case 7:
				downLayout.setBackgroundResource(R.drawable.download_cut_07);
				break;
			case 8:
				downLayout.setBackgroundResource(R.drawable.download_cut_08);
				break;
			default:
				downLayout.setBackgroundResource(R.drawable.btn_download_bg);
				break;
			}
		}
	}

	public void setPodcastItem(PodcastContentItem pcItem) {
		clickItem = pcItem;
	}

	/**
	 * With a null layout every field stays null, and the show methods do nothing because they test
	 * downLayout.
	 */
	public DownloadViewHolder(FrameLayout downFrameLayout) {
		if (downFrameLayout != null) {
			downLayout = downFrameLayout;
			downLayout.setOnClickListener(downbtnClickListener);
			ivBtn = (ImageView) downLayout.findViewById(R.id.downitem_btn);
		}
	}

	/**
	 * Prefers the member id, then the guest id. If neither is logged in, it starts a guest-id
	 * request and returns null for this call, so only a later call can get an id.
	 */
	public String getIdentify(Context context) {
		String identify = null;
		if (UserAccount.getInstance(context).isMemberLogined()) {
			identify = UserAccount.getInstance(context).getMemberId();
		} else if (UserAccount.getInstance(context).isGuestLogined()) {
			identify = UserAccount.getInstance(context).getGuestId();
		} else {
			UserAccount.getInstance(context).RequestGuestID();
		}
		return identify;
	}

	/**
	 * Sends a GET with the identity, the identity type, device type "0", the item id and the album
	 * id. It is skipped when there is no identity, and the reply is only logged.
	 */
	private void updateTheCount(Context context, PodcastContentItem podcast) {
		String identify = getIdentify(context);

		if (identify == null) {
			LogUtil.Log(TAG, "Time Len but userid==null");
			return;
		}

		String szUrl;
		szUrl = String
				.format("http://phone.radio.example/radio_phone/radiophone/podcastDownloadCount.action?"
						+ "identify=%s&identifyType=%s&deviceType=%s&id=%s&AlbumID=%s",
						identify, UserAccount.getInstance(context)
								.getIdentifyType(), "0", podcast.getId(),
						podcast.getAlbumId());
		LogUtil.Log(TAG, "send Time Len url=>" + szUrl);
		XmlHttpClient.asyncGetXmlData(szUrl, "result",
				new XmlHttpClient.AsyncHttpGetListener() {

					@Override
					public void onGetResult(String result) {
						LogUtil.Log(TAG, "donwload nums result =>" + result);
					}
				});
	}

	private void showUndownUI() {
		if (downLayout != null) {
			downLayout.setBackgroundResource(R.drawable.btn_download_bg);
			downLayout.setVisibility(View.VISIBLE);
			ivBtn.setImageResource(R.drawable.xml_btn_download);
			ivBtn.setVisibility(View.VISIBLE);
		}
	}

	private void showDowningUI() {
		if (downLayout != null) {
			downLayout.setBackgroundResource(R.drawable.btn_download_bg);
			downLayout.setVisibility(View.VISIBLE);
			ivBtn.setImageResource(R.drawable.xml_btn_download_pause);
			ivBtn.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Drawn exactly like the not-downloaded state, so only currentDownState tells paused and not
	 * downloaded apart.
	 */
	private void showPauseUI() {
		if (downLayout != null) {
			downLayout.setBackgroundResource(R.drawable.btn_download_bg);
			downLayout.setVisibility(View.VISIBLE);
			ivBtn.setImageResource(R.drawable.xml_btn_download);
			ivBtn.setVisibility(View.VISIBLE);
		}
	}

	private void showWaitUI() {
		if (downLayout != null) {
			downLayout.setBackgroundResource(R.drawable.btn_download_bg);
			downLayout.setVisibility(View.VISIBLE);
			ivBtn.setImageResource(R.drawable.xml_btn_download_wait);
			ivBtn.setVisibility(View.VISIBLE);
		}
	}

	private void showDownedUI() {
		if (downLayout != null) {
			// INVISIBLE rather than GONE keeps the button's space in the row's layout.
			downLayout.setBackgroundDrawable(null);
			downLayout.setVisibility(View.INVISIBLE);
			ivBtn.setVisibility(View.INVISIBLE);
		}
	}

	public ImageView getIvBtn() {
		return ivBtn;
	}

	public void setIvBtn(ImageView ivBtn) {
		this.ivBtn = ivBtn;
	}

	public FrameLayout getDownLayout() {
		return downLayout;

	}

	public void setDownLayout(FrameLayout downLayout) {
		this.downLayout = downLayout;

	}

	public int getCurrentDownState() {
		return currentDownState;
	}

	/**
	 * Stores the value without redrawing, so a later initDownState with the same value will skip
	 * the redraw.
	 */
	public void setCurrentDownState(int currentDownState) {
		this.currentDownState = currentDownState;
	}

}
