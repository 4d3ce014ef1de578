/*
 * Carries one progress reading and a status code. The value is clamped to a fixed min..max range,
 * and ProgressPool uses the status to pick which listener callback to run.
 */
package cyvozo.util;

public class ProgressEvent {
	public static final int STARTED = 1;
	public static final int RUNNING = 2;
	public static final int FINISHED = 3;
	
	private int value;
	private int min;
	private int max;
	private int status;
	
	public ProgressEvent(int min, int max){
		this.min = min;
		this.max = max;
		value = 0;
		status = 0;
	}
	
	public void setValue(int newValue){
		// Out-of-range values are clamped: with min 0 and max 100, 150 stores 100 and -5 stores 0.
		if(newValue >= min && newValue <= max) value = newValue;
		else if(newValue > max) value = max;
		else value = min;
	}
	
	public int getValue(){
		return value;
	}
	
	public int getMinValue(){
		return min;
	}
	
	public int getMaxValue(){
		return max;
	}
	
	public void setStatus(int newStatus){
		status = newStatus;
	}
	
	public int getStatus(){
		return status;
	}
}
