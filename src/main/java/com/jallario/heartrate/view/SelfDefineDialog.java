/*
 * Builds a themed popup in one of two ways. The text constructor stores the content and button
 * labels, then inflates a fixed layout through initViews; there the close image, confirm and
 * cancel views each only dismiss the dialog. The layout-id constructor shows a layout chosen by
 * the caller and reports taps to the ResponseCallback instead: true for the confirm view and false
 * for the close area, without dismissing.
 */
package com.jallario.heartrate.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;

/**
 * 
 * 自定义弹出窗口
 *
 */
public class SelfDefineDialog extends Dialog{

	private String content;
	private String confirmText;
	private String cancelText;
	private ImageView closeImage;
	/**
	 * Only the layout-id constructor's click handlers read this, so setListener must be called
	 * before either of those views is tapped.
	 */
	ResponseCallback listener;
	
	/**
	 * Sets no content view, so no views or click handlers exist on this path.
	 */
	public SelfDefineDialog(Context context) {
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
	public SelfDefineDialog(Context context, int theme, String content, String confirmText, String cancelText) {
		super(context, theme);
		this.content = content;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
		initViews();
	}
	
	/**
	 * 
	 * 自定义弹出窗口
	 *
	 * @param context
	 * @param theme
	 * @param layoutId
	 */
	public SelfDefineDialog(Context context, int theme, int layoutId) {
		super(context, theme);
		// The given layout must contain a Button with id sure_btn and a view with id close_ll,
		// because both lookups are dereferenced right away.
		this.setContentView(layoutId);
		final Button confirmButton = (Button) this.findViewById(R.id.sure_btn);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.response(true);				
			}
		});
		final View closeButton = this.findViewById(R.id.close_ll);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.response(false);				
			}
		});
	}

	/**
	 * Must run after the fields are assigned, since it copies the content and labels into the
	 * views once; later field changes do not reach the screen.
	 */
	private void initViews() {
		setContentView(R.layout.selfdefinedialog);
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
