package app.portal.core.step;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts detected steps, keeps the count in the preferences and tells its listeners of each step.
 */
public class StepCounter {

    public interface StepCounterListener {
        void onStep(int steps);
    }

    public final StepPreferences preferences;
    public int steps;
    public final List<StepCounterListener> listeners = new ArrayList<StepCounterListener>();

    public StepCounter(StepPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Stores the current count.
     */
    public void refresh() {
        preferences.saveSteps(steps);
    }

    public void onStepDetected() {
        steps++;
        refresh();
        for (StepCounterListener listener : listeners) {
            listener.onStep(steps);
        }
    }
}
