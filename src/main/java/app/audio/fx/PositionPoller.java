/*
 * Loops in the background, sending owner.getPosition() in ms as event 5 every 500 ms until
 * setRunning(false). The volatile flag lets this thread see a stop made from BassPlayer.
 */
package app.audio.fx;

class PositionPoller implements Runnable
{
    private volatile boolean running;
    final BassPlayer owner;

    public PositionPoller(final BassPlayer parent)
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
        while (running)
        {
            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException ex){}
            if (owner.listener!=null) owner.listener.onEvent(5, owner.getPosition());
        }
    }

}
