/*
 * Dialog with a title, a name field and OK and Cancel buttons, used to enter or edit a playlist
 * name. Both constructors inflate the same layout and hand off to setup, which binds the views and
 * wires the buttons. OK passes the typed text to the callback registered through setCallback, and
 * Cancel closes the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivik.mrplayer.R;

/**
 * 재생 목록 이름을 입력받는 커스텀 다이얼로그
 */
public class ModifyPlayListDialog extends Dialog {

	private TextView titleText;
	/**
	 * Package-visible so the OK listener can read the typed name.
	 */
	EditText nameInput;
	private Button okButton;
	private Button cancelButton;

	/**
	 * Stays null until setCallback is called; until then OK does nothing.
	 */
	PlayListNameCallback callback;

	public ModifyPlayListDialog(Context context, String title) {
		super(context);

		// The title feature has to be requested before setContentView, otherwise the window
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.modifyplaylistdialog);

		// Without a default name the field starts empty.
		setup(title, "");

	}

	public ModifyPlayListDialog(Context context, String title,
			String defaultName) {
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.modifyplaylistdialog);

		setup(title, defaultName);
	}

	private void setup(String title, String defaultName) {
		titleText = (TextView) findViewById(R.id.tv_title);
		nameInput = (EditText) findViewById(R.id.et_title);
		okButton = (Button) findViewById(R.id.btn_ok);
		cancelButton = (Button) findViewById(R.id.btn_cancel);

		titleText.setText(title);
		nameInput.setText(defaultName);
		// Selecting all on focus lets the user replace the prefilled name just by typing.
		nameInput.setSelectAllOnFocus(true);
		okButton.setOnClickListener(new OkClickListener(this));

		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	public void setCallback(PlayListNameCallback callback) {
		this.callback = callback;
	}
}
