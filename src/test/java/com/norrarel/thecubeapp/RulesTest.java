package com.norrarel.thecubeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RulesTest {

    Solve[] solves(String... times) {
        Solve[] solves = new Solve[times.length];
        for (int i = 0; i < times.length; i++) {
            solves[i] = new Solve();
            if (times[i].equals("DNF")) solves[i].penalty = "DNF";
            else if (times[i].endsWith("+")) {
                solves[i].penalty = "+2";
                solves[i].time = Integer.parseInt(times[i].replace("+", ""));
            } else solves[i].time = Integer.parseInt(times[i]);
        }
        return solves;
    }

    @Test
    public void colorChannelsRoundTripAndShadesDarken() {
        for (int v = 0; v <= 255; v++) assertEquals(v, ColorAdjuster.value(ColorAdjuster.hex(v)));
        assertEquals("0A", ColorAdjuster.hex(10));
        assertEquals("AB", ColorAdjuster.hex(ColorAdjuster.value("AB")));
        assertEquals("#324090", ColorAdjuster.adjust("#3F51B5"));
        assertEquals("#000000", ColorAdjuster.adjust("#000000"));
        assertTrue(ColorAdjuster.light("#FAFAFA"));
        assertTrue(ColorAdjuster.light("#FFFF00"));
        assertFalse(ColorAdjuster.light("#202122"));
        assertFalse(ColorAdjuster.light("#0000FF"));
    }

    @Test
    public void squareOneTurnsAlwaysLeaveThePuzzleSliceable() {
        Pattern turn = Pattern.compile("\\((-?\\d),(-?\\d)\\) / ");
        for (int n = 0; n < 200; n++) {
            int[] top = {0, 1, 1, 2, 3, 3, 4, 5, 5, 6, 7, 7};
            int[] bottom = {8, 9, 9, 10, 11, 11, 12, 13, 13, 14, 15, 15};
            String scramble = squareone.scramble();
            assertTrue(scramble, scramble.matches("(\\(-?\\d,-?\\d\\) / ){12}"));
            Matcher m = turn.matcher(scramble);
            while (m.find()) {
                int up = Integer.parseInt(m.group(1)), down = Integer.parseInt(m.group(2));
                assertTrue(up >= -5 && up <= 6 && down >= -5 && down <= 6 && (up != 0 || down != 0));
                top = squareone.turn(top, up);
                bottom = squareone.turn(bottom, down);
                assertTrue(scramble, squareone.sliceable(top) && squareone.sliceable(bottom));
                for (int c = 6; c < 12; c++) {
                    int piece = top[c];
                    top[c] = bottom[17 - c];
                    bottom[17 - c] = piece;
                }
            }
        }
        assertFalse(squareone.sliceable(squareone.turn(new int[]{0, 1, 1, 2, 3, 3, 4, 5, 5, 6, 7, 7}, 1)));
    }

    @Test
    public void averagesDropTheBestAndWorstAndADnfCountsAsWorst() {
        assertEquals("3000", calculate.average(solves("1000", "2000", "3000", "4000", "9000")));
        // A DNF's raw time, however fast, is dropped as the worst.
        assertEquals("3000", calculate.average(solves("1000", "2000", "3000", "4000", "DNF")));
        assertEquals("DNF", calculate.average(solves("1000", "DNF", "3000", "4000", "DNF")));
        assertEquals("4666", calculate.average(solves("1000", "2000+", "4000", "6000", "9000")));
        assertEquals("2333", calculate.getBestAverage(solves("9000", "5000", "1000", "2000", "3000", "2000"), 5));
        assertEquals("DNF", calculate.getBestAverage(solves("1000", "2000", "3000", "4000"), 5));
    }

    @Test
    public void meansAndSinglesHandlePenalties() {
        assertEquals("DNF", calculate.getBestMean(solves("1000", "DNF", "3000"), 3));
        assertEquals("2666", calculate.getBestMean(solves("5000", "1000", "2000", "6000"), 3));
        assertEquals("3000", calculate.getBestTime(solves("DNF", "1000+", "4000")));
        assertEquals("DNF", calculate.getBestTime(solves("DNF")));
        assertEquals("1:23.456", calculate.format(83456));
        assertEquals("5.007", calculate.format(5007));
        assertEquals("1:05.000", calculate.format(65000));
    }
}
