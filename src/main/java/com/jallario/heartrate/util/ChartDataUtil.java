package com.jallario.heartrate.util;

import com.jallario.heartrate.model.ChartPoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Chart points for a month ("yyyy-MM"): one point per day, labelled with the day of the month.
 */
public class ChartDataUtil {

	/**
	 * values holds ChartPoints labelled with their date ("yyyy-MM-dd ..."); a day takes the
	 * highest value of its points, 0 without one. Points of other months are left out.
	 */
	public static List buildMonthData(String yearMonth, List values) {
		String[] parts = yearMonth.split("-");
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		List points = new ArrayList();
		for (int day = 1; day <= days; day++) {
			ChartPoint point = new ChartPoint();
			point.setLabel(String.valueOf(day));
			points.add(point);
		}
		if (values != null) {
			for (Object o : values) {
				ChartPoint value = (ChartPoint) o;
				String date = value.getLabel();
				if (date == null || date.length() < 10 || !date.startsWith(yearMonth)) {
					continue;
				}
				ChartPoint point = (ChartPoint) points.get(Integer.parseInt(date.substring(8, 10)) - 1);
				point.setValue(Math.max(point.getValue(), value.getValue()));
			}
		}
		return points;
	}
}
