package app.net.response;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Sees every answer before the screen's handler. The executor tracks each request it sends; after
 * clear() or reset() (logout, login switch) the answers to requests sent before belong to the
 * session left behind, so they are consumed here and never reach the screens of the new one.
 */
public class ResultDispatcher {

    private static ResultDispatcher instance;

    /** The parameter maps of the requests sent in this session and not answered yet. */
    private final Set<Map> pending = Collections.newSetFromMap(new IdentityHashMap<Map, Boolean>());

    public static synchronized ResultDispatcher getInstance() {
        if (instance == null) {
            instance = new ResultDispatcher();
        }
        return instance;
    }

    public synchronized void track(Map extras) {
        pending.add(extras);
    }

    /**
     * Returns true when the result is consumed here and the handler must not get it.
     */
    public synchronized boolean dispatch(ApiResult result) {
        return !pending.remove(result.extras);
    }

    public synchronized void clear() {
        pending.clear();
    }

    public void reset() {
        clear();
    }
}
