/*
 * Wraps one SwarmManager, created in setup, behind a started flag, so repeated start or stop calls
 * reach the manager only when the state changes. setup must run before the other methods because
 * they use the manager it creates. dispose destroys the manager, which also drops its listener.
 */
package ch.norvirix.android.jalnoria.services;

import ch.norvirix.android.jalnoria.services.impl.BaseService;
import ch.norvirix.android.jalnoria.ui.ISwarmStatusListener;
import ch.norvirix.android.jalnoria.util.Bog;

public class SwarmService extends BaseService implements ISwarmService {
    private static final String TAG = "SwarmService";
    private SwarmManager mSwarmManager;

    /**
     * True between start and stop. start, stop and reset all check it.
     */
    private boolean mStarted;

    @Override
    public void setup(AppService appService) {
        super.setup(appService);
        Bog.d(Bog.Category.SWARM, "setup called");
        mSwarmManager = new SwarmManager();
    }

    @Override
    public void dispose() {
        Bog.d(Bog.Category.SWARM,"dispose called");
        // Cancels pending work and clears the listener before the base class is disposed.
        mSwarmManager.destroy();
        super.dispose();
    }

    @Override
    public void setSwarmStatusListener(ISwarmStatusListener listener) {
        mSwarmManager.setSwarmStatusListener(listener);
    }

    /**
     * starts polling swarm
     */
    @Override
    public void start() {
        if (!mStarted) {
            mStarted = true;
            mSwarmManager.fetchSwarm();
        }
    }

    @Override
    public void stop() {
        if (mStarted) {
            mStarted = false;
            mSwarmManager.stop();
        }
    }

    /**
     * Restarts fetching when the service is started; a stopped one fetches at its next start.
     */
    @Override
    public void reset() {
        if (mStarted) {
            mSwarmManager.reset();
        }
    }
}
