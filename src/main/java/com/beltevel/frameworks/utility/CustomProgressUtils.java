/*
 * Builds and shows custom dialogs on top of ProgressDialog, tracking one dialog per instance in
 * pd. Every show method first calls hideLoadingDialog, then creates an anonymous ProgressDialog
 * whose onCreate inflates a layout, fills in the texts, wires the click listeners and may post a
 * dismiss message to autoDismissHandler. Because onCreate runs inside show(), any auto-dismiss
 * countdown starts when the dialog first appears. Every show method builds on the Activity field
 * except showTwoBtnsLoadingDialogTwo, which uses the Context field, so the constructor chosen
 * decides which methods have a context to build on.
 */
package com.beltevel.frameworks.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beltevel.radio.R;

/**
 * 自定义加载提示框
 */
public class CustomProgressUtils {

	/**
	 * Shared instance for getInstance. It is replaced whenever a call passes a different
	 * Activity, so dialogs are always built on the latest Activity.
	 */
	private static CustomProgressUtils instance = null;
	/**
	 * Set only by the Context constructor and read only by showTwoBtnsLoadingDialogTwo.
	 */
	private Context mContext;
	/**
	 * Set only by the Activity constructor; getInstance compares it by reference, and every other
	 * show method builds its dialog on it.
	 */
	private Activity context;
	/**
	 * The dialog currently tracked; null before the first show and after hideLoadingDialog, the
	 * only method that clears it.
	 */
	private ProgressDialog pd;
	/**
	 * Any message hides whatever dialog pd holds when the message arrives. Pending messages are
	 * removed whenever that dialog is hidden, so they only reach the dialog that scheduled them.
	 */
	private Handler autoDismissHandler = new Handler() {
		// The Handler was created with no Looper argument, so this runs on the Looper of the
		// thread that constructed the instance, and that thread must have one, as the main thread
		// does.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideLoadingDialog();
		}
	};

	public CustomProgressUtils(Activity context) {
		super();
		this.context = context;
	}

	public CustomProgressUtils(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * A new instance is made when none exists yet or a different Activity is passed.
	 */
	public static CustomProgressUtils getInstance(Activity context) {

		// A new Activity replaces the old instance without hiding any dialog that instance still
		// tracks.
		if (instance == null || instance.context != context) {
			instance = new CustomProgressUtils(context);
		}
		return instance;
	}

	/**
	 * 
	 * @param isBtnVisible
	 *            按钮是否可见
	 * @param title
	 * @param content
	 * @param btnContent
	 * @param isAutoDismiss
	 *            是否自动消失
	 */
	public void showLoadingDialog(final String title, final String content,
			final boolean isBtnVisible, final String btnContent,
			final boolean isAutoDismiss) {
		// Closes the previous dialog before pd is overwritten; otherwise the old one would stay on
		// screen with no reference left to close it.
		hideLoadingDialog();

		pd = new ProgressDialog(context) {
			private TextView titleTv;
			private TextView contentTv;
			private Button okBtn;

			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.customprogress_layout);
				titleTv = (TextView) findViewById(R.id.customprogress_title_tv);
				contentTv = (TextView) findViewById(R.id.customprogress_content_tv);
				okBtn = (Button) findViewById(R.id.customprogress_ok_btn);
				// This built-in listener only hides the dialog; showLoadingDialogTwo is the
				// variant where the caller supplies the click action.
				okBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hideLoadingDialog();
					}
				});
				titleTv.setText(title);
				contentTv.setText(content);
				if (isBtnVisible) {
					okBtn.setVisibility(View.VISIBLE);
					okBtn.setText(btnContent);
				} else {
					okBtn.setVisibility(View.GONE);
				}
				if (isAutoDismiss) {
					// The 3000 ms is fixed here, and since it is scheduled from onCreate it counts
					// from the moment show() first creates the dialog.
					autoDismissHandler.sendEmptyMessageDelayed(0, 3000);
				}

			}
		};

		// Outside touches are ignored; cancellation by the back key is left at the Dialog default.
		pd.setCanceledOnTouchOutside(false);
		pd.show();

	}

	/**
	 * 
	 * @param isBtnVisible
	 *            按钮是否可见
	 * @param okclClickListener
	 *            按钮点击事件
	 * @param title
	 * @param content
	 * @param btnContent
	 * @param isAutoDismiss
	 *            是否自动消失
	 */
	public void showLoadingDialogTwo(final String title, final String content,
			final boolean isBtnVisible,
			final View.OnClickListener okclClickListener, final String btnContent,
			final boolean isAutoDismiss) {
		hideLoadingDialog();

		pd = new ProgressDialog(context) {
			private TextView titleTv;
			private TextView contentTv;
			private Button okBtn;

			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.customprogress_layout);
				titleTv = (TextView) findViewById(R.id.customprogress_title_tv);
				contentTv = (TextView) findViewById(R.id.customprogress_content_tv);
				okBtn = (Button) findViewById(R.id.customprogress_ok_btn);
				// The caller's listener replaces the hide-on-click behaviour of showLoadingDialog,
				// so a click leaves the dialog open unless that listener calls hideLoadingDialog.
				okBtn.setOnClickListener(okclClickListener);
				titleTv.setText(title);
				contentTv.setText(content);
				if (isBtnVisible) {
					okBtn.setVisibility(View.VISIBLE);
					okBtn.setText(btnContent);
				} else {
					okBtn.setVisibility(View.GONE);
				}
				if (isAutoDismiss) {
					autoDismissHandler.sendEmptyMessageDelayed(0, 3000);
				}

			}
		};

		pd.setCanceledOnTouchOutside(false);
		pd.show();

	}

	/**
	 * 
	 * @param content
	 * @param delayMillis
	 *            持续显示时间 ,0表示不延时,-1表示一直显示直到再次点击使用此方法
	 */
	public void showSingleDialog(final String content, final long delayMillis) {
		hideLoadingDialog();

		pd = new ProgressDialog(context) {
			private TextView contentTv;

			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.customprogress_toast_layout);
				contentTv = (TextView) findViewById(R.id.customprogress_content_tv);
				contentTv.setText(content);
				// For example, 2000 keeps the dialog for two seconds, 0 posts the dismiss at once
				// so it closes as soon as the handler's queue reaches it, and any negative value,
				// not only -1, posts nothing so it stays until hideLoadingDialog or another show
				// call.
				if (delayMillis > 0) {
					autoDismissHandler.sendEmptyMessageDelayed(0, delayMillis);
				} else if (delayMillis == 0) {
					autoDismissHandler.sendEmptyMessage(0);
				}
			}
		};

		pd.setCanceledOnTouchOutside(false);
		pd.show();

	}

	/**
	 * 两个按钮对话框
	 * 
	 * @param title
	 * @param okBtnContent
	 * @param cancelBtnContent
	 * @param delayMillis
	 *            持续显示时间 ,0表示不延时,-1表示一直显示直到再次点击使用此方法
	 */
	public void showTwoBtnsLoadingDialog(final String title,
			final String content, final String okBtnContent,
			final String cancelBtnContent, final long delayMillis,
			final View.OnClickListener okclClickListener,
			final View.OnClickListener cancelClickListener) {
		hideLoadingDialog();

		pd = new ProgressDialog(context) {
			private TextView titleTv;
			private TextView contentTv;
			private Button okBtn;
			private Button cancelBtn;

			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.customprogress_two_btns_layout);
				titleTv = (TextView) findViewById(R.id.customprogress_title_tv);
				contentTv = (TextView) findViewById(R.id.customprogress_content_tv);
				okBtn = (Button) findViewById(R.id.customprogress_ok_btn);
				// Neither button closes the dialog by itself; the caller's listeners must call
				// hideLoadingDialog if a click should close it.
				okBtn.setOnClickListener(okclClickListener);

				cancelBtn = (Button) findViewById(R.id.customprogress_cancel_btn);
				cancelBtn.setOnClickListener(cancelClickListener);
				titleTv.setText(title);
				contentTv.setText(content);
				okBtn.setText(okBtnContent);
				cancelBtn.setText(cancelBtnContent);
				if (delayMillis > 0) {
					autoDismissHandler.sendEmptyMessageDelayed(0, delayMillis);
				} else if (delayMillis == 0) {
					autoDismissHandler.sendEmptyMessage(0);
				}
			}
		};

		pd.setCanceledOnTouchOutside(false);
		pd.show();

	}

	/**
	 * 两个按钮对话框,Context传递
	 * 
	 * @param title
	 * @param okBtnContent
	 * @param cancelBtnContent
	 * @param delayMillis
	 *            持续显示时间 ,0表示不延时,-1表示一直显示直到再次点击使用此方法
	 */
	public void showTwoBtnsLoadingDialogTwo(final String title,
			final String content, final String okBtnContent,
			final String cancelBtnContent, final long delayMillis,
			final View.OnClickListener okclClickListener,
			final View.OnClickListener cancelClickListener) {
		hideLoadingDialog();

		// Unlike the other show methods this one uses mContext, which only the Context constructor
		// sets; getInstance never sets it.
		pd = new ProgressDialog(mContext) {
			private TextView titleTv;
			private TextView contentTv;
			private Button okBtn;
			private Button cancelBtn;

			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.customprogress_two_btns_layout);
				titleTv = (TextView) findViewById(R.id.customprogress_title_tv);
				contentTv = (TextView) findViewById(R.id.customprogress_content_tv);
				okBtn = (Button) findViewById(R.id.customprogress_ok_btn);
				okBtn.setOnClickListener(okclClickListener);

				cancelBtn = (Button) findViewById(R.id.customprogress_cancel_btn);
				cancelBtn.setOnClickListener(cancelClickListener);
				titleTv.setText(title);
				contentTv.setText(content);
				okBtn.setText(okBtnContent);
				cancelBtn.setText(cancelBtnContent);
				if (delayMillis > 0) {
					autoDismissHandler.sendEmptyMessageDelayed(0, delayMillis);
				} else if (delayMillis == 0) {
					autoDismissHandler.sendEmptyMessage(0);
				}

			}
		};

		pd.setCanceledOnTouchOutside(false);
		pd.show();

	}

	/**
	 * ListView选项点击三个选项对话框
	 * 
	 * @param title
	 */
	public void showOnItemLongClickDialog(final String title,
			final View.OnClickListener deleteClClickListener,
			final View.OnClickListener playClickListener) {
		hideLoadingDialog();

		// No auto-dismiss is scheduled, so the dialog stays until a listener or the caller calls
		// hideLoadingDialog or another show method replaces it.
		pd = new ProgressDialog(context) {
			private TextView titleTv;
			private TextView deleteTv;
			private TextView playTv;

			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.customprogress_itemlongclick_layout);
				titleTv = (TextView) findViewById(R.id.customprogress_title_tv);
				deleteTv = (TextView) findViewById(R.id.customprogress_delete_item_tv);
				playTv = (TextView) findViewById(R.id.customprogress_play_item_tv);
				titleTv.setText(title);
				// The listeners go on TextViews and come from the caller, so a click does not
				// close the dialog unless the listener does.
				deleteTv.setOnClickListener(deleteClClickListener);
				playTv.setOnClickListener(playClickListener);
			}
		};

		pd.setCanceledOnTouchOutside(false);
		pd.show();

	}

	/**
	 * ListView选项点击只删除第一个选项对话框
	 * 
	 * @param title
	 */
	public void showOnItemLongClickSingleDialog(final String title,
			final View.OnClickListener deleteClClickListener) {
		hideLoadingDialog();

		pd = new ProgressDialog(context) {
			private TextView titleTv;
			private TextView deleteTv;

			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				// Same flow as showOnItemLongClickDialog, but this layout holds only the delete
				// entry.
				setContentView(R.layout.customprogress_itemlongclick_single_layout);
				titleTv = (TextView) findViewById(R.id.customprogress_title_tv);
				deleteTv = (TextView) findViewById(R.id.customprogress_delete_item_tv);
				titleTv.setText(title);
				deleteTv.setOnClickListener(deleteClClickListener);
			}
		};

		pd.setCanceledOnTouchOutside(false);
		pd.show();

	}

	/**
	 * Pending messages are removed first, and with pd null only that removal happens, so calling
	 * it twice or with nothing shown has no further effect.
	 */
	public void hideLoadingDialog() {
		autoDismissHandler.removeMessages(0);
		if (pd != null) {
			pd.cancel();
			pd = null;
		}
	}

}
