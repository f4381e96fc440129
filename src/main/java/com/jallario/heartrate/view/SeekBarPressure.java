/*
 * A horizontal range slider with two thumbs that maps each thumb's pixel offset to a float between
 * minValue and maxValue. The constructor reads the range, the minimum gap and a fixed layout size
 * from XML attributes, and derives the pixel travel distance from them. Thumb positions are kept
 * in pixels, in offsetLow and offsetHigh. onTouchEvent classifies the press into flag on
 * ACTION_DOWN, then moves one or both offsets while holding them minDuration pixels apart. It
 * finally round-trips both through setLowValue and setHighValue, which invalidate. onDraw paints
 * the labels chosen by mode, the bar, the selected band and both thumbs, then reports the current
 * values to rangeListener.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.jallario.heartrate.R;

import java.math.BigDecimal;

public class SeekBarPressure extends View{

	/**
	 * Drawable state sets swapped onto the thumbs: the pressed set when a touch lands on or beside
	 * a thumb, the empty set at construction and on ACTION_UP.
	 */
	private static final int []EMPTY_STATE = new int[]{};
	private static final int []PRESSED_STATE=new int[]{
		android.R.attr.state_pressed,
		android.R.attr.state_window_focused
	};
	
//	 带两个滑块的Seekbar 每格的阶段字符串
	 private String[]	scaleLabels= new String[] {
	            "0", "10", "20", "30", "40", "50", "60", "70", "80", "90","100"
	        };
	 
	 // 宽阶段字符串
	 private String[]	scaleLabelsWide= new String[] {
	            "90", "95", "100", "105", "110", "115", "120", "125", "130", "135","140"
	        };
	 
	// 窄阶段字符串
	 private String[]	scaleLabelsNarrow= new String[] {
	            "50", "55", "60", "65", "70", "75", "80", "85", "90", "95","100"
	        };
	 
	 private Drawable	bgNormal;									// 背景
	 private Drawable	bgProgress;								// 进度
	 private Drawable	thumbLow;								// 小滑块（较小值的滑块）
	 private Drawable	thumbHigh;								// 大滑块（较大值的滑块）

	    private RangeChangeListener	rangeListener;				// 监听器，绘制时回调当前范围

	    private int		mode					=0;				// 刻度模式，决定绘制哪组刻度字符串（3、4 使用另外两组）

	    /**
	     * Each offset is the left edge of its thumb, in pixels from the view's left edge, normally
	     * within 0..distance; the thumb is drawn from offset to offset + width.
	     */
	    private int		offsetLow				= 0;			// 低值的偏移值
	    private int		offsetHigh				= 0;			// 高值的偏移值

	    private int width;		// 滑块宽度
	    private int height;		// 滑块高度
	    /**
	     * Pixel sizes read from layout_width and layout_height; the constructor accepts only
	     * explicit sizes, because the width drives both the travel distance and the label spacing.
	     */
	    private int	scollBarWidth;
	    private int 	scollBarHeight;
	    
	    /**
	     * Travel is the bar width minus one thumb width, so at offset == distance the thumb's
	     * right edge meets the bar's right edge.
	     */
	    private int		distance				= 0;			// 滑块可滑动的距离
	    private float	minValue				= 0;			// 滑块允许的最小值
	    private float	maxValue				= 0;			// 滑块允许的最大值
	    /**
	     * Stored in pixels, converted in the constructor from the minDuration attribute, which is
	     * given in value units.
	     */
	    private int		minDuration				= 0;			// 两滑块之间的最小距离

	    private int		flag					= 0;			// 触摸标示。1，小滑块；2，大滑块；3，靠近小滑块的空白处；4，靠近大滑块的空白处；0，控件内其余区域；5，控件外

	    public SeekBarPressure(Context context)
	    {
	        this(context, null);

	    }
	    
	    public SeekBarPressure(Context context, AttributeSet attr)
	    {
	        this(context, attr, 0);

	    }
	    
	    public SeekBarPressure(Context context, AttributeSet attr, int defStyle)
	    {
	        super(context, attr, defStyle);

	        Resources res = this.getResources();
	        bgNormal = res.getDrawable(R.drawable.seekbarpressure_bg_normal);
	        bgProgress = res.getDrawable(R.drawable.seekbarpressure_bg_progress);
	        thumbLow = res.getDrawable(R.drawable.seekbarpressure_thumb);
	        thumbHigh = res.getDrawable(R.drawable.seekbarpressure_thumb);

	        thumbLow.setState(EMPTY_STATE);
	        thumbHigh.setState(EMPTY_STATE);

	        // Both thumbs load the same resource, so thumbLow's intrinsic size serves for both.
	        width = thumbLow.getIntrinsicWidth();
	        height = thumbLow.getIntrinsicHeight();

	        Log.d("SeekBarPressure", "init-->mThumbWidth: "+width+"  mThumbHeight: "+height);
	        
	        // 初始化参数信息 Value
	        TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.SeekBarPressure, defStyle, 0);
	       
	       // maxValue defaults to 0, so an absent maxValue attribute triggers the exception below.
	       minValue = ta.getFloat(R.styleable.SeekBarPressure_minValue, minValue);
	        maxValue = ta.getFloat(R.styleable.SeekBarPressure_maxValue, maxValue);
	        // getLayoutDimension returns a pixel size, or the negative MATCH_PARENT / WRAP_CONTENT
	        // constants; the checks below reject those constants.
	        scollBarWidth=ta.getLayoutDimension(R.styleable.SeekBarPressure_android_layout_width, "layout_width"); // 测量布局的宽度
	        scollBarHeight=ta.getLayoutDimension(R.styleable.SeekBarPressure_android_layout_height, "layout_height");
	        
	        // Example: a layout width of 300 px with a 30 px thumb gives distance 270.
	        distance = scollBarWidth - width;
	        	        
	        // Converts the gap from value units to pixels as gap * distance / (max - min),
	        // rounded; gap 10 over the range 0..100 with distance 270 gives 27 px.
	        minDuration = (int) Math.rint(ta.getFloat(R.styleable.SeekBarPressure_minDuration, (float) minDuration) * distance / (maxValue - minValue));
	        
	        // The high thumb starts at the right end and the low thumb at 0, so the initial range
	        // is the full min..max.
	        offsetHigh = distance;

	        // 异常判断
	        if (maxValue == 0)
	        {
	            throw new RuntimeException(ta.getPositionDescription()
	                    + ": You must supply a maxValue attribute.");
	        }

	        if (minValue > maxValue)
	        {
	            throw new RuntimeException(ta.getPositionDescription()
	                    + ": The minValue attribute must be smaller than the maxValue attribute.");
	        }

	        // This also fires when the gap rounds to 0 px, not only when the attribute is absent:
	        // a gap of 0.1 over a range of 100 with distance 270 gives rint(0.27) = 0.
	        if (minDuration == 0)
	        {
	            throw new RuntimeException(ta.getPositionDescription()
	                    + ": You must supply a duration attribute.");
	        }
	        
	        // FILL_PARENT has the same value as MATCH_PARENT, so match_parent is rejected here
	        // too.
	        if(scollBarWidth == 0 || scollBarWidth==LayoutParams.WRAP_CONTENT || scollBarWidth==LayoutParams.FILL_PARENT)
	        	{
	        	 throw new RuntimeException(ta.getPositionDescription()
		                    + ": You must supply a width attribute.");
	        		
	        	}
	        
	        if(scollBarHeight == 0 || scollBarHeight==LayoutParams.WRAP_CONTENT || scollBarHeight==LayoutParams.FILL_PARENT)
        	{
        	 throw new RuntimeException(ta.getPositionDescription()
	                    + ": You must supply a height attribute.");
        		
        	}

	        ta.recycle();

	        Log.d("SeekBarPressure", "Constructor-->mMinDuration: "+minDuration+"  mScollBarWidth: "+scollBarWidth+"  mScollBarHeight: "+scollBarHeight+" mDistance: "+distance+" mMax: "+maxValue);
	    }

	    // 保留3位 小数
	    private static double round3(double number)
	    {
	        // HALF_UP to three decimals, applied to the exact binary value of the double; 12.3456
	        // becomes 12.346.
	        BigDecimal database = new BigDecimal(number);
	        database = database.setScale(3, BigDecimal.ROUND_HALF_UP);
	        return database.doubleValue();

	    }

	    // 取整
	    private static int round0(double number)
	    {
	        // HALF_UP rounds ties away from zero: 2.5 gives 3 and -2.5 gives -3.
	        BigDecimal database = new BigDecimal(number);
	        database = database.setScale(0, BigDecimal.ROUND_HALF_UP);
	        return database.intValue();
	    }

	    // 设置小滑块位置（较小值）
	    public final void setLowValue(double value)
	    {
	        // Maps a value to pixels as distance * (value - min) / (max - min); with range 0..100
	        // and distance 270, the value 50 gives offset 135. Neither the range nor the gap to
	        // the other thumb is enforced here.
	        offsetLow = round0(distance * ((value - minValue) / (maxValue - minValue)));
	        
	        invalidate();

	    }

	    // 模式选择
	    public final void setMode(int mode)
	    {
	        // Does not invalidate, so the new label set appears on the next draw.
	        this.mode = mode;

	    }

	    // 监听器
	    public final void setRangeListener(RangeChangeListener rangeListener)
	    {
	        this.rangeListener = rangeListener;

	    }

	    // 设置大滑块位置（较大值）
	    public final void setHighValue(double value)
	    {
	        // Same value-to-pixel mapping as setLowValue, applied to the high thumb.
	        offsetHigh = round0(distance * ((value - minValue) / (maxValue - minValue)));
	        invalidate();

	    }

	    @Override
	    protected void onDraw(Canvas canvas)
	    {
	        super.onDraw(canvas);

	        // This local shadows the field, so the bounds below use this.height, the thumb's
	        // intrinsic height, and not the bar height.
	        int height=scollBarHeight;
	        // Top edge of the bar and the progress band; the thumbs extend 10 px above it.
	        int y=20;
	        
	        Paint linePaint=new Paint();
	    	linePaint.setColor(Color.BLACK);
	    	linePaint.setStrokeWidth(3);

	    	Paint textPaint=new Paint();
	    	textPaint.setTextAlign(Paint.Align.CENTER);
	    	textPaint.setColor(Color.BLUE);
	    	textPaint.setTextSize(12); 
	    	
	    	Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
	        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
	        float offsetY = fontTotalHeight / 2;
	        // Label baseline below the bar: the font's bottom, plus half its total height, plus a
	        // fixed offset.
	        float newY=fontMetrics.bottom+offsetY+53;
	        
	        //文字
	        String[] currentData=scaleLabels;
	        // Modes 1, 2 and any unknown value all show scaleLabels; only 3 and 4 pick the narrow
	        // and wide sets.
	        switch(mode)
	        {
	        	case 1:currentData=scaleLabels;break;
	        	case 2:currentData=scaleLabels;break;
	        	case 3:currentData=scaleLabelsNarrow;break;
	        	case 4:currentData=scaleLabelsWide;break;
	        	default:break;
	        }
	        // Splits the travel into length - 1 gaps so that the labels sit under the thumb centre
	        // at each step. With width 300, thumb 30 and 11 labels: step 27, labels at x = 15, 42,
	        // …, 285. Integer division drops any remainder.
	        int step=(scollBarWidth-width)/(currentData.length-1);
	        for(int i=0;i<currentData.length;i++)
	        {
	        	 canvas.drawText(currentData[i], (width/2+i * step),newY, textPaint);
	        }
	       
            //画背景
	        bgNormal.setBounds( 0,  y,  scollBarWidth,  this.height);
	        bgNormal.draw(canvas);

	        Log.d("SeekBarPressure", ""+(offsetLow+10-(offsetHigh+width-10)));
	        
	        //画蓝色选中方向
	        bgProgress.setBounds(offsetLow+10, y, offsetHigh + width-10, this.height);
	        bgProgress.draw(canvas);

	        //画小滑块
	        thumbLow.setBounds(offsetLow , y-10, offsetLow + width, this.height + 10);
	        thumbLow.draw(canvas);

	        //画大圆圈（大滑块）
	        thumbHigh.setBounds(offsetHigh , y-10, offsetHigh + width, this.height + 10);
	        thumbHigh.draw(canvas);

	        // Fires on every draw, so the listener also receives values after setLowValue,
	        // setHighValue and every touch event.
	        if (rangeListener != null)
	        {
	            // Inverse of setLowValue's mapping, rounded to 3 decimals: offset 135 with
	            // distance 270 and range 0..100 gives 50.0.
	            double progressLow = round3(offsetLow * (maxValue - minValue) / distance + minValue);
	            double progressHigh = round3(offsetHigh * (maxValue - minValue) / distance + minValue);

	            Log.d("SeekBarPressure", "onDraw-->mOffsetLow: " + offsetLow + "  mOffsetHigh: " + offsetHigh + "  progressLow: "
	                    + progressLow + "  progressHigh: " + progressHigh);

	            rangeListener.onRangeChanged(progressLow,progressHigh);

	        } 
	    }
	    
	    @Override
	    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	    	super.onLayout(changed, left, top, right, bottom);
	    	
	    	Log.d("SeekBarPressure", "changed: "+changed+"l:"+left+"t:"+top+"r:"+right+"b:"+bottom);
	    }
	    @Override
	    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
	    	//设置控件大小 
	    	setMeasuredDimension(scollBarWidth,height+50);
	    }

	    @Override
	        public boolean onTouchEvent(MotionEvent e)
	        {
	           if (e.getAction() == MotionEvent.ACTION_DOWN)
	            {
	                // Touches outside the vertical band 10..height+10 get flag 5. Inside it: over
	                // the low thumb gives 1 (checked first, so overlapping thumbs give 1); over
	                // the high thumb gives 2. Left of the low thumb, or up to the midpoint
	                // (offsetHigh + offsetLow + width) / 2, gives 3. Past the midpoint, or right
	                // of the high thumb up to the bar end, gives 4. Example: low 0, high 270,
	                // thumb 30: the midpoint is 150, so x = 100 gives 3 and x = 200 gives 4.
	                flag = ((e.getY() >= 10 && e.getY() <= height+50-40) ? (e.getX() >= offsetLow && e.getX() <= offsetLow
	                        + width ? 1 : (e.getX() >= offsetHigh && e.getX() <= offsetHigh + width ? 2
	                        : (e.getX() >= 0 && e.getX() < offsetLow
	                                || e.getX() > offsetLow + width
	                                && e.getX() <= (offsetHigh + offsetLow + width) / 2.0 ? 3 : (e.getX() > (offsetHigh + offsetLow + width) / 2.0
	                                && e.getX() < offsetHigh || e.getX() > offsetHigh + width && e.getX() <= scollBarWidth ? 4
	                                : (e.getX() >= 0 && e.getX() <= scollBarWidth ? 0 : 5))))) : 5);
	                Log.d("SeekBarPressure", "e.getX: "+e.getX()+"mFlag: "+flag);
	                
	                // 小滑块
	                if (flag == 1)
	                {
	                    // A press on a thumb only marks it pressed; the thumb moves later, on
	                    // ACTION_MOVE.
	                    thumbLow.setState(PRESSED_STATE);  // 设置按下状态

	                } // 大滑块
	                else if (flag == 2)
	                {
	                    thumbHigh.setState(PRESSED_STATE);

	                } // 小滑块左侧
	                else if (flag == 3)
	                {
	                    thumbLow.setState(PRESSED_STATE);

	                    // 当前点击位置有小于最小值了，赋值为最小值
	                    if (e.getX() < 0 || e.getX()<=width)
	                    {
	                       offsetLow = 0;// 设为0

	                    } // 点击位置靠近右端
	                    else if (e.getX() > scollBarWidth - width)
	                    {
	                        // Places the low thumb one gap below the far end.
	                        offsetLow = distance - minDuration;

	                    } // 正常情况
	                    else
	                    {
                        // Centres the thumb under the finger: x = 100 with a 30 px thumb gives
                        // offset 85.
                        offsetLow = round0(e.getX() - width / 2.0);

	                        // 小滑块位置与大滑块位置之间的间隔不允许小于最小间隔
	                        if (offsetHigh - minDuration <= offsetLow)
	                        {
	                            // The high thumb is pushed to low + gap, capped at distance, then
	                            // low is pulled back to exactly one gap below it. Low 250 with gap
	                            // 27 and distance 270: high 270, low 243.
	                            offsetHigh = (offsetLow + minDuration <= distance) ? offsetLow + minDuration : distance;
	                            offsetLow = offsetHigh - minDuration;

	                        }

	                    }

	                } // 大滑块右侧
	                else if (flag == 4)
	                {
	                    thumbHigh.setState(PRESSED_STATE);

	                    // Taps left of one gap's width pin the high thumb at minDuration and the
	                    // low thumb at 0.
	                    if (e.getX() < minDuration)
	                    {
	                        offsetHigh = minDuration;
	                        offsetLow = offsetHigh - minDuration;

	                    }
	                     else if (e.getX() >= scollBarWidth - width)
	                    {
	                       // Taps within the last thumb width snap the high thumb to the far end.
	                       offsetHigh = distance;
	                    } else
	                    {
	                    	offsetHigh = round0(e.getX() - width / 2.0);// 点击位置为下坐标，需要进行偏移，使之成为滑块中心点

	                        // 大滑块位置与小滑块位置之间的间隔不允许小于最小间隔
	                        if (offsetHigh - minDuration <= offsetLow)
	                        {
	                            // Mirror of the flag 3 rule: low drops to high - gap, floored at
	                            // 0, then high is reset to low + gap.
	                            offsetLow = (offsetHigh - minDuration >= 0) ? offsetHigh - minDuration : 0;
	                            offsetHigh = offsetLow + minDuration;

	                        }

	                    }

	                }

	            } // 移动
	          else if (e.getAction() == MotionEvent.ACTION_MOVE)
	            {
	                    // 小滑块
	                    if (flag == 1)
	                    {
	                       // Only flags 1 and 2 follow the finger; a press on empty space (3 or 4)
	                       // moves the thumb once, on ACTION_DOWN.
	                       if (e.getX() < 0 || e.getX()<=width)
	                       {
	                    	   offsetLow = 0;

	                        }
	                      else if (e.getX() > scollBarWidth - width - minDuration)
	                        {
	                            // Past the right limit, both thumbs pin to the far end, one gap
	                            // apart.
	                            offsetLow = distance - minDuration;
	                            offsetHigh = offsetLow + minDuration;

	                        }
	                        else
	                        {
	                            offsetLow = round0(e.getX() - width / 2.0);

                            if (offsetHigh - offsetLow <= minDuration)
	                            {
	                                // Pushes the high thumb ahead of the low one, capped at
	                                // distance.
	                                offsetHigh = (offsetLow +	minDuration <= distance) ? offsetLow +minDuration : distance;

	                            }

	                        }

	                    } // 大滑块
	                   else if (flag == 2)
	                    {
	                        // Near the left edge, both thumbs pin to the start, one gap apart.
	                        if (e.getX() < minDuration + width)
                        {
	                            offsetLow = 0;
                            offsetHigh = minDuration;
	                        } else if (e.getX() > scollBarWidth - width)
	                        {
	                            offsetHigh = distance;

	                        } else
	                        {
	                            offsetHigh = round0(e.getX() - width / 2.0);

	                            if (offsetHigh - offsetLow <= minDuration)
	                            {
	                                // Pushes the low thumb down, floored at 0.
	                                offsetLow = (offsetHigh - minDuration >= 0) ? offsetHigh - minDuration : 0;

	                            }

	                        }

	                    }

	                }
	            // ACTION_UP事件,点击结束时，按钮状态复原
	          else if (e.getAction() == MotionEvent.ACTION_UP)
	            {
	                // Clears the pressed state on both thumbs, whichever one was touched.
	                thumbLow.setState(EMPTY_STATE);
	                thumbHigh.setState(EMPTY_STATE);

	            }

	            // 当前较小值（double）
	            double progressLow = round3(offsetLow * (maxValue - minValue) / distance + minValue);
	            // 当前较大值（double）
	            double progressHigh = round3(offsetHigh * (maxValue - minValue) / distance + minValue);

	          // Both offsets are converted to values and back, which re-rounds them to pixels and
	          // invalidates; this runs for every action, so each event redraws and calls the
	          // listener.
	          setLowValue(progressLow);
	          setHighValue(progressHigh);

	            // Returning true for every action keeps the rest of the gesture coming to this
	            // view after ACTION_DOWN.
	            return true;

	        }

}
