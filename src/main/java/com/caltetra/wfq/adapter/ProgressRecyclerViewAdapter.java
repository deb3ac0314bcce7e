/*
 * Renders a repayment schedule as a vertical timeline, one row per instalment, drawing a
 * ChainfigureView marker, a formatted due date and an amount with a status label. The instalment
 * list is supplied by the constructor and later changed in place through addList and clearList, so
 * the adapter and its caller share one list object. On bind, the row's status code picks the
 * marker and text colours, and for status 3 the due date is also compared with the current time.
 * Every branch turns the connecting line on, and a final step turns it off for the last row.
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
import com.caltetra.wfq.model.RefundPlanModel;
import com.caltetra.wfq.utils.common.Util;
import com.caltetra.wfq.view.ChainfigureView;

import java.text.DecimalFormat;
import java.util.List;

public class ProgressRecyclerViewAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<RefundPlanModel.ListBean> refundList;
    /**
     * Holds the very list passed to the constructor, not a copy, so addList and clearList also
     * change the caller's list.
     */
    private List<RefundPlanModel.ListBean.DealRepayListBean> dealRepayList;

    public ProgressRecyclerViewAdapter(Context ctx, List<RefundPlanModel.ListBean.DealRepayListBean> dealRepayList) {
        this.context = ctx;
        this.dealRepayList = dealRepayList;
    }

    /**
     * Appends the given instalments, skipping an empty list. It does not notify the RecyclerView,
     * so the caller must refresh the view afterwards.
     */
    public void addList(List<RefundPlanModel.ListBean.DealRepayListBean> dealRepayList) {
        if (dealRepayList.size() > 0) {
            this.dealRepayList.addAll(dealRepayList);
        }
    }

    /**
     * Empties the shared list without notifying the RecyclerView.
     */
    public void clearList() {
        this.dealRepayList.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_recycler_layout2, null);
        // Set by hand because inflating with a null parent drops the root layout params from the
        // XML.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyviewHolder myviewHolder = (MyviewHolder) holder;
        RefundPlanModel.ListBean.DealRepayListBean bean = dealRepayList.get(position);
        if (dealRepayList != null) {
            if (dealRepayList.size() > 0) {
                // Parses the "yyyy-MM-dd" repay day into a timestamp, which is reused below for
                // the overdue check and reformatted here as the Chinese year-month-day date text.
                long repayTimeStamp = Util.date2TimeStamp(dealRepayList.get(position).getRepay_day_format(), "yyyy-MM-dd");
                String time = Util.timeStamp2Date(repayTimeStamp + "", "yyyy年MM月dd日");
                myviewHolder.date.setText(time);
                // 状态 1、2: 已还; 3: 待还 / 逾期待还; 0: 未还
                if (bean.getStatus_code() == 2 || bean.getStatus_code() == 1) {
                    myviewHolder.chainfigureView.setColor(context.getResources().getColor(R.color.colorTheme));
                    myviewHolder.chainfigureView.setColor_small(context.getResources().getColor(R.color.green_light));
                    myviewHolder.chainfigureView.setLine_size(3);
                    myviewHolder.chainfigureView.setShowLine(true);
                    myviewHolder.date.setTextColor(context.getResources().getColor(R.color.colorTheme));
                    myviewHolder.describe.setTextColor(context.getResources().getColor(R.color.colorTheme));
                    try {
                        // The shown amount is principal plus penalty plus monthly fee, formatted
                        // to two decimals; for example "100.5" + 2 + 3 gives 105.50.
                        double total = Double.parseDouble(bean.getRepay_money()) + bean.getImpose_all_money() + bean.getMonth_manage_money();
                        DecimalFormat df = new DecimalFormat("0.00");
                        myviewHolder.describe.setText(df.format(total) + "(已还)");
                    } catch (NumberFormatException e) {
                        // If the repay money text cannot be parsed, the three values are joined as
                        // text after it rather than added together.
                        myviewHolder.describe.setText(bean.getRepay_money() + bean.getImpose_all_money() + bean.getMonth_manage_money() + "(已还)");
                    }
                } else if (bean.getStatus_code() == 3) {
                    // Status 3 always gets the red marker, but the text colour depends on whether
                    // the due date has passed.
                    myviewHolder.chainfigureView.setColor(context.getResources().getColor(R.color.red_deep));
                    myviewHolder.chainfigureView.setColor_small(context.getResources().getColor(R.color.red_error));
                    myviewHolder.chainfigureView.setLine_size(3);
                    myviewHolder.chainfigureView.setShowLine(true);
                    // Current time in seconds, to match the scale of repayTimeStamp.
                    long systemTime = System.currentTimeMillis() / 1000L;
                    int repayTime = Integer.parseInt(repayTimeStamp + "");
                    // A due timestamp earlier than now marks the row as overdue, and its date and
                    // amount are shown in deep red.
                    if (repayTime < systemTime) {// 已逾期
                        try {
                            double total = Double.parseDouble(bean.getRepay_money()) + bean.getImpose_all_money() + bean.getMonth_manage_money();
                            DecimalFormat df = new DecimalFormat("0.00");
                            myviewHolder.describe.setText(df.format(total) + "(逾期待还)");
                        } catch (NumberFormatException e) {
                            myviewHolder.describe.setText(bean.getRepay_money() + bean.getImpose_all_money() + bean.getMonth_manage_money() + "(逾期待还)");
                        }

                        myviewHolder.date.setTextColor(context.getResources().getColor(R.color.red_deep));
                        myviewHolder.describe.setTextColor(context.getResources().getColor(R.color.red_deep));
                    } else {
                        try {
                            double total = Double.parseDouble(bean.getRepay_money()) + bean.getImpose_all_money() + bean.getMonth_manage_money();
                            DecimalFormat df = new DecimalFormat("0.00");
                            myviewHolder.describe.setText(df.format(total) + "(待还)");
                        } catch (NumberFormatException e) {
                            myviewHolder.describe.setText(bean.getRepay_money() + bean.getImpose_all_money() + bean.getMonth_manage_money() + "(待还)");
                        }

                        myviewHolder.date.setTextColor(context.getResources().getColor(R.color.blue));
                        myviewHolder.describe.setTextColor(context.getResources().getColor(R.color.blue));
                    }
                } else if (bean.getStatus_code() == 0) {
                    myviewHolder.chainfigureView.setColor(context.getResources().getColor(R.color.blue));
                    myviewHolder.chainfigureView.setColor_small(context.getResources().getColor(R.color.blue_light));
                    myviewHolder.chainfigureView.setLine_size(3);
                    myviewHolder.chainfigureView.setShowLine(true);
                    myviewHolder.date.setTextColor(context.getResources().getColor(R.color.blue));
                    myviewHolder.describe.setTextColor(context.getResources().getColor(R.color.blue));

                    try {
                        double total = Double.parseDouble(bean.getRepay_money()) + bean.getImpose_all_money() + bean.getMonth_manage_money();
                        DecimalFormat df = new DecimalFormat("0.00");
                        myviewHolder.describe.setText(df.format(total) + "(未还)");
                    } catch (NumberFormatException e) {
                        myviewHolder.describe.setText(bean.getRepay_money() + bean.getImpose_all_money() + bean.getMonth_manage_money() + "(未还)");
                    }
                }
                // Runs after the status branches because each branch turned the line on; the last
                // row must end the chain, and reused holders need the line turned back on for
                // other rows.
                if (position == dealRepayList.size() - 1 || dealRepayList.size() == 1) {
                    myviewHolder.chainfigureView.setShowLine(false);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (dealRepayList != null) {
            if (dealRepayList.size() > 0) {
                return dealRepayList.size();
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Caches the marker view and the two text views found once per inflated row.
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
