/*
 * Drives LaunchChain through its Builder with steps made by step, which records each step's name
 * in the shared list ran and, when told to go on, starts the next link it is handed. The tests
 * show that steps run in the order they were added, that the last step is handed a null next link,
 * and that a step which does not call startChain ends the chain there.
 */
package com.callavex.dimapp.busi_launch.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LaunchChainTest {

    /**
     * JUnit 4 makes a new instance for each test, so this list starts empty in both tests and
     * records never carry over.
     */
    private final List<String> ran = new ArrayList<>();

    private IChainStep step(String name, boolean goOn) {
        return next -> {
            ran.add(name);
            // The null check lets the same helper serve as the last step, whose next link is null.
            if (goOn && next != null) {
                next.startChain();
            }
        };
    }

    @Test
    public void stepsRunInTheOrderAddedAndTheLastGetsNoNextLink() {
        List<LaunchChain> lastNext = new ArrayList<>();
        new LaunchChain.Builder()
                .addChain(step("pass", true))
                .addChain(step("version", true))
                .addChain(step("user", true))
                .addChain(next -> {
                    ran.add("login");
                    lastNext.add(next);
                })
                .build().startChain();

        assertEquals(List.of("pass", "version", "user", "login"), ran);
        assertNull(lastNext.get(0));
    }

    @Test
    public void aStepThatDoesNotStartItsNextLinkStopsTheChain() {
        new LaunchChain.Builder()
                .addChain(step("pass", true))
                .addChain(step("version", false))
                .addChain(step("user", true))
                .build().startChain();

        assertEquals(List.of("pass", "version"), ran);
    }
}
