/*
 * Renders a tooltip over a line chart that shows the date and each data set's value at the
 * highlighted point. The chart library calls refreshContent with the selected entry, whose x is
 * used as an index into the supplied date array and into every data set to build name, value and
 * colour rows for a RecyclerView adapter. draw then places the inflated marker beside the point,
 * flipping left or shifting up when it would run past the chart's edges.
 */
package com.ixrenia.bepay.investment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class MyChartMarkerView extends MarkerView {

    /**
     * Field initializers run after the MarkerView constructor has inflated layoutResource, so
     * these lookups find views in that layout.
     */
    RecyclerView itemRecyclerView = findViewById(R.id.recyclerview_chartmarkeritem);

    TextView dateTv = findViewById(R.id.tv_chartmarkeritem_date);

    /**
     * The chart's size is needed when placing the marker, and dates must hold an entry for every x
     * the chart can highlight.
     */
    public MyChartMarkerView(Context context, int layoutResource, LineData lineData, LineChart chart, String[] dates) {
        super(context, layoutResource);
        this.context = context;
        this.lineData = lineData;
        this.chart = chart;
        this.dates = dates;
    }

    Context context;

    LineData lineData;
    private String[] dates;

    private LineChart chart;

    private boolean isReverse = true;

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if(highlight.getX()>8){
            isReverse = false;
        }else{
            isReverse = true;
        }



        // The entry's x, truncated to int, indexes dates: an entry at x = 3.0 shows dates[3].
        CommLogger.d("marker里的dates"+dates[((int) e.getX())]);
        dateTv.setText(""+dates[((int) e.getX())]);

        // A fresh layout manager and adapter are attached on each refresh, so no row state carries
        // over between highlights.
        CustomLinearLayoutManager cus = new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL);
        cus.setOrientation(LinearLayoutManager.VERTICAL);
        cus.setScrollEnabled(true);
        itemRecyclerView.setLayoutManager(cus);
        ChartMarkerAdapter markerAdapter = new ChartMarkerAdapter(new ArrayList<>());
        itemRecyclerView.setAdapter(markerAdapter);
        // The rows are swapped in after the adapter is attached, and notifyDataSetChanged makes
        // the RecyclerView re-read the count and rebind.
        markerAdapter.dataList = getBeans(((int) e.getX()));

        markerAdapter.notifyDataSetChanged();

        // this will perform necessary layouting
        super.refreshContent(e, highlight);
    }

    private List<String> getDates(){
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < lineData.getDataSetCount(); i++) {
            String label = chart.getXAxis().getFormattedLabel(i);
            dates.add(label);
            CommLogger.d("遍历日期"+label);
        }

        return dates;
    }

    /**
     * Builds one row per data set, with colour, label and y value taken by the set's position j.
     * getEntryForIndex treats i as a position within the set, so it matches the highlighted x only
     * when entries sit at x = 0, 1, 2 and so on.
     */
    private List<ChartMarkerItemBean> getBeans(int i){
        List<ChartMarkerItemBean> list = new ArrayList<>();
        for (int j = 0;j<lineData.getDataSetCount();j++) {
            ChartMarkerItemBean bean = new ChartMarkerItemBean();
            bean.setColor(lineData.getColors()[j]);
            bean.setItemName(lineData.getDataSetLabels()[j]);
            bean.setItemContent(""+lineData.getDataSets().get(j).getEntryForIndex(i).getY());
            list.add(bean);

        }
        return list;
    }


    // 自定义偏移量
    @Override
    public MPPointF getOffset() {
        // Integer division: a 250 px wide marker gives x = 31, while y lifts it by its full
        // height.
        return new MPPointF(getWidth()/8,-getHeight());
    }

    private class ChartMarkerAdapter extends RecyclerView.Adapter<ChartMarkerAdapter.ViewHolder>{
        private List<ChartMarkerItemBean> dataList;

        private ChartMarkerAdapter(List<ChartMarkerItemBean> dataList) {
            this.dataList = dataList;
        }



        @Override
        public ChartMarkerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mychartmarker, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ChartMarkerAdapter.ViewHolder holder, int position) {
            // Positions beyond the list are left unbound rather than throwing.
            if(position<dataList.size()) {
                ChartMarkerItemBean bean = dataList.get(position);
                holder.nameTv.setText(bean.getItemName());
                holder.contentTv.setText(bean.getItemContent());
                holder.cicleView.setColorFilter(bean.getColor());
            }
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }


        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv,contentTv;
            CircleView cicleView;
            public ViewHolder(View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.tv_itemmychartmarker_name);
                contentTv = itemView.findViewById(R.id.tv_itemmychartmarker_content);
                cicleView = itemView.findViewById(R.id.cv_itemmychartmarker);
            }
        }
    }

    /**
     * Computes its own offset. Horizontally the marker sits 5 dp right of the point, or its width
     * plus 5 dp to the left when it would pass the right edge: width 300 at posX 800 in a 1000 px
     * chart gives 1100 > 1000, so it flips left. Vertically it is centred, lifted by height/0.9 if
     * it would pass the bottom, and when posY is under 100 px the last rule wins, raising it by
     * only a sixth of its height.
     */
    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = new MPPointF();
        float width = getWidth();
        float height = getHeight();
        float chartWidth = chart.getWidth();
        float chartHeight = chart.getHeight();

        if(chartWidth<width+posX){
            offset.x = -(dip2px(context,5)+getWidth());
            offset.y = -(height)/2;

        }else{
            offset.x = dip2px(context,5);
            offset.y = -(height)/2;
        }

        if(chartHeight<posY+height){
            offset.y = (float) (-(height)/0.9);
        }

        if(posY<100){
            offset.y = -(height)/6;
        }

        // Restoring to this count undoes the translate, so later chart drawing is not shifted.
        int saveId = canvas.save();
        // translate to the correct position and draw
        canvas.translate(posX + offset.x, posY + offset.y);
        // This is the View's own draw, painting the inflated layout at the translated origin.
        draw(canvas);
        canvas.restoreToCount(saveId);
    }


    /**
     * Adds 0.5 before truncating to round to nearest: density 2.75 turns 5 dp into 13.75 + 0.5,
     * which becomes 14 px.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
