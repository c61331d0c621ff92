/*
 * Screen for picking a user to mention in a share, which returns the chosen user to the caller as
 * an activity result and then finishes. The screen holds a keyword box with a dropdown of hints, a
 * full result list, a hint list and a search button. Typing asks the controller for hints, and the
 * search button asks it for a full user list. onCreate builds the views, then creates the
 * controller, hands its adapters to the lists, and loads friends for the share type from the
 * intent.
 */
package com.beltevel.radio.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.radio.R;
import com.beltevel.radio.adapter.SearchTipToAdapter;
import com.umeng.analytics.MobclickAgent;

public class Act_AtUserSearch extends Act_BelteVel {

	/**
	 * Created in onCreate after initUI; every click listener below calls it, so none may fire
	 * earlier.
	 */
	Ctl_AtUserSearch ctlAtUserSearch = null;
	private int nWeiboType = 0;

	private ListView lvUsers = null;
	private ListView lvAutoHintUsers = null;

	private ImageButton btnSearch = null;
	private AutoCompleteTextView edtKeyWord = null;

	/**
	 * A null Intent from the controller means no user was found for that row, so the caller gets
	 * RESULT_CANCELED; either way the screen closes.
	 */
	private AdapterView.OnItemClickListener userItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent data = ctlAtUserSearch.getUserIdByPosition(position);
			if (data != null) {
				setResult(RESULT_OK, data);
			} else {
				setResult(RESULT_CANCELED, null);
			}
			finish();
		}
	};

	/**
	 * Tap on the hint ListView; the controller resolves the row by its list-view position.
	 */
	private AdapterView.OnItemClickListener autoHintUserItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent data = ctlAtUserSearch.getAutoHintUserIdByListViewPosition(position);
			if (null != data) {
				setResult(RESULT_OK, data);
			} else {
				setResult(RESULT_CANCELED, null);

			}
			finish();

		}
	};

	/**
	 * Tap on the keyword box's own dropdown; resolved by dropdown position, a different lookup
	 * from the hint list.
	 */
	private AdapterView.OnItemClickListener atUserAutoHintItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent data = ctlAtUserSearch.getAutoHintUserIdByPosition(position);
			if (null != data) {
				setResult(RESULT_OK, data);
			} else {
				setResult(RESULT_CANCELED, null);

			}
			finish();

		}
	};

	private View.OnClickListener searchBtnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (edtKeyWord.getText().length() < 1) {
				ShowToast("请输入关键字后再进行搜索");
			} else {
				InputMethodManager m = (InputMethodManager) edtKeyWord
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);

				// The keyboard is hidden before the search starts so it does not cover the
				// results.
				m.hideSoftInputFromWindow(edtKeyWord.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				ctlAtUserSearch.loadAtUserList(edtKeyWord.getText().toString());
			}

		}
	};

	/**
	 * A null adapter also closes any open dropdown, since there are no hints left to show.
	 */
	public void setAutoHintAdapter(SearchTipToAdapter<String> atAutoHintAdapter) {
		edtKeyWord.setAdapter(atAutoHintAdapter);
		if (atAutoHintAdapter != null) {
			atAutoHintAdapter.notifyDataSetChanged();
		} else {
			edtKeyWord.dismissDropDown();
		}
	}

	/**
	 * Only one list shows at a time: true shows hints, false shows full results.
	 */
	public void changeListViewVisibled(boolean isAutoHint) {
		if (isAutoHint) {
			lvUsers.setVisibility(View.GONE);
			lvAutoHintUsers.setVisibility(View.VISIBLE);
		} else {
			lvUsers.setVisibility(View.VISIBLE);
			lvAutoHintUsers.setVisibility(View.GONE);
		}
	}

	private void initUI() {
		lvAutoHintUsers = (ListView) findViewById(R.id.lvautohintuser);
		lvAutoHintUsers.setOnItemClickListener(autoHintUserItemClickListener);

		lvUsers = (ListView) findViewById(R.id.lvatuser);
		lvUsers.setOnItemClickListener(userItemClickListener);

		btnSearch = (ImageButton) findViewById(R.id.btnatuser);
		// The button starts disabled and is enabled only while the trimmed text is non-empty.
		btnSearch.setEnabled(false);
		btnSearch.setOnClickListener(searchBtnClickListener);

		edtKeyWord = (AutoCompleteTextView) findViewById(R.id.edtatuser);
		edtKeyWord.setOnItemClickListener(atUserAutoHintItemClickListener);
		edtKeyWord.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (edtKeyWord.getText().toString().trim().length() > 0) {
					btnSearch.setEnabled(true);
				} else {
					btnSearch.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String inputKeyStr = edtKeyWord.getText().toString();
				if (!TextUtils.isEmpty(inputKeyStr)) {
					initLoadAutoHits(inputKeyStr);
				} else {
					// onTextChanged has already run and disabled the button for the now-empty
					// text. So this passes false, and clearing the box brings the result list
					// back.
					changeListViewVisibled(btnSearch.isEnabled());
				}

			}
		});
	}

	protected void initLoadAutoHits(String inputKeyStr) {
		ctlAtUserSearch.loadAutoHintUserList(inputKeyStr);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_atuser);
		initUI();

		ctlAtUserSearch = new Ctl_AtUserSearch(this);
		// When the extra is missing, 0 is used.
		nWeiboType = getIntent().getIntExtra("shareweibotype", 0);

		lvUsers.setAdapter(ctlAtUserSearch.getAdapterUsers());
		lvAutoHintUsers.setAdapter(ctlAtUserSearch.getAutoHintAdapterUsers());

		// The type is set before loadFriendList so the friend load uses the new value; onNewIntent
		// keeps the same order.
		ctlAtUserSearch.setnWeiboType(nWeiboType);
		ctlAtUserSearch.loadFriendList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onNewIntent(Intent intent) {

		// A reused instance re-reads the share type and reloads friends instead of keeping the old
		// list.
		nWeiboType = intent.getIntExtra("shareweibotype", 0);
		ctlAtUserSearch.setnWeiboType(nWeiboType);
		ctlAtUserSearch.loadFriendList();

		super.onNewIntent(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
