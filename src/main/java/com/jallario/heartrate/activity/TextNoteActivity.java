/*
 * Shows the text and date of one push message under a title taken from that message. Callers build
 * the launch intent with newIntent, which packs the message, the date and a from-note flag into a
 * nested bundle that onCreate reads back. When the flag is set, a NotePresenter is asked to update
 * that message's status.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseBackBarActivity;
import com.jallario.heartrate.mvp.model.PushMsgModel;
import com.jallario.heartrate.mvp.presenter.NotePresenter;
import com.jallario.heartrate.mvp.view.NoteView;

public class TextNoteActivity extends BaseBackBarActivity implements NoteView {
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvDate)
    TextView tvDate;
    String date;
    boolean isFromNote;
    PushMsgModel pushMsg;

    /**
     * The returned intent has no target component, so the caller must set one before starting it.
     */
    public static Intent newIntent(PushMsgModel pushMsgModel, String date, boolean isFromNote) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("pushMsg", pushMsgModel);
        bundle.putString("date", date);
        bundle.putBoolean("isFromNote", isFromNote);
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tri_text_note_activity);
        // This assumes the intent came from newIntent: if the bundle extra or pushMsg is missing,
        // the lines below throw NullPointerException.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        date = bundle.getString("date");
        pushMsg = bundle.getParcelable("pushMsg");
        isFromNote = bundle.getBoolean("isFromNote");
        if (isFromNote) {
            NotePresenter notePresenter = new NotePresenter();
            notePresenter.bindView(this);
            notePresenter.updateMsgStatus(pushMsg);
        }
        // One fixed account value gets the stock note title; any other account uses the message
        // name, or the account itself when the name is null or empty.
        if (pushMsg.getMessageAccount().equals("qmjk")) {
            setTitleText(getString(R.string.title_note_text));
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

    void initView() {
        ButterKnife.bind(this);
        tvContent.setText(pushMsg.getMessageContent());
        tvDate.setText(date);
    }

    @Override
    public void serverNoRespView() {

    }

    @Override
    public void noInternetView() {

    }

    @Override
    public void setPresenter(NotePresenter presenter) {
    }
}
