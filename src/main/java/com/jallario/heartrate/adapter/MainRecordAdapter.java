/*
 * Supplies a RecyclerView with one card per PkgRecordModel: beat rate, breath rate and PI records
 * get a line-chart holder, oxygen a row of rings and blood pressure a row of double pillars.
 * onBindViewHolder writes the latest value and its date into the header, then asks
 * checkLastWeekHasData whether any recent reading lies in that type's range and either draws the
 * chart or switches FriendLoadLayout to its error state. The update methods change the records in
 * place and call notifyDataSetChanged, so the next bind redraws. The chart helpers read the first
 * seven recent readings, one per column.
 */
package com.jallario.heartrate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallario.heartrate.R;
import com.jallario.heartrate.mvp.model.PkgRecordModel;
import com.jallario.heartrate.mvp.model.RecentRecordModel;
import com.jallario.heartrate.mvp.model.UserDataModel;
import com.jallario.heartrate.util.DeviceInfoUtil;
import com.jallario.heartrate.util.LastDaysUtil;
import com.jallario.heartrate.view.DoublePillarView;
import com.jallario.heartrate.view.FriendLoadLayout;
import com.jallario.heartrate.view.StatusLineChart;
import com.jallario.heartrate.view.StatusRingView;
import com.jallario.heartrate.view.formatter.FloatValueFormatter;
import com.jallario.heartrate.view.formatter.IntValueFormatter;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Data Source Adapter for userAd Record
 */

public class MainRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final String TAG = this.getClass().getSimpleName();
    /**
     * The constructor keeps this list reference itself, and the update methods change its elements
     * in place, so the caller sees those changes.
     */
    List<PkgRecordModel> records;  //data source
    Context context;
    HashMap<RecyclerView.ViewHolder, Integer> adapterIndex;
    HashMap<Integer, RecyclerView.ViewHolder> adapterHolder;
    //view type
    public static int TYPE_NULL;
    /**
     * TYPE_NULL above keeps Java's default of 0; getItemViewType returns it for any record type
     * without a chart, and onCreateViewHolder has no layout for it.
     */
    public static int TYPE_LINE = 1;
    public static int TYPE_RING = 2;
    public static int TYPE_VBAR = 3;

    //columns at one line in chart
    int columnCount = 7;

    boolean flagRate;      //weekly fill up with default value before draw. only once
    boolean flagOxygen;    //weekly fill up with default value before draw. only once
    boolean flagPressure;  //weekly fill up with default value before draw. only once
    boolean flagBreath;    //weekly fill up with default value before draw. only once
    boolean flagPI;        //weekly fill up with default value before draw. only once

    /**
     * Accepted range per measurement. checkLastWeekHasData counts a reading as data only inside
     * its range, and the chart setup gives the same bounds to the axis or view. Example: a beat
     * rate of 25 is below BEAT_MIN 30, so a week of such readings shows the no-data state.
     */
    final float BEAT_MAX = 200f;
    final float BEAT_MIN = 30f;
    final float OXYGEN_MAX = 100f;
    final float OXYGEN_MIN = 60f;
    final float BLOOD_P_MAX = 220f;
    final float BLOOD_P_MIN = 30f;
    final float BREATH_RATE_MAX = 35f;
    final float BREATH_RATE_MIN = 5f;
    final float PI_MAX = 15f;
    final float PI_MIN = 0f;

    /**
     * Only stores its arguments and starts with empty maps; nothing is bound until the
     * RecyclerView asks for holders.
     */
    public MainRecordAdapter(List<PkgRecordModel> records, Context context) {
        this.records = records;
        this.context = context;
        flagRate = false;
        flagOxygen = false;
        flagPressure = false;
        flagBreath = false;
        flagPI = false;
        adapterIndex = new HashMap<>();
        adapterHolder = new HashMap<>();
    }

    /**
     * Picks the layout from the view type. LineHolders never go back to the recycle pool, while
     * ring and bar holders may be rebound at another position with their built children still in
     * place; confRingView and confPillarView therefore reuse children they find.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(context).inflate(R.layout.tri_item_record_line, parent, false);
            LineHolder holder = new LineHolder(view);
            holder.setIsRecyclable(false); //prohibit recycling of this holder
            return holder;
        } else if (viewType == TYPE_RING) {
            View view = LayoutInflater.from(context).inflate(R.layout.tri_item_record_ring, parent, false);
            return new RingHolder(view);
        } else if (viewType == TYPE_VBAR) {
            View view = LayoutInflater.from(context).inflate(R.layout.tri_item_record_vbar, parent, false);
            return new VBarHolder(view);
        } else return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Log.i(TAG, "holer:" + holder + "\nposition:" + position);

        // Each record provides its type, its last single reading (null when there is none) and the
        // list of recent readings that feeds the chart.
        PkgRecordModel prm = records.get(position);
        PkgRecordModel.RecordType type = prm.getType();
        UserDataModel udm = prm.getLastValue();
        List<RecentRecordModel> rrms = prm.getOriginData();

        // Line holders serve three record types, so this branch checks the type again to pick
        // icon, title, unit and chart.
        if (holder instanceof LineHolder) {
            //大类型为线：heart rate, blood breath, blood pi
            if (type == PkgRecordModel.RecordType.BEAT_RATE) {
                LineHolder linehd = (LineHolder) holder;
                linehd.iconRecordType.setImageResource(R.mipmap.result_rate);
                linehd.tvDesType.setText(context.getString(R.string.blood_rate_text));
                //设置最近记录

                String strRate = "--";
                String strDate = "";
                // With no last value the text keeps '--' and the date stays empty; morphDateString
                // then fails to parse the empty string and returns it, so the time line is blank.
                if (udm == null) {
                } else {
                    strRate = "" + udm.getMonitorRate();
                    strDate = createDateString(udm.getCreateTime());
                }
                String lastTime = context.getString(R.string.hint_last_time_text);
                String fullText = lastTime + strRate + context.getString(R.string.unit_heart_rate_text);
                // Example: with rate 72 the '72' part, padded with spaces, is drawn larger and
                // black between the hint text and the unit.
                SpannableString spannableString = createSpanText(lastTime, "" + strRate, fullText);
                linehd.tvLastRecord.setText(spannableString);
                linehd.tvCreateTime.setText(morphDateString(strDate));
                linehd.friendLoadLayout.setErrorText(context.getString(R.string.last_week_no_monitor_data));
                linehd.friendLoadLayout.setErrorImg(R.mipmap.icon_no_data_emoji);


                //判断最近一周是否有数据
                boolean flag = checkLastWeekHasData(type, rrms);
                // The check only needs one reading in 30..200; when it passes, the chart still
                // plots all seven readings, out-of-range ones included.
                if (flag) {
                    linehd.friendLoadLayout.success();
                    //设置线状图
                    initRateChart(linehd.lineChart, rrms);
                } else {
                    linehd.friendLoadLayout.error();
                }
            } else if (type == PkgRecordModel.RecordType.BREATH_RATE) {
                LineHolder linehd = (LineHolder) holder;
                linehd.iconRecordType.setImageResource(R.mipmap.result_breath);
                linehd.tvDesType.setText(context.getString(R.string.blood_breath_text));
                //设置最近记录
                String strBR = "--";
                String strDate = "";
                if (udm == null) {
                } else {
                    strBR = "" + udm.getMonitorBreath();
                    strDate = createDateString(udm.getCreateTime());
                }
                String lastTime = context.getString(R.string.hint_last_time_text);
                String fullText = lastTime + strBR + context.getString(R.string.unit_breath_rate_text);
                SpannableString spannableString = createSpanText(lastTime, "" + strBR, fullText);
                linehd.tvLastRecord.setText(spannableString);
                linehd.tvCreateTime.setText(morphDateString(strDate));
                linehd.friendLoadLayout.setErrorText(context.getString(R.string.last_week_no_monitor_data));
                linehd.friendLoadLayout.setErrorImg(R.mipmap.icon_no_data_emoji);
                //判断最近一周是否有数据
                boolean flag = checkLastWeekHasData(type, rrms);
                // Breath readings count as data only within 5..35.
                if (flag) {
                    linehd.friendLoadLayout.success();
                    //设置线状图
                    initBreathChart(linehd.lineChart, rrms);
                } else {
                    linehd.friendLoadLayout.error();
                }

            } else if (type == PkgRecordModel.RecordType.PI) {
                LineHolder linehd = (LineHolder) holder;
                linehd.iconRecordType.setImageResource(R.mipmap.result_pi);
                linehd.tvDesType.setText(context.getString(R.string.blood_pi_text));
                //设置最近记录
                String strPI = "--";
                String strDate = "";
                if (udm == null) {
                } else {
                    strPI = "" + udm.getMonitorPI();
                    strDate = createDateString(udm.getCreateTime());
                }
                String lastTime = context.getString(R.string.hint_last_time_text);
                String fullText = lastTime + strPI + context.getString(R.string.unit_blood_pi_text);
                SpannableString spannableString = createSpanText(lastTime, "" + strPI, fullText);
                linehd.tvLastRecord.setText(spannableString);
                linehd.tvCreateTime.setText(morphDateString(strDate));
                linehd.friendLoadLayout.setErrorText(context.getString(R.string.last_week_no_monitor_data));
                linehd.friendLoadLayout.setErrorImg(R.mipmap.icon_no_data_emoji);

                //设置线状图

                //判断最近一周是否有数据
                boolean flag = checkLastWeekHasData(type, rrms);
                // PI data needs a reading above 0 and at most 15; a week of zero readings leads to
                // the error state.
                if (flag) {
                    linehd.friendLoadLayout.success();
                    initPIChart(linehd.lineChart, rrms);
                } else {
                    linehd.friendLoadLayout.error();
                }
            }


        } else if (holder instanceof RingHolder) {
            //大类型为环状图：blood oxygen
            RingHolder linehd = (RingHolder) holder;
            // This branch does not look at the type; getItemViewType gives TYPE_RING only to
            // OXYGEN records, so the holder always shows oxygen.
            linehd.iconRecordType.setImageResource(R.mipmap.result_oxy);
            linehd.tvDesType.setText(context.getString(R.string.blood_oxygen_text));
            //设置最近记录
            String strOxy = "--";
            String strDate = "";
            if (udm == null) {
            } else {
                strOxy = "" + udm.getMonitorOxygen();
                strDate = createDateString(udm.getCreateTime());
            }
            String lastTime = context.getString(R.string.hint_last_time_text);
            String fullText = lastTime + strOxy + context.getString(R.string.unit_blood_oxygen_text);
            SpannableString spannableString = createSpanText(lastTime, "" + strOxy, fullText);
            linehd.tvLastRecord.setText(spannableString);
            linehd.tvCreateTime.setText(morphDateString(strDate));
            linehd.friendLoadLayout.setErrorText(context.getString(R.string.last_week_no_monitor_data));
            linehd.friendLoadLayout.setErrorImg(R.mipmap.icon_no_data_emoji);
            //设置环状图
            //判断最近一周是否有数据
            boolean flag = checkLastWeekHasData(type, rrms);
            // On success the ring row is built on the holder's first use and afterwards only gets
            // new values and day labels.
            if (flag) {
                linehd.friendLoadLayout.success();
                confRingView(linehd.waitFill, linehd.layoutDate, rrms);
            } else {
                linehd.friendLoadLayout.error();
            }


        } else if (holder instanceof VBarHolder) {
            //大类型为条形状图：blood pressure
            VBarHolder linehd = (VBarHolder) holder;
            // Blood pressure uses the same header steps, with the value written as high/low.
            linehd.iconRecordType.setImageResource(R.mipmap.result_bp);
            linehd.tvDesType.setText(context.getString(R.string.blood_pressure_text));
            //设置最近记录
            String strBP = "--";
            String strDate = "";
            if (udm == null) {
            } else {
                // Example: high 120 and low 80 give '120/80', and the whole pair becomes the
                // enlarged span.
                strBP = udm.getMonitorHigh() + "/" + udm.getMonitorLow();
                strDate = createDateString(udm.getCreateTime());
            }
            String lastTime = context.getString(R.string.hint_last_time_text);
            String fullText = lastTime + strBP + context.getString(R.string.unit_blood_pressure_text);
            // strBP is already a String here, so it is passed without the empty-string prefix the
            // other branches use.
            SpannableString spannableString = createSpanText(lastTime, strBP, fullText);
            linehd.tvLastRecord.setText(spannableString);
            linehd.tvCreateTime.setText(morphDateString(strDate));
            linehd.friendLoadLayout.setErrorText(context.getString(R.string.last_week_no_monitor_data));
            linehd.friendLoadLayout.setErrorImg(R.mipmap.icon_no_data_emoji);
            //设置竖状图
            //判断最近一周是否有数据
            boolean flag = checkLastWeekHasData(type, rrms);
            // Only the high values decide whether the week has data; see checkLastWeekHasData.
            if (flag) {
                linehd.friendLoadLayout.success();
                confPillarView(linehd.waitFill, linehd.layoutDate, rrms);
            } else {
                linehd.friendLoadLayout.error();
            }

        }

    }

    @Override
    public int getItemCount() {
        // Counts every record, including any whose type maps to TYPE_NULL.
        return records.size();
    }

    /**
     * Three record types share TYPE_LINE, which is why onBindViewHolder checks the type again
     * inside the LineHolder branch.
     */
    @Override
    public int getItemViewType(int position) {
        PkgRecordModel.RecordType type = records.get(position).getType();
        if (type == PkgRecordModel.RecordType.BEAT_RATE)
            return TYPE_LINE;
        else if (type == PkgRecordModel.RecordType.OXYGEN)
            return TYPE_RING;
        else if (type == PkgRecordModel.RecordType.BLOOD_PRESSURE)
            return TYPE_VBAR;
        else if (type == PkgRecordModel.RecordType.BREATH_RATE)
            return TYPE_LINE;
        else if (type == PkgRecordModel.RecordType.PI)
            return TYPE_LINE;
        else
            return TYPE_NULL;
    }

    /**
     * Copies only the recent readings, pairing records by position without comparing types, so
     * recentData must use the same order as records. When the sizes differ nothing changes and no
     * refresh happens.
     */
    public void updateRecentData(List<PkgRecordModel> recentData) {
        if (records.size() != recentData.size()) return;
        for (int i = 0; i < records.size(); i++) {
            records.get(i).setOriginData(recentData.get(i).getOriginData());
        }
        // notifyDataSetChanged rebinds all visible cards, so every chart and header is redrawn
        // from the updated records.
        notifyDataSetChanged();
    }

    /**
     * One UserDataModel becomes the last value of every record; each card then reads its own field
     * from it, such as rate, oxygen or high/low.
     */
    public void updateLastValue(UserDataModel udm) {
        for (int i = 0; i < records.size(); i++) {
            records.get(i).setLastValue(udm);
        }
        notifyDataSetChanged();
    }

    /**
     * Clearing the last value makes every card show '--' and a blank time on the next bind.
     */
    public void updateNoLastValue() {
        for (int i = 0; i < records.size(); i++) {
            records.get(i).setLastValue(null);
        }
        notifyDataSetChanged();
    }

    /**
     * Applies heart-rate styling and the 30..200 axis, then plots the first seven recent rates.
     * The data step is skipped for a null or empty list, and a non-empty list needs at least
     * columnCount entries.
     */
    void initRateChart(StatusLineChart statusLineChart, List<RecentRecordModel> rrms) {

        statusLineChart.setCircleColor(context.getResources().getColor(R.color.line_chart_orange));
        statusLineChart.setLineColor(context.getResources().getColor(R.color.line_chart_orange));

        statusLineChart.setCircleRadius(4f);
        statusLineChart.setCircleHoleRadius(2f);
        statusLineChart.setyAxisMin(BEAT_MIN);
        statusLineChart.setyAxisMax(BEAT_MAX);
        statusLineChart.setiValueFormatter(new IntValueFormatter());
        statusLineChart.setValueTextColor(context.getResources().getColor(R.color.black));
        statusLineChart.setValueTextSize(14f);
        statusLineChart.setxAxisTextColor(context.getResources().getColor(R.color.text_color_gray));
        statusLineChart.setxAxisTextSize(12f);
        flagRate = true;

        if (rrms != null && rrms.size() > 0) {
            List<Entry> chartData = new ArrayList<>();
            for (int i = 0; i < columnCount; i++) {
                // x runs 1..7, so the first recent reading sits at x=1 and the seventh at x=7.
                chartData.add(new Entry(i + 1, rrms.get(i).getMonitorRate()));
            }
            statusLineChart.updateChartData(chartData);
        }
    }

    /**
     * Same steps as initRateChart with the jade colour, the 5..35 breath axis and breath values.
     */
    void initBreathChart(StatusLineChart statusLineChart, List<RecentRecordModel> rrms) {

        statusLineChart.setCircleColor(context.getResources().getColor(R.color.line_chart_jade));
        statusLineChart.setLineColor(context.getResources().getColor(R.color.line_chart_jade));

        statusLineChart.setCircleRadius(4f);
        statusLineChart.setCircleHoleRadius(2f);
        statusLineChart.setyAxisMin(BREATH_RATE_MIN);
        statusLineChart.setyAxisMax(BREATH_RATE_MAX);
        statusLineChart.setiValueFormatter(new IntValueFormatter());
        statusLineChart.setValueTextColor(context.getResources().getColor(R.color.black));
        statusLineChart.setValueTextSize(14f);
        statusLineChart.setxAxisTextColor(context.getResources().getColor(R.color.text_color_gray));
        statusLineChart.setxAxisTextSize(12f);
        flagBreath = true;

        if (rrms != null && rrms.size() > 0) {
            List<Entry> chartData = new ArrayList<>();
            for (int i = 0; i < columnCount; i++) {
                chartData.add(new Entry(i + 1, rrms.get(i).getMonitorBreath()));
            }
            statusLineChart.updateChartData(chartData);
        }
    }

    /**
     * Same steps again with the PI colour and the 0..15 axis; FloatValueFormatter takes the place
     * of IntValueFormatter for the point labels.
     */
    void initPIChart(StatusLineChart statusLineChart, List<RecentRecordModel> rrms) {

        statusLineChart.setCircleColor(context.getResources().getColor(R.color.line_chart_redsand));
        statusLineChart.setLineColor(context.getResources().getColor(R.color.line_chart_redsand));

        statusLineChart.setCircleRadius(4f);
        statusLineChart.setCircleHoleRadius(2f);
        statusLineChart.setyAxisMin(PI_MIN);
        statusLineChart.setyAxisMax(PI_MAX);
        statusLineChart.setiValueFormatter(new FloatValueFormatter());
        statusLineChart.setValueTextColor(context.getResources().getColor(R.color.black));
        statusLineChart.setValueTextSize(14f);
        statusLineChart.setxAxisTextColor(context.getResources().getColor(R.color.text_color_gray));
        statusLineChart.setxAxisTextSize(12f);
        flagPI = true;

        if (rrms != null && rrms.size() > 0) {
            List<Entry> chartData = new ArrayList<>();
            for (int i = 0; i < columnCount; i++) {
                float piData = rrms.get(i).getMonitorPI();
                // A zero PI is plotted at -5, below the axis minimum PI_MIN of 0; readings 0, 2.5,
                // 3 become points -5, 2.5, 3.
                if (piData == 0) piData = -5f;
                chartData.add(new Entry(i + 1, piData));
            }
            statusLineChart.updateChartData(chartData);
        }
    }

    /**
     * The seven pillars and date labels are added on the first call for each holder, while its
     * containers are empty. Later calls reuse children 0..6 by index and only update values and labels.
     */
    private void confPillarView(ViewGroup waitFill, ViewGroup layoutDate, List<RecentRecordModel> rrms) {

        if (waitFill.getChildCount() == 0) {
            int textColor = context.getResources().getColor(R.color.black);
            // Sizes scale with DeviceInfoUtil.getDeviceDpiScale; with a factor of 2 the text is
            // 24, the pillar width 8 and the axis offset 6.
            float textSize = DeviceInfoUtil.getDeviceDpiScale(context) * 12f;
            float pillarWidth = DeviceInfoUtil.getDeviceDpiScale(context) * 4f;
            int pillarColor = context.getResources().getColor(R.color.pillar_color);
            float axisOffset = DeviceInfoUtil.getDeviceDpiScale(context) * 3f;
            // The labels for the seven columns come from LastDaysUtil and are indexed 0..6 in step
            // with the pillars.
            List<String> lastDays = LastDaysUtil.getLast7DaysString();

            for (int i = 0; i < columnCount; i++) {
                DoublePillarView doublePillarView = new DoublePillarView(context);
                // Width 0 with weight 1 gives each of the seven columns an equal share of the
                // row's width in a LinearLayout parent.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1f;
                layoutParams.gravity = Gravity.CENTER;
                doublePillarView.setLayoutParams(layoutParams);
                doublePillarView.setTextColor(textColor);
                doublePillarView.setTextSize(textSize);
                doublePillarView.setPillarWidth(pillarWidth);
                doublePillarView.setPillarColor(pillarColor);
                doublePillarView.setAxisOffset(axisOffset);
                doublePillarView.setMin(BLOOD_P_MIN);
                doublePillarView.setMax(BLOOD_P_MAX);
                waitFill.addView(doublePillarView);

                TextView textView = new TextView(context);
                // The label reuses the pillar's params object, so each day label gets the same
                // weight and gravity as the pillar above it.
                textView.setLayoutParams(layoutParams);
                textView.setTextSize(12f);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(context.getResources().getColor(R.color.text_color_gray));
                textView.setText(lastDays.get(i));
                layoutDate.addView(textView);
            }
            // postInvalidate requests a redraw of the container and may be called from any thread;
            // confRingView uses invalidate at the same step.
            waitFill.postInvalidate();
            flagPressure = true;
        }

        // Labels are set again on every bind, so a holder built on an earlier day still shows the
        // current seven days.
        if (rrms != null && rrms.size() > 0) {

            for (int i = 0; i < columnCount; i++) {
                List<String> lastDays = LastDaysUtil.getLast7DaysString();
                // getChildAt(i) expects the seven labels added on first use; the instanceof check
                // skips any child that is not a TextView.
                View view = layoutDate.getChildAt(i);
                if (view instanceof TextView) {
                    ((TextView) view).setText(lastDays.get(i));
                }
                // The cast relies on the container holding only the pillars built on first use.
                DoublePillarView doublePillarView = (DoublePillarView) waitFill.getChildAt(i);
                // Pillar i shows reading i's high and low against the 30..220 range set when it
                // was built.
                doublePillarView.setValue(rrms.get(i).getMonitorHigh(), rrms.get(i).getMonitorLow());
            }
        }
    }

    /**
     * Uses the same build-once-then-update scheme as confPillarView, per holder. Each
     * ring spans OXYGEN_MIN..OXYGEN_MAX with a sweep angle of 270.
     */
    private void confRingView(ViewGroup waitFill, ViewGroup layoutDate, List<RecentRecordModel> rrms) {

        // Rings get the background and progress colours and a stroke of 3 scaled units; sweep and
        // range are set once per ring in this block.
        if (waitFill.getChildCount() == 0) {
            int roundColor = context.getResources().getColor(R.color.ring_bkg_color);
            int roundProgressColor = context.getResources().getColor(R.color.ring_progress_color);
            float roundWidth = DeviceInfoUtil.getDeviceDpiScale(context) * 3f;
            int textColor = context.getResources().getColor(R.color.black);
            float textSize = DeviceInfoUtil.getDeviceDpiScale(context) * 12f;
            // Margins are 6 scaled units per side, e.g. 12 with a scale of 2; the day labels share
            // these params, so they carry the same margins and stay under their rings.
            int marginLeft = (int) (DeviceInfoUtil.getDeviceDpiScale(context) * 6f);
            List<String> lastDays = LastDaysUtil.getLast7DaysString();
            for (int i = 0; i < columnCount; i++) {
                StatusRingView statusRingView = new StatusRingView(context);
                statusRingView.setRoundColor(roundColor);
                statusRingView.setRoundProgressColor(roundProgressColor);
                statusRingView.setRoundWidth(roundWidth);
                statusRingView.setSweepAngle(270f);
                statusRingView.setTextColor(textColor);
                statusRingView.setTextSize(textSize);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1f;
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.leftMargin = marginLeft;
                layoutParams.rightMargin = marginLeft;
                statusRingView.setLayoutParams(layoutParams);
                statusRingView.setMin(OXYGEN_MIN);
                statusRingView.setMax(OXYGEN_MAX);
                waitFill.addView(statusRingView);

                TextView textView = new TextView(context);
                textView.setLayoutParams(layoutParams);
                textView.setTextSize(12f);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(context.getResources().getColor(R.color.text_color_gray));
                textView.setText(lastDays.get(i));
                layoutDate.addView(textView);
            }

            waitFill.invalidate();
            flagOxygen = true;
        }
        if (rrms != null && rrms.size() > 0) {

            for (int i = 0; i < columnCount; i++) {
                List<String> lastDays = LastDaysUtil.getLast7DaysString();
                View view = layoutDate.getChildAt(i);
                if (view instanceof TextView) {
                    ((TextView) view).setText(lastDays.get(i));
                }
                StatusRingView statusRingView = (StatusRingView) waitFill.getChildAt(i);
                // Ring i takes reading i's oxygen value, shown against the 60..100 range given
                // when it was built.
                statusRingView.setValue(rrms.get(i).getMonitorOxygen());
            }
        }

    }

    private RecyclerView.ViewHolder reviseAdapterHolder(int position) {
        if (adapterHolder.containsKey(position))
            return adapterHolder.get(position);
        else {
            return null;
        }
    }

    private void saveAdapterHolder(RecyclerView.ViewHolder holder) {
        if (adapterHolder.containsKey(holder)) {
            return;
        } else {
            int index = adapterHolder.size();
            adapterHolder.put(index, holder);
        }
    }

    private int reviseAdapterPosition(RecyclerView.ViewHolder holder) {
        if (adapterIndex.containsKey(holder))
            return adapterIndex.get(holder);
        else
            return -1;
    }

    private void saveAdapterPosition(RecyclerView.ViewHolder holder) {
        if (adapterIndex.containsKey(holder)) {
            return;
        } else {
            int index = adapterIndex.size();
            adapterIndex.put(holder, index);
        }
    }

    //判断最近一周（最近的七条数据）是否有数据
    boolean checkLastWeekHasData(PkgRecordModel.RecordType recordType, List<RecentRecordModel> rrms) {
        // Any single reading within the type's range makes the week count as having data; bounds
        // are inclusive except PI's lower one. A null list gives false, and so does an empty one
        // once its loop ends.
        if (rrms == null) return false;
        switch (recordType) {
            case BEAT_RATE:
                for (RecentRecordModel rrm : rrms) {
                    if (rrm.getMonitorRate() >= BEAT_MIN && rrm.getMonitorRate() <= BEAT_MAX)
                        return true;
                }
                return false;
            case OXYGEN:
                for (RecentRecordModel rrm : rrms) {
                    if (rrm.getMonitorOxygen() >= OXYGEN_MIN && rrm.getMonitorOxygen() <= OXYGEN_MAX)
                        return true;
                }
                return false;
            case BLOOD_PRESSURE:
                // Blood pressure is judged by the high value alone, so readings 0/0 and 125/82
                // together count as data, while all-zero readings do not.
                for (RecentRecordModel rrm : rrms) {
                    if (rrm.getMonitorHigh() >= BLOOD_P_MIN && rrm.getMonitorHigh() <= BLOOD_P_MAX)
                        return true;
                }
                return false;
            case BREATH_RATE:
                for (RecentRecordModel rrm : rrms) {
                    if (rrm.getMonitorBreath() >= BREATH_RATE_MIN && rrm.getMonitorBreath() <= BREATH_RATE_MAX)
                        return true;
                }
                return false;
            case PI:
                // PI needs a value above 0, so zero readings, the same ones initPIChart moves to
                // -5, never count.
                for (RecentRecordModel rrm : rrms) {
                    if (rrm.getMonitorPI() > PI_MIN && rrm.getMonitorPI() <= PI_MAX)
                        return true;
                }
                return false;
            // Types outside the five handled ones report no data.
            default:
                return false;
        }
    }

    //设置个性化字符串：放大中间数据
    private SpannableString createSpanText(String head, String value, String content) {
        // Adds one space on each side of the value and enlarges it 1.4 times in black, spaces
        // included. Example: head 'Last:' (5 chars), value '72', content 'Last:72bpm' becomes
        // 'Last: 72 bpm' with the span covering indexes 5..8, ' 72 '. content must start with head
        // followed directly by value.
        int startOffset = head.length();
        int endOffset = head.length() + value.length();
        StringBuilder builder = new StringBuilder(content);
        // The later space goes in first so startOffset still marks where the value begins;
        // inserting the front one first would shift it.
        builder.insert(endOffset, " ");
        builder.insert(startOffset, " ");
        // Both inserted spaces fall inside the span, so the end moves by two.
        endOffset = endOffset + " ".length() * 2;
        SpannableString spannableString = new SpannableString(builder.toString());
        spannableString.setSpan(new RelativeSizeSpan(1.4f), startOffset, endOffset, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), startOffset, endOffset, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    //将数据库时间"yyyy-MM-dd hh:mm:ss" => "yyyy/MM/dd"
    private String createDateString(String datetime) {
        // The date must have three dash-separated fields; anything after the first whitespace, the
        // time, is dropped.
        String[] tmp = datetime.split("\\s+");
        //yyyy-MM-dd ;hh:mm:ss
        tmp = tmp[0].split("-");
        return tmp[0] + "/" + tmp[1] + "/" + tmp[2];
    }

    //将"yyyy/MM/dd"格式改为： yyyy/MM/dd;今天;昨天
    private String morphDateString(String str) {
        String[] tmp = str.split("/");
        // Compares with the device's current date; Calendar.MONTH counts from 0, hence the +1
        // before comparing with the parsed month.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        try {
            int yr = Integer.valueOf(tmp[0]);
            int mon = Integer.valueOf(tmp[1]);
            int da = Integer.valueOf(tmp[2]);
            // Today needs year, month and day equal to now; yesterday needs the same year and
            // month with the day one less; any other date is returned as given.
            if (yr == year && mon == month && da == day)
                return context.getString(R.string.text_today);
            else if (yr == year && mon == month && da == day - 1)
                return context.getString(R.string.text_yesterday);
            else return str;
        } catch (NumberFormatException ex) {
            // A part that is not a number, such as the empty string passed when no last value
            // exists, returns the input unchanged.
            return str;
        }
    }

    class LineHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iconRecordType)
        ImageView iconRecordType;
        @BindView(R.id.tvDesType)
        TextView tvDesType;
        @BindView(R.id.tvLastRecord)
        TextView tvLastRecord;
        @BindView(R.id.tvCreateTime)
        TextView tvCreateTime;
        @BindView(R.id.lineChart)
        StatusLineChart lineChart;
        @BindView(R.id.friendLoadLayout)
        FriendLoadLayout friendLoadLayout;

        public LineHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Its waitFill and layoutDate containers start empty and are filled with seven rings and
     * labels by confRingView on first bind.
     */
    class RingHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iconRecordType)
        ImageView iconRecordType;
        @BindView(R.id.tvDesType)
        TextView tvDesType;
        @BindView(R.id.tvLastRecord)
        TextView tvLastRecord;
        @BindView(R.id.tvCreateTime)
        TextView tvCreateTime;
        @BindView(R.id.viewWaitFill)
        ViewGroup waitFill;
        @BindView(R.id.layoutDate)
        ViewGroup layoutDate;
        @BindView(R.id.friendLoadLayout)
        FriendLoadLayout friendLoadLayout;

        public RingHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Same two containers as RingHolder, filled by confPillarView with seven double pillars and
     * their labels.
     */
    class VBarHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iconRecordType)
        ImageView iconRecordType;
        @BindView(R.id.tvDesType)
        TextView tvDesType;
        @BindView(R.id.tvLastRecord)
        TextView tvLastRecord;
        @BindView(R.id.tvCreateTime)
        TextView tvCreateTime;
        @BindView(R.id.viewWaitFill)
        ViewGroup waitFill;
        @BindView(R.id.layoutDate)
        ViewGroup layoutDate;
        @BindView(R.id.friendLoadLayout)
        FriendLoadLayout friendLoadLayout;

        public VBarHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
