/*
 * Loops in the background, sending the owner's spectrum as event 9 every 10 ms until
 * setRunning(false). BassPlayer replaces it on each start, and the volatile flag makes that stop
 * visible here.
 */
package app.audio.fx;

class LevelPoller implements Runnable
{
    public volatile boolean running;
    final BassPlayer owner;

    public LevelPoller(final BassPlayer parent)
    {
        owner=parent;
    }

    public void setRunning(boolean running)
    {
        this.running=running;
    }

    @Override
    public void run()
    {
        running=true;
        while(running)
        {
            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException ex){}
            if (owner.listener!=null) owner.listener.onEvent(9, owner.getSpectrum());
        }
    }

}
