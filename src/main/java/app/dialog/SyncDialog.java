/*
 * Transparent, untitled dialog with a volume balance bar, a sync bar with its numeric label, minus
 * and plus buttons and a close button. The constructor inflates the layout and binds the views,
 * then setupListeners loads the stored values from the player settings and attaches listeners that
 * push changes to the player singleton and save them back. The tap, long-press and repeater
 * classes reach the package-visible fields directly, and the counters below are shared by both
 * repeaters.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import app.audio.fx.BassPlayer;
import com.talrivik.mrplayer.R;
import settings.PlayerSettings;

public class SyncDialog extends Dialog {
    private SeekBar volumeBar;
    SeekBar syncBar;

    TextView syncText;
    ImageButton minusButton, plusButton;

    private ImageButton closeButton;

    Context context;

	/**
	 * Repeater state: the steps taken in the current hold, the pause between steps and the units
	 * per step. The repeaters change these while a button is held and restore 0, 200 and 10
	 * afterwards.
	 */
	int repeatCount = 0;
	int delayMs = 200;
	int stepSize = 10;
	/**
	 * Set to true when a long press starts and back to false when its repeater ends.
	 */
	boolean longPressing;    
	
	public SyncDialog(Context context) {
		super(context);
		this.context = context;

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A colour of 0 is fully transparent, so only the layout's own drawing shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.syncdialog);

		volumeBar = (SeekBar) findViewById(R.id.sb_volumeBalance);
		syncBar = (SeekBar) findViewById(R.id.sb_sync);
        syncText = (TextView) findViewById(R.id.tv_sync);
		minusButton = (ImageButton) findViewById(R.id.ib_minus);
		plusButton = (ImageButton) findViewById(R.id.ib_plus);

        closeButton = (ImageButton) findViewById(R.id.ib_close);

		setupListeners();
	}

	private void setupListeners() {		
		BassPlayer player = BassPlayer.getInstance();
		PlayerSettings settings = PlayerSettings.getInstance(context);
		// Stored values are applied before any listener is attached, so restoring them neither
		// moves the player nor writes settings back.
		volumeBar.setProgress(settings.getVolumeBalance());
		syncBar.setProgress(settings.getSync());
        syncText.setText(settings.getSync() + "");
		
		volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this, player));

		syncBar.setOnSeekBarChangeListener(new SyncSeekListener(this, player));

		minusButton.setOnClickListener(new MinusClickListener(this));

		minusButton.setOnLongClickListener(new MinusLongClickListener(this));

		plusButton.setOnClickListener(new PlusClickListener(this));

		plusButton.setOnLongClickListener(new PlusLongClickListener(this));

        closeButton.setOnClickListener(new CloseClickListener(this));
	}
}
