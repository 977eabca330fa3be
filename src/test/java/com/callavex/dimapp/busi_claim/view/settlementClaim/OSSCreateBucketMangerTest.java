/*
 * Tests the upload manager's object-key building and its failure reporting without any network.
 * The configs built here point at port 1 of localhost with fixed credential strings. One test
 * checks how a folder and a file name are joined. The other starts two uploads that must fail, one
 * for a missing file and one for a missing config, and checks that both failures arrive on the
 * main looper with their positions.
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.callavex.dimapp.busi_claim.model.OSSResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OSSCreateBucketMangerTest {

    /**
     * Builds a config with the given folder path and every other field fixed. Only the folder
     * varies between the key cases.
     */
    private static OSSResponse oss(String dir) {
        OSSResponse response = new OSSResponse();
        response.setOssFilePath(dir);
        response.setBucketName("bucket");
        response.setEndpoint("http://127.0.0.1:1");
        response.setAccessKeyId("id");
        response.setAccessKeySecret("secret");
        response.setSecurityToken("token");
        return response;
    }

    @Test
    public void objectKeyJoinsTheFolderAndFileNameWithOneSlash() {
        // Leading and trailing slashes of the folder are dropped so that exactly one slash
        // separates it from the file name. For example, "/claims/1" and "a.jpg" give
        // "claims/1/a.jpg", and a null folder yields the bare file name.
        assertEquals("claims/1/a.jpg", OSSCreateBucketManger.getObjectKey(oss("claims/1"), "a.jpg"));
        assertEquals("claims/1/a.jpg", OSSCreateBucketManger.getObjectKey(oss("claims/1/"), "a.jpg"));
        assertEquals("claims/1/a.jpg", OSSCreateBucketManger.getObjectKey(oss("/claims/1"), "a.jpg"));
        assertEquals("a.jpg", OSSCreateBucketManger.getObjectKey(oss(null), "a.jpg"));
    }

    @Test
    public void aMissingFileOrConfigFailsOnTheMainThreadWithThePosition() {
        List<String> events = new ArrayList<>();
        OSSCreateBucketManger.onUploadListener listener = new OSSCreateBucketManger.onUploadListener() {
            @Override
            public void onUploadSucess(int position) {
                events.add("ok" + position);
            }

            @Override
            public void onUploadFail(String msg, int position) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                events.add("fail" + position + ":" + msg);
            }

            @Override
            public void onUploadProgress(int progress, int position) {
                events.add("progress");
            }
        };
        OSSCreateBucketManger.getInstance().uploadFile(new File("/no/such.jpg"), oss("d"), listener, 3);
        OSSCreateBucketManger.getInstance().uploadFile(new File("/no/such.jpg"), null, listener, 4);
        // Failures are posted to the main looper, so nothing is recorded until the looper is
        // idled. Exactly two events means no success or progress callback fired.
        ShadowLooper.idleMainLooper();
        assertEquals(2, events.size());
        assertTrue(events.get(0).startsWith("fail3"));
        assertTrue(events.get(1).startsWith("fail4"));
    }
}
