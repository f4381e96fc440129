/*
 * Detects walking steps from accelerometer samples by tracking peaks and troughs of a smoothed
 * signal. Each sample is reduced to one value. A change of direction marks the previous value as a
 * maximum or minimum, and the swing between opposite extrema is tested against a threshold and
 * against the previous swing. A step is counted at most once every 500 ms. The counters are
 * static, so every detector instance and every other class sees and changes the same totals. A
 * constructed detector reloads its settings from UserManager.
 */
package com.jallario.heartrate.stepsensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.NotificationUtil;

public class StepDetector implements SensorEventListener
{
	/**
	 * Static counters are shared across instances; BootCompletedReceiver also sets dailySteps
	 * directly.
	 */
	public static int stepCount=0;
	public static int dailySteps=0;
	public static int stepGoal=0;
	/** Every step the detector counted since the app started. */
	public static int sensorSteps=0;
	
	/**
	 * Static, so building a new detector changes the threshold for any detector still registered.
	 */
	private static float threshold=0.0f;
	private static long lastEventTime=0;
	private static long lastStepTime=0;
	
	private static boolean notifyEnabled=false;
	
	private NotificationUtil notificationUtil;
	
    /**
     * Only index 0 of this and the other six-element arrays is used, because k is always 0.
     */
    private float[] smoothed = new float[6];//平滑值
    
    /**
     * Only coeffs[1] is applied, giving each axis the value offset - 4 × reading.
     */
    private float[] coeffs = new float[]{-12.236594f,-4.0f};//calibrate
    
    private float[] lastSign = new float[6]; 
    private float[][] peakValues = new float[][]{new float[6], new float[6]};
    private float[] lastAmplitude = new float[6]; 
    
    /**
     * Holds the extremum type (0 minimum, 1 maximum) of the last counted step, or -1 after a
     * rejected swing.
     */
    private int lastPeakIndex = -1;
    private float offset = 240.0f;//calibrate
    
 
    public StepDetector(Context context){
    	
		threshold = UserManager.getInstance(context).getStepThreshold();
		
		dailySteps = UserManager.getInstance(context).getDailySteps();
		stepGoal = UserManager.getInstance(context).getStepGoal();
		notificationUtil = NotificationUtil.getInstance(context);

		notifyEnabled = UserManager.getInstance(context).isStepNotifyEnabled();
	    if(notifyEnabled){
	    	notificationUtil.showNotification();
	    }
    }

    public static void resetNotification(Context context){
    	NotificationUtil.getInstance(context).cancelNotification();
    }
    
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) { }

	@Override
	public void onSensorChanged(SensorEvent event){
		
		Sensor sensor = event.sensor;
        // Locking on the instance keeps one event's read and update of the peak state from
        // overlapping another's.
        synchronized (this)
        {
            if (sensor.getType() == Sensor.TYPE_ORIENTATION)
            {
            	
            }else if (sensor.getType() == Sensor.TYPE_ACCELEROMETER){
            	
            	float vSum = 0;
                for (int i=0 ; i<3 ; i++) {
                    // Example: readings (0, 0, 9.8) give 240, 240 and 200.8, so value becomes
                    // 680.8 / 3 ≈ 226.93.
                    final float v = offset + event.values[i] * coeffs[1];
                    vSum += v;
                }
                final int k = 0;
                float value = vSum / 3;//滤波结果
                
                // Direction is +1 when rising against the last value, -1 when falling and 0 when
                // flat.
                float direction = (value > smoothed[k] ? 1 : (value < smoothed[k] ? -1 : 0));
                // A sign flip means the previous value was an extremum. Two flat samples in a row
                // also pass (0 equals -0), and that case is stored as a maximum.
                if (direction == -lastSign[k]) {
                    //上一个点是极大值还是极小值
                    int extType = (direction > 0 ? 0 : 1); // minus or plus
                    peakValues[extType][k] = smoothed[k];//存储peak值
                    // diff is the peak-to-trough size of the swing that just ended.
                    float diff = Math.abs(peakValues[extType][k] - peakValues[1-extType][k]);
                    if (diff > threshold) {
                    	// Example with a last amplitude of 30: a diff of 25 passes both tests (25
                    	// > 20 and 30 > 8.3), while a diff of 100 fails the second one (30 <
                    	// 33.3). Because lastAmplitude starts at 0, the first swing above the
                    	// threshold is always rejected.
                    	boolean isLargeEnough = diff > (lastAmplitude[k] * 2 / 3);
                        boolean isntContinuous = lastAmplitude[k] > (diff / 3);
                        boolean isAlternative = lastPeakIndex != 1 - extType;
                        
                        if(isLargeEnough && isntContinuous && isAlternative){
                        	
                        	lastEventTime = System.currentTimeMillis();
                        	// Steps closer than 500 ms are dropped, and lastPeakIndex and
                        	// lastStepTime then stay as they were.
                        	if(lastEventTime - lastStepTime > 500){
                        		Log.i("StepDetector", "trace---CURRENT_SETP:" + stepCount);
                      		stepCount++;
                      		dailySteps++;
                      		sensorSteps++;
                      		
                      		if(notifyEnabled){
                      			// Example: 3000 steps of a 6000 goal gives 50%. With a goal of 0
                      			// the quotient is infinite, and the int cast yields
                      			// Integer.MAX_VALUE.
                      			notificationUtil.updateProgress(dailySteps, (int)(((double)dailySteps/stepGoal)*100));
                      		}
                      		
                              lastPeakIndex = extType;
                              lastStepTime = lastEventTime;
                        	}
                        } else {
                            lastPeakIndex = -1;
                        }
                    }
                    // Updated at every extremum, even below the threshold, so the next swing is
                    // compared with this one.
                    lastAmplitude[k] = diff;
                }//if
                lastSign[k] = direction;
                smoothed[k] = value;
            }//if
        }//synchronized
		
	}

}
