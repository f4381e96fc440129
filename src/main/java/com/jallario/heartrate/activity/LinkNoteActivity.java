/*
 * Opens a pushed message's link in a WebView and titles the screen from the message. When it is
 * opened from the note list, it also asks NotePresenter to update the message's status. The
 * message, a date and the isFromNote flag arrive in a nested bundle built by newIntent. A progress
 * bar appears while each page loads and tracks its progress.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseBackBarActivity;
import com.jallario.heartrate.mvp.model.PushMsgModel;
import com.jallario.heartrate.mvp.presenter.NotePresenter;
import com.jallario.heartrate.mvp.view.NoteView;

public class LinkNoteActivity extends BaseBackBarActivity implements NoteView {
    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    String date;
    PushMsgModel pushMsg;

    boolean isFromNote = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tri_link_note_activity);

        // These keys match the ones newIntent writes.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        date = bundle.getString("date");
        pushMsg = bundle.getParcelable("pushMsg");
        isFromNote = bundle.getBoolean("isFromNote");
        // The status update is only requested when the screen is opened from the note list.
        if (isFromNote) {
            NotePresenter notePresenter = new NotePresenter();
            notePresenter.bindView(this);
            notePresenter.updateMsgStatus(pushMsg);
        }

        // If the account equals this fixed value, a fixed title is used. Otherwise the message
        // name is used, falling back to the account when the name is null or empty.
        if (pushMsg.getMessageAccount().equals("qmjk")) {
            setTitleText(getString(R.string.title_note_link));
        } else {

            String messageName = pushMsg.getMessageName();
            if (TextUtils.isEmpty(messageName)) {
                setTitleText(pushMsg.getMessageAccount());
            } else {
                setTitleText(messageName);
            }
        }


        initView();

    }

    /**
     * The returned Intent has no target class, so the caller sets the component before starting
     * it.
     */
    public static Intent newIntent(PushMsgModel pushMsg, String date, boolean isFromNote) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("pushMsg", pushMsg);
        bundle.putString("date", date);
        bundle.putBoolean("isFromNote", isFromNote);
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        return intent;
    }


    private void initView() {
        // Binds the annotated views. This must run after setContentView and before progressBar or
        // webView is used.
        ButterKnife.bind(this);
        //自定义进度条样式
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.status_bar_orange), PorterDuff.Mode.MULTIPLY);

        webView.setWebViewClient(mClient);
        webView.setWebChromeClient(mChromeClient);
        webView.loadUrl(pushMsg.getMessageLink());
    }

    WebViewClient mClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Keeps the default behavior, which returns false so the WebView loads the URL itself.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar is shown at the start of each page load and hidden in onPageFinished.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    };

    WebChromeClient mChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // WebView reports progress from 0 to 100.
            progressBar.setProgress(newProgress);
        }
    };


    /**
     * The presenter passed in is not stored.
     */
    @Override
    public void setPresenter(NotePresenter presenter) {

    }

    @Override
    public void noInternetView() {

    }

    @Override
    public void serverNoRespView() {

    }
}
