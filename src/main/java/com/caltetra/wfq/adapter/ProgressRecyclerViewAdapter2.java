/*
 * Shows the steps of a status history as a blue vertical timeline, one row per message, with the
 * date taken from the message's create time. Each row gets the same blue marker and text colours.
 * The connecting line is drawn between rows and hidden on the last row, and a single-item list
 * shows no line at all.
 */
package com.caltetra.wfq.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetra.wfq.R;
import com.caltetra.wfq.model.CheckProgressModel;
import com.caltetra.wfq.utils.common.Util;
import com.caltetra.wfq.view.ChainfigureView;

import java.util.List;

public class ProgressRecyclerViewAdapter2 extends RecyclerView.Adapter {
    private Context context;
    /**
     * Messages to show, kept as the reference passed in, in the order the rows appear.
     */
    private List<CheckProgressModel.DealStatusListBean.MsgListBean> list;

    public ProgressRecyclerViewAdapter2(Context ctx, List<CheckProgressModel.DealStatusListBean.MsgListBean> list) {
        this.context = ctx;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_recycler_layout, null);
        // Set because inflation with a null parent drops the XML layout params.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyviewHolder myviewHolder = (MyviewHolder) holder;
        if (list != null) {
            if (list.size() > 0) {
                // With one item, the row is drawn without a connecting line because nothing
                // follows it.
                if (list.size() == 1) {
                    myviewHolder.chainfigureView.setColor(context.getResources().getColor(R.color.blue));
                    myviewHolder.chainfigureView.setColor_small(context.getResources().getColor(R.color.blue_light));
                    myviewHolder.chainfigureView.setLine_size(3);
                    myviewHolder.chainfigureView.setShowLine(false);
                    myviewHolder.date.setTextColor(context.getResources().getColor(R.color.blue));
                    myviewHolder.describe.setTextColor(context.getResources().getColor(R.color.blue));
                    // The create time value goes straight to Util.timeStamp2Date and is shown as
                    // "yyyy-MM-dd".
                    myviewHolder.date.setText(Util.timeStamp2Date(list.get(position).getCreate_time(),"yyyy-MM-dd"));
                    myviewHolder.describe.setText(list.get(position).getMsg());
                } else if (list.size() > 1) {
                    myviewHolder.chainfigureView.setColor(context.getResources().getColor(R.color.blue));
                    myviewHolder.chainfigureView.setColor_small(context.getResources().getColor(R.color.blue_light));
                    myviewHolder.chainfigureView.setLine_size(3);
                    myviewHolder.chainfigureView.setShowLine(true);
                    myviewHolder.date.setTextColor(context.getResources().getColor(R.color.blue));
                    myviewHolder.describe.setTextColor(context.getResources().getColor(R.color.blue));
                    myviewHolder.date.setText(Util.timeStamp2Date(list.get(position).getCreate_time(),"yyyy-MM-dd"));
                    myviewHolder.describe.setText(list.get(position).getMsg());
                }
                // For a list of three, position 2 hides its line, while positions 0 and 1 keep the
                // line set in the branch above.
                if (list.size() > 1) {
                    if (position == list.size() - 1) {
                        myviewHolder.chainfigureView.setShowLine(false);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the list size.
        return list.size();
    }

    /**
     * Looks up the marker and the date and message text views once per inflated row.
     */
    class MyviewHolder extends RecyclerView.ViewHolder {
        private TextView date;
        private ChainfigureView chainfigureView;
        private TextView describe;


        public MyviewHolder(View view) {
            super(view);
            chainfigureView = view.findViewById(R.id.chain_view);
            date = view.findViewById(R.id.date);
            describe = view.findViewById(R.id.describe);
        }
    }
}
