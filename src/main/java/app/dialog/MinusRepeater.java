/*
 * Runs on its own thread while the minus button is held, stepping the sync bar down and speeding
 * up the longer the hold lasts. The repeat count, delay and step size live on the dialog and are
 * shared with the plus repeater, so they are reset to 0, 200 ms and 10 when the hold ends.
 */
package app.dialog;

class MinusRepeater implements Runnable {
    final MinusLongClickListener parent;

    MinusRepeater(MinusLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // The loop ends on release or once progress reaches 0.
        while (parent.dialog.minusButton.isPressed()
                && parent.dialog.syncBar.getProgress() != 0) {
            try {
                parent.dialog.syncBar.setProgress(parent.dialog.syncBar
                        .getProgress()
                        - parent.dialog.stepSize);
                parent.dialog.repeatCount++;
                Thread.sleep(parent.dialog.delayMs);
                // Acceleration: after 10 steps the delay drops to 100 ms, after 30 steps to 50 ms,
                // and from step 50 each step moves 20 units instead of 10.
                if (parent.dialog.repeatCount == 10) {
                    parent.dialog.delayMs = 100;
                }
                if (parent.dialog.repeatCount == 30) {
                    parent.dialog.delayMs = 50;
                }
                if (parent.dialog.repeatCount == 50) {
                    parent.dialog.stepSize = 20;
                }
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        parent.dialog.longPressing = false;
        // One more step is applied after the loop ends, so releasing the button moves the bar one
        // extra step.
        parent.dialog.syncBar.setProgress(parent.dialog.syncBar.getProgress()
                - parent.dialog.stepSize);
        parent.dialog.repeatCount = 0;
        parent.dialog.delayMs = 200;
        parent.dialog.stepSize = 10;
    }
}
