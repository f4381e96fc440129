/*
 * Turns a list of measurement results into cards in a RecyclerView, with an optional header view
 * at position 0 and an optional footer view at the last position. getItemCount and getItemViewType
 * both work out positions from which of the two extra views is set. onCreateViewHolder wraps the
 * given header or footer view or inflates a card, and onBindViewHolder subtracts one from the
 * position when a header exists before it reads the model list. Each card is filled by branching
 * on the model's tag string, which picks the gauge, its settings, the labels and the tip dialog
 * opened from the card's tip icon. The mode field decides at bind time whether that icon shows.
 */
package com.jallario.heartrate.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.dialog.TipPopWindow;
import com.jallario.heartrate.model.ResultAdapterModel;
import com.jallario.heartrate.util.ScreenUtils;
import com.jallario.heartrate.dialog.TipDialog;
import com.jallario.heartrate.view.LineProgressBar;
import com.jallario.heartrate.view.RoundProcessbar;

import java.util.ArrayList;
import java.util.List;

public class ResultRecycleViewAdapter extends RecyclerView.Adapter<ResultRecycleViewAdapter.ResultHolder> {


    /**
     * Holds the list reference passed to the constructor, so edits the caller makes to that list
     * only show after the caller sends a notify call.
     */
    private List<ResultAdapterModel> data;
    private Context context;
    /**
     * The header and footer are optional rows, and null means absent; whether each is set shifts
     * the positions computed by getItemCount, getItemViewType and onBindViewHolder.
     */
    private View headView;
    private View footView;
    /**
     * Built by showPop and replaced on every call, so the click listeners it attaches always show
     * the most recently built popup.
     */
    private TipPopWindow popWindow;
    /**
     * Text view inside the popup layout, found again on every showPop call and filled with the
     * model's tip.
     */
    TextView tv;
    /**
     * These three view types are the only values getItemViewType returns, and onCreateViewHolder
     * maps each to a header, footer or card holder.
     */
    public static final int TYPE_HEADVIEW=0;

    public static final int TYPE_FOOTERVIEW=1;
    public static final int TYPE_NORMAL=2;

    /**
     * Only the value 2 matters during binding: it hides the tip icon on every card, and any other
     * value shows it.
     */
    private int mode;


    /**
     * Header and footer start null, so until a setter runs, the item count equals the list size.
     */
    public ResultRecycleViewAdapter(Context context,List<ResultAdapterModel> list){
                this.data=list;
                this.context=context;

    }

    private OnPopClickLitener mOnPopClickLitener;

    public void setOnPopClickLitener(OnPopClickLitener onPopClickLitener) {
        this.mOnPopClickLitener = onPopClickLitener;
    }
    public int getModel() {
        return mode;
    }

    public void setModel(int mode) {
        this.mode = mode;
    }
    public View getHeadView() {
        return headView;
    }

    /**
     * Announces an insertion at position 0, which matches the count change only when no header was
     * set before this call.
     */
    public void setHeadView(View headView) {
        this.headView = headView;
        notifyItemInserted(0);
    }


    public View getFootView() {
        return footView;
    }

    /**
     * The field is assigned before the notify, so getItemCount already includes the footer and
     * count minus one is its position; with five models and no header the count is 6 and position
     * 5 is announced.
     */
    public void setFootView(View footView) {
        this.footView = footView;
        notifyItemInserted(getItemCount() - 1);
    }
    /**
     * With neither extra view set, every position is a data row. Position 0 is the header only
     * when one is set, and the last position the footer only when one is set.
     */
    @Override
    public int getItemViewType(int position) {

        if (headView==null && footView==null){
            return TYPE_NORMAL;
        }
        if (headView!=null && position==0){
            //第一个item应该加载Header
            return TYPE_HEADVIEW;
        }
        // With five models and both extra views the count is 7, so position 6 is the footer and
        // positions 1 to 5 are cards.
        if (footView!=null && position==getItemCount()-1){
            //最后一个,应该加载Footer
            return TYPE_FOOTERVIEW;
        }
        return TYPE_NORMAL;
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Header and footer holders wrap the single View passed to the setter instead of inflating
        // a new one; the null checks match getItemViewType, which returns these types only when
        // the matching view is set.
        if (headView!=null&&viewType==TYPE_HEADVIEW){
            return new ResultHolder(headView);
        }
        if (footView!=null&&viewType==TYPE_FOOTERVIEW){
            return new ResultHolder(footView);
        }

        // Passing the parent with attachToRoot false applies the parent's layout params to the
        // card while leaving it to RecyclerView to attach the view.
        View view= LayoutInflater.from(context).inflate(R.layout.tri_item_recycleview,parent,false);
        return new ResultHolder(view);
    }

    @Override
    public void onBindViewHolder(final ResultHolder holder, final int position) {
       if (holder instanceof  ResultHolder){
           // Only card rows are filled here, because holders for the header and footer have every
           // card field left null by the ResultHolder constructor.
           if (getItemViewType(position)==TYPE_NORMAL){
                 // When set, the header occupies position 0, so the model index is position minus
                 // one. For example, position 3 then reads data.get(2).
                 final ResultAdapterModel model=data.get(headView==null?position:position-1);

                // The tag picks one of the branches below and must be non-null, since equals is
                // called on it; a tag that matches no branch gets only the icon, caption and
                // visibility settings just below.
                String tag=model.getTag();

               // Holders are reused between cards, so these shared settings are applied again on
               // every bind.
               holder.img_pop.setImageResource(R.mipmap.tip);
               holder.tv_analizeResult_small.setText(context.getString(R.string.result_analize));
                 if (mode==2){
                     holder.img_pop.setVisibility(View.GONE);
                 }else {
                     holder.img_pop.setVisibility(View.VISIBLE);

                 }

                // Each branch sets the visibility of all three gauge views (the extra image, the
                // ring group and the line bar), so a reused holder never keeps another card's
                // layout.
                if (tag.equals("monitor_rate")){
                    holder.img_prefernation.setVisibility(View.GONE);
                    holder.relativ_process.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    // A fresh list of divide points is built on each bind and passed to the bar
                    // together with the section values, stroke width, start and colour.
                    List<Integer>list=new ArrayList<>();
                    list.add(60);
                    list.add(100);
                    holder.progressBar.setDivideList(list);
                    holder.progressBar.setSection(200,30);
                    holder.progressBar.setRoundWidth(30);
                    holder.progressBar.setStartX(0);
                    holder.progressBar.setCricleColor(context.getResources().getColor(R.color.color_result_rate));

                    holder.progressBar.setProgress(model.getMonitorData());
                    holder.img_icon.setImageResource(R.mipmap.ic_result_rate);
                    holder.tv_name.setText(context.getString(R.string.result_rate));
                    holder.tv_name_small.setText(context.getString(R.string.result_rate));
                    holder.tv_result.setText(model.getShortConclution());
                    // The int cast drops the fraction, so a value of 72.9 shows as 72.
                    holder.tv_result_data.setText(""+((int)model.getMonitorData()));
                    holder.tv_measurement.setText(context.getString(R.string.mon_rate_BPM));
                    holder.tv_analizeResult.setText(model.getLongConclution());
                    // The listener captures the model of this bind, and it is replaced on each
                    // bind, so a reused holder opens the tip of the card it now shows.
                    holder.img_pop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.showTipDialog(model.getTip());

                        }
                    });

                }else if (tag.equals("monitor_oxygen")){
                    // The oxygen card is the only branch that shows the ring gauge; the ring gets
                    // a maximum of 100 and the value cast to int as its progress, so 97.6 gives
                    // 97.
                    holder.img_prefernation.setVisibility(View.GONE);
                    holder.relativ_process.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.ringView.setMax(100);
                    holder.ringView.setProgress((int) model.getMonitorData());
                    holder.tv_roundprocess.setText("60");
                    holder.img_icon.setImageResource(R.mipmap.ic_result_oxygen);
                    holder.tv_name.setText(context.getString(R.string.result_oxygen));
                    holder.tv_name_small.setText(context.getString(R.string.result_oxygen));
                    holder.tv_result.setText(model.getShortConclution());
                    holder.tv_result_data.setText(""+((int)model.getMonitorData()));
                    holder.tv_measurement.setText(context.getString(R.string.mon_oxygen_minute));
                    holder.tv_analizeResult.setText(model.getLongConclution());
                    holder.img_pop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.showTipDialog(model.getTip());
                        }
                    });


                }else if (tag.equals("monitor_bp")){
                    // The pressure card starts the bar at the second value and sets its progress
                    // from the first value, over four divide points.
                    holder.img_prefernation.setVisibility(View.GONE);
                    holder.relativ_process.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    List<Integer>list=new ArrayList<>();
                    list.add(60);
                    list.add(80);
                    list.add(90);
                    list.add(140);
                    holder.progressBar.setDivideList(list);
                    holder.progressBar.setSection(220,30);
                    holder.progressBar.setRoundWidth(30);
                    holder.progressBar.setStartX((int) model.getMonitorData2());
                    holder.progressBar.setCricleColor(context.getResources().getColor(R.color.color_result_bp));
                    holder.progressBar.setProgress(model.getMonitorData());
                    holder.img_icon.setImageResource(R.mipmap.ic_result_bp);
                    holder.tv_name.setText(context.getString(R.string.blood_pressure_text));
                    holder.tv_name_small.setText(context.getString(R.string.result_pressure_text));

                    // A conclusion of seven or more characters switches the result text to size 18
                    // in scaled pixels.
                    if (model.getShortConclution().length()>6){
                        holder.tv_result.setTextSize(18);

                    }
                    holder.tv_result.setText(model.getShortConclution());

                    // Both values are cast to int and joined with a slash, so 120.4 and 79.8 give
                    // "120/79".
                    holder.tv_result_data.setText((int)model.getMonitorData()+"/"+((int)model.getMonitorData2()));
                    holder.tv_measurement.setText(context.getString(R.string.mon_bphigh_minute));
                    holder.tv_analizeResult.setText(model.getLongConclution());

                    holder.img_pop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.showTipDialog(model.getTip());

                        }
                    });

                }

                else if (tag.equals("monitor_breath")){
                    // The breath card uses a smaller scale than the other cards: divide points 12
                    // and 20 and section values 35 and 5.
                    holder.img_prefernation.setVisibility(View.GONE);
                    holder.relativ_process.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    List<Integer>list=new ArrayList<>();
                    list.add(12);
                    list.add(20);
                    holder.progressBar.setDivideList(list);
                    holder.progressBar.setSection(35,5);
                    holder.progressBar.setRoundWidth(30);
                    holder.progressBar.setStartX(0);
                    holder.progressBar.setCricleColor(context.getResources().getColor(R.color.color_result_breath));

                    holder.progressBar.setProgress(model.getMonitorData());
                    holder.img_icon.setImageResource(R.mipmap.ic_result_breath);
                    holder.tv_name.setText(context.getString(R.string.result_breath));
                    holder.tv_name_small.setText(context.getString(R.string.result_breath));
                    holder.tv_result.setText(model.getShortConclution());
                    holder.tv_result_data.setText(""+((int)model.getMonitorData()));
                    holder.tv_measurement.setText(context.getString(R.string.mon_breath_minute));
                    holder.tv_analizeResult.setText(model.getLongConclution());
                    holder.img_pop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.showTipDialog(model.getTip());

                        }
                    });

                }

                else if (tag.equals("monitor_pi")){
                    holder.img_prefernation.setVisibility(View.GONE);
                    holder.relativ_process.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    List<Integer>list=new ArrayList<>();
                    list.add(1);
                    holder.progressBar.setDivideList(list);
                    holder.progressBar.setSection(15,0);
                    holder.progressBar.setRoundWidth(30);
                    holder.progressBar.setStartX(0);
                    holder.progressBar.setCricleColor(context.getResources().getColor(R.color.color_result_pi));

                    holder.progressBar.setProgress(model.getMonitorData());
                    holder.img_icon.setImageResource(R.mipmap.ic_result_pi);
                    holder.tv_name.setText(context.getString(R.string.result_pi_text));
                    holder.tv_name_small.setText(context.getString(R.string.result_pi_text));
                    holder.tv_result.setText(model.getShortConclution());
                    // The value is printed as returned, without the int cast that the rate,
                    // oxygen, pressure and breath cards use.
                    holder.tv_result_data.setText(""+model.getMonitorData());
                    // A single space fills the unit label because this card has no unit string
                    // resource.
                    holder.tv_measurement.setText(" ");
                    holder.tv_analizeResult.setText(model.getLongConclution());
                    holder.img_pop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.showTipDialog(model.getTip());

                        }
                    });

                }

                else if (tag.equals("monitor_hrv")){
                    // HRV is the only branch that makes img_prefernation visible.
                    holder.img_prefernation.setVisibility(View.VISIBLE);
                    holder.relativ_process.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    List<Integer>list=new ArrayList<>();
                    list.add(60);
                    list.add(80);
                    holder.progressBar.setDivideList(list);
                    holder.progressBar.setSection(100,20);
                    holder.progressBar.setRoundWidth(30);
                    holder.progressBar.setStartX(0);
                    holder.progressBar.setCricleColor(context.getResources().getColor(R.color.color_result_pi));

                    holder.progressBar.setProgress(model.getMonitorData());
                    Log.e("modelData2","hrv"+model.getMonitorData());
                    holder.img_icon.setImageResource(R.mipmap.ic_result_pi);
                    holder.tv_name.setText(context.getString(R.string.moni_hrv));
                    holder.tv_name_small.setText(context.getString(R.string.result_pi_text));
                    holder.tv_result.setText(model.getShortConclution());
                    holder.tv_result_data.setText(""+model.getMonitorData());
                    holder.tv_measurement.setText(" ");
                    holder.tv_analizeResult.setText(model.getLongConclution());
                    holder.img_pop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.showTipDialog(model.getTip());

                        }
                    });

                }


                else if (tag.equals("monitor_balance")){
                    holder.img_prefernation.setVisibility(View.GONE);
                    holder.relativ_process.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    List<Integer>list=new ArrayList<>();
                    list.add(100);
                    list.add(200);
                    holder.progressBar.setDivideList(list);
                    holder.progressBar.setSection(300,0);
                    holder.progressBar.setRoundWidth(30);
                    holder.progressBar.setStartX(0);
                    holder.progressBar.setCricleColor(context.getResources().getColor(R.color.color_result_pi));

                    holder.progressBar.setProgress(model.getMonitorData());
                    Log.e("modelData2","balance"+model.getMonitorData());
                    holder.img_icon.setImageResource(R.mipmap.ic_result_pi);
                    holder.tv_name.setText(context.getString(R.string.result_balance_text));
                    holder.tv_name_small.setText(context.getString(R.string.result_balance_text));
                    holder.tv_result.setText(model.getShortConclution());
                    holder.tv_result_data.setText(""+model.getMonitorData());
                    holder.tv_measurement.setText(" ");
                    holder.tv_analizeResult.setText(model.getLongConclution());
                    // This branch puts its listener on the whole row, and that listener only
                    // writes a log entry; img_pop gets no listener in this branch.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("Onclick","Onclicked"+getItemId(7));
                        }
                    });

                }

                else if (tag.equals("monitor_mentalScore")){
                    // The mental and physical cards use the same divide points, 40 and 60, and the
                    // same section values, 100 and 0, and differ only in their labels and log
                    // text.
                    holder.img_prefernation.setVisibility(View.GONE);
                    holder.relativ_process.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    List<Integer>list=new ArrayList<>();
                    list.add(40);
                    list.add(60);
                    holder.progressBar.setDivideList(list);
                    holder.progressBar.setSection(100,0);
                    holder.progressBar.setRoundWidth(30);
                    holder.progressBar.setStartX(0);
                    holder.progressBar.setCricleColor(context.getResources().getColor(R.color.color_result_pi));

                    holder.progressBar.setProgress(model.getMonitorData());
                    Log.e("modelData2","mental"+model.getMonitorData());
                    holder.img_icon.setImageResource(R.mipmap.ic_result_pi);
                    holder.tv_name.setText(context.getString(R.string.result_mental_text));
                    holder.tv_name_small.setText(context.getString(R.string.result_mental_text));
                    holder.tv_result.setText(model.getShortConclution());
                    holder.tv_result_data.setText(""+model.getMonitorData());
                    holder.tv_measurement.setText(" ");
                    holder.tv_analizeResult.setText(model.getLongConclution());
                    holder.img_pop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.showTipDialog(model.getTip());

                        }
                    });

                }

                else if (tag.equals("monitor_physical")){
                    holder.img_prefernation.setVisibility(View.GONE);
                    holder.relativ_process.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    List<Integer>list=new ArrayList<>();
                    list.add(40);
                    list.add(60);
                    holder.progressBar.setDivideList(list);
                    holder.progressBar.setSection(100,0);
                    holder.progressBar.setRoundWidth(30);
                    holder.progressBar.setStartX(0);
                    holder.progressBar.setCricleColor(context.getResources().getColor(R.color.color_result_pi));

                    holder.progressBar.setProgress(model.getMonitorData());
                    Log.e("modelData2","physical"+model.getMonitorData());
                    holder.img_icon.setImageResource(R.mipmap.ic_result_pi);
                    holder.tv_name.setText(context.getString(R.string.result_physical_text));
                    holder.tv_name_small.setText(context.getString(R.string.result_physical_text));
                    holder.tv_result.setText(model.getShortConclution());
                    holder.tv_result_data.setText(""+model.getMonitorData());
                    holder.tv_measurement.setText(" ");
                    holder.tv_analizeResult.setText(model.getLongConclution());
                    holder.img_pop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.showTipDialog(model.getTip());

                        }
                    });

                }

           }else if (getItemViewType(position)==TYPE_FOOTERVIEW){
                return;
           }else if (getItemViewType(position)==TYPE_HEADVIEW){
              return;
           }
       }

    }

    /**
     * Inflates the popup layout, puts the model's tip in its text view, builds a TipPopWindow that
     * closes when touched outside, and makes the holder's tip icon open it as a drop-down.
     */
    private void showPop(ResultAdapterModel model, final ResultHolder holder) {

        View view=LayoutInflater.from(context).inflate(R.layout.tri_popwindow,null);
          tv=view.findViewById(R.id.tv_popwidndow);
        tv.setText(model.getTip());
        popWindow = new TipPopWindow.PopupWindowBuilder(context)
                .setView(view)
                .setOutsideTouchable(true)
                .create();

        holder.img_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.showAsDropDown(holder.img_pop,100,40,80);
            }
        });

    }


    /**
     * Adds one row for each extra view that is set, so five models give 5, 6 or 7 rows.
     */
    @Override
    public int getItemCount() {
        if (headView == null & footView==null){
            return data.size();
        }else if (headView == null && footView!=null){
            return  data.size()+1;
        }else if (headView!=null && footView==null){
            return data.size()+1;
        }
        return data.size()+2;
    }


    /**
     * Callback that receives a clicked view and its position; it is stored through
     * setOnPopClickLitener.
     */
    public interface OnPopClickLitener {
        void onPipClick(View view,int positon);
    }

    /**
     * The class is inner rather than static, so the constructor can compare the view against the
     * adapter's headView and footView, and showTipDialog can use the adapter's context.
     */
    class ResultHolder extends RecyclerView.ViewHolder{
        TextView tv_result;
       //绿色的字体，如：免疫良好
        TextView tv_analizeResult;
        TextView tv_analizeResult_small;
       //结果显示的数据
        TextView tv_result_data;
       //名称
        TextView tv_name;
        TextView tv_name_small;
       //指标
        TextView tv_measurement;
       //本item头像小tip图标
        ImageView img_pop;
        ImageView img_icon;
        FrameLayout relative_item;
        RoundProcessbar ringView;
        RelativeLayout relativ_process;
        TextView  tv_roundprocess;
        ImageView img_prefernation;
        LineProgressBar progressBar;

        public ResultHolder(View view){
            super(view);

            // These identity checks end construction for a header or footer holder and leave every
            // card field null, which is why onBindViewHolder returns early for those types.
            if(view == headView){
                return;
            }

            if(view == footView){
                return;
            }

            // Card views are looked up once per holder and reused on every later bind.
            relative_item=view.findViewById(R.id.result_item);

            tv_result=view.findViewById(R.id.tv_result);
            tv_analizeResult=view.findViewById(R.id.tv_analizeResult);
            tv_result_data=view.findViewById(R.id.tv_result_data);
            tv_name=view.findViewById(R.id.tv_name);
            tv_name_small=view.findViewById(R.id.tv_name_small);
            tv_measurement=view.findViewById(R.id.tv_measurement);
            // The tip icon is the view with the id tv_pop.
            img_pop=view.findViewById(R.id.tv_pop);
            img_icon=view.findViewById(R.id.img_icon);
            tv_analizeResult_small=view.findViewById(R.id.tv_analizeResult_small);
            progressBar=view.findViewById(R.id.progress_result);
            ringView=view.findViewById(R.id.roundProgress_result);
            relativ_process=view.findViewById(R.id.relative_roundProcess);
            tv_roundprocess=view.findViewById(R.id.tv_roundprocess);
            img_prefernation=view.findViewById(R.id.img_prefernation);



        }

        /**
         * Each call builds and shows a new TipDialog with the given text and one negative button,
         * whose handler only dismisses the dialog.
         */
        public  void showTipDialog(String message ) {
            new TipDialog.Builder(context).setMessage(message).setNegativeButton("确认",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();

        }



    }

    /**
     * 计算弹窗应该显示的位置
     *
     * @param anchorView
     * @param contentView
     * @return 显示位置
     */
    private static int[] calculatePopWindowPos(View anchorView, View contentView) {

        //götürülen görünümlerin yeri
        final int[] anchorLocation = new int[2];

        // 获取anchorView在屏幕上的坐标
        anchorView.getLocationOnScreen(anchorLocation);

        // 计算anchorView的高
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());

        // Measuring with UNSPECIFIED lets the content report its natural size before it is shown;
        // the two measured getters below depend on this.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWeith = contentView.getMeasuredWidth();

        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLocation[1] - anchorHeight < windowHeight);
        // Compares the room below the anchor with the popup height; on a 1920-pixel-high screen,
        // an anchor at top 1700 with height 100 leaves 120 pixels, so a 300-pixel popup opens
        // upward at y 1400 instead of downward at y 1800.
        int[] pos =new int[2];
        if (isNeedShowUp) {
            // In both cases x lines the popup's right edge up with the screen's right edge.
            pos[0] = screenWidth - windowWeith;
            pos[1] = anchorLocation[1] - windowHeight;

        } else {
            pos[0] = screenWidth - windowWeith;
            pos[1] = anchorLocation[1] + anchorHeight;
        }

        return pos;

    }


}
