/*
 * Changes the profile picture from the third main tab. Backing out of the picker leaves the
 * server's avatar unset. Picking a picture uploads it into the server's picture map, and the
 * profile image then draws it through Glide. The stored bytes are decoded back into a bitmap to
 * check size and colour.
 */
package com.evtetro.xgjy.ui.main.me;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.evtetro.xgjy.AppCase;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AvatarTest extends AppCase {

    @Test
    public void aPickedPictureIsSentAndShownAsTheAvatar() throws Exception {
        account("13800000018", "secret18");
        // Granting location first keeps a permission screen from being the next started activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = signIn("13800000018", "secret18");
        View me = mainTab(main, 2);

        // backing out of the picker sends nothing
        tap(me, R.id.iv_crown);
        Activity picker = next(main);
        picker.onBackPressed();
        back(picker, main);
        // Nothing was sent, so the account still has no avatar.
        assertNull(server.state.account("13800000018").avatar);

        tap(me, R.id.iv_crown);
        pickPicture(main);
        waitFor(() -> "修改成功".equals(toast()));
        byte[] sent = server.state.pictures.get(server.state.account("13800000018").avatar);
        // Decoding the stored bytes proves the server received a readable image, not just some
        // bytes.
        Bitmap upload = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        assertEquals(60, upload.getWidth());
        assertEquals(45, upload.getHeight());
        int pixel = upload.getPixel(30, 20);
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50 && Color.green(pixel) < 50);

        // the profile had no picture to load; now the picked file is drawn
        ImageView shown = me.findViewById(R.id.iv_user_img);
        // Only a GlideBitmapDrawable as the current drawable ends the wait, so any other drawable
        // shown first does not pass.
        waitFor(() -> shown.getDrawable() != null && shown.getDrawable().getCurrent() instanceof GlideBitmapDrawable);
    }
}
