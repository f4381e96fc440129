/*
 * Plots a map of Double keys to Double values as a green line or curve over a white grid. onDraw
 * sorts the keys ascending, spaces them evenly across the width, and computePoints scales each
 * value against maxValue within plotHeight. drawPolyline or drawCurve then joins the points and
 * adds a last segment out to the right edge at half the plot height.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MyChartView extends View {
	
	private Context context;
	private ArrayList values;
	private ChartType lineType = ChartType.Line;
	private Point points[] = new Point[100];
	/**
	 * Zero until the first draw, which sets it to the view height minus bottomPadding; nothing
	 * resets it, so later size changes keep that first height.
	 */
	private int plotHeight=0;
	//data to plot; its keys are sorted into values
	private HashMap transFormat;
	
	
	private int maxValue=30;
	private int gridStep = 5;
	private int topPadding=15;
	private int bottomPadding=40;
	
	
	private int spareCount=0;
	private int spareIndex=0;
	
	@SuppressWarnings("unchecked")
	public MyChartView(Context context) {
		super(context);
		this.context=context;
	}

	/** The data to plot, value by Double key; the view draws it again. */
	public void setTransFormat(HashMap transFormat) {
		this.transFormat = transFormat;
		invalidate();
	}
	
	private void drawCurve(Point[] points, Canvas canvas, Paint paint)
	{
		Point p1 = new Point(); 
		Point cp1 = new Point(); 
		Point cp2 = new Point(); 
		Point p2=new Point();
		for(int i = 0; i < points.length - 1; i++)  
		{  
		    p1 = points[i];  
		    p2 = points[i + 1];  
		  
		    // Both control points sit at the x halfway between the two points, each at its own
		    // end's height, so the curve leaves and enters every point level; from (0,100) to
		    // (100,50) the controls are (50,100) and (50,50).
		    int middleX = (p1.x + p2.x) / 2;  
		      
		    cp1 = new Point();  
		    cp2 = new Point();  
		  
		    cp1.y = p1.y;  
		    cp1.x = middleX;  
		    cp2.y = p2.y;  
		    cp2.x = middleX;
		    
		    Path path = new Path();  
		  
		    path.moveTo(p1.x, p1.y);  
		    path.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, p2.x, p2.y); 
		    canvas.drawPath(path, paint);   
		}  
		Path path = new Path();  
		path.moveTo(p2.x, p2.y);  
		path.cubicTo(p2.x, p2.y, (this.getWidth()+p2.x)/2, (p2.y + plotHeight/2)/2,this.getWidth(),plotHeight/2);
		canvas.drawPath(path, paint);   
	}
	
	private Point[] computePoints(ArrayList times, HashMap values, ArrayList xPositions,int maxValue,int plotHeight){
		Point[] points = new Point[times.size()];
		for(int i=0;i<times.size();i++){
			// Inverts the scale so larger values sit higher: with plotHeight 400 and maxValue 30,
			// a value of 15 gives 400 - 200 = 200, and topPadding moves it to 215.
			int y = plotHeight - (int)((plotHeight)*((Double)values.get(times.get(i))/maxValue));
			points[i]=new Point((Integer)xPositions.get(i),y+topPadding);
		}
		return points;
	}
	private void drawPolyline(Point[] points, Canvas canvas, Paint paint){
		Point p1 = new Point();
		Point p2=new Point();
		for(int i = 0; i < points.length - 1; i++)
		{
			p1 = points[i];
			p2 = points[i+1];
			canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
		}
		canvas.drawLine(p2.x, p2.y,this.getWidth() , plotHeight/2, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Collects the map's keys and selection-sorts them ascending, so points run left to right
		// in key order; a null map leaves values null and only the horizontal grid is drawn.
		ArrayList sorted = new ArrayList();
		if(transFormat!=null){   
			Iterator it = transFormat.entrySet().iterator();      
			while(it.hasNext()){      
				Map.Entry entry = (Map.Entry) it.next();      
				sorted.add((Double)entry.getKey());
			}
		    for (int i=0; i<sorted.size(); i++){
	     	    Object smallest = sorted.get(i);
	     	    int index = i;
	     	    for (int j=i+1; j<sorted.size(); j++){
		     		if ((Double)sorted.get(j) < (Double)smallest){
		     			smallest = sorted.get(j);
		     			index = j;
	     	    	}
	     	    }
	     	    sorted.set(index,sorted.get(i));
	     	    sorted.set(i,smallest);
	     	 }
		}else{
			sorted = null;
		}
		values = sorted;
		
	    	
		int height = this.getHeight();
		if(plotHeight==0){
			plotHeight = height-(bottomPadding);
		}
		int width=this.getWidth();
		int xStep=50;
		xStep = (int) (xStep * context.getResources().getDisplayMetrics().density + 0.5f);
		// Number of horizontal bands; plotHeight / step is integer division, so with plotHeight
		// 400 the seven lines fall 66 px apart, at 415, 349 and on up to 19.
		int step = maxValue/(gridStep);
		
		Paint r = new Paint(Paint.ANTI_ALIAS_FLAG);
		r.setColor(Color.WHITE);
		r.setStrokeWidth(1);
		r.setStyle(Paint.Style.STROKE);
		for(int i=0;i<step+1;i++){
			canvas.drawLine(0 ,
					plotHeight - plotHeight / step * i+topPadding,
					width ,
					plotHeight - plotHeight / step * i+topPadding,r);
		}
		
		ArrayList xPos = new ArrayList();
		r.setColor(Color.WHITE);
		if(values!=null){
			for(int i=0; i <values.size(); i++)
			{
				//draw the scale
				xPos.add(width / (values.size()) * (i));
				if(true){
					canvas.drawLine(
							width / (values.size()) * (i),
							topPadding,
							width / (values.size()) * (i),
							plotHeight+topPadding, 
							r);
				}
			}
			
			points = computePoints(values, transFormat, xPos,maxValue,plotHeight);
				
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);  
			paint.setColor(Color.GREEN);  
			paint.setStyle(Paint.Style.STROKE);  
			paint.setStrokeWidth(3);  
				
			if(lineType==com.jallario.heartrate.view.ChartType.Curve){
				drawCurve(points,canvas,paint);
			}else{
				drawPolyline(points,canvas,paint);
			}
			
			paint.setColor(Color.RED);  
			paint.setStyle(Paint.Style.FILL);
			for(int j=0; j<points.length; j++)  
			{  
			}
			
		}
		
		
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		event.getAction();
		return true;
	}
	
	
}
