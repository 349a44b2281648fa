/*
 * Exercises the avatar loader and the file downloader on one local picture inside a Robolectric
 * activity. A 100×100 PNG is written to the activity's cache directory, and its file URI is handed
 * to both calls. The avatar is expected to show the placeholder at once and a transformed bitmap
 * once loading finishes. The download runs off the test thread, and the test polls for completion
 * before it checks the file and the default authenticator.
 */
package com.belrozo.videobox.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.util.zmurl.avatar.ImageTransformParams;
import com.belrozo.videobox.util.zmurl.avatar.ImageUrlSource;
import com.gallerex.elearning.Callbacks;
import com.parse.ParseTestAccess;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Authenticator;
import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import us.zoom.videomeetings.R;

/** Avatars and files loaded through Glide from a picture on the device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadUtilTest {

    /**
     * Shared test state is reset after each test so the next test starts from nothing.
     */
    @After
    public void tearDown() {
        ParseTestAccess.reset();
    }

    @Test
    public void avatarGetsThePlaceholderThenTheShapedPictureAndFilesDownload() throws Exception {
        ConfActivity activity = Robolectric.buildActivity(ConfActivity.class).setup().get();
        File picture = new File(activity.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The pixels never matter here, because the test only checks the bitmap's width later.
            // The file just has to be a PNG that can be decoded, so quality 100 and a blank
            // ARGB_8888 bitmap are enough.
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = picture.toURI().toString();
        ImageView avatar = new ImageView(activity);
        // Fixed 100×100 layout params give the image view a known size before anything is laid
        // out.
        avatar.setLayoutParams(new ViewGroup.LayoutParams(100, 100));

        ImageLoadUtil.loadAvatar(activity, avatar, new ImageUrlSource(url, new ImageTransformParams(true, 1, 0xFF0E71EB, 40, 1.5f)), "v1");
        // The placeholder is already in place when the call returns, before any loading has
        // finished.
        assertEquals(R.drawable.zm_no_avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        // Polls until the drawable no longer comes from the placeholder resource, which means the
        // loaded picture has replaced it.
        Callbacks.waitUntil(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.zm_no_avatar);
        // The result is 60 pixels wide rather than the file's 100, so the transform parameters
        // changed the picture before it was shown.
        assertEquals(60, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

        // supplyAsync runs the download on the common pool, and the test waits by polling isDone.
        // Calling get first would block the test thread instead.
        CompletableFuture<File> download = CompletableFuture.supplyAsync(() -> ImageLoadUtil.downloadFile(activity, url));
        Callbacks.waitUntil(download::isDone);
        assertTrue(download.get().length() > 0);
        assertTrue(Authenticator.getDefault() instanceof ImageLoadAuthenticator);
    }
}
