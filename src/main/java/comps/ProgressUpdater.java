/*
 * Holds one pending progress value, maximum and fromUser flag for a VerticalProgressBar. When run,
 * it passes them to bar.update and then assigns itself to the bar's cachedUpdater field.
 */
package comps;

class ProgressUpdater implements Runnable {
    final VerticalProgressBar bar;
    private int progress;
    private int max;
    private boolean fromUser;

    ProgressUpdater(VerticalProgressBar bar, int progress, int max, boolean fromUser) {
        this.bar = bar;
        this.progress = progress;
        this.max = max;
        this.fromUser = fromUser;
    }

    /**
     * Only overwrites the stored values; nothing reaches the bar until run is called.
     */
    public void update(int progress, int max, boolean fromUser) {
        this.progress = progress;
        this.max = max;
        this.fromUser = fromUser;
    }

    @Override
    public void run() {
        bar.update(progress, max, fromUser);
        bar.cachedUpdater = this;
    }
}
