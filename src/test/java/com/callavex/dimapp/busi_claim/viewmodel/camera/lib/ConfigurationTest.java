/*
 * Checks that Configuration.Builder carries each setter's value into the built Configuration, and
 * that a negative maximum comes out as zero.
 */
package com.callavex.dimapp.busi_claim.viewmodel.camera.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

public class ConfigurationTest {

    @Test
    public void builderKeepsItsSettingsAndTheMaximumNeverGoesBelowZero() {
        ArrayList<String> codes = new ArrayList<>(Collections.singletonList("x"));
        Configuration config = new Configuration.Builder().hasCamera(true).setUploadFileUnqieCode(codes)
                .hasShade(true).hasPreview(false).setSpaceSize(4).setCheckBoxColor(0xFF00FF00).setMaximum(5).build();
        assertTrue(config.isHasCamera());
        assertTrue(config.isHasShade());
        assertEquals(4, config.getSpaceSize());
        assertEquals(5, config.getMaximum());
        assertEquals(codes, config.getUploadFileUnqieCode());
        // A fresh Builder given only setMaximum(-3) must build a Configuration whose getMaximum is
        // 0, so a negative limit is never kept as it is.
        assertEquals(0, new Configuration.Builder().setMaximum(-3).build().getMaximum());
    }
}
