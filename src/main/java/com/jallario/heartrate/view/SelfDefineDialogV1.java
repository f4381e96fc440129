/*
 * Shows a themed popup inflated from a fixed layout and filled with the constructor's content and
 * button labels. The close image, the confirm view and the cancel view each just dismiss the
 * dialog when tapped.
 */
package com.jallario.heartrate.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;

/**
 * 
 * 自定义弹出窗口
 *
 */
public class SelfDefineDialogV1 extends Dialog{

	private String content;
	private String confirmText;
	private String cancelText;
	private ImageView closeImage;
	ResponseCallback listener;
	
	/**
	 * Sets no content view, so neither the labels nor the click handlers are applied when the
	 * dialog is built this way.
	 */
	public SelfDefineDialogV1(Context context) {
		super(context);
	}

	/**
	 * 
	 * 自定义弹出窗口
	 *
	 * @param context
	 * @param theme
	 * @param content 内容
	 * @param confirmText 确认键文字
	 * @param cancelText 取消键文字
	 */
	public SelfDefineDialogV1(Context context, int theme, String content, String confirmText, String cancelText) {
		super(context, theme);
		this.content = content;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
		initViews();
	}

	/**
	 * Called by the five-argument constructor after the fields are set; the layout must provide
	 * content_tv, close_iv, sure_btn and cancel_btn, because each lookup is used without a null
	 * check.
	 */
	private void initViews() {
		setContentView(R.layout.selfdefinedialogv1);
		TextView contentView = (TextView) this.findViewById(R.id.content_tv);
		contentView.setText(content);
		closeImage = (ImageView) this.findViewById(R.id.close_iv);
		closeImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		final TextView confirmButton = (TextView) this.findViewById(R.id.sure_btn);
		confirmButton.setText(confirmText);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		final TextView cancelButton = (TextView) this.findViewById(R.id.cancel_btn);
		cancelButton.setText(cancelText);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	public void setListener(ResponseCallback listener) {
		this.listener = listener;
	}
}
