/*
 * Exercises the singleton that keeps a task's photo unique codes in the static list sUniqueCodes.
 * The tests set the server codes, hash local photos into the list, release a deleted image's code,
 * and clear everything with recycle. The state is static and shared by every test, so tearDown
 * recycles after each test to keep codes from leaking into the next one.
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.callavex.dimapp.busi_claim.model.PhotoEntry;
import com.callavex.dimapp.busi_claim.model.SelectImagesBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettlementUniqueCodeManagerTest {

    @After
    public void tearDown() {
        // Without this, codes set by one test would still be in sUniqueCodes when the next test
        // starts.
        SettlementUniqueCodeManager.getInstance().recycle();
    }

    private static File file(String content) throws Exception {
        // The temp file holds exactly the given UTF-8 bytes, so its SHA-1 is known in advance.
        File f = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }

    @Test
    public void serverCodesAreKeptOnceAndLocalPhotosGetTheirSha1Added() throws Exception {
        SettlementUniqueCodeManager manager = SettlementUniqueCodeManager.getInstance();
        manager.setTaskServerUniqueList(Arrays.asList("a", "a", "b", ""));
        // Duplicates and the empty string are dropped while order is kept: the input a, a, b, ""
        // becomes a, b.
        assertEquals(Arrays.asList("a", "b"), SettlementUniqueCodeManager.sUniqueCodes);

        PhotoEntry photo = new PhotoEntry("p.jpg", file("abc").getPath(), 0);
        // The photo is hashed from its file, the hash is stored on the entry, and it joins the
        // list: the two server codes plus one makes three.
        manager.onAddLocalImagesUpdateUniqueCodes(Collections.singletonList(photo));
        // sha1("abc")
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", photo.getSha1());
        assertTrue(SettlementUniqueCodeManager.sUniqueCodes.contains(photo.getSha1()));
        assertEquals(3, SettlementUniqueCodeManager.sUniqueCodes.size());
    }

    @Test
    public void deletingAnImageReleasesItsCodeAndRecycleClearsAll() {
        SettlementUniqueCodeManager manager = SettlementUniqueCodeManager.getInstance();
        manager.setTaskServerUniqueList(Arrays.asList("a", "b"));
        SelectImagesBean.AtachmentDTO dto = new SelectImagesBean.AtachmentDTO();
        dto.setUniqueCode("a");
        // The code is removed by the DTO's uniqueCode; the other server code stays.
        manager.onDeleteImageUpdateUniqueCode(dto);
        assertFalse(SettlementUniqueCodeManager.sUniqueCodes.contains("a"));
        assertTrue(SettlementUniqueCodeManager.sUniqueCodes.contains("b"));
        manager.recycle();
        // recycle leaves the list null, not empty.
        assertNull(SettlementUniqueCodeManager.sUniqueCodes);
    }

    @Test
    public void aMissingFileHasNoSha1() {
        // Both a path that does not exist and a null path give null rather than an exception.
        assertNull(SettlementUniqueCodeManager.sha1("/no/such/file.jpg"));
        assertNull(SettlementUniqueCodeManager.sha1(null));
    }
}
