/*
 * Opens the guide list from the third main tab and waits until it holds as many rows as the server
 * has guides. It checks the first and fourth titles, then opens the fourth guide, whose title and
 * content must match the server's data.
 */
package com.evtetro.xgjy.ui.main.me.guide;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.ui.main.MainActivity;
import com.evtetro.xgjy.ui.main.me.guide.guideinfo.GuideInfoActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class GuideTest extends AppCase {

    @Test
    public void guideListsTheServersGuidesAndOpensOne() {
        account("13800000026", "secret26");
        MainActivity main = signIn("13800000026", "secret26");
        tap(mainTab(main, 2), R.id.view_guide);
        GuideActivity guide = next(main);
        RecyclerView list = guide.findViewById(R.id.rv_comm);
        // Waiting for both the item count and a bound title view avoids reading rows that the
        // adapter counts but the list has not yet laid out.
        waitFor(() -> list.getAdapter().getItemCount() == server.state.guides.size()
                && rows(list).get(0).findViewById(R.id.tv_title) != null);
        List<View> rows = rows(list);
        assertEquals("如何报名任务", ((TextView) rows.get(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("提现说明", ((TextView) rows.get(3).findViewById(R.id.tv_title)).getText().toString());

        rows.get(3).performClick();
        GuideInfoActivity info = next(guide);
        assertEquals("提现说明", text(info, R.id.text_title_center));
        // The content is compared with the server's own guide_content for the fourth guide rather
        // than a fixed string.
        assertEquals(server.state.guides.get(3).getAsJsonObject().get("guide_content").getAsString(),
                text(info, R.id.tv_info));
    }
}
