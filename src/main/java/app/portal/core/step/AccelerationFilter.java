package app.portal.core.step;

/**
 * The running state of the service's own accelerometer step detection: the last 50 samples per
 * axis (for the gravity estimate), the last 10 vertical accelerations (for the velocity estimate)
 * and the last detected step.
 */
public class AccelerationFilter {

    public float[] xSamples = new float[50];
    public float[] ySamples = new float[50];
    public float[] zSamples = new float[50];
    public float[] velocitySamples = new float[10];
    public int sampleCount;
    public int velocityCount;
    public float lastVelocity;
    public long lastStepTime;
    public StepCounter stepCounter;
}
