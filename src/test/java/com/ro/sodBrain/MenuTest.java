package com.ro.sodBrain;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class MenuTest extends HeadlessHost {
    @Test
    public void startShowsTheMainMenu() throws Exception {
        assertArrayEquals(new String[] {" ACCELERATE", " INFO Module", " Settings", " High score", " About", " Donate"}, entries(list(MENU)));
    }
}
