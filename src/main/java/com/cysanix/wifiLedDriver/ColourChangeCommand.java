/*
 * Holds one red, green and blue setting, each a level from the 13-value sequence, stepped one
 * entry at a time. getCommand writes the raw levels into the text line for the device, and
 * getColor maps each level through getSteps and rgbRange to a 0..255 channel for an on-screen
 * colour. The string constructor reads back what getCommand writes, so a stored command
 * round-trips to the same levels.
 */
package com.cysanix.wifiLedDriver;

import android.graphics.Color;

public class ColourChangeCommand
{
    private int red_step;
    private int green_step;
    private int blue_step;
    private int red;
    private int green;
    private int blue;

    /**
     * Levels are stored as given, without checking that they are in the sequence.
     */
    ColourChangeCommand(int red, int green, int blue)
    {
        this.red = red;
        this.blue = blue;
        this.green = green;
    }

    ColourChangeCommand(String command)
    {
        String[] split_string = command.split(" ");
        // Fewer than four space-separated tokens, such as an empty string, leaves all three levels
        // at 0.
        if(split_string.length < 4)
        {
            this.red = 0;
            this.green = 0;
            this.blue = 0;
        }
        else
        {
            // trim strips the newline that getCommand puts after the last number, so "rgb 5 0
            // 100\n" gives 5, 0 and 100; a token that is not an integer makes parseInt throw
            // NumberFormatException.
            this.red = Integer.parseInt(split_string[1].trim());
            this.green = Integer.parseInt(split_string[2].trim());
            this.blue = Integer.parseInt(split_string[3].trim());
        }
    }

    private int getRed()
    {
        return rgbRange(red);
    }

    private int getGreen()
    {
        return rgbRange(green);
    }

    private int getBlue()
    {
        return rgbRange(blue);
    }

    // Scales a level's step index (1..12) to the 0..255 colour range
    private int rgbRange(int rgb)
    {
        // Level 0 is handled here because step 0 minus one would go negative.
        if (rgb == 0) return 0;
        // Example: level 12 is step 6, so (6 - 1) * 255 / 11 = 115 after integer division; level
        // 100 is step 12 and gives 255.
        return ((getSteps(rgb) - 1) * 255) / 11;
    }

    int getColor()
    {
        return Color.rgb(getRed(), getGreen(), getBlue());
    }

    public void incrementRed()
    {
        red = increment(red);
    }

    public void decrementRed()
    {
        red = decrement(red);
    }

    public void incrementGreen()
    {
        green = increment(green);
    }

    public void decrementGreen()
    {
        green = decrement(green);
    }

    public void incrementBlue()
    {
        blue = increment(blue);
    }

    public void decrementBlue()
    {
        blue = decrement(blue);
    }

    public String getCommand()
    {
        // Sends levels, not the scaled values from getColor; red 5, green 0 and blue 100 give "rgb
        // 5 0 100\n".
        return "rgb " + this.red + " " + this.green + " " + this.blue + "\n";
    }

    // Moves to the next level in the fixed sequence 0,1,2,3,5,8,12,18,27,41,62,93,100
    private int increment(int current_step)
    {
        switch(current_step)
        {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 5;
            case 5:
                return 8;
            case 8:
                return 12;
            case 12:
                return 18;
            case 18:
                return 27;
            case 27:
                return 41;
            case 41:
                return 62;
            case 62:
                return 93;
            case 93:
            // 93 and 100 both give 100, so repeated increments stop at the top.
            case 100:
                return 100;
        }
        // A level outside the sequence also jumps straight to 100.
        return 100;
    }

    // Moves to the previous level in the fixed sequence; unknown levels fall to 0
    private int decrement(int current_step)
    {
        switch(current_step)
        {
            case 0:
                // 0 stays 0, so repeated decrements stop at the bottom.
                return 0;
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 5:
                return 3;
            case 8:
                return 5;
            case 12:
                return 8;
            case 18:
                return 12;
            case 27:
                return 18;
            case 41:
                return 27;
            case 62:
                return 41;
            case 93:
                return 62;
            case 100:
                return 93;
        }
        return 0;
    }

    // Maps a level to its step index
    private int getSteps(int value)
    {
        switch(value)
        {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 5:
                return 4;
            case 8:
                return 5;
            case 12:
                return 6;
            case 18:
                return 7;
            case 27:
                return 8;
            case 41:
                return 9;
            case 25:
            case 62:
                return 10;
            case 50:
            case 93:
                return 11;
            case 100:
                return 12;
        }
        return 0;
    }
}
