/*
 * Walks a new account through company certification from the third main tab. Submitting without a
 * licence photo only toasts. With a photo picked, the upload turns the server account into a
 * company, stores type 2 for the local user and closes both certification screens. The test then
 * checks that the tab bar's second tab is relabelled "任务" while the pager stays on the third page,
 * and that the certification button changes to renewal.
 */
package com.evtetro.xgjy.ui.main.me.renz.firm;

import android.Manifest;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.data.store.StoreManager;
import com.evtetro.xgjy.ui.main.MainActivity;
import com.evtetro.xgjy.ui.main.me.renz.RenzActivity;
import com.evtetro.xgjy.ui.main.me.renz.index.RenzIndexActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import apiserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompanyCertificationTest extends AppCase {

    @Test
    public void licencePhotoMakesACompanyAndTheMainTabBecomesTasks() throws Exception {
        account("13800000020", "secret20");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = signIn("13800000020", "secret20");
        View me = mainTab(main, 2);
        waitFor(() -> text(me, R.id.tv_rz_type).equals("立即认证"));
        tap(me, R.id.tv_rz_type);
        RenzActivity renz = next(main);
        tap(renz, R.id.iv_rz_id_qy);
        RenzIndexActivity index = next(renz);
        State.Account account = server.state.account("13800000020");

        // no picture yet: only a toast
        tap(index, R.id.tv_submit);
        assertEquals("请拍照/上传您的营业执照照片", toast());
        // The licence field stays null, so nothing was recorded on the server by the empty submit.
        assertNull(account.licence);

        tap(index, R.id.iv_rz_firm);
        pickPicture(index);
        tap(index, R.id.tv_submit);
        waitFor(index::isFinishing);
        assertEquals(State.COMPANY, account.type);
        // The account's licence value is the key under which the uploaded picture is kept in the
        // server's picture map.
        assertTrue(server.state.pictures.containsKey(account.licence));
        assertEquals(2, StoreManager.getInstance().user().getStore().getData().getType());
        assertTrue(renz.isFinishing());

        ViewPager pager = main.findViewById(R.id.vp_main_tab);
        // The tab bar is found as the second child of the pager's parent, so this lookup depends
        // on that layout order.
        TabLayout tabs = (TabLayout) ((ViewGroup) pager.getParent()).getChildAt(1);
        waitFor(() -> text(tabs.getTabAt(1).getCustomView(), R.id.tv_tabtext).equals("任务"));
        assertEquals(2, pager.getCurrentItem());
        // The button text changes after certification has been processed, so it is waited for
        // rather than read at once.
        waitFor(() -> text(me, R.id.tv_rz_type).equals("续费"));
    }
}
