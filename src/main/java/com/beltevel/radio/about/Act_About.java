/*
 * Shows an about page. On create it builds a request URL and, if the network is up, starts a
 * background task that fetches the XML result field as UTF-8 text. When the task returns a
 * non-null string, a Handler message URL-decodes it and renders it as HTML in the text view.
 * Otherwise the loading dialog is hidden and the network view is shown. The task field is cleared
 * only on failure, so initData starts a new fetch after a failed one but not after a success.
 */
package com.beltevel.radio.about;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.utility.GetXmlUtil;
import com.beltevel.frameworks.utility.NetworkUtil;
import com.beltevel.frameworks.utility.UTF8ResultXmlHandler;
import com.beltevel.radio.R;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class Act_About extends Act_BelteVel {
    private AboutTask aboutTask;
    private TextView aboutContentTv;
    private String path;
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);
        // initUI must run first because it sets path, which initData passes to the task.
        initUI();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        setToolbarLayoutTitle("关于");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initData() {
        ShowLoadingDialog("");
        if (!NetworkUtil
                .isNetworkAvailable(Act_About.this)) {
            HideLoadingDialog();
            showNetWorkView();
        } else {
            // A non-null task means a fetch is running or has succeeded, so no second request is
            // sent.
            if (aboutTask == null) {
                aboutTask = new AboutTask();
                aboutTask.execute(path);
            }
        }
    }

    /**
     * @Title: initUI
     * @Description: 初始化组件
     */
    private void initUI() {
        aboutContentTv = (TextView) findViewById(R.id.about_content_tv);
        path = String.format("http://phone.radio.example/radio_phone/radiophone/aboutMeAction.action?deviceType=%s",
                "0");
    }

    private Handler aboutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String deStr = null;
            try {
                // result is the field written by the background task; a decode failure leaves
                // deStr null, and the view is then cleared.
                deStr = URLDecoder.decode(result, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (deStr != null) {
                aboutContentTv.setText(Html.fromHtml(deStr));
            } else {
                aboutContentTv.setText("");
            }
            HideLoadingDialog();
        }
    };

    private class AboutTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            String path = (String) params[0];
            // The response is also stored in the activity field, because the handler reads it from
            // there and not from the message.
            result = GetXmlUtil.getUTF8XmlData(path, new UTF8ResultXmlHandler(
                    "result"));
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            // A null result means the fetch failed: the task is dropped so that a later initData
            // call can try again.
            if (result != null)
                aboutHandler.sendEmptyMessage(0);
            else {
                HideLoadingDialog();
                aboutTask = null;
                showNetWorkView();
            }
            super.onPostExecute(result);
        }
    }
}
