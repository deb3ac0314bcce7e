/*
 * Unit-tests two RecyclerView adapters and a few Util helpers. Rows are bound directly through
 * onCreateViewHolder and onBindViewHolder on a detached FrameLayout, without any RecyclerView. The
 * timeline row's chain_view is drawn onto a small bitmap canvas so the legacy canvas shadow can
 * count its lines. The real-name test writes an actual PNG so the adapter has a file to load.
 */
package com.caltetra.wfq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltetra.wfq.AppTest;
import com.caltetra.wfq.R;
import com.caltetra.wfq.model.RealNameImageItemModel;
import com.caltetra.wfq.model.RefundPlanModel;
import com.caltetra.wfq.utils.common.JsonUtil;
import com.caltetra.wfq.utils.common.Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AdaptersTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The FrameLayout parent only supplies a context and layout params. View type 0 is passed for
     * every row.
     */
    private static View bind(RecyclerView.Adapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The line count comes from ShadowLegacyCanvas, so this needs Robolectric's legacy graphics
     * mode. The 24 by 60 bitmap is only a surface to draw on.
     */
    private static int linesDrawn(View row) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(24, 60, Bitmap.Config.ARGB_8888));
        row.findViewById(R.id.chain_view).draw(canvas);
        return ((ShadowLegacyCanvas) Shadow.extract(canvas)).getLinePaintHistoryCount();
    }

    @Test
    public void repaymentPlanRowsShowDateSumAndStatus() {
        // Every row carries impose_all_money 2 and month_manage_money 3.25, which the describe
        // text adds to repay_money.
        String row = "{repay_day_format:'%s',status_code:%d,repay_money:'%s',impose_all_money:2,month_manage_money:3.25}";
        List<RefundPlanModel.ListBean.DealRepayListBean> plan = new ArrayList<>();
        for (String json : new String[]{String.format(row, "2018-07-16", 1, "100.5"), String.format(row, "2018-08-16", 3, "100.5"),
                String.format(row, "2037-09-16", 3, "100"), String.format(row, "2037-10-16", 0, "x")}) {
            plan.add(JsonUtil.fromJson(json, RefundPlanModel.ListBean.DealRepayListBean.class));
        }
        ProgressRecyclerViewAdapter adapter = new ProgressRecyclerViewAdapter(context, plan);
        // 100.5 + 2 + 3.25 = 105.75, and 100 + 2 + 3.25 = 105.25. For the non-numeric x the
        // expected text is x, 2.0 and 3.25 side by side. Status 3 reads as overdue in red for the
        // 2018 date but as pending in blue for the 2037 one, so the label also depends on the
        // date.
        String[] describe = {"105.75(已还)", "105.75(逾期待还)", "105.25(待还)", "x2.03.25(未还)"};
        int[] colour = {R.color.colorTheme, R.color.red_deep, R.color.blue, R.color.blue};
        for (int i = 0; i < plan.size(); i++) {
            View view = bind(adapter, i);
            assertEquals(describe[i], text(view, R.id.describe));
            assertEquals(context.getResources().getColor(colour[i]), ((TextView) view.findViewById(R.id.describe)).getCurrentTextColor());
            // Every row but the last draws one connecting line; the last row draws none.
            assertEquals(i == plan.size() - 1 ? 0 : 1, linesDrawn(view));
        }
        assertEquals("2018年07月16日", text(bind(adapter, 0), R.id.date));
    }

    @Test
    public void realNameRowsShowTitleButtonAndImage() throws Exception {
        // A real 40 by 30 PNG, so the first row has an image file to decode; deleteOnExit removes
        // it after the run.
        File image = File.createTempFile("id_card", ".png");
        image.deleteOnExit();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", image);
        RealNameImageAdapter adapter = new RealNameImageAdapter(context, new ArrayList<>(Arrays.asList(
                new RealNameImageItemModel("身份证正面", "重新上传", image.getPath(), true),
                new RealNameImageItemModel("身份证反面", "上传", "", false))));
        RealNameImageAdapter.ImageListViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        View row = holder.itemView;
        assertEquals("身份证正面", text(row, R.id.real_name_image_list_item_tv_item_title));
        assertEquals("重新上传", text(row, R.id.real_name_image_list_item_tv_press));
        assertEquals(View.VISIBLE, row.findViewById(R.id.real_name_image_list_item_tv_press).getVisibility());
        ImageView imageView = row.findViewById(R.id.real_name_image_list_item_iv_image);
        // The image arrives asynchronously, so the test polls for the drawable instead of checking
        // at once.
        waitUntil(() -> imageView.getDrawable() != null);
        // the holder reused for the row with no image
        adapter.onBindViewHolder(holder, 1);
        // Binding a row with flag false and an empty path must hide the button and clear the
        // drawable; otherwise the reused holder would keep the first row's picture.
        assertEquals(View.GONE, row.findViewById(R.id.real_name_image_list_item_tv_press).getVisibility());
        assertNull(imageView.getDrawable());
    }

    @Test
    public void passwordRuleAndSecondTimestamps() {
        // Passwords must be 6 to 16 characters mixing letters and digits. abc12 is too short and
        // the 17-character one too long; letters only, digits only and a space are all rejected.
        assertTrue(Util.isRightPwd("abc123"));
        assertTrue(Util.isRightPwd("abcdefgh12345678"));
        for (String pwd : new String[]{"abc12", "abcdefgh123456789", "abcdefgh", "12345678", "abc 123"}) {
            assertFalse(pwd, Util.isRightPwd(pwd));
        }
        // The round trip relies on date2TimeStamp and timeStamp2Date using the same unit and time
        // zone, which brings back midnight of the same day.
        long seconds = Util.date2TimeStamp("2018-07-16", "yyyy-MM-dd");
        assertEquals("2018-07-16 00:00", Util.timeStamp2Date(seconds + "", "yyyy-MM-dd HH:mm"));
        // 105.749 becomes 105.75, so retain2Decimals rounds rather than truncating to 105.74.
        assertEquals("105.75", Util.retain2Decimals(105.749));
    }
}
