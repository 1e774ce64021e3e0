/*
 * Tests the feedback screen. A blank entry only raises a toast and sends nothing, while real text
 * is trimmed, sent with the user's id, and closes the screen with a success toast. The second test
 * saves a signed-in user straight into the store and stops the server. It then checks that both
 * plain feedback and the complaint variant, opened with a list item extra, report a network
 * failure toast.
 */
package com.evtetro.xgjy.ui.main.me.feedback;

import android.content.Intent;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.data.store.StoreManager;
import com.evtetro.xgjy.ui.bean.BaseListBean;
import com.evtetro.xgjy.ui.main.MainActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FeedBackTest extends AppCase {

    @Test
    public void feedbackIsSentAndAnEmptyOneOnlyToasts() {
        account("13800000028", "secret28");
        MainActivity main = signIn("13800000028", "secret28");
        tap(mainTab(main, 2), R.id.view_feedback);
        FeedBackActivity feedback = next(main);
        assertEquals("意见反馈", text(feedback, R.id.text_title_center));
        // Three spaces are expected to count as empty, so the content must be trimmed before the
        // emptiness check.
        type(feedback, R.id.et_info, "   ");
        tap(feedback, R.id.tv_submit);
        assertEquals("请输入要反馈的内容", toast());
        assertTrue(server.state.feedbacks.isEmpty());

        type(feedback, R.id.et_info, " 任务地点写得不清楚 ");
        tap(feedback, R.id.tv_submit);
        waitFor(feedback::isFinishing);
        assertEquals("反馈成功", toast());
        // The spaces typed around the text above are expected to be stripped before sending.
        assertEquals("任务地点写得不清楚", server.state.feedbacks.get(0).get("feedback_content"));
        assertEquals(String.valueOf(server.state.account("13800000028").id), server.state.feedbacks.get(0).get("uid"));
    }

    @Test
    public void aFeedbackOrComplaintThatCannotBeSentIsToldToTheUser() {
        account("13800000128", "secret28");
        // The user is stored from a direct server call instead of the sign-in screen, so the
        // feedback activity can be opened on its own without the main activity.
        StoreManager.getInstance().user().save(new Gson().fromJson(server.call("sign-in", "phone", "13800000128", "password", "secret28"), User.class));
        server.stop();
        FeedBackActivity feedback = open(FeedBackActivity.class, null);
        type(feedback, R.id.et_info, "任务地点写得不清楚");
        tap(feedback, R.id.tv_submit);
        waitFor(() -> "网络连接失败，请检查您的网络".equals(toast()));
        ShadowToast.reset();
        // The reset clears the first failure toast, so the wait below can only succeed on the
        // complaint's own toast.
        FeedBackActivity complaint = open(FeedBackActivity.class, new Intent().putExtra(FeedBackActivity.DATE_BEAN, new BaseListBean.DataBean()));
        type(complaint, R.id.et_info, "没有按约定付款");
        tap(complaint, R.id.tv_submit);
        waitFor(() -> "网络连接失败，请检查您的网络".equals(toast()));
    }
}
