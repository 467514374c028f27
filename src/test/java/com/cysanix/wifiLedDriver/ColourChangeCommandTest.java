/*
 * Checks ColourChangeCommand's text form, its stepped red, green and blue levels and its display
 * colour; each test builds a command from text or from three levels, then compares getCommand() or
 * getColor().
 */
package com.cysanix.wifiLedDriver;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColourChangeCommandTest
{
    @Test
    public void parsesWhatItFormats()
    {
        assertEquals("rgb 12 0 100\n", new ColourChangeCommand("rgb 12 0 100\n").getCommand());
        assertEquals("rgb 12 0 100\n", new ColourChangeCommand(12, 0, 100).getCommand());
        // A text with only two levels gives all three levels as zero rather than throwing.
        assertEquals("rgb 0 0 0\n", new ColourChangeCommand("rgb 12 0").getCommand());
    }

    @Test
    public void stepsStopAtBothEndsOfTheSequence()
    {
        // One step each takes 93, 1, 3 to 100, 0, 5; a second round leaves 100 and 0 pinned at the
        // ends and brings 5 back down to 3.
        ColourChangeCommand command = new ColourChangeCommand(93, 1, 3);
        command.incrementRed();
        command.decrementGreen();
        command.incrementBlue();
        assertEquals("rgb 100 0 5\n", command.getCommand());
        command.incrementRed();
        command.decrementGreen();
        command.decrementBlue();
        assertEquals("rgb 100 0 3\n", command.getCommand());
    }

    @Test
    public void levelsOutsideTheSequenceJumpToTheEnds()
    {
        // 4 is not a step level, so incrementing red jumps to 100 and decrementing blue drops to
        // 0.
        ColourChangeCommand command = new ColourChangeCommand(4, 0, 4);
        command.incrementRed();
        command.decrementBlue();
        assertEquals("rgb 100 0 0\n", command.getCommand());
    }

    @Test
    public void scalesStepIndexToDisplayColour()
    {
        // Levels 100, 5 and 1 are expected to display as channel values 255, 69 and 0.
        assertEquals(Color.rgb(255, 69, 0), new ColourChangeCommand(100, 5, 1).getColor());
    }
}
