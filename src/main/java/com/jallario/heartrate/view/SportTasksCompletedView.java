/*
 * A circular gauge for daily progress. It draws a grey ring and a blurred sweep-gradient arc whose
 * length is completed as a percentage of a goal, a heading in the upper half, the completed count
 * with a unit in the centre, and a target line in the lower half. The constructor reads a base
 * text size and the ring width from XML, then builds the paints. setProgress stores the count, the
 * percentage and the unit code, then posts a redraw. onDraw looks up the target in UserManager by
 * unit on every draw, and shrinks each text until it fits its chord of the circle.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.jallario.heartrate.R;
import com.jallario.heartrate.user.UserManager;

import java.text.SimpleDateFormat;

public class SportTasksCompletedView extends View {
	/**
	 * Gradient colours for the arc, combined in mcolor.
	 */
	private static int colorlight =Color.parseColor("#FFB673");/*渐变颜色*/
	private static int colordeep =Color.parseColor("#FF6600");/*渐变颜色*/
	private static int colormid =Color.parseColor("#FEB380");/*渐变颜色*/
	/*画笔*/
	private Paint p_ring; // 绘制圆环
	private Paint p_arc;/*圆环上的圆弧*/
	private Paint p_fill;//绘制白色圆形背景
	private Paint p_txt;//灰色文字
	private Paint p_num;//数字（显示步数）
	private Paint p_unit;//单位（步，米，卡）
	private float paintwidth= 10;/*画笔宽度*/
	/**
	 * Base size from which each text size is derived as a fraction: /3 for the number, /7 for grey
	 * text, /10 for the unit and heading.
	 */
	private float circleSize = 80;// 整体圆环+文字的大小
	
	private float tv_width;//文字宽度
    private long target;//目标
    private long completed;//完成度
    /**
     * Android angles run clockwise from 3 o'clock, so 180 starts the arc at 9 o'clock; a full 100%
     * sweeps the whole circle.
     */
    private int starangle=180;//起始角度
    private int sweepangle=360;//扫过的角度
    private int centerX;//中心点X轴的坐标
    private int centerY;//中心点Y轴的坐标
    private Paint.FontMetrics fontMetrics;
    private int max = 100;//最大进度
    private int progress;//当前进度百分比
    private BlurMaskFilter m_Blur;

	private int unit;
	/*渐变画笔*/
	private static int [] mcolor={colordeep,colormid,colorlight,colormid,colordeep};
	private static float [] mposition={0,0.5f,0.65f,0.8f,1f};
	
	public SportTasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		new SimpleDateFormat("yyyy-MM-dd");

		m_Blur = null;
		/*初始化在xml中定义的一些参数*/
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SportTasksCompletedView, 0, 0);
		// The textSize attribute sets circleSize, not any single paint's size.
		circleSize=typedArray.getDimension(R.styleable.SportTasksCompletedView_textSize, circleSize);
		paintwidth = typedArray.getDimension(R.styleable.SportTasksCompletedView_roundWidth, paintwidth);
		
		int defaultValue = Color.WHITE;
		
		int colorvalue=typedArray.getColor(R.styleable.SportTasksCompletedView_roundProgressColor, defaultValue);
		android.support.v4.app.AppHelper.log("abc---taskcomplete---initattrs--->"+getWidth()+"--->"+getHeight()+"--->"+circleSize+"--->"+paintwidth);
		/*圆环*/
		p_ring = new Paint();
		p_ring.setAntiAlias(true);
		p_ring.setColor(Color.GRAY);
		p_ring.setStyle(Paint.Style.STROKE);
		p_ring.setStrokeWidth(paintwidth);
		 /*圆环上的圆弧*/
		p_arc = new Paint();
		p_arc.setAntiAlias(true);
		p_arc.setStyle(Paint.Style.STROKE);
		p_arc.setStrokeWidth(paintwidth);
		
		//灰色文字
		p_txt = new Paint();
		p_txt.setAntiAlias(true);
		p_txt.setStyle(Paint.Style.FILL);
		p_txt.setARGB(255, 88, 89, 91);
		// Starting sizes only; onDraw sets each paint's size again on every draw.
		p_txt.setTextSize((float) (circleSize / 7f));
		
		//白色圆形背景
		p_fill = new Paint();
		p_fill.setAntiAlias(true);
		p_fill.setStyle(Paint.Style.FILL);
		p_fill.setStrokeWidth(paintwidth);
		p_fill.setColor(Color.WHITE);
		
		//数字
		p_num = new Paint();
		p_num.setAntiAlias(true);
		p_num.setStyle(Paint.Style.FILL);
		p_num.setARGB(255, 255, 67, 67);
		p_num.setTextSize((float) (circleSize / 3f));
		
		//单位
		p_unit = new Paint();
		p_unit.setAntiAlias(true);
		p_unit.setStyle(Paint.Style.FILL);
		p_unit.setColor(Color.BLACK);
		p_unit.setTextSize((float) (circleSize / 10f));

		 fontMetrics = p_txt.getFontMetrics();
         @SuppressWarnings("unused")
		int mStringHeight_1 = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        
	}

	public final void setProgress(long completed, int mbu, String date, int unit) 
	{
		// Truncated percentage: 4500 completed of 6000 gives 75. mbu only scales the arc; the
		// target line comes from UserManager.
		progress = (int) (1.0 * completed/mbu*100);
		this.completed = completed;
		this.unit=unit;
		
		// postInvalidate lets this be called from outside the UI thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		centerX = getWidth() / 2;
		centerY = getHeight() / 2;
		// The radius comes from the height alone, leaving the stroke width clear top and bottom;
		// in a wider view the ring is centred horizontally.
		int radius = (int) ((getHeight()-2*paintwidth)/2);
		 
		String Text ="您今日已完成";/*圆环中的文字*/
		android.support.v4.app.AppHelper.log("abc---onDraw--->"+getWidth()+"--->"+getHeight()+"--->"+circleSize+"--->"+paintwidth+"--->"+getTop());

		canvas.drawCircle(centerX, centerY, radius, p_ring);
	/*绘制橙色进度条*/
		//设置模糊效果
		 m_Blur = new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL); 
        //设置渐变色
	      SweepGradient shader= new SweepGradient(centerX,centerY,mcolor,mposition); 
	      p_arc.setShader(shader);
		p_arc.setMaskFilter(m_Blur);
	      
	    p_arc.setStrokeCap(Paint.Cap.ROUND);
	    p_arc.setShader(shader);
	    
	   RectF oval = new RectF();
	    oval.left = (centerX - radius); // 左上角
	    oval.top = (centerY - radius);
	    oval.right=2 * radius + (centerX - radius); // 右下角
	    oval.bottom = 2 * radius + (centerY - radius);
	    p_arc.setStrokeWidth(paintwidth*2);
	    // Sweep is 360 * progress / 100: 75% draws 270° clockwise from 9 o'clock.
	    canvas.drawArc(oval, starangle, sweepangle *((float)progress/max), false, p_arc);

		p_txt.setAntiAlias(true);
		p_txt.setStyle(Paint.Style.FILL);
		p_txt.setColor(Color.BLACK);
		p_txt.setTextSize((float) (circleSize / 10f));
	    Rect m_Bounds = new Rect(); 
        p_txt.getTextBounds(Text, 0, Text.length(), m_Bounds); 
        fontMetrics = p_txt.getFontMetrics();
        int mStringHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        // half_h is the heading's distance above the centre, and half_w is the circle's chord at
        // that height, 2·√(r² − h²). With radius 100 and stroke 10: h = 60, chord 160.
        int half_h=(int) (radius / 2 + paintwidth);
        int half_w=(int) (Math.sqrt(radius*radius-half_h*half_h)*2);
        int  txtsiz=(int)(circleSize/5);
        int m_top=centerY-radius/2;
        // 文字过宽时逐步缩小字号
        while(half_w<(m_Bounds.right-m_Bounds.left))
        {
        	p_txt.setTextSize(--txtsiz); 
        	p_txt.getTextBounds(Text, 0, Text.length(), m_Bounds); 
        	android.support.v4.app.AppHelper.log("abc---taskcompleted---w_mini_1 2--->"+half_w+"--->"+(m_Bounds.right-m_Bounds.left));
        }
      
        tv_width = p_txt.measureText(Text, 0, Text.length());
        // Centred horizontally on its measured width; the baseline sits radius/2 above the centre,
        // plus half the text's bound height.
        canvas.drawText(Text, (centerX -( tv_width/2)), (m_top+(m_Bounds.bottom - m_Bounds.top)/2), p_txt);
        
        String bu= "步";
    	// Unit 1, 2 and 3 pick the step, distance and calorie labels and targets; any other value
    	// keeps the step label and the previous target.
    	switch(unit)
    	{
	    	case 1:bu= "步";
	    	       target = UserManager.getInstance(getContext()).getStepTarget();
	    	       break; 
	    	case 2:bu= "米";
	      	       target = (long) UserManager.getInstance(getContext()).getDistanceTarget(); break; 
	    	case 3:bu= "卡";
	    	       target = UserManager.getInstance(getContext()).getCalorieTarget(); break; 
    		default:break;
    	}
        
        int r_half_w=radius*2;
        int num_mini_txt=(int) (circleSize/2);
        int m_top_num=centerY; 
        p_num.setAntiAlias(true);
        p_num.setStyle(Paint.Style.FILL);
        p_num.setColor(Color.BLACK);
        p_num.setTextSize((float) (circleSize / 3f));
        String num=completed+"";
        // Measures the count plus the first character of the unit, and shrinks from circleSize/2
        // until that fits the diameter.
        float num_w= p_num.measureText(num+bu, 0, num.length()+1);
        while(r_half_w<num_w)
        {
        	p_num.setTextSize(--num_mini_txt); 
        	num_w = p_num.measureText(num+bu, 0, num.length()+1);
        }
        Rect r_Bounds = new Rect(); 
        p_num.getTextBounds(num, 0, num.length(), r_Bounds); 
        Rect b_Bounds = new Rect(); 
        p_unit.getTextBounds(bu, 0, 1, b_Bounds); 
        // Combined width of the number and the unit; the number starts m_w/2 left of centre, the
        // unit a quarter of its own width past centre + m_w/2.
        int m_w=(r_Bounds.right - r_Bounds.left)+(b_Bounds.right - b_Bounds.left);
        canvas.drawText(num, (centerX -( m_w/2)), (m_top_num+(r_Bounds.bottom - r_Bounds.top)/2), p_num);
        canvas.drawText(bu, (centerX +( m_w/2)+(b_Bounds.right - b_Bounds.left)/4), (m_top_num+(b_Bounds.bottom - b_Bounds.top)), p_unit);
        
		p_txt.setAntiAlias(true);
		p_txt.setStyle(Paint.Style.FILL);
		p_txt.setColor(Color.GRAY);
		p_txt.setTextSize((float) (circleSize / 7f));
	      
		 // The target line gets the same fit-to-chord shrink as the heading, but radius/2 below
		 // the centre.
		 String num_1="目标"+" "+android.support.v4.app.AppHelper.toText(target)+" "+bu;
	   	 Rect tar_Bounds_1 = new Rect(); 
         p_txt.getTextBounds(num_1, 0, num_1.length(), tar_Bounds_1); 
         
         fontMetrics = p_txt.getFontMetrics();
         int mStringHeight_1 = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
         int half_h_1=(int) (radius / 2 +paintwidth);
         int half_w_1=(int) (Math.sqrt(radius*radius-half_h_1*half_h_1)*2);
         int  txtsiz_1=(int)(circleSize/5);
         int m_top_1=centerY+radius/2;
         while(half_w_1<(tar_Bounds_1.right-tar_Bounds_1.left))
         {
         	p_txt.setTextSize(--txtsiz_1); 
         	p_txt.getTextBounds(num_1, 0, num_1.length(), tar_Bounds_1); 
         }
         String Text_1 = "目标"+" "+android.support.v4.app.AppHelper.toText(target)+" "+bu;
         tv_width = p_txt.measureText(Text_1, 0, Text_1.length());
         canvas.drawText(Text_1, (centerX -( tv_width/2)), (m_top_1+(tar_Bounds_1.bottom - tar_Bounds_1.top)/2), p_txt);
	}

}
