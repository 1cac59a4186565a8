package com.norrarel.thecubeapp;

/**
 * Square-1 scrambles. Each layer is tracked as twelve 30 degree cells holding piece numbers: an
 * edge fills one cell, a corner two neighbouring cells with the same number. Both layers number
 * their cells counterclockwise as seen from above, so the notation's top turn x (clockwise from
 * above) moves the top cells by -x, and its bottom turn y (clockwise from below) moves the bottom
 * cells by y. The slice cuts each layer between cells 11 and 0 and between cells 5 and 6, so a
 * turn is only chosen when no corner lies across either cut, on both layers.
 */
public class squareone {

    public static String scramble() {
        // Solved: edge, corner, corner, edge, corner, corner, ...; bottom pieces numbered apart.
        int[] top = {0, 1, 1, 2, 3, 3, 4, 5, 5, 6, 7, 7};
        int[] bottom = {8, 9, 9, 10, 11, 11, 12, 13, 13, 14, 15, 15};
        String output = "";
        for (int i = 0; i < 12; i++) {
            int up, down;
            int[] newTop, newBottom;
            // Turns run from -5 to 6 twelfths; (0,0) would be no turn at all.
            do {
                up = scramble.randomizeInt(12) - 5;
                down = scramble.randomizeInt(12) - 5;
                newTop = turn(top, -up);
                newBottom = turn(bottom, down);
            } while ((up == 0 && down == 0) || !sliceable(newTop) || !sliceable(newBottom));
            top = newTop;
            bottom = newBottom;
            // The slice turns the right halves (cells 6 to 11) half a turn, which swaps them
            // between the layers in reverse order.
            for (int c = 6; c < 12; c++) {
                int piece = top[c];
                top[c] = bottom[17 - c];
                bottom[17 - c] = piece;
            }
            output += "(" + up + "," + down + ") / ";
        }
        return output;
    }

    /** Moves each piece amount cells up the numbering (clockwise from below); negative turns it back. */
    public static int[] turn(int[] layer, int amount) {
        int[] turned = new int[12];
        for (int c = 0; c < 12; c++)
            turned[((c + amount) % 12 + 12) % 12] = layer[c];
        return turned;
    }

    /** True when no corner lies across the slice's cuts. */
    public static boolean sliceable(int[] layer) {
        return layer[11] != layer[0] && layer[5] != layer[6];
    }
}
