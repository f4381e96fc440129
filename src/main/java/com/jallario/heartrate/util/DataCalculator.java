/*
 * Processes four measurement channels, A to D, in two stages. Static filters smooth each reading:
 * they hold back sudden rises, replace out-of-range values with the previous reading, and average
 * a five-reading window after dropping its highest and lowest. Per-instance range checks compare
 * each result with user bounds loaded from UserManager when the instance is built, and they
 * vibrate once ten readings in a row fall outside. The filter windows and counters are static and
 * shared by all callers until resetFilters clears them.
 */
package com.jallario.heartrate.util;

import android.content.Context;

import com.jallario.heartrate.user.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 仪器检测心率\血压\血氧\血糖数据的计算
 */
public class DataCalculator {

	/**
	 * Counts consecutive readings that jumped more than 15 above the previous one; the fifth such
	 * jump is accepted.
	 */
	private static int outlierCountA = 0;
	private static int outlierCountB = 0;
	private static int outlierCountC = 0;
	private static int outlierCountD = 0; 
	
	private int upperBoundA=0;
	private int lowerBoundA=0;
	private int upperBoundB=0;
	private int lowerBoundB=0;
	private int upperBoundC=0;
	private int lowerBoundC=0;
	private int upperBoundD=0;
	private int lowerBoundD=0;
	
	/**
	 * Each list collects the current run of out-of-range readings for one channel and is cleared
	 * when a reading returns in range.
	 */
	private List outOfRangeA = null;
	private List outOfRangeB = null;
	private List outOfRangeC = null;
	private List outOfRangeD = null;
	
	private Context context;
	
	/**
	 * Raw lists of boxed Float values, kept static so the five-reading window persists across
	 * calls and instances.
	 */
	private static List valuesA = new ArrayList();
	private static List valuesB = new ArrayList();
	private static List valuesC = new ArrayList();
	private static List valuesD = new ArrayList();
	
	public DataCalculator(Context ctx){
		
		context = ctx;
		lowerBoundA = UserManager.getInstance(ctx).getLowerBoundA();
		upperBoundA = UserManager.getInstance(ctx).getUpperBoundA();
		
		lowerBoundB = UserManager.getInstance(ctx).getLowerBoundB();
		upperBoundB = UserManager.getInstance(ctx).getUpperBoundB();
		
		lowerBoundC = UserManager.getInstance(ctx).getLowerBoundC();
		upperBoundC = UserManager.getInstance(ctx).getUpperBoundC();
		
		lowerBoundD = UserManager.getInstance(ctx).getLowerBoundD();
		upperBoundD = UserManager.getInstance(ctx).getUpperBoundD();
		
		outOfRangeA = new ArrayList();
		outOfRangeB = new ArrayList();
		outOfRangeC = new ArrayList();
		outOfRangeD = new ArrayList();
	}

	/**
	 * Call this before a new measurement so old windows and jump counters do not shape its first
	 * results.
	 */
	public static void resetFilters(){
		valuesA.clear();
		valuesB.clear();
		valuesC.clear();
		valuesD.clear();
		
		outlierCountA = 0;
		outlierCountB = 0;
		outlierCountC = 0;
		outlierCountD = 0;
	}
	
	/**
	 * Synchronized on the class, because the window and counter are static and may be reached from
	 * several threads.
	 */
	public static synchronized float filterValueA(float curr, float prev){

		// If either value is 0 or below, nothing is filtered or stored and curr is returned
		// unchanged.
		if(prev>0 && curr>0){

			// The jump test runs before the range test. Example with prev 80 and curr 250: this is
			// a jump, so 250 is held back four times and returned raw on the fifth try, bypassing
			// both the range and the window.
			if((curr > prev + 15) && outlierCountA < 5){
				outlierCountA++;
				if (outlierCountA >= 5) {
					outlierCountA = 0;
					return curr;
				}
				curr = prev;
			} else if((curr > 200) || (curr < 20)){  
				curr = prev;
			} else if (curr == 0){
				curr = prev;
			} else{
				outlierCountA = 0;
			}

			// Until the window holds five readings, the method returns the filtered curr
			// unaveraged.
			if(valuesA.size()<5) 
				valuesA.add(curr);

			if(valuesA.size() == 5) {
				float vLow = (float)valuesA.get(0);
				float vHigh = 0;

				// vHigh starts at 0, which works because only positive readings reach the window.
				for(Object val : valuesA) {
					if (vHigh < (float)val)
						vHigh = (float)val;
					if (vLow > (float)val)
						vLow = (float)val;
				}
				float total = 0;
				boolean highFlag = false;
				boolean lowFlag = false;
				// Only one occurrence each of the highest and lowest is skipped. If all five are
				// equal, the first two are dropped and three still remain.
				for(Object val : valuesA) {
					if (((float)val == vHigh) && !highFlag){
						highFlag = true;
						continue;
					}
					if (((float)val == vLow) && !lowFlag){
						lowFlag = true;
						continue;
					}

					total += (float)val;
				}
				// Example: window [70, 72, 90, 71, 73] drops 90 and 70, and (72 + 71 + 73) / 3 =
				// 72.
				curr =  Math.round(total/3);
				// Removing the oldest entry keeps the window at four, so the next call fills it
				// back to five.
				valuesA.remove(0);
				return curr;
			}
		}
		return curr;
	}


	public static synchronized float filterValueB(float curr, float prev){

		if(prev>0 && curr>0){

			if((curr > prev + 15) && outlierCountB < 5){
				outlierCountB++;
				if (outlierCountB >= 5) {
					outlierCountB = 0;
					return curr;
				}
				curr = prev;
			} else if((curr > 100) || (curr < 75)){   
				curr = prev;
			} else if (curr == 0){
				curr = prev;
			}  else{
				outlierCountB = 0;
			}

			if(valuesB.size()<5) 
				valuesB.add(curr);

			if(valuesB.size() == 5) {
				float vLow = (float)valuesB.get(0);
				float vHigh = 0;

				for(Object val : valuesB) {
					if (vHigh < (float)val)
						vHigh = (float)val;
					if (vLow > (float)val)
						vLow = (float)val;
				}
				float total = 0;
				boolean highFlag = false;
				boolean lowFlag = false;
				for(Object val : valuesB) {
					if (((float)val == vHigh) && !highFlag){
						highFlag = true;
						continue;
					}
					if (((float)val == vLow) && !lowFlag){
						lowFlag = true;
						continue;
					}

					total += (float)val;
				}
				curr =  Math.round(total/3);
				valuesB.remove(0);
				return curr;
			}
		}
		return curr;
	}

	public static synchronized float filterValueC(float curr, float prev){

		if(prev>0 && curr>0){

			if((curr > prev + 15) && outlierCountC < 5){
				outlierCountC++;
				if (outlierCountC >= 5) {
					outlierCountC = 0;
					return curr;
				}
				curr = prev;
			} else if((curr > 110) || (curr < 40)){  
				curr = prev;
			} else if (curr == 0){
				curr = prev;
			} else {
				outlierCountC = 0;
			}

			if(valuesC.size()<5) 
				valuesC.add(curr);

			if(valuesC.size() == 5) {
				float vLow = (float)valuesC.get(0);
				float vHigh = 0;

				for(Object val : valuesC) {
					if (vHigh < (float)val)
						vHigh = (float)val;
					if (vLow > (float)val)
						vLow = (float)val;
				}
				float total = 0;
				boolean highFlag = false;
				boolean lowFlag = false;
				for(Object val : valuesC) {
					if (((float)val == vHigh) && !highFlag){
						highFlag = true;
						continue;
					}
					if (((float)val == vLow) && !lowFlag){
						lowFlag = true;
						continue;
					}

					total += (float)val;
				}
				curr =  Math.round(total/3);
				valuesC.remove(0);
				return curr;
			}
		}
		return curr;
	}


	public static synchronized float filterValueD(float curr, float prev){

		if(prev>0 && curr>0){

			if((curr > prev + 15) && outlierCountD < 5){
				outlierCountD++;
				if (outlierCountD >= 5) {
					outlierCountD = 0;
					return curr;
				}
				curr = prev;
			} else if((curr > 200) || (curr < 80)){    
				curr = prev;
			} else if (curr == 0){
				curr = prev;
			} else {
				outlierCountD = 0;
			}

			if(valuesD.size()<5) 
				valuesD.add(curr);

			if(valuesD.size() == 5) {
				float vLow = (float)valuesD.get(0);
				float vHigh = 0;

				for(Object val : valuesD) {
					if (vHigh < (float)val)
						vHigh = (float)val;
					if (vLow > (float)val)
						vLow = (float)val;
				}
				float total = 0;
				boolean highFlag = false;
				boolean lowFlag = false;
				for(Object val : valuesD) {
					if (((float)val == vHigh) && !highFlag){
						highFlag = true;
						continue;
					}
					if (((float)val == vLow) && !lowFlag){
						lowFlag = true;
						continue;
					}

					total += (float)val;
				}
				curr =  Math.round(total/3);
				valuesD.remove(0);
				return curr;
			}
		}
		return curr;
	}

	/**
	 * Returns true from the tenth consecutive reading outside the bounds onward. Example: nine
	 * out-of-range readings return false and the tenth vibrates for 1000 ms. Since the run list is
	 * not cleared while readings stay out, each later one alerts again.
	 */
	public final boolean checkRangeA(int cur){
		
		boolean isAlert=false;
		// The bounds are inclusive, so a reading equal to either bound counts as in range.
		if(cur<lowerBoundA || cur>upperBoundA){
			outOfRangeA.add(cur);
			if(outOfRangeA.size() >= 10){
				VibratorUtil.getInstance(context);
				VibratorUtil.vibrate(1000);
				isAlert=true;
			}
		}else{
			if(outOfRangeA.size() > 0)
				outOfRangeA.clear();
		}
		return isAlert;
	}
	
	public final boolean checkRangeB(int cur){
		
		boolean isAlert=false;
		if(cur<lowerBoundB || cur>upperBoundB){
			outOfRangeB.add(cur);
			if(outOfRangeB.size() >= 10){
				VibratorUtil.getInstance(context);
				VibratorUtil.vibrate(1000);
				isAlert=true;
			}
		}else{
			if(outOfRangeB.size() > 0)
				outOfRangeB.clear();
		}
		return isAlert;
	}
	
	public final boolean checkRangeC(int cur){
		
		boolean isAlert=false;
		if(cur<lowerBoundC || cur>upperBoundC){
			outOfRangeC.add(cur);
			if(outOfRangeC.size() >= 10){
				VibratorUtil.getInstance(context);
				VibratorUtil.vibrate(1000);
				isAlert=true;
			}
		}else{
			if(outOfRangeC.size() > 0)
				outOfRangeC.clear();
		}
		return isAlert;
	}
	
	public final boolean checkRangeD(int cur){
		
		boolean isAlert=false;
		if(cur<lowerBoundD || cur>upperBoundD){
			outOfRangeD.add(cur);
			if(outOfRangeD.size() >= 10){
				VibratorUtil.getInstance(context);
				VibratorUtil.vibrate(1000);
				isAlert=true;
			}
		}else{
			if(outOfRangeD.size() > 0)
				outOfRangeD.clear();
		}
		return isAlert;
	}
	
	
}
