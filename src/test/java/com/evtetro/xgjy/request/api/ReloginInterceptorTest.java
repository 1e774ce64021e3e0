/*
 * Calls the app's real DsAPI, built by HttpRequest, against the per-test server and subscribes
 * this test object on the default EventBus for EventRelogin. A wrong password gives a 400 answer
 * and no event; a wrong token on my gives a 115 answer whose message also arrives as the event's
 * message.
 */
package com.evtetro.xgjy.request.api;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.bean.BaseBean;
import com.evtetro.xgjy.ui.bean.MyBean;
import com.evtetro.xgjy.ui.bean.event.EventRelogin;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;

/** The relogin interceptor: only a code 115 answer raises the event, and every answer reaches its caller whole. */
public class ReloginInterceptorTest extends AppCase {

    /**
     * Copy-on-write, because the subscriber may run on whichever thread posts the event while the
     * test thread reads the list.
     */
    private final List<String> relogins = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onRelogin(EventRelogin event) {
        relogins.add(event.getMessage());
    }

    @Test
    public void onlyCode115RaisesTheEventAndAnswersPassThroughWhole() {
        account("13800000010", "secret10");
        DsAPI api = HttpRequest.getInstance().getDSApi();
        EventBus.getDefault().register(this);
        try {
            BaseBean refused = api.login("13800000010", "wrong").toBlocking().single();
            assertEquals(400, refused.getCode());
            assertEquals("手机号或密码错误", refused.getMsg());
            assertEquals(0, relogins.size());

            int id = server.state.account("13800000010").id;
            MyBean expired = api.my(id, "not-the-token").toBlocking().single();
            assertEquals(115, expired.getCode());
            assertEquals("登录已失效，请重新登录", expired.getMsg());
            assertEquals(1, relogins.size());
            assertEquals("登录已失效，请重新登录", relogins.get(0));
        } finally {
            // Unregistering in finally keeps this test object off the shared default bus even when
            // an assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }
}
