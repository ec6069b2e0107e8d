/*
 * Shows a modal dialog in one of two forms and reports the user's choice through a DialogListener.
 * One form is a message with OK and an optional Cancel; the other is a text input with a length
 * counter. Callers build it with a listener, title and content, adjust it with the setters, then
 * call show(), which picks the form from the type. Settings are read only when show() builds the
 * dialog, so the setters must run before it.
 */
package com.lanvato.apps.hogar.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;

/**
 * Cuadro de dialogo generico.
 */
public class CustomDialog {
	
	public static final int TYPE_ALERT = 1;
	public static final int TYPE_INPUT = 2;

	String title  = "";
	String content = "";
	String hintText = "";
	/**
	 * Taken from the Controller when the object is created, before the constructor body runs. If
	 * it is null, show() does nothing unless setAct supplies an Activity.
	 */
	Activity act = Controller.getInstance().getActivity();
	int type;
	boolean cancelable, singleButton;

	/**
	 * ok receives null from the alert form and the typed text from the input form. cancel is only
	 * called from the Cancel button.
	 */
	public interface DialogListener {
		void ok(String cadenaInput);
		void cancel();
	}

	DialogListener listener;
	
	public void setHintText(String hintText){
		this.hintText = hintText;
	}
	
	public void setAct(Activity act){
		this.act = act;
	}
	
	public void setType(int type){
		this.type = type;
	}
	
	public void setCancelable(boolean cancelable){
		this.cancelable = cancelable;
	}
	
	public void setSingleButton(boolean singleButton){
		this.singleButton = singleButton;
	}

	/**
	 * Defaults to the alert form, cancelable, with both buttons shown.
	 */
	public CustomDialog(DialogListener listener, String title, String content){
		super();
		this.listener = listener;
		this.type = TYPE_ALERT;
		this.cancelable = true;
		this.singleButton = false;
		this.title = title;
		this.content = content;
	}

	public void show(){
		
		if(act==null){
			return;
		}

		// Any type other than TYPE_ALERT shows the input form, not only TYPE_INPUT.
		if (type == TYPE_ALERT) {
			showDialogAlert();
		} else {
			showDialogInput();
		}

	}
	
	private void showDialogAlert() {
		
			final Dialog alertDialog;
			AlertDialog.Builder builder = new AlertDialog.Builder(act);
			LayoutInflater inflater = act.getLayoutInflater();
			View dialogLayout = inflater.inflate(R.layout.custom_layout_dialog,
					null);
			builder.setView(dialogLayout);
			alertDialog = builder.create();
			// When false, the back key does not close the dialog. Closing it by any means other
			// than a button calls neither listener method.
			alertDialog.setCancelable(cancelable);
			TextView textTitle = (TextView) dialogLayout
					.findViewById(R.id.textViewTitle);
			textTitle.setText(title);
			TextView textContent = (TextView) dialogLayout
					.findViewById(R.id.textViewContent);
			textContent.setText(content);
			// Lets long content scroll inside the text view.
			textContent.setMovementMethod(new ScrollingMovementMethod());

			Button btnCancel = (Button) dialogLayout
					.findViewById(R.id.buttonCancel);

			Button btnOk = (Button) dialogLayout.findViewById(R.id.buttonOK);

			if(!singleButton){
			    btnCancel.setVisibility(View.VISIBLE);
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();

						if (listener != null) {
							listener.cancel();
						}
					}
				});
			}else{
				// With a single button only OK remains, so cancel is never called from a button.
				btnCancel.setVisibility(View.GONE);
			}
			
			btnOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					if (listener != null) {
						listener.ok(null);
					}

				}
			});

			alertDialog.show();
		
	}
	
	private void showDialogInput() {
		
		final Dialog alertDialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
			LayoutInflater inflater = act.getLayoutInflater();
			View dialogLayout = inflater.inflate(
					R.layout.custom_layout_input_dialog, null);
			builder.setView(dialogLayout);
			alertDialog = builder.create();
			alertDialog.setCancelable(cancelable);
			TextView textTitle = (TextView) dialogLayout
					.findViewById(R.id.textViewTitle);
			textTitle.setText(title);

			final EditText editText = (EditText) dialogLayout
					.findViewById(R.id.edittextDialog);
			final TextView textViewNUmCharacters = (TextView) dialogLayout
					.findViewById(R.id.textViewNUmCharacters);
			editText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Shows the current length over 50, for example "7/50" after seven characters.
					textViewNUmCharacters.setText(s.toString().length() + "/"
							+ 50);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			
			editText.setHint(hintText);
			// In the input form, the content becomes the initial text of the field. Because the
			// watcher is added first, this setText also sets the counter to the content's length.
			editText.setText(content);

			Button btnCancel = (Button) dialogLayout
					.findViewById(R.id.buttonCancel);
			Button btnOk = (Button) dialogLayout.findViewById(R.id.buttonOK);
			
			if(!singleButton){
				btnCancel.setVisibility(View.VISIBLE);
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						if (listener != null) {
							listener.cancel();
						}
					}
				});
			}else{
				btnCancel.setVisibility(View.GONE);
			}

			btnOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Solo se acepta si se ha introducido texto
					if (!editText.getText().toString().isEmpty()) {

						// An empty field keeps the dialog open and calls nothing. A single space
						// still counts as text, since the string is not trimmed.
						alertDialog.dismiss();
						if (listener != null) {
							listener.ok(editText.getText().toString());
						}
					}
				}
			});

			alertDialog.show();
		
	}
	
}
